/*
 * Base for revision handlers such as DeletedRunHandler and InsertedRunHandler. At each start it
 * wraps the element in a new TrackedChange and registers a property handler carrying that change
 * on the path. The end callback does nothing.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public abstract class RevisionHandler extends ElementHandler2{

    private static final String TAG = null;

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    private DocumentPartType docType;

    private BodyHandler propsHandler;

    private TrackedChange instrState;

    public RevisionHandler(
                           ContentVisitor writer,
                           Part relations,
                           DocumentPartType docType){
        this.writer = writer;

        this.relations = relations;

        this.docType = docType;
    }

    @Override
    public final void onStart(ElementPath element) {
        final Element node = element.getCurrent();

        instrState = new TrackedChange(node);
        // The first start builds the BodyHandler with the change; later starts reuse it and only
        // swap in the new change through setContext.
        if(propsHandler == null) {
            propsHandler = new BodyHandler(writer, relations, docType, instrState);
        } else {
            propsHandler.setContext(instrState);
        }
        element.addHandler(propsHandler.getTagName(), propsHandler);
    }

    @Override
    public final void onEnd(ElementPath element) { }

}
