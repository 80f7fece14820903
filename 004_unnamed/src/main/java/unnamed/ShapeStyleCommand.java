/*
 * Undoable command that applies a FontStyle2 value as italic formatting to the selected text.
 * execute records the text body, or the whole shape, as the edit scope, resolves the part index
 * once and binds the shape to the selection tool.
 */
package unnamed;

/**
 * 선택 text에 서식을 적용하는 클래스
 *
 */
public final class ShapeStyleCommand extends StyleEditAction {

	/** 적용할 서식 */
	private FontStyle2 shapeStyle;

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
	public ShapeStyleCommand(BaseController context, FontStyle2 align, TextRange range) {
		super(context);
		shapeStyle = align;
		target = range;
	}

	@Override
	public final void onSplit(RunCursor cur) {
		// Writes the stored style into the italic setting of the run cursor it is given.
		cur.setItalic(shapeStyle);
	}

	/**
	 * 선택 영역에 서식 적용
	 */
	@Override
	public final void execute() {
		prepare();
		TextSelectionTool context = (TextSelectionTool) getContext();
		if (context.getTextSelection() != null
				&& !context.getTextSelection().isRange()) {
			// With a collapsed caret the style is also passed to setBulletState on the tool.
			context.setBulletState(shapeStyle);
		}
		ElementNode shapeNode = (ElementNode) ((TextSelectionTool) getContext())
				.getState().getPartRef();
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

		// Here the tool is activated before markModified and the view refresh.
		getContext().getApp().getActiveTool().setActive(true);
		markModified();
		getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());
	}
}
