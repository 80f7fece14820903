/*
 * Switches the slide canvas into and out of laser-pen mode, depending on the mode manager's
 * current mode. execute toggles. From LASERPEN it returns to the slide controller's mode, and
 * notifies shared play first if that mode is shared play. From PLAY or either shared-play mode it
 * enters LASERPEN, then fits and centers on the focus shape; shared play also sends a laser-pen
 * state change first. restoreTool uses the same mapping, but it absorbs its first LASERPEN call,
 * sends no shared-play operation and does not refit when coming from PLAY.
 */
package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayCommandType;

public final class LaserPenToggleAction extends ToolAction
{
    /**
     * Starts true, so the first restoreTool call in LASERPEN mode only clears the flag; later
     * calls leave laser-pen mode.
     */
    private boolean firstLaser;
    private int index;
    private SlideCanvasController presenter;
    
    public LaserPenToggleAction(int index, final SlideCanvasController presenter) {
        this.firstLaser = true;
        this.index = index;
        this.presenter = presenter;
    }
    
    public final void restoreTool() {
        final ModeController modeManager = this.presenter.getModeManager();
        switch (modeManager.getMode()) {
            case LASERPEN: {
                final ViewMode mode = Presentation.getInstance().getSlideController().getMode();
                if (!this.firstLaser) {
                    modeManager.setMode(mode);
                    break;
                }
                this.firstLaser = false;
                break;
            }
            case PLAY: {
                this.presenter.getModeManager().setMode(ViewMode.LASERPEN);
                break;
            }
            case SHAREDPLAY_CLIENT:
            case SHAREDPLAY_SERVICE: {
                this.presenter.getModeManager().setMode(ViewMode.LASERPEN);
                // The scale is set before centering, so the center is computed at the fitted
                // scale.
                this.presenter.setScale(this.presenter.computeFitScale(this.presenter.getFocusShape()));
                this.presenter.centerOnShape(this.presenter.getFocusShape());
                this.presenter.updateShape(null);
                break;
            }
            // Any other mode leaves the current mode unchanged.
            default: {
                break;
            }
        }
    }
    
    @Override
    public final void execute() {
        final ModeController modeManager = this.presenter.getModeManager();
        switch (modeManager.getMode()) {
            case LASERPEN: {
                // The slide controller's mode is where the laser pen returns to. For example,
                // SHAREDPLAY_SERVICE returns to shared play after the operation is sent.
                final ViewMode mode = Presentation.getInstance().getSlideController().getMode();
                if (mode.isSharedPlay()) {
                    Presentation.getInstance().getSharedPlayManager().sendOperation(SharedPlayCommandType.changePlayState);
                }
                this.presenter.getModeManager().setMode(mode);
                break;
            }
            case PLAY: {
                this.presenter.getModeManager().setMode(ViewMode.LASERPEN);
                this.presenter.setScale(this.presenter.computeFitScale(this.presenter.getFocusShape()));
                this.presenter.centerOnShape(this.presenter.getFocusShape());
                this.presenter.updateShape(null);
                break;
            }
            case SHAREDPLAY_CLIENT:
            case SHAREDPLAY_SERVICE: {
                // The operation is sent before the local mode changes.
                Presentation.getInstance().getSharedPlayManager().sendOperation(SharedPlayCommandType.changeLaserpenState);
                this.presenter.getModeManager().setMode(ViewMode.LASERPEN);
                this.presenter.setScale(this.presenter.computeFitScale(this.presenter.getFocusShape()));
                this.presenter.centerOnShape(this.presenter.getFocusShape());
                this.presenter.updateShape(null);
                break;
            }
            default: {
                break;
            }
        }
    }
}
