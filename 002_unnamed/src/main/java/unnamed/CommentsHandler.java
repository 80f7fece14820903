/*
 * Handles the "/comments" part. On the first start it registers a single CommentHandler on the
 * element path under that handler's own tag name. On every start it loads the diagram parts found
 * through the part's relationships and hands them to the writer's collect method. The end callback
 * sends nothing to the writer.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class CommentsHandler extends ElementHandler2{

    private static final String TAG = null;

    private CommentHandler commentsHandler;

    private ContentVisitor writer;

    private Part relations;

    private boolean initialized;

    public CommentsHandler(ContentVisitor writer, Part relations){
        this.writer = writer;

        this.relations = relations;
    }

    @Override
    public final void onStart(ElementPath element) {
        // Registration happens once; the handler object is created lazily and reused.
        if(!initialized) {
            commentsHandler = (commentsHandler == null) ? new CommentHandler(writer,
                                                                             relations)
                                : commentsHandler;
            element.addHandler(commentsHandler.getTagName(),
                                             commentsHandler);
            initialized = true;
        }

        // Relationships are read from the part given at construction, so diagram loading repeats
        // for each start of this element.
        final RelationshipList partRelations = DiagramHandlerBase.getRelationships(relations);
        writer.collect(DiagramHandlerBase.loadDiagramParts(relations,
                                                                 partRelations));
    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        final ContentVisitor contentVisitor = writer;
    }

    @Override
    public final String getTagName() {
        return "/comments";
    }
}
