/*
 * Linear value axis for a chart inside a PlotArea2. Origin and end positions come from the axis's
 * measured rectangle relative to the parent's edges. computeScaleFactor multiplies their
 * difference by span/(maximum - minimum). valueToPosition scales a value by that factor and counts
 * from the origin or back from the end, depending on axis side and orientation. Each position call
 * measures again, so results follow the current layout.
 */
package unnamed;

public class ValueAxis extends ChartAxis
{
    /**
     * Vertical axes (left, right and unlisted sides) start at the parent's top edge plus the
     * measured top and half of labelHeight. Horizontal ones start at the left edge plus the
     * measured left and crossOffset.
     */
    private float computeOriginPosition()
    {
        FloatRectangle position = new FloatRectangle();
        this.measureInto(position);

        PlotArea2 parentArea = (PlotArea2)getParent();
        float result;
        float amount;

        switch (getOptions().axPos)
        {
            default:
            case LEFT:
            {
                amount = position.getTop();
                amount += labelHeight / 2.0f;
                result = parentArea.getTopEdge() + amount;
                break;
            }

            case RIGHT:
            {
                amount = position.getTop();
                amount += labelHeight / 2.0f;
                result = parentArea.getTopEdge() + amount;
                break;
            }

            case BOTTOM:
            case TOP:
            {
                amount = crossOffset;
                amount += position.getLeft();
                result = parentArea.getLeftEdge() + amount;
                break;
            }
        }

        return result;
    }

    /**
     * Horizontal axes give the measured right minus labelOffsetTop minus the parent's right edge;
     * all others give the measured bottom minus the parent's bottom edge.
     */
    private float computeEndPosition()
    {
        FloatRectangle extents = new FloatRectangle();
        this.measureInto(extents);
        float result;

        PlotArea2 parentArea = (PlotArea2)getParent();

        switch (getOptions().axPos)
        {
            case BOTTOM:
            case TOP:
            {
                result = extents.getRight() - labelOffsetTop - parentArea.getRightEdge();
                break;
            }

            default:
            {
                result = extents.getBottom() - parentArea.getBottomEdge();
                break;
            }
        }

        return result;
    }

    /**
     * Units per value: with end 400, origin 100, span 1 and a range of 0 to 10, each value unit is
     * 30. Equal maximum and minimum divide by zero and give an infinite or NaN factor.
     */
    private float computeScaleFactor()
    {
        double average = computeEndPosition() - computeOriginPosition();
        double normal = span / (maximum - minimum);
        double product = average * normal;

        return (float)product;
    }

    public final Integer getMajorTickCount()
    {
        return majorTickCount;
    }

    public final Integer getMinorTickCount()
    {
        return minorTickCount;
    }

    public final boolean isVisible2()
    {
        return this.visible2;
    }

    @Override
    public final float valueToPosition(double value)
    {
        float position = (float)(this.computeScaleFactor() * value);

        EdgeSide position1 = getOptions().axPos;

        // Horizontal axes count from the end unless orientation is MINMAX; vertical ones count
        // from the end only when it is MINMAX. Factor 30, value 2, vertical MINMAX and end 400
        // give 340.
        if(position1 == EdgeSide.TOP || position1 == EdgeSide.BOTTOM)
        {
            if(getOptions().orientation != ScalingOrder.MINMAX)
                return this.computeEndPosition() - position;
        }
        else if(getOptions().orientation == ScalingOrder.MINMAX)
            return this.computeEndPosition() - position;

        return position + this.computeOriginPosition();
    }

    /**
     * Top-left corner for a label of the given size, centered on value plus half the span. Right
     * labels start tickLength past the cross position, and left labels end tickLength before it.
     * Top labels take y tickLength above it; bottom ones take tickLength plus the height below.
     */
    public final FloatPoint getLabelPoint(double value, float width, float height)
    {
        double cross = this.getCrossValue();
        float side = getCrossAxis().valueToPosition(cross);
        float tickX, tickY;

        switch(getOptions().axPos)
        {
            case RIGHT:
                tickX = this.tickLength + side;
                tickY = this.valueToPosition(this.getSpan() / 2 + value) - height / 2.0f;
                break;
            case TOP:
                tickX = this.valueToPosition(this.getSpan() / 2 + value) - width / 2.0f;
                tickY = side - this.tickLength;
                break;
            case BOTTOM:
                tickX = this.valueToPosition(this.getSpan() / 2 + value) - width / 2.0f;
                tickY = this.tickLength + side + height;
                break;
            default:
                tickX = side - width - this.tickLength;
                tickY = this.valueToPosition(this.getSpan() / 2 + value) - height / 2.0f;
                break;
        }

        return new FloatPoint(tickX, tickY);
    }


    public final void setTickLabelFormat(HorizontalAnchor anchor)
    {
        this.tickLabelFormat = anchor;
    }

    /**
     * Length of a value difference in drawing units, without origin or orientation; BarChartBase
     * uses it for bar widths.
     */
    public final float getScaledLength(double value)
    {
        return (float)(this.computeScaleFactor() * value);
    }

    public final void setMajorTickCount(int value)
    {
        this.majorTickCount = value;
    }

    public final void setMinorTickCount(int value)
    {
        this.minorTickCount = value;
    }

    public final void setTickLabelPrecision(int value)
    {
        this.tickLabelPrecision = value;
    }

    /**
     * setAuto and isVisible2 share the visible2 flag, which is true by default.
     */
    public final void setAuto(boolean value)
    {
        this.visible2 = value;
    }

    boolean  visible2 = true;
    HorizontalAnchor tickLabelFormat = null;
    int      tickLabelPrecision = -1;
    /**
     * Tick counts stay null until their setters run.
     */
    Integer  majorTickCount = null;
    Integer  minorTickCount = null;

    public float crossOffset = 0.0f;
    public float labelOffsetTop = 0.0f;
}
