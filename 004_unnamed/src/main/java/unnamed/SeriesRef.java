package unnamed;

import java.util.ArrayList;

/// Chart series reference (category, value, etc.)
public class SeriesRef {

    /**
     * Null until a numRef or strRef is parsed; when both appear, STRREF wins because it is read
     * later.
     */
    protected RefKind kind;
    /**
     * Count declared by c:ptCount; it is never checked against how many points were read.
     */
    public int ptCount = 0;
    public ArrayList<String> points = null;

    /**
     * Expects the reader on the series element. Children are checked in the fixed order
     * multiLvlStrRef, numRef, numLit, strRef, strLit; a missing one only trips an assertion, when
     * enabled, and parsing goes on from the same node. Only numRef and strRef contents are kept;
     * the rest are skipped.
     */
    public static void parse(LayoutContext context, SeriesRef series) {
        context.reader.next(); // w:ser, c:cat, c:val
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_MULTILVLSTRREF) {
            assert false;
        } else {
            context.reader.skip();
            context.reader.next(); // w:numRef, w:numLit
        }
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_NUMREF) {
            assert false;
        } else {
            series.kind = RefKind.NUMREF;
            context.reader.next(); // c:f, c:numCache
            SeriesRef.parseFormula(context);
            SeriesRef.parseNumCache(context, series);
            context.reader.next(); // multiLvlStrRef, numRef
        }
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_NUMLIT) {
            assert false;
        } else {
            context.reader.skip();
            context.reader.next(); // strRef, numLit
        }
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_STRREF) {
            assert false;
        } else {
            series.kind = RefKind.STRREF;
            context.reader.next(); // c:f, c:strCache
            SeriesRef.parseFormula(context);
            SeriesRef.parseStrCache(context, series);
            context.reader.next(); // multiLvlStrRef, strLit
        }
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_STRLIT) {
            assert false;
        } else {
            context.reader.skip();
            context.reader.next(); // strLit
        }
        context.reader.next(); // w:ser, c:cat, c:val
    }

    private static void parseNumCache(LayoutContext context, SeriesRef series) {
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_NUMCACHE) {
            assert false;
        } else {
            context.reader.next(); // fmtCode, ptCount, pt
            if(context.reader.current().getNodeType() == OfficeXmlElement.C2006_FORMATCODE) {
                context.reader.skip();
                context.reader.next(); // ptCount, pt
            }
            if(context.reader.current().getNodeType() == OfficeXmlElement.C2006_PTCOUNT) {
                Property prop = context.reader.current().getProperty(OoxmlPropertyTag.PR_C2006_PTCOUNT_VAL);
                if(!prop.empty()) {
                    series.ptCount = (Integer)prop.getValue();
                    // A ptCount with a value replaces the list, so points from an earlier numCache
                    // are dropped when a strCache follows.
                    series.points = new ArrayList();
                }
                context.reader.skip();
                context.reader.next(); // pt
            }
            // Each c:pt is assumed to hold exactly one c:v with a text node; the three next()
            // calls after the text must match that shape.
            while(context.reader.current().getNodeType() == OfficeXmlElement.C2006_PT) {
                Property prop = context.reader.current().getProperty(OoxmlPropertyTag.PR_C2006_PT_IDX);
                context.reader.next(); // v
                context.reader.next(); // data
                String text = ((TextNode)context.reader.current()).getText();
                
                int index = (Integer)prop.getValue();
                SeriesRef.addPoint(series, index, text);
                
                context.reader.next(); // v
                context.reader.next(); // pt
                context.reader.next(); // pt, c:numCache
            }
            context.reader.next(); // c:numRef
        }
    }

    private static void parseStrCache(LayoutContext context, SeriesRef series) {
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_STRCACHE) {
            assert false;
        } else {
            context.reader.next(); // ptCount, pt
            if(context.reader.current().getNodeType() == OfficeXmlElement.C2006_PTCOUNT) {
                Property prop = context.reader.current().getProperty(OoxmlPropertyTag.PR_C2006_PTCOUNT_VAL);
                if(!prop.empty()) {
                    series.ptCount = (Integer)prop.getValue();
                    series.points = new ArrayList();
                }
                context.reader.skip();
                context.reader.next(); // pt
            }
            while(context.reader.current().getNodeType() == OfficeXmlElement.C2006_PT) {
                Property prop = context.reader.current().getProperty(OoxmlPropertyTag.PR_C2006_PT_IDX);
                context.reader.next(); // v
                context.reader.next(); // data
                String text = ((TextNode)context.reader.current()).getText();
                
                int index = (Integer)prop.getValue();
                SeriesRef.addPoint(series, index, text);
                
                context.reader.next(); // v
                context.reader.next(); // pt
                context.reader.next(); // pt, c:strCache
            }
            context.reader.next(); // c:strRef
        }
    }

    /**
     * Points go to position idx when 0 <= idx <= size, shifting later ones; any other idx appends.
     * With idx 0, 2, 3 the list is [p0, p2, p3], so list position and idx part ways once idx has
     * gaps.
     */
    private static void addPoint(SeriesRef series, int index, String text) {
        if(series.points == null) {
            series.points = new ArrayList();
        }
        if(index >= 0 && index <= series.points.size()) {
            series.points.add(index, text);
        } else {
            series.points.add(text);
        }
    }

    /**
     * The formula text is skipped and not kept.
     */
    private static void parseFormula(LayoutContext context) {
        if(context.reader.current().getNodeType() != OfficeXmlElement.C2006_F) {
            assert false;
        } else {
            context.reader.skip();
            context.reader.next(); // numCache, ptCount
        }
    }
}
