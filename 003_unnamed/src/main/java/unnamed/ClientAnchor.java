/*
 * Cell anchor: a start cell (col1, row1) and an end cell (col2, row2), plus the offsets inside
 * those cells from AnchorBase. setAll and the single setters check ranges and throw
 * IllegalArgumentException; the constructor stores its values unchecked. The isReversed methods
 * report anchors whose end lies before their start.
 */
package unnamed;

public final class ClientAnchor extends AnchorBase {

    int flags;
    short col1;
    int row1;
    short col2;
    int row2;

    public ClientAnchor() {
    }

    public ClientAnchor(int dx1, int dy1, int dx2, int dy2, short s, int row1, short s2, int row2) {
        super(dx1, dy1, dx2, dy2);
        this.col1 = s;
        this.row1 = row1;
        this.col2 = s2;
        this.row2 = row2;
    }

    /**
     * Both bounds are inclusive. The message joins name and value with no space, so a dx1 of 1500
     * gives "dx11500 must be between 0 and 1023".
     */
    private static void checkRange(int value, int min, int max, String name) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(name + value + " must be between " + min + " and " + max);
        }
    }

    /**
     * The argument order is col1, row1, dx1, dy1, col2, row2, dx2, dy2. Every value is checked
     * before any field is written, so a failed call leaves the anchor unchanged.
     */
    public final void setAll(short s, int i, int i2, int i3, short s2, int i4, int i5, int i6) {
        checkRange(i2, 0, 1023, "dx1");
        checkRange(i5, 0, 1023, "dx2");
        checkRange(i3, 0, 255, "dy1");
        checkRange(i6, 0, 255, "dy2");
        checkRange(s, 0, 255, "col1");
        checkRange(s2, 0, 255, "col2");
        checkRange(i, 0, 65536, "row1");
        checkRange(i4, 0, 65536, "row2");
        this.col1 = s;
        this.row1 = i;
        this.dx1 = i2;
        this.dy1 = i3;
        this.col2 = s2;
        this.row2 = i4;
        this.dx2 = i5;
        this.dy2 = i6;
    }

    public final short getCol1() {
        return this.col1;
    }

    public final short getCol2() {
        return this.col2;
    }

    public final int getRow1() {
        return this.row1;
    }

    public final int getRow2() {
        return this.row2;
    }

    /**
     * Columns count as reversed when col1 lies after col2, or when both are the same column and
     * dx1 exceeds dx2; for example col1 = col2 = 3, dx1 = 500 and dx2 = 200 give true.
     */
    public final boolean isReversedColumns() {
        if (this.col1 == this.col2) {
            if (this.dx1 > this.dx2) {
                return true;
            }
        } else if (this.col1 > this.col2) {
            return true;
        }
        return false;
    }

    public final boolean isReversedRows() {
        if (this.row1 == this.row2) {
            if (this.dy1 > this.dy2) {
                return true;
            }
        } else if (this.row1 > this.row2) {
            return true;
        }
        return false;
    }

    public final int getFlags() {
        return this.flags;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ClientAnchor) {
            ClientAnchor clientAnchor = (ClientAnchor) o;
            // flags takes no part in the comparison.
            return clientAnchor.dx1 == this.dx1 && clientAnchor.dx2 == this.dx2 && clientAnchor.dy1 == this.dy1 && clientAnchor.dy2 == this.dy2 && clientAnchor.row1 == this.row1 && clientAnchor.row2 == this.row2 && clientAnchor.col1 == this.col1 && clientAnchor.col2 == this.col2;
        }
        return false;
    }

    //设置起始单元格列
    public final void setCol1(int col) {
        // The int is narrowed to short before the check, so the range test applies to the narrowed
        // value.
        short scol = (short) col;
        checkRange(scol, 0, 255, "col1");
        this.col1 = scol;
    }

    //设置终止单元格列
    public final void setCol2(int col) {
        short scol = (short) col;
        checkRange(scol, 0, 255, "col2");
        this.col2 = scol;
    }

    //设置起始单元格行
    public final void setRow1(int row) {
        checkRange(row, 0, 65536, "row1");
        this.row1 = row;
    }

    // 设置结束单元格行
    public final void setRow2(int row) {
        checkRange(row, 0, 65536, "row2");
        this.row2 = row;
    }

}
