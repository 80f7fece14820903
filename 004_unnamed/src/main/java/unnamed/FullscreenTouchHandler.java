package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

/**
 * The Class FullscreenTouchHandler.
 */
public final class FullscreenTouchHandler extends InputDelegate {

    /**
     * Instantiates a new fullscreen touch handler.
     *
     * @param group the group
     */
    public FullscreenTouchHandler(final TouchHandlerGroup group) {
        super(group);

        final HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new FullscreenClickHandler());
        inputHandler.addHandler(new FullscreenAction());
    }

    /**
     * The Class FullscreenClickHandler.
     */
    private final class FullscreenClickHandler extends BaseGestureHandler {
        
        /** The fullscreen on. */
        private boolean fullscreenOn = false;

        /**
         * Percentages are compared as truncated ints: fit 0.4567 gives 45 and a scale of 0.459
         * also gives 45, which counts as equal. An enabled view clears its selection and rejects
         * the click. A highlighted view rejects it.
         */
        @Override
        public boolean accepts(final InputEvent input) {
            boolean accepted = false;
            switch (input.getEventType()) {
                case POINTER_CLICK:
                    final float fitPercentage = getView().computeFitScale(getView().getFocusShape()) * 100F;
                    final int currentPercentage = (int) (getView().getScale() * 100F);
                    final int fitPercent = (int) fitPercentage;
                    if (currentPercentage == fitPercent) {
                        if (((EditorView)getView()).isEnabled()) {
                            ((EditorView)getView()).getSelectionHelper().resetState();
                        } else if (!((EditorView)getView()).isHighlighted()) {
                            accepted = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Accepting has a side effect: auto play is paused when playing and resumed otherwise.
            // The field is overwritten on each call, so it holds nothing between clicks.
            if(accepted){
                fullscreenOn = Presentation.getInstance().getViewController().isPlaying();
                if (fullscreenOn){
                    fullscreenOn = false;
                } else {
                    fullscreenOn = true;
                }
                Presentation.getInstance().getViewController().setPlaying(fullscreenOn); 
            }
            return accepted;
        }

        @Override
        public boolean onPointerClick(final InputEvent input) {
            forwardNext(input, false);
            return true;
        }
    }

    /**
     * The Class FullscreenAction.
     */
    protected final class FullscreenAction extends GestureHandler {

        /**
         * Restarts or stops the auto-play timer on every finish, with no check of its own.
         */
        @Override
        public void onFinish(final InputEvent input) {
            Presentation.getInstance().getViewController().updateTimer();
        }
    }

}
