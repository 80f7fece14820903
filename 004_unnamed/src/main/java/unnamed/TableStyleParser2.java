/*
 * Reads table-style parts from the shared XML reader: a shape fill into a ColorScheme, and a
 * tcTxStyle/tcStyle pair into a FormatSet. Both public methods store their new result in a static
 * field before filling it. The private helpers applyBorderFillRef, parseBorderLine and
 * parseBorderDash write border data into the static tableStyle, so they only work after
 * parseTableStyle has created it, and each later call replaces the instance they write to.
 * parseTableStyle walks tcTxStyle, then the tcBdr edges in left, right, top, bottom, insideH,
 * insideV order, then the cell fill, testing the current node before each step.
 */
package unnamed;

public final class TableStyleParser2 {
    /**
     * Rebuilt by each parseShapeFill call and returned to the caller; the class keeps a reference
     * to the last one built.
     */
    private static ColorScheme shapeFill;
    /**
     * The FormatSet under construction. parseTableStyle creates it and the border helpers change
     * it, so those helpers depend on that call having run first.
     */
    private static FormatSet tableStyle;

    /**
     * Handles either fill or fillRef, then an optional effectRef, then advances once more past the
     * enclosing element. A fill's contents become the start fill. A fillRef's idx becomes the
     * level index, and its color child is wrapped in a FillShape stored as the end fill.
     */
    public static ColorScheme parseShapeFill(LayoutContext context) {
        shapeFill = new ColorScheme();
        switch (context.reader.getNode().getNodeType()) {
            case A2006_FILL:
                context.reader.moveNextNode();
                Fill fill = FillFactory.readFill(context);
                shapeFill.setStartFill(fill);
                context.reader.moveNextNode();
                //end A_fill
                break;
            case A2006_FILLREF:
                Property fillRefIdx = context.reader.getNode()
                        .getProperty(OoxmlPropertyTag.PR_A2006_FILLREFF_IDX);
                if (!fillRefIdx.empty()) {
                    // The idx value is expected to be an Integer; any other type would throw
                    // ClassCastException.
                    shapeFill.setLevelIndex(((Integer) fillRefIdx.getValue())
                            .intValue());
                }
                context.reader.moveNextNode();
                Color2 color = ColorParser.parseColor(context);
                FillShape fillShape = new FillShape(color);
                shapeFill.setEndFill(fillShape);
                context.reader.moveNextNode();
                //end fillRef
                break;
            default:
                break;
        }

        switch (context.reader.getNode().getNodeType()) {
            case A2006_EFFECTREF:
                // effectRef is not read, only stepped past.
                context.reader.toParent();
                context.reader.moveNextNode();
                //end effectRef
                break;
            default:
                break;
        }

        // This final advance runs whichever children were present and leaves the reader after the
        // enclosing element.
        context.reader.moveNextNode();
        return shapeFill;
    }

    /**
     * Returns a new FormatSet on each call. The color from tcTxStyle becomes the FillFormat fill,
     * while the borders and fill from tcStyle go to the TextFormat. Either part may be absent, and
     * the final moveNextNode runs in every case.
     */
    public static FormatSet parseTableStyle(LayoutContext context) {
        tableStyle = new FormatSet();
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TCTXSTYLE) {
            context.reader.moveNextNode();

            // Font and fontRef are not read, only stepped past, so the color that follows becomes
            // the current node.
            switch (context.reader.getNode().getNodeType()) {
                case A2006_FONT:
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    //end FontCollections

                    break;

                case A2006_FONTREF:
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    //end fontRef
                    break;
                default:
                    break;
            }

            //parse color
            Color2 color = ColorParser.parseColor(context);
            // parseColor reads from the current node, and the result is wrapped in a FillShape for
            // the fill format.
            FillShape fillShape = new FillShape(color);
            tableStyle.getFillFormat().setFill(fillShape);

            // skip contents of extList
            skipExtLst(context);
            context.reader.moveNextNode();
            //end tcTxStyle
        }

        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TCSTYLE) {
            context.reader.moveNextNode();
            //begin tablestyle properties
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TCBDR) {
                // Each edge is optional but must appear in the order left, right, top, bottom,
                // insideH, insideV. Once the reader has passed an edge, the earlier edge checks
                // are not revisited.
                context.reader.moveNextNode();
                //begin border read
                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_LEFT) {
                    context.reader.moveNextNode();
                    //begin left border read
                    switch (context.reader.getNode().getNodeType()) {
                        // An edge holds either a full ln or an lnRef; either helper leaves the
                        // reader after that child.
                        case A2006_LN:
                            parseBorderLine(context, TableBorderEdge.left);
                            break;

                        case A2006_LNREF:
                            applyBorderFillRef(context, TableBorderEdge.left);
                            break;
                        default:
                            break;
                    }

                    context.reader.moveNextNode();
                    //end left border read
                }

                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_RIGHT) {
                    context.reader.moveNextNode();
                    //begin right border read
                    switch (context.reader.getNode().getNodeType()) {
                        case A2006_LN:
                            parseBorderLine(context, TableBorderEdge.right);
                            break;

                        case A2006_LNREF:
                            applyBorderFillRef(context, TableBorderEdge.right);
                            break;
                        default:
                            break;
                    }
                    context.reader.moveNextNode();
                    //end right border read
                }

                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TOP) {
                    context.reader.moveNextNode();
                    //begin top border read
                    switch (context.reader.getNode().getNodeType()) {
                        case A2006_LN:
                            parseBorderLine(context, TableBorderEdge.top);
                            break;

                        case A2006_LNREF:
                            applyBorderFillRef(context, TableBorderEdge.top);
                            break;

                        default:
                            break;
                    }

                    context.reader.moveNextNode();
                    //end top border read
                }

                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BOTTOM) {
                    context.reader.moveNextNode();
                    //begin bottom border read
                    switch (context.reader.getNode().getNodeType()) {
                        case A2006_LN:
                            parseBorderLine(context, TableBorderEdge.bottom);
                            break;

                        case A2006_LNREF:
                            applyBorderFillRef(context, TableBorderEdge.bottom);
                            break;
                        default:
                            break;
                    }

                    context.reader.moveNextNode();
                    //end bottom border read
                }

                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_INSIDEH) {
                    context.reader.moveNextNode();
                    //begin insideH border read
                    switch (context.reader.getNode().getNodeType()) {
                        case A2006_LN:
                            parseBorderLine(context, TableBorderEdge.insideH);
                            break;

                        case A2006_LNREF:
                            applyBorderFillRef(context, TableBorderEdge.insideH);
                            break;
                        default:
                            break;
                    }

                    context.reader.moveNextNode();
                    //end insideH border read
                }

                if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_INSIDEV) {
                    context.reader.moveNextNode();
                    //begin insideV border read
                    switch (context.reader.getNode().getNodeType()) {
                        case A2006_LN:
                            parseBorderLine(context, TableBorderEdge.insideV);
                            break;

                        case A2006_LNREF:
                            applyBorderFillRef(context, TableBorderEdge.insideV);
                            break;
                        default:
                            break;
                    }

                    context.reader.moveNextNode();
                    //end insideV border read
                }

                //tl2br and tr2bl not supported yet
                skipExtLst(context);
                // Advances past tcBdr once the edges and any extLst have been handled.
                context.reader.moveNextNode();
                //end border read
            }

            //begin fill read
            switch (context.reader.getNode().getNodeType()) {
                // A fill's contents are read by FillFactory. A fillRef contributes only its color
                // child, wrapped in a FillShape.
                case A2006_FILL:
                    context.reader.moveNextNode();
                    Fill fill = FillFactory.readFill(context);
                    tableStyle.getTextFormat().setFill(fill);
                    context.reader.moveNextNode();
                    //end fill read
                    break;

                case A2006_FILLREF:
                    context.reader.moveNextNode();
                    //begin fillref read
                    Color2 color = ColorParser.parseColor(context);
                    FillShape fillShape = new FillShape(color);
                    tableStyle.getTextFormat().setFill(fillShape);
                    context.reader.moveNextNode();
                    //end fillref
                    break;

                default:
                    break;
            }
            context.reader.moveNextNode();
            //end tcStyle
        }
        context.reader.moveNextNode();
        //end tstyle
        return tableStyle;
    }

    /**
     * Only a P2006 extLst node is skipped; for any other node the reader stays where it is.
     */
    private static void skipExtLst(LayoutContext context) {
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EXTLST) {
            context.reader.toParent();
            context.reader.moveNextNode();
            // end extLst
        }
    }

    /**
     * Handles lnRef for one edge: steps into its color child, wraps the parsed color in a
     * FillShape, stores it as the shape of that edge's border, then advances once more.
     */
    private static void applyBorderFillRef(LayoutContext context, TableBorderEdge edge) {
        context.reader.moveNextNode();
        //begin fillref
        Color2 color = ColorParser.parseColor(context);
        FillShape fillShape = new FillShape(color);
        switch (edge) {
            case left:
                tableStyle.getTextFormat().getLeftBorder().setShape(fillShape);
                break;
            case right:
                tableStyle.getTextFormat().getRightBorder().setShape(fillShape);
                break;
            case top:
                tableStyle.getTextFormat().getTopBorder().setShape(fillShape);
                break;
            case bottom:
                tableStyle.getTextFormat().getBottomBorder().setShape(fillShape);
                break;
            case insideH:
                tableStyle.getTextFormat().getInsideHBorder().setShape(fillShape);
                break;
            case insideV:
                tableStyle.getTextFormat().getInsideVBorder().setShape(fillShape);
                break;
            default:
                break;
        }
        context.reader.moveNextNode();
        //end fillref

    }

    /**
     * Reads an ln element for one edge. It takes the w attribute as the width, then an optional
     * fill and dash, then skips the join, head end, tail end and extLst in that order before
     * stepping past ln.
     */
    private static void parseBorderLine(LayoutContext context, TableBorderEdge edge) {
        //read a_ln properties
        Property width = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_LN_W);
        if (!width.empty()) {
            // The width is cast to Integer and then widened to float, so w=12700 becomes 12700.0f.
            float widthValue = ((Integer) width.getValue()).intValue();
            switch (edge) {
                case left:
                    tableStyle.getTextFormat().getLeftBorder().setWidth(widthValue);
                    break;
                case right:
                    tableStyle.getTextFormat().getRightBorder().setWidth(widthValue);
                    break;
                case top:
                    tableStyle.getTextFormat().getTopBorder().setWidth(widthValue);
                    break;
                case bottom:
                    tableStyle.getTextFormat().getBottomBorder().setWidth(widthValue);
                    break;
                case insideH:
                    tableStyle.getTextFormat().getInsideHBorder().setWidth(widthValue);
                    break;
                case insideV:
                    tableStyle.getTextFormat().getInsideVBorder().setWidth(widthValue);
                    break;
                default:
                    break;
            }
        }
        context.reader.moveNextNode();
        //begin border color fill
        Fill fill = FillFactory.readShapeFill(context);
        // Even with no fill, the dash is still read for the given edge, so the reader moves past
        // it.
        if (fill != null) {
            switch (edge) {
                case left:
                    tableStyle.getTextFormat().getLeftBorder().setShape(fill);
                    parseBorderDash(context, TableBorderEdge.left);
                    break;
                case right:
                    tableStyle.getTextFormat().getRightBorder().setShape(fill);
                    parseBorderDash(context, TableBorderEdge.right);
                    break;
                case top:
                    tableStyle.getTextFormat().getTopBorder().setShape(fill);
                    parseBorderDash(context, TableBorderEdge.top);
                    break;
                case bottom:
                    tableStyle.getTextFormat().getBottomBorder().setShape(fill);
                    parseBorderDash(context, TableBorderEdge.bottom);
                    break;
                case insideH:
                    tableStyle.getTextFormat().getInsideHBorder().setShape(fill);
                    parseBorderDash(context, TableBorderEdge.insideH);

                    //the insideH line is applied to insideV as well
                    tableStyle.getTextFormat().getInsideVBorder().setShape(fill);
                    // This second parseBorderDash works on whatever node the first call left
                    // current. insideV therefore only gets a dash style here when another dash
                    // element follows.
                    parseBorderDash(context, TableBorderEdge.insideV);
                    break;
                case insideV:
                    tableStyle.getTextFormat().getInsideVBorder().setShape(fill);
                    parseBorderDash(context, TableBorderEdge.insideV);
                    break;
                default:
                    break;
            }
        } else {
            parseBorderDash(context, edge);
        }
        // Line-join elements (round, bevel, miter) are skipped without being read.
        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ROUND ||
                context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BEVEL ||
                context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MITER) {
            context.reader.toParent();
            context.reader.moveNextNode();
            //end Miter / Round / Bevel
        }

        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_HEADEND) {
            context.reader.toParent();
            context.reader.moveNextNode();
            //end headEnd
        }

        if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TAILEND) {
            context.reader.toParent();
            context.reader.moveNextNode();
            //end tailEnd
        }

        skipExtLst(context);
        context.reader.moveNextNode();
        //end a_ln
    }

    /**
     * Reads prstDash into the edge's border style via LineDashStyle.fromTag, and skips custDash.
     * With any other current node nothing happens, so the reader only moves when a dash element is
     * present.
     */
    private static void parseBorderDash(LayoutContext context, TableBorderEdge edge) {
        switch (context.reader.getNode().getNodeType()) {
            case A2006_PRSTDASH:
                Property dashVal = context.reader.getNode()
                        .getProperty(OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL);
                if (!dashVal.empty()) {
                    String val = (String) dashVal.getValue();
                    switch (edge) {
                        case left:
                            tableStyle.getTextFormat().getLeftBorder().setStyle(LineDashStyle.fromTag(val));
                            break;
                        case right:
                            tableStyle.getTextFormat().getRightBorder().setStyle(LineDashStyle.fromTag(val));
                            break;
                        case top:
                            tableStyle.getTextFormat().getTopBorder().setStyle(LineDashStyle.fromTag(val));
                            break;
                        case bottom:
                            tableStyle.getTextFormat().getBottomBorder().setStyle(LineDashStyle.fromTag(val));
                            break;
                        case insideH:
                            tableStyle.getTextFormat().getInsideHBorder().setStyle(LineDashStyle.fromTag(val));
                            break;
                        case insideV:
                            tableStyle.getTextFormat().getInsideVBorder().setStyle(LineDashStyle.fromTag(val));
                            break;
                        default:
                            break;
                    }
                }
                context.reader.toParent();
                context.reader.moveNextNode();
                //end set proper ln dash preset
                break;
            case A2006_CUSTDASH:
                context.reader.toParent();
                context.reader.moveNextNode();
                //end custDash
                break;
            default:
                break;
        }
    }


}
