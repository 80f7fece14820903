/*
 * Records a shape's frame bounds when the command is built and, on apply, invalidates that shape's
 * cached layout frame and its slide's frame, then reselects the shape. Before the frames are
 * touched, prepare or undo reloads the slide part when it has been swapped out to the pool.
 * locateShape then finds the shape again by its stored id, and restorePlaceholder moves focus back
 * to the frame at the stored position. The part, partId, shapeId, position, targetShape and
 * slideShape fields come from ShapeCommandBase and are shared by all these steps.
 */
package unnamed;

public class ShapeBoundsEdit extends ShapeCommandBase {

	/**
	 * Frame offset and size captured in the constructor, each cast to int, so a fractional value
	 * such as 12.7 is truncated to 12.
	 */
	protected int left;
	protected int top;
	protected int width;
	protected int height;

	public ShapeBoundsEdit(BaseController context, ElementNode shape) {
		super(context, shape);
		// The base constructor must have bound targetShape to a shape that already has a cached
		// frame, because its bounds are read immediately.
		Frame frame = this.targetShape.getTreeCache();
		this.left = (int) frame.getOffsetX();
		this.top = (int) frame.getOffsetY();
		this.width = (int) frame.getWidth();
		this.height = (int) frame.getHeight();
	}

	// Walks the slide's shape tree and rebinds the shape or picture carrying the stored id
	private void locateShape() {
		// The search starts at the sibling after grpSpPr's end node and stops at the child whose
		// end node is followed directly by spTree's end node, which is the last child of the shape
		// tree.
		Node2 root = this.part.getSource().getRoot();
		Node2 spTree = root.getChild(OfficeXmlElement.P2006_SPTREE, 0);
		Node2 grpSpPr = spTree.getChild(OfficeXmlElement.P2006_GRPSPPR, 0);
		Node2 currNode = grpSpPr.getEndNode().getNext();
		EndNode endNode = spTree.getEndNode();

		while (currNode != null) {
			// The last child breaks out of the loop before its id is checked; the blocks after the
			// loop run that same check on it.
			if (currNode.getEndNode().getNext() == endNode) {
				break;
			}
			// Shapes keep their id under nvSpPr/cNvPr; an sp without nvSpPr is passed over.
			if (currNode.getNodeType() == OfficeXmlElement.P2006_SP) {
				ElementNode nvSpPr = (ElementNode) currNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
				if (nvSpPr != null) {
					ElementNode cNvPr = (ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					int shapeID = (Integer) shapeIdProperty.getValue();
					if (this.shapeId == shapeID) {
						// A match rebinds both the shape and the slide root, which may be new node
						// objects after the part was reloaded.
						this.targetShape = (ElementNode) currNode;
						this.slideShape = (SlideElement) root;
						return;
					}
				}
			}
			// Pictures carry the same id under nvPicPr instead of nvSpPr, so both kinds can be
			// found.
			if (currNode.getNodeType() == OfficeXmlElement.P2006_PIC) {
				ElementNode nvPicPr = (ElementNode) currNode.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
				if (nvPicPr != null) {
					ElementNode cNvPr = (ElementNode) nvPicPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					int shapeID = (Integer) shapeIdProperty.getValue();
					if (this.shapeId == shapeID) {
						this.targetShape = (ElementNode) currNode;
						this.slideShape = (SlideElement) root;
						return;
					}
				}
			}
			// Moves to the next sibling by jumping past the current node's end node, skipping its
			// subtree.
			currNode = currNode.getEndNode().getNext();
		}
		// Checks the last child; if nothing matches, targetShape and slideShape keep their
		// previous values.
		if (currNode.getNodeType() == OfficeXmlElement.P2006_SP) {
			ElementNode nvSpPr = (ElementNode) currNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
			if (nvSpPr != null) {
				ElementNode cNvPr = (ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				int shapeID = (Integer) shapeIdProperty.getValue();
				if (this.shapeId == shapeID) {
					this.targetShape = (ElementNode) currNode;
					this.slideShape = (SlideElement) root;
					return;
				}
			}
		}
		if (currNode.getNodeType() == OfficeXmlElement.P2006_PIC) {
			ElementNode nvPicPr = (ElementNode) currNode.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
			if (nvPicPr != null) {
				ElementNode cNvPr = (ElementNode) nvPicPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				int shapeID = (Integer) shapeIdProperty.getValue();
				if (this.shapeId == shapeID) {
					this.targetShape = (ElementNode) currNode;
					this.slideShape = (SlideElement) root;
				}
			}
		}
	}

	/**
	 * When the focused frame refers to a part other than this.part, focus moves to the frame at
	 * this.position among the focused frame's siblings, which is then centered and refreshed;
	 * otherwise nothing changes.
	 */
	private void restorePlaceholder() {
		SlideShapeNode shapeNode = (SlideShapeNode) getContext().getApp().getFocusShape();
		if (shapeNode.getShapeRef() != this.part) {
			Frame frame = this.context.getApp().getFocusShape();
			FrameGroup collection = frame.getParent().getChildren();
			// position must be a valid index into that sibling list.
			Frame cachedNode = collection.get(this.position);
			getContext().getApp().setFocusShape(cachedNode);
			getContext().getApp().centerOnShape(cachedNode);
			getContext().getApp().updateShape(null);
		}
	}

	public final void prepare() {
		// A pooled part is reloaded by partId before searching, because locateShape reads
		// this.part's source tree.
		if (this.part != null && this.part.getLoadState() == LoadState.IN_POOL) {
			OfficeDocumentManager context = getContext().getApp().getPresentation();
			this.part = context.getDocument().loadPartIfSwapped(this.partId);
			locateShape();
		}
		// locateShape runs whether or not the part was reloaded, so a reloaded part is searched
		// twice.
		locateShape();
		restorePlaceholder();
	}

	public final void apply() {
		markModified();
		// Only a shape with a cached frame is invalidated and detached; without one, the loop that
		// clears tree caches is skipped as well.
		if (this.targetShape.getTreeCache() != null) {
			this.targetShape.getTreeCache().setDirty(true);
			this.targetShape.getTreeCache().markDescendants(true);
			// The shape's cached frame loses its children and leaves its parent's list (the layout makes it again in place).
			// The loop below then clears the tree cache of the shape and of every node up to, but
			// not including, its end node.
			this.targetShape.getTreeCache().getChildren().clear();
			this.targetShape.getTreeCache().getParent().getChildren().remove(this.targetShape.getTreeCache());
			Node2 node = this.targetShape;
			while (node != this.targetShape.getEndNode()) {
				node.setTreeCache(null);
				node = node.getNext();
			}
		}
		// The slide root's frame is marked dirty along with its descendants and ancestors.
		if (this.slideShape.getTreeCache() != null) {
			this.slideShape.getTreeCache().markDescendants(true);
			this.slideShape.getTreeCache().setDirty(true);
			this.slideShape.getTreeCache().markAncestors(true);
		}
		restorePlaceholder();

		// selectShape and setState below read the target's tree cache after addSlideContainer,
		// since the loop above set it to null.
		this.getContext().getApp().getViewContext().addSlideContainer(slideShape);
		this.getContext().getApp().selectShape(this.targetShape.getTreeCache());
		this.getContext().getApp().getActiveTool().setActive(true);
		this.getContext().setState(targetShape.getTreeCache());
	}

	@Override
	public void undo() {
		// Undo reloads a pooled part and points the context at the slide's frame, then rebinds the
		// shape and restores focus as prepare does, without touching the frame caches.
		if (this.part != null && this.part.getLoadState() == LoadState.IN_POOL) {
			OfficeDocumentManager context = getContext().getApp().getPresentation();
			this.part = context.getDocument().loadPartIfSwapped(this.partId);
			this.getContext().setState(this.slideShape.getTreeCache());
		}
		locateShape();
		restorePlaceholder();
	}
}
