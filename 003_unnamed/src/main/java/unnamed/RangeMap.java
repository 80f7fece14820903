package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Values kept by the cell ranges they cover (merged ranges, hyperlinks, shared and array formula
 * ranges), found by overlap with a range or by a cell; changes are recorded for undo as the
 * layered index records them, all on layer 0.
 */
public final class RangeMap<T> extends LayeredSpatialIndex<T> {

    public final void add(CellRange4 range, T value) {
        add(0, range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column, value);
    }

    /**
     * Removes value from range and returns what was removed.
     */
    public final T replace(CellRange4 range, T value) {
        return replace(0, range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column, value);
    }

    public final void findOverlapping(CellRange4 range, Collection<T> values) {
        collectRange(0, range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column, values);
    }

    public final void findAt(Position cell, Collection<T> values) {
        collectPoint(0, cell.row, cell.column, values);
    }

    /**
     * The first value whose range holds the top left cell of range, or null.
     */
    public final T find(CellRange4 range) {
        List<T> values = new ArrayList<T>(1);
        collectPoint(0, range.topLeft.row, range.topLeft.column, values);
        return values.isEmpty() ? null : values.get(0);
    }
}
