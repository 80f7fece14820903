package unnamed;

/**
 * The objects anchored in a story's text: each one sits on a marker character whose offset the
 * story's CellMarkerList maps to the object's id (Item.getAlignment) in the story's layout.
 */
public final class TableUtils {
    private TableUtils() {
    }

    /**
     * The object anchored at position, or null when none is.
     */
    public static Item getCellAt(DocumentView view, int position) {
        CellMarkerList markers = view.getParagraphModel();
        CellMarkerList.CellMarker marker = markers == null ? null : markers.findCellMarker(position);
        return marker == null ? null : view.getBaseLayout().getItem(marker.getCellIndex());
    }

    /**
     * The offset of the character the item is anchored at, or -1 when it has no anchor here.
     */
    public static int getCellPosition(DocumentView view, Item item) {
        CellMarkerList markers = view.getParagraphModel();
        CellMarkerList.CellMarker marker = markers == null ? null : markers.findCellMarkerByIndex(item.getAlignment());
        return marker == null ? -1 : marker.getOffset();
    }

    /**
     * Whether an object is anchored at position.
     */
    public static boolean isCellVisible(DocumentView view, int position) {
        return getCellAt(view, position) != null;
    }
}
