package unnamed;

/**
 * Read access to one cell plus its row and column index. asInt is the type of the value (of a
 * formula's result for a formula cell): 0 number (asDouble), 1 text (asString), 3 empty, 4
 * boolean (getBooleanValue), 5 error (asByte, the error code).
 */
public interface Cell6 {

	/**
	 * True while the cell's formula (for a cell of an array formula, its anchor's) is marked for
	 * calculation, so its value is not yet current.
	 */
	boolean isDirty();
	int asInt();
	double asDouble();
	String asString();
	boolean getBooleanValue();
	byte asByte();
	
	int getColumnIndex();
	int getRowIndex();
}
