/*
 * Turns each "commentReference" element into a writer visit once the element ends, wrapping it as
 * a MarkerBase inside a TableWrapper. Run properties set through the ContextAware methods before
 * the end go along as a DelegatingInfoView. When none are set, or they were cleared, null is sent
 * instead.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class CommentReferenceHandler extends ElementHandler2 implements CommentRefAware {

    private static final String TAG = null;

    private ContentVisitor writer;

    private DocumentPartType docType = null;

    /**
     * Holds a value only between setRunProps and clearRunProps; while null, the visit passes no
     * run view.
     */
    private RPrBase runProps;

    public CommentReferenceHandler(ContentVisitor writer, DocumentPartType docType){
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
        final MarkerBase commentReference = new MarkerBase(node);

        final ContentVisitor contentVisitor = writer;

        final DocumentPartType docType = DocumentPartType.MAIN_DOCUMENT;

        contentVisitor.visit(
            runProps != null ? new DelegatingInfoView(runProps) : null,
            new TableWrapper(commentReference)
        );
    }

    @Override
    public final void clearRunProps() {
        runProps = null;
    }


    @Override
    public final String getTagName() {
        return "commentReference";
    }

}
