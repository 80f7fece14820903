package unnamed;

/**
 * Provides callbacks for nodes events
 *
 */
public interface NodeListener {

    /**
     * Called when node is inserted
     *
     * @param hostTree the hostTree
     */
    void onInsert(TreeNode hostTree, TreeNode node);

    /**
     * Called when node is removed
     */
    void onRemove(TreeNode hostTree, TreeNode node);

    /**
     * Called when node color is changed
     *
     * @param pNode a node whose color was changed
     */
    void onMark(RedBlackTree hostTree, TreeNode pNode);

    /**
     * Called when node is split
     *
     * @param pNode the left child node
     *
     */
    void onSplit(TreeNode hostTree, TreeNode pNode);

    /**
     * Called when node is merged
     */
    void onMerge(TreeNode hostTree, TreeNode pNode);
}
