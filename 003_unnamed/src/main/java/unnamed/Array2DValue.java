package unnamed;

/**
 * An area of cells met while a formula is evaluated: a rectangle of values, row by row.
 */
public interface Array2DValue extends Value {

	int getWidth();

	int getHeight();

	/**
	 * The value at a row and column relative to the top-left corner of the area.
	 */
	Value getValue(int row, int column);

	/**
	 * The sheet row of the top-left cell.
	 */
	int getFirstRow();

	/**
	 * The sheet column of the top-left cell.
	 */
	int getFirstColumn();
}
