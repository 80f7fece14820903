/*
 * Sheet, row and column of one saved cell; DeleteAction sets the flag true only for cells inside
 * its own range.
 */
package unnamed;

final class CellRef {
	public int sheetIndex;
	public int row;
	public int col;
	public boolean expanded;

	public CellRef(int sheetIndex, int row, int col, boolean expanded) {
		this.sheetIndex = sheetIndex;
		this.row = row;
		this.col = col;
		this.expanded = expanded;
	}
}
