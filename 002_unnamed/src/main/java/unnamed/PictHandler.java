/*
 * Handles each "pict" element. On the first start it registers one handler per VML shape kind,
 * such as shape, group, line, rect and OLEObject, on the element path. On each end it binds a
 * reusable PictObject parser to the element and points a ContentElementsWrapper, built from the
 * part relations, at it. It then visits the writer with that state, the run properties if set and
 * the part type, and detaches the element.
 */
package unnamed;

import org.dom4j.Element;
import org.dom4j.ElementPath;

public final class PictHandler extends ElementHandler2 implements PictAware{

    private static final String TAG = null;

    private ContentVisitor writer;

    @Deprecated
    private Part relations;

    private DocumentPartType docType;

    private RPrBase runProps;

    private PictObject pictParser;

    private ContentElementsWrapper pictState;

    private boolean initialized;

    public PictHandler(ContentVisitor writer,
                       Part relations,
                       DocumentPartType docType){
        this.writer = writer;

        this.relations = relations;

        this.docType = docType;

        // Parser and state are built once here and rebound for each pict element. A reference the
        // writer keeps to them will reflect the next picture after its end.
        pictParser = new PictObject();
        pictState = new ContentElementsWrapper(this.relations);
    }

    @Override
    public final void setRunProps(RPrBase props) {
        runProps = props;
    }

    @Override
    public final void onStart(ElementPath element) {
        // Runs once per handler instance. Each of the thirteen tags gets a freshly made handler
        // built with no constructor arguments.
        if(!initialized) {
            element.addHandler("shapetype",
                                             new ShapeTypeHandler());
            element.addHandler("shape",
                                             new ShapeHandler());
            element.addHandler("group",
                                             new VmlGroupHandler());
            element.addHandler("arc",
                                             new ArcHandler());
            element.addHandler("curve",
                                             new VmlCurveHandler());
            element.addHandler("image",
                                             new VmlImageHandler());
            element.addHandler("line",
                                             new VmlLineHandler());
            element.addHandler("oval",
                                             new VmlOvalHandler());
            element.addHandler("polyline",
                                             new VmlPolylineHandler());
            element.addHandler("rect",
                                             new RectShapeHandler());
            element.addHandler("roundrect",
                                             new RoundRectShapeHandler());
            element.addHandler("OLEObject",
                                             new VmlOleObjectHandler());
            element.addHandler("diagram",
                                             new VmlDiagramHandler());
            initialized = true;
        }

    }

    @Override
    public final void onEnd(ElementPath element) {
        final Element node = element.getCurrent();

        // Bound at end, once the whole element and its children have been read.
        pictParser.bind(node);

        pictState.setSource(pictParser);
        writer.visit(pictState,
                                         runProps != null ? new DelegatingInfoView(
                                             runProps
                                         ) : null,
                                         docType);

        // Detached after the visit, so the writer can still read the element's tree first.
        node.detach();
    }

    @Override
    public final void clearRunProps() {
        runProps = null;
    }

    @Override
    public final String getTagName() {
        return "pict";
    }

}
