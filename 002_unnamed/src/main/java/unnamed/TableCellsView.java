/*
 * Presents a Table2 as a Paragraph whose runs are the table's rows. Each row is wrapped in a
 * TableRow3 that receives the index given at construction and the styles Part. The row array and
 * the views over tblPr and tblGrid are built on first request and cached once non-null.
 */
package unnamed;

public final class TableCellsView extends Paragraph {

    private Table2 source;

    @Deprecated
    private Part styles;

        private TableRowProperties[] cells;

    /**
     * Passed unchanged to every TableRow3 built in getRuns.
     */
    private int index;

        private ParagraphRef header;

        private TableRowSettings shading;


    public TableCellsView(int w, Table2 t, Part styles_) {
        this.source = t;

        /* init fields from class */
        this.styles = styles_;

        this.cells = null;
        this.index = w;
        this.header = null;
        this.shading = null;
    }

    @Override
    public final TableRowProperties[] getRuns() {
        TableRowProperties[] result;

        if (this.cells != null) {
            result = this.cells;
        } else {
            Part styles = this.styles;

            Table2 source = this.source;

            int index = this.index;

            TableRow4[] rows = source.getRows();
            TablePropertiesWithChange tblPr = source.getTblPr();
            TableGrid2 tblGrid = source.getTblGrid();

            // Rows are wrapped only when rows, tblPr and tblGrid are all present. Otherwise the
            // result is null and nothing is cached, so the check repeats on the next call. For
            // example, a table with three rows but no tblGrid gives null, not three entries.
            if ((rows != null) && (tblPr != null) && (tblGrid != null)) {
                int max = rows.length;

                this.cells = new TableRowProperties[max];

                for (int i = 0; i < max; ++i) {
                    TableRow4 r = rows[i];

                    this.cells[i] = new TableRow3((index), (r), this.styles);
                }

                result = cells;
            } else {
                result = null;
            }
        }

        return result;
    }

    @Override
    public final ParagraphRef getParagraphProperties() {
        // Returns a TableFrame over tblPr, or null when tblPr is absent. Unlike getRuns, this does
        // not depend on the rows or grid being present.
        ParagraphRef result;

        if (this.header != null) {
            result = this.header;
        } else {
            Table2 source = this.source;

            TablePropertiesWithChange source1 = source.getTblPr();

            result = (source1 == null)
                                                     ? (ParagraphRef)
                     null
                    : new TableFrame(source1);

            if (result != null) {
                header = result;
            }
        }

        return result;
    }

    @Override
    public final TableRowSettings getBookmarks() {
        // Returns a TableGrid over tblGrid, or null when the grid is absent. Like
        // getParagraphProperties, this works independently of the three-part check in getRuns.
        TableRowSettings result;

        if (this.shading != null) {
            result = this.shading;
        } else {
            Table2 source = this.source;

            TableGrid2 source1 = source.getTblGrid();

            result = (source1 == null)
                                                     ? (TableRowSettings)
                     null
                    : new TableGrid(source1);

            if (result != null) {
                shading = result;
            }
        }

        return result;
    }
}
