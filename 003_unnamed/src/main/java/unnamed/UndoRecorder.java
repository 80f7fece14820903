/*
 * start opens a pending group and raises the depth, record adds actions to that group, and commit
 * pushes it onto the stack. undo applies the current group backward and lowers the depth.
 * beginNested moves onto a redo group, raises the depth and applies that group forward. commit and
 * reset leave the depth unchanged.
 */
package unnamed;

class UndoRecorder extends UndoManager {
	private UndoStack stack;
	private UndoGroup pending;
	private int depth;

	UndoRecorder() {
		this.stack = new UndoStack();
		this.pending = null;
		this.depth = 0;
	}
	
	public static UndoRecorder getInstance4(){
		return (UndoRecorder)UndoRecorder.getInstance();
	}

	public final UndoAtom record(UndoAction<? extends UndoAtom> act, UndoAtom atom) {
		// An action is added only when its atom is from a lower depth and a group is pending, and
		// the caller then keeps the snapshot. In every other case the atom comes back unchanged.
		if (atom.getLevel() < this.depth && this.pending != null) {
			this.pending.add(act, atom);
			atom = atom.snapshot();
		}

		return atom;
	}

	public final boolean canUndo() {
		return !this.stack.isEmpty();
	}

	public final boolean hasRedo() {
		return this.stack.getRedoCount() > 0;
	}
	
	public final boolean commit() {
		assert pending != null;
		// An empty group returns false and stays pending. Pushing a non-empty group drops any redo
		// groups first.
		if (pending.isEmpty()) {
			return false;
		} else {
			if (hasRedo()) {
				stack.discardRedo();
			}
			stack.push(pending);
			pending = null;
			return true;
		}
	}

	public final void cancel() {
		pending.apply(true);
		pending = null;
		--depth;
	}

	public final void undo() {
		if (canUndo()) {
			stack.current().apply(true);
			stack.retreat();
			--depth;
		}
	}

	public final void beginNested() {
		if (hasRedo()) {
			++depth;
			stack.beginGroup();
			stack.current().apply(false);
		}
	}

	public final void reset() {
		pending = null;
		stack.reset();
	}

	public final int getDepth() {
		return depth;
	}

	public final void start() {
		pending = new UndoGroup();
		++depth;
	}
}
