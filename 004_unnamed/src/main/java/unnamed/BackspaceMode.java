/*
 * Handles input-method delete events in two steps. The first handler accepts only delete events
 * and passes them on. The second, on finish, resets a non-zero composing range on the editor host
 * from the registry, sends an enabled message to the view and ends the chain.
 */
package unnamed;

public final class BackspaceMode extends InputDelegate {
    private EditorHost composingState = HandlerRegistry2.getById(
            7);
    
    public BackspaceMode(TouchHandlerGroup host) {
        super(host);
        HandlerChain handlerChain  = getInputHandler();
        
        // DeleteHandler is added before BackspaceHandler, so a delete event is accepted here and
        // then passed on to it.
        handlerChain.addHandler(new DeleteHandler());
        handlerChain.addHandler(new BackspaceHandler());
    }
    
    private final class BackspaceHandler extends BaseGestureHandler {
        @Override
        public final void onFinish(InputEvent evt) {
            if (composingState.getAnchorPosition() != 0) {
                composingState.setComposingrRange(0);
            }
            
            EnabledMessage msg = new EnabledMessage(true);
            getView().onAction(msg);
            
            forwardWithEnd(evt, true, true);
        }
    }

    private final class DeleteHandler extends BaseGestureHandler {
        @Override
        public final void onDelete(InputEvent evt) {
            forwardNext(evt, false);
        }
        
        @Override
        public final boolean accepts(final InputEvent evt) {
            super.accepts(evt);
            final InputEventType type = evt.getEventType();
            
            switch (type) {
            case INPUTMETHOD_DELETE:
                return true;
            default:
                return false;
            }
        }
    }
}
