/*
 * Eight border edges of a table: the four outer sides, inside horizontal and vertical, and the
 * top-left and bottom-right edges.
 */
package unnamed;

public abstract class TableBorders {

	public abstract BorderEdge getTopBorder();

	public abstract BorderEdge getBottomBorder();

	public abstract BorderEdge getLeftBorder();

	public abstract BorderEdge getRightBorder();

	public abstract BorderEdge getInsideHorizontalBorder();

	public abstract BorderEdge getInsideVerticalBorder();

	public abstract BorderEdge getTopLeftBorder();

	public abstract BorderEdge getBottomRightBorder();
}
