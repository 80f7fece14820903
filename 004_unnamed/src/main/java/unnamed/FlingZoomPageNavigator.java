/*
 * Rebuilds FlingPageNavigator's chain with a fresh fling step and selection step. Selecting a page
 * starts recording it and calls updateShape(null) while the editor view is disabled.
 */
package unnamed;

public final class FlingZoomPageNavigator extends FlingPageNavigator
{
    public FlingZoomPageNavigator(TouchHandlerGroup context)
    {
        super(context);
        HandlerChain inputHandler = getInputHandler();
        inputHandler.collapseToLast();
        inputHandler.addHandler(new FlingPageNavigator.FlingHandler());
        inputHandler.addHandler(new SelectionAction());
    }

    @Override
    protected final void applyPageSelection(Frame page, SlideRecorder recorder)
    {
        recorder.startRecording(page, false);
        // getView() must be an EditorView, or this cast throws ClassCastException.
        if (!(((EditorView)getView()).isEnabled())) {
            ((EditorView)getView()).updateShape(null);
        }
    }
}
