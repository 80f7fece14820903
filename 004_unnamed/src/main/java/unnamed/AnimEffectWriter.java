/*
 * Writes an animEffect element for a TimingContainer and does nothing for other timing types. The
 * transition and filter attributes come from the body's info atom and name value, and
 * BehaviorWriter adds the behavior child. An optional progress value follows at the element's end.
 */
package unnamed;

public final class AnimEffectWriter
        extends NodeWriter {
    AnimEffectWriter(NodeTree drawing, ShapeIdAllocator service) {
        super(drawing, service);
    }

    @Override
    public final void write(PptRecord timing, NodeIndex nodeIndex) {
        if ((timing instanceof TimingContainer)) {
            TimingContainer timingNode = (TimingContainer) timing;
            ElementNode transNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_ANIMEFFECT);
            MetadataBox meta = (MetadataBox) timingNode.getBody();
            FlagsCountAtom tag = meta.getInfo();
            // The info count picks the transition: 0 is in, 1 is out, and any other count leaves
            // the attribute unset.
            int direction = tag.getCount();
            if (direction == 0) {
                transNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMEFFECT_TRANSITION, Direction.IN);
            } else if (direction == 1) {
                transNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMEFFECT_TRANSITION, Direction.OUT);
            }
            if (tag.isEnabled()) {
                StringPropertyValue nameValue = meta.getNameValue();
                transNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMEFFECT_FILTER, nameValue.getValue());
            }
            nodeIndex.movePreviousNode();
            new BehaviorWriter(shape, context).writeBehavior(timingNode, meta.getHeader(), nodeIndex);
            // The progress float is read little-endian from the data atom's bytes and set on a
            // fltVal element appended after progress.
            if (meta.getInfo().isAnchored()) {
                nodeIndex.setNode(transNode.getEndNode());
                shape.appendElement(nodeIndex, OfficeXmlElement.P2006_PROGRESS);
                ElementNode fltVal = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_FLTVAL);
                byte[] bytes = meta.getDataAtom().getValue();
                float value = ByteUtils.readFloatLe(bytes);
                fltVal.setProperty(OoxmlPropertyTag.PR_P2006_FLTVAL_VAL, value);
            }
        }
    }
}
