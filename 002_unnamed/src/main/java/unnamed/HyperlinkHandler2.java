/*
 * Handles each "hyperlink" element. On start it wraps the element as a Hyperlink2, combines it
 * with the part relations into a HyperlinkField3 and visits the writer. It then registers
 * property, nested hyperlink and simple-field handlers on the path. On end it calls the writer's
 * end with the part type. Registration runs on every start, reusing the handler objects built the
 * first time.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class HyperlinkHandler2 extends ElementHandler2{

    private static final String TAG = null;

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    private DocumentPartType docType;

    private BodyHandler propsHandler;

    /**
     * Created lazily on the first start, so a nested hyperlink handler is built only when a
     * hyperlink is actually parsed, never in a chain at construction.
     */
    private HyperlinkHandler2 hyperlinkHandler;

    private SimpleFieldHandler fieldHandler;

    public HyperlinkHandler2(ContentVisitor writer, Part relations, DocumentPartType docType){
        this.writer = writer;

        this.relations = relations;

        this.docType = docType;
    }

    @Override
    public final void onStart(ElementPath element) {
        final Element node = element.getCurrent();

        final Hyperlink2 hyperlinkField = new Hyperlink2(node);

        final Part hyperlinkRelations = relations;
        final HyperlinkField3 hyperlink = new HyperlinkField3(
            hyperlinkField,
            relations
        );

        final ContentVisitor contentVisitor = writer;
        contentVisitor.visit(hyperlink, docType);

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
        // Pairs with the visit made at start for the same part type.
        contentVisitor.end(docType);
    }

    @Override
    public final String getTagName() {
        return "hyperlink";
    }
}
