/*
 * Applies a colour to the text of the shape that holds the selection, as a style edit. execute
 * records the shape or its txBody child as the edit target and stores the colour as paragraph
 * state when the selection is collapsed. Without keepPositions it binds the shape. With
 * keepPositions it records the selection's text offsets and walks the shape's runs, colouring each
 * one through onSplit. It ends by marking the document modified, registering the focus shape and
 * reactivating the active tool.
 */
package unnamed;

public final class ApplyPropertyAction extends StyleEditAction {

	private Color2 property;
	private boolean keepPositions;

	public ApplyPropertyAction(BaseController context, Color2 property,
			boolean keepPositions) {
		super(context);
		this.property = property;
		this.keepPositions = keepPositions;
	}

	@Override
	public final void onSplit(RunCursor crsRun) {
		crsRun.setColor(property);
	}

	@Override
	public final void execute() {
		prepare();

		TextSelectionTool context = (TextSelectionTool) getContext();

		if (context.getTextSelection() != null && !context.getTextSelection().isRange()) {
			context.setParagraphState(this.property);
		}

		ElementNode _node = (ElementNode) context.getState().getPartRef();

		// The index is resolved only while still -1, so a repeated execute reuses the stored
		// value.
		if (position == -1) {
			String pres = _node.getNodeRepository().getDocument().getContentType();
			this.position = getContext().getApp().getPresentation().getDocument()
					.getEmbeddedInfo().indexOfName(pres);
		}
		Node2 txBody = _node.getChild(OfficeXmlElement.P2006_TXBODY, 0);
		
		if(txBody != null) {
			setShape(txBody);
			setTarget(txBody.getEndNode());
			setTextBody(RangeBuilder.copyRange(txBody, txBody
					.getEndNode()));
			setSlot(txBody.getStartNode());
		}else {
			setShape(_node);
			setTarget(_node.getEndNode());
			setTextBody(RangeBuilder.copyRange(_node, _node
					.getEndNode()));
			setSlot(_node.getStartNode());
		}
		
		// Without keepPositions the colour reaches the text through bindShape; with it, runs are
		// recoloured directly by the walk below.
		if (!keepPositions) {
			bindShape(context);
		} else {
			TextRange range = context.getTextSelection();

			if (range != null) {
				
				// startIndex and endIndex become character offsets of the selection ends within
				// the shape's text; with no selection they keep the -1 set by StyleEditAction.
				ElementNode node2 = (ElementNode) context.getState().getPartRef();
				SlideShapeModel s = new SlideShapeModel(node2);
				startIndex = s.getTextOffset(range.getStart());
				endIndex = s.getTextOffset(range.getEnd());
			}

			// The walk gets a null range and only onRun acts, so every run the walker reaches gets
			// the colour, not only the runs inside the selection.
			NodeWalker.walk((ShapeElement2) context.getState().getPartRef(), null,
					new NodeWalker.WalkListener() {
						@Override
						public final void onStart(SlideShapeModel shape) {

						}

						@Override
						public final void onParagraph(ParagraphWrapper spn) {

						}

						@Override
						public final void onRun(RunCursor crsRun) {
							onSplit(crsRun);

						}

					});
		}
		markModified();
		getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());
		getContext().getApp().getActiveTool().setActive(true);
	}

}
