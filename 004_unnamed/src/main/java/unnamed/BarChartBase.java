/*
 * Lays out bars for a series group along its category axis and value axis. computeBarSlot splits
 * one category span among the child series that have data, after reserving the gap and crediting
 * the overlap. getBarBounds finds a series' place among those children in child-list order,
 * offsets it inside its category, and maps both ends through the axes into a rectangle whose
 * orientation depends on grouping.
 */
package unnamed;

public class BarChartBase extends SeriesGroup
{
    /**
     * Slot width in axis units is span / (gap/100 + n - (n-1)·overlap/100), where n counts only
     * DataSeries children whose hasData is true. With span 1, gapWidth 150, three series and
     * overlap 0, the slot is 1/4.5 ≈ 0.222; an overlap of 50 makes the denominator 3.5, giving
     * about 0.286.
     */
    private double computeBarSlot()
    {
        int count = 0;

        Frame ref = getChildren().getFirst();

        while(ref != null)
        {
            if(ref instanceof DataSeries && ((DataSeries)ref).hasData())
                ++count;

            ref = ref.getNext();
        }

        double slotWidth = categoryAxis.getSpan() /
                ((gapWidth / 100.0f) + count - (((count - 1)*overlap) / 100.0f));

        return slotWidth;
    }

    public final float getBarWidth()
    {
        return getBarSpan() * (float)(gapWidth / 100.0);
    }

    public final float getBarSpan()
    {
        double unitValue = computeBarSlot();
        return categoryAxis.getScaledLength(unitValue);
    }

    public final FloatRectangle getBarBounds(int seriesIndex, int categoryIndex, double value, double zeroValue)
    {
        // Position among the series that have data, in child order; if no idx matches, this ends
        // as the count of all such series.
        int seriesCount = 0;

        Frame ref = getChildren().getFirst();

        while(ref != null)
        {
            if(ref instanceof DataSeries)
            {
                DataSeries series = (DataSeries)ref;

                if(series.hasData())
                {
                    if(series.getProperties().idx == seriesIndex)
                        break;

                    ++seriesCount;
                }
            }

            ref = ref.getNext();
        }

        ValueAxis axis = getCategoryAxis();

        double slot = computeBarSlot();
        double slotWidth = computeBarSlot();
        double barWidth = (float)(gapWidth / 100.0) * slotWidth;

        // Each earlier series moves the bar by one slot less the overlap share, so series number 2
        // with slot 0.222 and overlap 0 starts 0.444 into its category.
        double start = slot*seriesCount -
                (seriesCount == 0 ? 0.0 : (seriesCount * slot * overlap) / 100.0);

        // Adds the category's offset along the axis plus half the gap width, which is 0.167 for a
        // 0.222 slot at gapWidth 150.
        double left = start + axis.getSpan() * categoryIndex + barWidth / 2.0;

        double slotWidth1 = computeBarSlot();
        double right = left + slotWidth1;

        float x1, x2;
        float y1, y2;

        switch(grouping)
        {
            case BAR:
            {
                x1 = this.categoryAxis.valueToPosition(left);
                x2 = this.categoryAxis.valueToPosition(right);

                float width = this.categoryAxis.getScaledLength(slotWidth1);

                // Taking the smaller screen coordinate keeps x1 at the low edge even when the
                // category axis maps values in decreasing order.
                x1 = x1 < x2 ? x1 : x2;

                float y1p = this.valueAxis.valueToPosition(value);
                float y2p = this.valueAxis.valueToPosition(zeroValue);

                // The top edge is whichever of value and zero maps lower, and the height is their
                // distance, so negative bars also get a positive height.
                if(y1p > y2p)
                {
                    y1 = y2p;
                    y2 = y1p - y2p;
                }
                else
                {
                    y1 = y1p;
                    y2 = y2p - y1p;
                }


                // BAR grouping passes the value-axis numbers first and the category-axis numbers
                // second, the opposite order from the column case below.
                return new FloatRectangle(y1, x1, y2, width);
            }

            default:
            {
                x1 = this.categoryAxis.valueToPosition(left);
                x2 = this.categoryAxis.valueToPosition(right);

                x1 = x1 < x2 ? x1 : x2;

                float width = this.categoryAxis.getScaledLength(slotWidth1);
                float y1p = this.valueAxis.valueToPosition(value);
                float y2p = this.valueAxis.valueToPosition(zeroValue);

                if(y1p > y2p)
                {
                    y1 = y2p;
                    y2 = y1p - y2p;
                }
                else
                {
                    y1 = y1p;
                    y2 = y2p - y1p;
                }

                return new FloatRectangle(x1, y1, width, y2);
            }
        }
    }

    /**
     * Bars start from the category axis cross value.
     */
    public final FloatRectangle getBarBoundsAt(int seriesIndex, int categoryIndex, double value)
    {
        return getBarBounds(seriesIndex, categoryIndex, value, categoryAxis.getCrossValue());
    }

    public BarOrColumn grouping = BarOrColumn.COL;
    public float gapWidth = 150.0F;
    public float overlap = 0.0F;
    public BarGrouping barLayout = BarGrouping.CLUSTERED;
}
