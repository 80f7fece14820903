/*
 * Builds the read-only handler set, the same in content and order as ListHandlerGroup's:
 * scrolling, pinch zoom, zoom reset, and next and previous page flings. It has no editing or text
 * handlers.
 */
package unnamed;

import java.util.ArrayList;

public final class ReadOnlyHandlerGroup extends TouchHandlerGroup
{
    public ReadOnlyHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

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
