/*
 * An ordered list of action/atom pairs that together form one undoable step. apply runs each
 * pair's before hook, swaps the stored atom with the action's atom, and then runs the after hook.
 */
package unnamed;

import java.util.ArrayList;

final class UndoGroup {
	final class UndoStep {
		public UndoAction<? extends UndoAtom> action;
		public UndoAtom atom;
	}
	private ArrayList<UndoStep> steps;

	public UndoGroup() {
		steps = new ArrayList<UndoStep>();
	}

	public final void apply(boolean undo) {
		if (!undo) {
			for (UndoStep step : this.steps) {
				step.action.beforeApply(undo);
				// Swapping rather than overwriting lets a pair flip back and forth: after an undo,
				// the step holds the atom the action needs for redo.
				step.atom = step.action.swapAtom(step.atom);
				step.action.afterApply(undo);
			}
		} else {
			// 撤销时按相反的顺序执行
			for (int i = this.steps.size() - 1; i >= 0; --i) {
				UndoStep step = this.steps.get(i);
				step.action.beforeApply(undo);
				step.atom = step.action.swapAtom(step.atom);
				step.action.afterApply(undo);
			}
		}
	}

	public final void add(UndoAction<? extends UndoAtom> action, UndoAtom atom) {
		UndoStep step = new UndoStep();
		step.action = action;
		step.atom = atom;
		this.steps.add(step);
	}

	public final void clear() {
		this.steps.clear();
	}

	public final boolean isEmpty() {
		return this.steps.isEmpty();
	}
}
