/*
 * Reads a chart data reference, such as categories or values, into a kind and a list of point
 * texts by walking a shared reader cursor. parse tests the five reference forms in a fixed order.
 * Only c:numRef and c:strRef are read: each one skips its c:f formula through parseFormula and
 * then reads its cache, while c:multiLvlStrRef, c:numLit and c:strLit are stepped over. Both cache
 * readers store each point's c:v text through addPoint, which places the point by its idx
 * attribute, so numbers are kept as the text they were written with.
 */
package unnamed;

import java.util.ArrayList;

/// Chart series reference (category, value, etc.)
public class SeriesRef {

    /**
     * Stays null unless a c:numRef or c:strRef was read; the skipped forms never set it.
     */
    protected RefKind kind;
    /**
     * Taken from c:ptCount; points can end up shorter or longer than this, because addPoint sizes
     * the list by idx.
     */
    public int ptCount = 0;
    /**
     * Null until a cache with c:ptCount, or a first point, creates it.
     */
    public ArrayList<String> points = null;

    /**
     * The first step enters the reference container. A mismatch at any test fails an assertion
     * when assertions are enabled, and otherwise leaves the cursor for the next test, so an absent
     * form is passed over.
     */
    public static void parse(LayoutContext context, SeriesRef series) {
        context.reader.moveNextNode(); // w:ser, c:cat, c:val
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MULTILVLSTRREF) {
            assert false;
        } else {
            context.reader.toParent();
            context.reader.moveNextNode(); // w:numRef, w:numLit
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_NUMREF) {
            assert false;
        } else {
            // kind is set before the cache is read, so it holds NUMREF even when no c:numCache
            // follows.
            series.kind = RefKind.NUMREF;
            context.reader.moveNextNode(); // c:f, c:numCache
            SeriesRef.parseFormula(context);
            SeriesRef.parseNumCache(context, series);
            context.reader.moveNextNode(); // multiLvlStrRef, numRef
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_NUMLIT) {
            assert false;
        } else {
            context.reader.toParent();
            context.reader.moveNextNode(); // strRef, numLit
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_STRREF) {
            assert false;
        } else {
            series.kind = RefKind.STRREF;
            context.reader.moveNextNode(); // c:f, c:strCache
            SeriesRef.parseFormula(context);
            SeriesRef.parseStrCache(context, series);
            context.reader.moveNextNode(); // multiLvlStrRef, strLit
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_STRLIT) {
            assert false;
        } else {
            context.reader.toParent();
            context.reader.moveNextNode(); // strLit
        }
        context.reader.moveNextNode(); // w:ser, c:cat, c:val
    }

    private static void parseNumCache(LayoutContext context, SeriesRef series) {
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_NUMCACHE) {
            assert false;
        } else {
            context.reader.moveNextNode(); // fmtCode, ptCount, pt
            if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_FORMATCODE) {
                context.reader.toParent();
                context.reader.moveNextNode(); // ptCount, pt
            }
            if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_PTCOUNT) {
                Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_PTCOUNT_VAL);
                if(!prop.empty()) {
                    series.ptCount = (Integer)prop.getValue();
                    // A new list replaces any points already stored, so a second cache read starts
                    // empty.
                    series.points = new ArrayList();
                }
                context.reader.toParent();
                context.reader.moveNextNode(); // pt
            }
            // Each c:pt is assumed to hold exactly one c:v; an empty c:v has no text node and
            // gives an empty point.
            while(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_PT) {
                // idx is read before moving into c:v; the loop continues while the cursor lands on
                // another c:pt.
                Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_PT_IDX);
                context.reader.moveNextNode(); // v
                context.reader.moveNextNode(); // data
                String text = "";
                if(context.reader.getNode() instanceof TextNode) {
                    text = ((TextNode)context.reader.getNode()).getText();
                    context.reader.moveNextNode(); // v
                }
                
                // Each c:pt must carry idx, because its value is unboxed to int here.
                int index = (Integer)prop.getValue();
                SeriesRef.addPoint(series, index, text);
                
                context.reader.moveNextNode(); // pt
                context.reader.moveNextNode(); // pt, c:numCache
            }
            // Leaves the cache once no further c:pt follows.
            context.reader.moveNextNode(); // c:numRef
        }
    }

    private static void parseStrCache(LayoutContext context, SeriesRef series) {
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_STRCACHE) {
            assert false;
        } else {
            context.reader.moveNextNode(); // ptCount, pt
            // Unlike the numeric cache, this reader does not check for a c:formatCode before
            // c:ptCount.
            if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_PTCOUNT) {
                Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_PTCOUNT_VAL);
                if(!prop.empty()) {
                    series.ptCount = (Integer)prop.getValue();
                    series.points = new ArrayList();
                }
                context.reader.toParent();
                context.reader.moveNextNode(); // pt
            }
            while(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_PT) {
                Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_PT_IDX);
                context.reader.moveNextNode(); // v
                context.reader.moveNextNode(); // data
                // An empty c:v (an empty category cell) has no text node: its point is empty.
                String text = "";
                if(context.reader.getNode() instanceof TextNode) {
                    text = ((TextNode)context.reader.getNode()).getText();
                    context.reader.moveNextNode(); // v
                }
                
                int index = (Integer)prop.getValue();
                SeriesRef.addPoint(series, index, text);
                
                context.reader.moveNextNode(); // pt
                context.reader.moveNextNode(); // pt, c:strCache
            }
            context.reader.moveNextNode(); // c:strRef
        }
    }

    /**
     * A point goes to position idx; a skipped idx is an empty point (""), so idx 0, 2, 3 give
     * [p0, "", p2, p3]. A negative idx appends.
     */
    private static void addPoint(SeriesRef series, int index, String text) {
        // A duplicate idx overwrites the earlier text. Out-of-order idx also works: idx 2 then 0
        // gives ["", "", p2] and then [p0, "", p2].
        if(series.points == null) {
            series.points = new ArrayList();
        }
        // Pads with empty strings until idx is the next free slot. For example, size 1 with idx 3
        // pads to size 3, and the add below then puts the text at position 3.
        while(series.points.size() < index) {
            series.points.add("");
        }
        if(index >= 0 && index < series.points.size()) {
            series.points.set(index, text);
        } else {
            series.points.add(text);
        }
    }

    /**
     * Steps over c:f without keeping the formula, so that the cache reader finds the cursor on the
     * cache element.
     */
    private static void parseFormula(LayoutContext context) {
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_F) {
            assert false;
        } else {
            context.reader.toParent();
            context.reader.moveNextNode(); // numCache, ptCount
        }
    }
}
