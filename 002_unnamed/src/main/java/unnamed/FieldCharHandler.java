/*
 * Handles each "fldChar" element at its end. The element is wrapped as a BreakSource inside a
 * BreakAdapter, and the writer is visited with it and the part type. The start callback does
 * nothing.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class FieldCharHandler extends ElementHandler2 implements FieldCharAware{

    private static final String TAG = null;

    private ContentVisitor writer;

    private DocumentPartType docType;

    private RPrBase runProps;

    public FieldCharHandler(ContentVisitor writer, DocumentPartType docType) {
        this.writer = writer;

        this.docType = docType;
    }

    @Override
    public final void setRunProps(RPrBase props) {
        runProps = props;
    }

    @Override
    public final void onStart(ElementPath element) {
    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        final BreakSource breakSource = new BreakSource(node);

        // Both branches make the same visit. The only difference is whether run properties go as a
        // DelegatingInfoView or as null, which happens before setRunProps or after clearRunProps.
        if (runProps != null){
            final ContentVisitor contentVisitor = writer;
            contentVisitor.visit(new BreakAdapter(breakSource),
                                                      new DelegatingInfoView(runProps),
                                                      docType);
        } else {
            final ContentVisitor contentVisitor = writer;
            contentVisitor.visit(new BreakAdapter(breakSource),
                                                      null,
                                                      docType);
        }
    }

    @Override
    public final void clearRunProps() {
        runProps = null;
    }

    @Override
    public final String getTagName() {
        return "fldChar";
    }
}
