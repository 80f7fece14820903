/*
 * Handles input-method typed text. The input handler stores the text and passes the event on. On
 * finish, the tab handler either raises the list level for a tab at a list start or sends the text
 * as a label and ends the chain.
 */
package unnamed;

public final class TypeTextMode extends InputDelegate {
    private CharSequence pendingText;
    
    public TypeTextMode(TouchHandlerGroup host) {
        super(host);
        HandlerChain handlerChain  = getInputHandler();
        
        handlerChain.addHandler(new TypeInputHandler());
        handlerChain.addHandler(new TabHandler());
    }

    private final class TabHandler extends BaseGestureHandler {
        @Override
        public final void onFinish(InputEvent evt) {
            BaseController tool = getView().getActiveTool();
            
            // Taken only when the stored text equals the string "\t" and the active
            // TextSelectionTool is at a list start; otherwise the text is sent as a label below.
            if (pendingText.equals("\t") && tool instanceof TextSelectionTool) {
                TextSelectionTool selectionTool = (TextSelectionTool) tool;
                if (selectionTool.isAtListStart()) {
                    TextRange range = selectionTool.getTextSelection();
                    if (!range.isRange()) {
                        // Walks up from the selection's start node to the part, then to its text
                        // body and the enclosing ShapeNode. The shape may be null, and then
                        // geometry stays null.
                        Node2 part = range.getStart().getNode().
                                getStartNode().getStartNode().getTreeCache().
                                getPartRef();
                        
                        TextBodyNode text = (TextBodyNode) part.getStartNode().
                                getTreeCache();
                        
                        ShapeNode shape = (ShapeNode) ShapeUtil.
                                findAncestor(text, ShapeNode.class);
                        
                        PlaceHolder geometry = null;
                        
                        if (shape != null) {
                            geometry = shape.getGeometry();
                        }
                        
                        // The level message is sent unless the text body level is 8 or the shape
                        // has geometry in the title style; with null geometry, only the level test
                        // applies.
                        if (!(text.getTextBody().getLevel() == 8 || (geometry != null && (geometry == null || 
                                geometry.getStyleCategory() == StyleType.TITLE_STYLE)))) {
                            Message2 titledItemMsg = new TitledItemMessage();
                            titledItemMsg.setPayload("increase list level");
                            getView().onAction(titledItemMsg);
                        }
                    }
                    
                    // Returns for any tab at a list start, range or not, without sending a label
                    // or calling forwardWithEnd.
                    return;
                }
                
            }
            
            LabelTextMessage labelMessage = new LabelTextMessage(pendingText.toString());
            getView().onAction(labelMessage);
            
            forwardWithEnd(evt, true, true);
        }
    }

    private final class TypeInputHandler extends BaseGestureHandler {
        @Override
        public final void onTypeText(InputEvent evt, 
                CharSequence insertText) {
            TypeTextMode.this.pendingText = insertText;
            forwardNext(evt, false);
        }
        
        @Override
        public final boolean accepts(final InputEvent evt) {
            super.accepts(evt);
            final InputEventType type = evt.getEventType();
            
            switch (type) {
            case INPUTMETHOD_TYPETEXT:
                return true;
            default:
                return false;
            }
        }
    }
}
