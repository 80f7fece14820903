/*
 * Writes the chOff and chExt pair from a rectangle or insets record. A null record writes nothing,
 * and any other record type writes zeros.
 */
package unnamed;

public final class ChildTransformWriter extends PresetShapeBase {
    public ChildTransformWriter(NodeTree conversionContext) {
        super(conversionContext);
    }

    public final void writeChildGeometry(BlipRecord record, EndNode endNode) {
        int bottom = 0;
        if (record != null) {
            int right;
            int top;
            int left;
            if (record instanceof RectangleRecord) {
                left = ((RectangleRecord) record).getLeft();
                top = ((RectangleRecord) record).getTop();
                right = ((RectangleRecord) record).getRight();
                bottom = ((RectangleRecord) record).getBottom();
            } else if (record instanceof ShapeInsets) {
                left = ((ShapeInsets) record).getLeft();
                top = ((ShapeInsets) record).getTop();
                right = ((ShapeInsets) record).getRight();
                bottom = ((ShapeInsets) record).getBottom();
            } else {
                right = 0;
                top = 0;
                left = 0;
            }
            NodeIndex position = new NodeIndex(endNode);
            ElementNode chOffElement = shape.appendElement(position, OfficeXmlElement.A2006_CHOFF);
            // Offsets are written as read, with no unit conversion. Extents use absolute
            // differences, so left 100 and right 40 give a cx of 60.
            chOffElement.setProperty(OoxmlPropertyTag.PR_A2006_CHOFF_X, left);
            chOffElement.setProperty(OoxmlPropertyTag.PR_A2006_CHOFF_Y, top);
            ElementNode chExtElement = shape.appendElement(position, OfficeXmlElement.A2006_CHEXT);
            chExtElement.setProperty(OoxmlPropertyTag.PR_A2006_CHEXT_CX, Math.abs(right - left));
            chExtElement.setProperty(OoxmlPropertyTag.PR_A2006_CHEXT_CY, Math.abs(bottom - top));
        }
    }
}
