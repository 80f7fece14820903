package unnamed;

/**
 * A toolbar or menu command handed to the command handlers: it carries the command id and lets the
 * handler set the state of whatever shows the command (enabled, pressed, visibility).
 */
public abstract class Command {
    public abstract int getId();

    /**
     * The view that shows the command, or null for a command with no view.
     */
    public Object getView() {
        return null;
    }

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract void setPressed(boolean pressed);

    public abstract void setVisibility(int visibility);
}
