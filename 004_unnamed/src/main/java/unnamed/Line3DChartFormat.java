/*
 * Reads a 3-D line chart element into a LineGroup. It reuses the inherited grouping, series and
 * data label parsing, then reads gapDepth, at least one axId and extLst. formatChildNode hands a
 * chart node to the formatter registered for its type, tagged as a 3-D line chart.
 */
package unnamed;

public class Line3DChartFormat extends LineChartFormat
{
    @Override
    public final Frame createFrame()
    {
        return new LineGroup();
    }

    @Override
    public final void readContent(LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;
        
        reader.moveNextNode();
        
        // we need to jump onto the grouping properties
        parseGrouping(ctx);
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_GAPDEPTH) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        // now we get some axis ids
        do {
            // The do-while reads one axId before testing, so the first axId is read even if the
            // loop check would fail.
            readAxisId(ctx);
        } while (reader.getNode().getNodeType() == OfficeXmlElement.C2006_AXID);

        skipExtLst(ctx);

        reader.moveNextNode();
    }

    @Override
    public final void formatChildNode(LayoutContext ctx)
    {
        // jump onto the chart level
        Node2 top = ctx.reader.getNode();

        ChartTypeHandler fmt = (ChartTypeHandler) RenderManager.getInstance().getFormatter(top.getNodeType());
        fmt.setChartType(OfficeXmlElement.C2006_LINE3DCHART);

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
