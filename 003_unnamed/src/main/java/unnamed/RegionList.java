package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell ranges a data validation applies to, as the DV record stores them: a count and each
 * range as first row, last row, first column, last column.
 */
public final class RegionList {
    private final List<CellRange3> ranges = new ArrayList<CellRange3>();

    public RegionList() {
    }

    public RegionList(LittleEndianInput in) {
        int count = in.readUShort();
        for (int i = 0; i < count; i++) {
            this.ranges.add(new CellRange3(in));
        }
    }

    public final void addRange(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.ranges.add(new CellRange3(firstRow, lastRow, firstColumn, lastColumn));
    }

    public final CellRange3[] getRanges() {
        return this.ranges.toArray(new CellRange3[this.ranges.size()]);
    }

    final int getSize() {
        return 2 + 8 * this.ranges.size();
    }

    final void writeTo(DataRecord out) {
        out.writeShort(this.ranges.size());
        for (CellRange3 range : this.ranges) {
            range.writeTo(out);
        }
    }
}
