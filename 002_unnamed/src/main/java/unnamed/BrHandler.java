/*
 * Reports each br element when it closes. The element is wrapped as a Break inside a LineBreak and
 * passed to the visitor together with the current run properties and the document part given at
 * construction. The run properties come from setRunProps and are dropped by clearRunProps, so a br
 * read before any setRunProps, or after clearing, is reported with null properties.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

final class BrHandler
                extends ElementHandler2
                  implements ParagraphAware {

    private static final String TAG = null;

    private DocumentPartType position;
    private RPrBase annotation;
    private ContentVisitor visitor;

    public BrHandler( ContentVisitor visitor, DocumentPartType restriction ) {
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
        Element wrappedRPr = clone.getCurrent();
        this.visitor.visit( 
                new LineBreak( 
                        new Break( wrappedRPr )), 
                this.annotation != null ?
                    new DelegatingInfoView(
                            this.annotation ) :
                    null,
                this.position );
    }

    @Override
    public final void clearRunProps() {
        this.annotation = null;
    }
    
    @Override
    public final String getTagName() {
        return "br";
    }

}
