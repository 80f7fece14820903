/*
 * A linked node spanning from a start offset to an end offset, with a length and a blank check.
 */
package unnamed;

public interface TreeNode3 {
	boolean isBlank();
	int getStartOffset();
	int getEndOffset();
	TreeNode3 getNext();
	TreeNode3 getPrevious();
	int getLength();
}
