/*
 * Keeps the row-spacing button and image in step with the spacing state its parent tracker
 * computes, and opens the line spacing menu on execute. After onDetach, a task posted to the UI
 * thread enables or disables both views. When they are enabled, the task gives the paragraph menu
 * the shared line spacing, or 0 when the selected paragraphs do not all match.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class LineSpacingUpdater extends FontSpacingStateTracker {
    private View primaryView;
    private View secondaryView;
    private SlideCanvasController host;

    public LineSpacingUpdater(SlideCanvasController host) {
        super();
        this.host = host;
        primaryView = PresentationViewHelper.getRowSpacingButton();
        secondaryView = PresentationViewHelper.getRowSpacingImage();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Captured once, so all three tasks apply the same value.
        boolean enabled = isEnabled();
        Runnable r;
        if (enabled) {
            // When the selected paragraphs differ, 0 is sent instead of a spacing value.
            if (isAllMatch()) {
                r = new Runnable() {
                    @Override
                    public final void run() {
                        primaryView.setEnabled(enabled);
                        secondaryView.setEnabled(enabled);
                        float v = getLineSpacing();
                        // The stored spacing is scaled by 100000, so 150000 becomes 1.5. A stored
                        // 0 is replaced by 1.0, so this branch never sends the 0 used for mixed
                        // selections.
                        v /= 100000.0F;
                        if (v == 0.0F) {
                            v = 1.0F;
                        }
                        ParagraphMenu.getInstance().setLineSpacing(v);
                    }
                };
            } else {
                r = new Runnable() {
                    @Override
                    public final void run() {
                        primaryView.setEnabled(enabled);
                        secondaryView.setEnabled(enabled);
                        ParagraphMenu.getInstance().setLineSpacing(0.0F);
                    }
                };
            }
        } else {
            r = new Runnable() {
                @Override
                public final void run() {
                    primaryView.setEnabled(enabled);
                    secondaryView.setEnabled(enabled);
                }
            };
        }
        // Posting to primaryView applies the change on that view's UI thread.
        primaryView.post(r);
    }

    @Override
    public final void execute() {
        // The parent's execute runs before the menu opens, and a visible note panel is hidden
        // afterwards.
        super.execute();
        ParagraphMenu listMenu = ParagraphMenu.getInstance();
        SlideCanvasController host = this.host;
        listMenu.showLineSpacingMenu(primaryView);
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().hideNotePanel();
        }
    }
}
