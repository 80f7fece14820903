/*
 * On detach, after super.onDetach, posts to the quick style button a runnable that sets the
 * enabled state of the button and image from isActive. When the tracker is active, the runnable
 * also pushes getFill's dash style to the panel.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.ShapeFormatState;

public final class LineStyleViewUpdater extends ShapeFillTracker {
    /**
     * Field initialisers run before the constructor body, so both views are fetched once per
     * instance.
     */
    private View firstView = PresentationViewHelper.getQuickStyleButton();
    private ShapeFormatState panel;
    private View secondView = PresentationViewHelper.getQuickStyleImage();
    private SlideCanvasController slideContext;

    public LineStyleViewUpdater(SlideCanvasController slideCanvasController, ShapeFormatState shapePanelCharacterFragment) {
        this.panel = shapePanelCharacterFragment;
        this.slideContext = slideCanvasController;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // visible is fixed at detach time, while getFill is read when the runnable executes on the
        // view's queue.
        final boolean visible = isActive();
        Runnable r = visible ? new Runnable() {
            @Override
            public final void run() {
                LineStyleViewUpdater.this.firstView.setEnabled(visible);
                LineStyleViewUpdater.this.secondView.setEnabled(visible);
                LineDashStyle fill = LineStyleViewUpdater.this.getFill();
                // A null fill becomes LineStyle_None, so the panel never receives null.
                if (fill == null) {
                    fill = LineDashStyle.LineStyle_None;
                }
                LineStyleViewUpdater.this.panel.setSelectionFormat(fill);
            }
        } : new Runnable() {
            @Override
            public final void run() {
                LineStyleViewUpdater.this.firstView.setEnabled(visible);
                LineStyleViewUpdater.this.secondView.setEnabled(visible);
            }
        };
        this.firstView.post(r);
    }
}
