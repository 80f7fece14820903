/*
 * Implements SheetHost with fixed answers: no cells, selection, sheet or styles (null), zero
 * sizes, counts and scroll, the read-only and filter flags set, and mutators that do nothing.
 * SheetLayout checks for this type and skips its column offset table. getFormatText turns a column
 * index into letters and getFormatLabel turns a row index into a one-based number. getIndexOf
 * returns 285 and getScaledValue returns 2048 for every index; these are the exact values
 * SheetLayout compares against to fall back to its default row height and column width.
 */
package cn.norvavio.moffice.spreadsheet.view;

import unnamed.CellRange4;
import unnamed.Cell3;
import unnamed.ColorPalette3;
import unnamed.Editor;
import unnamed.Event2;
import unnamed.Sheet;
import unnamed.SheetHost;
import unnamed.WorkbookStyles;

public final class EmptySheetModel implements SheetHost {
    private static String columnLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    @Override
    public final boolean isColumnHidden(int i) {
        return false;
    }

    @Override
    public final int searchCell(int mode, int direction, Sheet.CellTypeInfo target) {
        return 0;
    }

    @Override
    public final void applyToRange(CellRange4 range, int rowStart, int columnStart) {
    }

    /**
     * Returning true makes SheetLayout add the header width and height to the positions it
     * reports.
     */
    @Override
    public final boolean isReadOnly() {
        return true;
    }

    @Override
    public final boolean isFrozen() {
        return false;
    }

    /**
     * SheetLayout.canDrawGrid returns this value, so it reports true.
     */
    @Override
    public final boolean hasFilter() {
        return true;
    }

    @Override
    public final int getLastColumn() {
        return 0;
    }

    /**
     * A last row of 0 makes SheetLayout build a row offset table with the single entry 0.
     */
    @Override
    public final int getLastRow() {
        return 0;
    }

    @Override
    public final ColorPalette3 getViewModel() {
        return null;
    }

    @Override
    public final int getRowOffset() {
        return 0;
    }

    @Override
    public final int getColumnOffset() {
        return 0;
    }

    @Override
    public final int getViewWidth() {
        return 0;
    }

    @Override
    public final int getViewHeight() {
        return 0;
    }

    @Override
    public final CellRange4 getSelection() {
        return null;
    }

    @Override
    public final WorkbookStyles getDataSource() {
        return null;
    }

    @Override
    public final boolean isEditing() {
        return false;
    }

    @Override
    public final int getFrozenRows() {
        return 0;
    }

    @Override
    public final int getFrozenColumns() {
        return 0;
    }

    @Override
    public final short getScaleFactor() {
        return 3;
    }

    @Override
    public final short getSplitMode() {
        return 4;
    }

    /**
     * SheetLayout converts this value from twips to pixels to get its default row height.
     */
    @Override
    public final int getTopRow() {
        return 285;
    }

    @Override
    public final int getScrollX() {
        return 0;
    }

    @Override
    public final int getScrollY() {
        return 0;
    }

    @Override
    public final Editor getChartManager() {
        return null;
    }

    @Override
    public final Sheet getWrappedSheet() {
        return null;
    }

    @Override
    public final void setPosition(short mode, short detail) {
    }

    @Override
    public final Cell3 getCell(int row, int startColumn) {
        return null;
    }

    @Override
    public final CellRange4 getRangeAt(int row, int column) {
        return null;
    }

    @Override
    public final Event2 getPictureAt(int screenX, int screenY) {
        return null;
    }

    @Override
    public final void notifyCellEvent(int event, int columnIndex) {
    }

    @Override
    public final int getPixelWidth() {
        return 0;
    }

    @Override
    public final int getPixelHeight() {
        return 0;
    }

    /**
     * SheetLayout.computeColumnWidth treats 2048 as a request for the default column width.
     */
    @Override
    public final int getScaledValue(int index) {
        return 2048;
    }

    // Converts a zero-based column index into its letter name (A..Z, AA, AB, ...).
    @Override
    public final String getFormatText(int index) {
        StringBuilder buf = new StringBuilder();
        // Bijective base 26. The last letter comes from index mod 26, then one is subtracted after
        // dividing so the next place also starts at A. Traced: 0 gives A, 25 gives Z, 26 gives A
        // then index 0 gives AA, 701 gives Z then index 25 gives ZZ. A negative index gives an
        // empty string.
        while (index >= 0) {
            buf.insert(0, columnLetters.charAt(index % 26));
            index = (index / 26) - 1;
        }
        return buf.toString();
    }

    /**
     * Rows are labeled one-based, so index 0 shows as 1.
     */
    @Override
    public final String getFormatLabel(int index) {
        return Integer.toString(index + 1);
    }

    @Override
    public final boolean isFlagSet(int bit) {
        return false;
    }

    /**
     * SheetLayout.computeRowHeight treats 285 as a request for the default row height.
     */
    @Override
    public final int getIndexOf(int row) {
        return 285;
    }
}
