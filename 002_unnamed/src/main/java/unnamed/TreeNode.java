/*
 * A binary-tree node with parent links that finds its in-order neighbours. When the top bit of
 * flags is set, the node is threaded: next returns its left link and previous returns its right
 * link directly, without walking the tree.
 */
package unnamed;

public class TreeNode {
    TreeNode parent;
    TreeNode right;
    TreeNode left;
    int flags;

    public final boolean isThreaded() {
        // 0x80000000 is the sign bit, so any negative flags value counts as threaded.
        return (flags & 0x80000000) != 0;
    }

    public final boolean isParentThreaded() {
        return parent != null && parent.isThreaded();
    }

    // In-order successor.
    public TreeNode next() {
        TreeNode result;
        TreeNode n = this;
        if (n.isThreaded()) {
            result = n.left;
        } else {
            // With a right subtree, the successor is that subtree's leftmost node.
            if (n.right != null) {
                TreeNode result1;
                for (result = n.right; result.left != null; result = result1) {
                    result1 = result.left;
                }
            } else {
                TreeNode result1;
                // Otherwise the loop climbs while n is a right child. The parent first reached
                // from a left child is the successor, and a null parent during the climb throws
                // NullPointerException.
                for (result = n.parent; n == result.right; result = result1) {
                    result1 = result.parent;
                    n = result;
                }

                if (n.right == result) {
                    result = n;
                }
            }
        }
        return result;
    }

    // In-order predecessor.
    public TreeNode previous() {
        TreeNode result;
        TreeNode n = this;
        if (n.isThreaded()) {
            result = n.right;
        } else {
            // Mirror of next: with a left subtree, the predecessor is that subtree's rightmost
            // node.
            if (n.left != null) {
                TreeNode result1;
                for (result = n.left; result.right != null; result = result1) {
                    result1 = result.right;
                }
            } else {
                TreeNode result1;
                // Otherwise the loop climbs while n is a left child, mirroring the successor
                // climb.
                for (result = n.parent; n == result.left; result = result1) {
                    result1 = result.parent;
                    n = result;
                }

                if (n.left == result) {
                    result = n;
                }
            }
        }
        return result;
    }
}
