package unnamed;

/**
 * Base of the writer's undo-tracked objects (the document and its stories, style sheets, shapes
 * and their states, the item tree): it holds the undo manager the object is attached to, and
 * beforeChange records the object's @Tracked fields in the open transaction before a setter
 * writes them, so undo restores them.
 */
public abstract class MapBase implements PropertyTarget {
    private UndoManager2 context;
    private boolean recording;

    /**
     * Attaches this object to the undo manager, its changes recorded.
     */
    public void attach(UndoManager2 undoManager) {
        attach(undoManager, true);
    }

    /**
     * Attaches this object to the undo manager; with record false its own changes are not
     * recorded, though getContext still hands the manager to the parts built on it.
     */
    public final void attach(UndoManager2 undoManager, boolean record) {
        this.context = undoManager;
        this.recording = record;
    }

    public final UndoManager2 getContext() {
        return this.context;
    }

    /**
     * The manager that setters hand their node changes to, or null when changes are not recorded.
     */
    protected final UndoManager2 recordAction() {
        return this.recording ? this.context : null;
    }

    /**
     * Captures the tracked fields before a change, once per transaction.
     */
    protected final void beforeChange() {
        UndoManager2 undo = recordAction();
        if (undo != null) {
            undo.recordProperty(this);
        }
    }

    /**
     * The slot of the first tracked field of fieldType in a capture of type (see PropertyUtil),
     * or -1 when it has none.
     */
    protected static int indexOf(Class<?> type, Class<?> fieldType) {
        java.lang.reflect.Field[] fields = PropertyUtil.trackedFields(type);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() == fieldType) {
                return i;
            }
        }
        return -1;
    }

    public void dispose() {
        this.context = null;
    }
}
