package unnamed;

/**
 * A reference to one cell met while a formula is evaluated; the cell's value is read when asked
 * for (a formula cell not yet calculated throws PositionException, so the calculator tries the
 * formula again later).
 */
public final class CellRefValue implements ReferenceValue {

    private final SheetWrapper sheet;
    private final int row;
    private final int column;

    public CellRefValue(SheetWrapper sheet, int row, int column) {
        this.sheet = sheet;
        this.row = row;
        this.column = column;
    }

    @Override
    public Value getInnerValue() {
        return sheet.getCellValue(row, column);
    }

    public SheetWrapper getSheet() {
        return sheet;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    /** The area of rowCount by columnCount cells this far from the cell. */
    public AreaValue offset(int rows, int columns, int rowCount, int columnCount) {
        return new AreaValue(sheet, row + rows, column + columns, row + rows + rowCount - 1, column + columns + columnCount - 1);
    }

    @Override
    public String toString() {
        return "CellRefValue [" + sheet.getSheetIndex() + "!" + row + "," + column + "]";
    }
}
