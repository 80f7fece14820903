/*
 * Push transition with only a slide side. reverse moves it to the opposite side: D becomes U, U
 * becomes D, L becomes R and R becomes L.
 */
package unnamed;

public final class PushTransition extends TransitionEffect
{
    public PushTransition()
    {
        super(TransitionType.push);
    }

    public Side slideDirection;

    @Override
    public final void reverse()
    {
        // The side field has no default; switching on null throws NullPointerException, so it must
        // be set before reverse.
        switch (slideDirection)
        {
            case D:
                slideDirection = Side.U;
                break;
            case L:
                slideDirection = Side.R;
                break;
            case R:
                slideDirection = Side.L;
                break;
            case U:
                slideDirection = Side.D;
                break;
        }
    }
}
