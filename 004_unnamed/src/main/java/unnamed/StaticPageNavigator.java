/*
 * Rebuilds PageTapHandler's chain as a tap-click step followed by the selection step. Selecting a
 * page starts recording it and calls updateShape(null) while the editor view is disabled.
 */
package unnamed;

public final class StaticPageNavigator extends PageTapHandler
{
    public StaticPageNavigator(TouchHandlerGroup context)
    {
        super(context);
        HandlerChain inputHandler = getInputHandler();
        inputHandler.collapseToLast();
        inputHandler.addHandler(new PageTapClickHandler());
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
