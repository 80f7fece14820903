/*
 * Command that changes the text direction in a shape's bodyPr and writes the previous direction
 * back on undo. The constructor captures the selection as character offsets; execute saves the
 * current vert value before setting the new one, and undo calls the base undo and then restores
 * the saved value. Both paths end in applyTextRange, which invalidates the shape's frame, clears
 * its cache, refreshes the view and reselects the saved offsets.
 */
package unnamed;

import java.util.ArrayList;

public final class TextRangeEdit extends ShapeTextOperation {

	/**
	 * vert value read from bodyPr during execute, HORZ when unset; undo relies on execute having
	 * set it.
	 */
	private TextDirection verticalMode;

	private int startIndex = -1;

	private int endIndex = -1;

	private TextDirection textDirection;

	public TextRangeEdit(BaseController context, ArrayList<ParagraphElement> list, TextDirection vertical) {
		super(context, list);
		this.textDirection = vertical;
		TextSelectionTool tool = (TextSelectionTool) context;
		TextRange range = tool.getTextSelection();
		if (range != null) {
			TextPosition start = range.getStart();
			TextPosition end = range.getEnd();
			SlideShapeModel shapeObj = new SlideShapeModel(this.shapeNode);
			this.startIndex = shapeObj.getTextOffset(start);
			this.endIndex = shapeObj.getTextOffset(end);
		}
	}

	@Override
	public final void markModified() {
		Frame frame = this.shapeNode.getTreeCache();
		if (frame != null) {
			frame.markDescendants(true);
			frame.setDirty(true);
			frame.markAncestors(true);
		}
	}

	private void applyTextRange(SlideShapeModel shape) {
		markModified();
		TextSelectionTool selection = (TextSelectionTool) getContext().getApp().getActiveTool();
		TextRange range = selection.getTextSelection();
		// A caret is detected only when start and end are the same object.
		boolean isCollapsed = range != null ? range.getStart() == range.getEnd() : false;

		this.shapeNode.getTreeCache().getChildren().clear();
		// After losing its children, the frame is appended to the end of its parent's child list.
		this.shapeNode.getTreeCache().getParent().getChildren().addLast(this.shapeNode.getTreeCache());
		Node2 node = this.shapeNode;
		while (node != this.shapeNode.getEndNode()) {
			node.setTreeCache(null);
			node = node.getNext();
		}

		this.getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());
		this.getContext().getApp().selectShape(this.shapeNode.getTreeCache());

		this.context = selection.getApp().getActiveTool();
		selection.getApp().getActiveTool().setState(this.shapeNode.getTreeCache());
		// Uses the offsets captured at construction: a caret at startIndex, or the range between
		// the two offsets.
		if (range != null) {
			TextRange cachedRange = null;
			if (isCollapsed) {
				cachedRange = new TextRange(shape.getPositionAt(this.startIndex));
			} else {
				cachedRange = new TextRange(shape.getPositionAt(this.startIndex), shape.getPositionAt(this.endIndex));
			}
			TextSelectionTool selectionTool = (TextSelectionTool) selection.getApp().getActiveTool();
			selectionTool.setTextSelection(cachedRange);
		}
		this.getContext().getApp().getActiveTool().setActive(true);
	}

	@Override
	public final void execute() {
		super.beginExecute();
		ElementNode bodyPr = (ElementNode) this.shapeNode.getChild(OfficeXmlElement.A2006_BODYPR, 0);
		Property vertProperty = bodyPr.getProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT);
		// Read before setVertical runs, so undo can write the earlier value back.
		this.verticalMode = (TextDirection) vertProperty.getValue();
		if (verticalMode == null) {
			this.verticalMode = TextDirection.HORZ;
		}
		SlideShapeModel shape = new SlideShapeModel(this.shapeNode);
		shape.setVertical(bodyPr, this.textDirection);
		applyTextRange(shape);
	}

	@Override
	public final void undo() {
		super.undo();
		SlideShapeModel shape = new SlideShapeModel(this.shapeNode);
		shape.setVertical((ElementNode) this.shapeNode.getChild(OfficeXmlElement.A2006_BODYPR, 0), this.verticalMode);
		applyTextRange(shape);
	}
}
