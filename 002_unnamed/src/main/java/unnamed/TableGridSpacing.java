/*
 * Left and right grid spacing as boxed Integer values.
 */
package unnamed;

public abstract class TableGridSpacing {

	public abstract Integer getLeft();

	public abstract Integer getRight();
}
