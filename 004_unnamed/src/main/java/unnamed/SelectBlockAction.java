/*
 * Selects a whole block of text and keeps no undo step. With backward set, the selection runs from
 * offset 0 of the shape's first run to the last character of the last run that has a text element.
 * That end is found by walking forward to the last paragraph and then back. Otherwise the
 * selection spans the whole text piece holding a collapsed caret. The selection changes only when
 * both ends were found, and shape mode is then switched off.
 */
package unnamed;

public final class SelectBlockAction extends ShapeTextEditor {

	boolean backward;

	public SelectBlockAction(BaseController context) {
		super(context);
	}

	@Override
	public final boolean canUndo() {
		return false;
	}

	public final void setBackward(boolean value) {
		this.backward = value;
	}

	@Override
	public final void execute() {

		TextSelectionTool context = (TextSelectionTool) getContext();
		TextPosition posStart = null;
		TextPosition posEnd = null;

		if (backward) {
			if (context != null) {
				ElementNode node = (ElementNode) context.getState().getPartRef();
				if (node != null) {
					SlideShapeModel shape = new SlideShapeModel(node);
					ParagraphWrapper head = shape.getFirstParagraph();
					if (head != null) {
						RunCursor first = head.getFirstRun();
						if (first != null) {
							TimeNodeBase text = first.getTextElement();
							if (text != null) {
								posStart = new TextPosition(text, 0);
							}
						}
						// walk to the last paragraph
						ParagraphWrapper top;
						top = head.nextParagraph();
						while (top != null) {
							ParagraphWrapper next = top.nextParagraph();
							head = top;
							top = next;
						}
						// walk back to the last paragraph that has a run
						RunCursor last = null;
						while (head != null) {
							last = head.getLastRun();
							if (last != null)
								break;
							head = head.findParagraph();
						}
						if (last != null) {
							// Steps back through earlier runs until one carries a text element.
							while (last.getTextElement() == null)
								last = last.previousParagraph();
							TimeNodeBase text = last.getTextElement();
							// Example: a piece with count 5 ends the selection at offset 4, its
							// last character; an empty piece ends it at offset 0.
							if (text.getCount() > 0) {
								posEnd = new TextPosition(text, text.getCount() - 1);
							}
							else
								posEnd = new TextPosition(text, 0);
						}
					}
				}
			}
		} else {
			TextRange selection;

			// Only a collapsed selection is expanded; an existing range, or no selection, leaves
			// both ends null.
			if (context != null && (selection = context.getTextSelection()) != null && !selection.isRange()) {
				TimeNodeBase piece = selection.getStart().getNode();
				posStart = new TextPosition(piece, 0);
				if (piece.getCount() > 0)
					posEnd = new TextPosition(piece, piece.getCount() - 1);
				else
					posEnd = new TextPosition(piece, 0);
			}
		}

		// Both ends are required, so a shape with no runs, or a backward search that finds
		// nothing, leaves the selection unchanged.
		if (posStart != null && posEnd != null) {
			context.setTextSelection(new TextRange(posStart, posEnd));
			context.setInShapeMode(false);
		}

	}

}
