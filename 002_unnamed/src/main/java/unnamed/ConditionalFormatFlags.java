/*
 * Exposes the boolean switches of a VmlPath2 as a FlagSet. Each getter reads one path flag and
 * unwraps it to a Boolean. A flag absent from the path yields null rather than false, so callers
 * can tell an unset switch from an explicit false.
 */
package unnamed;

public final class ConditionalFormatFlags extends FlagSet
{
    private VmlPath2 source;

    public ConditionalFormatFlags(VmlPath2 source)
    {
        this.source = source;
    }
    @Override
    public final Boolean getLocked()
    {
        // getLocked is backed by the gradientShapeOk flag. Every other getter follows the same
        // pattern with its own path flag.
        BooleanFlag2 flag = this.source.getGradientShapeOk();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final Boolean getSelected()
    {
        BooleanFlag2 flag = this.source.getStrokeOk();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final Boolean getVisible()
    {
        BooleanFlag2 flag = this.source.getTextPathOk();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final Boolean getRotated()
    {
        BooleanFlag2 flag = this.source.getShadowOk();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final Boolean getFlipped()
    {
        BooleanFlag2 flag = this.source.getExtrusionOk();
        return flag == null ? null : flag.getBoolean();
    }
    @Override
    public final Boolean getHidden()
    {
        BooleanFlag2 flag = this.source.getFillOk();
        return flag == null ? null : flag.getBoolean();
    }
}
