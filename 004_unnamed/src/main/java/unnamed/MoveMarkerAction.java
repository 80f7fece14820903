/*
 * Moves the text caret of the selected shape one step according to horizontal and vertical deltas.
 * execute copies the selection start, then the forward branch uses the hit-tested run and its
 * following frames to decide between moving inside the text, toggling shape mode, or jumping
 * paragraphs through advanceCursor. The backward branch leaves shape mode, jumps to the end of an
 * earlier paragraph, or resets the range. The tool's shape mode works as a two-step state at run
 * ends. Afterwards it logs the direction, marks the document modified, resets the tool state and
 * repaints.
 */
package unnamed;

public final class MoveMarkerAction extends ShapeTextEditor {

	private int verticalDelta;
	private int horizontalDelta;
	private TextPosition cursor;

	public MoveMarkerAction(BaseController context, int horizontalDelta,
			int verticalDelta) {
		super(context);
		this.horizontalDelta = horizontalDelta;
		this.verticalDelta = verticalDelta;
	}

	/**
	 * On the first call only shape mode is switched on. With shape mode already on, it refreshes
	 * the range when the run has a next paragraph, else places the position at offset 0 of the
	 * first run of the following paragraph; both cases switch shape mode off. With neither,
	 * nothing changes.
	 */
	private static void advanceCursor(TextSelectionTool context,
			TextPosition position) {
		// go to the next text
		if (!context.isInShapeMode()) {
			context.setInShapeMode(true);
		} else {
			RunCursor run = new RunCursor((TextNode) position.getNode());
			if (run.nextParagraph() != null) {
				run.getParagraph().getSpan();

				SlideShapeModel.refreshRange(position);
				context.setInShapeMode(false);
			} else {
				ParagraphWrapper paragraph = run.getParagraph().nextParagraph();
				if (paragraph != null) {
					// go to the first text in the next paragraph
					RunCursor firstRun = paragraph.getRun(true);
					TextPosition endPos = firstRun.positionAt(0);
					position.setPosition(endPos.getNode(), endPos.getOffset());
					context.setInShapeMode(false);
				}
			}
		}
	}

	@Override
	public final void execute() {

		prepare();

		TextSelectionTool context = (TextSelectionTool) getContext();

		if (context != null) {
			TextRange range = context.getTextSelection();
			if (range != null) {
				ShapeElement2 element = (ShapeElement2) context.getState()
						.getPartRef();
				if (element != null) {
					new SlideShapeModel(element);

					TextPosition position = range.getStart();

					// cursor keeps a separate copy of the starting position, because position
					// itself is changed in place below.
					this.cursor = new TextPosition(position.getNode(),
							position.getOffset());

					RunCursor run = new RunCursor((TextNode) position.getNode());

					// A positive delta on either axis takes this branch even when the other delta
					// is negative.
					if (horizontalDelta > 0 || verticalDelta > 0) {
						context.getApp().getGestureHandler();
						TextRun mrun = (TextRun) HitTester.findTextNode(position);
						if (mrun != null) {
							// At the last position of the run: no next frame, or a picture or
							// table next, goes through advanceCursor. Otherwise the first
							// following text run with non-zero minimum width refreshes the range
							// and leaves shape mode. If no run has width, advanceCursor is used.
							if (position.isLast()) {
								Frame next = mrun.getNext();
								boolean found = false;
								if (next == null) {
									advanceCursor(context, position);
								} else if (next instanceof PictureShape
										|| next instanceof TableShape) {
									advanceCursor(context, position);
								} else {
									// look for a following run that has width
									while (next != null
											&& !(next instanceof PictureShape)
											&& !(next instanceof TableShape)) {
										if (((TextRun) next).getMinWidth() != 0) {
											found = true;
											SlideShapeModel.refreshRange(position);
											context.setInShapeMode(false);
											break;
										} else {
											next = next.getNext();
										}
									}
									if (!found) {
										advanceCursor(context, position);
									}
								}
							} else {
								// go to the next run
								int runStart = position.getOffset() + 1;
								int runLength = mrun.getStartOffset()
										+ mrun.getRunLength();
								if (runStart == runLength) {
									if (!context.isInShapeMode()) {
										context.setInShapeMode(true);
									} else {
										SlideShapeModel.refreshRange(position);
										context.setInShapeMode(false);
									}

								} else {
									SlideShapeModel.refreshRange(position);
								}
							}
						}

						System.out.print("TextMoveMarker right\n");
					} else if (horizontalDelta < 0 || verticalDelta < 0) {
						// Moving backward out of shape mode is a step of its own and does not move
						// the position.
						if (context.isInShapeMode()) {
							context.setInShapeMode(false);
						} else {
							// At the first position of a run with no previous paragraph, the
							// position moves to the paragraph that findParagraph returns. If that
							// paragraph has no first run, it goes to offset 0. Otherwise it goes
							// to the last character of the final run, reached by following
							// nextParagraph from the first.
							if (position.isFirst()
									&& run.previousParagraph() == null) {
								ParagraphWrapper paragraph = run
										.getParagraph().findParagraph();
								if (paragraph != null) {
									RunCursor firstRun = paragraph
											.getFirstRun();
									if (firstRun == null) {
										position.setPosition(paragraph
												.getRun(true).getTextElement(),
												0);
									} else {
										RunCursor next = null;
										RunCursor lastRun = null;
										while (firstRun != null) {
											next = firstRun.nextParagraph();
											lastRun = firstRun;
											firstRun = next;
										}

										if (lastRun == null) {
											lastRun = paragraph.getRun(true);
										}
										// Example: a last run of length 3 puts the position at
										// offset 2 and turns shape mode on; an empty run gives
										// offset 0 and shape mode stays off.
										int length = lastRun
												.getTextLength();
										position.setPosition(
												lastRun.getTextElement(),
												(length > 0) ? length - 1
														: 0);
										if (length > 0) {
											context.setInShapeMode(true);
										}
									}
								}
							} else {
								context.getApp().getGestureHandler();
								TextRun mrun = (TextRun) HitTester.findTextNode(position);
								if (mrun != null) {
									int end = mrun.getStartOffset();

									// Being at the start offset of a run that has no previous
									// frame turns shape mode on; resetRange is applied to the
									// position in every case of this branch.
									if (position.getOffset() == end
											&& mrun.getPrevious() == null) {
										context.setInShapeMode(true);
									}
								}
								SlideShapeModel.resetRange(position);
							}

						}

						System.out.print("TextMoveMarker left\n");
					}
					if (verticalDelta > 0) {
						System.out.print("TextMoveMarker down\n");
					} else if (verticalDelta < 0) {
						System.out.print("TextMoveMarker up\n");
					}
					markModified();
					context.resetState();
					// Repaints the whole view.
			getContext().getApp().updateShape(null);
				}

			}
		}

	}

}
