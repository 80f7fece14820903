package unnamed;

import org.dom4j.j;
import org.dom4j.l;

public final class CommentRangeStartHandler
                extends ElementHandler2 {

    private static final String TAG = null;

    private DocumentPartType position;

    private ContentVisitor visitor;

    public CommentRangeStartHandler(ContentVisitor visitor,
                DocumentPartType restriction) {
        this.visitor = null;
        this.position = null;
        this.visitor = visitor;
        this.position = restriction;
    }

    @Override
    public final void a(l clone) {
    }

    /**
     * The marker is reported on the closing tag, wrapped the same way as commentRangeEnd and
     * bookmarkEnd. The opening tag reports nothing.
     */
    @Override
    public final void b(l clone) {
        j wrappedRPr = clone.cbN();
        this.visitor
                    .visit(new ContentAdapter(
                                new CommentOrBookmarkMarker(
                                            wrappedRPr)),
                            this.position);
    }

    @Override
    public final String getTagName() {
        return "commentRangeStart";
    }

}
