/*
 * Carries a view and a span so that run or execute sends a type-4 DocumentChange to the view's
 * change dispatcher; nothing is sent if either is null.
 */
package unnamed;

public final class DispatchTask extends UndoAction3 {
    DocumentView target;
    Span callback;

    public DispatchTask(DocumentView target, Span callback) {
        super();
        this.target = target;
        this.callback = callback;
    }

    public final void run() {
        this.execute();
    }

    @Override
    public final void execute() {
        if (this.target != null && this.callback != null) {
            this.target.getChangeDispatcher().onChange(new DocumentChange(this.target, this.callback, 4));
        }
    }
}
