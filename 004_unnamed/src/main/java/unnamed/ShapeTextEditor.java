/*
 * Base for text edits inside a shape. The constructor records the slide part, its target name, the
 * shape's cNvPr id, the slide position and the selection as two character offsets, and binds
 * txBody as the edited range. prepare and undo reload the part if it was swapped to the pool, find
 * the shape again by id when its node is detached, restore focus to the slide and rebuild the
 * caret or selection from the stored offsets. bindShape records the current selection and walks
 * its runs, calling the onSplit hook that subclasses can override.
 */
package unnamed;

public class ShapeTextEditor extends EditCommand {

	/**
	 * Character offsets of the selection within the shape's text; -1 means no selection was
	 * recorded, and equal values mean a caret.
	 */
	protected int startIndex = -1;
	protected int endIndex = -1;
	/**
	 * Target name of the slide part, used to reload it by name after it has been pooled.
	 */
	String targetName = "";
	PackagePart targetObject = null;
	/**
	 * cNvPr id of the shape, the key findShapeInTree matches on; it stays -1 when the shape has no
	 * nvSpPr.
	 */
	int shapeId = -1;
	ElementNode shapeNode = null;

	public ShapeTextEditor(BaseController context) {
		super(context);
		// The controller's state must refer to a ShapeElement2; that element's repository document
		// becomes the target part and is flagged as loaded.
		ShapeElement2 shape = (ShapeElement2) context.getState().getPartRef();
		targetObject = shape.getNodeRepository().getDocument();
		targetObject.setLoaded(true);
		targetName = this.targetObject.getTarget();

		if (shape != null) {
			this.shapeNode = shape;
			ElementNode nvSpPr = (ElementNode) this.shapeNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
			if (nvSpPr != null) {
				ElementNode cNvPr = (ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				this.shapeId = (Integer) shapeIdProperty.getValue();
			}
			shape.getNodeRepository().getDocument().setLoaded(true);
			String contentType = shape.getNodeRepository().getDocument().getContentType();
			OfficeDocumentManager ctx = this.getContext().getApp().getPresentation();
			// position holds the part's index among the slides, found by its content type as in
			// ShapeCommandBase; restoreCachedShape looks the frame up by it.
			this.position = ctx.getDocument().getEmbeddedInfo().indexOfName(contentType);

			// The context must be a TextSelectionTool, or this cast fails.
			TextSelectionTool selection = (TextSelectionTool) context;
			TextRange range = selection.getTextSelection();
			if (range != null) {
				TextPosition start = range.getStart();
				TextPosition end = range.getEnd();
				SlideShapeModel shapeObj = new SlideShapeModel(shape);
				// Binds txBody as the edited range with the shape as slot, and records the range
				// from txBody to its end node before any change.
				Node2 shape2 = shape.getChild(OfficeXmlElement.P2006_TXBODY);
				setShape(shape2);
				setTarget(shape2.getEndNode());
				NodeTree callback = RangeBuilder.copyRange(shape2, shape2.getEndNode());
				setTextBody(callback);
				this.setSlot(shape);
				// Offsets, not positions, are stored, so getPositionAt can resolve them later
				// against whatever nodes the shape then holds.
				this.startIndex = shapeObj.getTextOffset(start);
				this.endIndex = shapeObj.getTextOffset(end);
			}
		}
	}

	private void restoreCachedShape() {
		SlideShapeNode shapeNode = (SlideShapeNode) getContext().getApp().getFocusShape();
		if (shapeNode.getShapeRef() != this.targetObject) {
			Frame frame = this.context.getApp().getFocusShape();
			FrameGroup collection = frame.getParent().getChildren();
			Frame cachedNode = collection.get(this.position);
			getContext().getApp().setFocusShape(cachedNode);
			getContext().getApp().centerOnShape(cachedNode);
			getContext().getApp().updateShape(null);
		}
	}

	/**
	 * Rebuilds the selection from the stored offsets: equal offsets other than -1 give a caret
	 * (3,3 puts it at 3), different offsets give a range (2,7 selects 2 to 7), and -1,-1 leaves
	 * the selection alone.
	 */
	private void applyTextRange(SlideShapeModel shape) {
		TextRange range = null;
		if (startIndex == endIndex && startIndex != -1) {
			range = new TextRange(shape.getPositionAt(this.startIndex));
		} else if (startIndex != endIndex) {
			range = new TextRange(shape.getPositionAt(this.startIndex), shape.getPositionAt(this.endIndex));
		}
		if (range != null) {
			// Requires the context to be a TextSelectionTool; the new range replaces its current
			// selection.
			TextSelectionTool selection = (TextSelectionTool) getContext();
			selection.replaceTextSelection(range);
		}
	}

	public final void prepare() {
		// Pooled part: reload by name, rebind by id, mark modified and restore focus before
		// comparing the state's shape with shapeNode.
		if (this.targetObject != null && this.targetObject.getLoadState() == LoadState.IN_POOL) {
			OfficeDocumentManager context = getContext().getApp().getPresentation();
			this.targetObject = context.getDocument().loadPartIfSwapped(this.targetName);
			findShapeInTree();
			markModified();
			restoreCachedShape();
			ElementNode shape = (ElementNode) getContext().getState().getPartRef();
			// When the controller's state points at another shape, it is moved to this shape's
			// frame and the stored selection is reapplied.
			if (this.shapeNode != shape) {
				getContext().setState(this.shapeNode.getTreeCache());
				SlideShapeModel ShapeObj = new SlideShapeModel(this.shapeNode);
				applyTextRange(ShapeObj);
			}
		}else {
			ElementNode shape = (ElementNode) getContext().getState().getPartRef();
			// Not pooled: rebinding happens only when shapeNode has lost its repository or
			// document.
			if(shapeNode.getRepository() == null || shapeNode.getRepository().getDocument() == null) {
				findShapeInTree();
			}
			if (this.shapeNode != shape) {
				if(this.shapeNode.getRepository() == null || this.shapeNode.getRepository().getDocument() == null) {
					findShapeInTree();
				}
				getContext().setState(this.shapeNode.getTreeCache());
				SlideShapeModel ShapeObj = new SlideShapeModel(this.shapeNode);
				applyTextRange(ShapeObj);
			}
		}
		TextSelectionTool selection = (TextSelectionTool) getContext();
		TextRange range = selection.getTextSelection();
		// With no selection left on the tool, the stored offsets are applied.
		if (range == null) {
			SlideShapeModel ShapeObj = new SlideShapeModel(this.shapeNode);
			applyTextRange(ShapeObj);
		}
		// Every edit other than a TypedTextEdit reapplies the stored selection here, so for those
		// the range may be set more than once in this method.
		if (!(this instanceof TypedTextEdit)) {
			SlideShapeModel shapeObj = new SlideShapeModel(this.shapeNode);
			applyTextRange(shapeObj);
		}
		getContext().getApp().selectShape(this.shapeNode.getTreeCache());

		BaseController controller = getContext().getApp().getActiveTool();
		// If another tool has become active, the command adopts it as its context and reapplies
		// the selection to it.
		if (this.context != controller) {
			this.context = controller;
			SlideShapeModel shapeObj = new SlideShapeModel(this.shapeNode);
			applyTextRange(shapeObj);
		}
		restoreCachedShape();
	}

	// Walks the slide's shape tree and rebinds the text body of the shape carrying the stored id
	public final void findShapeInTree() {
		// Walks from the sibling after grpSpPr to the last child of spTree, which is checked after
		// the loop; only sp elements can match.
		Node2 root = this.targetObject.getSource().getRoot();
		Node2 spTree = root.getChild(OfficeXmlElement.P2006_SPTREE, 0);

		Node2 grpSpPr = spTree.getChild(OfficeXmlElement.P2006_GRPSPPR, 0);
		Node2 currNode = grpSpPr.getEndNode().getNext();
		EndNode endNode = spTree.getEndNode();

		while (currNode != null) {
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
						// A match binds shapeNode, its txBody as shape, txBody's end node as
						// target and the shape as slot; no match leaves these unchanged.
						this.shapeNode = (ElementNode) currNode;
						Node2 shape = currNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
						setShape(shape);
						setTarget(shape.getEndNode());
						setSlot(shapeNode);
						return;
					}
				}
			}
			currNode = currNode.getEndNode().getNext();
		}
		if (currNode.getNodeType() == OfficeXmlElement.P2006_SP) {
			ElementNode nvSpPr = (ElementNode) currNode.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
			if (nvSpPr != null) {
				ElementNode cNvPr = (ElementNode) nvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
				Property shapeIdProperty = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
				int shapeID = (Integer) shapeIdProperty.getValue();
				if (this.shapeId == shapeID) {
					this.shapeNode = (ElementNode) currNode;
					Node2 shape = currNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
					setShape(shape);
					setTarget(shape.getEndNode());
					setSlot(shapeNode);
				}
			}
		}
	}

	/**
	 * Records the selection's offsets in the state's shape and, for a real range, walks its runs
	 * calling onSplit, then sets the range back on the tool.
	 */
	public final void bindShape(TextSelectionTool selection) {
		TextRange range = null;
		TextRange target = selection.getTextSelection();
		if (target != null) {
			ElementNode shape = (ElementNode) selection.getState().getPartRef();
			SlideShapeModel pptShape = new SlideShapeModel(shape);
			this.startIndex = pptShape.getTextOffset(target.getStart());
			this.endIndex = pptShape.getTextOffset(target.getEnd());
			// A caret returns here once its offsets are stored, without walking runs or changing
			// the selection.
			if (!target.isRange()) {
				return;
			}
		}
		if (target != null) {
			TextPosition start = target.getStart();
			TextPosition end = target.getEnd();
			// Takes the node two levels above each end's node; isSame is true when both ends lie
			// under the same one.
			ElementNode shapeNode = start.getNode().getStartNode().getStartNode();
			ElementNode shapeEnd = end.getNode().getStartNode().getStartNode();
			int offset = end.getOffset();
			// isLast is true when the end sits at the last position or its node has a count of 0.
			boolean isLast = end.isLast() || end.getNode().getCount() == 0;
			boolean isSame = (shapeNode == shapeEnd);

			int safeOffset = 0;
			RunCursor cursor = null;
			// When the range does not begin at the first position, a RunCursor over shapeNode is
			// placed at the start offset and start moves to that cursor's first position.
			if (!start.isFirst()) {
				RunCursor tiny = new RunCursor(shapeNode);
				int length = tiny.getTextLength();
				cursor = tiny.fromOffset(start.getOffset());
				if (isSame) {
					// safeOffset counts the text before the cursor: with length 10 and 6
					// characters from the cursor on, safeOffset is 4.
					safeOffset = length - cursor.getTextLength();
				}
				start = cursor.positionAt(0);
			}
			if (target.isRange()) {
				if (isLast) {
					if (isSame && cursor != null) {
						int offSet = cursor.getTextLength();
						// End moves to the last character of the cursor's text, or to 0 when that
						// text is empty; 6 characters give offset 5.
						end.setPosition(cursor.getTextElement(), (offSet != 0) ? offSet - 1 : 0);
					}
				} else {
					if (isSame && cursor != null) {
						shapeEnd = cursor.getNode();
						// Shifts the end offset into the cursor's text: offset 7 with safeOffset 4
						// becomes 3.
						end.setPosition(cursor.getTextElement(), (offset - safeOffset));
					}

					// Places a cursor one character past the end, shifted by safeOffset (7 + 1 - 4
					// = 4).
					new RunCursor(shapeEnd).fromOffset(offset + 1 - safeOffset);
				}
				range = new TextRange(start, end);
			} else {
				if (!isLast) {
					ElementNode node = (cursor != null) ? cursor.getNode() : shapeEnd;
					new RunCursor(node).fromOffset(1);
					if (cursor != null) {
						end.setPosition(cursor.getTextElement(), 0);
					}
				}
				range = new TextRange(start);
			}
		}

		ShapeElement2 element = (ShapeElement2) selection.getState().getPartRef();

		// Walks the range in the shape and hands each run to onSplit; start and paragraph
		// callbacks do nothing. A null target leaves range null here.
		NodeWalker.walk(element, range, new NodeWalker.WalkListener() {
			@Override
			public final void onStart(SlideShapeModel source) {
			}

			@Override
			public final void onRun(RunCursor run) {
				onSplit(run);
			}

			@Override
			public final void onParagraph(ParagraphWrapper paragraph) {
			}
		});

		selection.setTextSelection(range);
	}

	/**
	 * Hook called for each run walked by bindShape; empty here, and subclasses can override it.
	 */
	public void onSplit(RunCursor run) {

	}

	@Override
	public void undo() {
		OfficeDocumentManager pptctx = this.getContext().getApp().getPresentation();
		// Pooled part: reload by name, rebind by id, mark modified, restore focus and point the
		// state at this shape's frame when it refers to another shape.
		if (this.targetObject != null && this.targetObject.getLoadState() == LoadState.IN_POOL) {
			this.targetObject = pptctx.getDocument().loadPartIfSwapped(this.targetName);
			findShapeInTree();
			markModified();
			restoreCachedShape();
			ElementNode shape = (ElementNode) getContext().getState().getPartRef();
			if (this.shapeNode != shape) {
				getContext().setState(this.shapeNode.getTreeCache());
			}
		}
		// Rebinds by id when shapeNode has lost its repository or document, so the base undo runs
		// on the current nodes.
		if (shapeNode.getNodeRepository() == null || shapeNode.getNodeRepository().getDocument() == null) {
			findShapeInTree();
		}
		super.undo();
		// After the base undo, the txBody frame loses its children and the shape's frame is marked
		// dirty with its descendants and ancestors, so the shape must have a frame whenever txBody
		// has one.
		if (this.getShape() != null) {
			BodyProperties bodyProps = (BodyProperties) this.getShape().getTreeCache();
			if (bodyProps != null) {
				bodyProps.getChildren().clear();
				shapeNode.getTreeCache().setDirty(true);
				shapeNode.getTreeCache().markDescendants(true);
				shapeNode.getTreeCache().markAncestors(true);
			}
		}
		// With a table controller active, or a different tool active, the shape is re-added as
		// container, selected, and the active tool becomes the context.
		if(getContext().getApp().getActiveTool() instanceof TableController
				|| getContext() != this.getContext().getApp().getActiveTool()) {
			this.getContext().getApp().getViewContext().addSlideContainer(this.shapeNode);
			this.getContext().getApp().selectShape(this.shapeNode.getTreeCache());
			BaseController controller = this.getContext().getApp().getActiveTool();
			if (this.context != controller) {
				this.context = controller;
			}
		}
		// A shape with a frame re-adds the whole slide as container; one without adds just the
		// shape.
		if(this.shapeNode.getTreeCache() != null) {
			SlideElement slide = (SlideElement) targetObject.getSource().getRoot();
			this.getContext().getApp().getViewContext().addSlideContainer(slide);
		}else {
			this.getContext().getApp().getViewContext().addSlideContainer(this.shapeNode);
		}
		// The active tool must be a TextSelectionTool; its state moves to this shape when it
		// refers to another node or another frame.
		TextSelectionTool selection = (TextSelectionTool) this.getContext().getApp().getActiveTool();
		ElementNode shape = (ElementNode) selection.getState().getPartRef();
		if(this.shapeNode != shape || shapeNode.getTreeCache() != shape.getTreeCache()) {
			shape = this.shapeNode;
			getContext().setState(this.shapeNode.getTreeCache());
		}
		restoreCachedShape();
		SlideShapeModel ShapeObj = new SlideShapeModel(shape);
		TextRange range = null;
		// With both positions found the result is a range; with only one found it is a caret
		// there; with neither, or with both offsets -1, range stays null.
		if (startIndex == endIndex && startIndex != -1) {
			range = new TextRange(ShapeObj.getPositionAt(this.startIndex));
		} else if (startIndex != endIndex) {
			TextPosition position1 =  ShapeObj.getPositionAt(this.startIndex);
			TextPosition position2 =  ShapeObj.getPositionAt(this.endIndex);
			if(position1 != null && position2 != null) {
				range = new TextRange(ShapeObj.getPositionAt(this.startIndex), ShapeObj.getPositionAt(this.endIndex));
			}else if(position1 != null && position2 == null){
				range = new TextRange(position1);
			}
			if(position1 == null && position2 != null){
				range = new TextRange(position2);
			}
		}
		// A TypedTextEdit restores its insert mode and replaces the selection; other edits set it,
		// a TextInsertAction first restoring its inserting flag.
		if (this instanceof TypedTextEdit) {
			selection.setInShapeMode(((TypedTextEdit)this).isInsertMode());
			selection.replaceTextSelection(range);
		} else {
			if(this instanceof TextInsertAction) {
				selection.setInShapeMode(((TextInsertAction)this).isInserting());
			}
			selection.setTextSelection(range);
		}
		// Depending on the command's type, one cached state on the tool is cleared or reset:
		// cursor, paragraph, bullet, indent level to 0, or numbering.
		if (this instanceof ApplyAttributeAction) {
			selection.setCursorState(null);
		}
		if (this instanceof ApplyPropertyAction) {
			selection.setParagraphState(null);
		}
		if (this instanceof StyleEditAction) {
			selection.setBulletState(null);
		}
		if (this instanceof LineWidthCommand) {
			selection.setIndentLevel(0);
		}
		if (this instanceof FillStyleCommand) {
			selection.setNumberingState(null);
		}
	}
}
