/*
 * Handler group with no handlers of its own, so its dispatch loops find nothing to call and the
 * pointer callbacks just return false.
 */
package unnamed;

public final class EmptyHandlerGroup extends TouchHandlerGroup
{
    public EmptyHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

    @Override
    protected final void initHandlers()
    {
        super.initHandlers();
    }
}
