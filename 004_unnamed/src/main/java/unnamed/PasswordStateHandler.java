package unnamed;

/**
 * Stores the busy flag as its enabled state and ignores state-change notifications and their
 * commands.
 */
public abstract class PasswordStateHandler extends ToolAction implements PlaybackHost.PlaybackListener {
    private boolean enabled;

    @Override
    public final void onStateChanged(boolean isEffective, EditCommand command) {
    }

    @Override
    public void onBusyChanged(boolean isBusy) {
        this.enabled = isBusy;
    }
}
