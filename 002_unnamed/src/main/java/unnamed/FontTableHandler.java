/*
 * At the end of the "/fonts" part, wraps the root element in a FontsPart, builds a TabStopList2
 * from it and passes that to the writer.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class FontTableHandler extends ElementHandler2{

    private static final String TAG = null;

    private ContentVisitor writer;

    public FontTableHandler(ContentVisitor writer){
        this.writer = writer;
    }

    @Override
    public final void onStart(ElementPath element) {
        // No children - nothing to do
    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        // Detaching first removes the completed element from the document tree; the wrappers built
        // next still hold the element itself.
        node.detach();

        final FontsPart fontsPart = new FontsPart(node);

        final TabStopList2 tabStops = new TabStopList2(
            fontsPart
        );

        final ContentVisitor contentVisitor = writer;
        contentVisitor.visit(tabStops);
    }

    @Override
    public final String getTagName() {
        return "/fonts";
    }
}
