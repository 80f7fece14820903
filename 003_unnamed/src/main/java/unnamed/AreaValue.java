package unnamed;

/**
 * A rectangle of cells met while a formula is evaluated; each value is read when asked for, as
 * for CellRefValue.
 */
public final class AreaValue implements Array2DValue {

    private final SheetWrapper sheet;
    private final int firstRow;
    private final int firstColumn;
    private final int lastRow;
    private final int lastColumn;

    public AreaValue(SheetWrapper sheet, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.sheet = sheet;
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
    }

    @Override
    public int getWidth() {
        return lastColumn - firstColumn + 1;
    }

    @Override
    public int getHeight() {
        return lastRow - firstRow + 1;
    }

    @Override
    public Value getValue(int row, int column) {
        return sheet.getCellValue(firstRow + row, firstColumn + column);
    }

    @Override
    public int getFirstRow() {
        return firstRow;
    }

    @Override
    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public SheetWrapper getSheet() {
        return sheet;
    }

    /** The cell at row and column of the area as a reference. */
    public CellRefValue getCell(int row, int column) {
        return new CellRefValue(sheet, firstRow + row, firstColumn + column);
    }

    /** The area of rowCount by columnCount cells this far from the top-left cell. */
    public AreaValue offset(int rows, int columns, int rowCount, int columnCount) {
        return new AreaValue(sheet, firstRow + rows, firstColumn + columns, firstRow + rows + rowCount - 1,
                firstColumn + columns + columnCount - 1);
    }

    @Override
    public String toString() {
        return "AreaValue [" + sheet.getSheetIndex() + "!" + firstRow + "," + firstColumn + ":" + lastRow + "," + lastColumn + "]";
    }
}
