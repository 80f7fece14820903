/*
 * Reads one chart series's index, order, name and shape properties by walking a shared reader
 * cursor through its child elements in a fixed order. Each expected element is tested in turn. A
 * mismatch fails an assertion when assertions are enabled, and otherwise leaves the cursor in
 * place for the next test. The series name is taken only from the first cached point of a
 * c:strRef.
 */
package unnamed;

/// Entry in the series list of a chart
public class SeriesProperties {

    /**
     * idx and order stay -1 when their elements are absent or carry no value.
     */
    public int idx = -1;
    public int order = -1;
    /**
     * Null unless the name was read from a string cache point that has a text node.
     */
    public String text = null;
    public ShapeProperties2 spPr = null;

    /**
     * Expects the cursor on the series's c:idx element; a value already in entry is replaced only
     * by a non-empty property.
     */
    public static void parse(LayoutContext context, SeriesProperties entry) {
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_IDX) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_IDX_VAL);
            if(!prop.empty()) entry.idx = (Integer)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:order, c:tx
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_ORDER) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_ORDER_VAL);
            if(!prop.empty()) entry.order = (Integer)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:tx
        }
        // A name given as a direct c:v fails the c:strRef test and is stepped over by the c:v test
        // without being stored, so text stays null for it.
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TX) {
            assert false;
        } else {
            context.reader.moveNextNode(); // c:strRef, c:v
            if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_STRREF) {
                assert false;
            } else {
                // Inside c:strRef, c:f is stepped over, so the formula text is not kept.
                context.reader.moveNextNode(); // c:f, c:strCache
                if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_F) {
                    assert false;
                } else {
                    context.reader.toParent();
                    context.reader.moveNextNode(); // c:strCache
                }
                if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_STRCACHE) {
                    assert false;
                } else {
                    context.reader.moveNextNode(); // ptCount, pt
                    // c:ptCount is optional here and its value is ignored.
                    if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_PTCOUNT) {
                        context.reader.toParent();
                        context.reader.moveNextNode(); // pt, c:strRef
                    }
                    // only the first point is read
                    if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_PT) {
                        context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_PT_IDX);
                        context.reader.moveNextNode(); // c:v
                        context.reader.moveNextNode(); // DataNode
                        // The name is the text of c:v; an empty c:v (an unnamed series) has no text node.
                        if(context.reader.getNode() instanceof TextNode) {
                            entry.text = ((TextNode)context.reader.getNode()).getText();
                            context.reader.moveNextNode(); // c:v
                        }
                        context.reader.moveNextNode(); // pt
                        context.reader.moveNextNode(); // c:strCache
                    }
                    context.reader.moveNextNode(); // c:strRef
                }
                context.reader.moveNextNode(); // c:v
            }
            if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_V) {
                assert false;
            } else {
                context.reader.toParent();
                context.reader.moveNextNode(); // c:strRef
            }
            // Steps past c:tx toward c:spPr, whether the name came through c:strRef or through a
            // direct c:v.
            context.reader.moveNextNode(); // c:spPr
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_SPPR) {
            assert false;
        } else {
            ShapeProperties2.readProperties(context, entry.spPr);
        }
    }
}
