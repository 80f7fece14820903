/*
 * Red-black tree of shape nodes paired with an OffsetTracker that maps nodes to offsets. The
 * constructor registers the tracker as a tree listener, records flag 25 and marks the sentinel
 * through it. After that, the map methods delegate entirely to the tracker.
 */
package unnamed;

import java.io.StringWriter;

/** 形状列表 */
public class ShapeList extends RedBlackTree {

	OffsetTracker table = new OffsetTracker();

	public ShapeList(TreeNode2 rootNode) {
		super(rootNode, new RedBlackBalancer());
		NodeListener listener = table;
		listeners.add(listener);
		flagsList.add(Integer.valueOf(25));
		// Called once here with the tree's sentinel node, after the tracker has been added to the
		// listeners.
		listener.onMark(this, sentinel);
	}

	// ------------ map methods ------------
	public final int indexOf(TreeNode2 node) {
		return table.offsetOf(node);
	}

	/** 添加或更新 */
	public final void put(TreeNode2 child, int nodeOffset) {
		table.shiftOffsets(child, nodeOffset);
	}

	/** 在指定图形位置插入 child */
	public final void insert(TreeNode2 child, TreeNode2 parent, int offset) {
		table.insertAt(child, parent, offset);
	}

	public final TreeNode2 get(int offset) {
		// Passes null as the tracker's second argument and casts the result to TreeNode2.
		return (TreeNode2) table.findAt(offset, null);
	}

	@Override
	public String toString() {
		return new StringWriter().toString();
	}
}
