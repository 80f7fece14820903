package unnamed;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Point index: each entry sits under one chain of cells, keyed at level r by (row /
 * rowCellSizes[r], col / colCellSizes[r]).
 */
public class GridIndex<T> {

	/**
	 * Level r pairs a row size with a column size. Row 1000, col 300 passes cells (0,2), (0,4),
	 * (0,9), (3,18), (15,37), (62,75).
	 */
	static final int[] colCellSizes = { 4 * 4 * 4 * 2, 4 * 4 * 4, 4 * 4 * 2, 4 * 4, 4 * 2, 4 };
	static final int[] rowCellSizes = { 4 * 4 * 4 * 4 * 4 * 4 * 4, 4 * 4 * 4 * 4 * 4 * 4, 4 * 4 * 4 * 4 * 4,
			4 * 4 * 4 * 4, 4 * 4 * 4, 4 * 4 };

	List<Object> root;
	/**
	 * Scratch queue reused by queries, so one instance cannot serve two queries at once.
	 */
	LinkedList<List<Object>> deq;

	public GridIndex() {
		root = new PooledList<>();
		deq = new LinkedList<>();

		// One loop index walks both arrays, so their lengths must match.
		assert colCellSizes.length == rowCellSizes.length;

		// check that each cell size divides the previous one, so the levels nest
		// hierarchically from coarse to fine
		var oldSize = 4 * 4 * 4 * 4;
		for (int i = 0; i < colCellSizes.length; ++i) {
			assert oldSize % colCellSizes[i] == 0;
			oldSize = colCellSizes[i];
		}
		oldSize = 4 * 4 * 4 * 4 * 4 * 4 * 4 * 4;
		for (int i = 0; i < rowCellSizes.length; ++i) {
			assert oldSize % rowCellSizes[i] == 0;
			oldSize = rowCellSizes[i];
		}
	}

	/**
	 * The entry goes under the last level's cell; several entries may share a point.
	 */
	public final void add(int row, int col, T data) {

		// descend tree
		var deqn = root;
		for (int r = 0, e = colCellSizes.length; r < e; ++r) {

			// search node in list
			var childRow = row / rowCellSizes[r];
			var childCol = col / colCellSizes[r];
			boolean found = false;
			for (int i = 0, l = deqn.size(); i < l; ++i) {
				var node = (Cell2) deqn.get(i);
				if (node.row == childRow && node.col == childCol) {
					found = true;
					deqn = node.children;
					break;
				}
			}

			// create node if needed
			if (!found) {
				var node = new Cell2();
				node.row = childRow;
				node.col = childCol;
				deqn.add(node);
				deqn = node.children;
			}
		}

		// create and insert data entry
		var entry = new Entry<T>();
		entry.row = row;
		entry.col = col;
		entry.data = data;
		deqn.add(entry);
	}

	/**
	 * Removes the first entry at (row, col) whose data equals data and returns its data, or null
	 * when there is none. Emptied cells are kept.
	 */
	public final T remove(int row, int col, T data) {
		// descend tree
		var deqn = root;
		for (int r = 0, e = colCellSizes.length; r < e; ++r) {

			// search node in list
			var childRow = row / rowCellSizes[r];
			var childCol = col / colCellSizes[r];
			boolean found = false;
			for (int i = 0, l = deqn.size(); i < l; ++i) {
				var node = (Cell2) deqn.get(i);
				if (node.row == childRow && node.col == childCol) {
					found = true;
					deqn = node.children;
					break;
				}
			}

			// maybe no cell found -> not inserted in index
			if (!found) {
				return null;
			}
		}

		// find entry for data
		var it = deqn.iterator();
		T result = null;
		while (it.hasNext()) {
			var entry = (Entry<T>) it.next();
			if (entry.row == row && entry.col == col && entry.data.equals(data)) {
				it.remove();
				result = entry.data;
				break;
			}
		}
		return result;
	}

	/**
	 * Inclusive rectangle. A cell is descended when its indices lie within the bounds divided by
	 * that level's sizes; entries get the exact test.
	 */
	public final void queryRange(int rowLo, int rowHi, int colLo, int colHi, Collection<T> result) {
		// level-wise search, starting at the root
		deq.clear();
		deq.addLast(root);

		for (int r = 0, e = colCellSizes.length; r < e; ++r) {
			if (deq.isEmpty()) {
				break;
			}
			var minRow = rowLo / rowCellSizes[r];
			var maxRow = rowHi / rowCellSizes[r];
			var minCol = colLo / colCellSizes[r];
			var maxCol = colHi / colCellSizes[r];
			// search children of the cells in deq
			var n = deq.size();
			for (int i = 0; i < n; ++i) {
				var deqn = deq.removeFirst();
				for (int i2 = 0, l = deqn.size(); i2 < l; ++i2) {
					var node = (Cell2) deqn.get(i2);
					if (minRow <= node.row && node.row <= maxRow && minCol <= node.col
							&& node.col <= maxCol) {
						deq.addLast(node.children);
					}
				}
			}
		}

		// collect matching entries from the remaining cells
		for (int i = 0, e = deq.size(); i < e; ++i) {
			var deqn = deq.removeFirst();
			for (int i2 = 0, l = deqn.size(); i2 < l; ++i2) {
				var entry = (Entry) deqn.get(i2);
				if (rowLo <= entry.row && entry.row <= rowHi && colLo <= entry.col
						&& entry.col <= colHi) {
					result.add((T) entry.data);
				}
			}
		}

	}

	/**
	 * Only a cell with exactly the point's indices can hold it, so at most one path is followed.
	 */
	public final void queryCell(int row, int col, Collection<T> result) {
		// level-wise search, starting at the root
		deq.clear();
		deq.addLast(root);
		for (int r = 0, e = colCellSizes.length; r < e; ++r) {
			if (deq.isEmpty()) {
				break;
			}
			var minRow = row / rowCellSizes[r];
			var minCol = col / colCellSizes[r];
			// search children of the cells in deq
			var n = deq.size();
			for (int i = 0; i < n; ++i) {
				var deqn = deq.removeFirst();
				for (int i2 = 0, l = deqn.size(); i2 < l; ++i2) {
					var node = (Cell2) deqn.get(i2);
					if (node.row == minRow && node.col == minCol) {
						deq.addLast(node.children);
					}
				}
			}
		}

		// collect matching entries from the remaining cells
		for (int i = 0, e = deq.size(); i < e; ++i) {
			var deqn = deq.removeFirst();
			for (int i2 = 0, l = deqn.size(); i2 < l; ++i2) {
				var entry = (Entry) deqn.get(i2);
				if (entry.row == row && entry.col == col) {
					result.add((T) entry.data);
				}
			}
		}
	}

	static final class Cell2 {
		int row, col;
		List<Object> children = new PooledList<>();
	}

	static final class Entry<T> {
		int row, col;
		T data;
	}
}
