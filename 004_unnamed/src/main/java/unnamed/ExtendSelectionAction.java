/*
 * Replaces one end of the current text selection with a stored target position. Nothing happens
 * when there is no tool or no selection.
 */
package unnamed;

public final class ExtendSelectionAction extends ShapeTextEditor {

	private TextPosition target2;
	private boolean extendStart;

	public ExtendSelectionAction(BaseController context, TextPosition target, boolean extendStart) {
		super(context);
		this.target2 = target;
		this.extendStart = extendStart;
	}

	@Override
	public final void execute() {

		prepare();

		TextSelectionTool context = (TextSelectionTool) getContext();

		if (context != null) {
			TextRange range = context.getTextSelection();

			if (range != null) {
				// With extendStart true the start is kept and the target becomes the new end;
				// otherwise the end is kept and the target becomes the new start.
				if(this.extendStart)
					context.setTextSelection(new TextRange(range.getStart(), this.target2));
				else  context.setTextSelection(new TextRange(this.target2, range.getEnd()));	
			}
		}

	}

}
