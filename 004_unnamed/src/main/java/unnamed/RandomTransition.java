/*
 * Random transition with no settings; reverse does nothing.
 */
package unnamed;

public final class RandomTransition extends TransitionEffect
{
    public RandomTransition()
    {
        super(TransitionType.random);
    }

    @Override
    public final void reverse()
    {
    }
}
