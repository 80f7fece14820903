/*
 * Presents one GridCol as a table cell item whose getGridSpan returns the column's w value as a
 * Long, read on first call and cached once present.
 */
package unnamed;

public final class GridColumn extends TableCellItem {
    private GridCol source;
    private Long width;

    public GridColumn(GridCol source) {
        this.source = source;
        width = null;
    }

    @Override
    public final Long getGridSpan() {
        if (null != width)
            return width;

        LongMeasure w = source.getW();
        width = (null ==
                 w) ? null :
                w.getLong();
        return width;
    }
}
