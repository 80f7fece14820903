/*
 * Replaces the current text selection with the range between two view points, each mapped to a
 * text position by the gesture handler. It acts only when a selection already exists and the end
 * point maps to a position.
 */
package unnamed;

public final class SelectRangeAction extends ShapeTextEditor {

	private FloatPoint startPos;
	private FloatPoint endPos;

	public SelectRangeAction(BaseController context, FloatPoint startPos, FloatPoint endPos) {
		super(context);
		this.startPos = startPos;
		this.endPos = endPos;
	}

	@Override
	public final void execute() {

		prepare();

		TextSelectionTool context = (TextSelectionTool) getContext();

		if (context != null) {
			TextRange range = context.getTextSelection();

			if (range != null) {

				TextPosition start = context.getApp().getGestureHandler().positionForPoint(this.startPos);
				TextPosition end = context.getApp().getGestureHandler().positionForPoint(this.endPos);
				if(end != null)
				context.setTextSelection(new TextRange(start, end));
			}
		}

	}

}
