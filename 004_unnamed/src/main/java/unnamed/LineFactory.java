/*
 * Reads a line element (ln, lnL, lnR, lnT or lnB) at the reader's current position into a
 * LineFormat2 that holds color, width, dash style and optional head and tail ends. readLine walks
 * the children in a fixed order: fill, dash, join, headEnd, tailEnd. It then leaves the reader
 * after the line element. The fill comes from FillFactory.readShapeFill, and three private helpers
 * turn arrow attribute strings into LineEnd constants.
 */
package unnamed;

public class LineFactory {
    /*
    ln, lnL, lnR, lnT, lnB - fill
                             dash (prstDash, custDash)
                             join (round, bevel and miter)
                             headEnd (w, len, type)
                             tailEnd (w, len, type)
    */          
    
    public static LineFormat2 readLine(LayoutContext context) {
        final Node2 node = context.reader.getNode();
        
        // Stays null, and the reader does not move, unless the node is one of the five line
        // element types.
        LineFormat2 result = null;
        LineDashStyle dashStyle;
        int lineWidth;
        Fill fill;
        LineEnd headEnd;
        LineEnd tailEnd;

        headEnd = null;
        tailEnd = null;
            
        final OfficeXmlElement type = node.getNodeType();
        
        if (type == OfficeXmlElement.A2006_LN ||
            type == OfficeXmlElement.A2006_LNL ||
            type == OfficeXmlElement.A2006_LNR ||
            type == OfficeXmlElement.A2006_LNT ||
            type == OfficeXmlElement.A2006_LNB) {
            Property property;
            
            property = node.getProperty(OoxmlPropertyTag.PR_A2006_LN_W);
            
            // A missing w falls back to 9525, and the value is kept in the attribute's own units.
            lineWidth = (property.empty()) ? 9525 : (Integer)property.getValue();
            
            // The w attribute is read before this move leaves the line node.
            context.reader.moveNextNode(); // ln
            
            // Returns null and leaves the reader in place when the first child is not a no, solid,
            // gradient or pattern fill, so the dash test below sees that same child.
            fill = FillFactory.readShapeFill(context);
            
            // prstDash without val gives Solid, custDash is skipped and also gives Solid, and no
            // dash element at all gives None.
            switch (context.reader.getNode().getNodeType()) {
                case A2006_PRSTDASH: {
                    Node2 child;
                    Property p;
                    
                    child = context.reader.getNode();
                    
                    p = child.getProperty(OoxmlPropertyTag.PR_A2006_PRSTDASH_VAL);
                    
                    context.reader.moveNextNode(); // prstDash
                    context.reader.moveNextNode(); // end prstDash
                    
                    // val is cast directly to LineDashStyle, so the property is expected to hold
                    // that enum value already.
                    dashStyle = (p.empty()) ? LineDashStyle.LineStyle_Solid : (LineDashStyle)p.getValue();
                } break;
                    
                case A2006_CUSTDASH: {
                    context.reader.moveNextNode(); // custDash
                    context.reader.moveNextNode(); // end custDash

                    dashStyle = LineDashStyle.LineStyle_Solid; 
                } break;

                default: {
                    dashStyle = LineDashStyle.LineStyle_None;
                } break;
            }
            
            
            // A join element, when present, is stepped over and its kind is not stored.
            switch (context.reader.getNode().getNodeType()) {
                case A2006_ROUND: {
                    if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_ROUND) {
                        context.reader.moveNextNode(); // round
                        context.reader.moveNextNode(); // end round
                    }
                } break;

                case A2006_BEVEL: {
                    if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_BEVEL) {
                        context.reader.moveNextNode(); // bevel
                        context.reader.moveNextNode(); // end bevel
                    }
                } break;

                case A2006_MITER: {
                    if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_MITER) {
                        context.reader.moveNextNode(); // miter
                        context.reader.moveNextNode(); // end miter
                    }
                } break;
            }
            
            // When headEnd is absent nothing is read and headEnd stays null.
            if (context.reader.getNode().getNodeType() != OfficeXmlElement.A2006_HEADEND) {
            }
            else {
                Node2 child;
                Property w;
                Property len;
                Property vtype;
                
                child = context.reader.getNode();
                
                w = child.getProperty(OoxmlPropertyTag.PR_A2006_HEADEND_W);
                len = child.getProperty(OoxmlPropertyTag.PR_A2006_HEADEND_LEN);
                vtype = child.getProperty(OoxmlPropertyTag.PR_A2006_HEADEND_TYPE);
                
                headEnd = new LineEnd();
                
                // Only the attributes that are present are applied, and the LineEnd keeps its own
                // defaults for the rest. len goes through toArrowLength to setWidth, and w goes
                // through toArrowWidth to setLength.
                if (!len.empty())
                    headEnd.setWidth(toArrowLength((String)len.getValue()));
                
                if (!vtype.empty())
                    headEnd.setType(toArrowType((String)vtype.getValue()));
                
                if (!w.empty())
                    headEnd.setLength(toArrowWidth((String)w.getValue()));

                context.reader.moveNextNode(); // headEnd
                context.reader.moveNextNode(); // end headEnd
            }
            
            if (context.reader.getNode().getNodeType() == OfficeXmlElement.A2006_TAILEND) {
                Node2 child;
                Property w;
                Property len;
                Property vtype;
                
                child = context.reader.getNode();
                
                w = child.getProperty(OoxmlPropertyTag.PR_A2006_TAILEND_W);
                len = child.getProperty(OoxmlPropertyTag.PR_A2006_TAILEND_LEN);
                vtype = child.getProperty(OoxmlPropertyTag.PR_A2006_TAILEND_TYPE);
                
                // Built the same way as headEnd, from the tailEnd attributes.
                tailEnd = new LineEnd();
                
                if (!len.empty())
                    tailEnd.setWidth(toArrowLength((String)len.getValue()));
                
                if (!vtype.empty())
                    tailEnd.setType(toArrowType((String)vtype.getValue()));
                
                if (!w.empty())
                    tailEnd.setLength(toArrowWidth((String)w.getValue()));
                    
                context.reader.moveNextNode(); // tailEnd
                context.reader.moveNextNode(); // end tailEnd
            }
               
            // The parent step followed by the move passes the end of the line element from
            // wherever the children left the reader.
            context.reader.toParent();
            context.reader.moveNextNode(); // end ln
            
            // A missing fill gives white at width 1, the shared noFill instance gives its color at
            // width 1, a solid fill gives its color at lineWidth, and any other fill gives the
            // default color at lineWidth. For example, a solid fill on a line without w gets width
            // 9525.
            if (fill == null) {
                result = new LineFormat2(Fill.WHITE, 1f);
            }
            else if (fill instanceof FillShape) {
                // An identity check, so only the exact Fill.WHITE object returned for noFill takes
                // this branch.
                if (fill == Fill.WHITE)
                    result = new LineFormat2(((FillShape)fill).getColor(), 1f);
                else
                    result = new LineFormat2(((FillShape)fill).getColor(), lineWidth);
            }
            else {
                result = new LineFormat2(Color2.defaultColor(), lineWidth);
            }

            result.setStyle(dashStyle);
            
            result.setHeadEnd(headEnd);
            result.setTailEnd(tailEnd);
        }
        
        return result;
    }
    
    /**
     * Unknown strings fall back to TYPE_ARROW, the same result as "arrow", while "triangle" maps
     * to TYPE_OPEN.
     */
    private static int toArrowType(String value) {
        int result = LineEnd.TYPE_ARROW;
        
        if (value.equals("none"))
            result = LineEnd.TYPE_NONE;
        else if (value.equals("triangle"))
            result = LineEnd.TYPE_OPEN;
        else if (value.equals("stealth"))
            result = LineEnd.TYPE_STEALTH;
        else if (value.equals("diamond"))
            result = LineEnd.TYPE_DIAMOND;
        else if (value.equals("oval"))
            result = LineEnd.TYPE_OVAL;
        else if (value.equals("arrow"))
            result = LineEnd.TYPE_ARROW;
        
        return result;
    }

    /**
     * Any string other than lg, med or sm falls back to SIZE_EXTRA_LARGE. Callers only pass values
     * of non-empty properties.
     */
    private static int toArrowLength(String value) {
        int result = LineEnd.SIZE_EXTRA_LARGE;
        
        if (value.equals("lg"))
            result = LineEnd.SIZE_SMALL;
        else if (value.equals("med"))
            result = LineEnd.SIZE_MEDIUM;
        else if (value.equals("sm"))
            result = LineEnd.SIZE_NONE;
        
        return result;
    }

    /**
     * Any string other than lg, med or sm falls back to LENGTH_LARGE, and "sm" maps to
     * LENGTH_NONE.
     */
    private static int toArrowWidth(String value) {
        int result = LineEnd.LENGTH_LARGE;
        
        if (value.equals("lg"))
            result = LineEnd.LENGTH_SMALL;
        else if (value.equals("med"))
            result = LineEnd.LENGTH_MEDIUM;
        else if (value.equals("sm"))
            result = LineEnd.LENGTH_NONE;
        
        return result;
    }
}
