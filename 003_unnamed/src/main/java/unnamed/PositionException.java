/*
 * Unchecked exception with no message that records a column, a row and an int value in public
 * final fields.
 */
package unnamed;

public final class PositionException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public final int column;
	public final int row;
	public final int value;

	public PositionException(int column, int row, int value) {
		this.column = column;
		this.row = row;
		this.value = value;
	}
}
