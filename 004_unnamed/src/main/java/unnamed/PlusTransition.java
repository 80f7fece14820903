/*
 * Plus transition with only a direction, starting forward. reverse toggles it between forward and
 * backward.
 */
package unnamed;

public final class PlusTransition extends TransitionEffect
{
    public PlusTransition()
    {
        super(TransitionType.plus);
    }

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
