/*
 * Handles each "drawing" element at its end. A reusable Drawing parser is bound to the element,
 * and a ChartItem created with the part relations is pointed at that parser. The writer is visited
 * with that state, the run properties if any, and the part type, and the element is then detached.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class DrawingHandler extends ElementHandler2 implements DrawingAware{

    private static final String TAG = null;

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    private DocumentPartType docType;

    private RPrBase runProps;

    private Drawing drawingParser;

    private ChartItem drawingState;

    public DrawingHandler(ContentVisitor writer,
                          Part relations,
                          DocumentPartType docType){
        this.writer = writer;

        this.relations = relations;

        this.docType = docType;

        // One parser and one state object are created per handler and rebound for every drawing. A
        // reference the writer keeps to them will therefore reflect the next drawing once it ends.
        drawingParser = new Drawing();
        drawingState = new ChartItem(this.relations);
    }

    @Override
    public final void setRunProps(RPrBase props) {
        runProps = props;
    }

    @Override
    public final void onStart(ElementPath element) {
        // no children - nothing to do
    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        drawingParser.bind(node);
        drawingState.setSource(drawingParser);

        final ContentVisitor contentVisitor = writer;
        contentVisitor.visit(drawingState,
                                                runProps != null ? new DelegatingInfoView(runProps)
                                                                 : null,
                                                docType);

        // Detached only after the visit, so the writer reads the element while it is still in the
        // tree.
        node.detach();
    }

    @Override
    public final void clearRunProps() {
        runProps = null;
    }

    @Override
    public final String getTagName() {
        return "drawing";
    }
}
