/*
 * Concrete bridge created by EventBridge.getInstance. Each method forwards to the EventRouter or
 * the ZoomConfig built in the base constructor, so callbacks bound here receive the routed events.
 */
package unnamed;

/**
 * <p>
 * Excel表格的控制实现类
 * </p>
 */
final class EventDispatcher2 extends EventBridge
{

    @Override
    public final void bindCallbacks(EventCallbacks.TouchCallback touchCallback,
            EventCallbacks.EventTag tagCallback, EventCallbacks.ActionCallback actionCallback)
    {
        // Replaces all three callbacks at once, and a null argument clears that callback.
        this.router.setCallbacks(touchCallback, tagCallback, actionCallback);
    }

    @Override
    public final ZoomConfig.ZoomValues getZoomValues()
    {
        return this.zoomConfig.getZoomValues();
    }

    @Override
    public final void refresh()
    {
        router.notifyRefresh();
    }

    @Override
    public final void dispatchEvent(int msId, int minEv, int maxEv, int curEv,
            int x, int y)
    {
        router.dispatchEvent(msId, minEv, maxEv, curEv, x, y);
    }

    @Override
    public final void onFlingEvent(int xVelocity, int yVelocity)
    {
        router.onFling(xVelocity, yVelocity);
    }

    @Override
    public final void dispatchTouch(int msId, int x, int y, int page)
    {
        // The page argument is dropped, so only the id and the coordinates reach the router.
        router.routeTouch(msId, x, y);
    }

}
