/*
 * Undoable command that works on a ranged text selection inside a shape's text body. It records
 * the selection as text offsets, turns shape mode on and collapses the selection to its start.
 * execute saves the prior shape mode in wasMasked. undo lets the superclass revert first, then
 * restores that mode if the tool and its part reference are still present.
 */
package unnamed;

/**
 * 글상자 안에서 범위 선택 후 shape 모드를 적용함.
 *
 */
public final class ApplyMaskCommand extends ShapeTextEditor {

	/** 명령 수행 전 shape mode */
	private boolean wasMasked;

	/**
	 * @param context
	 *            dispatcher
	 */
	public ApplyMaskCommand(BaseController context) {
		super(context);
	}

	/**
	 * text 선택영역 확인 후, 선택 offset과 이전 shape mode 저장
	 */
	@Override
	public final void execute() {
		// Both calls run before any of the checks below, so they happen even when execute returns
		// early.
		prepare();
		findShapeInTree();

		TextSelectionTool context = (TextSelectionTool) getContext();
		if (context != null) {
			TextRange selection = context.getTextSelection();
			if (selection != null) {
				ElementNode textNode = (ElementNode) context.getState().getPartRef();
				if (textNode == null) {
					return;
				}

				if (!selection.isRange()) {
					return;
				}

				TextPosition start = selection.getStart();
				TextPosition end = selection.getEnd();

				SlideShapeModel helper = new SlideShapeModel(textNode);
				Node2 target = textNode.getChild(OfficeXmlElement.P2006_TXBODY);
				setTextBody(RangeBuilder.copyRange(target, target.getEndNode()));
				setSlot(textNode);

				// SlideShapeModel turns the start and end positions into flat offsets, which are
				// stored in the inherited index fields.
				startIndex = helper.getTextOffset(start);
				endIndex = helper.getTextOffset(end);

				wasMasked = context.isInShapeMode();
				context.setInShapeMode(true);
				// A caret at the old start replaces the range.
				context.replaceTextSelection(new TextRange(start));
				getContext().setActive(true);

				markModified();
				getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());
			}
		}
	}

	@Override
	public final void undo() {
		super.undo();

		TextSelectionTool context = (TextSelectionTool) getContext();
		if (context == null) {
			return;
		}
		ShapeElement2 shapeNode = (ShapeElement2) context.getState().getPartRef();
		if (shapeNode == null) {
			return;
		}

		context.setInShapeMode(wasMasked);
	}
}
