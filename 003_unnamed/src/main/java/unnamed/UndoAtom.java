/*
 * Undo state stamped with the recorder's depth at creation, which record later compares.
 */
package unnamed;

public abstract class UndoAtom {
	private int level;//创建时的撤销深度

	protected UndoAtom() {
		this.level = UndoRecorder.getInstance4().getDepth();
	}

	public final int getLevel() {
		return this.level;
	}

	public final void resetLevel() {
		this.level = 0;
	}
	
    public abstract UndoAtom snapshot();
}
