/*
 * Base for the pieces held in the piece trees: subclasses decide where a length is stored, and
 * toString prints a debug description using the red-black colour and the absolute offsets that
 * OffsetTracker derives.
 */
package unnamed;

/**
 * An interval is a node finally
 *
 */
public abstract class PieceNode extends TreeNode2 {
	public PieceNode() {
		super(0);
	}

	public abstract int getLength();

	public abstract void setLength(int length);

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(this.getClass().getSimpleName());

		if (isThreaded())
			sb.append("(head)");
		if (isParentThreaded())
			sb.append("(root)");
		if (RedBlackBalancer.isRed(this))
			sb.append("\ncolor = red");
		else
			sb.append("\ncolor = black");

		// Threaded nodes are printed without position and length; only other nodes get them.
		if (!isThreaded()) {
			sb.append("\nposition = "
					+ OffsetTracker.absoluteOffset(this));
			sb.append("\nlength = " + getLength());
		}

		sb.append("\nchildren = (");
		if (right != null)
			sb.append("" + OffsetTracker.absoluteOffset((PieceNode) right));
		else
			sb.append("null");
		sb.append(" ,");
		if (left != null)
			sb.append("" + OffsetTracker.absoluteOffset((PieceNode) left));
		else
			sb.append("null");
		sb.append(")").append("\n");

		return sb.toString();
	}

}
