/*
 * Advances a slideshow by one slide, choosing how from the play mode. The target is the editor's
 * current index plus one. The previous/next buttons are updated for it even when it is past the
 * last slide, and in that case nothing else happens. A shared-play client only syncs. The service
 * syncs and also plays the slide locally. A laser pen in a mode that is not shared play plays the
 * slide directly. Any other mode returns without moving.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class PlayNextSlideAction extends ToolAction
{
    private int index;
    private SlideCanvasController presenter;
    
    public PlayNextSlideAction(int index, final SlideCanvasController presenter) {
        this.index = index;
        this.presenter = presenter;
    }
    
    private void syncSlide(int currentIndex) {
        final SlideRecorder selectionHelper = ((EditorView)this.presenter).getSelectionHelper();
        // The recorder's source is selected only when SlideRecorder reports support; the jump is
        // sent either way.
        if (SlideRecorder.isSupported()) {
            selectionHelper.selectSource();
        }
        Presentation.getInstance().getSharedPlayManager().jumpToSlide(currentIndex);
    }
    
    private static void goToSlide(int currentIndex) {
        // Passes true, whereas the direct laser-pen path below passes false.
        Presentation.getInstance().getSlideController().playSlideAt(currentIndex, true);
    }
    
    @Override
    public final void execute() {
        // For example, current index 4 gives target 5. With 5 slides that target is out of range,
        // so only the buttons update.
        final int currentIndex = ((EditorView)this.presenter).getCurrentIndex() + 1;
        PresentationViewHelper.updatePrevNextButtons(currentIndex);
        if (currentIndex < Presentation.getInstance().getSlideCount()) {
            final ModeController modeManager = this.presenter.getModeManager();
            switch (modeManager.getMode()) {
                case LASERPEN: {
                    final ViewMode mode = Presentation.getInstance().getSlideController().getMode();
                    if (mode == ViewMode.SHAREDPLAY_CLIENT) {
                        this.syncSlide(currentIndex);
                        return;
                    }
                    // A laser pen over shared-play service leaves the switch and then syncs and
                    // plays locally, the same as the service case.
                    if (mode != ViewMode.SHAREDPLAY_SERVICE) {
                        Presentation.getInstance().getSlideController().playSlideAt(currentIndex, false);
                        return;
                    }
                    break;
                }
                case SHAREDPLAY_CLIENT: {
                    this.syncSlide(currentIndex);
                    return;
                }
                case SHAREDPLAY_SERVICE: {
                    break;
                }
                default: {
                    return;
                }
            }
            this.syncSlide(currentIndex);
            goToSlide(currentIndex);
        }
    }
}
