/*
 * Holds one chart axis read from chart XML, and fills it by walking a shared reader cursor through
 * the axis's child elements in one fixed order. parse tests each expected element in turn, copies
 * any attribute value that is present onto the public fields, and moves the cursor on. Elements it
 * does not keep, such as tick marks and text properties, are only stepped over. Gridline and axis
 * line shape properties are created lazily with a default geometry and then filled by
 * ShapeProperties2.readProperties. Callers read the results through the fields and getters after
 * parse returns.
 */
package unnamed;

public class Axis2 {

    /**
     * Stays -1 when no c:axId value was read.
     */
    public int axId = -1;
    /**
     * Kept as MINMAX unless c:orientation carries a value.
     */
    public ScalingOrder orientation = ScalingOrder.MINMAX;
    public EdgeSide axPos = null;
    public LabelPosition2 tickLblPos = null;
    /**
     * Id of the axis this one crosses, from c:crossAx, or -1 when it is absent.
     */
    public int crossAx = -1;
    public CrossesMode crosses = null;
    public Double crossesAt = null;
    public boolean delete = false;
    /**
     * Set by parse whenever c:majorGridlines is present, even without a c:spPr child, so
     * isMajorGridlinesUnset can still return true while this is true.
     */
    public boolean hasMajorGridlines = false;
    private ShapeProperties2 majorGridlinesSpPr = null;
    public boolean hasMinorGridlines = false;
    private ShapeProperties2 minorGridlinesSpPr = null;
    /**
     * sourceLinked and formatCode come from c:numFmt and keep their Java defaults, false and null,
     * when it is absent.
     */
    public boolean sourceLinked;
    public String formatCode;
    private ShapeProperties2 spPr = null;

    /**
     * Null unless c:scaling holds a c:min or c:max with a value; read through getMin and getMax.
     */
    protected Double min = null;
    protected Double max = null;

    /**
     * Expects the cursor on the axis's c:axId element, and steps past c:crossesAt at the end. When
     * a test finds another element, assert false fails if assertions are enabled; otherwise the
     * cursor stays put, so the next test sees the same node, and that is how an absent element is
     * passed over. After a leaf element, toParent followed by moveNextNode reaches the element
     * that follows it.
     */
    public static void parse(LayoutContext context, Axis2 axis) {
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_AXID) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_AXID_VAL);
            // Only a non-empty property overwrites the default; the value is cast to the type this
            // tag is expected to hold.
            if(!prop.empty()) axis.axId = (Integer)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:scaling, c:delete
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_SCALING) {
            assert false;
        } else {
            // A lone moveNextNode enters c:scaling, so the tests below run over its children:
            // logBase, orientation, max, min, extLst.
            context.reader.moveNextNode(); // logBase, orientation
            // c:logBase is stepped over; no logarithmic base is stored.
            if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_LOGBASE) {
                assert false;
            } else {
                context.reader.toParent();
                context.reader.moveNextNode(); // orientation
            }
            if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_ORIENTATION) {
                assert false;
            } else {
                Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_ORIENTATION_VAL);
                if(!prop.empty()) axis.orientation = (ScalingOrder)prop.getValue();
                context.reader.toParent();
                context.reader.moveNextNode(); // max
            }
            if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MAX) {
                assert false;
            } else {
                Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_MAX_VAL);
                if(!prop.empty()) axis.max = (Double)prop.getValue();
                context.reader.toParent();
                context.reader.moveNextNode(); // min
            }
            if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MIN) {
                assert false;
            } else {
                Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_MIN_VAL);
                if(!prop.empty()) axis.min = (Double)prop.getValue();
                context.reader.toParent();
                context.reader.moveNextNode(); // c:extLst, c:delete
            }
            if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXTLST) {
                assert false;
            } else {
                context.reader.toParent();
                context.reader.moveNextNode(); // c:delete
            }
            // Steps out of c:scaling to the element that follows it in the expected order.
            context.reader.moveNextNode(); // c:delete
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_DELETE) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_DELETE_VAL);
            if(!prop.empty()) axis.delete = (Boolean)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:axPos
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_AXPOS) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_AXPOS_VAL);
            if(!prop.empty()) axis.axPos = (EdgeSide)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:majorGridlines, c:minorGridlines, c:title
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MAJORGRIDLINES) {
            assert false;
        } else {
            // The flag is set before looking inside, so an empty c:majorGridlines still counts as
            // present.
            axis.hasMajorGridlines = true;
            context.reader.moveNextNode(); // c:spPr
            // The getter creates the gridline properties with a RECT geometry on first use, so
            // parse creates them only when a c:spPr is found here.
            if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_SPPR) {
                ShapeProperties2.readProperties(context, axis.getMajorGridlinesSpPr());
            }
            context.reader.moveNextNode(); // c:minorGridlines, c:title
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MINORGRIDLINES) {
            assert false;
        } else {
            axis.hasMinorGridlines = true;
            context.reader.moveNextNode(); // c:spPr
            if(context.reader.getNode().getNodeType() == OfficeXmlElement.C2006_SPPR) {
                ShapeProperties2.readProperties(context, axis.getMinorGridlinesSpPr());
            }
            context.reader.moveNextNode(); // c:title
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TITLE) {
            assert false;
        } else {
            // The title is handed to the formatter registered for c:title; the c:numFmt test below
            // depends on that formatter leaving the cursor on the next axis element.
            RenderManager
                    .getInstance()
                    .getFormatter(OfficeXmlElement.C2006_TITLE)
                    .formatChildNode(context);
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_NUMFMT) {
            assert false;
        } else {
            // Both c:numFmt attributes are read from the same node before the cursor moves on.
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_NUMFMT_SOURCELINKED);
            if(!prop.empty()) axis.sourceLinked = (Boolean)prop.getValue();
            
            prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_NUMFMT_FORMATCODE);
            if(!prop.empty()) axis.formatCode = (String)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:majorTickMark
        }
        // c:majorTickMark and c:minorTickMark are stepped over without storing their values.
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MAJORTICKMARK) {
            assert false;
        } else {
            context.reader.toParent();
            context.reader.moveNextNode(); // c:minorTickMark
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_MINORTICKMARK) {
            assert false;
        } else {
            context.reader.toParent();
            context.reader.moveNextNode(); // c:tickLblPos
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TICKLBLPOS) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_TICKLBLPOS_VAL);
            if(!prop.empty()) axis.tickLblPos = (LabelPosition2)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:spPr, c:txPr
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_SPPR) {
            assert false;
        } else {
            // The axis line properties are created once with a LINE geometry and reused if parse
            // runs again on the same axis. No step follows readProperties here, so it must leave
            // the cursor on c:txPr.
            if(axis.spPr == null) {
                axis.spPr = new ShapeProperties2();
                
                GraphEdge line = new GraphEdge();
                line.setShapeType(PresetShapeType.LINE);
                axis.spPr.setGeometry(line);
            }
            ShapeProperties2.readProperties(context, axis.spPr);
        }
        // c:txPr is stepped over without reading its content.
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TXPR) {
            assert false;
        } else {
            context.reader.toParent();
            context.reader.moveNextNode(); // c:crossAx
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_CROSSAX) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_CROSSAX_VAL);
            if(!prop.empty()) axis.crossAx = (Integer)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:crosses
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_CROSSES) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_CROSSES_VAL);
            // c:crosses and c:crossesAt are read independently, so both fields can be set when
            // both elements appear.
            if(!prop.empty()) axis.crosses = (CrossesMode)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode(); // c:crossesAt
        }
        if(context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_CROSSESAT) {
            assert false;
        } else {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_CROSSESAT_VAL);
            if(!prop.empty()) axis.crossesAt = (Double)prop.getValue();
            context.reader.toParent();
            // This last step hands the cursor back to the caller past c:crossesAt.
            context.reader.moveNextNode();
        }
    }

    public final Double getMin() {
        return min;
    }

    public final Double getMax() {
        return max;
    }

    /**
     * True until getMajorGridlinesSpPr is first called; hasMajorGridlines separately records
     * whether the element appeared.
     */
    public final boolean isMajorGridlinesUnset() {
        return majorGridlinesSpPr == null;
    }

    /**
     * Creates the properties with a RECT geometry on first call, which also makes
     * isMajorGridlinesUnset false, and returns the same object on later calls.
     */
    public final ShapeProperties2 getMajorGridlinesSpPr() {
        if(majorGridlinesSpPr == null) {
            majorGridlinesSpPr = new ShapeProperties2();
                
            GraphEdge line = new GraphEdge();
            line.setShapeType(PresetShapeType.RECT);
            majorGridlinesSpPr.setGeometry(line);
        }
        
        return majorGridlinesSpPr;
    }

    public final boolean isMinorGridlinesUnset() {
        return minorGridlinesSpPr == null;
    }

    /**
     * Same lazy pattern as the major gridlines, kept in its own independent field.
     */
    public final ShapeProperties2 getMinorGridlinesSpPr() {
        if(minorGridlinesSpPr == null) {
            minorGridlinesSpPr = new ShapeProperties2();
                
            GraphEdge line = new GraphEdge();
            line.setShapeType(PresetShapeType.RECT);
            minorGridlinesSpPr.setGeometry(line);
        }
        
        return minorGridlinesSpPr;
    }
}
