/*
 * Flash transition with no settings; reverse does nothing.
 */
package unnamed;

public final class FlashTransition extends TransitionEffect
{
    public FlashTransition()
    {
        super(TransitionType.flash);
    }

    @Override
    public final void reverse()
    {
    }
}
