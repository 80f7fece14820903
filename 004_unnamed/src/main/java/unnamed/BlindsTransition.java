/*
 * Blinds transition with an orientation and a direction. reverse toggles the direction between
 * forward and backward and leaves the orientation as it is.
 */
package unnamed;

public final class BlindsTransition extends TransitionEffect
{
    public BlindsTransition()
    {
        super(TransitionType.blinds);
    }

    public Orientation3 orientation;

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
