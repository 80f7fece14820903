/*
 * Selects the word at a view point and keeps no undo step. The gesture handler maps the point to a
 * position; a start copy then moves back to just after the preceding space, and an end copy moves
 * forward to just before the next space, within one run's text.
 */
package unnamed;

public class SelectWordAction extends ShapeTextEditor {

	private FloatPoint wordPos;

	public SelectWordAction(BaseController context, FloatPoint wordPos) {
		super(context);
		this.wordPos = wordPos;
	}

	@Override
	public final boolean canUndo() {
		return false;
	}

	@Override
	public final void execute() {

		TextSelectionTool context = (TextSelectionTool) getContext();
		context.resetState();

		if (context != null) {

			TextPosition posStart = context.getApp().getGestureHandler().positionForPoint(this.wordPos);

			assert (posStart != null);

			if (posStart != null) {
				TextPosition posEnd = new TextPosition(posStart);

				// walk backwards
				TextNode run = (TextNode) posStart.getNode();
				String text = run.getText();
				int n1 = posStart.getOffset();
				// Offsets at or past the text length are not tested as spaces. Example: in "ab cd"
				// hit at offset 4, the start steps back to 2, finds the space there, and steps
				// forward to 3.
				for (int n = n1; n > 0; --n) {
					if (n < text.length() && Character.isSpace(text.charAt(n))) {
						posStart.moveNext();
						break;
					} else
						posStart.movePrevious();
				}

				TextPosition selStart = new TextPosition(posStart);

				// walk forwards
				int last = text.length() - 1;
				// The scan stops before the last index. In the same example the loop does not run,
				// so the end stays at 4 and the selection covers "cd".
				for (int n = n1; n < last; ++n) {
					if (Character.isSpace(text.charAt(n))) {
						posEnd.movePrevious();
						break;
					} else
						posEnd.moveNext();
				}

				TextPosition selEnd = new TextPosition(posEnd);
				context.setTextSelection(new TextRange(selStart, selEnd));
				context.setInShapeMode(false);

			}
		}
	}
}
