/*
 * Exposes a TableCellMar's side widths as MeasureValue objects: each getter wraps the source width
 * in a LengthValue on first request and keeps it in a field, so later calls return the same
 * object. A side the source lacks yields null, which is not stored, so the source is asked again
 * on every call.
 */
package unnamed;

public final class CellBorders4 extends CellMargins {
    public TableCellMar source;
    private MeasureValue top;
    private MeasureValue left;
    private MeasureValue bottom;
    private MeasureValue right;
    private MeasureValue insideHorizontal;
    private MeasureValue insideVertical;

    /**
     * Keeps the source without reading it; every width field starts unset and is filled lazily by
     * its getter.
     */
    public CellBorders4(TableCellMar source) {
        this.source = source;
        this.top = null;
        this.left = null;
        this.bottom = null;
        this.right = null;
        this.insideHorizontal = null;
        this.insideVertical = null;
    }

    @Override
    public final MeasureValue getTopWidth() {
        if (null != top)
            return top;

        TableWidth width = source.getTop();
        top = (null
               == width)
              ? null
              : new LengthValue(width);
        return top;
    }

    /**
     * Returns the source's left width, cached in the left field; in the same way getStartWidth
     * returns the source's bottom width and getEndWidth its right width.
     */
    @Override
    public final MeasureValue getBottomWidth() {

        if ( null != left )
            return left;
        else {
            TableWidth width = source.getLeft();
            left = (null == width) ? null : new LengthValue(width);
            return left;
        }
    }

    @Override
    public final MeasureValue getStartWidth() {
        if ( null != bottom )
            return bottom;
        else {
            TableWidth width = source.getBottom();
            bottom = (null == width) ? null : new LengthValue(width);
            return bottom;
        }
    }

    @Override
    public final MeasureValue getEndWidth() {
        if ( null != right )
            return right;
        else {
            TableWidth width = source.getRight();
            right = (null == width) ? null : new LengthValue(width);
            return right;
        }
    }
}
