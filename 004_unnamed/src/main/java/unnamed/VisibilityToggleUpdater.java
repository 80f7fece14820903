/*
 * Shows, hides and enables the anchor button and image from the alignment state its parent tracker
 * computes, and opens the alignment menu on execute. After onDetach, a task posted to the UI
 * thread picks one of three looks: enabled horizontal text shows both views, while enabled
 * vertical text and the disabled state hide them. Both enabled looks clear the image background,
 * set an image resource and pass the alignment and direction to the paragraph menu. The disabled
 * look changes only visibility, image and enabled state.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class VisibilityToggleUpdater extends AlignmentStateTracker {
    private View primaryView;
    private View secondaryView;
    private SlideCanvasController host;

    public VisibilityToggleUpdater(SlideCanvasController host) {
        super(host);
        this.host = host;
        primaryView = PresentationViewHelper.getAnchorButton();
        secondaryView = PresentationViewHelper.getAnchorImage();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Vertical text and the disabled state
        // both hide the views.
        boolean enabled = isEnabled();
        Runnable x;
        if (enabled) {
            // Vertical text still counts as enabled, so setEnabled(true) is applied to the hidden
            // views and the paragraph menu is still updated.
            if (isVerticalText()) {
                x = new Runnable() {
                    @Override
                    public final void run() {
                        primaryView.setVisibility(View.GONE);
                        primaryView.setEnabled(enabled);
                        secondaryView.setVisibility(View.GONE);
                        secondaryView.setEnabled(enabled);
                        secondaryView.setBackgroundDrawable(null);
                        ImageView im = (ImageView) secondaryView;
                        im.setImageResource(2130838136);
                        // Alignment and direction are read when the task runs on the UI thread,
                        // not when onDetach was called.
                        VAlign align = getAlignment();
                        Boolean flag = getDirection();
                        ParagraphMenu.getInstance().setAlignment(align);
                        ParagraphMenu.getInstance().setIndented(flag);
                    }
                };
            } else {
                x = new Runnable() {
                    @Override
                    public final void run() {
                        primaryView.setVisibility(View.VISIBLE);
                        primaryView.setEnabled(enabled);
                        secondaryView.setVisibility(View.VISIBLE);
                        secondaryView.setEnabled(enabled);
                        secondaryView.setBackgroundDrawable(null);
                        ImageView im = (ImageView) secondaryView;
                        im.setImageResource(2130838109);
                        VAlign align = getAlignment();
                        Boolean flag = getDirection();
                        ParagraphMenu.getInstance().setAlignment(align);
                        ParagraphMenu.getInstance().setIndented(flag);
                    }
                };
            }
        } else {
            x = new Runnable() {
                @Override
                public final void run() {
                    // The paragraph menu is not updated in this disabled case.
                    primaryView.setVisibility(View.GONE);
                    secondaryView.setVisibility(View.GONE);
                    ImageView im = (ImageView) secondaryView;
                    im.setImageResource(2130838137);
                    primaryView.setEnabled(enabled);
                    secondaryView.setEnabled(enabled);
                }
            };
        }
        // Posting to primaryView runs the task on that view's UI thread.
        primaryView.post(x);
    }

    @Override
    public final void execute() {
        // The parent's execute runs first; then the menu opens at primaryView and a visible note
        // panel is hidden.
        super.execute();
        ParagraphMenu listMenu = ParagraphMenu.getInstance();
        SlideCanvasController host = this.host;
        listMenu.showAlignmentMenu(primaryView);
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().hideNotePanel();
        }
    }
}
