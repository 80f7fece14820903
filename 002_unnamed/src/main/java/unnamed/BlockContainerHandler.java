/*
 * Abstract base for handlers of elements that hold block content. On the first start it registers
 * handlers on the element path for paragraphs, tables and structured-document-tag content, plus
 * the shared trailer handlers. On each end it detaches the finished element from its parent.
 * Neither callback is final, so subclasses can override both.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public abstract class BlockContainerHandler extends ElementHandler2{

    private static final String TAG = null;

    protected ContentVisitor writer;

    /**
     * Nesting level passed to paragraph and content handlers. Tables get one more, so a table
     * inside a depth-0 container is built with depth 1.
     */
    protected int depth = 0;

    @Deprecated
    protected Part relations;

    protected DocumentPartType docType;

    private boolean initialized;

    public BlockContainerHandler(
                                 ContentVisitor writer,
                                 Part relations,
                                 DocumentPartType docType,
                                 int depth){
        this.writer = writer;

        this.relations = relations;

        this.docType = docType;

        this.depth = depth;
    }

    @Override
    public void onStart(ElementPath element) {
        // Child handlers are added only on the first start this instance sees.
        if(!initialized) {
            element.addHandler("p",
                                             new ParagraphHandler(writer,
                                                                  relations,
                                                                  depth,
                                                                  docType));
            element.addHandler("tbl",
                                             new TableHandler3(depth + 1,
                                                               writer,
                                                               relations,
                                                               docType));
            element.addHandler("sdt/sdtContent",
                                             new SdtContentHandler(writer,
                                                                   relations,
                                                                   docType,
                                                                   depth));
            TableTrailerHandlers.addTrailers(writer,
                                                  element,
                                                  docType);
            initialized = true;
        }
    }

    @Override
    public void onEnd(ElementPath element) {
        final Element node = element.getCurrent();
        // Removes the completed element from its parent, so the in-memory tree does not keep
        // growing while the rest of the input is parsed.
        node.detach();
    }

}
