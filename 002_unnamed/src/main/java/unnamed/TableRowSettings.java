/*
 * Row view that gives its cells as an array plus the row properties.
 */
package unnamed;

public abstract class TableRowSettings {

	public abstract TableCellItem[] getCells();

	public abstract LegacyStyle getRowProperties();
}
