/*
 * Applies a font weight to the text of the shape that holds the selection, as a style edit.
 * execute records the shape, or its txBody child when present, as the shape, target, copied text
 * body and slot. It then binds the shape, marks the document modified and reactivates the active
 * tool. onSplit writes the stored weight to the run under a given cursor.
 */
package unnamed;

public final class ApplyAttributeAction extends StyleEditAction {

	private FontWeight attribute;
	private TextRange range;

	public ApplyAttributeAction(BaseController context, FontWeight attribute, TextRange range) {
		super(context);
		this.attribute = attribute;
		this.range = range;
	}

	@Override
	public final void onSplit(RunCursor crsRun) {
			crsRun.setBold(this.attribute);
	}

	@Override
	public final void execute() {

		prepare();

		TextSelectionTool context = (TextSelectionTool) getContext();

		// A collapsed selection has no characters to restyle, so the weight is stored as the
		// tool's cursor state instead.
		if (context.getTextSelection() != null && !context.getTextSelection().isRange()) {
			context.setCursorState(this.attribute);
		}

		ElementNode _node = (ElementNode) context.getState().getPartRef();

		// -1 means the slide index has not been looked up yet. It is resolved once from the
		// part's name.
		if (position == -1) {
			String pres = _node.getNodeRepository().getDocument().getContentType();
			this.position = getContext().getApp().getPresentation().getDocument()
					.getEmbeddedInfo().indexOfName(pres);
		}
		// The txBody child is preferred; a part without one is recorded whole, from its own start
		// node to its end node.
		Node2 txBody = _node.getChild(OfficeXmlElement.P2006_TXBODY, 0);

		if (txBody != null) {
			setShape(txBody);
			setTarget(txBody.getEndNode());
			setTextBody(RangeBuilder.copyRange(txBody, txBody.getEndNode()));
			setSlot(txBody.getStartNode());
		} else {
			setShape(_node);
			setTarget(_node.getEndNode());
			setTextBody(RangeBuilder.copyRange(_node, _node.getEndNode()));
			setSlot(_node.getStartNode());			
		}

		bindShape(context);
		getContext().getApp().getActiveTool().setActive(true);
		markModified();
		getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());
	}

}
