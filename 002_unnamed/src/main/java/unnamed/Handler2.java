/*
 * Callbacks that take one or two nodes, or a tree with one or three nodes.
 */
package unnamed;

public interface Handler2 {

  void handleTyped(RedBlackTree black, TreeNode node);

  void handle(TreeNode node);

  void handlePair(TreeNode node1, TreeNode node2);

	void handleQuad(RedBlackTree red, TreeNode black, TreeNode grandpa, TreeNode uncle);

}
