/*
 * Reports each bookmarkStart element when it closes, wrapping it as a BookmarkStart inside a
 * TextRunFormat and passing it to the visitor with the document part given at construction. The
 * bookmarkEnd handler uses a ContentAdapter marker, while the start gets this wrapper instead;
 * onStart does nothing.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class BookmarkStartHandler
                extends ElementHandler2 {

    private static final String TAG = null;

    private DocumentPartType position;

    private ContentVisitor visitor;
    
    public BookmarkStartHandler( 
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
                new TextRunFormat(
                        new BookmarkStart( wrappedRPr )),
                    this.position );
    }

    @Override
    public final String getTagName() {
        return "bookmarkStart";
    }

}
