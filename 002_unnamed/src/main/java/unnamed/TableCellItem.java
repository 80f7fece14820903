/*
 * Table cell item that exposes its grid span as a boxed Long.
 */
package unnamed;

public abstract class TableCellItem {

	public abstract Long getGridSpan();
}
