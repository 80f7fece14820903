/*
 * Handles a "dir" element during a dom4j streaming parse. On the first start it registers the
 * run-level child handlers on the element path. Each start passes the writer a TextDirection2,
 * built from the element and wrapped in JustifyProps. Each end tells the writer to finish for the
 * same document part type.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class BidiOverrideHandler extends ElementHandler2{

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    private DocumentPartType docType;

    private boolean initialized;

    public BidiOverrideHandler(
                               ContentVisitor writer,
                               Part relations,
                               DocumentPartType docType){
        this.writer = writer;

        this.relations = relations;

        this.docType = docType;
    }

    @Override
    public final void onStart(ElementPath element) {
        // The flag limits registration to the first start seen by this instance; later starts go
        // straight to the visit.
        if(!initialized) {
            RunHandlerRegistry.registerRunHandlers(writer,
                                                                     relations,
                                                                     docType,
                                                                     element);
            initialized = true;
        }

        final Element node = element.getCurrent();

        final TextDirection2 textDirection = new TextDirection2(node);

        final ContentVisitor contentVisitor = writer;
        contentVisitor.visit(docType, new JustifyProps(textDirection));
    }

    @Override
    public final void onEnd(ElementPath element) {
        final ContentVisitor contentVisitor = writer;
        contentVisitor.finish(docType);
    }

    @Override
    public final String getTagName() {
        return "dir";
    }
}
