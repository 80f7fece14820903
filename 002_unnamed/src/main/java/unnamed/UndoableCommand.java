package unnamed;

/**
 * An undo action of the shell, recorded into the document's open transaction: execute() does it
 * (and redoes it), unexecute() takes it back.
 */
public abstract class UndoableCommand extends UndoAction3 {
    public abstract void unexecute();

    @Override
    public final void undo() {
        unexecute();
    }
}
