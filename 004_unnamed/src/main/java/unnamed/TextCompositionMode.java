/*
 * Turns input-method insert events into a label message. The insert handler records the composing
 * text and passes the event on. The commit handler sends that text as a LabelTextMessage on finish
 * and ends the chain.
 */
package unnamed;

public final class TextCompositionMode extends InputDelegate {
    /**
     * Shared by both handlers. Nothing here clears it, so a later commit without a new insert
     * sends the same text again.
     */
    private CharSequence pendingText;
    
    public TextCompositionMode(TouchHandlerGroup host) {
        super(host);
        HandlerChain handlerChain  = getInputHandler();
        
        handlerChain.addHandler(new InsertHandler());
        handlerChain.addHandler(new CommitHandler());
    }

    private final class CommitHandler extends BaseGestureHandler {
        @Override
        public final void onFinish(InputEvent evt) {
            // Needs an earlier insert event. Otherwise pendingText is null and no label is sent.
            if (pendingText != null) {
                LabelTextMessage labelMessage = new LabelTextMessage(pendingText.toString());
                getView().onAction(labelMessage);
            }
            
            forwardWithEnd(evt, true, true);
        }
    }

    private final class InsertHandler extends BaseGestureHandler {
        @Override
        public final void onInsert(InputEvent evt, 
                CharSequence componingRegion) {
            TextCompositionMode.this.pendingText = componingRegion;
            forwardNext(evt, false);
        }
        
        @Override
        public final boolean accepts(final InputEvent evt) {
            super.accepts(evt);
            final InputEventType type = evt.getEventType();
            
            switch (type) {
            case INPUTMETHOD_INSERT:
                return true;
            default:
                return false;
            }
        }
    }
}
