/*
 * Converts a formula's token array for use at a given row and column offset, turning relative
 * single-cell and area references into plain reference tokens whose relative coordinates are
 * shifted by that offset. The row and column masks are read once from the format spec in the
 * constructor and reused on every call. remap returns a new array of the same length, leaving the
 * input array unchanged.
 */
package unnamed;

public final class IndexRemapper {
    private final int rowMask;
    private final int columnMask;

    public IndexRemapper(FileFormat2 formatSpec) {
        this.rowMask = formatSpec.getRowMask();
        this.columnMask = formatSpec.getColumnMask();
    }

    /**
     * Java's + binds tighter than &, so the sum is masked rather than the offset alone; e.g. if
     * rowMask were 65535, value 65530 plus offset 10 would give 4. Coordinates whose flag is off
     * come back unchanged.
     */
    private int wrapRow(int offset, int value, boolean wrap) {
        return wrap ? value + offset & this.rowMask : value;
    }

    private int wrapColumn(int offset, int value, boolean wrap) {
        return wrap ? value + offset & this.columnMask : value;
    }

    public final FormulaToken[] remap(FormulaToken[] tokens, int row, int col) {
        FormulaToken[] result = new FormulaToken[tokens.length];
        int i = 0;
        int length = result.length;
        do {
            if (i >= length) {
                return result;
            }
            FormulaToken origToken = tokens[i];
            // Base tokens get class -1; the class is then copied onto any new reference token so
            // it keeps the original's operand class.
            byte vclass = origToken.isBaseToken() ? (byte)-1 : origToken.getTokenClass();
            FormulaToken tokenInst = origToken;
            // relative references become absolute ones shifted by the given offsets
            if (tokenInst instanceof RefNToken) {
                RefNToken refToken = (RefNToken)tokenInst;
                // The relative flags are carried over as they were, so only the coordinate values
                // change.
                tokenInst = new RefToken(this.wrapRow(row, refToken.getRow(), refToken.isRowRelative()), this.wrapColumn(col, refToken.getColumn(), refToken.isColumnRelative()), refToken.isRowRelative(), refToken.isColumnRelative());
                tokenInst.setTokenClass(vclass);
            } else if (tokenInst instanceof AreaNToken) {
                AreaNToken refToken = (AreaNToken)tokenInst;
                tokenInst = new AreaToken(this.wrapRow(row, refToken.getFirstRow(), refToken.isFirstRowRelative()), this.wrapRow(row, refToken.getLastRow(), refToken.isLastRowRelative()), this.wrapColumn(col, refToken.getFirstColumn(), refToken.isFirstColumnRelative()), this.wrapColumn(col, refToken.getLastColumn(), refToken.isLastColumnRelative()), refToken.isFirstRowRelative(), refToken.isLastRowRelative(), refToken.isFirstColumnRelative(), refToken.isLastColumnRelative());
                tokenInst.setTokenClass(vclass);
            } else if (tokenInst instanceof OperandToken) {
                OperandToken sft = (OperandToken)tokenInst;
                // Other operand tokens are cloned rather than shared; tokens of any other kind go
                // into the result as the same objects.
                tokenInst = sft.clone();
            }
            result[i] = tokenInst;
            ++i;
        } while (true);
    }
}
