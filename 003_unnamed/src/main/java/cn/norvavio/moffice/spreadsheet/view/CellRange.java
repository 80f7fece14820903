/*
 * Holds a mutable rectangle of cell indices as four public ints, filled by the constructors, set,
 * copyFrom or fromCell. fromCell hands back the same instance every time it is called on a given
 * thread. A caller that must keep a result past the next fromCell call on that thread has to copy
 * it first, with the copy constructor or copyFrom.
 */
package cn.norvavio.moffice.spreadsheet.view;

import unnamed.CellRange4;

public final class CellRange {
    /**
     * Each thread gets its own CellRange on its first get(), so fromCell needs no locking but
     * returns state shared within the thread.
     */
    private static final ThreadLocal<CellRange> threadLocalInstance = new ThreadLocal<CellRange>() {
        @Override
        protected final CellRange initialValue() {
            return new CellRange();
        }
    };
    public int endColumn = 0;
    public int endRow = 0;
    public int startColumn = 0;
    public int startRow = 0;

    public CellRange() {
        set(0, 0, 0, 0);
    }

    public CellRange(int startRow, int endRow, int startColumn, int endColumn) {
        set(startRow, endRow, startColumn, endColumn);
    }

    public CellRange(CellRange source) {
        copyFrom(source);
    }

    // Returns a shared per-thread instance filled from the given range.
    public static CellRange fromCell(CellRange4 cell4) {
        CellRange instance = threadLocalInstance.get();
        instance.startRow = cell4.topLeft.row;
        instance.startColumn = cell4.topLeft.column;
        instance.endRow = cell4.bottomRight.row;
        instance.endColumn = cell4.bottomRight.column;
        return instance;
    }

    /**
     * A null source leaves all four fields unchanged, so the copy constructor given null keeps its
     * zero defaults.
     */
    public final void copyFrom(CellRange other) {
        if (other != null) {
            this.startRow = other.startRow;
            this.endRow = other.endRow;
            this.startColumn = other.startColumn;
            this.endColumn = other.endColumn;
        }
    }

    /**
     * The argument order is start row, end row, start column, end column, not row/column pairs.
     */
    public final void set(int startRow, int endRow, int startColumn, int endColumn) {
        this.startRow = startRow;
        this.endRow = endRow;
        this.startColumn = startColumn;
        this.endColumn = endColumn;
    }

    @Override
    public final String toString() {
        return "[#ROW: start " + this.startRow + " end " + this.endRow + " #COLUMN: start " + this.startColumn + " end " + this.endColumn + " ]";
    }
}
