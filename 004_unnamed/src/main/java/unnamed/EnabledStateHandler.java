/*
 * Stores the flag passed to onStateChanged as its enabled state; it ignores the command and busy
 * changes.
 */
package unnamed;

public abstract class EnabledStateHandler extends ToolAction implements PlaybackHost.PlaybackListener {
    private boolean enabled;

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onStateChanged(boolean stateChanged, EditCommand op) {
        this.enabled = stateChanged;
    }

    @Override
    public final void onBusyChanged(boolean isBusy) {
    }
}
