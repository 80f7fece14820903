package unnamed;

/**
 * Handler for an HTML "tbody": it registers the "tr" handler at most once per instance. Text
 * and end events are ignored.
 */
public final class HtmlTableBodyHandler extends DomNodeBase {

    private boolean rowWritten;

    private int columnCount = 0;

    private DocumentListener styleSource;

    private InstanceCache listener;

    public HtmlTableBodyHandler(final DocumentListener listener,
            final InstanceCache recorder,
            final int columnCount) {
        Boolean.valueOf(columnCount > 0);
        styleSource = listener;
        this.listener = recorder;
        this.columnCount = columnCount;
    }

    @Override
    public final void onStart(final org.dom4j.ElementPath row) {
        // Only the first visitStart acts; later calls on the same visitor do nothing.
        if (!rowWritten) {
            row.addHandler("tr", new HtmlRowHandler(styleSource,
                    listener, columnCount));
            rowWritten = true;
        }
    }

    public final void visitText(final String text) {
    }

    @Override
    public final void onEnd(org.dom4j.ElementPath row) {
    }
}
