/*
 * Turns a tap at fit zoom into selecting the focus shape's next frame. PageTapClickHandler accepts
 * a POINTER_CLICK only when isAtFitPercentage holds and the ResizeHandleOverlay item 10001 shows
 * no anchors. SelectionAction then takes the editor's selection helper and looks up the next frame
 * through getParentPage. If that frame exists, it starts recording on it through
 * applyPageSelection, then calls forwardWithEnd. getParentPage and applyPageSelection are
 * protected and overridable, while isAtFitPercentage is protected final; subclasses reuse all
 * three.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;

/**
 * The Class PageTapHandler.
 */
public class PageTapHandler extends InputDelegate {

    /**
     * Instantiates a new page tap handler.
     *
     * @param group the group
     */
    public PageTapHandler(final TouchHandlerGroup group) {
        super(group);
        final HandlerChain inputHandler = getInputHandler();
        inputHandler.addHandler(new PageTapClickHandler());
        inputHandler.addHandler(new SelectionAction());
    }

    /**
     * Checks if is at fit percentage.
     *
     * @return true, if is at fit percentage
     */
    protected final boolean isAtFitPercentage() {
        // Both scales become whole percentages by truncation, so 0.756 and 0.759 both give 75 and
        // count as equal.
        final float fitPercentage = getView().computeFitScale(getView().getFocusShape()) * 100F;
        final int currentPercentage = (int) (getView().getScale() * 100F);
        final int fitPercent = (int) fitPercentage;
        if (currentPercentage == fitPercent) {
            // Highlighted takes precedence over enabled: a highlighted view returns false without
            // touching the selection helper.
            if(((EditorView)getView()).isHighlighted()) {
                return false;
            }
            // Side effect: an enabled, unhighlighted view at fit zoom has its selection helper's
            // recording stopped before false is returned, even when the caller only meant to
            // check.
            if (((EditorView)getView()).isEnabled()) {
                final EditorView editorView = (EditorView)getView();
                editorView.getSelectionHelper().stopRecording();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Apply page selection.
     *
     * @param parentPage the parent page
     * @param selector the selector
     */
    protected void applyPageSelection(final Frame parentPage, final SlideRecorder selector) {
        // Recording starts with true as the second argument. The shape update with null follows
        // only when the view is not enabled.
        selector.startRecording(parentPage, true);
        if (!((EditorView)getView()).isEnabled()) {
            ((EditorView)getView()).updateShape(null);
        }
    }

    /**
     * Gets the parent page.
     *
     * @param focusShape the focus shape
     * @return the parent page
     */
    protected Frame getParentPage(final Frame focusShape) {
        // The focus shape's next frame is used as the page. When it is null, an error string is
        // shown once and null is returned; SelectionAction checks for that before selecting.
        final Frame parentPage = focusShape.getNext();
        if (parentPage == null) {
            PresentationDialogs.showErrorOnce(Presentation.getInstance().getString(2131100662));
        }
        return parentPage;
    }

    /**
     * The Class PageTapClickHandler.
     */
    protected final class PageTapClickHandler extends BaseGestureHandler {

        @Override
        public boolean accepts(final InputEvent input) {
            boolean accepted = false;
            switch (input.getEventType()) {
                case POINTER_CLICK:
                    if (isAtFitPercentage()) {
                        if (!((ResizeHandleOverlay) getView().getToolbarItem(10001)).isShowAnchors()) {
                            accepted = true;
                        }
                    }
                    break;
                default:
                    break;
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
     * The Class SelectionAction.
     */
    protected final class SelectionAction extends GestureHandler {

        /** The cached selection. */
        private SlideRecorder cachedSelection;

        @Override
        public void onFinish(final InputEvent input) {
            // cachedSelection is overwritten at the start of every finish and is read only within
            // that same call.
            this.cachedSelection = ((EditorView)getView()).getSelectionHelper();
            final Frame focusShape = getView().getFocusShape();
            final Frame parentPage = getParentPage(focusShape);
            if (parentPage != null) {
                applyPageSelection(parentPage, this.cachedSelection);
            }
            // forwardWithEnd runs even when no next frame was found.
            forwardWithEnd(input, true, true);
        }
    }

}
