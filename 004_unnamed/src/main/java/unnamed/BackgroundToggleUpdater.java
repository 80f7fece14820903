/*
 * Drives the text-flow button and image from the state its parent tracker computes. After
 * onDetach, a task posted to the UI thread enables or disables both views and swaps the image
 * resource; when enabled, it also passes the current shape to the paragraph menu's text direction.
 * execute opens the text direction menu anchored on the button and hides the note panel if it is
 * visible.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class BackgroundToggleUpdater extends ShapeStateTracker {
    private View primaryView;
    private View secondaryView;
    private SlideCanvasController host;

    public BackgroundToggleUpdater(SlideCanvasController host) {
        super();
        this.host = host;
        primaryView = PresentationViewHelper.getTextFlowButton();
        secondaryView = PresentationViewHelper.getTextFlowImage();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Read once and captured as final, so both views and the chosen task use the same value
        // even if the tracker's state changes before the task runs.
        final boolean enabled = isEnabled();
        Runnable runnable;
        if (enabled) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    // This branch enables both views and hands the current shape to the
                    // paragraph menu.
                    primaryView.setEnabled(enabled);
                    secondaryView.setEnabled(enabled);
                    ((ImageView) secondaryView).setImageResource(2130838172);
                    ParagraphMenu.getInstance().setTextDirection(getShape());
                }
            };
        } else {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    primaryView.setEnabled(enabled);
                    secondaryView.setEnabled(enabled);
                    ((ImageView) secondaryView).setImageResource(2130838168);
                }
            };
        }
        // Posting to primaryView runs the chosen task on that view's UI thread rather than in the
        // caller.
        primaryView.post(runnable);
    }

    @Override
    public final void execute() {
        // The parent's execute runs before the menu is shown.
        super.execute();
        ParagraphMenu listMenu = ParagraphMenu.getInstance();
        SlideCanvasController host = this.host;
        listMenu.showTextDirectionMenu(primaryView);
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().hideNotePanel();
        }
    }
}
