/*
 * Steps back one slide. It computes the previous index and updates the previous and next buttons,
 * and stops there at the first slide; otherwise the mode decides how the move is made. A shared
 * play client jumps through the shared play manager, plain laser pen plays the slide directly, and
 * a shared play service, on its own or under laser pen, both jumps and plays with true. Other
 * modes stop after updating the buttons.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class PenModeCommand extends ToolAction {
    private int index;
    private SlideCanvasController host;

    public PenModeCommand(int index, SlideCanvasController host) {
        super();
        this.index = index;
        this.host = host;
    }

    private void applyModeToView(int pageIndex) {
        // selectSource runs only where SlideRecorder reports support; the jump happens either way.
        SlideRecorder recorder = ((EditorView) host).getSelectionHelper();
        if (SlideRecorder.isSupported()) {
            recorder.selectSource();
        }
        Presentation.getInstance().getSharedPlayManager().jumpToSlide(pageIndex);
    }

    private static void applyPenMode(int pageIndex) {
        Presentation.getInstance().getSlideController().playSlideAt(pageIndex, true);
    }

    @Override
    public final void execute() {
        // Example: at index 3 the target is 2; at index 0 it is -1, which still updates the
        // buttons but returns before any move.
        int pageIndex = ((EditorView) host).getCurrentIndex() - 1;
        PresentationViewHelper.updatePrevNextButtons(pageIndex);
        if (pageIndex < 0) {
            return;
        }
        ModeController controller = host.getModeManager();
        switch (controller.getMode()) {
        case LASERPEN:
            ViewMode mode = Presentation.getInstance().getSlideController().getMode();
            if (mode == ViewMode.SHAREDPLAY_CLIENT) {
                applyModeToView(pageIndex);
                return;
            }
            if (mode == ViewMode.SHAREDPLAY_SERVICE) {
                // break leaves the switch for the shared path below, which jumps and then plays.
                break;
            }
            Presentation.getInstance().getSlideController().playSlideAt(pageIndex, false);
            return;
        case SHAREDPLAY_CLIENT:
            applyModeToView(pageIndex);
            return;
        case SHAREDPLAY_SERVICE:
            break;
        default:
            return;
        }
        applyModeToView(pageIndex);
        applyPenMode(pageIndex);
    }
}
