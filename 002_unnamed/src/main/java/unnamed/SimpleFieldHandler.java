/*
 * Handles each "fldSimple" element. On start it wraps the element as a SimpleField inside a
 * NodeAdapter with the part relations and visits the writer. It then registers property, hyperlink
 * and nested simple-field handlers on the path. On end it calls the writer's begin with the part
 * type. Registration happens on every start, reusing the handler objects built the first time.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class SimpleFieldHandler extends ElementHandler2{

    private static final String TAG = null;

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    private DocumentPartType docType;

    private BodyHandler propsHandler;

    private HyperlinkHandler2 hyperlinkHandler;

    /**
     * Built lazily on first start, so a field handler creates its nested counterpart only when a
     * field is actually parsed, not at construction.
     */
    private SimpleFieldHandler fieldHandler;

    public SimpleFieldHandler(ContentVisitor writer, Part relations, DocumentPartType docType) {
        this.writer = writer;

        this.relations = relations;

        this.docType = docType;
    }

    @Override
    public final void onStart(ElementPath element) {
        final Element node = element.getCurrent();

        final SimpleField simpleField = new SimpleField(node);

        final NodeAdapter field = new NodeAdapter(simpleField, relations);

        final ContentVisitor contentVisitor = writer;
        contentVisitor.visit(field, docType);

        propsHandler = (propsHandler == null) ? new BodyHandler(writer, relations, docType)
                         : propsHandler;
        element.addHandler(propsHandler.getTagName(), propsHandler);

        hyperlinkHandler = (hyperlinkHandler == null) ? new HyperlinkHandler2(writer, relations, docType)
                         : hyperlinkHandler;
        element.addHandler(hyperlinkHandler.getTagName(), hyperlinkHandler);

        fieldHandler     = (fieldHandler == null) ? new SimpleFieldHandler(writer, relations, docType)
                         : fieldHandler;
        element.addHandler(fieldHandler.getTagName(), fieldHandler);
    }

    @Override
    public final void onEnd(ElementPath element) {
        final ContentVisitor contentVisitor = writer;
        // Called at end, after all of the field's content has been visited.
        contentVisitor.begin(docType);
    }

    @Override
    public final String getTagName() {
        return "fldSimple";
    }
}
