/*
 * Random bar transition with an orientation; reverse leaves the orientation unchanged.
 */
package unnamed;

public final class RandomBarTransition extends TransitionEffect
{
    public RandomBarTransition()
    {
        super(TransitionType.randomBar);
    }

    public Orientation3 orientation;

    @Override
    public final void reverse()
    {
    }
}
