package unnamed;

public final class DispatchTask extends Command {
    DocumentView target;
    Span callback;

    public DispatchTask(DocumentView target, Span callback) {
        super();
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.execute();
    }

    @Override
    public final void execute() {
        // Does nothing when either field is null; otherwise sends a type 4 span event to the
        // target's dispatcher.
        if (this.target != null && this.callback != null) {
            this.target.getChangeDispatcher().dispatch(new SpanChangeEvent(this.target, this.callback, 4));
        }
    }
}
