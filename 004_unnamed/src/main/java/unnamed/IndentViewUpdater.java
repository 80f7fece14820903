/*
 * On detach, after the parent's onDetach, posts a runnable to the quick style button's queue. The
 * runnable enables or disables the button and its image to match isActive. When the tracker is
 * active and isMatched holds, the runnable also passes getIndex to the panel as its X offset.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.ShapeFormatState;

public final class IndentViewUpdater extends ShapeVisibilityTracker {
    private View firstView;
    private ShapeFormatState panel;
    private View secondView;
    private SlideCanvasController slideContext;

    /**
     * The button and image views are fetched once here and reused on every detach.
     */
    public IndentViewUpdater(SlideCanvasController slideCanvasController, ShapeFormatState shapePanelCharacterFragment) {
        this.slideContext = slideCanvasController;
        this.firstView = PresentationViewHelper.getQuickStyleButton();
        this.secondView = PresentationViewHelper.getQuickStyleImage();
        this.panel = shapePanelCharacterFragment;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // visible is captured now, but getIndex is read later, when the posted runnable runs.
        final boolean visible = isActive();
        Runnable r = visible ? isMatched() ? new Runnable() {
            @Override
            public final void run() {
                IndentViewUpdater.this.firstView.setEnabled(visible);
                IndentViewUpdater.this.secondView.setEnabled(visible);
                int x = getIndex();
                IndentViewUpdater.this.panel.setOffsetX(x);
            }
        } : new Runnable() {
            @Override
            public final void run() {
                IndentViewUpdater.this.firstView.setEnabled(visible);
                IndentViewUpdater.this.secondView.setEnabled(visible);
            }
        } : new Runnable() {
            @Override
            public final void run() {
                IndentViewUpdater.this.firstView.setEnabled(visible);
                IndentViewUpdater.this.secondView.setEnabled(visible);
            }
        };
        this.firstView.post(r);
    }
}
