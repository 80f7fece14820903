package unnamed;

/**
 * An area reference of a shared formula (token 0x2d): its relative parts hold distances from the
 * cell the formula is used in, as in RefNToken.
 */
public final class AreaNToken extends AreaToken {

    public AreaNToken(int firstRow, int lastRow, int firstColumn, int lastColumn, boolean firstRowRelative,
            boolean lastRowRelative, boolean firstColumnRelative, boolean lastColumnRelative) {
        super(firstRow, lastRow, firstColumn, lastColumn, firstRowRelative, lastRowRelative, firstColumnRelative,
                lastColumnRelative);
    }

    public AreaNToken(RecordInput in) {
        super(in);
    }

    @Override
    public int getType() {
        return 0x2d;
    }
}
