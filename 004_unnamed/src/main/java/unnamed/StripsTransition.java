/*
 * Strips transition with a starting corner. reverse moves the corner to its diagonal opposite: LU
 * and RD swap, and LD and RU swap.
 */
package unnamed;

public final class StripsTransition extends TransitionEffect
{
    public StripsTransition()
    {
        super(TransitionType.strips);
    }

    public Corner corner;

    @Override
    public final void reverse()
    {
        // The corner has no default; switching on null throws NullPointerException.
        switch (corner)
        {
            case LU:
                corner = Corner.RD;
                break;
            case LD:
                corner = Corner.RU;
                break;
            case RU:
                corner = Corner.LD;
                break;
            case RD:
                corner = Corner.LU;
                break;
        }
    }
}
