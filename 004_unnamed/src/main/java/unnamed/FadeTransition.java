/*
 * Fade transition with an inverted flag; reverse does nothing.
 */
package unnamed;

public final class FadeTransition extends TransitionEffect
{
    public FadeTransition()
    {
        super(TransitionType.fade);
    }

    public boolean inverted;

    @Override
    public final void reverse()
    {
    }
}
