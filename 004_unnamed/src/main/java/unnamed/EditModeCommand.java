/*
 * Leaves the current presentation mode for editing and picks one of three exit paths from the mode
 * manager's mode. A shared play client stops the session, refreshes the toolbar, exits the
 * presentation and resumes the session. A shared play service stops the session, unregisters the
 * wifi receiver and restores the edit view; every other mode, including plain laser pen, only
 * restores the edit view. Restoring resets toolbars and note panels, sets READONLY or EDIT, and
 * schedules a 300 ms timer that refits and recenters the canvas on the UI thread.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

import java.util.Timer;
import java.util.TimerTask;

public final class EditModeCommand extends ToolAction {
    /**
     * Holds the pending refit timer; restoreEditView cancels any earlier one before scheduling, so
     * a second call within 300 ms replaces the first refit.
     */
    private Timer timer;
    private int index;
    private SlideCanvasController host;

    public EditModeCommand(int index, SlideCanvasController host) {
        super();
        this.timer = null;
        this.index = index;
        this.host = host;
    }

    private void finishEditSession() {
        Presentation app = Presentation.getInstance();
        app.getSharedPlayManager().stopSession();
        host.getMainToolbarItem().refresh();
        app.exitPresentation();
        ((SharedPlayServer2) app.getSharedPlayManager()).resumeSession();
    }

    private void enterSharedSession() {
        Presentation app = Presentation.getInstance();
        app.getSharedPlayManager().stopSession();
        app.getSharedPlayManager().unregisterWifiReceiver();
        restoreEditView();
    }

    private void restoreEditView() {
        PresentationViewHelper.resetToolbarLayout();
        PresentationViewHelper.hideLaserButtons();
        PresentationViewHelper.hideLaserPen();
        PresentationViewHelper.hideAuxBars();
        Presentation app = Presentation.getInstance();
        if (app.isReadOnly()) {
            // Read-only documents come back in READONLY mode instead of EDIT.
            host.getModeManager().setMode(ViewMode.READONLY);
        } else {
            host.getModeManager().setMode(ViewMode.EDIT);
        }
        app.getNoteView().resetNotePanels();
        host.getMainToolbarItem().refresh();
        host.setColorScheme(Presentation.getInstance().getDisplayMode());
        host.applyColorScheme();
        app.getSlideController().selectCurrentSlide();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The local final copy lets the task cancel its own timer after it fires, even if the
        // field has since been replaced by a newer timer.
        final Timer current = new Timer();
        timer = current;
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                current.cancel();
                Presentation.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // The timer thread hands this work to the UI thread. The view rectangle is
                        // set before the fit scale is computed and the focus shape centered.
                        host.setViewRect(Presentation.getInstance().getViewBounds());
                        host.setScale(host.computeFitScale(host.getFocusShape()));
                        host.centerOnShape(host.getFocusShape());
                        // A suspended host is resumed before updateShape(null) is called.
                        if (host.isSuspended()) {
                            host.resume();
                        }
                        host.updateShape(null);
                    }
                });
            }
        }, 300L);
    }

    @Override
    public final void execute() {
        ModeController controller = host.getModeManager();
        ViewMode mode;
        switch (controller.getMode()) {
        // In laser pen mode the slide controller's mode, not the mode manager's, decides between
        // the two shared play paths.
        case LASERPEN:
            mode = Presentation.getInstance().getSlideController().getMode();
            if (mode == ViewMode.SHAREDPLAY_CLIENT) {
                finishEditSession();
                break;
            } else if (mode == ViewMode.SHAREDPLAY_SERVICE) {
                enterSharedSession();
                break;
            }
            // any other laser pen session goes back to the edit view
        default:
            restoreEditView();
            break;
        case SHAREDPLAY_CLIENT:
            finishEditSession();
            break;
        case SHAREDPLAY_SERVICE:
            enterSharedSession();
            break;
        }
    }
}
