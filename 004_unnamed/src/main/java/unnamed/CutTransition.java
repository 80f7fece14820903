package unnamed;

public final class CutTransition extends TransitionEffect
{
    public CutTransition()
    {
        super(TransitionType.cut);
    }

    /**
     * The reverse call below leaves this flag and every other field unchanged.
     */
    public boolean inverted;

    /** cut type can not be reverse */
    @Override
    public final void reverse()
    {
    }
}
