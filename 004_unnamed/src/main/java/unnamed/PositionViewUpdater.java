/*
 * On detach, posts to the quick style button a runnable that enables or disables the button and
 * image to match isActive. When the tracker is active, the runnable also sends the panel an offset
 * built from the tracker's two indices.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.ShapeFormatState;

public final class PositionViewUpdater extends ShapeStateTracker2 {
    private View firstView = PresentationViewHelper.getQuickStyleButton();
    private ShapeFormatState panel;
    private View secondView = PresentationViewHelper.getQuickStyleImage();
    private SlideCanvasController slideContext;

    public PositionViewUpdater(SlideCanvasController slideCanvasController, ShapeFormatState shapePanelCharacterFragment) {
        this.panel = shapePanelCharacterFragment;
        this.slideContext = slideCanvasController;
    }

    @Override
    public final void onDetach() {
        // visible is captured at detach time, while both indices are read later, when the runnable
        // runs on the view's queue.
        final boolean visible = isActive();
        Runnable r = visible ? new Runnable() {
            @Override
            public final void run() {
                PositionViewUpdater.this.firstView.setEnabled(visible);
                PositionViewUpdater.this.secondView.setEnabled(visible);
                // The order matters: getSecondIndex supplies the X offset and getIndex supplies
                // the Y offset.
                int x = getSecondIndex();
                int y = getIndex();
                PositionViewUpdater.this.panel.setOffset(x, y);
            }
        } : new Runnable() {
            @Override
            public final void run() {
                PositionViewUpdater.this.firstView.setEnabled(visible);
                PositionViewUpdater.this.secondView.setEnabled(visible);
            }
        };
        this.firstView.post(r);
    }
}
