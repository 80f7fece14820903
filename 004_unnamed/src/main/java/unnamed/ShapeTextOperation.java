/*
 * Base for undoable edits to a contiguous range of paragraphs in one slide shape. The constructor
 * records the enclosing sp element, its part, its cNvPr id, and the indexes of the first and last
 * paragraph. It uses these, not the held nodes, to find the shape again after the part has been
 * swapped into the pool. beginExecute and undo reload a pooled part, find the shape by id, refocus
 * its slide and rebuild the paragraph list from the indexes. endExecute marks the shape dirty and
 * refreshes the slide. Subclasses call beginExecute, change the paragraphs, then call endExecute;
 * their undo calls super.undo first.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ShapeTextOperation extends EditCommand {
	/**
	 * Positions of the first and last held paragraph within the shape, used to rebuild the list
	 * once the nodes are replaced; -1 until the constructor sets them.
	 */
	protected int firstParaIndex;
	protected int lastParaIndex;
	PackagePart part;
	/**
	 * cNvPr id that locateShape matches against; it stays -1 when the shape has no nvSpPr.
	 */
	int shapeId;
	protected ElementNode shapeNode;
	/**
	 * Content type of the shape's document, used as the key for reloading the part and for finding
	 * its position among embedded entries.
	 */
	protected String partName;
	protected ArrayList<ParagraphElement> paragraphs;

	public ShapeTextOperation(BaseController controller, ArrayList<ParagraphElement> paragraphs) {
		super(controller);
		this.firstParaIndex = -1;
		this.lastParaIndex = -1;
		this.part = null;
		this.shapeId = -1;
		this.shapeNode = null;
		this.partName = "";
		this.paragraphs = paragraphs;
		// The sp element before the first paragraph is taken as the shape that holds the whole
		// range.
		this.shapeNode = (ElementNode) ((ParagraphElement) this.paragraphs.get(0)).findPrevious(OfficeXmlElement.P2006_SP);
		this.part = this.shapeNode.getNodeRepository().getDocument();
		this.part.setLoaded(true);
		this.partName = ((ParagraphElement) this.paragraphs.get(0)).findPrevious(OfficeXmlElement.P2006_SP).getNodeRepository().getDocument().getContentType();
		// Index of partName among the embedded entries; resyncPart uses it to choose which frame
		// to focus.
		this.position = getContext().getApp().getPresentation().getDocument().getEmbeddedInfo().indexOfName(this.partName);

		if (this.shapeNode != null) {
			ElementNode shapeProps = (ElementNode) this.shapeNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);

			if (shapeProps != null) {
				ElementNode shapeId = (ElementNode) shapeProps.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				Property id = shapeId.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				this.shapeId = (Integer) id.getValue();
			}

			Node2 txBody = this.shapeNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
			setShape(txBody);
			// The command's target is the end node of the txBody.
			setTarget(txBody.getEndNode());
		}

		SlideShapeModel shape = new SlideShapeModel(this.shapeNode);
		this.firstParaIndex = shape.indexOfParagraph((ParagraphElement) this.paragraphs.get(0));
		this.lastParaIndex = shape.indexOfParagraph((ParagraphElement) this.paragraphs.get(this.paragraphs.size() - 1));
	}

	// finds the shape again in the shape tree by its cNvPr id
	private void locateShape() {
		Node2 shapeTree = this.part.getSource().getRoot().getChild(OfficeXmlElement.P2006_SPTREE, 0);
		// Scanning starts after the grpSpPr element and jumps from element to element through each
		// element's end node.
		Node2 currentNode = shapeTree.getChild(OfficeXmlElement.P2006_GRPSPPR, 0);
		currentNode = currentNode.getEndNode().getNext();
		EndNode endMarker = shapeTree.getEndNode();

		// Stops when an element's end is followed directly by the tree's end, so the last element
		// is left for the check after the loop.
		while (currentNode != null && currentNode.getEndNode().getNext() != endMarker) {
			if (currentNode.getNodeType() == OfficeXmlElement.P2006_SP) {
				ElementNode shapeProps = (ElementNode) currentNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);

				if (shapeProps != null) {
					ElementNode cnvPr = (ElementNode) shapeProps.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					Property id = cnvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);

					// On a match, the node, shape, target and slot are reset, and the paragraph
					// list is rebuilt from the saved indexes.
					if (this.shapeId == (Integer) id.getValue()) {
						this.shapeNode = (ElementNode) currentNode;
						Node2 txBody = currentNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
						setShape(txBody);
						setTarget(txBody.getEndNode());
						setSlot(this.shapeNode);
						SlideShapeModel shape = new SlideShapeModel(this.shapeNode);
						this.paragraphs = shape.getParagraphRange(this.firstParaIndex, this.lastParaIndex);

						return;
					}
				}
			}

			currentNode = currentNode.getEndNode().getNext();
		}

		// Same match applied to the last element, where the loop stopped.
		if (currentNode.getNodeType() == OfficeXmlElement.P2006_SP) {
			ElementNode shapeProps = (ElementNode) currentNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);

			if (shapeProps != null) {
				ElementNode cnvPr = (ElementNode) shapeProps.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				Property id = cnvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);

				if (this.shapeId == (Integer) id.getValue()) {
					this.shapeNode = (ElementNode) currentNode;
					Node2 txBody = currentNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
					setShape(txBody);
					setTarget(txBody.getEndNode());
					setSlot(this.shapeNode);
					SlideShapeModel shape = new SlideShapeModel(this.shapeNode);
					this.paragraphs = shape.getParagraphRange(this.firstParaIndex, this.lastParaIndex);
				}
			}
		}
	}

	/**
	 * When the focused frame belongs to another part, focuses and centres the frame at the stored
	 * position among the focused frame's siblings, then clears the selection.
	 */
	private void resyncPart() {
		if (((SlideShapeNode) getContext().getApp().getFocusShape()).getShapeRef() != this.part) {
			Frame f = context.getApp().getFocusShape().getParent().getChildren().get(this.position);
			getContext().getApp().setFocusShape(f);
			getContext().getApp().centerOnShape(f);
			getContext().getApp().selectShape(null);
		}
	}

	public final void beginExecute() {
		SlideShapeModel shapeWrapper;

		// the part was unloaded into the pool, so look it up again
		if (this.part != null && this.part.getLoadState() == LoadState.IN_POOL) {
			this.part = getContext().getApp().getPresentation().getDocument().loadPartIfSwapped(this.partName);
			locateShape();
			markModified();
			resyncPart();
			// The context state is moved to the shape's tree cache only if it points elsewhere.
			ElementNode partElement = (ElementNode) getContext().getState().getPartRef();

			if (this.shapeNode != partElement) {
				getContext().setState(this.shapeNode.getTreeCache());
			}
		}

		shapeWrapper = new SlideShapeModel(this.shapeNode);
		// The held nodes may be stale, so the list is rebuilt from the indexes. On the first call,
		// clear also empties the list the caller passed to the constructor, since it is the same
		// object.
		this.paragraphs.clear();
		this.paragraphs = shapeWrapper.getParagraphRange(this.firstParaIndex, this.lastParaIndex);
		getContext().getApp().selectShape(this.shapeNode.getTreeCache());

		// Checked again because the focus may still point at another part after the reload branch.
		if (((SlideShapeNode) getContext().getApp().getFocusShape()).getShapeRef() != this.part) {
			resyncPart();
		}
	}

	/**
	 * Marks the command modified and flags the shape's tree cache, its descendants and ancestors
	 * dirty, then refreshes the slide context and reactivates the active tool.
	 */
	public final void endExecute() {
		markModified();
		this.shapeNode.getTreeCache().setDirtyAll(true);
		this.shapeNode.getTreeCache().markDescendants(true);
		this.shapeNode.getTreeCache().markAncestors(true);
		getContext().getApp().updateSlideContext(this.shapeNode);
		getContext().getApp().getActiveTool().setActive(true);
	}

	/**
	 * Restores the shape context that subclasses need before they write their saved values. It
	 * reloads a pooled part, finds the shape again if its repository or document is gone,
	 * refocuses the slide and rebuilds the paragraph list. Subclasses finish with endExecute.
	 */
	@Override
	public void undo() {
		OfficeDocumentManager presentation = getContext().getApp().getPresentation();

		if (this.part != null && this.part.getLoadState() == LoadState.IN_POOL) {
			this.part = presentation.getDocument().loadPartIfSwapped(this.partName);
			locateShape();
		}

		if (this.shapeNode.getNodeRepository() == null || this.shapeNode.getNodeRepository().getDocument() == null) {
			locateShape();
		}

		resyncPart();
		getContext().getApp().updateSlideContext(this.shapeNode);
		ElementNode partElement = (ElementNode) getContext().getState().getPartRef();

		if (this.shapeNode != partElement) {
			getContext().setState(this.shapeNode.getTreeCache());
		}

		SlideShapeModel shapeWrapper = new SlideShapeModel(this.shapeNode);
		this.paragraphs.clear();
		this.paragraphs = shapeWrapper.getParagraphRange(this.firstParaIndex, this.lastParaIndex);
		getContext().getApp().selectShape(this.shapeNode.getTreeCache());
	}
}
