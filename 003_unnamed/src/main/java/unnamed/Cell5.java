package unnamed;

/**
 * A formula cell as the calculation chain tracks it: where it is, its tokens and its dirty mark
 * (kept with the cell's stored formula, so the evaluator sees it too).
 */
public interface Cell5 {

    /** The stable id of the cell's sheet (it survives moving and deleting other sheets). */
    int getSheetId();

    /** The current index of the cell's sheet. */
    int getSheetIndex();

    int getRow();

    int getCol();

    /** The formula's tokens as they apply to this cell; null when the cell holds none. */
    FormulaToken[] getTokens();

    /** True while the formula waits to be calculated. */
    boolean isDirty();

    void setDirty(boolean dirty);

    /** A handle on the same cell, equal to this one. */
    Cell5 copy();
}
