package unnamed;

/**
 * A legend entry bound to a series through seriesIndex. Its parent must be a SeriesCollection.
 */
public final class SeriesSelection extends GapLayout
{
    public int seriesIndex;

    public String name;

    public boolean enabled2;

    public int angle;

    public SeriesSelection()
    {
        enabled2 = false;
        angle = 1800;

        setFixed(true);
    }

    /**
     * With useFirstSeries, the style is the per-point style of series 0 at seriesIndex, or null
     * when series 0 is not a PolarSeries. Otherwise, a series without its own color first gets a
     * fill written into its properties, and then its color is returned.
     */
    public final Fill getShapeProperties()
    {
        Fill style = null;	// 最后返回结果

        SeriesCollection area = (SeriesCollection)getParent();
        if (area.useFirstSeries == true)
        {
            // get values from first series
            final Frame entry = area.getSeriesById(0);
            if (entry instanceof PolarSeries)
            {
                // from data point
                final PolarSeries series = (PolarSeries)area.getSeriesById(0);
                style = series.getStyleAt(this.seriesIndex);
            }
        }
        else
        {
            DataSeries series = area.getSeriesById(this.seriesIndex);
            if (series.getSeriesColor() == null)
            {
                // use auto color if no series color defined
                Color2 clrWhite = Color2.white();
                if (series.getParent() instanceof LineGroup
                    && series.getProperties().spPr.getLine().getColor() == clrWhite)
                {
                    series.getProperties().spPr.setFill(new FillShape(Color2.white()));
                }
                else
                {
                    // The chart is three parents above the series. Its item style is picked by the
                    // series idx.
                    ItemStyleHolder chart = (ItemStyleHolder)series.getParent().getParent().getParent();
                    Fill fill = chart.getItemStyle(series.getProperties().idx);
                    series.getProperties().spPr.setFill(fill);
                }
            }
            style = series.getSeriesColor();
        }

        return style;
    }

    public final LineDashStyle getPlotStyle()
    {
        LineDashStyle lineStyle;

        // 从点信息获取
        final DataSeries point = getPoint();
        lineStyle = point.getLineDashStyle();

        return lineStyle;
    }

    /**
     * With useFirstSeries, every entry maps to series 0; otherwise it maps to the series at
     * seriesIndex.
     */
    public final DataSeries getPoint()
    {
        SeriesCollection area = (SeriesCollection)getParent();

        DataSeries series = null;
        if (area.useFirstSeries == true)
        {
            series = area.getSeriesById(0);
        }
        else
        {
            series = area.getSeriesById(this.seriesIndex);
        }

        return series;
    }
}
