/*
 * Tells the visitor that an annotationRef element has ended, passing the stored run properties
 * wrapped in a DelegatingInfoView, or null when none are stored. The caller supplies the run
 * properties through setRunProps and drops them through clearRunProps, and onStart does nothing.
 */
package unnamed;

import org.dom4j.ElementPath;

public final class AnnotationRefHandler
            extends ElementHandler2
                implements CommentRefAware {

    private static final String TAG = null;

    private DocumentPartType position;
    /**
     * Null until setRunProps is called and again after clearRunProps; onEnd passes null in those
     * cases.
     */
    private RPrBase annotation;
    private ContentVisitor visitor;

    public AnnotationRefHandler( ContentVisitor visitor, DocumentPartType restriction ) {
        this.annotation = null;
        this.visitor = null;
        this.position = null;
        this.visitor = visitor;
        this.position = restriction;
    }

    @Override
    public final void setRunProps(RPrBase annotation) {
        this.annotation = annotation;
    }

    @Override
    public final void onStart(ElementPath clone) {
    }

    @Override
    public final void onEnd(ElementPath clone) {
        clone.getCurrent();
        DocumentPartType kind = DocumentPartType.COMMENT_DOCUMENT;
        this.visitor.end(
            this.annotation != null ?
                new DelegatingInfoView(
                    this.annotation) :
                null );
    }
    
    @Override
    public final void clearRunProps() {
        this.annotation = null;
    }

    @Override
    public final String getTagName() {
        return "annotationRef";
    }

}
