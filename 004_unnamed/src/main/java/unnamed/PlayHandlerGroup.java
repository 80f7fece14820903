/*
 * Builds the largest handler set: tool handlers for fill, rotate, move, flip, crop, skew, erase
 * and scale, then panel and slide touch handling, caption, image and selection modes, page flings
 * and popups, cursor, scrolling and pinch zoom, and finally the text input modes.
 */
package unnamed;

import java.util.ArrayList;

public final class PlayHandlerGroup extends TouchHandlerGroup
{
    public PlayHandlerGroup(InteractionController owner)
    {
        super(owner);
    }

    @Override
    protected final void initHandlers()
    {
        super.initHandlers();
        ArrayList<InputDelegate> handlers;
        handlers = getHandlers();
        // Every handler whose dispatchKey accepts an event receives it in this list order, so the
        // tools registered first act on a shared event before the text modes at the end.
        handlers.add(new FillTool(this));
        handlers.add(new RotateTool(this));
        handlers.add(new MoveTool(this));
        handlers.add(new FlipTool(this));
        handlers.add(new CropTool(this));
        handlers.add(new SkewTool(this));
        handlers.add(new EraseTool(this));
        handlers.add(new ScaleTool(this));
        handlers.add(new ScrollPanelController(this));
        handlers.add(new SlideTouchHandler(this));
        handlers.add(new ShapeTouchHandler(this));
        handlers.add(new CaptionEditMode(this));
        handlers.add(new ImageEditMode(this));
        handlers.add(new SelectMode(this));
        handlers.add(new NextFlingController(this));
        handlers.add(new PrevFlingController(this));
        handlers.add(new PopupPageController(this));
        handlers.add(new CursorTouchHandler(this));
        handlers.add(new ScrollTouchHandler(this));
        handlers.add(new PinchZoomMode(this));
        handlers.add(new ReplaceTextMode(this));
        handlers.add(new BackspaceMode(this));
        handlers.add(new TextCompositionMode(this));
        handlers.add(new TypeTextMode(this));
    }
}
