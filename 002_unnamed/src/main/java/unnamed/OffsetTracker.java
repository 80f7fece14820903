/*
 * Stores offsets in a RedBlackTree's nodes, which must implement OffsetNode or the casts throw.
 * Each stored value is relative to the node's nearest ancestor that has the node in its left
 * subtree; a node with no such ancestor holds an absolute value. offsetOf rebuilds an absolute
 * offset by adding those ancestors' values while climbing, insertAt stores a new node's value
 * relative to that ancestor, and findAt descends by offset. As a NodeListener it rewrites stored
 * values when the tree rotates, swaps or removes nodes; onMark must run first to supply the tree
 * and the sentinel.
 */
package unnamed;

public final class OffsetTracker implements NodeListener {
	RedBlackTree list;
	TreeNode sentinel;

	public interface OffsetNode {
		int getOffset();

		void setOffset(int offset);
	}
	
	private static final void setNodeOffset(TreeNode node, int offset) {
		((OffsetNode) node).setOffset(offset);
	}
	
	private static final int getNodeOffset(TreeNode node) {
		return ((OffsetNode) node).getOffset();
	}
	
	public static final void shiftOffset(TreeNode node, int offset) {
		setNodeOffset(node, getNodeOffset(node) + offset);
		// Only node itself moves: the right spine of its left subtree is measured from node, so
		// subtracting offset there keeps those nodes in place.
		TreeNode child = node.left;
		while(child != null) {
			setNodeOffset(child, getNodeOffset(child) - offset);
			child = child.right;
		}
	}
	
	public static final int absoluteOffset(TreeNode node) {
		TreeNode parent = node.parent;
		int offset = getNodeOffset(node);
		if (parent != null) {
			while (!parent.isThreaded()) {
				offset = node == parent.left ? getNodeOffset(parent) + offset : offset;
				node = parent;
				parent = parent.parent;
			}
		}
		return offset;
	}
	
	public final int insertAt(TreeNode parent, TreeNode node, int offset) {
		list.insertRaw(parent, node);
		TreeNode sentinelParent = list.sentinel;
		TreeNode nodeParent = node.parent;
		TreeNode lastNode = node;
		// Climb to the first ancestor of which the node is in the left subtree
		while (nodeParent != sentinelParent && lastNode == nodeParent.right) {
			lastNode = nodeParent;
			nodeParent = nodeParent.parent;
		}
		// This turns the absolute offset into one relative to that ancestor; the value stored is
		// also the value returned.
		offset -= offsetOf(nodeParent);
		setNodeOffset(node, offset);
		list.fireInsert(parent, node, 0, null);
		return offset;
	}
	
	@Override
	public final void onInsert(TreeNode parent, TreeNode node) {
		int offset = getNodeOffset(node);
		setNodeOffset(node, getNodeOffset(node) + getNodeOffset(parent));
		TreeNode nodeParent = node.parent;
		// parent must be an ancestor of node; RedBlackTree.remove passes the removed node and its
		// neighbour from the left subtree.
		while (nodeParent != parent) {
			setNodeOffset(nodeParent, getNodeOffset(nodeParent) - offset);
			nodeParent = nodeParent.parent;
		}
	}

	@Override
	public final void onMark(RedBlackTree owner, TreeNode sentinel) {
		list = owner;
		this.sentinel = sentinel;
	}

	public final int offsetOf(TreeNode node) {
		TreeNode sentinel = this.sentinel;
		TreeNode parent = node.parent;
		int offset = getNodeOffset(node);
		if (parent != null) {
			while (parent != sentinel) {
				offset = node == parent.left ? getNodeOffset(parent) + offset : offset;
				node = parent;
				parent = parent.parent;
			}
		}
		return offset;
	}
	
	public final void shiftOffsets(TreeNode node, int offset) {
		TreeNode sentinel = this.sentinel;
		if (node != sentinel) {
			setNodeOffset(node, getNodeOffset(node) + offset);
			TreeNode parent = node.parent;
			while (parent != sentinel) {
				TreeNode lastParent = parent.right;
				if (lastParent == node) {
					setNodeOffset(parent, getNodeOffset(parent) + offset);
				}
				
				node = parent;
				parent = parent.parent;
			}
		}
	}
	
	@Override
	public final void onSplit(TreeNode node, TreeNode masterNode) {
		// This runs before node's left child masterNode is lifted over node; the child takes on
		// node's value because it will then be measured from node's former reference ancestor.
		setNodeOffset(masterNode, getNodeOffset(masterNode) + getNodeOffset(node));
	}
	
	@Override
	public final void onMerge(TreeNode node, TreeNode masterNode) {
		// node becomes the left child of masterNode, its lifted right child, and is then measured
		// from it, so it loses masterNode's value.
		setNodeOffset(node, getNodeOffset(node) - getNodeOffset(masterNode));
	}
	
	public final TreeNode findAt(int offset, int[] out) {
		TreeNode temp = sentinel;
		TreeNode cur = sentinel.parent;
		int nodeOffset0;
		// Example: with a root storing 10 and a left child storing 5, findAt(12) goes left with 2
		// remaining and returns the child with out[0] = 2.
		while (cur != null) {
			if (offset <= (nodeOffset0 = getNodeOffset(cur))) {
				temp = cur;
				cur = cur.right;
			} else {
				offset -= nodeOffset0;
				cur = cur.left;
			}
		}	
		
		if (out != null) {
			out[0] = offset;
		}
		return temp;
	}
	
	@Override
	public final void onRemove(TreeNode node, TreeNode masterNode) {
		// This acts only when the removed node kept its place and has a left child; that child's
		// right spine is re-based by adding the removed node's value.
		if (node != masterNode || node.left == null)
			return;
		
		int masterOffset = getNodeOffset(node);
		
		for (TreeNode cur = node.left; cur != null; cur = cur.right) {
			setNodeOffset(cur, getNodeOffset(cur) + masterOffset);
		}
	}
}
