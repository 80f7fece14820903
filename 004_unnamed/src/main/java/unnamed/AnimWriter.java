/*
 * Writes a generic anim element for a TimingContainer whose body is a TextStyleContainer. Calc
 * mode and value type come from the property atom. Without a level list, the by, from and to
 * attributes come from the three style values. With one, a tavLst child lists a time, a formula
 * and a typed value for each entry. The behavior child is written first, and the tavLst is
 * appended after it at the anim end node.
 */
package unnamed;

public final class AnimWriter
        extends NodeWriter {
    AnimWriter(NodeTree drawing, ShapeIdAllocator service) {
        super(drawing, service);
    }

    @Override
    public final void write(PptRecord timing, NodeIndex nodeIndex) {
        if ((timing instanceof TimingContainer)) {
            TimingContainer timingNode = (TimingContainer) timing;
            ElementNode animNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_ANIM);
            TextStyleContainer styles = (TextStyleContainer) timingNode.getBody();
            LevelList levelList = styles.getLevels();
            PropertyAtom props = styles.getProps();
            OoxmlPropertyTag calcModeTag = OoxmlPropertyTag.PR_P2006_ANIM_CALCMODE;
            int mode = props.getCount();
            // Counts other than 0, 1 and 2 keep the discrete default, so calcMode is always set.
            CalcMode calcModeString = CalcMode.DISCRETE;
            switch (mode) {
                case 0:
                    calcModeString = CalcMode.DISCRETE;
                    break;
                case 1:
                    calcModeString = CalcMode.LIN;
                    break;
                case 2:
                    calcModeString = CalcMode.FMLA;
                    break;
            }
            animNode.setProperty(calcModeTag, calcModeString);
            OoxmlPropertyTag valueTypeTag = OoxmlPropertyTag.PR_P2006_ANIM_VALUETYPE;
            mode = props.getValueType();
            String valueTypeName;
            switch (mode) {
                case 0:
                    valueTypeName = "str";
                    break;
                case 1:
                    valueTypeName = "num";
                    break;
                case 2:
                    valueTypeName = "clr";
                    break;
                // An unknown value type passes null to setProperty.
                default:
                    valueTypeName = null;
            }
            animNode.setProperty(valueTypeTag, valueTypeName);
            // The by, from and to attributes are written only when there is no level list, each
            // gated by its own flag.
            if (levelList == null) {
                if (props.isVisible()) {
                    animNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIM_BY, styles.getFirstValue().getValue());
                }
                if (props.isLocked()) {
                    animNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIM_FROM, styles.getSecondValue().getValue());
                }
                if (props.isAnchored()) {
                    animNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIM_TO, styles.getThirdValue().getValue());
                }
            }
            nodeIndex.movePreviousNode();
            new BehaviorWriter(shape, context).writeBehavior(timingNode, styles.getRuler(), nodeIndex);
            nodeIndex.setNode(animNode.getEndNode());
            LevelList levelList2 = styles.getLevels();
            if (levelList2 != null) {
                ElementNode tavLst = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_TAVLST);
                for (LevelList.LevelEntry levelEntry : levelList2.getEntries()) {
                    // The cursor returns to the tavLst end node for each entry, so the tav
                    // elements follow one another in entry order.
                    nodeIndex.setNode(tavLst.getEndNode());
                    ElementNode t = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_TAV);
                    IndexAtom indexAtom = levelEntry.getIndexAtom();
                    StringPropertyValue extraValue = levelEntry.getExtraValue();
                    PropertyValue2 bulletValue = levelEntry.getBulletValue();
                    int tm = indexAtom.getValue();
                    // Times outside 0..1000 leave tm unset; inside that range the value is
                    // multiplied by 100, so 500 becomes 50000 and 1000 becomes 100000.
                    if (tm >= 0 && tm <= 1000) {
                        t.setProperty(OoxmlPropertyTag.PR_P2006_TAV_TM, (tm * 100));
                    }
                    if (extraValue != null) {
                        String fmla = (String) extraValue.getValue();
                        if (fmla != null) {
                            t.setProperty(OoxmlPropertyTag.PR_P2006_TAV_FMLA, fmla);
                        }
                    }
                    if (bulletValue != null) {
                        nodeIndex.movePreviousNode();
                        // The value is wrapped in a val element whose single child is picked by
                        // the value's class: a string gives strVal, an int gives boolVal, an enum
                        // gives intVal and a float gives fltVal. Any other class leaves val empty.
                        shape.appendElement(nodeIndex, OfficeXmlElement.P2006_VAL);
                        nodeIndex.movePreviousNode();
                        if ((bulletValue instanceof StringPropertyValue)) {
                            shape.appendElement(nodeIndex, OfficeXmlElement.P2006_STRVAL)
                                    .setProperty(OoxmlPropertyTag.PR_P2006_STRVAL_VAL, bulletValue.getValue());
                        } else if ((bulletValue instanceof IntPropertyValue)) {
                            shape.appendElement(nodeIndex, OfficeXmlElement.P2006_BOOLVAL)
                                    .setProperty(OoxmlPropertyTag.PR_P2006_BOOLVAL_VAL, bulletValue.getValue());
                        } else if ((bulletValue instanceof EnumPropertyValue)) {
                            shape.appendElement(nodeIndex, OfficeXmlElement.P2006_INTVAL)
                                    .setProperty(OoxmlPropertyTag.PR_P2006_INTVAL_VAL, bulletValue.getValue());
                        } else if ((bulletValue instanceof FloatPropertyValue)) {
                            shape.appendElement(nodeIndex, OfficeXmlElement.P2006_FLTVAL)
                                    .setProperty(OoxmlPropertyTag.PR_P2006_FLTVAL_VAL, bulletValue.getValue());
                        }
                    }
                }
            }
        }
    }
}
