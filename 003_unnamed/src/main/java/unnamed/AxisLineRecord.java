/*
 * Holds a shown flag, a border flag and two short offsets behind plain getters and setters, with
 * no checks or derived values. SeriesListModel reads only the class of this element. It treats an
 * AxisLineRecord element as Bar, and when its section is the sole one, it lists one entry per
 * value.
 */
package unnamed;

public final class AxisLineRecord extends ChartElement
{
    private boolean shown;
    private short offsetX;
    private short offsetY;
    private boolean border;

    public final void setOffsetX(short offsetX)
    {
        this.offsetX = offsetX;
    }

    public final void setOffsetY(short offsetY)
    {
        this.offsetY = offsetY;
    }

    public final void setBorder(boolean border)
    {
        this.border = border;
    }

    public final void setShown(boolean shown)
    {
        this.shown = shown;
    }

    public final boolean isBorder()
    {
        return this.border;
    }

    public final boolean isShown()
    {
        return this.shown;
    }

    public final short getOffsetX()
    {
        return this.offsetX;
    }

    public final short getOffsetY()
    {
        return this.offsetY;
    }
}
