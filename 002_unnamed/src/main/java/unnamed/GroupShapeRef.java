/*
 * Adapts a VmlTextPath to ImageProperties by unwrapping its boolean attributes into Boolean values
 * and passing its string through. Absent attributes yield null rather than false.
 */
package unnamed;

public final class GroupShapeRef extends ImageProperties
{
    private VmlTextPath source;

    public GroupShapeRef(VmlTextPath source)
    {
        super();
        this.source = source;
    }

    @Override
    public final Boolean getHidden()
    {
        // getHidden reflects the on flag. The other Boolean getters likewise each read one
        // text-path flag: fitPath, fitShape, trim and xScale.
        BooleanFlag2 on = this.source.getOn();
        return on == null ? null : on.getBoolean();
    }
    @Override
    public final TextStyle3 getColor()
    {
        String style = this.source.getStyle();
        // A new CssStyle is parsed on every call; unlike FrameBase2.getColor, nothing is cached
        // here.
        return style != null ? new CssStyle(style) : null;
    }
    @Override
    public final Boolean getUnderline()
    {
        BooleanFlag2 fitPath = this.source.getFitPath();
        return fitPath == null ? null : fitPath.getBoolean();
    }
    @Override
    public final Boolean getItalic()
    {
        BooleanFlag2 fitShape = this.source.getFitShape();
        return fitShape == null ? null : fitShape.getBoolean();
    }
    @Override
    public final Boolean getStrike()
    {
        BooleanFlag2 trim = this.source.getTrim();
        return trim == null ? null : trim.getBoolean();
    }
    @Override
    public final Boolean getCaps()
    {
        BooleanFlag2 xScale = this.source.getXScale();
        return xScale == null ? null : xScale.getBoolean();
    }
    @Override
    public final String getString()
    {
        return this.source.getString();
    }
}
