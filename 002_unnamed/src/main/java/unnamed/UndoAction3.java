package unnamed;

/**
 * One recorded edit of the writer's undo history. execute() does (and redoes) the edit, undo()
 * reverses it; level is the transaction nesting level it was recorded at, so a rollback can undo
 * just the innermost level.
 */
public abstract class UndoAction3 {
    int level;

    /**
     * Does the edit again.
     */
    public abstract void execute();

    /**
     * Reverses the edit. Actions that only announce a change to the layout have nothing to take
     * back.
     */
    public void undo() {
    }

    /**
     * Redo of the edit after an undo: the edit is done again.
     */
    public void redo() {
        execute();
    }
}
