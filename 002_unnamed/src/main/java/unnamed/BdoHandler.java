/*
 * Handles the bdo element. On each start it passes the element to the visitor for the handler's
 * document part, wrapped as a BidirectionalOverride inside a ParagraphAlignmentImpl. On each end
 * it calls finish for that same part. The run handler registration on first use gets the same
 * visitor, part and element path.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

/**
 * Handles the bdo element; the run handlers are registered on first use.
 */
public final class BdoHandler
                extends ElementHandler2 {

    private ContentVisitor visitor;

    @Deprecated
    private Part context;

    private DocumentPartType position;

    /**
     * Stays true for the life of the handler, so a second bdo element handled by the same instance
     * reuses the first registration instead of registering again.
     */
    private boolean started = false;

    public BdoHandler( ContentVisitor visitor,
            Part context,
            DocumentPartType position ) {
        this.visitor = visitor;
        this.context = context;
        this.position = position;
    }
    
    @Override
    public final void onStart(ElementPath clone) {
        if (! this.started) {
            RunHandlerRegistry.registerRunHandlers(
                    this.visitor, this.context,
                    this.position, clone );
            this.started = true;
        }
        Element wrappedRPr = clone.getCurrent();
        this.visitor.visit( this.position, 
                    new ParagraphAlignmentImpl( 
                            new BidirectionalOverride(
                              wrappedRPr ) ) );
    }
    
    @Override
    public final void onEnd(ElementPath clone) {
	this.visitor.finish( this.position );
    }

    @Override
    public final String getTagName() {
        return "bdo";
    }

}
