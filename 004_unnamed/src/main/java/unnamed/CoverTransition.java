/*
 * Cover transition with an edge variant and a direction. reverse toggles the direction between
 * forward and backward; the variant is left as it is.
 */
package unnamed;

public final class CoverTransition extends TransitionEffect
{
    public CoverTransition()
    {
        super(TransitionType.cover);
    }

    public Edge variant;

    public Direction2 direction = Direction2.forward;

    @Override
    public final void reverse()
    {
        switch (direction)
        {
            case forward:
                direction = Direction2.backward;
                break;
            case backward:
                direction = Direction2.forward;
                break;
        }
    }
}
