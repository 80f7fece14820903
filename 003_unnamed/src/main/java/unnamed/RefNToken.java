package unnamed;

/**
 * A cell reference of a shared formula (token 0x2c): its relative parts hold the distance from
 * the cell the formula is used in, wrapped round within the rows and columns of the format
 * (FormulaHelper.shiftTokens turns it into a RefToken for one cell).
 */
public final class RefNToken extends RefToken {

    public RefNToken(int row, int column, boolean rowRelative, boolean columnRelative) {
        super(row, column, rowRelative, columnRelative);
    }

    public RefNToken(RecordInput in) {
        super(in);
    }

    @Override
    public int getType() {
        return 0x2c;
    }
}
