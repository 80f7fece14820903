/*
 * Reads a pie chart element into a PlotGroup and keeps the plot square once its children are laid
 * out. parseSeries is shared with subclasses. readContent reads the series, steps over
 * firstSliceAng and extLst, and moves past the element.
 */
package unnamed;

public class PieChartFormat extends ChartBaseHandler
{

    @Override
    public Frame createFrame()
    {
        return new PlotGroup();
    }

    protected final void parseSeries(final LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;

        skipVaryColors(ctx);
        
        // only the first series is read, the rest are skipped
        boolean foundSeries = false;
        // foundSeries flips after one readSeries call. Each later ser element is passed by moving
        // to the parent and on to the next node, so only one series reaches the frame.
        while (reader.getNode().getNodeType() == OfficeXmlElement.C2006_SER) {
            if (!foundSeries) {
                readSeries(ctx);
                foundSeries = true;
            }
            else {
                reader.toParent();
                reader.moveNextNode();
            }
        }

        // now just swallow any of these...
        skipDataLabels(ctx);
    }

    @Override
    public void readContent(LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;

        reader.moveNextNode();
        
        parseSeries(ctx);
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_FIRSTSLICEANG) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }

        this.skipExtLst(ctx);

        reader.moveNextNode();
    }

    @Override
    public void afterChildren(LayoutContext ctx)
    {
        super.afterChildren(ctx);

        ctx.frame.setBoundsFrom(ctx.inBounds);

        PlotGroup pg = (PlotGroup)ctx.frame;

        FloatRectangle plotSize = new FloatRectangle();
        pg.measureInto(plotSize);

        // The parent must be a PlotArea2. The surplus of the longer side is split equally between
        // opposite insets: a 300 by 200 plot adds 50 to each of the left and right insets, 100 in
        // all. A square plot takes the else branch and adds 0.
        PlotArea2 plotRect = (PlotArea2)pg.getParent();

        // keep the plot square: split the surplus between opposite insets
        if (plotSize.getWidth() > plotSize.getHeight()) {
            float t = 0.5f * (plotSize.getWidth() - plotSize.getHeight());
            plotRect.expandLeftInset(t);
            plotRect.expandRightInset(t);
        }
        else {
            float t = 0.5f * (plotSize.getHeight() - plotSize.getWidth());
            plotRect.expandTopInset(t);
            plotRect.expandBottomInset(t);
        }
    }

    @Override
    public void formatChildNode(LayoutContext ctx)
    {
        // jump onto the chart level
        Node2 top = ctx.reader.getNode();

        BaseImporter fmt = RenderManager.getInstance().getFormatter(top.getNodeType());
        if (fmt instanceof ChartTypeHandler)
            ((ChartTypeHandler)fmt).setChartType(OfficeXmlElement.C2006_PIECHART);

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
