/*
 * Keeps a RedBlackTree balanced, storing each node's colour in bit 1 of flags, where a set bit
 * means red, and treating null children as black. handleTyped repairs the tree after an insertion,
 * and handleQuad repairs it after a removal, both by recolouring and calling the tree's rotations.
 * handlePair swaps two nodes' colours when remove exchanges their positions. Here rotateLeft lifts
 * a node's left child and rotateRight lifts its right child.
 */
package unnamed;

public final class RedBlackBalancer implements Handler2 {
	private static void setColor(TreeNode node, int color) {
		if (color == 2)
			node.flags |= 1;
		else
			node.flags &= ~1;
	}

	static final boolean isRed(TreeNode node) {
		return (node.flags & 1) != 0;
	}

	private static boolean isBlack(TreeNode node) {
		return (node.flags & 1) == 0;
	}

	private static int getColor(TreeNode node) {
		return isRed(node) ? 2 : 1;
	}

	private static void makeRed(TreeNode node) {
		node.flags |= 1;
	}

	private static void makeBlack(TreeNode node) {
		node.flags &= ~1;
	}

	@Override
	public final void handle(TreeNode rootNode) {
		// RedBlackTree's constructor passes its sentinel here, so the sentinel is red.
		makeRed(rootNode);
	}

	@Override
	public final void handlePair(TreeNode from, TreeNode to) {
		int temp = getColor(from);
		setColor(from, getColor(to));
		setColor(to, temp);
	}

	@Override
	public final void handleTyped(RedBlackTree owner, TreeNode currentNode) {
		TreeNode sentinel = owner.sentinel;
		makeRed(currentNode);
		// The loop stops at the root. Because the root is black after every call, a red parent
		// always has a real grandparent.
		while (currentNode != sentinel.parent && isRed(currentNode.parent)) {
			if (currentNode.parent == currentNode.parent.parent.right) {
				TreeNode temp = currentNode.parent.parent.left;
				if (temp != null && isRed(temp)) {
					makeBlack(currentNode.parent);
					makeBlack(temp);
					makeRed(currentNode.parent.parent);
					currentNode = currentNode.parent.parent;
				} else {
					if (currentNode == currentNode.parent.left) {
						currentNode = currentNode.parent;
						owner.rotateLeft(currentNode, sentinel);
					}

					// Example: for a black root R with a red right child P and a new red right
					// child N, P turns black, R turns red, and rotateRight(R) lifts P to the root.
					makeBlack(currentNode.parent);
					makeRed(currentNode.parent.parent);
					owner.rotateRight(currentNode.parent.parent, sentinel);
				}
			} else {
				TreeNode temp = currentNode.parent.parent.right;
				if (temp != null && isRed(temp)) {
					makeBlack(currentNode.parent);
					makeBlack(temp);
					makeRed(currentNode.parent.parent);
					currentNode = currentNode.parent.parent;
				} else {
					if (currentNode == currentNode.parent.right) {
						currentNode = currentNode.parent;
						owner.rotateRight(currentNode, sentinel);
					}

					makeBlack(currentNode.parent);
					makeRed(currentNode.parent.parent);
					owner.rotateLeft(currentNode.parent.parent, sentinel);
				}
			}
		}

		makeBlack(sentinel.parent);
	}

	@Override
	public final void handleQuad(RedBlackTree owner, TreeNode temp, TreeNode replacement, TreeNode replacementParent) {
		TreeNode sentinel = owner.sentinel;
		// temp carries the colour of the position spliced out, since handlePair swapped colours;
		// removing a red position leaves black heights unchanged.
		if (isRed(temp))
			return;
		
		TreeNode sibling;
		// Example: removing the only node leaves both replacement and sentinel.parent null, which
		// ends the loop at once.
		while (replacement != sentinel.parent && (replacement == null || isBlack(replacement))) {
			// A null replacement counts as the right child when the parent's right slot is now the
			// empty one.
			if (replacement == replacementParent.right) {
				sibling = replacementParent.left;
				// The sibling is never null here, because the removed black node means the other
				// side holds at least one black node.
				if (isRed(sibling)) {
					makeBlack(sibling);
					makeRed(replacementParent);
					owner.rotateLeft(replacementParent, sentinel);
					sibling = replacementParent.left;
				}
				
				// When both nephews are black, the sibling turns red and the deficit moves up. A
				// red parent then ends the loop and is blackened at the end.
				if ((sibling.right == null || isBlack(sibling.right)) &&
						(sibling.left == null || isBlack(sibling.left))) {
					makeRed(sibling);
					replacement = replacementParent;
					replacementParent = replacementParent.parent;
					continue;
				} else {
					// When the far nephew (sibling.left) is black, a rotation makes the near
					// nephew the new sibling with a red far child, and one rotation at the parent
					// then finishes the repair.
					if (sibling.left == null || isBlack(sibling.left)) {
						if (sibling.right != null)
							makeBlack(sibling.right);
						makeRed(sibling);
						owner.rotateRight(sibling, sentinel);
						sibling = replacementParent.left;
					}
					setColor(sibling, getColor(replacementParent));
					makeBlack(replacementParent);
					if (sibling.left != null)
						makeBlack(sibling.left);
					owner.rotateLeft(replacementParent, sentinel);
				}
			} else {
				sibling = replacementParent.right;
				if (isRed(sibling)) {
					makeBlack(sibling);
					makeRed(replacementParent);
					owner.rotateRight(replacementParent, sentinel);
					sibling = replacementParent.right;
				}
				
				if ((sibling.left == null || isBlack(sibling.left)) &&
						(sibling.right == null || isBlack(sibling.right))) {
					makeRed(sibling);
					replacement = replacementParent;
					replacementParent = replacementParent.parent;
					continue;
				} else {
					if (sibling.right == null || isBlack(sibling.right)) {
						if (sibling.left != null)
							makeBlack(sibling.left);
						makeRed(sibling);
						owner.rotateLeft(sibling, sentinel);
						sibling = replacementParent.right;
					}
					setColor(sibling, getColor(replacementParent));
					makeBlack(replacementParent);
					if (sibling.right != null)
						makeBlack(sibling.right);
					owner.rotateRight(replacementParent, sentinel);
				}
			}
			break;
		}
		
		if (replacement != null)
			makeBlack(replacement);
	}
}
