/*
 * Builds the non-visual properties block of a shape or connector from its container's child
 * records, looked up by record type. Nothing is written unless both the -4086 and -4085 children
 * are present. It then appends nvSpPr or nvCxnSpPr under the parent and fills it in order: the id
 * element, then the locks, then either a placeholder nvPr via PlaceholderApplier or an empty nvPr.
 */
package unnamed;

/// Writes the non-visual properties of a shape or connector
public final class ShapeApplier extends PresetShapeBase {
    public ShapeApplier(NodeTree context) {
        super(context);
    }

    public ShapeApplier(NodeTree context, PptContext geometry) {
        super(context);
        this.geometry = geometry;
    }

    public final void applyShape(ShapeContainer container, EndNode parent, boolean connector) {
        ShapeRecord3 spRecord = container.getChild((short)-4086);
        ChangeListener3 autoShape = container.getChild((short)-4085);
        ShapeContainer clientData = container.getChild((short)-4079);
        BlipRecord placeholderRecord = null;
        if (spRecord != null && autoShape != null) {
            NodeIndex cursor = new NodeIndex(parent);
            OfficeXmlElement elementType;
            ElementNode nvSpPr;
            if (connector) {
                elementType = OfficeXmlElement.P2006_NVCXNSPPR;
                nvSpPr = this.shape.appendElement(cursor, elementType);
            } else {
                elementType = OfficeXmlElement.P2006_NVSPPR;
                nvSpPr = this.shape.appendElement(cursor, elementType);
            }

            EndNode nvSpPrNode = nvSpPr.getEndNode();
            // Whether the shape is a header/footer is settled before any ids, locks or placeholders
            // are written.
            this.geometry.checkHeaderFooter(spRecord.getShapeId());
            SlideIdConverter idConverter = new SlideIdConverter(this.shape);
            idConverter.writeSlideId(spRecord, nvSpPrNode);
            int lockFlags = 0;
            if (connector) {
                // Connectors pass lock flag 4 to LocksConverter, while ordinary shapes pass 0.
                lockFlags = 4;
            }

            LocksConverter locksConverter = new LocksConverter(this.shape);
            locksConverter.writeLocks(autoShape, nvSpPrNode, lockFlags);
            if (clientData != null) {
                // The placeholder is looked up only inside client data, under record type 3011,
                // which is the type PlaceholderApplier checks.
                placeholderRecord = clientData.getChild((short)3011);
            }

            // Either branch appends exactly one nvPr after the locks; in the placeholder case,
            // PlaceholderApplier creates that nvPr and puts the ph element inside it.
            if (placeholderRecord != null) {
                PlaceholderApplier placeholderApplier = new PlaceholderApplier(this.shape, this.geometry);
                placeholderApplier.applyPlaceholder(placeholderRecord, nvSpPrNode);
            } else {
                NodeIndex nvPrCursor = new NodeIndex(nvSpPrNode);
                this.shape.appendElement(nvPrCursor, OfficeXmlElement.P2006_NVPR);
            }

        }
    }
}
