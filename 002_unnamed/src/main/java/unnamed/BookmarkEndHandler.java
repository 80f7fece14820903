/*
 * Reports each bookmarkEnd element when it closes. The element is wrapped as a
 * CommentOrBookmarkMarker inside a ContentAdapter and passed to the visitor with the document part
 * given at construction. Nothing happens at the start tag, so the marker is built from the
 * complete element.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class BookmarkEndHandler
                extends ElementHandler2 {

    private static final String TAG = null;

    private DocumentPartType position;

    private ContentVisitor visitor;
    
    public BookmarkEndHandler( 
            ContentVisitor visitor, 
            DocumentPartType restriction ) {
        this.visitor = null;
        this.position = null;
        this.visitor = visitor;
        this.position = restriction;
    }

    @Override
    public final void onStart(ElementPath clone) {
	;
    }
    
    @Override
    public final void onEnd(ElementPath clone) {
        Element wrappedRPr = clone.getCurrent();
        this.visitor.visit(
                new ContentAdapter( 
                        new CommentOrBookmarkMarker( 
                                wrappedRPr ) ),
                this.position );
    }

    @Override
    public final String getTagName() {
        return "bookmarkEnd";
    }

}
