/*
 * Handles each "p" element. On the first start it registers child handlers on the path for
 * bookmarks, properties, hyperlinks, simple fields, trailers, deleted and inserted runs, and bdo.
 * On every start it binds a reusable Paragraph2 parser to the element, visits the writer with the
 * part type, and sends a SpacingValues filled from five of the parser's hex attributes. On end it
 * visits the writer with a ParagraphWrapper3 over the same parser, the depth and the part type,
 * then detaches the element.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class ParagraphHandler extends ElementHandler2{

    private static final String TAG = null;

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    private DocumentPartType docType;

    /**
     * Nesting level given by the container, passed unchanged to the end visit.
     */
    private int depth;

    /**
     * One parser per handler, rebound to each paragraph at start. The end visit wraps this same
     * object, so it reflects the current paragraph only until the next start rebinds it.
     */
    private Paragraph2 paragraphParser;

    private BodyHandler propsHandler;

    private HyperlinkHandler2 hyperlinkHandler;

    private SimpleFieldHandler fieldHandler;

    private ParagraphSectionHandler bookmarkHandler;

    private DeletedRunHandler delHandler;

    private InsertedRunHandler insHandler;

    /**
     * Set after the first start's registrations and never reset.
     */
    private boolean initialized;

    /**
     * One mutable SpacingValues reused for every paragraph. All five fields are overwritten at
     * each start, so no value carries over from a previous paragraph.
     */
    private SpacingValues paragraphProps;

    public ParagraphHandler(
                            ContentVisitor writer,
                            Part relations,
                            int depth,
                            DocumentPartType docType){
        this.paragraphParser = new Paragraph2();

        // Starts with all five values null; the first start replaces them.
        this.paragraphProps = new SpacingValues(null, null, null, null, null);

        this.writer = writer;

        this.relations = relations;

        this.depth = depth;

        this.docType = docType;
    }

    @Override
    public final void onStart(ElementPath element) {
        // Registration runs once per handler instance, and the lazy creation below reuses any
        // handler already built.
        if(!initialized) {
            bookmarkHandler = (bookmarkHandler == null) ? new ParagraphSectionHandler(writer,
                                                                                      relations)
                                : bookmarkHandler;
            element.addHandler(bookmarkHandler.getTagName(),
                                             bookmarkHandler);

            propsHandler = (propsHandler == null) ? new BodyHandler(writer,
                                                                    relations,
                                                                    docType)
                             : propsHandler;
            element.addHandler(propsHandler.getTagName(),
                                             propsHandler);

            hyperlinkHandler = (hyperlinkHandler == null) ? new HyperlinkHandler2(writer,
                                                                                  relations,
                                                                                  docType)
                                 : hyperlinkHandler;
            element.addHandler(hyperlinkHandler.getTagName(),
                                             hyperlinkHandler);

            fieldHandler = (fieldHandler == null) ? new SimpleFieldHandler(writer,
                                                                           relations,
                                                                           docType)
                             : fieldHandler;
            element.addHandler(fieldHandler.getTagName(),
                                             fieldHandler);

            // Trailer handlers are added through the same shared helper used by block containers
            // and the run registry.
            TableTrailerHandlers.addTrailers(writer,
                                                  element,
                                                  docType);

            delHandler = (delHandler == null) ? new DeletedRunHandler(writer,
                                                                      relations,
                                                                      docType)
                           : delHandler;

            element.addHandler(delHandler.getTagName(),
                                             delHandler);

            insHandler = (insHandler == null) ? new InsertedRunHandler(writer,
                                                                       relations,
                                                                       docType)
                           : insHandler;
            element.addHandler(insHandler.getTagName(),
                                             insHandler);

            // A new BdoHandler is created here rather than kept in a field; since registration
            // runs once, only one is made per instance.
            element.addHandler("bdo",
                                             new BdoHandler(writer,
                                                            relations,
                                                            docType));

            initialized = true;
        }

        final Element node = element.getCurrent();

        paragraphParser.bind(node);

        final ContentVisitor contentVisitor = writer;
        // Sent before the spacing values at every start.
        contentVisitor.visit(docType);

        final HexValue2 isBefore = paragraphParser.getRsidR();
        // Each attribute feeds one field, and an absent attribute gives null. For example, with
        // only getRsidR present, before spacing takes its getInteger result and the other four
        // fields are set to null.
        final Integer beforeSpacing = (isBefore != null) ? isBefore.getInteger()
                                        : null;
        paragraphProps.setBeforeSpacing(beforeSpacing);

        final HexValue2 isAfter = paragraphParser.getRsidP();
        final Integer afterSpacing = (isAfter != null) ? isAfter.getInteger()
                                       : null;
        paragraphProps.setAfterSpacing(afterSpacing);

        final HexValue2 isLeft = paragraphParser.getRsidDel();
        final Integer leftIndent = (isLeft != null) ? isLeft.getInteger()
                                        : null;
        paragraphProps.setLeftIndent(leftIndent);

        final HexValue2 isRight = paragraphParser.getRsidRPr();
        final Integer rightIndent = (isRight != null) ? isRight.getInteger()
                                        : null;
        paragraphProps.setRightIndent(rightIndent);

        final HexValue2 isFirstLine = paragraphParser.getRsidRDefault();
        final Integer firstLineIndent = (isFirstLine != null) ? isFirstLine.getInteger()
                                            : null;
        paragraphProps.setFirstLineIndent(firstLineIndent);

        final ContentVisitor vst = writer;
        vst.visit(paragraphProps,
                                         docType);
    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        final ContentVisitor contentVisitor = writer;
        // The wrapper reads the same parser bound at start, together with the part relations.
        contentVisitor.visit(
            new ParagraphWrapper3(paragraphParser, relations),
            depth,
            docType
        );

        // Detaching after the visit keeps the element in the tree while the writer reads it, then
        // removes it from its parent.
        node.detach();
    }

    @Override
    public final String getTagName() {
        return "p";
    }

}
