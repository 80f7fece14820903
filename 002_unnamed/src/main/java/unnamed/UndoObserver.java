package unnamed;

/**
 * An undo action that holds a value pair: undo applies the first (the value before the edit),
 * execute the second, and the open transaction can hand it a new second value through
 * UndoManager2.dispatch while the edit goes on.
 */
public abstract class UndoObserver extends UndoAction3 {
    /**
     * Applies the value from before the edit.
     */
    public abstract void applyTrueValue();

    /**
     * Takes value as the edit's new value and applies it.
     */
    public abstract void setFalseValue(Object value);

    @Override
    public void undo() {
        applyTrueValue();
    }

    /**
     * A value dispatched to the open transaction becomes the edit's new value.
     */
    public void onEvent(Object value) {
        setFalseValue(value);
    }
}
