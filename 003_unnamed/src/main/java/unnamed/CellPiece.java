package unnamed;

/**
 * The only token of a cell that belongs to a shared formula or an array formula (token 0x01, or
 * 0x02 for a data table): the row and column of the cell where the formula is kept.
 */
public final class CellPiece extends FormulaToken {

    private final int type;
    private final int row;
    private final int column;

    public CellPiece(int row, int column) {
        this.type = 0x01;
        this.row = row;
        this.column = column;
    }

    /** Reads the payload of a token of type 0x01 or 0x02. */
    CellPiece(int type, RecordInput in) {
        this.type = type;
        this.row = in.readUnsignedShort();
        this.column = in.readUnsignedShort();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getSize() {
        return 5;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = (byte) type;
        putShort(out, offset + 1, row);
        putShort(out, offset + 3, column);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public String toString() {
        return "CellPiece [" + row + "," + column + "]";
    }
}
