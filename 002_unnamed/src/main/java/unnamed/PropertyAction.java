package unnamed;

/**
 * Undo action of one tracked object: undo writes back the state captured before the first change
 * in the transaction (keeping the state it replaces), redo writes that later state back again.
 */
public final class PropertyAction extends UndoAction3 {
    final PropertyTarget target;
    Object[] before;
    Object[] after;

    public PropertyAction(PropertyTarget target, Object[] before, Object[] after) {
        this.target = target;
        this.before = before;
        this.after = after;
    }

    public final PropertyTarget getTarget() {
        return this.target;
    }

    /**
     * The state captured before the change, in PropertyUtil's field order.
     */
    public final Object[] getSavedValues() {
        return this.before;
    }

    @Override
    public final void undo() {
        this.after = PropertyUtil.capture(this.target);
        PropertyUtil.restore(this.target, this.before);
    }

    @Override
    public final void execute() {
        if (this.after != null) {
            PropertyUtil.restore(this.target, this.after);
        }
    }
}
