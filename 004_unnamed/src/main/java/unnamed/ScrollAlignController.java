/*
 * Abstract base whose queries compare the focus shape's pixel bounds with the view rectangle or
 * view size. Its actions start an AlignAnimation on the focus shape or on a neighbouring frame.
 * Each query measures the focus shape again through the view metrics, so the result reflects the
 * view at the moment of the call. Each alignment action passes a Runnable that clears the view's
 * ready flag and turns fast render off. The two page moves also restore view rectangle and scale,
 * move focus and selection, hide the anchors and send an EmptyMarker action.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;

public abstract class ScrollAlignController extends InputDelegate
{
    public ScrollAlignController(TouchHandlerGroup context)
    {
        super(context);
    }

    /**
     * Compares only the axis picked by orientation: width in landscape, height in any other
     * orientation. For example, a 900-wide shape in a 1000-wide landscape view gives true.
     */
    public final boolean isContentSmallerThanView() {
        boolean result;
        FloatRectangle viewRect = getView().getViewRect();
        // measureInto fills a new rectangle in map coordinates, and mapRectToPixel converts it so
        // it can be compared with the view rectangle.
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        if (getView().getOrientation() == ScreenOrientation.LANDSCAPE) {
            result = shapeRect.getWidth() < viewRect.getWidth();
        } else {
            result = shapeRect.getHeight() < viewRect.getHeight();
        }
        return result;
    }

    /**
     * Returns false when the focus shape has no previous frame. In landscape it is true once the
     * shape's top is at or below half the view height, e.g. top 400 in an 800-high view. Other
     * orientations compare the left edge with half the view width.
     */
    public final boolean isPastHalfwayForward() {
        boolean result = false;
        if (getView().getFocusShape().getPrevious() != null) {
            FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
            if (getView().getOrientation() == ScreenOrientation.LANDSCAPE) {
                if (shapeRect.getTop() >= getView().getHeight() / 2) {
                    result = true;
                }
            } else if (shapeRect.getLeft() >= getView().getWidth() / 2) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Needs a next frame. It is true when the shape's bottom (landscape) or right edge (other
     * orientations) is at or before half the view height or width, e.g. bottom 390 in an 800-high
     * view.
     */
    public final boolean isPastHalfwayBackward()
    {
        boolean result = false;
        if (getView().getFocusShape().getNext() != null) {
            FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
            if (getView().getOrientation() == ScreenOrientation.LANDSCAPE) {
                if (shapeRect.getBottom() <= getView().getHeight() / 2) {
                    result = true;
                }
            } else if (shapeRect.getRight() <= getView().getWidth() / 2) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only when the shape is larger than the view in both dimensions and its left and top
     * edges lie inside the view. Example: a view at 0,0 sized 1000x800 and a shape at 50,30 sized
     * 1200x900.
     */
    public final boolean isEnlargedShiftedRightDown() {
        boolean result = false;
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        if ((shapeRect.getWidth() > viewRect.getWidth())
                && (shapeRect.getHeight() > viewRect.getHeight())
                && (shapeRect.getLeft() > viewRect.getLeft())
                && (shapeRect.getTop() > viewRect.getTop())) {
            result = true;
        }
        return result;
    }

    /**
     * Uses the same size test, with the left edge inside the view and the bottom edge above the
     * view's bottom.
     */
    public final boolean isEnlargedShiftedRightUp() {
        boolean result = false;
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        if ((shapeRect.getWidth() > viewRect.getWidth())
                && (shapeRect.getHeight() > viewRect.getHeight())
                && (shapeRect.getLeft() > viewRect.getLeft())
                && (shapeRect.getBottom() < viewRect.getBottom())) {
            result = true;
        }
        return result;
    }

    /**
     * Uses the same size test, with the right edge left of the view's right and the bottom edge
     * above the view's bottom.
     */
    public final boolean isEnlargedShiftedLeftUp() {
        boolean result = false;
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        if ((shapeRect.getWidth() > viewRect.getWidth())
                && (shapeRect.getHeight() > viewRect.getHeight())
                && (shapeRect.getRight() < viewRect.getRight())
                && (shapeRect.getBottom() < viewRect.getBottom())) {
            result = true;
        }
        return result;
    }

    /**
     * Uses the same size test, with the right edge left of the view's right and the top edge below
     * the view's top.
     */
    public final boolean isEnlargedShiftedLeftDown() {
        boolean result = false;
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        if ((shapeRect.getWidth() > viewRect.getWidth())
                && (shapeRect.getHeight() > viewRect.getHeight())
                && (shapeRect.getRight() < viewRect.getRight())
                && (shapeRect.getTop() > viewRect.getTop())) {
            result = true;
        }
        return result;
    }

    /**
     * Compares left edges: true when the shape's left edge lies right of the view's left edge,
     * e.g. 20 against 0.
     */
    public final boolean isExceedingRightEdge() {
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        return shapeRect.getLeft() > viewRect.getLeft();
    }

    /**
     * Compares right edges: true when the shape's right edge lies left of the view's right edge.
     */
    public final boolean isExceedingTopEdge() {
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        return shapeRect.getRight() < viewRect.getRight();
    }

    /**
     * Compares bottom edges: true when the shape's bottom lies above the view's bottom.
     */
    public final boolean isExceedingBottomEdge()
    {
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        return shapeRect.getBottom() < viewRect.getBottom();
    }

    /**
     * Compares top edges: true when the shape's top lies below the view's top.
     */
    public final boolean isExceedingLeftEdge() {
        FloatRectangle viewRect = getView().getViewRect();
        FloatRectangle shapeRect = getView().getMetrics().mapRectToPixel(getView().getFocusShape().measureInto(new FloatRectangle()));
        return shapeRect.getTop() > viewRect.getTop();
    }

    public final void scrollToNextPage(boolean repeat) {
        // Read before anything changes, so this is the neighbour of the shape that is focused when
        // the call starts.
        final Frame frame = getView().getFocusShape().getNext();
        // Fast render is turned on here, and the Runnable below turns it off again.
        getView().setFastRender(true);
        getView().updateShape(null);
        Runnable action = new Runnable() {
            public final void run() {
                getView().setReady(false);
                // The view rectangle and scale are restored first. The scale uses the fit scale of
                // the shape still focused at this point. Only then do focus and selection move to
                // frame, and the view centres on it.
                getView().setViewRect(Presentation.getInstance().getViewBounds());
                getView().setScale(getView().computeFitScale(getView().getFocusShape()));
                getView().setFocusShape(frame);
                getView().selectShape(frame);
                getView().centerOnShape(getView().getFocusShape());
                getView().setFastRender(false);
                // Logs under the tag "tmp"; the cast requires frame to be a SlideShapeNode.
                LogFacade.debug("tmp", String.format("scroll to next:%s.", new Object[] { ((SlideShapeNode)frame).getShapeRef().getTarget() }));
            }
        };
        // Centre-aligns frame in the current view rectangle with the given repeat flag. The
        // anchors on toolbar item 10001 are then hidden and sent a null point event.
        new AlignAnimation(getView(), frame, getView().getViewRect(), AlignAnimation.Alignment.CENTER, action).start(repeat);
        ((ResizeHandleOverlay)getView().getToolbarItem(10001)).setShowAnchors(false);
        ((ResizeHandleOverlay)getView().getToolbarItem(10001)).onPointEvent(null);
        // The EmptyMarker reaches the view's onAction only after the animation has been started.
        getView().onAction(new EmptyMarker());
    }

    /**
     * Starts at most one animation, because each branch requires a different orientation. A shape
     * that already fills the view on that axis is left alone.
     */
    public final void alignToCenter(boolean repeat) {
        FloatRectangle viewRect = getView().getViewRect();
        // Only width and height are converted, so the shape's position plays no part in this test.
        FloatSize2 shapeSize = getView().getMetrics().getPixelSize(getView().getFocusShape().getWidth(), getView().getFocusShape().getHeight());
        if ((getView().getOrientation() == ScreenOrientation.LANDSCAPE) && (shapeSize.getWidth() < viewRect.getWidth())) {
            new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.HOR_CENTER, new Runnable() {
                public final void run() {
                    getView().setReady(false);
                    getView().setFastRender(false);
                }
            }).start(repeat);
        }
        // Portrait counterpart; its Runnable also calls updateShape(null), which the landscape
        // Runnable does not.
        if ((getView().getOrientation() == ScreenOrientation.PORTRAIT) && (shapeSize.getHeight() < viewRect.getHeight())) {
            new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.VERT_CENTER, new Runnable() {
                public final void run() {
                    getView().setReady(false);
                    getView().setFastRender(false);
                    getView().updateShape(null);
                }
            }).start(repeat);
        }
    }

    /**
     * The same page move as scrollToNextPage, but towards the previous frame. It does not turn
     * fast render on first, clear the shape beforehand, or log.
     */
    public final void scrollToPage(boolean repeat) {
        final Frame previousFrame = getView().getFocusShape().getPrevious();
        new AlignAnimation(getView(), previousFrame, getView().getViewRect(), AlignAnimation.Alignment.CENTER, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setViewRect(Presentation.getInstance().getViewBounds());
                getView().setScale(getView().computeFitScale(getView().getFocusShape()));
                getView().setFocusShape(previousFrame);
                getView().selectShape(previousFrame);
                getView().centerOnShape(getView().getFocusShape());
                getView().setFastRender(false);
            }
        }).start(repeat);
        ((ResizeHandleOverlay)getView().getToolbarItem(10001)).setShowAnchors(false);
        ((ResizeHandleOverlay)getView().getToolbarItem(10001)).onPointEvent(null);
        getView().onAction(new EmptyMarker());
    }

    /**
     * The align methods below differ only in the Alignment they pass. Each animates the focus
     * shape within the current view rectangle and forwards the repeat flag to start.
     */
    public final void alignLeftTop(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.LEFT_TOP, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }

    public final void alignLeftBottom(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.LEFT_BOTTOM, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }

    public final void alignRightBottom(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.RIGHT_BOTTOM, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }

    public final void alignRightTop(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.RIGHT_TOP, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }

    public final void alignLeft(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.LEFT, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }

    public final void alignRight(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.RIGHT, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }

    public final void alignBottom(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.BOTTOM, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }

    public final void alignTop(boolean repeat) {
        new AlignAnimation(getView(), getView().getFocusShape(), getView().getViewRect(), AlignAnimation.Alignment.TOP, new Runnable() {
            public final void run() {
                getView().setReady(false);
                getView().setFastRender(false);
            }
        }).start(repeat);
    }
}
