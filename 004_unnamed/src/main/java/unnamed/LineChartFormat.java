package unnamed;

/**
 * Reads a lineChart element. In finish, it links the axes to the group and sets the category and
 * value ranges.
 */
public class LineChartFormat extends ChartBaseHandler
{

    /**
     * Calculates the start, end and step of the value axis scale.
     * Values fixed by the axis options are kept; otherwise the ends
     * are rounded out to whole steps. Empty or all zero data gets a
     * scale from 0 to 1 with a step of 0.2.
     *  
     * @param dmin The minimum of the data
     * @param dmax The maximum of the data
     * 
     * @param ax The ValueAxis2 the scale is for
     * 
     * @return double[] the start, end and step of the scale
     */
    private static double[] computeScale(double dmin, double dmax, final ValueAxis2 ax)
    {
        // r[0] is used as the low end and r[1] as the high end below.
        double[] r = AxisMath.computeRange(dmin, dmax, true);
        
        double mu = AxisMath.niceStep(r[1], r[0]);

        // encourage placement on the edge of the scale
        double maxLoc = Math.ceil(r[1]/mu)*mu;
        // With r = {-1.2, 7.3} and a step of 2, the ends round out to -2 and 8.
        if (!ax.hasMinorGrid())
            dmax = maxLoc;
        double minLoc = Math.floor(r[0]/mu)*mu;
        if (!ax.hasMajorGrid())
            dmin = minLoc;

        // special case for unit scale like data...
        if ((Double.isNaN(dmax) && Double.isNaN(dmin)) || (dmax == dmin && dmax == 0.0d)) {
            // for now just allocate a basic scale
            dmax = 1.0d;
            mu = 0.2d;
            dmin = 0.0d;
        }

        // When either grid flag is set, the step is recomputed from the final ends. Otherwise the
        // rounded step is kept, or 0.2 for the basic scale.
        return new double[]{dmin, dmax, ax.hasMinorGrid() || ax.hasMajorGrid() ? AxisMath.niceStep(dmax, dmin) : mu};
    }

    @Override
    public Frame createFrame()
    {
        return new LineGroup();
    }

    /**
     * Reads grouping, varyColors, every ser and the data labels. Leaves the reader on the element
     * after them. Line3DChartFormat shares this.
     */
    protected final void parseGrouping(final LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;

        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_GROUPING) {
            assert false;
        }
        else {
            Property p = reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_GROUPING_VAL);
            // Without a value the group keeps its current chartType, which finish switches on.
            if (!p.empty())
                ((LineGroup)ctx.frame).chartType = (BarGrouping) p.getValue();
            reader.toParent();
            reader.moveNextNode();
        }

        skipVaryColors(ctx);
        
        // read every series
        while (reader.getNode().getNodeType() == OfficeXmlElement.C2006_SER) {
            // readSeries has to move the reader off the ser element, otherwise this loop does not
            // end.
            readSeries(ctx);
        }

        // now just swallow any of these...
        skipDataLabels(ctx);
    }

    @Override
    public void readContent(LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;

        reader.moveNextNode();

        // we need to jump onto the grouping properties
        parseGrouping(ctx);

        // hiLowLines, upDownBars, marker and smooth are consumed without reading their content.
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_HILOWLINES) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }

        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_UPDOWNBARS) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_MARKER) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        if (reader.getNode().getNodeType() != OfficeXmlElement.C2006_SMOOTH) {
            assert false;
        }
        else {
            reader.toParent();
            reader.moveNextNode();
        }
        
        // now we get some axis ids
        while (reader.getNode().getNodeType() == OfficeXmlElement.C2006_AXID) {
            readAxisId(ctx);
        }

        skipExtLst(ctx);

        reader.moveNextNode();
    }

    @Override
    public final void beforeChildren(LayoutContext ctx)
    {
        super.beforeChildren(ctx);

        // Both axes must be set on the group before finish runs.
        SeriesGroup cg = ((SeriesGroup)ctx.frame);
        // now connect up the series
        cg.getCategoryAxis().setAxisOwner(cg);
        cg.getValueAxis().setAxisOwner(cg);

        // ask the first series what the category range is...
        Frame firstSeries = cg.getFirstSeriesWithData();
        // Only a DataSeries supplies categories. Otherwise the category axis keeps its earlier
        // scale and range.
        if (firstSeries instanceof DataSeries) {

            DataSeries dser = (DataSeries) firstSeries;
            SeriesRef scat = dser.getCategories();
            cg.getCategoryAxis().setScale(scat);

            // one category slot per point
            int n = scat.ptCount;
            // With 5 points, the category axis runs from 0 to 5 with a span of 1.
            cg.getCategoryAxis().setMinimum(0.0d);
            cg.getCategoryAxis().setMaximum((double)n);
            cg.getCategoryAxis().setSpan(1.0d);

        }

        // look across the series to see what the value range should be
        LineGroup lineGroup = (LineGroup)ctx.frame;
        BarGrouping grouping = lineGroup.chartType;

        // Both ends start at zero, so the range always includes zero. Data from 3 to 9 gives min 0
        // and max 9.
        double min = 0.0d;
        double max = 0.0d;

        double axMin = min;
        double axMax = max;
        double axStep = 1.0d;

        Frame childOf = lineGroup.getChildren().get(0);

        ValueAxis2 ax = lineGroup.getValueAxis();
        
        // calculate the range based on the given grouping
        switch (grouping) {
            // Covers every grouping other than PERCENTSTACKED and STACKED, using the plain value
            // of each point.
            default:
                // each at the top level of the series...
                while (childOf instanceof DataSeries) {
                    DataSeries ds = (DataSeries)childOf;
                    // walk the series to find the extension...
                    if (ds.getDataSize() > 0) {
                        for (int i = ds.getDataSize(); i > 0; --i) {
                            double d = ds.getValue(i-1);
                            if (d < min)
                                min = d;
                            if (d > max)
                                max = d;
                        }
                    }
                    // select the next series in the group...
                    childOf = childOf.getNext();
                }
                // check if we have user defined ranges...
                if (ax.hasMajorGrid())
                    min = ax.getOptions().getMin().doubleValue();
                if (ax.hasMinorGrid())
                    max = ax.getOptions().getMax().doubleValue();
                // try the standard optimized scale
                double[] range = computeScale(min, max, ax);
                axMin = range[0];
                axMax = range[1];
                axStep = range[2];
                break;
            // The data is not scanned. The scale runs from 0 to 1 in steps of 0.1 unless the
            // options fix the ends.
            case PERCENTSTACKED:
                axMin = 0.0d;
                axMax = 1.0d;
                // check if we have user defined ranges...
                if (ax.hasMajorGrid())
                    axMin = ax.getOptions().getMin();
                if (ax.hasMinorGrid())
                    axMax = ax.getOptions().getMax();
                axStep = 0.1d;
                break;
            case STACKED:
                // each at the top level of the series...
                while (childOf instanceof DataSeries) {
                    DataSeries ds = (DataSeries)childOf;
                    // walk the series to find the extension...
                    if (ds.getDataSize() > 0) {
                        for (int i = ds.getDataSize(); i > 0; --i) {
                            // Stacked values are used, so the range covers the running totals
                            // rather than single points.
                            double d = ds.getStackedValue(i-1);
                            if (d < min)
                                min = d;
                            if (d > max)
                                max = d;
                        }
                    }
                    // select the next series in the group...
                    childOf = childOf.getNext();
                }
                // check if we have user defined ranges...
                if (ax.hasMajorGrid())
                    min = ax.getOptions().getMin();
                if (ax.hasMinorGrid())
                    max = ax.getOptions().getMax();
                // try the standard optimized scale
                range = computeScale(min, max, ax);
                axMin = range[0];
                axMax = range[1];
                axStep = range[2];
                break;
        }

        lineGroup.getValueAxis().setRange(axMin, axMax, axStep);
    }

    @Override
    public final void afterChildren(LayoutContext ctx)
    {
        super.afterChildren(ctx);

        // The bounds are set from the context after the superclass layout.
        ctx.frame.setBoundsFrom(ctx.inBounds);
    }

    @Override
    public void formatChildNode(LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;

        Node2 top = ctx.reader.getNode();

        // The formatter comes from the node type of the current element, not from this class.
        ChartTypeHandler fmt = (ChartTypeHandler) RenderManager.getInstance().getFormatter(top.getNodeType());
        fmt.setChartType(OfficeXmlElement.C2006_LINECHART);
        
        assert fmt != null: "fmt is null.";

        if (fmt != null) {
            LayoutContext child = fmt.createChildElement(ctx.presentation, top);
            child.nested = true;
            fmt.readContent(child);
            // step along to the next item...
            reader.toParent();
            reader.moveNextNode();
        }
    }
}
