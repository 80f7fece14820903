/*
 * Builds the handler set for the slide list: scrolling, pinch zoom, zoom reset, and flings to the
 * next and previous page.
 */
package unnamed;

import java.util.ArrayList;

public class ListHandlerGroup extends TouchHandlerGroup
{
    public ListHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

    /**
     * Declared final, so ListSubHandlerGroup inherits exactly this set.
     */
    @Override
    protected final void initHandlers()
    {
        super.initHandlers();
        ArrayList<InputDelegate> handlers;
        handlers = getHandlers();
        handlers.add(new ScrollTouchHandler(this));
        handlers.add(new PinchZoomMode(this));
        handlers.add(new ZoomResetTouchHandler(this));
        handlers.add(new NextFlingController(this));
        handlers.add(new PrevFlingController(this));
    }
}
