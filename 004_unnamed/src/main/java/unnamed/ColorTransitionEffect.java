/*
 * Color transition effect that holds start, mid and end stops and a VmlProperty starting as
 * UNKNOWN; its apply ignores frame and target, tells the listener to STOP and removes the effect
 * from AnimationManager's effect list.
 */
package unnamed;

/**
 * 颜色渐变
 *
 */
public final class ColorTransitionEffect extends AnimationEffect
{

    private ColorStop2 startColor;
    private ColorStop2 midColor;
    private ColorStop2 endColor;
    private VmlProperty property;

    public ColorTransitionEffect(Ticker2 listener)
    {
        this.property = VmlProperty.UNKNOWN;
        this.listener = listener;
    }

    @Override
    public final void apply(int frame, AnimationTarget target)
    {
        // The listener passed to the constructor must be non-null.
        this.listener.setState(ThreadState.STOP);
        AnimationManager.remove(this);
    }

    public final void setStartColor(ColorStop2 color)
    {
        this.startColor = color;
    }

    public final void setMidColor(ColorStop2 color)
    {
        this.midColor = color;
    }

    public final void setProperty(VmlProperty property)
    {
        this.property = property;
    }

    public final void setEndColor(ColorStop2 color)
    {
        this.endColor = color;
    }
}
