package unnamed;

/**
 * Restacks a shape. Execute records the next sibling's id, the slide and a copy of the node, and
 * undo moves the node back using them. Ids are kept alongside references because a reload from the
 * pool replaces every node.
 */
public final class ShapeRestackCommand extends ShapeCommandBase
{

	/** Class Members */

	private int matchedShapeId = -1;

	/** Constructor */

	public ShapeRestackCommand(BaseController context, ElementNode shape) {
		super(context, shape);
	}

	/** Private Methods */

	private void relinkTree()
	{
		// Restore the manual relinking
		// .. get the slide content of the part
		Node2 slot = (Node2)this.part.getSource().getRoot();
		// .. navigate to the shape tree of the slide
		Node2 shapeTree = slot.getChild(OfficeXmlElement.P2006_SPTREE, 0);
		// .. let's get the first shape of the tree
		Node2 shape = shapeTree.getChild(OfficeXmlElement.P2006_GRPSPPR, 0).getEndNode().getNext();
		// .. let's get the end of the shape tree
		EndNode endNode = shapeTree.getEndNode();

		// .. set the slide
		this.setSlot((ElementNode)slot);
		// relinkTree runs after a reload or when the tree is detached. It walks the spTree of the
		// current part, starting after the end of grpSpPr, and rebinds targetShape and the stored
		// sibling by matching cNvPr ids against shapeId and matchedShapeId.
		this.slideShape = (SlideElement)slot;
		// With no next sibling, the stored shape is cleared before the search.
		if (matchedShapeId == -1) {
			this.setShape(null);
		}
		// .. search for the shape
		while (shape != null)
		{
			// The loop stops on the last shape, whose end is followed directly by the end of the
			// tree, without checking it.
			if ((shape == null) || (shape.getEndNode().getNext() == endNode))
				break;

			if (shape.getNodeType() == OfficeXmlElement.P2006_SP)
			{
				// .. get the non visual shape props
				Node2 n = shape.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
				if (n != null)
				{
					// .. get the non visual common shape props
					n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					// .. get the shape identifier
					Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					// Both ids are tested on each shape, since target and sibling can be found in
					// either order.
					if (this.shapeId == (Integer)idProp.getValue())
					{
						// .. set the slide shape
						this.targetShape = (ElementNode)shape;
						// .. set the slide
						this.setSlot((ElementNode)slot);
						this.slideShape = (SlideElement)slot;
						this.setTarget(this.targetShape.getEndNode());
					}
					if (matchedShapeId == (Integer)idProp.getValue())
					{
						// .. set the slide
						this.setSlot((ElementNode)slot);
						this.slideShape = (SlideElement)slot;
						// .. set the matched shape
						this.setShape((ElementNode)shape);
					}
				}
			}
			if (shape.getNodeType() == OfficeXmlElement.P2006_PIC)
			{
				// .. get the non visual shape props
				Node2 n = shape.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
				if (n != null)
				{
					// .. get the non visual common shape props
					n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					// .. get the shape identifier
					Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					if (this.shapeId == (Integer)idProp.getValue())
					{
						// .. set the slide shape
						this.targetShape = (ElementNode)shape;
						this.setTarget(this.targetShape.getEndNode());
						// .. set the slide
						this.setSlot((ElementNode)slot);
						this.slideShape = (SlideElement)slot;
					}
					if (matchedShapeId == (Integer)idProp.getValue())
					{
						this.setShape((ElementNode)shape);
						this.setSlot((ElementNode)slot);
						this.slideShape = (SlideElement)slot;
					}
				}
			}
			shape = (Node2)shape.getEndNode().getNext();
		}
		// The last shape, skipped by the loop, is checked here.
		if ((shape != null) && (shape.getNodeType() == OfficeXmlElement.P2006_SP))
		{
			// .. get the non visual shape props
			Node2 n = shape.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
			if (n != null)
			{
				// .. get the non visual common shape props
				n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				// .. get the shape identifier
				Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				if (this.shapeId == (Integer)idProp.getValue())
				{
					// .. set the slide shape
					this.targetShape = (ElementNode)shape;
					this.setTarget(this.targetShape.getEndNode());
					// .. set the slide
					this.setSlot((ElementNode)slot);
					this.slideShape = (SlideElement)slot;
				}
				if (matchedShapeId == (Integer)idProp.getValue())
				{
					// .. set the matched shape
					this.setShape((ElementNode)shape);
					this.setSlot((ElementNode)slot);
					this.slideShape = (SlideElement)slot;
				}
			}
		}
		if ((shape != null) && (shape.getNodeType() == OfficeXmlElement.P2006_PIC))
		{
			// .. get the non visual shape props
			Node2 n = shape.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
			if (n != null)
			{
				// .. get the non visual common shape props
				n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				// .. get the shape identifier
				Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				if (this.shapeId == (Integer)idProp.getValue())
				{
					// .. set the slide shape
					this.targetShape = (ElementNode)shape;
					this.setTarget(this.targetShape.getEndNode());
					// .. set the slide
					this.setSlot((ElementNode)slot);
					this.slideShape = (SlideElement)slot;
				}
				if (matchedShapeId == (Integer)idProp.getValue())
				{
					// .. set the matched shape
					this.setShape((ElementNode)shape);
					this.setSlot((ElementNode)slot);
					this.slideShape = (SlideElement)slot;
				}
			}
		}
	}

	/**
	 * If the focused slide is not this command's part, focus, center and refresh the sibling at
	 * position.
	 */
	private void restoreSlide() {
		SlideShapeNode sn = (SlideShapeNode)this.getContext().getApp().getFocusShape();
		if (sn.getShapeRef() != this.part) {
			Frame shape = (Frame)((Frame)this.context.getApp().getFocusShape().getParent()).getChildren().get(this.position);
			this.getContext().getApp().setFocusShape(shape);
			this.getContext().getApp().centerOnShape(shape);
			this.getContext().getApp().updateShape(null);
		}
	}

	/** Method Members */

	@Override
	public final void execute()
	{
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		// beginLoad runs before any reload; endLoad uses this.part, which may by then be the
		// reloaded part.
		cx.getDocument().getMemoryMonitor().lockPart(this.part);
		// If the part for this shape is swapped, load it from the pool
		if ((this.part != null) && (this.part.getLoadState() == LoadState.IN_POOL))
		{
			// Get shape part from swap pool
			cx = this.getContext().getApp().getPresentation();
			// The reloaded part has new nodes, so the held references must be relinked.
			this.part = cx.getDocument().loadPartIfSwapped(this.partId);

			// Manually relink the tree
			this.relinkTree();
		}

		// If the repository is null, the tree is detached; just relink the old tree
		if ((this.targetShape.getNodeRepository() == null) || (this.targetShape.getNodeRepository().getDocument() == null)) { this.relinkTree(); }

		// Clears the cached children and takes the cache out of its parent. It then drops the cache
		// pointer of every node from targetShape up to, but not including, its end node.
		if (this.targetShape.getTreeCache() != null)
		{
			// Dispose existing children
			this.targetShape.getTreeCache().getChildren().clear();
			this.targetShape.getTreeCache().getParent().getChildren().remove(this.targetShape.getTreeCache());
			// Reset the tree cache
			for (Node2 n = (Node2)this.targetShape; n != this.targetShape.getEndNode(); n = n.getNext()) { n.setTreeCache(null); }
		}

		// Store the shape identifier to find the same shape again later
		if (this.targetShape.getNodeType() == OfficeXmlElement.P2006_SP)
		{
			// .. get the non visual shape props
			Node2 n = this.targetShape.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
			// Re-read on each execute, because relinking may have replaced targetShape.
			if (n != null)
			{
				// .. get the non visual common shape props
				n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				// .. get the shape identifier
				Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				this.shapeId = (Integer)idProp.getValue();
			}
		}
		if (this.targetShape.getNodeType() == OfficeXmlElement.P2006_PIC)
		{
			// .. get the non visual shape props
			Node2 n = this.targetShape.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
			if (n != null)
			{
				// .. get the non visual common shape props
				n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				// .. get the shape identifier
				Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				this.shapeId = (Integer)idProp.getValue();
			}
		}

		// Find the shape's next sibling to be kept for undo/redo
		SlideShapeModel shape = new SlideShapeModel(this.targetShape);
		SlideShapeModel matched = shape.getNextShape();
		// With no next sibling, matchedShapeId is reset to -1 so relinkTree clears the stored
		// shape.
		if (matched == null)
		{
			this.matchedShapeId = -1;
		}
		else
		{
			// .. get the shape element
			ElementNode shapeNode = matched.getShape();
			// .. store the shape identifier
			if (shapeNode.getNodeType() == OfficeXmlElement.P2006_SP)
			{
				// .. get the non visual shape props
				Node2 n = shapeNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
				if (n != null)
				{
					// .. get the non visual common shape props
					n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					// .. get the shape identifier
					Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					this.matchedShapeId = (Integer)idProp.getValue();
				}
			}
			if (shapeNode.getNodeType() == OfficeXmlElement.P2006_PIC)
			{
				// .. get the non visual shape props
				Node2 n = shapeNode.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
				if (n != null)
				{
					// .. get the non visual common shape props
					n = n.getChild(OfficeXmlElement.P2006_CNVPR, 0);
					// .. get the shape identifier
					Property idProp = ((ElementNode)n).getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
					this.matchedShapeId = (Integer)idProp.getValue();
				}
			}
		}

		// .. store the slide
		this.setSlot(shape.getParentSlide().getElement());
		// .. store the shape
		this.setShape(matched == null ? null: matched.getShape());
		// .. keep the old substance
		this.setTextBody(shape.copyNode());

		// Move the selected node
		this.getContext().setActive(true);
		// The slide cache is marked loaded with all descendants before it is selected.
		if (this.slideShape.getTreeCache() != null)
		{
			this.slideShape.getTreeCache().setDirty(true);
			this.slideShape.getTreeCache().markDescendants(true);
		}
		// .. activate the view context
		this.getContext().getApp().getViewContext().addSlideContainer(this.slideShape);
		// .. activate the tool
		this.getContext().getApp().getActiveTool().setActive(true);
		// .. update the tree
		this.getContext().getApp().selectShape(this.slideShape.getTreeCache());
		// Runs after selection, so a different slide is focused only once the tree is updated.
		this.restoreSlide();
		cx.getDocument().getMemoryMonitor().unlockPart(this.part);
	}

	@Override
	public final void undo()
	{
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		// Same reload and relink steps as execute, so moveNodeTo works on the current tree.
		cx.getDocument().getMemoryMonitor().lockPart(this.part);
		// If the part for this shape is swapped,
		// reload part from swap pool
		if ((this.part != null) && (this.part.getLoadState() == LoadState.IN_POOL))
		{
			// Get shape part from swap pool
			cx = this.getContext().getApp().getPresentation();
			this.part = cx.getDocument().loadPartIfSwapped(this.partId);

			// Manually relink the tree
			this.relinkTree();
		}

		// If the repository is null, the tree is detached; just relink the old tree
		if ((this.targetShape.getNodeRepository() == null) || (this.targetShape.getNodeRepository().getDocument() == null)) { this.relinkTree(); }

		// Restore the old element content
		SlideShapeModel.moveNodeTo(this.getSlot(), (ElementNode)this.getShape(), (ElementNode)this.getTextBody().getRoot());

		// Move the selected node
		if (this.targetShape.getTreeCache() != null) { this.targetShape.getTreeCache().getChildren().clear(); }
		// The shape's cache is dropped so the view builds it again.
		this.targetShape.setTreeCache(null);
		if (this.slideShape.getTreeCache() != null)
		{
			this.slideShape.getTreeCache().setDirty(true);
			this.slideShape.getTreeCache().markDescendants(true);
		}
		// .. activate the view context
		this.getContext().getApp().getViewContext().addSlideContainer(this.slideShape);
		// .. update first node to be selected
		this.getContext().getApp().selectShape(this.slideShape.getTreeCache());
		// .. activate the tool
		this.getContext().getApp().getActiveTool().setActive(true);
		this.restoreSlide();
		cx.getDocument().getMemoryMonitor().unlockPart(this.part);
	}

}
