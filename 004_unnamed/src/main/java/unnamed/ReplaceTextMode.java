/*
 * Applies input-method replace events in two steps. The input handler stores the replacement text
 * and the replacing flag, then passes the event on. The commit handler, on finish, turns them into
 * view messages and adjusts the composing range on the registry's editor host before ending the
 * chain.
 */
package unnamed;

public final class ReplaceTextMode extends InputDelegate {
    private CharSequence pendingText;
    private EditorHost composingState;
    /**
     * Taken from the latest replace event; it picks which commit path runs.
     */
    private boolean replacing;
    
    public ReplaceTextMode(TouchHandlerGroup host) {
        super(host);
        composingState = HandlerRegistry2.getById(
                7);
        HandlerChain handlerChain  = getInputHandler();
        
        handlerChain.addHandler(new ReplaceInputHandler());
        handlerChain.addHandler(new ReplaceCommitHandler());
    }

    private final class ReplaceCommitHandler extends BaseGestureHandler {
        @Override
        public final void onFinish(InputEvent evt) {            
            // Replacing path. When the anchor is above 0, a Defaults2 message is sent and the
            // range is set to the anchor minus 1. Non-empty text is then sent as a highlighted
            // message and the range is set to the anchor read at that point plus 1. Empty text
            // resets the range to 0.
            if (replacing) {
                if (composingState.getAnchorPosition() > 0) {
                    Defaults2 backspaceMessage = new Defaults2();
                    getView().onAction(backspaceMessage);
                    composingState.setComposingrRange(
                            composingState.getAnchorPosition() - 1);
                }
                
                // Relies on pendingText having been set by an earlier replace event through
                // ReplaceInputHandler.
                if (!pendingText.toString().equals("")) {
                    HighlightedTextMessage msg = new HighlightedTextMessage(
                            pendingText.toString(), true);
                    getView().onAction(msg);
                    composingState.setComposingrRange(
                            composingState.getAnchorPosition() + 1);
                }
                
                if (pendingText.toString().equals("")) {
                    composingState.setComposingrRange(0);
                }
            } else {
                // Non-replacing path. A Defaults2 message is sent when the anchor is above 0,
                // unless the active TextSelectionTool holds a range selection; a null selection
                // counts as no range.
                if (getView().getActiveTool() instanceof TextSelectionTool) {
                    if (composingState.getAnchorPosition() > 0) {
                        TextSelectionTool textTool = 
                                (TextSelectionTool) getView().getActiveTool();
                        
                        if (textTool.getTextSelection() == null || 
                                !textTool.getTextSelection().isRange()) {
                            Defaults2 backspaceMessage = new Defaults2();
                            getView().onAction(backspaceMessage);
                        }
                    }
                } else {
                    if (composingState.getAnchorPosition() > 0) {
                        Defaults2 backspaceMessage = new Defaults2();
                        getView().onAction(backspaceMessage);
                    }
                }
                
                if (!pendingText.toString().equals("")) {
                    LabelTextMessage labelMessage = new LabelTextMessage(pendingText.toString());
                    getView().onAction(labelMessage);
                }
                
                // Reset after every non-replacing commit, whether or not text was sent.
                composingState.setComposingrRange(0);
            }
            
            forwardWithEnd(evt, true, true);
        }
    }
    
    private final class ReplaceInputHandler extends BaseGestureHandler {
        @Override
        public final void onReplace(InputEvent evt, 
                CharSequence replacementText, boolean replacing) {
            ReplaceTextMode.this.replacing = replacing;
            ReplaceTextMode.this.pendingText = replacementText;
            forwardNext(evt, false);
        }

        @Override
        public final boolean accepts(final InputEvent evt) {
            super.accepts(evt);
            final InputEventType type = evt.getEventType();
            
            switch (type) {
            case INPUTMETHOD_REPLACE:
                return true;
            default:
                return false;
            }
        }
    }
}
