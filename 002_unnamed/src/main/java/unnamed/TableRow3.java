/*
 * Adapts a TableRow4 row element, identified by the index given at construction, to the
 * TableRowProperties getters. Cells are wrapped as TableCell6 objects that all receive this row's
 * index and owner, and the trPr and tblPrEx children are wrapped in view objects built on first
 * request and cached. getColumnSpan and getRowSpan return the rsidR and rsidDel hex values as
 * Integers, reading them on every call.
 */
package unnamed;

public final class TableRow3 extends TableRowProperties {
    private int index;
    private TableRow4 source;
    private TextElement[] cells;
    private LineSpacing rowStyle;
    @Deprecated
    private Part owner;
    private BorderSet2 rowProperties;
    private DeprecatedStyle textContent;

    public TableRow3(int index, TableRow4 source, Part owner) {
        this.index = index;
        this.source = source;
        cells = null;
        rowStyle = null;
        this.owner = owner;
        rowProperties = null;
        textContent = null;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final Integer getColumnSpan() {
        HexValue2 rsid = source.getRsidR();
        return (null
                     == rsid)
                    ? null
                    : rsid.getInteger();
    }

    @Override
    public final Integer getRowSpan() {
        HexValue2 rsid = source.getRsidDel();
        return (null
                     == rsid)
                    ? null
                    : rsid.getInteger();
    }

    /**
     * Wraps trPr in a LazyInfoView; getBorders reads the same trPr separately to reach its height.
     */
    @Override
    public final BorderSet2 getVerticalMerge() {
        if (null != rowProperties)
            return rowProperties;

        TableRowProperties2 trPr = source.getTrPr();
        rowProperties = (null ==
                         trPr) ? null :
                        new LazyInfoView(trPr);
        return rowProperties;
    }

    /**
     * Follows the same rule as TableCell6.getCharacter: index 1 gives char code 7, any other index
     * gives 0xD.
     */
    @Override
    public final char getFillChar() {
        return (index == 1)
               ? (char)0x7
               : (char)0xD;
    }

    /**
     * A ParagraphLayout2 is built only when both trPr and its trHeight exist; otherwise null is
     * returned and the lookup repeats on the next call.
     */
    @Override
    public final LineSpacing getBorders() {
        if (null != rowStyle)
            return rowStyle;
        TableRowProperties2 trPr = source.getTrPr();
        if (null != trPr) {
            TableRowHeight height = trPr.getTrHeight();
            if (null != height)
                rowStyle = new ParagraphLayout2(height);
        }
        return rowStyle;
    }

    /**
     * A null cell array from source is returned as null and not cached; otherwise one TableCell6
     * is made per source cell, in order. For example, row index 2 with three cells yields three
     * TableCell6 objects, each built with index 2.
     */
    @Override
    public final TextElement[] getCells() {
        if (null != cells)
            return cells;

        TableCell7[] sourceCells = source.getCells();
        if (sourceCells == null)
            return null;
        cells = new TextElement[sourceCells.length];
        TableCell7 cell;
        int i = 0;
        while (i < cells.length) {
            cell = sourceCells[i];
            cells[i] = new TableCell6(index, cell, owner);
            i++;
        }
        return cells;
    }

    /**
     * Wraps tblPrEx in a TextContent, whose value is that element's text.
     */
    @Override
    public final DeprecatedStyle getRowHeight() {
        if (null != textContent)
            return textContent;

        TablePropertiesException tblPrEx = source.getTblPrEx();
        textContent =
                (null == tblPrEx) ? null :
                new TextContent(tblPrEx);
        return textContent;
    }
}
