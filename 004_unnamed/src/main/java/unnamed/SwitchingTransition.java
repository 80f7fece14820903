/*
 * Switching transition with a slide side and a direction. reverse toggles only the direction
 * between forward and backward; the side is kept.
 */
package unnamed;

public final class SwitchingTransition extends TransitionEffect
{
    public SwitchingTransition()
    {
        super(TransitionType.switching);
    }

    public Side slideDirection;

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
