/*
 * Exposes a TableCellMargins2's top, bottom, left and right widths as MeasureValue objects, with
 * start taken from left and end from right. Each getter wraps the source width in a LengthValue on
 * first request and caches it. A missing side gives null and is looked up again on the next call.
 */
package unnamed;

public final class TableBorders2 extends TableCellMargins {
    private TableCellMargins2 source;
    private MeasureValue top;
    private MeasureValue left;
    private MeasureValue bottom;
    private MeasureValue right;
    private MeasureValue insideHorizontal;
    private MeasureValue insideVertical;

    public TableBorders2(TableCellMargins2 source) {
        this.source = source;
        this.top = null;
        this.left = null;
        this.bottom = null;
        this.right = null;
        this.insideHorizontal = null;
        this.insideVertical = null;
    }

    /**
     * Because the wrapper is built once, repeated calls return the same LengthValue along with its
     * own cached unit and amount.
     */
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

    @Override
    public final MeasureValue getBottomWidth() {
        if (null != bottom)
            return bottom;

        TableWidth width = source.getBottom();
        bottom = (null
                  == width)
                 ? null
                 : new LengthValue(width);
        return bottom;
    }

    @Override
    public final MeasureValue getStartWidth() {
        if (null != left)
            return left;

        TableWidth width = source.getLeft();
        left = (null
                == width)
               ? null
               : new LengthValue(width);
        return left;
    }

    @Override
    public final MeasureValue getEndWidth() {
        if (null != right)
            return right;

        TableWidth width = source.getRight();
        right = (null
                 == width)
                ? null
                : new LengthValue(width);
        return right;
    }
}
