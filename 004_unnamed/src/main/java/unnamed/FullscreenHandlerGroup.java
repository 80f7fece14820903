/*
 * Builds the fullscreen handler set. Three page navigators are wrapped in ChainedInputDelegate
 * with the flag false and the click navigator with true, followed by the zoom scrolling, zoom
 * reset and fit-to-page handlers.
 */
package unnamed;

import java.util.ArrayList;

public final class FullscreenHandlerGroup extends TouchHandlerGroup
{
    public FullscreenHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

    @Override
    protected final void initHandlers()
    {
        super.initHandlers();
        ArrayList<InputDelegate> handlers;
        handlers = getHandlers();
        // List order is the dispatch order in TouchHandlerGroup, so the wrapped navigators see
        // each event before the zoom handlers.
        handlers.add(new ChainedInputDelegate(this,
                new StaticPageNavigator(this), false));
        handlers.add(new ChainedInputDelegate(this,
                new FlingZoomPageNavigator(this), false));
        handlers.add(new ChainedInputDelegate(this,
                new ZoomPageNavigator(this), false));
        handlers.add(new ChainedInputDelegate(this,
                new ClickPageNavigator(this), true));
        handlers.add(new ZoomScrollTouchHandler(this));
        handlers.add(new ZoomResetTouchHandler(this));
        handlers.add(new FitToPageMode(this));
    }
}
