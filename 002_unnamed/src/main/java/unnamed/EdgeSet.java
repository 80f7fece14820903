package unnamed;

/**
 * Grouping of all the border edges.
 */
public abstract class EdgeSet {
	/**
	 * Get the top edge.
	 *
	 * @return the border
	 */
	public abstract BorderEdge getTopEdge();

	/**
	 * Get the bottom edge.
	 *
	 * @return the border
	 */
	public abstract BorderEdge getBottomEdge();

	/**
	 * Get the left edge.
	 *
	 * @return the border
	 */
	public abstract BorderEdge getLeftEdge();

	/**
	 * Get the right edge.
	 *
	 * @return the border
	 */
	public abstract BorderEdge getRightEdge();

	/**
	 * Get the inside edge.
	 *
	 * @return the border
	 */
	public abstract BorderEdge getInnerEdge();

	/**
	 * Get the outside edge.
	 *
	 * @return the border
	 */
	public abstract BorderEdge getOuterEdge();
}
