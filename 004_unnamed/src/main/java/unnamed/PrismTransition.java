/*
 * Prism transition with a slide side and two invert flags. reverse moves the side to its opposite
 * (D and U, L and R swap) and leaves both flags unchanged.
 */
package unnamed;

public final class PrismTransition extends TransitionEffect
{
    public PrismTransition()
    {
        super(TransitionType.prism);
    }

    public Side slideDirection;

    public boolean invertA;

    public boolean invertB;

    @Override
    public final void reverse()
    {
        // The side has no default, so reverse needs it set first; a null here throws
        // NullPointerException.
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
