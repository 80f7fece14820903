/*
 * Builds the laser pen handler set, which matches the fullscreen one except that all four wrapped
 * page navigators pass true to ChainedInputDelegate.
 */
package unnamed;

import java.util.ArrayList;

public final class LaserPenHandlerGroup extends TouchHandlerGroup
{
    public LaserPenHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

    @Override
    protected final void initHandlers()
    {
        // super.initHandlers() runs first, so anything the base class adds would stay ahead of
        // these in dispatch order; the base version adds nothing.
        super.initHandlers();
        ArrayList<InputDelegate> handlers;
        handlers = getHandlers();
        handlers.add(new ChainedInputDelegate(this,
                new StaticPageNavigator(this), true));
        handlers.add(new ChainedInputDelegate(this,
                new FlingZoomPageNavigator(this), true));
        handlers.add(new ChainedInputDelegate(this,
                new ZoomPageNavigator(this), true));
        handlers.add(new ChainedInputDelegate(this,
                new ClickPageNavigator(this), true));
        handlers.add(new ZoomScrollTouchHandler(this));
        handlers.add(new ZoomResetTouchHandler(this));
        handlers.add(new FitToPageMode(this));
    }
}
