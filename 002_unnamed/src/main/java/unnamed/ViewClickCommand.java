package unnamed;

import android.view.View;

/**
 * The command of a clicked view: its id is the view's id, and its state is the view's state. The
 * pressed state of a toggle button is kept as the view's selected state, which a touch does not
 * reset.
 */
public final class ViewClickCommand extends Command {
    private final View view;

    public ViewClickCommand(View view) {
        this.view = view;
    }

    @Override
    public final int getId() {
        return this.view.getId();
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final boolean isEnabled() {
        return this.view.isEnabled();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.view.setEnabled(enabled);
    }

    @Override
    public final void setPressed(boolean pressed) {
        this.view.setSelected(pressed);
    }

    @Override
    public final void setVisibility(int visibility) {
        this.view.setVisibility(visibility);
    }
}
