/*
 * Reports each commentRangeEnd element when it closes, wrapping it as a CommentOrBookmarkMarker
 * inside a ContentAdapter and passing it to the visitor with the document part given at
 * construction. The same call serves commentRangeStart and bookmarkEnd, so in the call only the
 * wrapped element tells them apart.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class CommentRangeEndHandler
                extends ElementHandler2 {

    private static final String TAG = null;

    private DocumentPartType position;

    private ContentVisitor visitor;
    
    public CommentRangeEndHandler( 
                ContentVisitor visitor, 
                DocumentPartType restriction ) {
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
        this.visitor.visit(
                new ContentAdapter( 
                        new CommentOrBookmarkMarker( 
                                wrappedRPr ) ),
                this.position );
    }

    @Override
    public final String getTagName() {
        return "commentRangeEnd";
    }

}
