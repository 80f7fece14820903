/*
 * A bounded list of undo groups in which top marks the current one and groups above top are redo
 * groups. Undoing moves top down. Redo moves it back up over an existing group. A push with no
 * redo groups appends a new group.
 */
package unnamed;

import java.util.LinkedList;

class UndoStack {

	private LinkedList<UndoGroup> groups = new LinkedList<UndoGroup>();
	private int top = -1;
	// 最多保留的撤销组数，超出时清除最早的撤销组
	private int limit = 20;

	public UndoStack() {
	}

	private void trimToLimit() {
		// Keeps at most limit groups. For example, with a limit of 20 and top at 20 after a push,
		// the oldest group is cleared and removed, leaving top at 19.
		if (this.top >= this.limit) {
			int index = this.top - this.limit + 1;
			if (index > 0) {
				for (int i = 0; i < index; ++i) {
					this.groups.get(0).clear();
					this.groups.remove(0);
					--this.top;
				}
			}
		}

	}

	public final void push(UndoGroup anUG) {
		// When redo groups remain, nothing is appended and top simply moves onto the next existing
		// group.
		if (getRedoCount() == 0) {
			this.groups.add(anUG);
		}

		++this.top;
		this.trimToLimit();
	}

	public final boolean isEmpty() {
		return this.top == -1;
	}

	public final void beginGroup() {
		if (getRedoCount() == 0) {
			this.groups.add(new UndoGroup());
		}

		++this.top;
		this.trimToLimit();
	}

	//在执行撤销后将撤销个数减一，redo多一个
	public final void retreat() {
		if (this.top >= 0) {
			--this.top;
		}
	}

	//groups.size() - top - 1获得的是redo的个数
	public final int getRedoCount() {
		return this.groups.size() - (this.top + 1);
	}

	public final void discardRedo() {
		// Removes one group from the tail for each group above top.
		for (int i = this.top + 1, n = this.groups.size(); i < n; ++i) {
			this.groups.remove(this.groups.size() - 1);
		}
	}

	public final UndoGroup current() {
		UndoGroup ug = null;
		if (!this.groups.isEmpty()) {
			ug = this.groups.get(this.top);
		} else {
			assert (false);
			ug = new UndoGroup();
		}
		return ug;
	}

	public final void reset() {
		int i = 0;
		for (int n = this.groups.size(); i < n; ++i) {
			this.groups.get(i).clear();
		}

		this.groups.clear();
		this.top = -1;
		this.limit = 20;
	}
}
