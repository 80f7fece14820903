/*
 * Abstract getters for the four margin widths, each a MeasureValue holding a unit and an amount.
 */
package unnamed;

public abstract class CellMargins {

	public abstract MeasureValue getTopWidth();

	public abstract MeasureValue getBottomWidth();

	public abstract MeasureValue getStartWidth();

	public abstract MeasureValue getEndWidth();
}
