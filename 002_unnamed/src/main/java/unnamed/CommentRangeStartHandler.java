/*
 * Reports each commentRangeStart element at its end tag. onStart does nothing, and onEnd wraps the
 * finished element as a CommentOrBookmarkMarker inside a ContentAdapter and hands it to the
 * visitor with the document part fixed at construction. The same marker wrapping is used for
 * commentRangeEnd and bookmarkEnd.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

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
    public final void onStart(ElementPath clone) {
    }

    @Override
    public final void onEnd(ElementPath clone) {
        Element wrappedRPr = clone.getCurrent();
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
