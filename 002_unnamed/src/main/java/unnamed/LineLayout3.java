/*
 * layoutLine is the entry point, and it acts only when keepLines is set and the current line has
 * runs. It first trims trailing runs so the line does not end on start punctuation. It then checks
 * the text that follows for line-ending punctuation. Runs leave the line through removeRun and go
 * back to the host through deferFragment, and the items' right edge is recomputed from the new
 * last run. With one such run and widowControl set, the line is extended up to it; otherwise
 * fillRemainingLine moves runs off until a permitted break is found.
 */
package unnamed;

/**
 * Adjusts the break at the end of the current line.
 *
 * <p>Runs that may not end a line, and punctuation that may not start the next one, are
 * moved between the current line and the fragment queue, and the right edge of the line
 * is updated to match.
 */
public final class LineLayout3 {

	protected LineLayouter host = null;
	/**
	 * End-punctuation run found at the start of the following text; null when none was found or
	 * when a second one cleared it.
	 */
	protected TextRun4 breakCandidate = null;
	/**
	 * Start index of breakCandidate; runs are fitted onto the line until one with this start index
	 * is reached.
	 */
	protected int anchorIndex = 0;
	protected LayoutEnv layoutState = null;
	protected TextSegmenter runHolder = null;
	protected LineContext2 lineState = null;
	/**
	 * First non-space run of what will begin the next line; advanceRun replaces it whenever a
	 * non-space run is moved off, so the punctuation tests always look at the run that would
	 * follow the break.
	 */
	private TextRun4 firstRun = null;

	/**
	 * Creates a new line layout instance, initializes the state of required objects.
	 *
	 * @param host reference to the parent line layout
	 * @see LineLayouter#getCurrentSegment
	 * @see LineLayouter#getFragmentQueue
	 * @see LineLayouter#getLayoutState
	 */
	public LineLayout3(LineLayouter host) {
		this.host = host;
		// init reads from host, so host must already be assigned.
		this.init();
	}

	/**
	 * Moves runs off the end of the line, last first, until the line may end before firstRun. A
	 * walk stops at an underlined run and removes trailing space and drawing runs together. For
	 * punctuation, it either splits off a run's last character or moves the whole run, depending
	 * on keepNext.
	 */
	private void fillRemainingLine() {
		CircularList.Cursor2<TextRun4> iterator = layoutState.cursorRange.getRuns().iterator();
		TextRun4 firstRun1 = null;

		while (!iterator.isEnd()) {
			TextRun4 run = (TextRun4) iterator.value();

			if (!run.isSpaceLike()) {
				firstRun1 = run;

				break;
			}

			iterator.next();
		}

		// The cursor range is searched first, then the results waiting in the fragment queue;
		// firstRun stays null if both hold only space-like runs.
		if (firstRun1 == null) {
			int rendererCount = this.runHolder.pending.size();

			for (int i = 0; i < rendererCount; i++) {
				TextRun4 r = this.runHolder.pending.get(i).result;

				if (!r.isSpaceLike()) {
					firstRun1 = r;

					break;
				}
			}
		}

		this.firstRun = firstRun1;

		// Remembered before any removal so the refill below can stop at the run that used to end
		// the line.
		TextRun4 last = (TextRun4) this.lineState.items.getChildren().last();
		iterator = this.lineState.items.getChildren().iterator();
		iterator.resetToLast();

		// Without keepNext, a run must move only when firstRun is end punctuation or the run
		// itself is start punctuation.
		if (!layoutState.keepNext) {
			while (!iterator.isEnd()) {
				TextRun4 run = (TextRun4) iterator.value();

				if (run.isUnderlined()) {
					break;
				} else {
					// The inner loop keeps removing while the new current run is space-like or a
					// drawing, and it leaves the first other run for the next pass.
					if (run.isSpaceLike() || run.isDrawing()) {
						TextRun4 previous;
						do {
							previous = advanceRun(iterator);
						} while ((previous != null) && (previous.isSpaceLike() || previous.isDrawing()));
					} else {
						// A tab is moved off in either branch; the walk stops after it unless
						// firstRun is end punctuation, because endPunct holds the negation.
						if (run.isTab()) {
							boolean endPunct = !this.firstRun.isEndPunct();
							advanceRun(iterator);

							if (endPunct) {
								break;
							}
						} else if (this.firstRun.isEndPunct() || run.isStartPunct()) {
							// A run spanning more than one index is split, so only its last
							// character goes to the next line and the walk ends; an embed or
							// single-index run is moved whole and the walk continues.
							if (!run.isEmbed() && (run.getEndIndex() != run.getStartIndex())) {
								TextRun4 split = splitRun(run);
								this.host.deferFragment(split);

								break;
							}

							advanceRun(iterator);
						} else {
							break;
						}
					}
				}

			}
		} else {
			while (!iterator.isEnd()) {
				TextRun4 run = (TextRun4) iterator.value();

				if (run.isUnderlined()) {
					break;
				} else {
					if (run.isSpaceLike() || run.isDrawing()) {
						TextRun4 previous;
						do {
							previous = advanceRun(iterator);
						} while ((previous != null) && (previous.isSpaceLike() || previous.isDrawing()));
					} else {
						if (run.isTab()) {
							boolean endPunct = !this.firstRun.isEndPunct();
							advanceRun(iterator);

							if (endPunct) {
								break;
							}
						} else {
							// Runs are grouped only when firstRun is not a text run or is local
							// Asia. Two plain runs move together. The walk stops if there is no
							// punctuation conflict, and a text run is moved along with the text
							// runs right before it.
							if (!this.firstRun.isTextRun() || this.firstRun.isLocalAsia()) {
								if (this.firstRun.isPlainRun() && run.isPlainRun()) {
									advanceRun(iterator);

									continue;
								}

								if (!this.firstRun.isEndPunct() && !run.isStartPunct()) {
									break;
								}

								if (run.isTextRun()) {
									TextRun4 previous;
									do {
										previous = advanceRun(iterator);
									} while ((previous != null) && previous.isTextRun());

									continue;
								}
							}

							// In the other cases, a local Asia run longer than one index loses its
							// last character, and any other run is moved whole.
							if (run.isLocalAsia() && run.getEndIndex() > run.getStartIndex()) {
								TextRun4 split = splitRun(run);
								this.host.deferFragment(split);

								break;
							}

							advanceRun(iterator);
						}
					}
				}

			}
		}

		// The line was emptied: refill it from the cursor range up to its former last run
		if (this.lineState.items.getChildren().isEmpty() ||
		     ((TextRun4) this.lineState.items.getChildren().first()).isUnderlined()) {
			// For a text run, refilling stops early at a run that would overhang the right edge,
			// but only if the line has positive width and height, already holds a run, and its
			// last run is not of type 2.
			if (last.isTextRun()) {
				while (!layoutState.cursorRange.empty()) {
					TextRun4 run = layoutState.cursorRange.takeNext();

					if ((run.getRight() > this.lineState.right) &&
					     !(this.lineState.left >= this.lineState.right) &&
					     !(this.lineState.top >= this.lineState.bottom) &&
					     !this.lineState.items.getChildren().isEmpty() &&
					     ((TextRun4) this.lineState.items.getChildren().last()).getRunType() != 2) {
						break;
					}

					this.lineState.addRun(run);

					if (run == last) {
						break;
					}
				}
			} else {
				while (!layoutState.cursorRange.empty()) {
					TextRun4 run = layoutState.cursorRange.takeNext();
					this.lineState.addRun(run);

					if (run == last) {
						break;
					}
				}
			}
		}

		// Run positions are relative to the items' left edge, so with left 20 and a last run
		// ending at 180 the stored right edge becomes 200.
		TextRun4 r = (TextRun4) this.lineState.items.getChildren().last();
		this.lineState.items.setRight(r.getRight() + this.lineState.items.getLeft());
		this.host.setSuppressBreak(false);
	}

	/**
	 * Takes the run under the cursor off the line and hands it to the host, stepping the cursor
	 * back. It returns the run now under the cursor, or null once the walk has passed the first
	 * run.
	 */
	private TextRun4 advanceRun(CircularList.Cursor2<TextRun4> iterator) {
		TextRun4 run = iterator.previous();

		if (!run.isSpaceLike()) {
			this.firstRun = run;
		}

		this.lineState.removeRun(run);
		this.host.deferFragment(run);

		return iterator.isEnd() ? null : (TextRun4) iterator.value();
	}

	/**
	 * Re-reads the fragment queue, layout state and current segment from the host on every
	 * layoutLine call, so the work always targets the segment the host holds at that moment.
	 */
	private void init() {
		this.breakCandidate = null;
		this.runHolder = this.host.getFragmentQueue();
		this.layoutState = this.host.getLayoutState();
		this.lineState = this.host.getCurrentSegment();
	}

	/**
	 * Splits off the character at the end index as a new span. For example, with a run over 10..14
	 * and a cell width of 6 at index 14, the span covers 14..14 with width 6, and the run keeps
	 * 10..13 with its right edge 6 smaller.
	 */
	private TextRun4 splitRun(TextRun4 run) {
		TextRun4 span = ElementPools.obtainSpan();
		span.copyFields(run);

		float width = this.layoutState.document.cellBounds.get(span.getEndIndex());

		span.setStartIndex(span.getEndIndex());
		span.setLeft(0.0F);
		span.setRight(width);
		span.spacing = 0.0F;
		run.setRight(run.getRight() - width);
		run.setEndIndex(run.getEndIndex() - 1);

		return span;
	}

	/**
	 * Adjusts the break of the current line.
	 *
	 * <p>Trailing runs that may not end the line, and runs of the following text that may
	 * not start a line, are moved so that the line breaks at an allowed position.
	 *
	 * <p>This method assumes that the host line layout instance has been prepared for
	 * layout.
	 */
	public final void layoutLine() {
		this.init();

		if (layoutState.keepLines && !this.lineState.items.getChildren().isEmpty()) {
			CircularList.Cursor2<TextRun4> iterator = this.lineState.items.getChildren().iterator();
			iterator.resetToLast();

			TextRun4 frag = (TextRun4) iterator.value();

			// On an overhanging line that ends in text, the walk finds the run before the trailing
			// text and drawing runs. Those trailing runs move off one by one, only when that
			// earlier run is start punctuation, until the items fit or a run of another kind is
			// reached.
			if (frag.isTextRun() && (this.lineState.items.getRight() > this.lineState.right)) {
				while (((frag.isTextRun()) || (frag.isDrawing()))) {
					iterator.previous();

					if (iterator.isEnd()) {
						break;
					}

					frag = (TextRun4) iterator.value();
				}

				if (!iterator.isEnd() && frag.isStartPunct()) {
					iterator.resetToLast();
					frag = (TextRun4) iterator.value();

					do {
						if ((!frag.isTextRun()) && (!frag.isDrawing())) {
							break;
						}

						iterator.previous();
						this.lineState.removeRun(frag);
						this.host.deferFragment(frag);

						if (iterator.isEnd()) {
							break;
						}

						frag = (TextRun4) iterator.value();
						this.lineState.items.setRight(frag.getRight() + this.lineState.items.getLeft());
					} while (this.lineState.items.getRight() > this.lineState.right);
				}
			}

			// The last run is read again because it may have changed above. Trailing start
			// punctuation or drawings move only when some other run precedes them, so this step
			// never empties the line.
			iterator.resetToLast();
			frag = (TextRun4) iterator.value();

			if (frag.isStartPunct() || frag.isDrawing()) {
				CircularList.Cursor2<TextRun4> backIterator = iterator.copy();

				while (!backIterator.isEnd() &&
				     ((backIterator.value().isStartPunct()) ||
				       (backIterator.value().isDrawing()))) {
					backIterator.previous();
				}

				if (backIterator.isEnd() == false) {
					if (layoutState.keepNext == false) {
						while (!iterator.isEnd() && frag.isStartPunct()) {
							iterator.previous();
							this.lineState.removeRun(frag);
							this.host.deferFragment(frag);

							if (iterator.isEnd()) {
								break;
							}

							frag = (TextRun4) iterator.value();
						}

						this.lineState.items.setRight(frag.getRight() + this.lineState.items.getLeft());
					} else {
						// With keepNext, the cut is made at the nearest earlier local Asia or text
						// run, and nothing moves if there is no such run.
						while (
						  (!backIterator.isEnd()) && (backIterator.value().isLocalAsia() == false) &&
						    (backIterator.value().isTextRun() == false)
						)
							backIterator.previous();

						if (backIterator.isEnd() == false) {
							TextRun4 targetEnd = backIterator.value();

							while (
							  (frag != targetEnd) && ((frag.isStartPunct()) || (frag.isDrawing()))
							) {
								iterator.previous();
								TextRun4 nextFrag = iterator.value();
								this.lineState.removeRun(frag);
								this.host.deferFragment(frag);
								frag = nextFrag;
							}

							this.lineState.items.setRight(frag.getRight() + this.lineState.items.getLeft());
						}
					}
				}
			}

			// No punctuation check against the following text is made when the line's last run has
			// type 5, 4 or 6.
			int type = ((TextRun4) this.lineState.items.getChildren().last()).getRunType();
			boolean startLine = (type == 5) || (type == 4) || (type == 6);

			if (!startLine) {
				this.host.setSuppressBreak(false);
				this.breakCandidate = null;
				iterator = layoutState.cursorRange.getRuns().iterator();

				int punctIdx = 0;
				boolean useBreak = false;

				// Look for a single line-ending punctuation run at the start of the following text
				exit: {
					// A non-punctuation run seen before any end punctuation ends the search with
					// no change. After the first end-punctuation run, later runs are passed over
					// until a second one is found. Two such runs clear breakCandidate but still
					// set useBreak, so fillRemainingLine runs.
					while (true) {
						if (!iterator.isEnd()) {
							frag = iterator.value();

							if (punctIdx <= 1) {
								if (frag.isSpaceLike()) {
									iterator.next();

									continue;
								}

								if (frag.isEndPunct()) {
									this.breakCandidate = frag;
									punctIdx++;
								} else if (punctIdx == 0) {
									break exit;
								}

								iterator.next();

								continue;
							}
						}

						int rendererCount = this.runHolder.pending.size();

						for (int i = 0; i < rendererCount; i++) {
							frag = this.runHolder.pending.get(i).result;

							if (punctIdx <= 1) {
								if (!frag.isSpaceLike()) {
									if (frag.isEndPunct()) {
										this.breakCandidate = frag;
										punctIdx++;
									} else if (punctIdx == 0) {
										break exit;
									}
								}

								continue;
							}

							break;
						}

						// Only space-like runs followed, so no adjustment is made.
						if (this.breakCandidate == null) {
							break exit;
						}

						if (punctIdx > 1) {
							this.breakCandidate = null;
						}

						useBreak = true;

						break;
					}
				}

				if (useBreak) {
					this.host.setSuppressBreak(true);

					// Without widowControl, or after two punctuation runs, the line is cut back
					// instead of extended.
					if (!layoutState.widowControl || (this.breakCandidate == null)) {
						this.fillRemainingLine();
					} else {
						this.anchorIndex = this.breakCandidate.getStartIndex();

						// The line is extended only if it does not end in an overhanging text run.
						// Runs are fitted from the cursor range, then from nextFragment, until the
						// run starting at anchorIndex is fitted or none are left.
						if (
						  (!((TextRun4) this.lineState.items.getChildren().last()).isTextRun()) ||
						    !(this.lineState.items.getRight() > this.lineState.right)
						) {
							boolean found = false;

							while (!found && !layoutState.cursorRange.empty()) {
								frag = layoutState.cursorRange.takeNext();
								this.host.fitFragment(frag, false);

								if (frag.getStartIndex() == this.anchorIndex) {
									found = true;
								}
							}

							while (!found) {
								frag = this.host.nextFragment();

								if (frag == null) {
									break;
								}

								this.host.fitFragment(frag, false);

								if (frag.getStartIndex() == this.anchorIndex) {
									found = true;
								}
							}

							// Once the punctuation run is on the line, a following run of type 5
							// or 4 is also pulled on, up to and including that run.
							if (found) {
								found = false;
								TextRun4 peeked;

								if (layoutState.cursorRange.empty()) {
									peeked = this.runHolder.peekPending();
								} else {
									peeked = layoutState.cursorRange.first();
								}

								if (peeked != null) {
									type = peeked.getRunType();

									if ((type == 5) || (type == 4)) {
										while (!found && !layoutState.cursorRange.empty()) {
											frag = layoutState.cursorRange.takeNext();
											this.host.fitFragment(frag, false);

											if (frag == peeked) {
												found = true;
											}
										}

										while (!found) {
											frag = this.host.nextFragment();

											if (frag == null) {
												break;
											}

											this.host.fitFragment(frag, false);

											if (frag == peeked) {
												found = true;
											}
										}
									}
								}
							}
						} else {
							this.fillRemainingLine();
						}
					}

					this.host.setSuppressBreak(false);
				}
			}
		}

	}

	/**
	 * Destroys object references for this instance
	 */
	public final void dispose() {
		this.host = null;
		this.runHolder = null;
		this.layoutState = null;
		this.lineState = null;
		this.breakCandidate = null;
		this.firstRun = null;
	}

}
