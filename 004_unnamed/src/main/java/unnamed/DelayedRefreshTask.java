/*
 * Runs the delayed second half of DelayedRefreshCommand. In preview mode it releases the editor
 * backend and resets the view; it then shows the save dialog when a note is pending, or exits the
 * slide show otherwise. Finally it hides the note panel if it is visible.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;

final class DelayedRefreshTask implements Runnable {
    final DelayedRefreshCommand outer;

    DelayedRefreshTask(DelayedRefreshCommand outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void run() {
        // The backend is released only when it reports ready; the view is reset in preview mode
        // either way.
        if (Presentation.getInstance().isPreviewMode()) {
            if (EditorBackend.getInstance().isReady()) {
                EditorBackend.getInstance().release();
            }
            Presentation.getInstance().resetView();
        }
        if (Presentation.getInstance().isNotePending()) {
            PresentationDialogs.showSaveDialog(Presentation.getInstance());
        } else {
            Presentation.getInstance().exitWithAnimation();
            // The FLAG_ANIM extra is passed straight to exitSlideShow.
            Presentation.getInstance().exitSlideShow(Presentation.getInstance().getBooleanExtra("FLAG_ANIM"));
        }
        if (Presentation.getInstance().getNoteView().isNotePanelVisible()) {
            Presentation.getInstance().getNoteView().hideNotePanel();
        }
    }
}
