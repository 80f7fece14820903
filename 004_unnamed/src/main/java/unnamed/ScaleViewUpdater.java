/*
 * Opens the quick style panel from execute. On detach, after super.onDetach, it posts a runnable
 * that enables or disables the button and image to match isActive. When the tracker is active, the
 * runnable converts getLineWidth from MAP_POINT to MAP_EMU and passes the result to the panel's
 * setScale. Converted values below 0.1 are sent as 0.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.QuickStylePanel;
import cn.norvavio.moffice.presentation.ui.views.ShapeFormatState;

public final class ScaleViewUpdater extends ShapeWidthTracker {
    private View firstView;
    private ShapeFormatState panel;
    private View secondView;
    private SlideCanvasController slideContext;

    public ScaleViewUpdater(SlideCanvasController slideCanvasController, ShapeFormatState shapePanelCharacterFragment) {
        this.slideContext = slideCanvasController;
        this.firstView = PresentationViewHelper.getQuickStyleButton();
        this.secondView = PresentationViewHelper.getQuickStyleImage();
        this.panel = shapePanelCharacterFragment;
    }

    /**
     * Opens the quick style panel at the button, as the toolbar's other pickers open theirs.
     */
    @Override
    public final void execute() {
        Presentation presentation = Presentation.getInstance();
        // The panel is shown anchored to the quick style button view fetched in the constructor.
        presentation.showPanelAfterDelay(firstView, QuickStylePanel.getInstance2().createView(presentation));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // visible is frozen at detach time; the line width is read only when the runnable
        // executes.
        final boolean visible = isActive();
        Runnable r = visible ? new Runnable() {
            @Override
            public final void run() {
                ScaleViewUpdater.this.firstView.setEnabled(visible);
                ScaleViewUpdater.this.secondView.setEnabled(visible);
                float w = getLineWidth();
                // w2 stays 0 if the conversion throws, so a failed conversion sends 0 to setScale.
                float w2 = 0.0f;
                try {
                    w = UnitConverter3.convert(MapMode.MAP_POINT, MapMode.MAP_EMU, w);
                    w2 = w;
                    // The 0.1 threshold applies to the converted value: a converted 0.05 is sent
                    // as 0, while 0.1 or more passes through unchanged.
                    if (w < 0.1f) {
                        w2 = 0.0f;
                    }
                } catch (ConversionException e) {
                }
                ScaleViewUpdater.this.panel.setScale(w2);
            }
        } : new Runnable() {
            @Override
            public final void run() {
                ScaleViewUpdater.this.firstView.setEnabled(visible);
                ScaleViewUpdater.this.secondView.setEnabled(visible);
            }
        };
        this.firstView.post(r);
    }
}
