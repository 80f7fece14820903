/*
 * Writes a set element for a timing container or leaf whose shape box is a NamedAttributeBox. The
 * cBhvr child comes from BehaviorWriter, using the box's header. When a header exists and the
 * box's attribute is selected, a to child follows, holding a strVal with the box's name value.
 */
package unnamed;

/**
 * The Class SetWriter.
 */
public final class SetWriter extends NodeWriter {

    /**
     * Instantiates a new set writer.
     * 
     * @param root the document
     * @param nidMgr the nid mgr
     */
    SetWriter(final NodeTree root, final ShapeIdAllocator nidMgr) {
        super(root, nidMgr);
    }

    @Override
    public final void write(final PptRecord handler, final NodeIndex current) {
        NamedAttributeBox shape = null;
        ParagraphGroup header = null;

        if (handler instanceof TimingContainer) {
            TimingContainer node = (TimingContainer) handler;
            shape = (NamedAttributeBox) node.getShapeBox();
            header = shape.getHeader();
        }
        else if (handler instanceof TimingLeaf) {
            TimingLeaf node = (TimingLeaf) handler;
            shape = (NamedAttributeBox) node.getShapeBox();
            header = shape.getHeader();
        }

         
        // The set element is appended only after the record has been read, and cBhvr is then
        // nested inside it as the first child.
        ElementNode node = this.shape.appendElement(current, OfficeXmlElement.P2006_SET);
        //Write <p:cBhvr> node
        BehaviorWriter bhw = new BehaviorWriter(this.shape, context);
        current.movePreviousNode();
        bhw.writeBehavior(handler, header, current);
        
        // With a null header, output stops at set and its cBhvr.
        if (header != null) {

            AttributeBox attribute = shape.getAttribute();
            if (attribute.isSelected()) {

                // <p:to>
                current.setNode(node.getEndNode());
                // Positioning at set's end node places to after cBhvr; stepping back then nests
                // strVal inside to.
                StringPropertyValue value_box = shape.getNameValue();
                this.shape.appendElement(current, OfficeXmlElement.P2006_TO);

                current.movePreviousNode();      
                ElementNode str_val = this.shape.appendElement(current, OfficeXmlElement.P2006_STRVAL);
                str_val.setProperty(OoxmlPropertyTag.PR_P2006_STRVAL_VAL, value_box.getValue());
            }
        }
        
    }
}
