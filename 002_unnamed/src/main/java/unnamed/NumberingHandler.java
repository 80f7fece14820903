/*
 * At the end of the "/numbering" part, detaches the root element, wraps it as Numbering inside a
 * ContainerAdapter and visits the writer with it. The start callback does nothing.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class NumberingHandler extends ElementHandler2{

    private static final String TAG = null;

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    public NumberingHandler(ContentVisitor writer, Part relations){
        this.writer = writer;

        this.relations = relations;
    }

    @Override
    public final void onStart(ElementPath element) {
        // none
    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        // The detached element is the one wrapped next; detaching only removes it from the parsed
        // document.
        node.detach();

        final ContentVisitor contentVisitor = writer;

        final Numbering numbering = new Numbering(node);
        final ContainerAdapter container = new ContainerAdapter(numbering);
        contentVisitor.visit(container);
    }

    @Override
    public final String getTagName() {
        return "/numbering";
    }
}
