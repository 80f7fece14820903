package unnamed;

/**
 * A command given by id alone, with no view behind it (a menu item, a key, a call from code). Its
 * state is kept in the command itself.
 */
public final class ActionCommand extends Command {
    private final int id;
    private boolean enabled = true;
    private boolean pressed;
    private int visibility;

    public ActionCommand(int id) {
        this.id = id;
    }

    @Override
    public final int getId() {
        return this.id;
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public final void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
