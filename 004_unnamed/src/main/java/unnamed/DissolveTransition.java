package unnamed;

/**
 * Has no fields of its own, so reverse has nothing to change.
 */
public final class DissolveTransition extends TransitionEffect
{
    public DissolveTransition()
    {
        super(TransitionType.dissolve);
    }

    /** dissolve type can not be reverse */
    @Override
    public final void reverse()
    {
    }
}
