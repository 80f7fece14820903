/*
 * Four cell margin widths, each a MeasureValue carrying a unit and an amount.
 */
package unnamed;

public abstract class TableCellMargins {

	public abstract MeasureValue getTopWidth();

	public abstract MeasureValue getBottomWidth();

	public abstract MeasureValue getStartWidth();

	public abstract MeasureValue getEndWidth();
}
