/*
 * Reads an OOXML spPr element from the reader in LayoutContext and keeps the shape's transform,
 * geometry, fill and line. Parsing is forward only: each step checks the current node type,
 * consumes its element by moving the reader, and leaves the reader on what follows. So
 * readProperties must visit xfrm, geometry, fill, ln, effects, 3D and extension elements in that
 * order. A supplied line format is only updated with values present in the markup. Getters turn
 * unset values into defaults, and a null line or geometry is created on demand.
 */
package unnamed;

public class ShapeProperties2
{
    /**
     * Consumes a bevel, miter or round join element with two reader moves; the join kind is not
     * stored, and any other node leaves the reader where it is.
     */
    private static void applyLineJoin(LayoutContext context)
    {
        Node2 joinNode = context.reader.getNode();

        switch(joinNode.getNodeType())
        {
            case A2006_BEVEL:
                if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BEVEL)
                {
                    context.reader.moveNextNode();
                    context.reader.moveNextNode();
                }
                break;

            case A2006_MITER:
                if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MITER)
                {
                    context.reader.moveNextNode();
                    context.reader.moveNextNode();
                }
                break;

            case A2006_ROUND:
                if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ROUND)
                {
                    context.reader.moveNextNode();
                    context.reader.moveNextNode();
                }
                break;
        }
    }

    /**
     * Returns null without moving when the current node is not headEnd; otherwise builds a
     * LineEnd, sets only the attributes present, and advances past the element.
     */
    private static LineEnd readHeadEnd(LayoutContext context)
    {
        LineEnd arrowHead;

        if(context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_HEADEND)
            arrowHead = null;
        else
        {
            Node2 headNode = context.reader.getNode();

            // The len attribute is parsed with parseArrowLength into setWidth, and the w attribute
            // with parseArrowWidth into setLength.
            Property lengthProp = headNode.getProperty(OoxmlPropertyTag.PR_A2006_HEADEND_W);
            Property widthProp = headNode.getProperty(OoxmlPropertyTag.PR_A2006_HEADEND_LEN);
            Property headProp = headNode.getProperty(OoxmlPropertyTag.PR_A2006_HEADEND_TYPE);

            arrowHead = new LineEnd();

            if(!widthProp.empty())
                arrowHead.setWidth(parseArrowLength((String)widthProp.getValue()));

            if(!headProp.empty())
                arrowHead.setType(parseArrowType((String)headProp.getValue()));

            if(!lengthProp.empty())
                arrowHead.setLength(parseArrowWidth((String)lengthProp.getValue()));

            context.reader.moveNextNode();
            context.reader.moveNextNode();
        }

        return arrowHead;
    }

    /**
     * Same steps as readHeadEnd but for tailEnd, so a missing tail yields null and leaves the
     * reader in place.
     */
    private static LineEnd readTailEnd(LayoutContext context)
    {
        LineEnd arrowHead;

        if(context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_TAILEND)
            arrowHead = null;
        else
        {
            Node2 tailNode = context.reader.getNode();

            Property widthProp = tailNode.getProperty(OoxmlPropertyTag.PR_A2006_TAILEND_W);
            Property lengthProp = tailNode.getProperty(OoxmlPropertyTag.PR_A2006_TAILEND_LEN);
            Property arrowProp = tailNode.getProperty(OoxmlPropertyTag.PR_A2006_TAILEND_TYPE);

            arrowHead = new LineEnd();

            // As for the head, len feeds setWidth and w feeds setLength.
            if(!lengthProp.empty())
                arrowHead.setWidth(parseArrowLength((String)lengthProp.getValue()));

            if(!arrowProp.empty())
                arrowHead.setType(parseArrowType((String)arrowProp.getValue()));

            if(!widthProp.empty())
                arrowHead.setLength(parseArrowWidth((String)widthProp.getValue()));

            context.reader.moveNextNode();
            context.reader.moveNextNode();
        }

        return arrowHead;
    }

    /**
     * Maps the type attribute to a LineEnd type; unknown values fall back to TYPE_ARROW, and
     * triangle gives TYPE_OPEN.
     */
    private static int parseArrowType(String type)
    {
        int arrowType = LineEnd.TYPE_ARROW;

        if(type.equals("none"))
            arrowType = LineEnd.TYPE_NONE;
        else if(type.equals("triangle"))
            arrowType =  LineEnd.TYPE_OPEN;
        else if(type.equals("stealth"))
            arrowType =  LineEnd.TYPE_STEALTH;
        else if(type.equals("diamond"))
            arrowType =  LineEnd.TYPE_DIAMOND;
        else if(type.equals("oval"))
            arrowType =  LineEnd.TYPE_OVAL;
        else if(type.equals("arrow"))
            arrowType =  LineEnd.TYPE_ARROW;

        return arrowType;
    }

    /**
     * Maps lg, med and sm to a LineEnd size constant; any other text keeps SIZE_EXTRA_LARGE.
     */
    private static int parseArrowLength(String size)
    {
        int arrowSize = LineEnd.SIZE_EXTRA_LARGE;

        if(size.equals("lg"))
            arrowSize =  LineEnd.SIZE_SMALL;
        else if(size.equals("med"))
            arrowSize =  LineEnd.SIZE_MEDIUM;
        else if(size.equals("sm"))
            arrowSize =  LineEnd.SIZE_NONE;

        return arrowSize;
    }

    /**
     * Maps lg, med and sm to a LineEnd length constant; any other text keeps LENGTH_LARGE.
     */
    private static int parseArrowWidth(String length)
    {
        int arrowLength = LineEnd.LENGTH_LARGE;

        if(length.equals("lg"))
            arrowLength = LineEnd.LENGTH_SMALL;
        else if(length.equals("med"))
            arrowLength = LineEnd.LENGTH_MEDIUM;
        else if(length.equals("sm"))
            arrowLength = LineEnd.LENGTH_NONE;

        return arrowLength;
    }

    /**
     * Does nothing, not even moving the reader, unless the current node is spPr. The final
     * moveNextNode below matches the move into spPr at the start.
     */
    public static void readProperties(LayoutContext context, ShapeProperties2 properties)
    {
        if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_SPPR)
        {
            // Steps into spPr so the optional children can be tested in schema order.
            context.reader.moveNextNode();

            if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_XFRM) // CT_Transform2D
            {
                Node2 xfrmNode = context.reader.getNode();
                Property rotation = xfrmNode.getProperty(OoxmlPropertyTag.PR_A2006_XFRM_ROT);
                Property horizFlip = xfrmNode.getProperty(OoxmlPropertyTag.PR_A2006_XFRM_FLIPH);
                Property vertFlip = xfrmNode.getProperty(OoxmlPropertyTag.PR_A2006_XFRM_FLIPV);

                // A missing rot, flipH or flipV attribute stores Integer.MIN_VALUE, which the
                // getters report as 0.
                properties.rotation = rotation.empty() ? Integer.MIN_VALUE : (Integer)rotation.getValue();
                properties.flipHorizontal = horizFlip.empty() ? Integer.MIN_VALUE : (Integer)horizFlip.getValue();
                properties.flipVertical = vertFlip.empty() ? Integer.MIN_VALUE : (Integer)vertFlip.getValue();

                context.reader.moveNextNode();

                // Offset and extent are skipped; each is consumed with two moves when present.
                if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_OFF)
                {
                    context.reader.moveNextNode();
                    context.reader.moveNextNode();
                }

                if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXT)
                {
                    context.reader.moveNextNode();
                    context.reader.moveNextNode();
                }

                // One more move leaves the xfrm element.
                context.reader.moveNextNode();
            }

            Node2 geometryNode = context.reader.getNode();

            // Geometry is read only for custGeom or prstGeom; otherwise geometry keeps its
            // previous value.
            if(geometryNode.getNodeType() == OfficeXmlElement.A2006_CUSTGEOM ||
                    geometryNode.getNodeType() == OfficeXmlElement.A2006_PRSTGEOM)
            {
                properties.geometry = GeometryFactory.readGeometry(context);
            }

            // readFill is called whether or not a fill element is present, and its result replaces
            // any earlier fill.
            properties.fill = FillFactory.readFill(context);

            if(properties.line == null)
            {
                // No LineFormat properties object was passed in, so we should
                // construct one from the data.

                Node2 lineNode = context.reader.getNode();

                // A ln, lnL, lnR, lnT or lnB node produces a LineFormat2; any other node gives
                // null, so line stays null until getLine creates a default.
                LineFormat2 format;

                switch(lineNode.getNodeType())
                {
                    case A2006_LN:
                    case A2006_LNL:
                    case A2006_LNR:
                    case A2006_LNT:
                    case A2006_LNB:
                    {
                        Property lineWidth = lineNode.getProperty(OoxmlPropertyTag.PR_A2006_LN_W);

                        // Default width in EMU when none is given.
                        int width = lineWidth.empty() ? 9525 : (Integer)lineWidth.getValue();

                        // Moves into the line element; its fill, dash, join, head and tail
                        // children are read in that order.
                        context.reader.moveNextNode();

                        Fill lineFill = FillFactory.readShapeFill(context);

                        Node2 dashNode = context.reader.getNode();

                        LineDashStyle lineStyle;

                        switch(dashNode.getNodeType())
                        {
                            case A2006_PRSTDASH:
                            {
                                Property dashVal = context.reader.getNode()
                                                                  .getProperty(OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL);
                                context.reader.moveNextNode();
                                context.reader.moveNextNode();

                                // A prstDash without a val attribute counts as solid.
                                lineStyle = dashVal.empty() ? LineDashStyle.LineStyle_Solid : (LineDashStyle)dashVal.getValue();
                                break;
                            }

                            // custDash is consumed but has no break, so it falls into default and
                            // becomes solid. Any other node is left for the join and end readers.
                            case A2006_CUSTDASH:
                            {
                                // TODO: Implement this.

                                context.reader.moveNextNode();
                                context.reader.moveNextNode();
                            }

                            default:
                                lineStyle = LineDashStyle.LineStyle_Solid;
                        }

                        applyLineJoin(context);
                        LineEnd head = readHeadEnd(context);
                        LineEnd tail = readTailEnd(context);

                        // Returns to the line element's level and moves on, so the checks below
                        // start after the line.
                        context.reader.toParent();
                        context.reader.moveNextNode();

                        // Width choice: no fill gives a white line of width 1, and a FillShape
                        // that is Fill.WHITE itself gives its color at width 1. Any other
                        // FillShape gives its color at the read width, such as 9525 when w is
                        // absent. Other fill kinds use the default color at that width.
                        if(lineFill == null)
                            format = new LineFormat2(Fill.WHITE, 1.0f);
                        else if (lineFill instanceof FillShape)
                        {
                            if(lineFill == Fill.WHITE)
                                format = new LineFormat2(((FillShape)lineFill).getColor(), 1.0f);
                            else
                                format = new LineFormat2(((FillShape)lineFill).getColor(), width);
                        }
                        else
                            format = new LineFormat2(Color2.defaultColor(), width);

                        format.setStyle(lineStyle);
                        format.setHeadEnd(head);
                        format.setTailEnd(tail);

                        break;
                    }

                    default:
                        format = null;
                }

                // And assign it.

                properties.line = format;
            }
            else
            {
                // A LineFormat properties object was passed in, so we should
                // just apply data from the part.

                LineFormat2 format = properties.line;

                // The supplied format keeps every value the markup leaves out, and a non-line node
                // changes nothing here.
                Node2 lineNode = context.reader.getNode();

                switch(lineNode.getNodeType())
                {
                    case A2006_LN:
                    case A2006_LNL:
                    case A2006_LNR:
                    case A2006_LNT:
                    case A2006_LNB:
                    {
                        Property width = lineNode.getProperty(OoxmlPropertyTag.PR_A2006_LN_W);

                        if(!width.empty())
                            format.setWidth((Integer)width.getValue());

                        context.reader.moveNextNode();

                        Fill lineFill = FillFactory.readShapeFill(context);

                        Node2 dashNode = context.reader.getNode();

                        // A null style means none was read, so the existing style stays; custDash
                        // sets solid, and any other node leaves it null.
                        LineDashStyle lineStyle = null;

                        switch(dashNode.getNodeType())
                        {
                            case A2006_PRSTDASH:
                            {
                                Property dashVal = context.reader.getNode()
                                                                  .getProperty(OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL);
                                context.reader.moveNextNode();
                                context.reader.moveNextNode();

                                if(!dashVal.empty())
                                    lineStyle = (LineDashStyle)dashVal.getValue();

                                break;
                            }

                            case A2006_CUSTDASH:
                            {
                                // TODO: Implement this.

                                context.reader.moveNextNode();
                                context.reader.moveNextNode();

                                lineStyle = LineDashStyle.LineStyle_Solid;
                            }
                        }

                        if(lineStyle != null)
                            format.setStyle(lineStyle);

                        applyLineJoin(context);
                        LineEnd head = readHeadEnd(context);
                        LineEnd tail = readTailEnd(context);

                        context.reader.toParent();
                        context.reader.moveNextNode();

                        // Color comes only from a FillShape; other or missing fills keep the
                        // current color.
                        if(lineFill != null && lineFill instanceof FillShape)
                        {
                            Color2 lineColor = ((FillShape)lineFill).getColor();
                            format.setColor(lineColor);
                        }

                        // Head and tail are passed even when absent, as null, so ends already set
                        // on the supplied format are replaced by whatever the markup gives.
                        format.setHeadEnd(head);
                        format.setTailEnd(tail);
                    }
                }
            }

            // Effects, 3D data and extensions are skipped.

            Node2 formatNode = context.reader.getNode();

            // Each optional trailing element is tested once, in schema order, and passed by
            // toParent followed by moveNextNode.
            switch (formatNode.getNodeType())
            {
                case A2006_EFFECTLST:
                case A2006_EFFECTDAG:
                {
                    context.reader.toParent();
                    context.reader.moveNextNode();
                    break;
                }
                default:
                    break;
            }

            if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SCENE3D)
            {
                context.reader.toParent();
                context.reader.moveNextNode();
            }

            if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SP3D)
            {
                context.reader.toParent();
                context.reader.moveNextNode();
            }

            if(context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXTLST)
            {
                // TODO: Parse this.

                context.reader.toParent();
                context.reader.moveNextNode();
            }

            context.reader.moveNextNode();
        }
    }

    /**
     * Rotation is kept in 60000ths of a degree, so 5400000 reads as 90; integer division drops
     * fractions, and an unset rotation reads as 0.
     */
    public final int getRotation()
    {
        return Integer.MIN_VALUE == rotation ? 0 : (int)(rotation / 60000);
    }

    public final Fill getFill()
    {
        return fill;
    }

    /**
     * Never returns null: a missing line is replaced, and stored, by a white zero-width format.
     */
    public final LineFormat2 getLine()
    {
        if(line == null)
            this.line = new LineFormat2(Fill.WHITE, 0.0f);

        return line;
    }

    /**
     * Creates and keeps an empty ShapeNode3 when no geometry was read.
     */
    public final ShapeNode3 getGeometry()
    {
        if(geometry == null)
            this.geometry = new ShapeNode3();

        return geometry;
    }

    /**
     * Flip values are returned as read, with an unset flip reported as 0.
     */
    public final int getFlipHorizontal()
    {
        return Integer.MIN_VALUE == flipHorizontal ? 0 : flipHorizontal;
    }

    public final int getFlipVertical()
    {
        return Integer.MIN_VALUE == flipVertical ? 0 : flipVertical;
    }

    public final void setLine(LineFormat2 line)
    {
        this.line = line;
    }

    public final void setGeometry(ShapeNode3 geometry)
    {
        this.geometry = geometry;
    }

    public final void setFill(Fill fill)
    {
        this.fill = fill;
    }

    protected LineFormat2 line;
    protected ShapeNode3 geometry;
    /**
     * Integer.MIN_VALUE marks a transform attribute that was never read.
     */
    protected int rotation = Integer.MIN_VALUE;
    protected int flipHorizontal = Integer.MIN_VALUE;
    protected int flipVertical = Integer.MIN_VALUE;
    protected Fill fill = null;
    protected FloatRectangle bounds = null;
}
