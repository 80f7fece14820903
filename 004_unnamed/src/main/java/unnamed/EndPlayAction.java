/*
 * Toggles the redo button and its image when the busy state changes, and on execute locks slide
 * selection and both undo and redo buttons before sending an ActivatedMessage to the controller.
 * The two methods form a pair: execute clears the selectable flag, and onBusyChanged sets it again
 * when it reports true. onBusyChanged does nothing further while the slide controller reports edit
 * lock, but execute does not check that lock.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class EndPlayAction extends PasswordStateHandler
{
    private SlideCanvasController presenter;
    private View thumbTop;
    private View thumbBottom;
    
    public EndPlayAction(SlideCanvasController controller) {
        this.presenter = controller;
        // Both views are looked up once here; later calls toggle these same views rather than
        // fetching them again.
        this.thumbTop = PresentationViewHelper.getRedoButton();
        this.thumbBottom = PresentationViewHelper.getRedoImage();
    }
    
    @Override
    public final void onDetach() {
    }
    
    @Override
    public final void onBusyChanged(final boolean b) {
        super.onBusyChanged(b);
        // While edits are locked, nothing below runs, so the redo views and the selection keep
        // their current state.
        if (!Presentation.getInstance().getSlideController().isEditLocked()) {
            Runnable runnable;
            // Only the true case makes slides selectable again, which undoes the
            // setSelectable(false) made in execute.
            if (b) {
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        thumbTop.setEnabled((b));
                        thumbBottom.setEnabled((b));
                        Presentation.getInstance().getSlideController().setSelectable(true);
                    }
                };
            }
            else {
                runnable = new Runnable() {
                    @Override
                    public final void run() {
                        thumbTop.setEnabled((b));
                        thumbBottom.setEnabled((b));
                    }
                };
            }
            // Posting through thumbTop runs the toggle later on that view's UI thread, not inside
            // this call.
            thumbTop.post(runnable);
            if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
                Presentation.getInstance().getNoteView().resetNotePanels();
            }
        }
    }
    
    @Override
    public final void execute() {
        final SlideListController slideController = Presentation.getInstance().getSlideController();
        // Acts only when selection is allowed, and clears it at once, so a second call before the
        // busy callback does nothing.
        if (slideController.isSelectable()) {
            slideController.setSelectable(false);
            PresentationViewHelper.setRedoButtonEnabled(false);
            PresentationViewHelper.setUndoButtonEnabled(false);
            slideController.setScrolling(true);
            // Undo and redo are disabled and scrolling is set before the message is sent, so the
            // controller handles it with the UI already locked.
            this.presenter.onAction(new ActivatedMessage());
            Presentation.getInstance().markNotePending();
        }
    }
    
    @Override
    public final void onStart() {
    }
}
