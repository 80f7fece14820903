/*
 * Plain holder for visibility, enabled state and three size fields, plus a style that defaults to
 * 77; every other field starts at zero or false. Of these, SeriesListModel reads only getHeight.
 * There a height of 5 on a series' linked value turns a FlagsRecord or non-numeric DataPointRecord
 * entry into a Radar key.
 */
package unnamed;

public final class ValueRecord extends ChartElement
{
    private boolean visible;
    private int width;
    private short height;
    private int depth;
    private boolean enabled;
    private short style = 77;

    /**
     * Any short is accepted; only the value 5 changes what SeriesListModel.buildItem produces.
     */
    public final void setHeight(short height)
    {
        this.height = height;
    }

    public final void setStyle(short style)
    {
        this.style = style;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public final void setWidth(int width)
    {
        this.width = width;
    }

    public final void setDepth(int depth)
    {
        this.depth = depth;
    }

    public final boolean isVisible()
    {
        return this.visible;
    }

    public final int getWidth()
    {
        return this.width;
    }

    public final short getHeight()
    {
        return this.height;
    }

    public final int getDepth()
    {
        return this.depth;
    }

    public final boolean isEnabled()
    {
        return this.enabled;
    }

    public final short getStyle()
    {
        return this.style;
    }
}
