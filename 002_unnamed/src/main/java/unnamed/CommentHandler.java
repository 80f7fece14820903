/*
 * Handles comment elements of the comment document part. Each start runs the base start, binds the
 * element to the one reused Comment2, makes that the source of the reused HeaderInfo and begins
 * that mark on the writer. Each end runs the base end and then finishes the same mark.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class CommentHandler
                extends DiagramHandlerBase {

    public HeaderInfo commentMark;

    public Comment2 comment;

    public CommentHandler( ContentVisitor visitor,
            Part context ) {
        super( visitor, context,
                    DocumentPartType.COMMENT_DOCUMENT );
        this.comment = new Comment2();
        this.commentMark = new HeaderInfo();
    }

    @Override
    public final void onStart(ElementPath clone) {
        super.onStart( clone );
	Element wrappedRPr = clone.getCurrent();
	this.comment.bind( wrappedRPr );
	this.commentMark.setSource( this.comment );
	this.writer.begin( this.commentMark );
    }
    
    @Override
    public final void onEnd(ElementPath clone) {
	super.onEnd( clone );
	this.writer.finish( this.commentMark );
    }

    @Override
    public final String getTagName() {
        return "comment";
    }

}
