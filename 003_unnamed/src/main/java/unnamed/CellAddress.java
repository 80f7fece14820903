package unnamed;

/**
 * One cell's address: a zero-based row and column, read from or written as A1 text ("B3",
 * "$B$3").
 */
public final class CellAddress {
    private final int row;
    private final short column;

    public CellAddress(int row, int column) {
        this.row = row;
        this.column = (short) column;
    }

    /**
     * Letters give the column and digits the one-based row; '$' marks are skipped.
     */
    public CellAddress(String a1) {
        String text = a1.replace("$", "");
        int split = 0;
        while (split < text.length() && Character.isLetter(text.charAt(split)))
            split++;
        this.column = (short) CellAddress2.columnIndex(text.substring(0, split));
        this.row = Integer.parseInt(text.substring(split)) - 1;
    }

    public final int getRow() {
        return row;
    }

    public final short getColumn() {
        return column;
    }

    public final String getA1() {
        return CellAddress2.columnLetters(column) + CellAddress2.rowNumber(row);
    }
}
