/*
 * Wheel transition with a spoke count, four by default, and a direction. reverse toggles only the
 * direction between forward and backward; spokes stay as set.
 */
package unnamed;

public final class WheelTransition extends TransitionEffect
{
    public WheelTransition()
    {
        super(TransitionType.wheel);
    }

    public int spokes = 4;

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
