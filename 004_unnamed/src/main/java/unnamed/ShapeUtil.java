/*
 * Static helpers over frames and their source XML nodes. Tree searches find an exact-class
 * ancestor, the last descendant accepted by a matcher, or the formatted frame of a node of a given
 * type. isEmptyRun reads a paragraph's runs, breaks and fields to decide whether it carries text.
 * For preset shapes, adjustCounts gives a per-type number that sizes a PathDataSource and picks
 * which adjust values computeAdjustments copies, while buildFlipMatrix and parsePathCommands turn
 * flip flags, rotation and command types into a Matrix and per-command offsets. No state is kept
 * beyond that table.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.List;

public final class ShapeUtil {

    /**
     * Walks up through getParent starting from shape itself, so shape is returned when its class
     * equals type. The test is exact class equality, so a subclass of type does not match. Returns
     * null when the walk passes the root without a match, and for a null shape.
     */
    public static Frame findAncestor(Frame shape, Class<? extends Frame> type) {
        
        Frame ancestor = shape;
        
        while (ancestor != null) {

            if (ancestor.getClass() == type)
                break;
            
            ancestor = ancestor.getParent();
        }
        
        return ancestor;
    }

    /**
     * Scans the nodes after parent up to its end node and returns the last one whose tree cache is
     * an instance of type, or null if none is. Because run is overwritten on each hit, a later
     * match replaces an earlier one.
     */
    private static Node2 findNode(Node2 parent, Class<? extends Frame> type) {

        Node2 run = null;

        NodeIndex cursor = new NodeIndex(parent);
        // The end cursor bounds the walk to parent's own content, and the first moveNextNode below
        // skips parent itself.
        NodeIndex endCursor = new NodeIndex(parent.getEndNode());

        cursor.moveNextNode();
        while (!cursor.isSameNode(endCursor)) {

            Node2 context = cursor.getNode();

            Object element = context.getTreeCache();
            
            // isInstance accepts subclasses here, unlike the exact class test in findAncestor, and
            // a null tree cache never matches.
            if (type.isInstance(element)) {
                run = context;
                cursor.toParent();
                cursor.moveNextNode();
            } else
                cursor.moveNextNode();

        }
        
        return run;

    }

    /**
     * Recursive depth-first search in child order. A matching child is stored and its own children
     * are not searched, while a non-matching child is searched into. Each hit overwrites match[0],
     * so the caller gets the last match in that order, and match[0] keeps its incoming value if
     * nothing matches. Example: children A (no match, with a matching child A1) and then B (a
     * match) leave B.
     */
    public static void findMatches(Frame shape, ObjectMatcher matcher, Frame[] match) {
        
        FrameGroup children = shape.getChildren();
        
        for (int i = 0; i < children.getItemCount(); ++i) {
            
            Frame test = children.get(i);
            
            if (matcher.matches(test))
                match[0] = test;
            else
                findMatches(test, matcher, match);
        }
    }

    /**
     * The same search, with the child order chosen by isInside: forward when true, reverse
     * otherwise. Because the last hit wins, the reverse walk hands back the earlier of two
     * matching siblings. Example: matching children C0 and C2 give C2 when inside and C0
     * otherwise.
     */
    public static void findMatches(Frame shape, XRangeMatcher matcher, Frame[] match) {
        
        FrameGroup children = shape.getChildren();
        
        int len = children.getItemCount();
        
        if (matcher.isInside()) {
            
            for (int i = 0; i < len; ++i) {
                
                Frame test = children.get(i);
                
                if (matcher.matches(test))
                    match[0] = test;
                else
                    findMatches(test, matcher, match);
            }
        }
        else {
            
            for (int i = len - 1; i >= 0; i--) {
                
                Frame test = children.get(i);
                
                if (matcher.matches(test))
                    match[0] = test;
                else
                    findMatches(test, matcher, match);
            }
        }
    }

    public static boolean isEmptyRun(TextBodyNode run) {
        // The default check, with in set to true, so only a non-empty text piece makes the
        // paragraph count as non-empty.
        return isEmptyRun(run, true);
    }

    /**
     * A null run returns false. The cursor starts on the node after the run's part node, and a
     * leading A2006_PPR is passed over with toParent and moveNextNode, the same pair used below
     * for breaks and a:rPr. Example: a paragraph holding one run whose piece is "" returns true
     * when in is true and false when in is false; a paragraph holding only breaks returns true.
     */
    public static boolean isEmptyRun(TextBodyNode run, boolean in) {

        if (run != null) {

            NodeIndex cursor = new NodeIndex(run.getPartRef());

            cursor.moveNextNode();

            if (cursor.getNode().getNodeType() == OfficeXmlElement.A2006_PPR) {
                cursor.toParent();
                cursor.moveNextNode();
            }

            // The loop continues only over runs, breaks and fields; the first node of any other
            // type ends it, and that exit means no text was found.
            while (cursor.getNode().getNodeType() == OfficeXmlElement.A2006_R || cursor.getNode().getNodeType() == OfficeXmlElement.A2006_BR || cursor.getNode().getNodeType() == OfficeXmlElement.A2006_FLD) {

                switch (cursor.getNode().getNodeType()) {

                    case A2006_BR: {
                        cursor.toParent();
                        cursor.moveNextNode();
                        break;
                    }

                    case A2006_R: {

                        // Inside a run: step past an optional a:rPr, move once more onto where a
                        // piece is expected, test and skip any piece, then make a final move to
                        // leave the run.
                        cursor.moveNextNode();

                        if (cursor.getNode().getNodeType() == OfficeXmlElement.A2006_RPR) {
                            cursor.toParent();
                            cursor.moveNextNode();
                        }

                        OfficeXmlElement t = cursor.getNode().getNodeType();

                        t = OfficeXmlElement.A2006_T;

                        cursor.moveNextNode();

                        if (cursor.getNode().getNodeType() == OfficeXmlElement.P2006_PIECE) {

                            TextNode piece = (TextNode) cursor.getNode();

                            // With in false, any text piece, even an empty one, counts as content.
                            if (!in)
                                return false;

                            if (piece.getText().length() != 0)
                                return false;

                            cursor.moveNextNode();
                        }

                        cursor.moveNextNode();

                        break;
                    }

                    case A2006_FLD: {

                        // Inside a field: after an optional a:rPr and an optional a:pPr, text is
                        // inspected only when an a:t follows, using the same piece rules as for
                        // runs.
                        cursor.moveNextNode();

                        if (cursor.getNode().getNodeType() == OfficeXmlElement.A2006_RPR) {
                            cursor.toParent();
                            cursor.moveNextNode();
                        }

                        if (cursor.getNode().getNodeType() == OfficeXmlElement.A2006_PPR) {
                            cursor.toParent();
                            cursor.moveNextNode();
                        }

                        if (cursor.getNode().getNodeType() == OfficeXmlElement.A2006_T) {
                            cursor.moveNextNode();

                            if (cursor.getNode().getNodeType() == OfficeXmlElement.P2006_PIECE) {

                                TextNode piece = (TextNode) cursor.getNode();

                                if (!in)
                                    return false;

                                if (piece.getText().length() != 0)
                                    return false;

                                cursor.moveNextNode();
                            }

                            cursor.moveNextNode();
                        }

                        break;
                    }

                }

            }

            // Every run, break and field before the first other node held no text.
            return true;

        }

        // Only a null run reaches this.
        return false;

    }

    /**
     * Group and line types are rejected with IllegalArgumentException. For LayoutHelper the
     * getNext2 chain is followed to its last element.
     */
    public static Frame findChildRun(Frame shape, Class<? extends Frame> type) {

        if (type == ShapeGroup.class || type == TextLineGroup.class || type == TextBodyNode.class)
            throw new IllegalArgumentException();

        // The search starts at the shape's part ref, so only nodes inside that shape's source are
        // examined, and the last matching node is used.
        Node2 context = findNode(shape.getPartRef(), type);

        if (context != null) {

            // Example: a found H1 linked H1, H2, H3 through getNext2 returns H3, while an H1 with
            // no successor returns H1 itself.
            if (type == LayoutHelper.class) {

                LayoutHelper last = null;
                Frame element = (LayoutHelper) context.getTreeCache();

                while (element != null) {
                    last = (LayoutHelper) element;
                    element = ((LayoutHelper) element).getNext2();
                }

                return last;
            } else

                return context.getTreeCache();

        } else

            return null;

    }

    /**
     * getAdjustCount reads this as adjustCounts[ordinal][1] and never consults column 0. Row i
     * must therefore be the row for the PresetShapeType with ordinal i, so the rows follow the
     * enum's declaration order with no gaps, and a type whose ordinal is past the last row throws
     * ArrayIndexOutOfBoundsException. Column 1 is the value passed to PathDataSource and switched
     * on in computeAdjustments, and several types share one value.
     */
    protected static final int[][] adjustCounts =
        {
                {
                    PresetShapeType.LINE.ordinal(), 20
                }
                ,
                {
                    PresetShapeType.LINEINV.ordinal(), 20
                }
                ,
                {
                    PresetShapeType.TRIANGLE.ordinal(), 5
                }
                ,
                {
                    PresetShapeType.RTTRIANGLE.ordinal(), 6
                }
                ,
                {
                    PresetShapeType.RECT.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.DIAMOND.ordinal(), 4
                }
                ,
                {
                    PresetShapeType.PARALLELOGRAM.ordinal(), 7
                }
                ,
                {
                    PresetShapeType.TRAPEZOID.ordinal(), 8
                }
                ,
                {
                    PresetShapeType.NONISOSCELESTRAPEZOID.ordinal(), 8
                }
                ,
                {
                    PresetShapeType.PENTAGON.ordinal(), 56
                }
                ,
                {
                    PresetShapeType.HEXAGON.ordinal(), 9
                }
                ,
                {
                    PresetShapeType.HEPTAGON.ordinal(), 10
                }
                ,
                {
                    PresetShapeType.OCTAGON.ordinal(), 10
                }
                ,
                {
                    PresetShapeType.DECAGON.ordinal(), 10
                }
                ,
                {
                    PresetShapeType.DODECAGON.ordinal(), 10
                }
                ,
                {
                    PresetShapeType.STAR4.ordinal(), 187
                }
                ,
                {
                    PresetShapeType.STAR5.ordinal(), 12
                }
                ,
                {
                    PresetShapeType.STAR6.ordinal(), 187
                }
                ,
                {
                    PresetShapeType.STAR7.ordinal(), 58
                }
                ,
                {
                    PresetShapeType.STAR8.ordinal(), 58
                }
                ,
                {
                    PresetShapeType.STAR10.ordinal(), 58
                }
                ,
                {
                    PresetShapeType.STAR12.ordinal(), 58
                }
                ,
                {
                    PresetShapeType.STAR16.ordinal(), 59
                }
                ,
                {
                    PresetShapeType.STAR24.ordinal(), 59
                }
                ,
                {
                    PresetShapeType.STAR32.ordinal(), 60
                }
                ,
                {
                    PresetShapeType.ROUNDRECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.ROUND1RECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.ROUND2SAMERECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.ROUND2DIAGRECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.SNIPROUNDRECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.SNIP1RECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.SNIP2SAMERECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.SNIP2DIAGRECT.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.PLAQUE.ordinal(), 21
                }
                ,
                {
                    PresetShapeType.ELLIPSE.ordinal(), 3
                }
                ,
                {
                    PresetShapeType.TEARDROP.ordinal(), 3
                }
                ,
                {
                    PresetShapeType.HOMEPLATE.ordinal(), 15
                }
                ,
                {
                    PresetShapeType.CHEVRON.ordinal(), 55
                }
                ,
                {
                    PresetShapeType.PIEWEDGE.ordinal(), 3
                }
                ,
                {
                    PresetShapeType.PIE.ordinal(), 3
                }
                ,
                {
                    PresetShapeType.BLOCKARC.ordinal(), 95
                }
                ,
                {
                    PresetShapeType.DONUT.ordinal(), 23
                }
                ,
                {
                    PresetShapeType.NOSMOKING.ordinal(), 57
                }
                ,
                {
                    PresetShapeType.RIGHTARROW.ordinal(), 13
                }
                ,
                {
                    PresetShapeType.LEFTARROW.ordinal(), 66
                }
                ,
                {
                    PresetShapeType.UPARROW.ordinal(), 68
                }
                ,
                {
                    PresetShapeType.DOWNARROW.ordinal(), 67
                }
                ,
                {
                    PresetShapeType.STRIPEDRIGHTARROW.ordinal(), 93
                }
                ,
                {
                    PresetShapeType.NOTCHEDRIGHTARROW.ordinal(), 94
                }
                ,
                {
                    PresetShapeType.BENTUPARROW.ordinal(), 90
                }
                ,
                {
                    PresetShapeType.LEFTRIGHTARROW.ordinal(), 69
                }
                ,
                {
                    PresetShapeType.UPDOWNARROW.ordinal(), 70
                }
                ,
                {
                    PresetShapeType.LEFTUPARROW.ordinal(), 89
                }
                ,
                {
                    PresetShapeType.LEFTRIGHTUPARROW.ordinal(), 182
                }
                ,
                {
                    PresetShapeType.QUADARROW.ordinal(), 76
                }
                ,
                {
                    PresetShapeType.LEFTARROWCALLOUT.ordinal(), 77
                }
                ,
                {
                    PresetShapeType.RIGHTARROWCALLOUT.ordinal(), 78
                }
                ,
                {
                    PresetShapeType.UPARROWCALLOUT.ordinal(), 79
                }
                ,
                {
                    PresetShapeType.DOWNARROWCALLOUT.ordinal(), 80
                }
                ,
                {
                    PresetShapeType.LEFTRIGHTARROWCALLOUT.ordinal(), 81
                }
                ,
                {
                    PresetShapeType.UPDOWNARROWCALLOUT.ordinal(), 82
                }
                ,
                {
                    PresetShapeType.QUADARROWCALLOUT.ordinal(), 83
                }
                ,
                {
                    PresetShapeType.BENTARROW.ordinal(), 91
                }
                ,
                {
                    PresetShapeType.UTURNARROW.ordinal(), 101
                }
                ,
                {
                    PresetShapeType.CIRCULARARROW.ordinal(), 99
                }
                ,
                {
                    PresetShapeType.LEFTCIRCULARARROW.ordinal(), 104
                }
                ,
                {
                    PresetShapeType.LEFTRIGHTCIRCULARARROW.ordinal(), 95
                }
                ,
                {
                    PresetShapeType.CURVEDRIGHTARROW.ordinal(), 102
                }
                ,
                {
                    PresetShapeType.CURVEDLEFTARROW.ordinal(), 103
                }
                ,
                {
                    PresetShapeType.CURVEDUPARROW.ordinal(), 104
                }
                ,
                {
                    PresetShapeType.CURVEDDOWNARROW.ordinal(), 105
                }
                ,
                {
                    PresetShapeType.SWOOSHARROW.ordinal(), 20
                }
                ,
                {
                    PresetShapeType.CUBE.ordinal(), 16
                }
                ,
                {
                    PresetShapeType.CAN.ordinal(), 22
                }
                ,
                {
                    PresetShapeType.LIGHTNINGBOLT.ordinal(), 73
                }
                ,
                {
                    PresetShapeType.HEART.ordinal(), 74
                }
                ,
                {
                    PresetShapeType.SUN.ordinal(), 183
                }
                ,
                {
                    PresetShapeType.MOON.ordinal(), 184
                }
                ,
                {
                    PresetShapeType.SMILEYFACE.ordinal(), 96
                }
                ,
                {
                    PresetShapeType.IRREGULARSEAL1.ordinal(), 71
                }
                ,
                {
                    PresetShapeType.IRREGULARSEAL2.ordinal(), 72
                }
                ,
                {
                    PresetShapeType.FOLDEDCORNER.ordinal(), 65
                }
                ,
                {
                    PresetShapeType.BEVEL.ordinal(), 84
                }
                ,
                {
                    PresetShapeType.FRAME.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.HALFFRAME.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.CORNER.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.DIAGSTRIPE.ordinal(), 8
                }
                ,
                {
                    PresetShapeType.CHORD.ordinal(), 3
                }
                ,
                {
                    PresetShapeType.ARC.ordinal(), 19
                }
                ,
                {
                    PresetShapeType.LEFTBRACKET.ordinal(), 85
                }
                ,
                {
                    PresetShapeType.RIGHTBRACKET.ordinal(), 86
                }
                ,
                {
                    PresetShapeType.LEFTBRACE.ordinal(), 87
                }
                ,
                {
                    PresetShapeType.RIGHTBRACE.ordinal(), 88
                }
                ,
                {
                    PresetShapeType.BRACKETPAIR.ordinal(), 185
                }
                ,
                {
                    PresetShapeType.BRACEPAIR.ordinal(), 186
                }
                ,
                {
                    PresetShapeType.STRAIGHTCONNECTOR1.ordinal(), 32
                }
                ,
                {
                    PresetShapeType.BENTCONNECTOR2.ordinal(), 33
                }
                ,
                {
                    PresetShapeType.BENTCONNECTOR3.ordinal(), 34
                }
                ,
                {
                    PresetShapeType.BENTCONNECTOR4.ordinal(), 35
                }
                ,
                {
                    PresetShapeType.BENTCONNECTOR5.ordinal(), 36
                }
                ,
                {
                    PresetShapeType.CURVEDCONNECTOR2.ordinal(), 37
                }
                ,
                {
                    PresetShapeType.CURVEDCONNECTOR3.ordinal(), 38
                }
                ,
                {
                    PresetShapeType.CURVEDCONNECTOR4.ordinal(), 39
                }
                ,
                {
                    PresetShapeType.CURVEDCONNECTOR5.ordinal(), 40
                }
                ,
                {
                    PresetShapeType.CALLOUT1.ordinal(), 41
                }
                ,
                {
                    PresetShapeType.CALLOUT2.ordinal(), 42
                }
                ,
                {
                    PresetShapeType.CALLOUT3.ordinal(), 43
                }
                ,
                {
                    PresetShapeType.ACCENTCALLOUT1.ordinal(), 44
                }
                ,
                {
                    PresetShapeType.ACCENTCALLOUT2.ordinal(), 45
                }
                ,
                {
                    PresetShapeType.ACCENTCALLOUT3.ordinal(), 46
                }
                ,
                {
                    PresetShapeType.BORDERCALLOUT1.ordinal(), 47
                }
                ,
                {
                    PresetShapeType.BORDERCALLOUT2.ordinal(), 48
                }
                ,
                {
                    PresetShapeType.BORDERCALLOUT3.ordinal(), 49
                }
                ,
                {
                    PresetShapeType.ACCENTBORDERCALLOUT1.ordinal(), 50
                }
                ,
                {
                    PresetShapeType.ACCENTBORDERCALLOUT2.ordinal(), 51
                }
                ,
                {
                    PresetShapeType.ACCENTBORDERCALLOUT3.ordinal(), 52
                }
                ,
                {
                    PresetShapeType.WEDGERECTCALLOUT.ordinal(), 61
                }
                ,
                {
                    PresetShapeType.WEDGEROUNDRECTCALLOUT.ordinal(), 62
                }
                ,
                {
                    PresetShapeType.WEDGEELLIPSECALLOUT.ordinal(), 63
                }
                ,
                {
                    PresetShapeType.CLOUDCALLOUT.ordinal(), 106
                }
                ,
                {
                    PresetShapeType.CLOUD.ordinal(), 106
                }
                ,
                {
                    PresetShapeType.RIBBON.ordinal(), 107
                }
                ,
                {
                    PresetShapeType.RIBBON2.ordinal(), 108
                }
                ,
                {
                    PresetShapeType.ELLIPSERIBBON.ordinal(), 107
                }
                ,
                {
                    PresetShapeType.ELLIPSERIBBON2.ordinal(), 108
                }
                ,
                {
                    PresetShapeType.LEFTRIGHTRIBBON.ordinal(), 81
                }
                ,
                {
                    PresetShapeType.VERTICALSCROLL.ordinal(), 97
                }
                ,
                {
                    PresetShapeType.HORIZONTALSCROLL.ordinal(), 98
                }
                ,
                {
                    PresetShapeType.WAVE.ordinal(), 64
                }
                ,
                {
                    PresetShapeType.DOUBLEWAVE.ordinal(), 188
                }
                ,
                {
                    PresetShapeType.PLUS.ordinal(), 11
                }
                ,
                {
                    PresetShapeType.FLOWCHARTPROCESS.ordinal(), 109
                }
                ,
                {
                    PresetShapeType.FLOWCHARTDECISION.ordinal(), 110
                }
                ,
                {
                    PresetShapeType.FLOWCHARTINPUTOUTPUT.ordinal(), 111
                }
                ,
                {
                    PresetShapeType.FLOWCHARTPREDEFINEDPROCESS.ordinal(), 112
                }
                ,
                {
                    PresetShapeType.FLOWCHARTINTERNALSTORAGE.ordinal(), 113
                }
                ,
                {
                    PresetShapeType.FLOWCHARTDOCUMENT.ordinal(), 114
                }
                ,
                {
                    PresetShapeType.FLOWCHARTMULTIDOCUMENT.ordinal(), 115
                }
                ,
                {
                    PresetShapeType.FLOWCHARTTERMINATOR.ordinal(), 116
                }
                ,
                {
                    PresetShapeType.FLOWCHARTPREPARATION.ordinal(), 117
                }
                ,
                {
                    PresetShapeType.FLOWCHARTMANUALINPUT.ordinal(), 118
                }
                ,
                {
                    PresetShapeType.FLOWCHARTMANUALOPERATION.ordinal(), 119
                }
                ,
                {
                    PresetShapeType.FLOWCHARTCONNECTOR.ordinal(), 120
                }
                ,
                {
                    PresetShapeType.FLOWCHARTPUNCHEDCARD.ordinal(), 121
                }
                ,
                {
                    PresetShapeType.FLOWCHARTPUNCHEDTAPE.ordinal(), 122
                }
                ,
                {
                    PresetShapeType.FLOWCHARTSUMMINGJUNCTION.ordinal(), 123
                }
                ,
                {
                    PresetShapeType.FLOWCHARTOR.ordinal(), 124
                }
                ,
                {
                    PresetShapeType.FLOWCHARTCOLLATE.ordinal(), 125
                }
                ,
                {
                    PresetShapeType.FLOWCHARTSORT.ordinal(), 126
                }
                ,
                {
                    PresetShapeType.FLOWCHARTEXTRACT.ordinal(), 127
                }
                ,
                {
                    PresetShapeType.FLOWCHARTMERGE.ordinal(), 128
                }
                ,
                {
                    PresetShapeType.FLOWCHARTOFFLINESTORAGE.ordinal(), 129
                }
                ,
                {
                    PresetShapeType.FLOWCHARTONLINESTORAGE.ordinal(), 130
                }
                ,
                {
                    PresetShapeType.FLOWCHARTMAGNETICTAPE.ordinal(), 131
                }
                ,
                {
                    PresetShapeType.FLOWCHARTMAGNETICDISK.ordinal(), 132
                }
                ,
                {
                    PresetShapeType.FLOWCHARTMAGNETICDRUM.ordinal(), 133
                }
                ,
                {
                    PresetShapeType.FLOWCHARTDISPLAY.ordinal(), 134
                }
                ,
                {
                    PresetShapeType.FLOWCHARTDELAY.ordinal(), 135
                }
                ,
                {
                    PresetShapeType.FLOWCHARTALTERNATEPROCESS.ordinal(), 176
                }
                ,
                {
                    PresetShapeType.FLOWCHARTOFFPAGECONNECTOR.ordinal(), 177
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONBLANK.ordinal(), 189
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONHOME.ordinal(), 190
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONHELP.ordinal(), 191
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONINFORMATION.ordinal(), 192
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONFORWARDNEXT.ordinal(), 193
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONBACKPREVIOUS.ordinal(), 194
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONEND.ordinal(), 195
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONBEGINNING.ordinal(), 196
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONRETURN.ordinal(), 197
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONDOCUMENT.ordinal(), 198
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONSOUND.ordinal(), 199
                }
                ,
                {
                    PresetShapeType.ACTIONBUTTONMOVIE.ordinal(), 200
                }
                ,
                {
                    PresetShapeType.GEAR6.ordinal(), 3
                }
                ,
                {
                    PresetShapeType.GEAR9.ordinal(), 3
                }
                ,
                {
                    PresetShapeType.FUNNEL.ordinal(), 2
                }
                ,
                {
                    PresetShapeType.MATHPLUS.ordinal(), 11
                }
                ,
                {
                    PresetShapeType.MATHMINUS.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.MATHMULTIPLY.ordinal(), 11
                }
                ,
                {
                    PresetShapeType.MATHDIVIDE.ordinal(), 11
                }
                ,
                {
                    PresetShapeType.MATHEQUAL.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.MATHNOTEQUAL.ordinal(), 11
                }
                ,
                {
                    PresetShapeType.CORNERTABS.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.SQUARETABS.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.PLAQUETABS.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.CHARTX.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.CHARTSTAR.ordinal(), 1
                }
                ,
                {
                    PresetShapeType.CHARTPLUS.ordinal(), 1
                }
        };

    /**
     * Builds path data for a preset shape sized to bounds' width and height. The shape type's
     * adjust count sizes the PathDataSource, and adjust values from the shape's AdjustList are
     * copied only when the list reports that it was modified; otherwise none are copied.
     */
    public static PathData[] computeAdjustments(ShapeNode3 shape, RectF bounds) {
        PathDataSource pathDataSource = new PathDataSource(getAdjustCount(shape.getShapeType()));
        pathDataSource.setSize(bounds.width(), bounds.height());
        GraphEdge graphEdge2 = (GraphEdge) shape;
        if (graphEdge2 != null) {
            AdjustList adjustList = graphEdge2.getSource();
            if (adjustList != null && adjustList.isModified())
                switch (getAdjustCount(graphEdge2.getShapeType())) {
                    default:
                        for (int index = 0; index < 10; index++) {
                            if (adjustList.hasAdjust(index))
                                pathDataSource.setValue(index, adjustList.getAdjustValue(index));
                        }
                        break;
                    case 89:
                    case 91:
                    case 176:
                    case 189:
                    case 190:
                    case 191:
                    case 192:
                    case 193:
                    case 194:
                    case 195:
                    case 196:
                    case 197:
                    case 198:
                    case 199:
                    case 200:
                        break;
                    case 34:
                    case 38:
                        if (adjustList.hasAdjust(0))
                            pathDataSource.setValue(0, adjustList.getAdjustValue(0));
                        break;
                }
        }
        // Subpaths built from the count, the size and any copied values.
        return pathDataSource.getSubpaths();
    }

    private static int getAdjustCount(PresetShapeType shapeType) {
        // The ordinal indexes the table directly; see adjustCounts for the ordering rule this
        // needs.
        return adjustCounts[shapeType.ordinal()][1];
    }

    /**
     * getY and getRotation act as two mirror flags and getX as an angle in degrees. Both flags
     * nonzero mirror both axes, getY alone mirrors x, getRotation alone mirrors y, and neither
     * leaves the identity. Each mirror is about the bounds center: preTranslate by minus (left +
     * right), then scale by -1, maps x to left + right - x. Example: with left 0 and right 100, a
     * point at x 10 lands at 90.
     */
    public static Matrix buildFlipMatrix(ShapeNode3 shape, RectF bounds) {
        Matrix matrix = new Matrix();
        if (shape.getY() != 0.0F && shape.getRotation() != 0.0F) {
            matrix.setValues(new float[] { -1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 1.0F });
            matrix.preTranslate(-bounds.right - bounds.left, -bounds.top - bounds.bottom);
        } else if (shape.getY() != 0.0F) {
            matrix.setValues(new float[] { -1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F });
            matrix.preTranslate(-bounds.right - bounds.left, 0.0F);
        } else if (shape.getRotation() != 0.0F) {
            matrix.setValues(new float[] { 1.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 1.0F });
            matrix.preTranslate(0.0F, -bounds.top - bounds.bottom);
        }
        // postRotate applies after the mirror, so the shape is first mirrored in place and then
        // rotated by getX degrees about the same center.
        if (shape.getX() != 0.0F)
            matrix.postRotate(shape.getX(), bounds.centerX(), bounds.centerY());
        return matrix;
    }

    /**
     * Gives each command its type and the offset of its first coordinate value, which is the
     * running sum of the earlier commands' sizes. Example: types 0, 161, 163, 169 give offsets 0,
     * 2, 8 and 16. A type not listed in the switch consumes nothing, so the next command gets the
     * same offset, and an empty list yields an empty array.
     */
    public static PathCommand[] parsePathCommands(List<Short> types) {
        PathCommand[] commands = new PathCommand[types.size()];
        short offset = 0;
        for (int index = 0; index < types.size(); index++) {
            commands[index] = new PathCommand();
            commands[index].type = types.get(index).shortValue();
            commands[index].offset = offset;
            // number of coordinate values each command consumes
            int size;
            switch (types.get(index).shortValue()) {
                default:
                    size = 0;
                    break;
                case 0:
                case 64:
                case 167:
                case 168:
                    size = 2;
                    break;
                case 161:
                case 162:
                case 32:
                    size = 6;
                    break;
                case 163:
                case 164:
                case 165:
                case 166:
                    size = 8;
                    break;
                case 169:
                    size = 4;
                    break;
            }
            // The offset is held in a short and the cast wraps, so sizes adding up past 32767
            // produce negative offsets.
            offset = (short) (size + offset);
        }
        return commands;
    }
}
