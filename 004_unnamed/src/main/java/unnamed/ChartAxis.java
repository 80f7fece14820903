/*
 * Base for chart axes: holds the value range (minimum, maximum, span, cross value), the units and
 * the Axis2 options, and leaves valueToPosition to subclasses. getTickPoints and getLabelPoints
 * combine this axis's mapping with the cross axis. getCrossAxis looks that axis up by
 * options.crossAx through the parent, so an axis must be a child of a PlotArea2 before those
 * calls. The axis line runs across the cross axis at the position of crossValue.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class ChartAxis extends GapLayout
{
    public ChartAxis()
    {
        // Axes should always be fixed.
        this.setFixed(true);
        this.setLocked(true);
        this.setExpandable(true);
    }

    public final Axis2 getOptions()
    {
        return options;
    }

    /**
     * Major and minor units stay null until a setter stores a value.
     */
    public final Double getMajorUnit()
    {
        return majorUnit;
    }

    public final Double getMinorUnit()
    {
        return minorUnit;
    }

    /**
     * Casts the parent to PlotArea2, so any other parent throws ClassCastException.
     */
    public final ChartAxis getCrossAxis()
    {
        return ((PlotArea2)getParent()).findItemByIndex(options.crossAx);
    }

    /**
     * Endpoints of the axis line from minimum to maximum, placed at the cross axis's position for
     * crossValue. Left, right and any unlisted side give a vertical segment; top and bottom give a
     * horizontal one.
     */
    public final FloatPoint[] getTickPoints()
    {
        float start = this.valueToPosition(this.minimum);
        float end = this.valueToPosition(this.maximum);
        float cross = getCrossAxis().valueToPosition(this.crossValue);

        FloatPoint[] points = new FloatPoint[2];

        switch(options.axPos)
        {
            default:
            case LEFT:
            case RIGHT:
                points[0] = new FloatPoint(cross, start);
                points[1] = new FloatPoint(cross, end);
                break;

            case BOTTOM:
            case TOP:
                points[0] = new FloatPoint(start, cross);
                points[1] = new FloatPoint(end, cross);
                break;
        }

        return points;
    }

    public final boolean hasMajorGrid()
    {
        return options.getMin() != null;
    }

    public final boolean hasMinorGrid()
    {
        return options.getMax() != null;
    }

    public final SeriesRef getScale()
    {
        return scale;
    }

    public final double getCrossValue()
    {
        return this.crossValue;
    }

    public final double getSpan()
    {
        return this.span;
    }

    public final double getMinimum()
    {
        return this.minimum;
    }

    public final double getMaximum()
    {
        return this.maximum;
    }

    public final void setCrossValue(double value)
    {
        this.crossValue = value;
    }

    public final void setSpan(double value)
    {
        this.span = value;
    }

    public final void setMinimum(double value)
    {
        this.minimum = value;
    }

    public final void setMaximum(double value)
    {
        this.maximum = value;
    }

    public abstract float valueToPosition(double value);

    /**
     * Returns the point on the axis line for value and a second point one third of tickLength
     * outward: rightward for RIGHT, up for TOP, down for BOTTOM and leftward otherwise. With the
     * cross position at 100 and tickLength 9, a left axis gives x 100 and x 97.
     */
    public final FloatPoint[] getLabelPoints(double value)
    {
        double cross = this.crossValue;

        FloatPoint[] points = new FloatPoint[2];
        float side = getCrossAxis().valueToPosition(cross);
        float tickX, tickY;

        switch(options.axPos)
        {
            case RIGHT:
                tickX = tickLength / 3.0f + side;
                tickY = this.valueToPosition(value);
                points[0] = new FloatPoint(side, tickY);
                break;

            case TOP:
                tickX = this.valueToPosition(value);
                tickY = side - tickLength / 3.0f;
                points[0] = new FloatPoint(tickX, side);
                break;

            case BOTTOM:
                tickX = this.valueToPosition(value);
                tickY = tickLength / 3.0f + side;
                points[0] = new FloatPoint(tickX, side);
                break;

            default:
                tickX = side - tickLength / 3.0f;
                tickY = this.valueToPosition(value);
                points[0] = new FloatPoint(side, tickY);
                break;
        }

        points[1] = new FloatPoint(tickX, tickY);
        return points;
    }

    public final void setScale(SeriesRef scale)
    {
        this.scale = scale;
    }

    public final void setAxisOwner(SeriesGroup owner)
    {
        this.axisOwner = owner;
    }

    public final void setMajorUnit(Double unit)
    {
        this.majorUnit = unit;
    }

    public final void setMinorUnit(Double unit)
    {
        this.minorUnit = unit;
    }

    protected SeriesRef scale;
    protected SeriesGroup axisOwner;
    protected double minimum;
    protected double maximum;
    /**
     * span is the axis-value width of one category for BarChartBase, and a factor over (maximum -
     * minimum) in ValueAxis scaling.
     */
    protected double span;
    protected double crossValue;
    /**
     * These are public layout distances; tickLength sets the label offsets in getLabelPoints.
     */
    public float tickLength;
    public float labelOffset;
    public float labelHeight;
    public float labelSpacing = 0.0f;
    protected Double majorUnit = null;
    protected Double minorUnit = null;
    protected Axis2 options = new Axis2();

    private static NumberFormat numberFormat = new DecimalFormat("#######0.####");
}
