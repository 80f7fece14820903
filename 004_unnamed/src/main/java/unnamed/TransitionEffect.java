/*
 * Base of the transition effects. It stores the type given at construction, exposes it read-only,
 * and makes each concrete subclass define reverse.
 */
package unnamed;

public abstract class TransitionEffect
{
    private TransitionType transitionType;

    protected TransitionEffect(TransitionType transitionType)
    {
        this.transitionType = transitionType;
    }

    /** reverse transition direction */
    public abstract void reverse();

    public final TransitionType getTransitionType()
    {
        return transitionType;
    }
}
