/*
 * An undo atom fixed at level 0 whose snapshot is the atom itself.
 */
package unnamed;

final class NoopAtom extends UndoAtom {

	public NoopAtom() {
		this.resetLevel();
	}

	@Override
	public final UndoAtom snapshot() {
		return this;
	}
}
