package unnamed;

/**
 * 선택 text에 서식을 적용하는 클래스
 *
 */
public final class FillStyleCommand extends StyleEditAction {

	/** 적용할 서식 */
	private UnderlineType fillStyle;

	/** 적용 대상 text selection */
	private TextRange target;

	/**
	 * Constructor
	 *
	 * @param context
	 *            dispatcher
	 * @param align
	 *            적용할 값
	 * @param range
	 *            text selection
	 */
	public FillStyleCommand(BaseController context, UnderlineType align, TextRange range) {
		super(context);
		fillStyle = align;
		target = range;
	}

	/**
	 * Sets the underline type on each cursor of the split selection.
	 */
	@Override
	public final void onSplit(RunCursor cur) {
		cur.setUnderline(fillStyle);
	}

	/**
	 * 선택 영역에 서식 적용
	 */
	@Override
	public final void execute() {
		prepare();
		TextSelectionTool context = (TextSelectionTool) getContext();
		// With a caret but no range, the underline type also goes to the tool's numbering state.
		if (context.getTextSelection() != null
				&& !context.getTextSelection().isRange()) {
			context.setNumberingState(fillStyle);
		}
		ElementNode shapeNode = (ElementNode) ((TextSelectionTool) getContext())
				.getState().getPartRef();
		// The position is resolved only while it is still -1. It is the index of the part name
		// among the slides.
		if (position == -1) {
			String repo = shapeNode.getNodeRepository().getDocument().getContentType();
			position = getContext().getApp().getPresentation().getDocument()
					.getEmbeddedInfo().indexOfName(repo);
		}
		// Undo state is the text body if present, otherwise the whole shape node. The range is
		// recorded before the start node.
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

		// Applied only after the nodes above are recorded.
		bindShape((TextSelectionTool) getContext());

		markModified();
		getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());

		getContext().getApp().getActiveTool().setActive(true);
	}
}
