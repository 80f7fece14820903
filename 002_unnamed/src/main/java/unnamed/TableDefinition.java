/*
 * Per-row table geometry: column positions (centers) and one TableCell4 per cell, each array sized
 * by its count. setCenterCount and setCellCount clamp negative counts to zero and allocate new
 * arrays, dropping earlier entries, so counts must be set before setCenter and setCell. Index
 * checks use the counts: out-of-range setters do nothing, getCell returns null and getCenter
 * returns -5.4F. EMPTY is a shared instance whose counts are zero and whose arrays are null.
 */
package unnamed;

public final class TableDefinition {
    public static final TableDefinition EMPTY = new TableDefinition();
    int cellCount;
    int centerCount;
    float[] centers = null;
    TableCell4[] tableCells = null;

    public TableDefinition() {
    }

    /**
     * Sizes the copies by the source's array lengths and gives every cell its own TableCell4 via
     * the copy constructor; the source must have both arrays allocated, since a
     * default-constructed one holds null arrays and would throw NullPointerException here.
     */
    public TableDefinition(TableDefinition theTableDefinition) {
        this.cellCount = theTableDefinition.cellCount;
        this.centerCount = theTableDefinition.centerCount;
        this.centers = new float[theTableDefinition.centers.length];
        System.arraycopy(theTableDefinition.centers, 0, this.centers, 0, theTableDefinition.centers.length);
        this.tableCells = new TableCell4[theTableDefinition.tableCells.length];

        for(int i = 0; i < theTableDefinition.tableCells.length; ++i) {
            this.tableCells[i] = new TableCell4(theTableDefinition.tableCells[i]);
        }

    }

    public final void setCell(int index, TableCell4 td) {
        if (index >= 0 && index < this.cellCount) {
            this.tableCells[index] = td;
        }

    }

    public final int getCenterCount() {
        return this.centerCount;
    }

    public final int getCellCount() {
        return this.cellCount;
    }

    public final void setCenter(int index, float center) {
        if (index >= 0 && index < this.centerCount) {
            this.centers[index] = center;
        }

    }

    public final void setCenterCount(int centerCount) {
        this.centerCount = centerCount < 0 ? 0 : centerCount;
        this.centers = new float[this.centerCount];
    }

    public final void setCellCount(int cellCount) {
        this.cellCount = cellCount < 0 ? 0 : cellCount;
        this.tableCells = new TableCell4[this.cellCount];
    }

    public final TableCell4 getCell(int index) {
        return index >= 0 && index < this.cellCount ? this.tableCells[index] : null;
    }

    public final float getCenter(int index) {
        return index >= 0 && index < this.centerCount ? this.centers[index] : -5.4F;
    }

    /**
     * Prints cellCount as itc and centerCount as itcMax, then each array comma-separated, skipping
     * an array that is null or empty.
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getSimpleName());
        builder.append("\nitc = " + this.cellCount);
        builder.append("\nitcMax = " + this.centerCount);
        int i;
        if (this.centers != null && this.centers.length > 0) {
            builder.append("\nrgdxaCenter = {");
            builder.append(this.centers[0]);

            for(i = 1; i < this.centers.length; ++i) {
                builder.append(", " + this.centers[i]);
            }

            builder.append("}");
        }

        if (this.tableCells != null && this.tableCells.length > 0) {
            builder.append("\nrgtc = {\n");
            builder.append(this.tableCells[0]);

            for(i = 1; i < this.tableCells.length; ++i) {
                builder.append("\n, " + this.tableCells[i]);
            }

            builder.append("}");
        }

        return builder.toString();
    }
}
