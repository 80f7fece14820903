/*
 * A merge-table range entry tagged with the index of the sheet it came from.
 */
package unnamed;

final class SheetRange {
	int sheetIndex;
	CellRangeTracker.RangeEntry range;

	public SheetRange(int sheetIndex, CellRangeTracker.RangeEntry range) {
		this.sheetIndex = sheetIndex;
		this.range = range;
	}
}
