/*
 * Base for commands that add a shape to one slide part and must find it again later. The
 * constructor ties the command to the slide element's document part, flags it loaded, and records
 * the part's content type and its index in the presentation's embedded info. Subclasses store the
 * new shape's cNvPr id in shapeId, which findAndBindShape uses to rebind the shape after the
 * part's tree has been replaced. refreshShape and undo reload a part that is IN_POOL, then
 * detachShape refocuses the view on the frame at the recorded index when the focused shape belongs
 * to another part.
 */
package unnamed;

public abstract class BaseShapeCommand extends ShapeCommandBase {

    /**
     * slideShape must be non-null and already sit in a node repository with a document, because
     * both are dereferenced here; the superclass receives null for its shape argument and the
     * field is set directly afterwards.
     */
    public BaseShapeCommand(BaseController controller, SlideElement slideShape) {
        super(controller, null);

        this.slideShape = slideShape;
        this.part = this.slideShape.getNodeRepository().getDocument();
        // Creating the command already flags the part loaded, before execute runs, as
        // ShapeCommandBase does.
        part.setLoaded(true);

        // The part's content type is its target name (PartCollection sets it so).
        partId = part.getContentType();
        // This is the part's index among the slides, or -1 if absent. detachShape uses it to pick
        // the frame to show.
        position = getContext().getApp().getPresentation().getDocument().getEmbeddedInfo().indexOfName(partId);

    }

    // Walks the shape tree of the slide and rebinds the shape whose cNvPr id equals shapeId.
    public final void findAndBindShape() {

        Node2 root = part.getSource().getRoot();

        Node2 groupNode = root.getChild(OfficeXmlElement.P2006_SPTREE, 0);
        // Scanning starts at the sibling after grpSpPr's end node, so the group properties element
        // itself is never compared.
        Node2 node = groupNode.getChild(OfficeXmlElement.P2006_GRPSPPR, 0).getEndNode().getNext();
        EndNode endNode = groupNode.getEndNode();

        // Each step jumps from a node to the node after its end node, so only direct children of
        // spTree are compared and anything nested inside them is skipped; the loop stops before
        // the last child, whose end node is followed by spTree's end, and that child is handled
        // after the loop.
        while (node != null && node.getEndNode().getNext() != endNode){

            // sp, pic and cxnSp keep cNvPr under different non-visual wrappers (nvSpPr, nvPicPr,
            // nvCxnSpPr), so each type has its own branch with the same binding steps.
            if (node.getNodeType() == OfficeXmlElement.P2006_SP) {
                ElementNode nvSpPr = (ElementNode) node.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
                if (nvSpPr != null) {
                    Property property = ((ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0)).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                    // The id value is unboxed to int, so it must be an Integer; the first match
                    // returns at once, and later shapes with the same id are never looked at.
                    if (shapeId == (int) property.getValue()) {
                        this.targetShape = (ElementNode) node;
                        setShape(this.targetShape);
                        setTarget(targetShape.getEndNode());
                        setSlot((ElementNode) root);
                        // The root replaces the element given to the constructor, so later slot
                        // and slide references use the tree just searched.
                        this.slideShape = (SlideElement) root;
                        return;
                    }
                }
            }

            if (node.getNodeType() == OfficeXmlElement.P2006_PIC) {
                ElementNode nvPicPr = (ElementNode) node.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
                if (nvPicPr != null) {
                    Property property = ((ElementNode) nvPicPr.getChild(OfficeXmlElement.P2006_CNVPR, 0)).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                    if (shapeId == (int) property.getValue()) {
                        this.targetShape = (ElementNode) node;
                        setShape(this.targetShape);
                        setTarget(targetShape.getEndNode());
                        setSlot((ElementNode) root);
                        this.slideShape = (SlideElement) root;
                        return;
                    }
                }
            }

            if (node.getNodeType() == OfficeXmlElement.P2006_CXNSP) {
                ElementNode nvCxnSpPr = (ElementNode) node.getChild(OfficeXmlElement.P2006_NVCXNSPPR, 0);
                if (nvCxnSpPr != null) {
                    Property property = ((ElementNode) nvCxnSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0)).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                    if (shapeId == (int) property.getValue()) {
                        this.targetShape = (ElementNode) node;
                        setShape(this.targetShape);
                        setTarget(targetShape.getEndNode());
                        setSlot((ElementNode) root);
                        this.slideShape = (SlideElement) root;
                        return;
                    }
                }
            }

            node = node.getEndNode().getNext();
        }

        // A null next pointer ended the scan before spTree's end was met, so there is no last
        // child to compare.
        if (node == null) {
            return;
        }

        // The last node of the tree is checked separately.
        if (node.getNodeType() == OfficeXmlElement.P2006_SP) {
            ElementNode nvSpPr = (ElementNode) node.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
            if (nvSpPr != null) {
                Property property = ((ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0)).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                if (shapeId == (int) property.getValue()) {
                    this.targetShape = (ElementNode) node;
                    setShape(this.targetShape);
                    setTarget(targetShape.getEndNode());
                    setSlot((ElementNode) root);
                    this.slideShape = (SlideElement) root;
                    return;
                }
            }
        }

        if (node.getNodeType() == OfficeXmlElement.P2006_PIC) {
            ElementNode nvPicPr = (ElementNode) node.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
            if (nvPicPr != null) {
                Property property = ((ElementNode) nvPicPr.getChild(OfficeXmlElement.P2006_CNVPR, 0)).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                if (shapeId == (int) property.getValue()) {
                    this.targetShape = (ElementNode) node;
                    setShape(this.targetShape);
                    setTarget(targetShape.getEndNode());
                    setSlot((ElementNode) root);
                    this.slideShape = (SlideElement) root;
                    return;
                }
            }
        }

        if (node.getNodeType() == OfficeXmlElement.P2006_CXNSP) {
            ElementNode nvCxnSpPr = (ElementNode) node.getChild(OfficeXmlElement.P2006_NVCXNSPPR, 0);
            if (nvCxnSpPr != null) {
                Property property = ((ElementNode) nvCxnSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0)).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                // If nothing matches, targetShape, shape, target and slot keep whatever they held
                // before the call.
                if (shapeId == (int) property.getValue()) {
                    this.targetShape = (ElementNode) node;
                    setShape(this.targetShape);
                    setTarget(targetShape.getEndNode());
                    setSlot((ElementNode) root);
                    this.slideShape = (SlideElement) root;
                }
            }
        }
    }

    public final void detachShape() {

        // The focused shape must be a SlideShapeNode; focus moves only when its shapeRef is a part
        // other than this command's part.
        if (((SlideShapeNode) getContext().getApp().getFocusShape()).getShapeRef() != part){
            // position, computed in the constructor, picks the sibling frame among the focused
            // shape's parent's children, which is then focused, centred and left with no
            // selection.
            Frame frameNode = context.getApp().getFocusShape().getParent().getChildren().get(position);
            getContext().getApp().setFocusShape(frameNode);
            getContext().getApp().centerOnShape(frameNode);
            getContext().getApp().selectShape(null);
        }
    }

    public final void refreshShape() {
        if (this.part != null) {
            // A part swapped out to the pool is reloaded by partId and replaces this.part, so
            // callers that lock and unlock this.part afterwards act on the loaded one.
            if (this.part.getLoadState() == LoadState.IN_POOL) {
                this.part = getContext().getApp().getPresentation().getDocument().loadPartIfSwapped(this.partId);
            }
        }

        detachShape();
    }

    @Override
    public void undo() {
        OfficeDocumentManager presentation = getContext().getApp().getPresentation();

        if (this.part != null) {
            if (this.part.getLoadState() == LoadState.IN_POOL) {
                this.part = presentation.getDocument().loadPartIfSwapped(this.partId);
                // After a reload the old targetShape belongs to the swapped-out tree, so the shape
                // is searched again by shapeId in the new one.
                findAndBindShape();
            }
        }

        // Rebinding also runs when the shape has lost its repository or document, even if the part
        // was never swapped.
        if (targetShape.getNodeRepository() == null || targetShape.getNodeRepository().getDocument() == null) {
            findAndBindShape();
        }

        detachShape();
    }
}
