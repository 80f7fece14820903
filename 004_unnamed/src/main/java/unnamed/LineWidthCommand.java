/*
 * Undoable command that applies a font size to the selected text, scaled down by the text body's
 * scale factor. execute records the edit scope and the part index, binds the shape and finally
 * reapplies the current selection. onSplit writes the size into the run cursor it is given.
 */
package unnamed;

public final class LineWidthCommand extends StyleEditAction {

	/**
	 * 적용할 값
	 */
	private int lineWidth;

	/** 적용 대상 text selection */
	private TextRange target;

	/**
	 * Constructor
	 *
	 * @param context
	 *            dispatcher
	 * @param size
	 *            적용할 font size 값
	 * @param range
	 *            text 선택
	 */
	public LineWidthCommand(BaseController context, int size, TextRange range) {
		super(context);
		if (context instanceof TextSelectionTool) {
			Node2 txBody = context.getState().getPartRef().getChild(
					OfficeXmlElement.P2006_TXBODY, 0);
			if (txBody != null && txBody.getTreeCache() != null) {
				// 본문 배율이 있으면 배율로 나눈 값을 저장
				float scale = ((BodyProperties) txBody.getTreeCache()).getScale();
				if (scale > 0) {
					this.lineWidth = (int) (size / scale);
				}
			}
		}
		// A zero result falls back to the raw size, and this also covers a missing body or a
		// non-positive scale. For example, size 24 at scale 1.5 gives 16, while size 1 at scale 2
		// truncates to 0 and so keeps 1.
		if (this.lineWidth == 0) {
			this.lineWidth = size;
		}
		target = range;
	}

	@Override
	public final void onSplit(RunCursor cursor) {
		cursor.setFontSize(lineWidth);
	}

	@Override
	public final void execute() {
		prepare();
		TextSelectionTool context = (TextSelectionTool) getContext();
		if (context.getTextSelection() != null
				&& !context.getTextSelection().isRange()) {
			// With a collapsed caret the value is also passed to setIndentLevel on the tool.
			context.setIndentLevel(lineWidth);
		}
		ElementNode shapeNode = (ElementNode) ((TextSelectionTool) getContext())
				.getState().getPartRef();
		// -1 marks the index as unresolved; once the index of the document's content type is
		// found, later executions reuse it without searching again.
		if (position == -1) {
			String repo = shapeNode.getNodeRepository().getDocument().getContentType();
			position = getContext().getApp().getPresentation().getDocument()
					.getEmbeddedInfo().indexOfName(repo);
		}
		Node2 body = shapeNode.getChild(
				OfficeXmlElement.P2006_TXBODY, 0);
		if (body != null) {
			setShape(body);
			setTarget(body.getEndNode());
			setTextBody(RangeBuilder.copyRange(
					body, body.getEndNode()));
			setSlot(body.getStartNode());
		}
		else {
			setShape(shapeNode);
			setTarget(shapeNode.getEndNode());
			setTextBody(RangeBuilder.copyRange(shapeNode, shapeNode.getEndNode()));
			setSlot(shapeNode.getStartNode());
		}

		bindShape((TextSelectionTool) getContext());

		markModified();
		getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());

		getContext().getApp().getActiveTool().setActive(true);
		context.replaceTextSelection(context.getTextSelection());
	}
}
