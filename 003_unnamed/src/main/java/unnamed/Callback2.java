package unnamed;

/**
 * The workbook as the calculation chain sees it: sheets by index and id, the formula cells, the
 * index of which cells each formula refers to, and the sheets an EXTERNSHEET entry spans.
 */
public interface Callback2 extends Workbook4 {

    /** The first and last sheet index of an EXTERNSHEET entry; -2 for both means the formula's own sheet. */
    final class SheetRange {
        private final int firstSheet;
        private final int lastSheet;

        public SheetRange(int firstSheet, int lastSheet) {
            this.firstSheet = firstSheet;
            this.lastSheet = lastSheet;
        }

        public int getFirstSheet() {
            return firstSheet;
        }

        public int getLastSheet() {
            return lastSheet;
        }

        /** True when both ends are sheets of this book. */
        public boolean isValid() {
            return firstSheet >= 0 && lastSheet >= firstSheet;
        }
    }

    /** Which formula cells refer to which cells and areas. */
    DualIndex getDualIndex();

    /** The formula cell at that place, or null when it holds none of its own. */
    Cell5 getCellAt(int sheetIndex, int row, int column);

    CalcSheet getSheet(int sheetIndex);

    int getSheetId(int sheetIndex);

    /** The sheets of an EXTERNSHEET entry, or null when it names none. */
    SheetRange getSheetRange(int externSheetIndex);
}
