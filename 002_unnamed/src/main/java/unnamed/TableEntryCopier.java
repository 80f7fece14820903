/*
 * Creates one row marker per cell-table key and fills its index, flags and first width, then
 * copies the second and third widths and three flags from each row entry onto the marker looked up
 * by that row's key.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Copies the cell and row table entries onto the row markers. Every cell
 * index except the one of the last entry is resolved through the value cache
 * from its decimal text.
 */
public final class TableEntryCopier {

    public static void copyEntries(HeaderStoryTable cellTable,
            CommentsTable rowTable,
            Container intSource,
            RowMarkerList markers) {
        TreeMap<Integer, CellEntry> cellEntries = cellTable.getEntries();
        TreeMap<Integer, RowEntry> rowEntries = rowTable.getEntries();

        for (Map.Entry<Integer, CellEntry> entry : cellEntries.entrySet()) {
            Integer key = entry.getKey();
            RowMarkerList.RowMarker marker = markers.addRowMarker(key);
            CellEntry cellEntry = entry.getValue();
            int cellIdx = cellEntry.getIndex();

            // lastKey is the highest key, which ascending TreeMap iteration reaches last; an empty
            // cell table skips the loop, so lastKey is never called on it.
            if (!key.equals(cellEntries.lastKey())) {
                marker.setCellIndex(ValueCache.resolveInteger(Integer.valueOf(cellIdx).toString(), intSource));
            } else {
                marker.setCellIndex(cellIdx);
            }

            marker.setFlags(cellEntry.getFlags());
            marker.setWidthA(cellEntry.getWidth());
        }

        // Runs after the cell loop so that the markers for cell keys already exist when row
        // entries look them up.
        for (Map.Entry<Integer, RowEntry> entry : rowEntries.entrySet()) {
            RowMarkerList.RowMarker marker = markers.getRowMarker(entry.getKey().intValue());
            RowEntry rowEntry = entry.getValue();
            marker.setWidthB(rowEntry.getWidthA());
            marker.setWidthC(rowEntry.getWidthB());
            marker.setFlagA(rowEntry.isFlagA());
            marker.setFlagB(rowEntry.isFlagB());
            marker.setFlagC(rowEntry.isFlagC());
        }
    }
}
