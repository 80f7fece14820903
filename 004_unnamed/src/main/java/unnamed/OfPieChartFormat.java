/*
 * Reads an of-pie chart element into a PieProperties frame and lets nested chart nodes be handed
 * to their own formatters. readContent takes the children in a fixed order, using the inherited
 * parseSeries for varyColors, series and data labels. It stores ofPieType, gapWidth, splitType,
 * splitPos and secondPieSize on the frame. afterChildren only copies the input bounds, so the
 * squaring done in PieChartFormat.afterChildren does not run for this chart.
 */
package unnamed;

public class OfPieChartFormat extends PieChartFormat
{

    @Override
    public final Frame createFrame()
    {
        return new PieProperties();
    }

    /**
     * Reads an ofPieChart element: ofPieType, the series, gapWidth,
     * splitType, splitPos, custSplit, secondPieSize, serLines and extLst.
     */
    @Override
    public final void readContent(LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;
        
        reader.moveNextNode();
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_OFPIETYPE) {
            assert false;
        }
        else {
            // Each stored value is cast to the type the frame field expects, so the property must
            // hold that type. An empty property leaves the field's existing value.
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_OFPIETYPE_VAL);
            if (!p.empty())
                ((PieProperties)ctx.frame).layoutMode = (ChartType2)p.getValue();
            reader.toParent();
            reader.moveNextNode();
        }
        
        // parseSeries keeps only the first series and steps over the rest.
        parseSeries(ctx);
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_GAPWIDTH) {
            assert false;
        }
        else {
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_GAPWIDTH_VAL);
            if (!p.empty())
                ((PieProperties)ctx.frame).centerOffset = (Integer)p.getValue();
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SPLITTYPE) {
            assert false;
        }
        else {
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_SPLITTYPE_VAL);
            if (!p.empty())
                ((PieProperties)ctx.frame).labelMode = (AutoSizing)p.getValue();
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SPLITPOS) {
            assert false;
        }
        else {
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_SPLITPOS_VAL);
            if (!p.empty())
                ((PieProperties)ctx.frame).fixedCount = (Double)p.getValue();
            reader.toParent();
            reader.moveNextNode();
        }
        
        // custSplit is stepped over without reading its contents.
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_CUSTSPLIT) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SECONDPIESIZE) {
            assert false;
        }
        else {
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_SECONDPIESIZE_VAL);
            if (!p.empty())
                ((PieProperties)ctx.frame).ringSize = (Integer)p.getValue();
            reader.toParent();
            reader.moveNextNode();
        }
        
        // Any number of serLines elements are consumed, one per pass, and none of them is read.
        // Inside the loop the inner check always matches.
        while (reader.getNode().getNodeType() == OfficeXmlElement.C2006_SERLINES) {
            if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SERLINES) {
                assert false;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
        }
        
        this.skipExtLst(ctx);
            
        reader.moveNextNode();
    }

    @Override
    public final void afterChildren(LayoutContext ctx)
    {
        ctx.frame.setBoundsFrom(ctx.inBounds);
    }
    
    @Override
    public final void formatChildNode(LayoutContext ctx)
    {
        // jump onto the chart level
        Node2 top = ctx.reader.getNode();

        // The chart type is set only when the registered formatter is a ChartTypeHandler. The
        // nested child context then reads the node, and the reader is moved past it.
        BaseImporter fmt = RenderManager.getInstance().getFormatter(top.getNodeType());
        if (fmt instanceof ChartTypeHandler)
            ((ChartTypeHandler)fmt).setChartType(OfficeXmlElement.C2006_OFPIECHART);

        assert fmt != null: "fmt is null.";

        if (fmt != null) {
            LayoutContext child = fmt.createChildElement(ctx.presentation, top);
            child.nested = true;
            fmt.readContent(child);
            // step along to the next item...
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }
    }
}
