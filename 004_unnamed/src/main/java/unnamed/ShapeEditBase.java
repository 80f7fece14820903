/*
 * Shared base for commands that edit a shape's spPr: prepare rebinds the shape, invalidates and
 * detaches its cached frame and reselects it; a subclass then changes the model; commit marks the
 * shape modified and refreshes the slide view. findShapeInTree locates the sp by its stored cNvPr
 * id and points slot, shape and target at the shape, its spPr and spPr's end node. undo reloads or
 * rebinds the shape, calls the base undo, then runs commit and restores focus. The fields part,
 * shapeId, position, targetShape and slideShape come from ShapeCommandBase.
 */
package unnamed;

public class ShapeEditBase extends ShapeCommandBase {

	/**
	 * The shape's spPr element, set by findShapeInTree and again by each subclass's execute.
	 */
	protected ElementNode spNode;

	public ShapeEditBase(BaseController context, ElementNode shape) {
		super(context, shape);
	}

	// Walks the slide's shape tree and rebinds the shape carrying the stored id
	private void findShapeInTree() {
		// Only sp elements are matched here; a p:pic child is skipped even if it carries the
		// stored id.
		Node2 root = this.part.getSource().getRoot();
		Node2 spTree = root.getChild(OfficeXmlElement.P2006_SPTREE, 0);
		Node2 grpSpPr = spTree.getChild(OfficeXmlElement.P2006_GRPSPPR, 0);
		Node2 currNode = grpSpPr.getEndNode().getNext();
		EndNode endNode = spTree.getEndNode();

		while (currNode != null) {
			// The last child breaks out unchecked and is tested by the block after the loop.
			if (currNode.getEndNode().getNext() == endNode) {
				break;
			}
			if (currNode.getNodeType() == OfficeXmlElement.P2006_SP) {
				ElementNode nvSpPr = (ElementNode) currNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
				if (nvSpPr != null) {
					ElementNode cNvPr = (ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					int shapeID = (Integer) shapeIdProperty.getValue();
					if (this.shapeId == shapeID) {
						this.targetShape = (ElementNode) currNode;
						// Binds spPr as the edited range: slot is the shape, shape is spPr and
						// target is spPr's end node.
						this.spNode = (ElementNode) this.targetShape.getChild(OfficeXmlElement.P2006_SPPR, 0);
						this.setSlot(this.targetShape);
						this.setShape(this.spNode);
						this.setTarget(this.spNode.getEndNode());
						this.slideShape = (SlideElement) root;
						return;
					}
				}
			}
			currNode = currNode.getEndNode().getNext();
		}
		// No match leaves every binding unchanged.
		if (currNode.getNodeType() == OfficeXmlElement.P2006_SP) {
			ElementNode nvSpPr = (ElementNode) currNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
			if (nvSpPr != null) {
				ElementNode cNvPr = (ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				int shapeID = (Integer) shapeIdProperty.getValue();
				if (this.shapeId == shapeID) {
					this.targetShape = (ElementNode) currNode;
					this.spNode = (ElementNode) this.targetShape.getChild(OfficeXmlElement.P2006_SPPR, 0);
					this.setSlot(this.targetShape);
					this.setShape(this.spNode);
					this.setTarget(this.spNode.getEndNode());
					this.slideShape = (SlideElement) root;
				}
			}
		}
	}

	/**
	 * Moves focus to the frame at this.position among the focused frame's siblings when the
	 * focused frame belongs to a different part.
	 */
	private void restoreCachedShape() {
		SlideShapeNode shapeNode = (SlideShapeNode) getContext().getApp().getFocusShape();
		if (shapeNode.getShapeRef() != this.part) {
			Frame frame = this.context.getApp().getFocusShape();
			FrameGroup collection = frame.getParent().getChildren();
			Frame cachedNode = collection.get(this.position);
			getContext().getApp().setFocusShape(cachedNode);
			getContext().getApp().centerOnShape(cachedNode);
			getContext().getApp().updateShape(null);
		}
	}

	public final void prepare() {
		// Reloads a pooled part, rebinds and restores focus before anything below reads
		// targetShape.
		if (this.part != null && this.part.getLoadState() == LoadState.IN_POOL) {
			OfficeDocumentManager context = getContext().getApp().getPresentation();
			this.part = context.getDocument().loadPartIfSwapped(this.partId);
			findShapeInTree();
			restoreCachedShape();
		}
		// A targetShape with no repository is treated as detached from the document and found
		// again by id.
		if (this.targetShape.getRepository() == null) {
			findShapeInTree();
		}
		if (this.targetShape.getTreeCache() != null) {
			this.targetShape.getTreeCache().setDirty(true);
			this.targetShape.getTreeCache().markDescendants(true);
			this.targetShape.getTreeCache().markAncestors(true);
		}
		// Unlike the guarded block above, these steps run whether or not the shape has a cached
		// frame, so a frame must exist here.
		this.targetShape.getTreeCache().getChildren().clear();
		this.targetShape.getTreeCache().getParent().getChildren().remove(this.targetShape.getTreeCache());
		Node2 node = this.targetShape;
		while (node != this.targetShape.getEndNode()) {
			node.setTreeCache(null);
			node = node.getNext();
		}
		restoreCachedShape();
		// Adds the shape itself, not the slide, as the container; selectShape and setState then
		// read the tree cache the loop above cleared.
		this.getContext().getApp().getViewContext().addSlideContainer(targetShape);
		this.getContext().getApp().selectShape(this.targetShape.getTreeCache());
		this.getContext().setState(this.targetShape.getTreeCache());

		// Activates the controller itself; commit instead activates the app's active tool.
		getContext().setActive(true);
	}

	/**
	 * Called by subclasses after their model change, and again at the end of undo.
	 */
	public final void commit() {
		markModified();
		if (this.targetShape.getTreeCache() != null) {
			this.targetShape.getTreeCache().setDirty(true);
			this.targetShape.getTreeCache().markDescendants(true);
			this.targetShape.getTreeCache().markAncestors(true);
		}

		this.getContext().getApp().getViewContext().addSlideContainer(slideShape);
		this.getContext().getApp().selectShape(this.targetShape.getTreeCache());
		this.getContext().getApp().getActiveTool().setActive(true);
	}

	@Override
	public final void undo() {
		markModified();
		if (this.part != null && this.part.getLoadState() == LoadState.IN_POOL) {
			OfficeDocumentManager context = getContext().getApp().getPresentation();
			this.part = context.getDocument().loadPartIfSwapped(this.partId);
			findShapeInTree();
		}
		// Rebinds when the shape's repository or that repository's document is gone.
		if (this.targetShape.getNodeRepository() == null || this.targetShape.getNodeRepository().getDocument() == null) {
			findShapeInTree();
		}

		super.undo();
		// If the view's first style is not this slide, only the context state moves to the slide
		// frame; otherwise the slide is re-added and selected, and a text selection tool becomes
		// the command's context.
		if (((EditorView) getContext().getApp()).getFirstStyle() != this.slideShape) {
			getContext().setState(this.slideShape.getTreeCache());
		} else {
			this.getContext().getApp().getViewContext().addSlideContainer(slideShape);
			this.getContext().getApp().selectShape(this.slideShape.getTreeCache());
			if (this.getContext().getApp().getActiveTool() instanceof TextSelectionTool) {
				this.context = this.getContext().getApp().getActiveTool();
			}
		}
		// commit repeats the invalidation and selection for the restored shape before focus is
		// restored.
		commit();
		restoreCachedShape();
	}
}
