package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * One undo transaction of the writer: its actions in the order they were recorded, the property
 * targets already captured in it, and named values kept with it (its description, the search's
 * replace mark, the selection each editor had before the edit).
 */
public final class StateBundle extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;

    final ArrayList<UndoAction3> actions = new ArrayList<>();
    Set<Object> targets = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    public final ArrayList<UndoAction3> getActions() {
        return this.actions;
    }

    public final void setProperty(String name, Object value) {
        put(name, value);
    }

    public final Object getProperty(String name) {
        return get(name);
    }

    /**
     * Takes the transaction back: its actions are undone from the newest to the oldest.
     */
    public final void undo() {
        for (int i = this.actions.size() - 1; i >= 0; i--) {
            this.actions.get(i).undo();
        }
    }

    /**
     * Redoes the transaction: its actions run again in the order they were recorded.
     */
    public final void execute() {
        int size = this.actions.size();
        for (int i = 0; i < size; i++) {
            this.actions.get(i).redo();
        }
    }
}
