package unnamed;

import java.text.Bidi;

/**
 * A single keystroke modeled as an edit. The edit replaces the current text selection of a
 * shape with the given text. A carriage return splits the paragraph at the caret and the
 * delete code removes text.
 */
public final class TypedTextEdit extends ShapeTextEditor
{

	// when set, a delete removes the character before the caret instead of the one after it
	private boolean reverse;

	// shape mode of the text tool, recorded on execute and on undo and restored on redo
	private boolean insertMode;

	private boolean executed;

	private String text;

	/**
	 * By default, a delete removes the character after the caret.
	 */
	public TypedTextEdit(final BaseController context, final String text)
	{
		this(context, text, false);
		executed = false;
	}

	public TypedTextEdit(final BaseController context, final String text, final boolean reverse)
	{
		super(context);
		this.text = text;
		this.reverse = reverse;
		this.executed = false;
	}

	/**
	 * Applies the current attributes of the selection to the run of text. Each attribute is
	 * applied only if the selection has one set.
	 *
	 * @param selection
	 *            the text selection that resulted from editing
	 * @param run
	 *            the run of text in which the new attributes are applied
	 */
	private static void copyAttributes(final TextSelectionTool selection, final RunCursor run)
	{

		FontWeight font = selection.getCursorState();
		Color2 color = selection.getParagraphState();
		UnderlineType underline = selection.getNumberingState();
		FontStyle2 italic = selection.getBulletState();
		int size = selection.getIndentLevel();

		if (font != null)
			run.setBold(font);

		if (color != null)
			run.setColor(color);

		if (underline != null)
			run.setUnderline(underline);

		if (italic != null)
			run.setItalic(italic);

		// A size of 0 counts as unset and leaves the run's font size as it is.
		if (size != 0)
			run.setFontSize(size);
	}

	// true when the caret is a single point and the text's direction differs from the
	// direction of the text node at the caret
	private static boolean differsInBlankness(
			final String text, final TextPosition start, final TextPosition end)
	{

		// Only a collapsed caret is compared. A node that is not a text node counts as
		// left-to-right.
		boolean blankChanged = false;
		if (start.isSamePosition(end))
		{
			TimeNodeBase n = start.getNode();
			boolean ref =
					(n instanceof TextNode) && BidiUtils.isRightToLeft2(((TextNode) n).getText());

			if (BidiUtils.isRightToLeft2(text) != ref)
			{
				blankChanged = true;
			}
		}
		return blankChanged;
	}

	/**
	 * Inserts a block of text into the shape and moves the text cursor to the insertion point.
	 * The insertion may place the shape in shape mode if a new run has been inserted.
	 *
	 * @param text
	 *            the text to insert
	 * @return true if the text was inserted into the current run at the caret
	 */
	private boolean insertText(
			String text,
			TextSelectionTool selection,
			RunCursor run,
			TextPosition start,
			TextPosition end)
	{
		boolean blankChanged = differsInBlankness(text, start, end);
		boolean inserted = false;
		// When the typing direction differs from the text at a collapsed caret, the text goes into
		// a new run. That run is split off at the caret, or appended when the caret is at or past
		// the end of the node.
		if (blankChanged && start.equals(end) && start.getNode() instanceof TextNode)
		{

			int count = ((TextNode) start.getNode()).getText().length();
			// In shape mode the position names the character before the caret, so the caret's
			// insertion index is one past it. For example, offset 3 in shape mode means text goes
			// in at index 4.
			int offset = selection.isInShapeMode() ? start.getOffset() + 1 : start.getOffset();
			if (offset < count)
			{
				run = run.fromOffset(offset);
				offset = 0;
				RunCursor newRun = RunCursor.createParagraph(run.getNode());
				newRun.applyProperties(run.getNode());
				TextPosition after = newRun.positionAt(offset);
				start.setPosition(after.getNode(), after.getOffset());
				run.setFrom(newRun);
			}
			else
			{
				RunCursor newRun = RunCursor.createParagraph(run.getNode().getEndNode().getNext());
				newRun.applyProperties(run.getNode());
				TextPosition after = newRun.positionAt(0);
				start.setPosition(after.getNode(), after.getOffset());
				run.setFrom(newRun);
			}
			if (!selection.isInShapeMode())
			{
				selection.setInShapeMode(true);
			}
		}

		if (selection.isInShapeMode())
		{

			if (selection.hasState())
			{
				// apply current state to the text to insert; insert as new run if the run
				// being edited is not empty
				int count = run.getTextLength();
				// A non-empty run keeps its attributes. The state's attributes go into a new run
				// opened after it.
				if (count != 0)
				{
					// open a new run at the end of the current run
					RunCursor newRun = RunCursor.createParagraph(run.getNode().getEndNode().getNext());
					newRun.applyProperties(run.getNode());

					run = newRun;
				}
				run.insertText(0, text);
				copyAttributes(selection, run);

				// used to set the end text position after insertion
				count = text.length();

				TimeNodeBase node = run.getTextElement();
				// A zero count is guarded so the caret is never set to offset -1.
				int offset = (count == 0) ? 0 : count - 1;
				start.setPosition(node, offset);
			}
			else
			{
				// insert the text after the current text position
				int offset = start.getOffset() + 1;
				run.insertText(offset, text);
				inserted = true;
			}
		}
		else
		{
			// with an active state the text is given the state's attributes
			if (selection.hasState())
			{
				if (run.getTextElement().getCount() == 0)
				{
					// when the current run is empty, the text starts at its first character
					run.insertText(0, text);
					copyAttributes(selection, run);
					// The caret sits on the last inserted character, so shape mode is turned on
					// just below.
					start.setPosition(run.getTextElement(), run.getTextLength() - 1);
				}
				else
				{
					RunCursor newRun;
					if (start.isFirst())
					{
						// add a new run to the beginning of the current paragraph
						newRun = RunCursor.createParagraph(run.getNode());
					}
					else if (start.isLast() && start.getOffset() < 0)
					{
						newRun = RunCursor.createParagraph(run.getNode().getEndNode().getNext());
					}
					else
					{
						newRun = RunCursor.createParagraph(run.fromOffset(start.getOffset()).getNode());
					}
					newRun.applyProperties(run.getNode());
					RunCursor next = newRun.nextParagraph();

					newRun.insertText(0, text);
					copyAttributes(selection, newRun);

					// If a following run exists, the caret moves to its start and shape mode is
					// left unchanged, returning false.
					if (next != null)
					{
						start.setPosition(next.getTextElement(), 0);
						return inserted;
					}
				}
				selection.setInShapeMode(true);
			}
			else
			{
				int offset = start.getOffset();
				run.insertText(offset, text);
				inserted = true;
			}
		}

		return inserted;
	}

	@Override
	public final boolean canUndo()
	{
		return true;
	}

	@Override
	public final boolean canRedo()
	{
		return true;
	}

	public final boolean isInsertMode()
	{
		return insertMode;
	}

	@Override
	public final void execute()
	{
		boolean reselect = false;
		prepare();
		findShapeInTree();

		TextSelectionTool tool = (TextSelectionTool) getContext();
		BaseController tc = getContext().getApp().getActiveTool();
		// When another text tool is active, it takes over the selection if it has none, and the
		// rest of the edit works through that tool.
		if (tool != tc && tc instanceof TextSelectionTool)
		{
			if (((TextSelectionTool) tc).getTextSelection() == null
					&& tool.getTextSelection() != null)
			{
				((TextSelectionTool) tc).setTextSelection(tool.getTextSelection());
			}
			context = tc;
			tool = (TextSelectionTool) tc;
		}

		if (tool != null)
		{
			EditRange range = tool.getSelection();

			// If no selection exists but an index was recorded, a caret is rebuilt at startIndex,
			// as happens on redo.
			if (range == null && startIndex >= 0 && shapeNode != null)
			{
				SlideShapeModel s = new SlideShapeModel(shapeNode);
				TextRange created = new TextRange(s.getPositionAt(startIndex));
				tool.setTextSelection(created);
				range = created;
			}

			if (range != null && range instanceof TextRange)
			{

				ShapeElement2 shape = (ShapeElement2) tool.getState().getPartRef();
				// The shape recorded for this edit is used when the tool's part has no repository
				// or is a different shape.
				if (shape.getRepository() == null || shape != shapeNode)
					shape = (ShapeElement2) shapeNode;

				if (shape != null)
				{
					SlideShapeModel s = new SlideShapeModel(shape);
					TextRange textRange = null;
					if (tool.getTextSelection().getStart() == tool.getTextSelection().getEnd())
					{
						// single point works on the locations.
						try
						{
							textRange = new TextRange(s.getPositionAt(startIndex));
							// endIndex collapses to startIndex only on the first execute, so a
							// redo keeps the range the first run recorded.
							if (!executed)
								endIndex = startIndex;
						}
						catch (java.lang.NullPointerException npe)
						{
							// worst case behavior
							textRange = tool.getTextSelection();
							TextPosition start = textRange.getStart();
							startIndex = s.getTextOffset(start);
							if (!start.isValid() && !tool.isInShapeMode())
							{
								// An invalid start outside shape mode is stepped back one
								// character and switched to shape mode. The caret then names the
								// last existing character instead of one past the end.
								startIndex--;
								start.setPosition(start.getNode(), startIndex);
								tool.setInShapeMode(true);
							}
							endIndex = startIndex;
							npe.printStackTrace();
						}
					}
					else
					{
						boolean specialText = false;
						// a zero-length range whose ends lie in non-empty text nodes is
						// kept as a range
						if (startIndex == endIndex && tool.getTextSelection().isRange())
						{
							TimeNodeBase textNode =
									tool.getTextSelection().getStart().getNode();
							if (textNode != null && textNode instanceof TextNode
									&& ((TextNode) textNode).getCount() > 0)
							{
								specialText = true;
							}
							if (!specialText)
							{
								textNode = tool.getTextSelection().getEnd().getNode();
								if (textNode != null && textNode instanceof TextNode
										&& ((TextNode) textNode).getCount() > 0)
								{
									specialText = true;
								}
							}
						}
						if (startIndex == endIndex && !specialText)
							textRange = new TextRange(s.getPositionAt(startIndex));
						else
							textRange = new TextRange(
									s.getPositionAt(startIndex), s.getPositionAt(endIndex));
					}

					if (executed)
					{
						// AKA REDO
						if (startIndex >= 0 && endIndex > startIndex)
						{
							textRange = new TextRange(
									s.getPositionAt(startIndex), s.getPositionAt(endIndex));
						}

						if (insertMode != tool.isInShapeMode())
							tool.setInShapeMode(insertMode);
					}

					tool.setTextSelection(textRange);

					TextPosition start = textRange.getStart();
					TextPosition end = textRange.getEnd();

					ElementNode txBody = (ElementNode) shape.getChild(OfficeXmlElement.P2006_TXBODY);
					// keep the text content before the edit for failed edits or undo
					// operations
					setShape(txBody);
					setTarget(txBody.getEndNode());
					setTextBody(RangeBuilder.copyRange(txBody, txBody.getEndNode()));
					setSlot(shape);
					// This records the mode in effect for this pass, so redo and undo can reapply
					// it.
					insertMode = tool.isInShapeMode();

					RunCursor run = new RunCursor((TextNode) start.getNode());
					markModified();

					if (text.equals("\r"))
					{

						ParagraphWrapper p = run.getParagraph();
						ParagraphWrapper created;
						// add a new paragraph at the insertion point
						if (start.isLast() && tool.isInShapeMode())
						{

							// check to see if this is the last run
							RunCursor next = run.nextParagraph();
							if (next == null)
							{
								// new paragraph at the end of the text
								created = ParagraphWrapper.of(p.getNode().groupNode.getNext());

								// copy attributes from the original paragraph
								created.copyParagraphProps(p.getNode());

								// copy run attributes into the new paragraph's run
								created.getRun(true).applyProperties(run.getNode());
							}
							else
							{
								// split off and return the tail paragraph
								created = p.split(new TextPosition(next.getTextElement(), 0));

								// The caret goes to the start of the split-off paragraph, which is
								// not in shape mode.
								tool.setInShapeMode(false);
							}
						}
						else if (start.isFirst()
								&& (!tool.isInShapeMode() && run.previousParagraph() == null
										|| start.getNode().getCount() == 0))
						{

							// inserting a new paragraph before the current one
							ParagraphWrapper wrapper = ParagraphWrapper.of(p.getNode());

							// copy attributes from the original paragraph
							wrapper.copyParagraphProps(p.getNode());

							// copy run attributes into the new paragraph's run
							wrapper.getRun(true).applyProperties(run.getNode());
							// No paragraph was split off, so the caret stays where it is.
							created = null;
						}
						else
						{
							// split the paragraph at the insertion point
							created = p.split(start);
						}
						if (created != null)
						{
							// placing the text caret at the beginning of the new paragraph
							tool.replaceTextSelection(new TextRange(created.findRunAt(0)));
						}
					}
					else if (text.equals(String.valueOf(127)))
					{ // delete

						if (start == end)
						{
							// the cursor lies at a single insertion point
							run = new RunCursor((TextNode) start.getNode());
							ParagraphWrapper p = run.getParagraph();
							// bullet type of the text body's default style
							BulletType defNumber = ((TextBodyNode) p.getNode().getTreeCache())
									.getTextBody().getBulletFormat().getBulletType();

							// deleting at the start of the first run outside shape mode
							// resets the paragraph's bullet type to the default
							boolean skip = false;
							// Deleting at the very start of the first run resets the bullet to the
							// body's default instead of removing text.
							if (run.previousParagraph() == null && start.isFirst()
									&& !tool.isInShapeMode()
									&& defNumber != BulletType.TextBulletType_buNone)
							{
								p.setBulletType(defNumber);
								skip = true;
							}

							if (!skip)
							{
								// when true the character before the caret is deleted
								// instead of the one after it
								if (reverse)
								{
									run = new RunCursor((TextNode) start.getNode());
									boolean good = false;
									if (start.isValid())
									{
										good = true;
										p = run.getParagraph();

										if (tool.isInShapeMode())
										{
											tool.setInShapeMode(false);
										}
										else if (start.isFirst() && !tool.isInShapeMode())
										{
											RunCursor previous = run.previousParagraph();
											if (previous == null)
											{
												ParagraphWrapper prevParagraph = p.findParagraph();
												if (prevParagraph == null)
												{
													good = false;
												}
												else
												{
													previous = null;
													RunCursor searchNext = prevParagraph.getRun(true);
													// This walks to the last run of the preceding
													// paragraph, so the caret can go on its final
													// character.
													while (searchNext != null)
													{
														RunCursor n = searchNext.nextParagraph();
														previous = searchNext;
														searchNext = n;
													}
													int length = previous.getTextLength();
													if (previous != null && length > 0)
													{
														TimeNodeBase node = previous.getTextElement();
														int offset = length - 1;
														start.setPosition(node, offset);
														tool.setInShapeMode(true);
													}
													else
														start.setPosition(prevParagraph
																.findRunAt(0).getNode(), 0);
												}
											}
											else
											{
												int offset = previous.getTextLength();
												if (offset > 0)
												{
													TimeNodeBase node = previous.getTextElement();
													offset = offset - 1;
													start.setPosition(node, offset);
												}
											}
										}
										else
										{
											start.movePrevious();
										}
									}
									else if (!start.isValid() && start.getNode().getCount() == 0)
									{
										good = true;
									}

									// This returns before executed is set, so the next call to
									// execute still runs as a first execution.
									if (!good)
										return;
									run = new RunCursor((TextNode) start.getNode());
								}

								if (start.isValid())
								{

									p = run.getParagraph();
									final RunCursor next = run.nextParagraph();
									final RunCursor prev = run.previousParagraph();
									p.nextParagraph();
									p.findParagraph();
									// Whether this is the only run in the paragraph
									boolean singlePara = next == null && prev == null;

									if (tool.isInShapeMode() && start.isLast())
									{

										if (next != null)
										{
											TextPosition pos = new TextPosition(start);
											p.fixRangeBackward(pos);
											p.trimRange(pos, 1, singlePara);
										}
										else
										{
											ParagraphWrapper nextPara = p.nextParagraph();
											if (nextPara != null)
											{
												if (nextPara.getFirstRun() != null)
													p.refreshRuns();
												else
													nextPara.toEdit();
											}
										}
									}
									else
									{

										// standard text execution case
										p.trimRange(start, 1, singlePara);

										// If the caret has passed the end of the trimmed node, it
										// steps back and switches to shape mode, so it still names
										// a character.
										if (!start.isValid() && !start.isFirst())
										{
											start.movePrevious();
											tool.setInShapeMode(true);
										}
										else if (!start.isValid() && start.isFirst())
										{
											if (reverse)
											{
												if (prev == null)
												{
													if (next != null)
													{
														start.setPosition(next.getTextElement(), 0);
														tool.setInShapeMode(false);
													}
													else
													{
														start.setPosition(
																p.getRun(true).getTextElement(), 0);
														tool.setInShapeMode(false);
													}
												}
												else
												{
													// placed at the end of the previous
													// run
													int offset = prev.getTextLength() - 1;
													start.setPosition(prev.getTextElement(), offset);
													tool.setInShapeMode(true);
												}
											}
											else
											{
												// place selection at the beginning of the
												// next run
												if (next != null)
												{
													start.setPosition(next.getTextElement(), 0);
												}
												else
												{
													if (prev != null)
													{
														// shape in text mode; place
														// caret at beginning of
														// the previous
														start.setPosition(prev.getTextElement(), 0);
														tool.setInShapeMode(true);
													}
													else
														start.setPosition(p.getRun(true)
																.getTextElement(), 0);
												}
											}
										}
									}
								}
								else
								{
									p = run.getParagraph();

									ParagraphWrapper parent = null;
									if (reverse)
									{
										parent = p.findParagraph();
									}
									else
									{
										parent = p.nextParagraph();
									}

									if (parent != null && run.previousParagraph() == null
											&& run.nextParagraph() == null)
									{

										if (defNumber == BulletType.TextBulletType_buNone)
											p.toEdit();

										// place selection at the beginning of the next
										// paragraph
										if (!reverse)
										{
											start.setPosition(parent.getRun(true).getTextElement(),
													0);
										}
										else
										{
											// get the last run in the parent paragraph
											run = parent.getLastRun();
											if (run != null)
											{
												int offset = run.getTextLength();

												// An empty run gives offset 0. Otherwise the caret
												// goes on the last character, so length 5 gives 4.
												offset = (offset == 0) ? 0 : offset - 1;
												start.setPosition(run.getTextElement(), offset);
												tool.setInShapeMode(true);
											}
											else
												start.setPosition(
														parent.getRun(true).getTextElement(), 0);
										}
									}
									else
									{
										if (parent == null && run.previousParagraph() == null
												&& run.nextParagraph() == null)
										{
											if (defNumber != BulletType.TextBulletType_buNone)
												p.setBulletType(defNumber);
										}
									}
								}
							}
						}
						else
						{
							new RunCursor((TextNode) end.getNode());
							ParagraphWrapper p = run.getParagraph();

							SlideShapeModel span = p.getSpan();
							ParagraphWrapper parent = run.getParagraph().findParagraph();
							RunCursor prev = run.previousParagraph();

							if (start.isValid() && end.isValid())
							{

								SlideShapeModel.copyRange(start, end);

								if ((start.isValid())
										&& start.getNode().getRepository() == span
												.getShape().getRepository())
								{

									tool.replaceTextSelection(new TextRange(start));
								}
								else if (!start.isFirst())
								{
									start.movePrevious();
									tool.setInShapeMode(true);
									tool.replaceTextSelection(new TextRange(start));
								}
								else if (prev != null && prev.getTextLength() > 0)
								{
									start.setPosition(prev.getTextElement(), prev.getTextLength() - 1);
									tool.replaceTextSelection(new TextRange(start));
									tool.setInShapeMode(true);
								}
								// has to find a special text position.
								else
								{
									if (p.getNode().getRepository() != span
											.getShape().getRepository())
									{
										// the paragraph was removed from the shape
										if (parent != null)
										{
											p = parent.nextParagraph();
										}
										else
										{
											p = span.getFirstParagraph();
										}
									}

									if (p != null)
									{
										TextPosition pos = p.findRunAt(0);

										if (pos == null)
										{
											start.setPosition(p.getRun(true).getTextElement(), 0);
											tool.replaceTextSelection(new TextRange(start));
										}
										else
										{
											start.setPosition(pos.getNode(), 0);
											tool.replaceTextSelection(new TextRange(start));
											reselect = true;
										}
									}
									else
									{
										if (parent != null)
										{
											run = parent.getLastRun();
											if (run == null)
											{
												start.setPosition(
														parent.getRun(true).getTextElement(), 0);
												tool.replaceTextSelection(new TextRange(start));
											}
											else
											{
												int offset = run.getTextLength();

												// An empty run gives offset 0. Otherwise the caret
												// goes on the last character.
												offset = (offset == 0) ? 0 : offset - 1;
												start.setPosition(run.getTextElement(), offset);
												tool.replaceTextSelection(new TextRange(start));
												tool.setInShapeMode(true);
											}
										}
										else
										{

											RunCursor lastRun = ParagraphWrapper.of(
													shape.getChild(OfficeXmlElement.P2006_TXBODY, 0)
															.getEndNode()).getRun(true);
											start.setPosition(lastRun.getTextElement(), 0);
											tool.replaceTextSelection(new TextRange(start));
										}
									}
								}
							}
							else
							{
								// an empty text node at an invalid end point gets a
								// placeholder character before the range is removed
								if (!start.isValid() && start.getOffset() == 0)
								{
									TimeNodeBase node = start.getNode();
									if (node != null && node instanceof TextNode)
										((TextNode) node).setText(" ");
								}
								if (!end.isValid() && end.getOffset() == 0)
								{
									TimeNodeBase node = end.getNode();
									if (node != null && node instanceof TextNode)
										((TextNode) node).setText(" ");
								}

								SlideShapeModel.copyRange(start, end);
								tool.replaceTextSelection(new TextRange(start));
							}
						}
						// clean cache here
						getShape().getTreeCache().getChildren().clear();
						NodeIndex idx = new NodeIndex(getShape());
						idx.moveNextNode();
						NodeIndex end1 = new NodeIndex(getTarget());
						while (!idx.isSameNode(end1))
						{
							idx.getNode().setTreeCache((Frame) null);
							idx.moveNextNode();
						}
					}
					else
					{
						boolean any = start.isValid();
						boolean blankChanged = false;
						boolean inserted;
						// just typing
						int offset = 0;
						if (BidiUtils.requiresBidi(text))
						{
							Bidi bidi = BidiUtils.createBidi(text);
							int count = bidi.getRunCount();
							// With several bidi runs, only the last run's length is kept for
							// placing the caret. For example, runs [0,3) and [3,5) give 2, and the
							// later decrement puts the caret at offset 1.
							if (count > 1)
								offset = bidi.getRunLimit(count - 1) - bidi.getRunStart(count - 1);
							else
								offset = text.length();
							inserted = true;
							String runText = null;
							for (int i = 0; i < count; i++)
							{
								int runStart = bidi.getRunStart(i);
								int runLimit = bidi.getRunLimit(i);
								runText = text.substring(runStart, runLimit);
								blankChanged = differsInBlankness(runText, start, end)
										|| blankChanged;
								inserted = insertText(runText, tool, run, start, end);
							}
						}
						else
						{
							blankChanged = differsInBlankness(text, start, end);
							if (blankChanged)
								offset = text.length();
							inserted = insertText(text, tool, run, start, end);
						}

						// The shape and all its descendants are marked dirty before the part
						// refresh, so the typed text gets laid out again.
						shape.getTreeCache().setDirtyAll(true);
						shape.getTreeCache().markDescendants(true);
						// The text body is laid out again.
						ElementNode textBody =
								(ElementNode) shape.getTreeCache().getParent().getPartRef();
						getContext().getApp().getViewContext().addSlideContainer(textBody);
						if (inserted)
						{

							if (blankChanged)
							{
								// offset holds a length, so subtracting one puts the caret on the
								// last inserted character, which is shape-mode addressing.
								offset = offset - 1;
								TextPosition pos = new TextPosition(start.getNode(), offset);
								tool.setInShapeMode(true);
								tool.replaceTextSelection(new TextRange(pos));
							}
							else if (any)
							{
								// The start position was valid before typing, so the caret
								// advances by the typed length. For example, offset 4 plus "ab"
								// gives 6.
								int o = start.getOffset() + text.length();
								TextPosition pos = new TextPosition(start.getNode(), o);
								tool.replaceTextSelection(new TextRange(pos));
							}
							else
							{
								// The start had no valid position, so the caret lands on the last
								// typed character in shape mode. For example, "abc" gives offset
								// 2.
								offset = text.length() - 1;
								TextPosition pos = new TextPosition(start.getNode(), offset);
								tool.setInShapeMode(true);
								tool.replaceTextSelection(new TextRange(pos));
							}
						}
					}

					// Every branch ends with the part being refreshed, so the display follows the
					// edited body.
					ElementNode textBody = (ElementNode) shape.getTreeCache().getParent().getPartRef();
					getContext().getApp().getViewContext().addSlideContainer(textBody);

					// A position found during a delete is applied again after the refresh, which
					// may have reset the selection.
					if (reselect)
						tool.replaceTextSelection(new TextRange(start));

				}
			}

			if (range instanceof ComponentHolder)
			{
				TextBodyNode txBody = ((ComponentHolder) range).getTextBodyNode();
				ParagraphWrapper p = new ParagraphWrapper((ElementNode) txBody.getPartRef());
				RunCursor run = p.getRun(true);

				run.insertText(0, text);
				markModified();

				// The focused slide is laid out again.
				tool.getApp().getViewContext().addNoteSlideContainer(tool.getApp().getFocusShape());
				// An empty text would make the caret offset -1, so the selection is only set when
				// text exists.
				if (text.length() > 0)
				{
					tool.setSelection(
							(EditRange) new TextRange(run.positionAt(text.length() - 1)));
				}
			}
		}

		// After the first pass, every later call to execute is treated as a redo by the executed
		// checks above.
		if (!executed)
			executed = true;
	}

	@Override
	public final void undo()
	{
		if (shapeNode != null)
		{
			super.undo();

			// The edited shape's frame becomes the tool state again.
			getContext().setState(shapeNode.getTreeCache());
			// The shape mode seen after the state is restored is stored in insertMode, so a redo
			// can put it back.
			insertMode = ((TextSelectionTool) getContext().getApp().getActiveTool())
					.isInShapeMode();
			TextSelectionTool tool = (TextSelectionTool) getContext().getApp().getActiveTool();
			tool.setInShapeMode(insertMode);

			TextRange range = tool.getTextSelection();

			if (range == null)
			{
				// If the active tool has no selection, this edit's own tool selection is copied
				// into a new range and handed to it.
				range = ((TextSelectionTool) getContext()).getTextSelection();
				if (range != null)
				{
					range = new TextRange(range.getStart(), range.getEnd());
					tool.replaceTextSelection(range);
				}
			}

			if (range != null)
			{
				getContext().getApp().updateShape(null);

				tool.replaceTextSelection(range);
			}
		}
	}
}
