/*
 * Builds the handler set for editing slides: page tapping, fling and click page navigation, zoom
 * scrolling and reset, and fit-to-page. TouchHandlerGroup dispatches to them in the order they are
 * added here.
 */
package unnamed;

import java.util.ArrayList;

public final class EditHandlerGroup extends TouchHandlerGroup
{
    public EditHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

    @Override
    protected final void initHandlers()
    {
        super.initHandlers();
        ArrayList<InputDelegate> handlers;
        handlers = getHandlers();
        handlers.add(new PageTapHandler(this));
        handlers.add(new FlingPageNavigator(this));
        handlers.add(new PrevPageFlingTouchHandler(this));
        handlers.add(new ClickPageNavigator(this));
        handlers.add(new ZoomScrollTouchHandler(this));
        handlers.add(new ZoomResetTouchHandler(this));
        handlers.add(new FitToPageMode(this));
    }
}
