/*
 * Unchecked exception UndoManager2 throws when undo or redo is attempted inside a transaction.
 */
package unnamed;

public final class UndoException extends RuntimeException {
    private static final long serialVersionUID = -646346488458400147L;

    public UndoException(String detailMessage) {
        super(detailMessage);
    }
}
