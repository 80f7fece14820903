/*
 * Lists the kinds of selection the controller can hold; restoreState uses the two helpers to
 * choose how a saved mode is reapplied.
 */
package unnamed;

public enum SelectionMode {
    NONE,
    IP,
    NORMAL,
    INLINESHAPE,
    SHAPE,
    SCALE,
    CLIP,
    TABLE,
    TABLEFRAME,
    TABLEROW,
    TABLECOLUMN,
    TABLECELL;

    public static boolean isShapeLike(SelectionMode mode) {
        return mode == SelectionMode.SHAPE || mode == SelectionMode.INLINESHAPE || mode == SCALE || mode == CLIP;
    }

    /**
     * TABLEFRAME is not counted here, so a saved TABLEFRAME mode is restored as a plain text
     * selection.
     */
    public static boolean isTableLike(SelectionMode mode) {
        return mode == SelectionMode.TABLE || mode == SelectionMode.TABLECELL || mode == SelectionMode.TABLEROW || mode == SelectionMode.TABLECOLUMN;
    }
}
