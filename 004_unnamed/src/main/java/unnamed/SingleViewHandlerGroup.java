/*
 * Handler group holding a single FullscreenTouchHandler, added after whatever the base group
 * registers.
 */
package unnamed;

public final class SingleViewHandlerGroup extends TouchHandlerGroup
{
    public SingleViewHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

    @Override
    protected final void initHandlers()
    {
        super.initHandlers();
        getHandlers().add(new FullscreenTouchHandler(this));
    }
}
