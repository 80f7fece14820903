package unnamed;

/**
 * Handler for an HTML "tbody": it registers the "tr" handler at most once per instance. Text
 * and end events are ignored.
 */
public final class TableRowVisitor extends DomNodeBase {

    private boolean rowWritten;

    private int tableIndex = 0;

    private DocumentListener listener;

    private InstanceCache cache;

    public TableRowVisitor(final DocumentListener listener,
            final InstanceCache cache,
            final int tableIndex) {
        this.listener = listener;
        this.cache = cache;
        this.tableIndex = tableIndex;
    }

    @Override
    public final void onStart(final org.dom4j.ElementPath row) {
        // Only the first visitStart acts; later calls on the same visitor do nothing.
        if (!rowWritten) {
            row.addHandler("tr", new TableCellHandler2(listener,
                    cache, tableIndex));
            rowWritten = true;
        }
    }

    public final void visitText(final String text) {
    }

    @Override
    public final void onEnd(org.dom4j.ElementPath row) {
    }
}
