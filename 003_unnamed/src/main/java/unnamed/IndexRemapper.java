package unnamed;

public final class IndexRemapper {
    private final int rowMask;
    private final int columnMask;

    public IndexRemapper(FileFormat2 formatSpec) {
        this.rowMask = formatSpec.getRowMask();
        this.columnMask = formatSpec.getColumnMask();
    }

    private int wrapRow(int offset, int value, boolean wrap) {
        // Addition binds tighter than &, so the offset is added first and the sum is masked. With
        // mask 255, 250 + 10 gives 260 & 255 = 4. Non-relative values pass through unchanged.
        return wrap ? value + offset & this.rowMask : value;
    }

    private int wrapColumn(int offset, int value, boolean wrap) {
        return wrap ? value + offset & this.columnMask : value;
    }

    /**
     * Returns a new array and leaves the input unmodified. Tokens other than relative references
     * and shared formulas are carried over as the same instances.
     */
    public final FormulaToken[] remap(FormulaToken[] tokens, int row, int col) {
        FormulaToken[] result = new FormulaToken[tokens.length];
        int i = 0;
        int length = result.length;
        do {
            if (i >= length) {
                return result;
            }
            FormulaToken origToken = tokens[i];
            byte vclass = origToken.hasValueClass() ? (byte)-1 : origToken.getValueClass();
            FormulaToken tokenInst = origToken;
            // relative references become absolute ones shifted by the given offsets
            if (tokenInst instanceof RelativeRefToken) {
                RelativeRefToken refToken = (RelativeRefToken)tokenInst;
                tokenInst = new CellRefToken(this.wrapColumn(row, refToken.getRow(), refToken.isRowRelative()), this.wrapRow(col, refToken.getColumn(), refToken.isColRelative()), refToken.isRowRelative(), refToken.isColRelative());
                tokenInst.setValueClass(vclass);
            } else if (tokenInst instanceof RelativeAreaToken) {
                RelativeAreaToken refToken = (RelativeAreaToken)tokenInst;
                tokenInst = new AreaRefToken(this.wrapColumn(row, refToken.getFirstRow(), refToken.isFirstRowRelative()), this.wrapColumn(row, refToken.getLastRow(), refToken.isLastRowRelative()), this.wrapRow(col, refToken.getFirstCol(), refToken.isFirstColRelative()), this.wrapRow(col, refToken.getLastCol(), refToken.isLastColRelative()), refToken.isFirstRowRelative(), refToken.isLastRowRelative(), refToken.isFirstColRelative(), refToken.isLastColRelative());
                tokenInst.setValueClass(vclass);
            } else if (tokenInst instanceof SharedFormulaToken) {
                // Shared formula tokens are replaced by whatever expand returns.
                SharedFormulaToken sft = (SharedFormulaToken)tokenInst;
                tokenInst = sft.expand();
            }
            result[i] = tokenInst;
            ++i;
        } while (true);
    }
}
