/*
 * Pans a zoomed view with a one-finger scroll, and on release snaps to a page or aligns the
 * content. ScrollDragHandler filters single-pointer scrolls. ScrollStartHandler accepts
 * POINTER_SCROLL and POINTER_UP and moves the view by the negated session target delta through
 * panHandler. ScrollUpAction's onFinish picks one page move or alignment, or resets the view when
 * a shape tool is active. panHandler restricts panning to the axis on which the focus shape's
 * pixel size exceeds the view, and scrollBarView is fetched once in the constructor.
 */
package unnamed;

/**
 * The Class ScrollTouchHandler.
 */
public class ScrollTouchHandler extends ScrollAlignController {
    
    /** The pan handler. */
    private ToolBase panHandler;
    
    /** The scroll bar view. */
    private ResizeHandleOverlay scrollBarView;
    
    /**
     * Instantiates a new scroll touch handler.
     * 
     * @param group the group
     */
    public ScrollTouchHandler(TouchHandlerGroup group) {
        super(group);
        HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new ScrollDragHandler());
        inputHandler.addHandler(new ScrollStartHandler());
        inputHandler.addHandler(new ScrollUpAction());
        // panHandler is owned by this delegate; ScrollStartHandler reads its view and pans through
        // it.
        this.panHandler = new PanHandler(this);
        // Item 10001 is read once here and cast to ResizeHandleOverlay. ScrollDragHandler later
        // rejects scrolls while it shows anchors.
        this.scrollBarView = (ResizeHandleOverlay) getView().getToolbarItem(10001);
    }

    /**
     * The Class PanHandler.
     */
    protected static final class PanHandler extends ToolBase {

        /**
         * Instantiates a new pan handler.
         * 
         * @param owner the owner
         */
        public PanHandler(InputDelegate owner) {
            super(owner);
        }

        @Override
        public final void scrollBy(float deltaX, float deltaY) {
            final FloatRectangle frame = getView().getViewRect();
            // The focus shape's width and height are converted to pixels so they can be compared
            // with the view rectangle.
            final FloatSize2 fsize =
                    getView().getMetrics().getPixelSize(getView().getFocusShape().getWidth(),
                            getView().getFocusShape().getHeight());
            // With an active TextSelectionTool holding a selection, both axes pass. Otherwise
            // landscape drops horizontal movement unless the shape is wider than the view; for
            // example, a 900-pixel shape in a 1000-pixel view pans with deltaX 0. Other
            // orientations drop vertical movement unless the shape is taller.
            if (getView().getOrientation() == ScreenOrientation.LANDSCAPE) {
                if (getView().getActiveTool() instanceof TextSelectionTool
                        && ((TextSelectionTool) getView().getActiveTool()).getTextSelection() != null) {
                    super.scrollBy(deltaX, deltaY);
                } else {
                    if (fsize.getWidth() > frame.getWidth()) {
                        super.scrollBy(deltaX, deltaY);
                    } else {
                        super.scrollBy(0.0F, deltaY);
                    }
                }
            } else {
                if (getView().getActiveTool() instanceof TextSelectionTool
                        && ((TextSelectionTool) getView().getActiveTool()).getTextSelection() != null) {
                    super.scrollBy(deltaX, deltaY);
                } else {
                    if (fsize.getHeight() > frame.getHeight()) {
                        super.scrollBy(deltaX, deltaY);
                    } else {
                        super.scrollBy(deltaX, 0.0F);
                    }
                }
            }
        }
    }
    /**
     * The Class ScrollStartHandler.
     */
    protected final class ScrollStartHandler extends GestureHandler {
        
        @Override
        public boolean onPointerUp(InputEvent input) {
            forwardNext(input, false);
            return false;
        }

        @Override
        public boolean onPointerScroll(InputEvent input) {
            // The fast render and ready flags are raised before moving. ScrollUpAction's
            // shape-tool branch lowers both again.
            panHandler.getView().setFastRender(true);
            panHandler.getView().setReady(true);
            InteractionController session = getChain().getHost().getSession();
            // The session target's delta is negated, so a finger delta of +30 in x scrolls by -30.
            FloatPoint dif = new FloatPoint(-session.getTarget().getDeltaX(), -session.getTarget().getDeltaY());
            panHandler.scrollBy(dif.getX(), dif.getY());
            panHandler.select(null, false);
            return true;
        }

        @Override
        public boolean accepts(InputEvent input) {
         
         // The superclass result is discarded; only the event type decides acceptance here.
         super.accepts(input);
         
            boolean accepted = false;
            switch (input.getEventType()) {
                case POINTER_SCROLL:
                // POINTER_UP is accepted too, and onPointerUp forwards it and returns false.
                case POINTER_UP:
                    accepted = true;
                    break;
                default:
                    break;
            }
            return accepted;
        }
        
    }
    
    /**
    * The Class ScrollDragHandler.
    */
   protected final class ScrollDragHandler extends BaseGestureHandler{

        @Override
        public boolean onPointerScroll(InputEvent input) {
            forwardNext(input, false);
            return false;
        }

        @Override
        public boolean accepts(InputEvent input) {
            boolean accepted=false;
            // The superclass result is computed once and becomes the answer for single-pointer
            // scrolls. Multi-pointer scrolls and all other events give false.
            boolean superAccepted = super.accepts(input);
            switch (input.getEventType()) {
                case POINTER_SCROLL:
                if (input.getPointerCount() == 1) {
                    BaseController activeTool = getView().getActiveTool();
                    accepted = superAccepted;
                    // With an active TextSelectionTool, any of three conditions forces false: the
                    // point lies in the session bounds or hits the scroll controller; a text
                    // selection exists while the map view is not attached; or scrollBarView shows
                    // anchors. None of them sets it back to true.
                    if (activeTool instanceof TextSelectionTool) {
                        FloatRectangle frame = getSession().getBounds();
                        CoordinateMapper mapper = getView().getMetrics();
                        FloatPoint currentMapPoint =
                                mapper.newPoint(mapper.toMapPoint(input.getPointerX(0), input.getPointerY(0)).getX(),
                                mapper.toMapPoint(input.getPointerX(0), input.getPointerY(0)).getY());
                        if (frame.contains(currentMapPoint.getX(), currentMapPoint.getY())
                                || getView().getScrollController().hitTest(frame, currentMapPoint.getX(),
                                        currentMapPoint.getY())) {
                            accepted = false;
                        }
                        if (((TextSelectionTool) activeTool).getTextSelection() != null) {
                            if(!getView().getMapView().isAttached()){
                                accepted = false;
                            }
                        }
                        if(scrollBarView.isShowAnchors()){
                            accepted = false;
                        }
                    }
                    
                }
                break;
                default:
                break;
            }
            return accepted;
        }

    }

    /**
     * The Class ScrollUpAction.
     */
    protected final class ScrollUpAction extends GestureHandler {

        @Override
        public void onFinish(InputEvent input) {

            // The checks run in order and the first true one wins, so a past-halfway page move
            // beats any alignment, and centring beats the edge cases. If none matches, the view is
            // left as is.
            if (!getView().hasActiveShapeTool()) {
                if (isPastHalfwayBackward()) {
                    scrollToNextPage(true);// next page
                } else if (isPastHalfwayForward()) {
                    scrollToPage(true);// prev page
                } else {
                    if (isContentSmallerThanView()) {
                        alignToCenter(true);// center
                    } else if (isEnlargedShiftedRightDown()) {
                        alignLeftTop(true);// left top
                    } else if (isEnlargedShiftedLeftDown()) {
                        alignRightTop(true);// right top
                    } else if (isEnlargedShiftedRightUp()) {
                        alignLeftBottom(true);// left down
                    } else if (isEnlargedShiftedLeftUp()) {
                        alignRightBottom(true);// right bottom
                    } else if (isExceedingRightEdge()) {
                        alignLeft(true);    //left
                    } else if (isExceedingLeftEdge()) {
                        alignTop(true);//up
                    } else if (isExceedingTopEdge()) {
                        alignRight(true);//right
                    } else if (isExceedingBottomEdge()) {
                        alignBottom(true);//down
                    }
                }
            } else {
                // With an active shape tool, the flags raised during scrolling are cleared and the
                // shape is updated instead of aligning.
                getView().setReady(false);
                getView().setFastRender(false);
                getView().updateShape(null);

            }
            // forwardWithEnd runs on both branches.
            forwardWithEnd(input, true, true);
        }
    }

}
