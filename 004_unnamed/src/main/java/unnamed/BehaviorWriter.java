/*
 * Builds the cBhvr element that the animation writers share. Attributes come from the
 * ParagraphGroup's SpacingAtom, then extension atoms go through RecordDispatcher, then the timing
 * node comes from TimingNodeWriter, then a target comes from ShapeTargetWriter, and last an
 * attribute name list. The write override produces nothing, so callers use writeBehavior and pass
 * the timing record with its behavior group. When that group is null, only cBhvr and its timing
 * node are written.
 */
package unnamed;

import java.util.List;

/**
 * The Class BehaviorWriter.
 */
public final class BehaviorWriter extends NodeWriter {

    /**
     * Instantiates a new behavior writer.
     * 
     * @param root the document
     * @param nidMgr the nid mgr
     */
    BehaviorWriter(final NodeTree root, final ShapeIdAllocator nidMgr) {
        super(root, nidMgr);
    }

    @Override
    public final void write(final PptRecord handler, final NodeIndex current) {
    }

    public final void writeBehavior(final PptRecord handler, final ParagraphGroup behavior, final NodeIndex current) {
        ElementNode root = this.shape.appendElement(current, OfficeXmlElement.P2006_CBHVR);

        if (handler instanceof TimingContainer) {
            TimingContainer container = (TimingContainer) handler;
            container.getTimingParams();
        }
        else if (handler instanceof TimingLeaf) {
            TimingLeaf leaf = (TimingLeaf) handler;
            leaf.getTimingParams();
        }

        if (behavior != null) {
            SpacingAtom spacing =  behavior.getSpacing();
            // Additive is written only when spacing is enabled. Codes 0 to 4 map to base, sum,
            // repl, mult and none, and any other code leaves the attribute off.
            if (spacing.isEnabled()) {
                int spacing_before = spacing.getSpacingBefore();
                switch (spacing_before) {
                    case 0:
                        root.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_ADDITIVE, "base");
                        break;
                    case 4:
                        root.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_ADDITIVE, "none");
                        break;
                    case 3:
                        root.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_ADDITIVE, "mult");
                        break;
                    case 1:
                        root.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_ADDITIVE, "sum");
                        break;
                    case 2:
                        root.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_ADDITIVE, "repl");
                        break;
                }
            }
            // Accumulate and xfrmType do not depend on the enabled flag; each is written only for
            // the value 1 and omitted otherwise.
            int onBefore = spacing.getSpacingAfter();
            if(onBefore == 1) {
                root.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_ACCUMULATE, "always");
            }
            int xfrm = spacing.getLineSpacing();
            if(xfrm == 1) {
                root.setProperty(OoxmlPropertyTag.PR_P2006_CBHVR_XFRMTYPE, "img");
            }

        }

        // Extras is null whenever behavior is null, so dispatch runs only for a behavior group
        // that has an extras list. Each atom's kind and raw bytes go to the dispatcher with cBhvr
        // as the target node.
        AtomListBox extras = behavior != null ? behavior.getExtras() : null;
        if (extras != null) {
            List<DataValueBox> list = extras.getAtomList();
            for (DataValueBox data : list) {
                int record_type = data.getKind();
                RecordDispatcher dispatcher = RecordDispatcher.getInstance();
                dispatcher.invokeRecord(record_type, data.getValue(), root);
            }
        }

        // Stepping back into cBhvr makes the timing node its first child, ahead of the target and
        // attribute list appended below.
        current.movePreviousNode();
        // Write timing container or leaf params
        TimingNodeWriter ctnw = new TimingNodeWriter(this.shape, context);
        ctnw.write(handler, current);
        
        // Target element
        ShapeTargetWriter targetw = new ShapeTargetWriter(this.shape);
        // Later children are appended at cBhvr's end node, which keeps the order timing node,
        // target, attrNameLst.
        current.setNode(root.getEndNode());
        
        if (behavior != null) { 
            targetw.write(behavior.getCharStyle(), current);
        }

        // Attribute names list
        current.setNode(root.getEndNode());
        if (behavior != null) {         
            ValueListBox paragraph = behavior.getParagraphStyle();

            if (paragraph != null) {
                // A non-null paragraph style always yields attrNameLst, even when its value list
                // is empty; the result is then an empty list element.
                ElementNode root_list = this.shape.appendElement(current, OfficeXmlElement.P2006_ATTRNAMELST);
                
                List<StringPropertyValue> list = paragraph.getValues();

                for (StringPropertyValue attr : list) {
                    current.setNode(root_list.getEndNode());
                    this.shape.appendElement(current, OfficeXmlElement.P2006_ATTRNAME);
                    // Every value gets an attrName element, but only a non-null string gets a text
                    // node nested inside it.
                    String content = (String) attr.getValue();
                    if (content != null) {
                        current.movePreviousNode();
                        new TextNode(content, current);
                    }
                }
            }
        }   
    }
}
