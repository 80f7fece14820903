package unnamed;

import org.dom4j.j;
import org.dom4j.l;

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
    public final void a(l clone) {
    }
    
    /**
     * The marker is reported on the closing tag, wrapped as a CommentOrBookmarkMarker inside a
     * ContentAdapter. The opening tag reports nothing.
     */
    @Override
    public final void b(l clone) {
        j wrappedRPr = clone.cbN();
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
