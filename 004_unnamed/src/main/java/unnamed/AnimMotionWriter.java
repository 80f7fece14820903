/*
 * Writes an animMotion element for a TimingContainer whose body is a StyledMetadataBox. Flags on
 * the body's style box gate the origin, path, path edit mode, points types and the by, from and to
 * children. The header's extra atoms supply rotation, path edit mode, points types and the rCtr
 * centre. The hasCenterX and hasCenterY fields are set while the atoms are walked and read
 * afterwards, so zero is written only for a centre coordinate the atoms did not supply.
 */
package unnamed;

import java.util.List;

public final class AnimMotionWriter
        extends NodeWriter {
    /**
     * Set when a kind 8 atom writes the centre x; hasCenterY does the same for kind 9.
     */
    private boolean hasCenterX;
    private boolean hasCenterY;

    AnimMotionWriter(NodeTree drawing, ShapeIdAllocator service) {
        super(drawing, service);
    }

    /**
     * Reuses the first rCtr child of node, or appends one at node's end, so x and y land on the
     * same element. The fraction is scaled by 100000 and truncated, so 0.25 gives 25000.
     */
    private static void setCenterValue(ElementNode node, float value, OoxmlPropertyTag tag) {
        Node2 childNode = node.getChild(OfficeXmlElement.P2006_RCTR, 0);
        Node2 targetNode = childNode;
        if (targetNode == null) {
            NodeIndex nodeIndex = new NodeIndex(node.getEndNode());
            targetNode = node.getRepository().appendElement(nodeIndex, OfficeXmlElement.P2006_RCTR);
        }
        targetNode.setProperty(tag, (int) (100000.0F * value));
    }

    @Override
    public final void write(PptRecord timing, NodeIndex nodeIndex) {
        if ((timing instanceof TimingContainer)) {
            TimingContainer timingNode = (TimingContainer) timing;
            ElementNode animMotionNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_ANIMMOTION);
            StyledMetadataBox animMotionBox = (StyledMetadataBox) timingNode.getBody();
            // sizeBox and styleBox come from the same getter; sizeBox's flags gate the by, from
            // and to children below.
            StyleBox sizeBox = animMotionBox.getStyleBox();
            nodeIndex.movePreviousNode();
            new BehaviorWriter(shape, context).writeBehavior(timingNode, animMotionBox.getHeader(), nodeIndex);
            StyleBox styleBox = animMotionBox.getStyleBox();
            if (styleBox.isLockedFlag()) {
                int originType = styleBox.getMode();
                // Modes 0 and 1 both map to the parent origin and 2 maps to layout; other modes
                // leave origin unset.
                switch (originType) {
                    case 0:
                    case 1:
                        animMotionNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMMOTION_ORIGIN, ParentScope.PARENT);
                        break;
                    case 2:
                        animMotionNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMMOTION_ORIGIN, ParentScope.LAYOUT);
                        break;
                }
            }
            if (styleBox.isReserved()) {
                StringPropertyValue drawPathNameValue = animMotionBox.getNameValue();
                if (drawPathNameValue != null) {
                    animMotionNode.setProperty(
                            OoxmlPropertyTag.PR_P2006_ANIMMOTION_PATH, drawPathNameValue.getValue());
                }
            }
            ParagraphGroup metadataHeader = animMotionBox.getHeader();
            if (metadataHeader != null) {
                AtomListBox atomListBox = metadataHeader.getExtras();
                if (atomListBox != null) {
                    for (DataValueBox dataValueBox : (List<DataValueBox>) atomListBox.getAtomList()) {
                        int opCode = dataValueBox.getKind();
                        // Atom kinds other than 3, 7, 8, 9 and 10 are skipped.
                        switch (opCode) {
                            case 3:
                                if (styleBox.isPinned()) {
                                    // Only the first byte of the value is used: 0 is fixed, 1 is
                                    // relative, and anything else sets nothing.
                                    byte newMode = dataValueBox.getValue()[0];
                                    switch (newMode) {
                                        case 0:
                                            animMotionNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMMOTION_PATHEDITMODE, PositionMode.FIXED);
                                            break;
                                        case 1:
                                            animMotionNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMMOTION_PATHEDITMODE, PositionMode.RELATIVE);
                                            break;
                                    }
                                }
                                break;
                            case 7:
                                float rang = ByteUtils.readFloatLe(dataValueBox.getValue());
                                // rAng is stored in 60000ths of a degree and truncated, so a float
                                // of 90.0 becomes 5400000.
                                animMotionNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMMOTION_RANG, (int) (rang * 60000));
                                break;
                            case 8:
                                hasCenterX = true;
                                setCenterValue(animMotionNode,
                                        ByteUtils.readFloatLe(dataValueBox.getValue()),
                                        OoxmlPropertyTag.PR_P2006_RCTR_X
                                );
                                break;
                            case 9:
                                hasCenterY = true;
                                setCenterValue(animMotionNode,
                                        ByteUtils.readFloatLe(dataValueBox.getValue()),
                                        OoxmlPropertyTag.PR_P2006_RCTR_Y
                                );
                                break;
                            case 10:
                                if (styleBox.isDirty()) {
                                    byte[] value = dataValueBox.getValue();
                                    // The points types are written only when readString returns a
                                    // non-null string.
                                    String newPtsTypes = ByteUtils.readString(value);
                                    if (newPtsTypes != null) {
                                        animMotionNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMMOTION_PTSTYPES, newPtsTypes);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // Defaults are applied after the atom loop, so a coordinate supplied by an atom is
            // never overwritten with zero.
            if (!hasCenterX) {
                setCenterValue(animMotionNode, 0.0F, OoxmlPropertyTag.PR_P2006_RCTR_X);
            }
            if (!hasCenterY) {
                setCenterValue(animMotionNode, 0.0F, OoxmlPropertyTag.PR_P2006_RCTR_Y);
            }
            if (sizeBox.isEnabled()) {
                nodeIndex.setNode(animMotionNode.getEndNode());
                ElementNode byNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_BY);
                // Each int field holds float bits, so intBitsToFloat reinterprets rather than
                // converts. The value times 1000 is truncated, so 0.25 becomes 250 and -0.0015
                // becomes -1.
                float first = Float.intBitsToFloat(sizeBox.getFirst());
                float second = Float.intBitsToFloat(sizeBox.getSecond());
                byNode.setProperty(OoxmlPropertyTag.PR_P2006_BY_X, ((int) (first * 1000)));
                byNode.setProperty(OoxmlPropertyTag.PR_P2006_BY_Y, ((int) (second * 1000)));
            }
            if (sizeBox.isVisible()) {
                // Each of by, from and to is appended at the animMotion end node, after the
                // behavior and rCtr, giving the order by, from, to when all three flags are set.
                nodeIndex.setNode(animMotionNode.getEndNode());
                ElementNode fromNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_FROM);
                float third = Float.intBitsToFloat(sizeBox.getThird());
                float fourth = Float.intBitsToFloat(sizeBox.getFourth());
                fromNode.setProperty(OoxmlPropertyTag.PR_P2006_FROM_X, ((int) (third * 1000)));
                fromNode.setProperty(OoxmlPropertyTag.PR_P2006_FROM_Y, ((int) (fourth * 1000)));
            }
            if (sizeBox.isSelected()) {
                nodeIndex.setNode(animMotionNode.getEndNode());
                ElementNode toNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_TO);
                float fifth = Float.intBitsToFloat(sizeBox.getFifth());
                float sixth = Float.intBitsToFloat(sizeBox.getSixth());
                toNode.setProperty(OoxmlPropertyTag.PR_P2006_TO_X, ((int) (fifth * 1000)));
                toNode.setProperty(OoxmlPropertyTag.PR_P2006_TO_Y, ((int) (sixth * 1000)));
            }
        }
    }
}
