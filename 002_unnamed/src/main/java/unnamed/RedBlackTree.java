/*
 * An intrusive red-black tree of TreeNodes. Its sentinel holds the root in parent and the leftmost
 * and rightmost nodes in left and right, and points to itself when the tree is empty. Nodes are
 * placed beside a given node rather than by key. After each insert or removal, the Handler2
 * balancer recolours nodes and calls rotateLeft or rotateRight. Rotations and removals first
 * notify each listener whose entry at the same index in flagsList has the matching bit, which lets
 * a listener like OffsetTracker rewrite per-node data.
 */
package unnamed;

import java.util.ArrayList;

public class RedBlackTree {
	ArrayList<Integer> flagsList = new ArrayList(5);
	ArrayList<NodeListener> listeners = new ArrayList(5);
	Handler2 balancer;
	TreeNode sentinel;
	int changeCount;

	public RedBlackTree(TreeNode newSentinel, Handler2 newBalancer) {
		sentinel = newSentinel;
		sentinel.flags |= Integer.MIN_VALUE;
		// Left and right pointing at the sentinel, with a null parent, is the empty state that
		// isEmpty checks.
		sentinel.right = sentinel;
		sentinel.left = sentinel;
		sentinel.parent = null;
		balancer = newBalancer;
		balancer.handle(newSentinel);
	}
	
	private static TreeNode findLast(TreeNode node) {
		while (node.right != null) {
			node = node.right;
		}
		return node;
	}

	final void fireInsert(TreeNode parent, TreeNode node, int flags, Object extra) {
		// changeCount rises once per fireInsert and falls once per removal of a non-sentinel node.
		changeCount++;
		int i = 0;

		for (int size = listeners.size(); i < size; i++) {
			if ((flagsList.get(i).intValue() & 2) != 0)
				listeners.get(i);
		}

		balancer.handleTyped(this, node);
	}

	public final TreeNode getSentinel() {
		return sentinel;
	}

	final boolean isEmptyTree() {
		return sentinel.right == sentinel;
	}

	/**
	 * sentinel.right is the rightmost node in in-order, or the sentinel itself when the tree is
	 * empty.
	 */
	public final TreeNode getFirst() {
		return sentinel.right;
	}

	final void insertRaw(TreeNode parent, TreeNode node) {
		TreeNode sentinel = this.sentinel;
		node.right = null;
		node.left = null;
		// A sentinel parent appends node at the right end, making it the root when the tree is
		// empty. Otherwise node becomes parent's left child when that slot is free, or else the
		// right child of parent.previous().
		if (parent == sentinel) {
			if (sentinel.parent == null) {
				sentinel.parent = node;
				node.parent = parent;
				sentinel.right = node;
				sentinel.left = node;
			} else {
				sentinel.right.right = node;
				node.parent = sentinel.right;
				sentinel.right = node;
			}
		} else if (parent.left == null) {
			parent.left = node;
			node.parent = parent;
			if (sentinel.left == parent)
				sentinel.left = node;
		} else {
			TreeNode temp = parent.previous();
			temp.right = node;
			node.parent = temp;
		}
	}

	public final void insertNode(TreeNode parent, TreeNode node) {
		insertRaw(parent, node);
		fireInsert(parent, node, 0, null);
	}

	final void rotateLeft(TreeNode parent, TreeNode sentinel) {
		// Lifts parent's left child into parent's place, with parent as its right child; listeners
		// get onSplit before any link changes.
		TreeNode temp = parent.left;
		int i = 0;

		for (int size = listeners.size(); i < size; i++) {
			if ((flagsList.get(i).intValue() & 0x11) != 0)
				listeners.get(i).onSplit(parent, temp);
		}

		parent.left = temp.right;
		if (temp.right != null)
			temp.right.parent = parent;
		TreeNode parentParent = parent.parent;
		temp.right = parent;
		parent.parent = temp;
		if (parent == sentinel.parent) {
			sentinel.parent = temp;
		} else if (parent == parentParent.right) {
			parentParent.right = temp;
		} else {
			parentParent.left = temp;
		}

		temp.parent = parentParent;
	}

	final void rotateRight(TreeNode parent, TreeNode sentinel) {
		// Mirrors rotateLeft: it lifts the right child and sends onMerge first.
		TreeNode tpm = parent.right;
		int i = 0;

		for (int size = listeners.size(); i < size; i++) {
			if ((flagsList.get(i).intValue() & 0x11) != 0)
				listeners.get(i).onMerge(parent, tpm);
		}

		parent.right = tpm.left;
		if (tpm.left != null)
			tpm.left.parent = parent;
		TreeNode parentParent = parent.parent;
		tpm.left = parent;
		parent.parent = tpm;
		if (parent == sentinel.parent) {
			sentinel.parent = tpm;
		} else if (parent == parentParent.right) {
			parentParent.right = tpm;
		} else {
			parentParent.left = tpm;
		}

		tpm.parent = parentParent;
	}

	public boolean isEmpty() {
		return sentinel.right == sentinel;
	}

	public final TreeNode remove(TreeNode node) {
		TreeNode sentinel = this.sentinel;
		// Removing the sentinel does nothing and returns it.
		if (node == sentinel)
			return node;

		TreeNode replacement;
		if (node.right != null && node.left != null) {
			// Swap the node with its in-order neighbour so it has at most one child
			replacement = findLast(node.left);
			int i = 0;

			for (int size = listeners.size(); i < size; i++) {
				// Flag-8 listeners see the pair before the swap, while the original links still
				// hold.
				if ((flagsList.get(i).intValue() & 8) != 0)
					listeners.get(i).onInsert(node, replacement);
			}
			// Colours stay with positions, so the node spliced out below carries the colour of
			// replacement's old spot.
			balancer.handlePair(node, replacement);
			node.right.parent = replacement;
			replacement.right = node.right;
			node.right = null;
			TreeNode tempReplacement = node.parent;
			TreeNode tempLeft = node.left;
			TreeNode tempRight = replacement.left;
			// If replacement is node's own left child, node becomes its left child. Otherwise node
			// takes replacement's slot as the right child of replacement's old parent.
			if (replacement == tempLeft) {
				node.parent = replacement;
				replacement.left = node;
				replacement.parent = tempReplacement;
			} else {
				node.parent = replacement.parent;
				replacement.parent.right = node;
				replacement.left = tempLeft;
				tempLeft.parent = replacement;
				replacement.parent = tempReplacement;
			}

			if (tempRight != null)
				tempRight.parent = node;
			node.left = tempRight;
			if (sentinel.parent == node) {
				sentinel.parent = replacement;
			} else if (tempReplacement.right == node) {
				tempReplacement.right = replacement;
			} else {
				tempReplacement.left = replacement;
			}
		} else {
			replacement = node;
		}

		int j = 0;

		for (int size = listeners.size(); j < size; j++) {
			if ((flagsList.get(j).intValue() & 0x10) != 0)
				listeners.get(j).onRemove(node, replacement);
		}

		TreeNode child;
		// node now has at most one child, and child is that child or null.
		if (node.right == null) {
			child = node.left;
		} else {
			child = node.right;
		}

		TreeNode parent = node.parent;
		if (child != null)
			child.parent = node.parent;
		if (sentinel.parent == node)
			sentinel.parent = child;
		else if (node.parent.right == node) {
			node.parent.right = child;
		} else {
			node.parent.left = child;
		}

		// Example: removing the only node sets both ends to node.parent, the sentinel, and the
		// root to null, which restores the empty state.
		if (sentinel.right == node) {
			if (node.left == null) {
				sentinel.right = node.parent;
			} else {
				sentinel.right = findLast(child);
			}
		}

		if (sentinel.left == node) {
			if (node.right == null) {
				sentinel.left = node.parent;
			} else {
				TreeNode temp = child;
				while (temp.left != null)
					temp = temp.left;

				sentinel.left = temp;
			}
		}

		changeCount -= 1;
		int k = 0;
		int size;
		for (size = listeners.size(); k < size; k++) {
			if ((flagsList.get(k).intValue() & 4) != 0)
				listeners.get(k);
		}

		// handleQuad receives the removed node, the child now in its place and its former parent.
		balancer.handleQuad(this, node, child, parent);
		return node;
	}
}
