/*
 * Declares one abstract accessor that returns the grid columns as a TabStop array.
 */
package unnamed;

public abstract class TableGridHolder {
	public abstract TabStop[] getGridColumns();
}
