/*
 * Writes an animRot element for a TimingContainer whose body is a GridContainerBox. The by, from
 * and to angles come from flag-gated int fields of its size box, and BehaviorWriter then appends
 * the behavior child.
 */
package unnamed;

public final class AnimRotWriter
        extends NodeWriter {
    AnimRotWriter(NodeTree drawing, ShapeIdAllocator service) {
        super(drawing, service);
    }

    @Override
    public final void write(PptRecord timing, NodeIndex nodeIndex) {
        if ((timing instanceof TimingContainer)) {
            TimingContainer timingNode = (TimingContainer) timing;
            ElementNode animRotNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_ANIMROT);
            GridContainerBox gridCon = (GridContainerBox) timingNode.getBody();
            GridBox sizeBox = gridCon.getSizeBox();
            if (sizeBox.isEnabled()) {
                // The int holds float bits; the angle in degrees is scaled to 60000ths and
                // truncated, so 45.0 gives 2700000 and 0.5 gives 30000.
                float by = Float.intBitsToFloat(sizeBox.getRowCount());
                animRotNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMROT_BY, (int) (by * 60000));
            }
            if (sizeBox.isAlternate()) {
                float from = Float.intBitsToFloat(sizeBox.getColumnCount());
                animRotNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMROT_FROM, (int) (from * 60000));
            }
            if (sizeBox.isSelected()) {
                float to = Float.intBitsToFloat(sizeBox.getStepSize());
                animRotNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMROT_TO, (int) (to * 60000));
            }
            nodeIndex.movePreviousNode();
            new BehaviorWriter(shape, context).writeBehavior(timingNode, gridCon.getHeader(), nodeIndex);
        }
    }
}
