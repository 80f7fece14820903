package unnamed;

/**
 * Reads a pie3DChart element: the series followed by extLst.
 */
public final class Pie3DChartFormat extends PieChartFormat
{
    @Override
    public final Frame createFrame()
    {
        return new BlankGroup();
    }

    @Override
    public final void readContent(LayoutContext ctx)
    {
        final NodeIndex reader = ctx.reader;

        // Unlike a pieChart, no firstSliceAng element is read after the series.
        reader.moveNextNode();
        
        // get individual elements
        parseSeries(ctx);

        skipExtLst(ctx);

        reader.moveNextNode();
    }
    
}
