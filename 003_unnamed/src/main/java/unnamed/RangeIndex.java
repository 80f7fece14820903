/*
 * Indexes intervals tied either to one row (spanning columns) or to one column (spanning rows),
 * and finds the ones that touch a rectangle or a point. Each row or column maps through an
 * IndexMap to a root list. Below that root, insert descends fixed levels of Node2 entries, keyed
 * by the interval's ends divided by that level's cell size, and then adds a Leaf. Queries walk
 * these levels breadth-first, keeping nodes whose scaled range overlaps the scaled query, and test
 * each leaf's exact bounds last. Removal follows the same path as insert, so it needs the same lo
 * and hi that were inserted.
 */
package unnamed;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class RangeIndex<T> {

	/**
	 * Column-span levels for row entries: 64, 16 and 4. For example, the span 10..70 is filed
	 * under the nodes (0,1), then (0,4), then (2,17).
	 */
	static final int[] smallCellSizes = { 4 * 4 * 4, 4 * 4, 4 };

	/**
	 * Row-span levels for column entries, from 16384 down to 16, so column entries descend six
	 * levels where row entries descend three.
	 */
	static final int[] largeCellSizes = { 4 * 4 * 4 * 4 * 4 * 4 * 4, 4 * 4 * 4 * 4 * 4 * 4, 4 * 4 * 4 * 4 * 4,
			4 * 4 * 4 * 4, 4 * 4 * 4, 4 * 4 };

	/**
	 * Keys are row or column numbers, and a null from get means nothing is stored there. Lists
	 * above the last level hold only Node2, and the children of last-level nodes hold only Leaf;
	 * the casts in every method depend on this.
	 */
	IndexMap<List<Object>> rowTree, colTree;

	public RangeIndex() {
		rowTree = new SparseIndexMap<>();
		colTree = new SparseIndexMap<>();

		// check that each cell size divides the previous one, so the levels nest
		// hierarchically from coarse to fine
		var oldSize = 4 * 4 * 4 * 4;
		for (int i = 0; i < smallCellSizes.length; ++i) {
			assert oldSize % smallCellSizes[i] == 0;
			oldSize = smallCellSizes[i];
		}
		oldSize = 4 * 4 * 4 * 4 * 4 * 4 * 4 * 4;
		for (int i = 0; i < largeCellSizes.length; ++i) {
			assert oldSize % largeCellSizes[i] == 0;
			oldSize = largeCellSizes[i];
		}
	}

	/**
	 * Looks up every row from rowLo to rowHi and every column from colLo to colHi, so the cost
	 * grows with the rectangle's height and width as well as with the stored data. Results are
	 * appended as found, with no check for items already in result.
	 */
	public final void query(int rowLo, int rowHi, int colLo, int colHi, Collection<T> result) {
		var queue = new LinkedList<List<Object>>();

		// query rows
		for (int row = rowLo; row <= rowHi; ++row) {
			var parent = rowTree.get(row);
			if (parent == null) {
				continue;
			}
			// start search top down, first just thru head nodes
			queue.clear();
			queue.addLast(parent);

			// search nodes
			for (int i = 0, e = smallCellSizes.length; i < e; ++i) {
				if (queue.isEmpty()) {
					break;
				}
				var minHead = colLo / smallCellSizes[i];
				var maxHead = colHi / smallCellSizes[i];
				var n = queue.size();
				for (int c = 0; c < n; ++c) {
					var cell = queue.removeFirst();
					for (int k = 0, l = cell.size(); k < l; ++k) {
						var node = (Node2) cell.get(k);
						// For non-negative coordinates this pruning keeps every match: a leaf with
						// lo <= colHi and hi >= colLo also has lo/s <= colHi/s and hi/s >=
						// colLo/s. For example, the entry 10..70 queried with columns 20..30
						// passes (0,1) at 64, (0,4) at 16 and (2,17) at 4.
						if (node.lo <= maxHead && node.hi >= minHead) {
							queue.addLast(node.children);
						}
					}
				}
			}

			// search leaves
			for (int i = 0, e = queue.size(); i < e; ++i) {
				var cell = queue.removeFirst();
				for (int k = 0, l = cell.size(); k < l; ++k) {
					var leaf = (Leaf) cell.get(k);
					// This is an exact closed-interval overlap test; the node levels only narrowed
					// which leaf lists get scanned.
					if (leaf.lo <= colHi && leaf.hi >= colLo) {
						result.add((T) leaf.data);
					}
				}
			}
		}

		// query columns
		for (int col = colLo; col <= colHi; ++col) {
			var parent = colTree.get(col);
			if (parent == null) {
				continue;
			}
			// start search top down, first just thru head nodes
			queue.clear();
			queue.addLast(parent);

			// search nodes
			for (int i = 0, e = largeCellSizes.length; i < e; ++i) {
				if (queue.isEmpty()) {
					break;
				}
				var minHead = rowLo / largeCellSizes[i];
				var maxHead = rowHi / largeCellSizes[i];
				var n = queue.size();
				for (int c = 0; c < n; ++c) {
					var cell = queue.removeFirst();
					for (int k = 0, l = cell.size(); k < l; ++k) {
						var node = (Node2) cell.get(k);
						if (node.lo <= maxHead && node.hi >= minHead) {
							queue.addLast(node.children);
						}
					}
				}
			}

			// search leaves
			for (int i = 0, e = queue.size(); i < e; ++i) {
				var cell = queue.removeFirst();
				for (int k = 0, l = cell.size(); k < l; ++k) {
					var leaf = (Leaf) cell.get(k);
					if (leaf.lo <= rowHi && leaf.hi >= rowLo) {
						result.add((T) leaf.data);
					}
				}
			}
		}
	}

	public final void insert(int row, int lo, int hi, T data) {
		// go to parent in trie
		var parent = rowTree.get(row);

		// insert row element if needed
		if (parent == null) {
			parent = new PooledList<Object>();
			rowTree.put(row, parent);
		}

		// go down the tree parts (nodes)
		for (int i = 0, e = smallCellSizes.length; i < e; ++i) {
			var minHead = lo / smallCellSizes[i];
			var maxHead = hi / smallCellSizes[i];
			boolean found = false;
			for (int k = 0, l = parent.size(); k < l; ++k) {
				var node = (Node2) parent.get(k);
				// Nodes must match on both scaled ends, so two intervals share a node only when
				// they produce the same head pair at that level. For example, 10..20 gets (0,0) at
				// level 64, which is a different node from the (0,1) of 10..70.
				if (node.lo == minHead && node.hi == maxHead) {
					found = true;
					parent = node.children;
					break;
				}
			}

			if (!found) {
				var node = new Node2();
				node.lo = minHead;
				node.hi = maxHead;
				parent.add(node);
				parent = node.children;
			}
		}

		// create and insert leaf into parent
		var leaf = new Leaf<T>();
		leaf.lo = lo;
		leaf.hi = hi;
		leaf.data = data;
		// The leaf is added only after all levels have been descended, which keeps leaves out of
		// node lists.
		parent.add(leaf);
	}

	public final void queryPoint(int row, int col, Collection<T> result) {
		var queue = new LinkedList<List<Object>>();

		// query rows
		var parent = rowTree.get(row);
		if (parent != null) {
			// start search top down, first just thru head nodes
			queue.clear();
			queue.addLast(parent);

			// search nodes
			for (int i = 0, e = smallCellSizes.length; i < e; ++i) {
				if (queue.isEmpty()) {
					break;
				}
				var minHead = col / smallCellSizes[i];
				// l is read once before the loop, so children appended during this level wait for
				// the next level.
				for (int k = 0, l = queue.size(); k < l; ++k) {
					var cell = queue.removeFirst();
					for (int k2 = 0, l2 = cell.size(); k2 < l2; ++k2) {
						var node = (Node2) cell.get(k2);
						// A node qualifies when its head range contains the point's scaled
						// coordinate, which is the range test with lo equal to hi.
						if (node.lo <= minHead && node.hi >= minHead) {
							queue.addLast(node.children);
						}
					}
				}
			}

			// search leaves
			for (int i = 0, e = queue.size(); i < e; ++i) {
				var cell = queue.removeFirst();
				for (int k = 0, l = cell.size(); k < l; ++k) {
					var leaf = (Leaf) cell.get(k);
					if (leaf.lo <= col && leaf.hi >= col) {
						result.add((T) leaf.data);
					}
				}
			}
		}

		// query columns
		parent = colTree.get(col);
		if (parent != null) {
			// start search top down, first just thru head nodes
			queue.clear();
			queue.addLast(parent);

			// search nodes
			for (int i = 0, e = largeCellSizes.length; i < e; ++i) {
				if (queue.isEmpty()) {
					break;
				}
				var minHead = row / largeCellSizes[i];
				var n = queue.size();
				for (int c = 0; c < n; ++c) {
					var cell = queue.removeFirst();
					for (int k = 0, l = cell.size(); k < l; ++k) {
						var node = (Node2) cell.get(k);
						if (node.lo <= minHead && node.hi >= minHead) {
							queue.addLast(node.children);
						}
					}
				}
			}

			// search leaves
			for (int i = 0, e = queue.size(); i < e; ++i) {
				var cell = queue.removeFirst();
				for (int k = 0, l = cell.size(); k < l; ++k) {
					var leaf = (Leaf) cell.get(k);
					if (leaf.lo <= row && leaf.hi >= row) {
						result.add((T) leaf.data);
					}
				}
			}
		}
	}

	/**
	 * Mirrors insert for an interval of rows within one column, using largeCellSizes and colTree.
	 */
	public final void insertInCol(int lo, int hi, int col, T data) {
		// go to parent in trie
		var parent = colTree.get(col);

		// insert column element if needed
		if (parent == null) {
			parent = new PooledList<Object>();
			colTree.put(col, parent);
		}

		// go down the tree parts (nodes)
		for (int i = 0, e = largeCellSizes.length; i < e; ++i) {
			var minHead = lo / largeCellSizes[i];
			var maxHead = hi / largeCellSizes[i];
			boolean found = false;
			for (int k = 0, l = parent.size(); k < l; ++k) {
				var node = (Node2) parent.get(k);
				if (node.lo == minHead && node.hi == maxHead) {
					found = true;
					parent = node.children;
					break;
				}
			}

			if (!found) {
				var node = new Node2();
				node.lo = minHead;
				node.hi = maxHead;
				parent.add(node);
				parent = node.children;
			}
		}

		// create and insert leaf into parent
		var leaf = new Leaf<T>();
		leaf.lo = lo;
		leaf.hi = hi;
		leaf.data = data;
		parent.add(leaf);
	}

	/**
	 * Returns the stored data of the first leaf with equal lo, hi and data, and null when the path
	 * or the leaf is missing. Nodes and the row's root list remain after their last leaf is
	 * removed.
	 */
	public final Object removeFromRow(int row, int lo, int hi, T data) {

		// go to parent in trie
		var parent = rowTree.get(row);
		if (parent == null) {
			return null;
		}

		// go down the tree parts (nodes)
		for (int i = 0, e = smallCellSizes.length; i < e; ++i) {
			var minHead = lo / smallCellSizes[i];
			var maxHead = hi / smallCellSizes[i];
			boolean found = false;
			for (int k = 0, l = parent.size(); k < l; ++k) {
				var node = (Node2) parent.get(k);
				if (node.lo == minHead && node.hi == maxHead) {
					found = true;
					parent = node.children;
					break;
				}
			}
			if (!found) {
				return null;
			}
		}

		// remove the actual leaf
		var iter = parent.iterator();
		while (iter.hasNext()) {
			var leaf = (Leaf<T>) iter.next();
			// Each call removes only one leaf, so an interval inserted twice needs two calls.
			if (leaf.lo == lo && leaf.hi == hi && leaf.data.equals(data)) {
				iter.remove();
				return leaf.data;
			}
		}
		return null;
	}

	public final Object removeFromCol(int lo, int hi, int col, Object data) {

		// go to parent in trie
		var parent = colTree.get(col);
		if (parent == null) {
			return null;
		}

		// go down the tree parts (nodes)
		for (int i = 0, e = largeCellSizes.length; i < e; ++i) {
			var minHead = lo / largeCellSizes[i];
			var maxHead = hi / largeCellSizes[i];
			boolean found = false;
			for (int k = 0, l = parent.size(); k < l; ++k) {
				var node = (Node2) parent.get(k);
				if (node.lo == minHead && node.hi == maxHead) {
					found = true;
					parent = node.children;
					break;
				}
			}
			if (!found) {
				return null;
			}
		}

		// remove the actual leaf
		var iter = parent.iterator();
		while (iter.hasNext()) {
			var leaf = (Leaf<T>) iter.next();
			if (leaf.lo == lo && leaf.hi == hi && leaf.data.equals(data)) {
				iter.remove();
				return leaf.data;
			}
		}
		return null;
	}

	/**
	 * lo and hi are the interval's ends divided by one level's cell size; children holds the next
	 * level's nodes or, below the last level, Leaf entries.
	 */
	static final class Node2 {
		int lo, hi;
		List<Object> children = new PooledList<>();
	}

	/**
	 * lo and hi are the unscaled, inclusive interval ends: columns for row entries and rows for
	 * column entries.
	 */
	static final class Leaf<T> {
		int lo, hi;
		T data;
	}
}
