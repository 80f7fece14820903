/*
 * Reports the text of each "delText" element to the writer when the element ends. The visit also
 * carries the current run properties if any, a DocumentInfoAdapter over the TrackedChange given at
 * construction, and the document part type.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class DeletedTextHandler extends ElementHandler2 implements InstrTextAware{

    private static final String TAG = null;

    private ContentVisitor writer;

    private RPrBase runProps;

    private DocumentPartType docType;

    /**
     * Supplied once by the constructor, so every delText this instance handles is reported against
     * the same tracked change.
     */
    private TrackedChange instrState;

    public DeletedTextHandler(ContentVisitor writer, DocumentPartType docType, TrackedChange instrState){
        this.writer = writer;

        this.docType = docType;

        this.instrState = instrState;
    }

    @Override
    public final void setRunProps(RPrBase props) {
        runProps = props;
    }

    @Override
    public final void onStart(ElementPath element) {
        // No children - nothing to do
    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        // Read at end, when the element's full text has been parsed.
        final String value = node.getText();

        final ContentVisitor contentVisitor = writer;
        // Run properties go as null when none were set or they were cleared.
        contentVisitor.visit(
            value,
            runProps != null ? new DelegatingInfoView(runProps) : null,
            new DocumentInfoAdapter(instrState),
            docType
        );
    }

    @Override
    public final void clearRunProps() {
        runProps = null;
    }

    @Override
    public final String getTagName() {
        return "delText";
    }

}
