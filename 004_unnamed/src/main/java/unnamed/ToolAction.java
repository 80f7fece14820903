package unnamed;

/**
 * Base of the presentation's toolbar and menu actions. ActionRegistry keeps one action per view
 * id and runs execute when that view is clicked; component hosts call the listener hooks of the
 * actions that also track editor state. Every hook does nothing here, and an action is enabled
 * unless it overrides isEnabled.
 */
public abstract class ToolAction implements BaseListener {

    public void execute() {
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * True once the action has done its work in this session (the save action after a save that
     * succeeded), so that leaving the document takes the exit that can hand the file back.
     */
    public boolean isAnimated() {
        return false;
    }

    /**
     * True while the action tracks a state that applies to the current selection.
     */
    public boolean isActive() {
        return false;
    }

    public void onStart() {
    }

    public void onDetach() {
    }
}
