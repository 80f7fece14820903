/*
 * Reports each "instrText" element to the writer when it ends, as a TextRun8 over a TextNode2 of
 * the element. The visit also carries the part type and the run properties held at that moment, or
 * null if none were set or they were cleared.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class InstrTextHandler extends ElementHandler2 implements InstrTextAware{

    private static final String TAG = null;

    private ContentVisitor writer;

    private RPrBase runProps;

    private DocumentPartType docType;

    public InstrTextHandler(ContentVisitor writer, DocumentPartType docType){
        this.writer = writer;

        this.docType = docType;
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

        // A fresh wrapper is built per element, so nothing from an earlier instrText carries over.
        final TextRun8 textRun = new TextRun8(new TextNode2(node));

        final ContentVisitor contentVisitor = writer;
        contentVisitor.visit(
            textRun,
            runProps != null ? new DelegatingInfoView(runProps) : null,
            docType
        );
    }

    @Override
    public final void clearRunProps() {
        runProps = null;
    }

    @Override
    public final String getTagName() {
        return "instrText";
    }

}
