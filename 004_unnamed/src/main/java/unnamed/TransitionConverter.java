/*
 * Translates a TransitionRecord into a p:transition element. The record's speed becomes the spd
 * attribute, and its effect type selects one effect child whose direction attribute comes from the
 * record's direction value through small lookup helpers. The transition element is appended for
 * every TransitionRecord, even when the effect type has no case and it stays without an effect;
 * any other record appends nothing.
 */
package unnamed;

public final class TransitionConverter extends PresetShapeBase {
    TransitionConverter(NodeTree ctx) {
        super(ctx);
    }

    /**
     * Maps 0 to horizontal and 1 to vertical; any other value returns null, and callers then omit
     * the direction attribute.
     */
    private static Orientation3 toOrientation(final int orientation) {
        Orientation3 ret = null;

        if (orientation == 0) {
            ret = Orientation3.HORZ;
        } else if (orientation == 1) {
            ret = Orientation3.VERT;
        }

        return ret;
    }

    /**
     * Maps 0 to 7 to the edges L, U, R, D and the diagonals LU, RU, LD, RD; values outside that
     * range return null.
     */
    private static Edge toDirection(final int edge) {
        Edge direction = null;

        switch (edge) {
        case 0:
            direction = Edge.L;

            break;

        case 1:
            direction = Edge.U;

            break;

        case 2:
            direction = Edge.R;

            break;

        case 3:
            direction = Edge.D;

            break;

        case 4:
            direction = Edge.LU;

            break;

        case 5:
            direction = Edge.RU;

            break;

        case 6:
            direction = Edge.LD;

            break;

        case 7:
            direction = Edge.RD;

            break;
        }

        return direction;
    }

    /**
     * Same numbering as toDirection but only the four sides 0 to 3; diagonal values 4 to 7 return
     * null here, so wipe and push write no dir for them.
     */
    private static Side toWipeDirection(final int side) {
        Side wipeDirection = null;

        switch (side) {
        case 0:
            wipeDirection = Side.L;

            break;

        case 1:
            wipeDirection = Side.U;

            break;

        case 2:
            wipeDirection = Side.R;

            break;

        case 3:
            wipeDirection = Side.D;

            break;
        }

        return wipeDirection;
    }

    /**
     * The same direction value is read differently per effect: as an orientation, edge, side,
     * corner, zoom or split code, or spoke count.
     */
    public final void convertTransition(final PptRecord ppt, final EndNode endNode) {
        if (ppt instanceof TransitionRecord) {
            TransitionRecord transitionRecord = (TransitionRecord) ppt;
            NodeIndex nodeIndex = new NodeIndex(endNode);
            ElementNode transElement = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_TRANSITION);
            {
                OoxmlPropertyTag speedTag = OoxmlPropertyTag.PR_P2006_TRANSITION_SPD;
                Speed speed;

                // Speed 0, 1 and 2 give slow, med and fast; any other value passes null to
                // setProperty.
                switch (transitionRecord.getSpeed()) {
                case 0:
                    speed = Speed.SLOW;

                    break;

                case 1:
                    speed = Speed.MED;

                    break;

                case 2:
                    speed = Speed.FAST;

                    break;

                default:
                    speed = null;
                }

                transElement.setProperty(speedTag, speed);
            }

            // The single effect element is appended under the transition's end node, so it nests
            // inside p:transition.
            EndNode contentNode = transElement.getEndNode();
            int effectType = transitionRecord.getEffectType();
            NodeIndex effectNodeIndex = new NodeIndex(contentNode);
            int effectDirection = transitionRecord.getDirection();

            {
                switch (effectType) {
                // Cut is written only for direction 0 or 1: 0 gives thruBlk false and 1 gives
                // true; other directions leave the transition without an effect.
                case 0:

                    if ((effectDirection == 0) || (effectDirection == 1)) {
                        ElementNode cutElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_CUT);
                        cutElement.setProperty(OoxmlPropertyTag.PR_P2006_CUT_THRUBLK, Boolean.valueOf(effectDirection != 0));
                    }

                    break;

                case 1:
                    shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_RANDOM);

                    break;

                case 2:
                    ElementNode blindsElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_BLINDS);

                    {
                        // Blinds flips the low bit before mapping, so direction 0 gives vertical
                        // and 1 horizontal, the reverse of checker, randomBar and comb; 2 ^ 1 = 3
                        // maps to null.
                        Orientation3 orientation = toOrientation(effectDirection ^ 1);

                        if (orientation != null) {
                            blindsElement.setProperty(OoxmlPropertyTag.PR_P2006_BLINDS_DIR, orientation);
                        }
                    }

                    break;

                case 3:
                    ElementNode checkerElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_CHECKER);

                    {
                        // Checker, randomBar and comb use the direction directly: 0 horizontal, 1
                        // vertical, anything else no dir.
                        Orientation3 orientation = toOrientation(effectDirection);

                        if (orientation != null) {
                            checkerElement.setProperty(OoxmlPropertyTag.PR_P2006_CHECKER_DIR, orientation);
                        }
                    }

                    break;
                case 4:
                    ElementNode coverElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_COVER);

                    {
                        // Cover and pull accept all eight edges; e.g. direction 5 gives RU.
                        Edge edge = toDirection(effectDirection);

                        if (edge != null) {
                            coverElement.setProperty(OoxmlPropertyTag.PR_P2006_COVER_DIR, edge);
                        }
                    }

                    break;

                case 5:
                    shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_DISSOLVE);

                    break;

                case 6:
                    ElementNode fadeElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_FADE);

                    // Effect types 6 and 23 both write p:fade and differ only in thruBlk, true
                    // here and false for 23.
                    fadeElement.setProperty(OoxmlPropertyTag.PR_P2006_FADE_THRUBLK, Boolean.valueOf(true));

                    break;

                case 7:
                    ElementNode pullElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_PULL);

                    {
                        Edge edge = toDirection(effectDirection);

                        if (edge != null) {
                            pullElement.setProperty(OoxmlPropertyTag.PR_P2006_PULL_DIR, edge);
                        }
                    }

                    break;

                case 8:
                    ElementNode randomBarElement = shape.appendElement(effectNodeIndex,
                            OfficeXmlElement.P2006_RANDOMBAR);

                    {
                        Orientation3 orientation = toOrientation(effectDirection);

                        if (orientation != null) {
                            randomBarElement.setProperty(OoxmlPropertyTag.PR_P2006_RANDOMBAR_DIR, orientation);
                        }
                    }

                    break;

                case 9:
                    ElementNode stripsElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_STRIPS);
                    Corner corner = null;

                    // Strips accepts only the diagonal values 4 to 7; straight directions 0 to 3
                    // leave dir unset.
                    switch (effectDirection) {
                    case 4:
                        corner = Corner.LU;

                        break;

                    case 5:
                        corner = Corner.RU;

                        break;

                    case 6:
                        corner = Corner.LD;

                        break;

                    case 7:
                        corner = Corner.RD;

                        break;
                    }

                    if (corner != null) {
                        stripsElement.setProperty(OoxmlPropertyTag.PR_P2006_STRIPS_DIR, corner);
                    }

                    break;

                case 10:
                    // Wipe uses the four sides: 0 left, 1 up, 2 right, 3 down.
                    ElementNode wipeElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_WIPE);

                    {
                        Side side = toWipeDirection(effectDirection);

                        if (side != null) {
                            wipeElement.setProperty(OoxmlPropertyTag.PR_P2006_WIPE_DIR, side);
                        }
                    }

                    break;

                case 11:
                    ElementNode zoomElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_ZOOM);

                    // Zoom: 0 gives out, 1 gives in, and other values write no dir.
                    if (effectDirection == 0) {
                        zoomElement.setProperty(OoxmlPropertyTag.PR_P2006_ZOOM_DIR, Inside.OUT);
                    } else if (effectDirection == 1) {
                        zoomElement.setProperty(OoxmlPropertyTag.PR_P2006_ZOOM_DIR, Inside.IN);
                    }

                    break;

                case 13:
                    ElementNode splitElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_SPLIT);

                    // Split packs orientation and direction into one value: 0 and 1 are
                    // horizontal, 2 and 3 vertical, even values out and odd values in; 4 and above
                    // write neither attribute.
                    if (effectDirection == 0) {
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_ORIENT, Orientation3.HORZ);
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_DIR, Inside.OUT);
                    } else if (effectDirection == 1) {
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_ORIENT, Orientation3.HORZ);
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_DIR, Inside.IN);
                    } else if (effectDirection == 2) {
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_ORIENT, Orientation3.VERT);
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_DIR, Inside.OUT);
                    } else if (effectDirection == 3) {
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_ORIENT, Orientation3.VERT);
                        splitElement.setProperty(OoxmlPropertyTag.PR_P2006_SPLIT_DIR, Inside.IN);
                    }

                    break;

                // Diamond, plus, wedge, newsflash, random, dissolve and circle take no direction,
                // so effectDirection is ignored for them.
                case 17:
                    shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_DIAMOND);

                    break;

                case 18:
                    shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_PLUS);

                    break;

                case 19:
                    shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_WEDGE);

                    break;

                case 20:
                    ElementNode pushElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_PUSH);

                    {
                        // Push uses the same four-side mapping as wipe, so diagonal directions
                        // write no dir.
                        Side side = toWipeDirection(effectDirection);

                        if (side != null) {
                            pushElement.setProperty(OoxmlPropertyTag.PR_P2006_PUSH_DIR, side);
                        }
                    }

                    break;

                case 21:
                    ElementNode combElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_COMB);

                    {
                        Orientation3 orientation = toOrientation(effectDirection);

                        if (orientation != null) {
                            combElement.setProperty(OoxmlPropertyTag.PR_P2006_COMB_DIR, orientation);
                        }
                    }

                    break;

                case 22:
                    shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_NEWSFLASH);

                    break;

                case 23:
                    ElementNode fadeElement2 = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_FADE);

                    fadeElement2.setProperty(OoxmlPropertyTag.PR_P2006_FADE_THRUBLK, Boolean.valueOf(false));

                    break;

                case 26:
                    ElementNode wheelElement = shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_WHEEL);

                    // Spokes copy the direction value itself, limited to 1, 2, 3, 4 and 8; e.g.
                    // direction 3 writes spokes 3, while 5 writes none.
                    if ((effectDirection == 1) || (effectDirection == 2) || (effectDirection == 3)
                            || (effectDirection == 4) || (effectDirection == 8)) {
                        wheelElement.setProperty(OoxmlPropertyTag.PR_P2006_WHEEL_SPOKES, Integer.valueOf(effectDirection));
                    }

                    break;

                case 27:
                    shape.appendElement(effectNodeIndex, OfficeXmlElement.P2006_CIRCLE);

                    break;

                // Effect types without a case, such as 12 or 14 to 16, leave p:transition without
                // an effect child.
                default:
                    break;
                }
            }
        }
    }
}
