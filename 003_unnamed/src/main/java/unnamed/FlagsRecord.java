/*
 * Three boolean flags behind accessors. In SeriesListModel, a FlagsRecord element gives Scatter as
 * default type. If isFixed is set, its section is listed in reverse. A link height of 5 turns an
 * entry into Radar.
 */
package unnamed;

public final class FlagsRecord extends ChartElement
{
    private boolean fixed;
    private boolean rounded;
    private boolean dashed;

    public final void setFixed(boolean fixed)
    {
        this.fixed = fixed;
    }

    public final void setRounded(boolean rounded)
    {
        this.rounded = rounded;
    }

    public final void setDashed(boolean dashed)
    {
        this.dashed = dashed;
    }

    public final boolean isFixed()
    {
        return this.fixed;
    }

    public final boolean isRounded()
    {
        return this.rounded;
    }

    public final boolean isDashed()
    {
        return this.dashed;
    }
}
