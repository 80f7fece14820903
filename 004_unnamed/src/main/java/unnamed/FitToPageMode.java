/*
 * Replaces the end step of the pinch-zoom chain. On finish, when the view is below the fit scale,
 * the new step animates it up to that scale. Otherwise it uses the same page-scroll and alignment
 * cascade as PinchZoomMode, and if nothing applies it clears the zoom tool's shape. Touch-down and
 * pinch handling use the inherited handler classes.
 */
package unnamed;

public final class FitToPageMode extends PinchZoomMode {
    public FitToPageMode(TouchHandlerGroup host) {
        super(host);
        HandlerChain handlerChain = getInputHandler();
        
        // Called on the chain that the PinchZoomMode constructor has already filled, before the
        // replacement handlers are added.
        handlerChain.collapseToLast();
        handlerChain.addHandler(new TouchDownHandler());
        handlerChain.addHandler(new PinchHandler());
        handlerChain.addHandler(new FitHandler());
    }
    
    protected final class FitHandler extends GestureHandler {
        @Override
        public final void onFinish(InputEvent evt) {
            boolean isProceeding = true;
            
            // Scales are compared as whole percentages. A fit scale of 0.756 gives 75 and a
            // current scale of 0.5 gives 50, so 50 < 75 and the animation runs from 0.5 to the
            // unrounded 0.756.
            final float fitScale = (int) (100 * getView().computeFitScale(getView().
                    getFocusShape()));
                        
            if (!((int)(getView().getScale() * 100) < fitScale)) {
                isProceeding = false;
            }
             
            if (isProceeding) {
                float fitScale2 = getView().computeFitScale(getView().
                        getFocusShape());
                
                float scale = getView().getScale();
                
                AlignAnimation align = 
                        new AlignAnimation(getView(), getView().getFocusShape(), 
                                getView().getViewRect(), AlignAnimation.
                                Alignment.FIT);
                
                align.setRange(scale, fitScale2);                
                align.start(true);
            } else if (isPastHalfwayBackward()) {
                scrollToNextPage(true);
            } else if (isPastHalfwayForward()) {
                scrollToPage(true);
            } else if (isContentSmallerThanView()) {
                alignToCenter(true);
            } else if (isEnlargedShiftedRightDown()) {
                alignLeftTop(true);
            } else if (isEnlargedShiftedLeftDown()) {
                alignRightTop(true);
            } else if (isEnlargedShiftedRightUp()) {
                alignLeftBottom(true);
            } else if (isEnlargedShiftedLeftUp()) {
                alignRightBottom(true);
            } else if (isExceedingRightEdge()) {
                alignLeft(true);
            } else if (isExceedingLeftEdge()) {
                alignTop(true);
            } else if (isExceedingTopEdge()) {
                alignRight(true);
            } else if (isExceedingBottomEdge()) {
                alignBottom(true);
            } else {
                getZoomTool().select(null, true);
            }

            forwardWithEnd(evt, true, true);
        }
    }
}
