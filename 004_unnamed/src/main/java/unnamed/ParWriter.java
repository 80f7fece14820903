package unnamed;

/**
 * The Class ParWriter.
 */
public final class ParWriter extends NodeWriter {

    /**
     * Instantiates a new par writer.
     * 
     * @param root the document
     * @param nidMgr the nid mgr
     */
    ParWriter(final NodeTree root, final ShapeIdAllocator nidMgr) {
        super(root, nidMgr);
    }

    /**
     * Writes par and nests the timing node's cTn inside it.
     */
    @Override
    public final void write(final PptRecord handler, final NodeIndex current) {
        // Create par
        this.shape.appendElement(current, OfficeXmlElement.P2006_PAR);
        
        // Create p:cTn with timing container params
        TimingNodeWriter ctnw = new TimingNodeWriter(this.shape, context);
        // Without this move, cTn would be written beside par instead of inside it.
        current.movePreviousNode();
        ctnw.write(handler, current);

    }
}
