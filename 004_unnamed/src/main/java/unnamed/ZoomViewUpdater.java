/*
 * On detach, after super.onDetach, posts to the quick style button a runnable that sets the button
 * and image enabled to match isActive. When the tracker is active, the runnable also passes
 * getIndex to the panel as its Y offset. execute does nothing.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.ShapeFormatState;

public final class ZoomViewUpdater extends ShapeIndexTracker {
    private View firstView;
    private ShapeFormatState panel;
    private View secondView;
    private SlideCanvasController slideContext;

    public ZoomViewUpdater(SlideCanvasController slideCanvasController, ShapeFormatState shapePanelCharacterFragment) {
        this.slideContext = slideCanvasController;
        // Both views come from PresentationViewHelper once, at construction, and are reused on
        // every detach.
        this.firstView = PresentationViewHelper.getQuickStyleButton();
        this.secondView = PresentationViewHelper.getQuickStyleImage();
        this.panel = shapePanelCharacterFragment;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // visible is captured here, but getIndex is read only when the posted runnable runs on the
        // button's queue.
        final boolean visible = isActive();
        Runnable r = visible ? new Runnable() {
            @Override
            public final void run() {
                firstView.setEnabled(visible);
                secondView.setEnabled(visible);
                int y = getIndex();
                ZoomViewUpdater.this.panel.setOffsetY(y);
            }
        } : new Runnable() {
            @Override
            public final void run() {
                firstView.setEnabled(visible);
                secondView.setEnabled(visible);
            }
        };
        this.firstView.post(r);
    }
}
