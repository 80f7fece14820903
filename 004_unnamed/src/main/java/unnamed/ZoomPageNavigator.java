/*
 * Replaces PrevPageFlingTouchHandler's chain with a previous-page fling step and the selection
 * step. Page selection starts recording and calls updateShape(null) while the editor view is
 * disabled.
 */
package unnamed;

public final class ZoomPageNavigator extends PrevPageFlingTouchHandler
{
    public ZoomPageNavigator(TouchHandlerGroup context)
    {
        super(context);
        HandlerChain inputHandler = getInputHandler();
        inputHandler.collapseToLast();
        inputHandler.addHandler(new PrevFlingGestureHandler());
        inputHandler.addHandler(new SelectionAction());
    }

    @Override
    protected final void applyPageSelection(Frame page, SlideRecorder recorder)
    {
        recorder.startRecording(page, false);
        if (!(((EditorView)getView()).isEnabled())) {
            ((EditorView)getView()).updateShape(null);
        }
    }
}
