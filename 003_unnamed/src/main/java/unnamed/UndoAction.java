/*
 * Base class for recordable edits. It holds an UndoAtom that UndoGroup swaps on each apply, and
 * its hooks run around that swap with true when undoing.
 */
package unnamed;

public abstract class UndoAction<AtomRawDataType extends UndoAtom> {
	private UndoAtom atom;

	protected UndoAction(AtomRawDataType atom) {
		this.atom = atom;
	}

	/**
	 * 把传进来的atom与自己的atom交换，返回原来的atom
	 */
	public final UndoAtom swapAtom(UndoAtom anAtom) {
		UndoAtom previous = this.atom;
		this.atom = anAtom;
		return previous;
	}
	public void beforeApply(boolean paranoid) {
	}
	public void afterApply(boolean paranoid) {
	}
	protected final AtomRawDataType getAtom() {
		return (AtomRawDataType) atom;
	}

	/**
	 * The recorder may store this action in its pending group and return a snapshot, which then
	 * replaces the held atom.
	 */
	public final void record() {
		//交给撤销记录器记录，并换成其返回的atom
		this.atom = UndoRecorder.getInstance4().record(this, this.atom);
	}
}
