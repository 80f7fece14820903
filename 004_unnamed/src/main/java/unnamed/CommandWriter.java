/*
 * Writes a cmd element for a timing container or leaf whose shape box is a ShapeTextContainer. The
 * box's LockFlagsAtom decides which attributes appear: the command text comes from the box's text
 * value, and the command type comes from the flag count. Last, the shared cBhvr child is appended
 * through BehaviorWriter, using the box's paragraph group.
 */
package unnamed;

/**
 * The Class CommandWriter.
 */
public final class CommandWriter extends NodeWriter {

    /**
     * Instantiates a new command writer.
     * 
     * @param root the document
     * @param nidMgr the nid mgr
     */
    CommandWriter(NodeTree root, ShapeIdAllocator nidMgr) {
        super(root, nidMgr);
    }


    @Override
    public final void write(PptRecord handler, NodeIndex current) {
        ElementNode root = this.shape.appendElement(current, OfficeXmlElement.P2006_CMD);
        // Stepping back now means the cBhvr written at the end lands inside cmd, while the
        // attributes below are set directly on cmd.
        current.movePreviousNode();
        
        ParagraphGroup header = null;
        ShapeTextContainer shape = null;

        BehaviorWriter bhvw = new BehaviorWriter(this.shape, context);
        
        if (handler instanceof TimingContainer) {
            TimingContainer node = (TimingContainer) handler;
            shape = (ShapeTextContainer) node.getShapeBox();
            header = shape.getParagraphGroup();
        }
        else if (handler instanceof TimingLeaf) {
            TimingLeaf leaf = (TimingLeaf) handler;
            shape = (ShapeTextContainer) leaf.getShapeBox();
            header = shape.getParagraphGroup();
        }
        // The locked flag gates the command string, and the visible flag independently gates the
        // type.
        LockFlagsAtom lock = shape.getLockFlags();
        if (lock.isLocked()) {
            StringPropertyValue command = shape.getTextValue();
            root.setProperty(OoxmlPropertyTag.PR_P2006_CMD_CMD, command.getValue());
        }

        if (lock.isVisible()) {
            int type = lock.getCount();
            // Counts 0, 1 and 2 map to EVT, CALL and VERB; other counts leave the type attribute
            // off.
            switch (type) {
            case 0:
                root.setProperty(OoxmlPropertyTag.PR_P2006_CMD_TYPE, EventKind.EVT);
                break;
            case 1:
                root.setProperty(OoxmlPropertyTag.PR_P2006_CMD_TYPE, EventKind.CALL);
                break;
            case 2:
                root.setProperty(OoxmlPropertyTag.PR_P2006_CMD_TYPE, EventKind.VERB);
                break;
            default:
                break;
            }
        }

        
        //Write <p:cBhvr>
        bhvw.writeBehavior(handler, header, current);
    }
}
