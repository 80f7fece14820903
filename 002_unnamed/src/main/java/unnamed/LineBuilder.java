/*
 * Builds one row of cells for the line description in state.border and lays out each cell's
 * content. layout() and relayoutPrevious() reset the shared TaskFields flags, then call
 * buildLine(), which reuses, refits or creates the RowNode at state.cursor and fills it. They then
 * stamp flagTwo/flagThree on the row and call alignLine(), which finishes the row or undoes it
 * depending on the flags buildLine left. Segments (TaskState2) in lineItems match the row's cells
 * one to one and in order, and wrapped segments that continue into the next row are carried in
 * pendingItems. floatHelper runs each segment's content layout and fitter shifts the row beside
 * floating drawing objects.
 */
package unnamed;

/*
 * Builds one row of a text flow from the current line description and lays
 * out the cells that belong to that row.
 */
public class LineBuilder
{

	/* Horizontal Offset Of The Row */
	protected float indent;

	/* Explicit Line Height */
	protected float lineSpacing;

	protected PropertyResolver host;

	/* Current Row Being Built */
	protected RowNode currentLine;

	/* Lays Out Cell Contents */
	protected LineTask floatHelper;

	/* Generic Item Lists */
	protected CircularList<TaskState2> pendingItems;
	/**
	 * Null until layout() points it at state.task.frames, so edits made here change the task's own
	 * frame list; relayoutPrevious() creates an empty list if layout() has not run yet.
	 */
	protected CircularList<TaskState2> lineItems;
	/* Places The Row Beside Floating Objects */
	protected FloatingLayoutPlacer.LeftFloatPlacer fitter;
	/**
	 * Scratch rectangle overwritten by every copyBoundsTo in buildLine and updateHeight; its
	 * contents are valid only until the next such call.
	 */
	protected FloatRect scratchRect;

	/* Page Layout State */
	protected TaskFields state;

	// ****************************************************
	// Constructor
	// ****************************************************

	public LineBuilder(TaskFields state, PropertyResolver host)
	{
		this.indent = 0f;
		this.lineSpacing = 0f;
		this.host = null;
		this.currentLine = null;
		this.floatHelper = null;
		// Starts empty; buildLine fills it with wrapped segments taken out of lineItems so the
		// next row's depth-1 runs can pick them up in order.
		this.pendingItems = new CircularList<TaskState2>();
		this.lineItems = null;
		this.fitter = new FloatingLayoutPlacer.LeftFloatPlacer();
		this.scratchRect = new FloatRect();
		this.state = state;
		this.host = host;
	}

	// ****************************************************
	// Layout Calculation Methods
	// ****************************************************

	private void alignLine()
	{
		// Runs after buildLine; the first matching flag picks the outcome. Paused or ready means
		// the row was rejected, isReadyToEnd means content is left over, isMarked means an
		// existing row was reused, and otherwise lineItems is kept only while some cell continues
		// into the next row.
		if (state.isPaused || state.isReady != false) {
			// Trims or extends any continuing cell to the current position, because no row will be
			// placed below it on this pass.
			clearFloats(state.position);
			if (!state.cursor.isEnd()
					&& state.cursor.value() == state.styleRef.getChildren().first())
				return;
			final ChildNode sibling;
			// When the cursor is at end but children exist, the last child is the preceding node;
			// otherwise a previous/next pair on the cursor reads the node before it.
			if ((!state.cursor.isEnd()) || state.styleRef.getChildren().isEmpty()) {
				state.cursor.previous();
				sibling = (ChildNode) state.cursor.next();
			} else
				sibling = (ChildNode) state.styleRef.getChildren().last();
			// Type 3 marks a row node, so a preceding row gets its layout nodes re-added; with any
			// other neighbour the segments are given back to the pool.
			if ((sibling != null) && (3 == sibling.getType()))
				TextFlowLayout.addLayoutNodes(state.task, (RowNode) sibling, false,
						false);
			else
				NodePool2.recycleAll(lineItems);
		} else if (state.isReadyToEnd) {
			// Continuing cells are clipped at the bottom of the row just built, and every cell is
			// flagged so later passes treat it as unfinished.
			clearFloats(currentLine.getBottom());
			final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
			while (!iter.isEnd()) {
				final TaskState2 segment = iter.next();
				((CellNode) segment.section).setFlagEleven(true);
				if (segment.cachedTail != null) {
					// A cached tail with nothing left is recycled, while one with more content
					// only drops its cell so it can be bound to a new cell later.
					if (!segment.cachedTail.hasMore) {
						NodePool2.recycle(segment.cachedTail);
						segment.cachedTail = null;
					} else
						segment.cachedTail.section = null;
				}
				segment.section = null;
			}
			currentLine.setFlagZero(false);
		} else if (state.isMarked) {
			// A reused row is fed from the task's pending iterator, then sized and aligned here,
			// because buildLine returns early for reuse.
			final RowNode line = (RowNode) state.task.pendingIterator.value();
			TextFlowLayout.addLayoutNodes(state.task, line, true, true);
			sizeLine(line, lineItems);
			alignChildren(line);
			if (!TextFlowLayout.hasUnbrokenRun(line))
				NodePool2.recycleAll(lineItems);
		} else {
			// Set when some segment is wrapped but not flushed, which means its cell spans into
			// the next row and its state must survive.
			boolean dirty = false;
			final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
			while (!iter.isEnd()) {
				final TaskState2 segment = iter.next();
				if ((segment.isWrapped) && (!segment.isFlushed)) {
					dirty = true;
					break;
				}
			}
			if (!dirty)
				NodePool2.recycleAll(lineItems);
			currentLine.setFlagZero(false);
		}
	}

	private void buildLine()
	{
		/* Set When The Row Overlaps A Floating Object */
		boolean seek = false;
		// state.lineTop serves as the width for the indent calculation; the indent may be computed
		// again after float fitting.
		computeIndent(state.lineTop);
		boolean needsParse = false;
		// Parsing a new segment list is needed only when every segment is either finished or an
		// open wrapped cell; a segment that still has content keeps the old list.
		final CircularList.Cursor2<TaskState2> parseIter = lineItems.iterator();
		while (!parseIter.isEnd()) {
			final TaskState2 segment = parseIter.next();
			if ((!segment.hasMore) || ((segment.isWrapped) && (!segment.isFlushed)))
				continue;
			needsParse = true;
			break;
		}
		if (!needsParse) {
			// Wrapped segments are kept for the next row when they are unflushed, or when
			// isReadyToEnd was left by the last pass; every other segment is recycled.
			NodePool2.recycleAll(pendingItems);
			if (!lineItems.isEmpty())
				while (!lineItems.isEmpty()) {
					final TaskState2 segment = lineItems.removeFirst();
					if (segment.isWrapped) {
						final boolean isRemovable;
						if (!segment.isFlushed)
							isRemovable = true;
						else if (state.isReadyToEnd)
							isRemovable = true;
						else
							isRemovable = false;
						if (isRemovable) {
							pendingItems.addLast(segment);
							continue;
						}
					}
					NodePool2.recycle(segment);
				}
			lineSpacing = state.border.getSpacing();
			// isActive is taken from the border's hidden state and is later read by isDirty and
			// the dispatch test.
			state.isActive = state.border.isHidden();
			final int segmentCount = state.border.size();
			for (int j = 0; j < segmentCount; ++j) {
				final TableCell3 segmentStyle = state.border.getRun(j);
				TaskState2 segment;
				// Depth 1 continues a cell from the row above and takes the next pending segment
				// in order. Depth 2 only widens the last segment added, so it needs an earlier run
				// in the same row. Any other depth starts a fresh cell.
				if (1 == segmentStyle.getTableDepth()) {
					segment = pendingItems.isEmpty()
							? null
							: pendingItems.removeFirst();
					if (segment == null) {
						segment = TextFlowLayout.newItem(state.task);
						segment.lineSpacing2 = segmentStyle.getLeftEdge();
						segment.paragraphSpacing = segmentStyle.getRightEdge();
						segment.range.copyFrom(segmentStyle.getCellRange());
						segment.isWrapped = true;
						segment.isFlushed = segmentStyle.isTableEnd();
						segment.lineCount2 = segmentStyle.getAlign();
						lineItems.addLast(segment);
					} else if (segment.isLocked) {
						final TaskState2 prevSegment = segment;
						segment = TextFlowLayout.newItem(state.task);
						segment.lineSpacing2 = segmentStyle.getLeftEdge();
						segment.paragraphSpacing = segmentStyle.getRightEdge();
						segment.range.copyFrom(segmentStyle.getCellRange());
						segment.isWrapped = true;
						segment.isFlushed = segmentStyle.isTableEnd();
						segment.section = prevSegment.section;
						segment.cachedTail = prevSegment;
						segment.layoutStyle = prevSegment.layoutStyle;
						segment.lineCount2 = segmentStyle.getAlign();
						lineItems.addLast(segment);
					} else {
						segment.isFlushed = segmentStyle.isTableEnd();
						lineItems.addLast(segment);
					}
				}
				else if (2 == segmentStyle.getTableDepth())
					lineItems.last().paragraphSpacing = segmentStyle.getRightEdge();
				else {
					segment = TextFlowLayout.newItem(state.task);
					segment.lineSpacing2 = segmentStyle.getLeftEdge();
					segment.paragraphSpacing = segmentStyle.getRightEdge();
					segment.lastLineEnd = segmentStyle.getRangeStart();
					// endCacheIndex is the cached form of lastLineEnd, so the two must always be
					// set together.
					segment.endCacheIndex = LayoutDocument.convertPosition(segment.lastLineEnd,
							state.task.text);
					segment.range.copyFrom(segmentStyle.getCellRange());
					segment.columnCount = state.task.columnCount + 1;
					// Table level 0 gives an ordinary cell, any other level a wrapped one, and
					// level 3 also locks it.
					segment.isWrapped = (segmentStyle.getTableLevel() != 0);
					segment.isLocked = (segmentStyle.getTableLevel() == 3);
					final CellPlacement floatStyle = segmentStyle.getBackgroundColor();
					if (floatStyle != null)
						segment.layoutStyle = floatStyle;
					segment.paddingLeft = segmentStyle.getMarginLeft();
					segment.paddingRight = segmentStyle.getMarginRight();
					segment.paddingTop = segmentStyle.getMarginTop();
					segment.paddingBottom = segmentStyle.getMarginBottom();
					// Wrapped segments start clean; other segments start dirty when the border is
					// hidden.
					segment.isDirty = segment.isWrapped ? false : state.isActive;
					segment.lineCount2 = segmentStyle.getAlign();
					lineItems.addLast(segment);
				}
			}
		}
		boolean reuseLine = false;
		state.isReadyToEnd = false;
		if ((!state.cursor.isEnd())
				&& (3 == state.cursor.value().getType())) {
			final RowNode line = (RowNode) state.cursor.value();
			// This block is left with break. The existing row is reused only if it is not a
			// pending row (flagTwo without flagThree), starts at task.endCacheIndex, has no cell with
			// flagEleven, and fits above limit unless isStopped. offsetX is set even when reuse
			// fails.
			if ((!line.isFlagTwo()) || (line.isFlagThree()))
				do {
					line.setOffsetX(indent);
					if ((line.isFlagZero())
							|| (state.task.endCacheIndex != line.getPrimaryIndex()))
						break;
					if (line != null) {
						boolean hasGroups = false;
						final CircularList.Cursor2<CellNode> iter = line.getCells().iterator();
						while (!iter.isEnd()) {
							final CellNode cell = iter.next();
							if (!cell.isFlagEleven())
								continue;
							hasGroups = true;
							break;
						}
						if (hasGroups)
							break;
					}
					if ((!state.isStopped)
							&& (line.height() + state.position > state.limit))
						break;
					// The row is moved to the current position before matching, so a failed match
					// still leaves it moved and offset.
					line.offsetTo(line.getLeft(), state.position);
					// Reuse succeeds only when matchesLine accepts this row against the freshly
					// built segment list.
					reuseLine = TextFlowLayout.matchesLine((RowNode) state.cursor.value(),
							lineItems);
				} while (false);
		}
		boolean isStrict = false;
		if (reuseLine) {
			// For reuse, each wrapped segment that already owns a cell becomes the left neighbour
			// of the matching reused cell, and a different old neighbour is recycled.
			state.isMarked = true;
			final CircularList.Cursor2<CellNode> cellIter = ((RowNode) state.cursor.value()).getCells()
					.iterator();
			final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
			while (!iter.isEnd()) {
				final TaskState2 segment = iter.next();
				final CellNode group = cellIter.next();
				if ((!segment.isWrapped) || (segment.section == null))
					continue;
				if (group.leftSibling != (CellNode) segment.section) {
					ElementPools.recycleElement(group.leftSibling);
					group.leftSibling = (CellNode) segment.section;
				}
				((CellNode) segment.section).rightSibling = group;
			}
		} else {
			// Not enough room for the row. It is still built when the preceding node is a pending
			// row (flagTwo without flagThree), because that row needs a successor; otherwise
			// buildLine returns with currentLine null and isPaused set.
			if (!checkPageBreak()) {
				boolean hasGroups = false;
				ChildNode line = null;
				if (state.cursor.isEnd()) {
					if (!state.styleRef.getChildren().isEmpty())
						line = (ChildNode) state.styleRef.getChildren().last();
				} else if (state.cursor.value() != state.styleRef.getChildren().first()) {
					state.cursor.previous();
					line = (ChildNode) state.cursor.next();
				}
				if ((line != null) && (line.getType() == 3)) {
					final RowNode row = (RowNode) line;
					hasGroups = (row.isFlagTwo()) && (!row.isFlagThree());
				}
				if (!hasGroups)
					return;
				state.isPaused = false;
			}
			boolean lineClone = false;
			do {
				if (state.cursor.isEnd())
					break;
				if (3 != state.cursor.value().getType())
					break;
				final RowNode row = (RowNode) state.cursor.value();
				// A pending row at the cursor is discarded rather than refitted.
				if ((row.isFlagTwo()) && (!row.isFlagThree())) {
					ElementPools.recycleElement(state.cursor.remove());
					break;
				}
				// getLineEnd is exclusive, so subtracting one gives the last character. For
				// example, a line ending at 40 must match a row whose end index converts from
				// position 39, or the stale rows are removed.
				if (row.getEndIndex() != LayoutDocument
						.convertPosition(state.border.getLineEnd() - 1, state.task.text)) {
					removeOverflowing();
					break;
				}
				row.offsetTo(row.getLeft(), state.position);
				row.setPrimaryIndex(state.task.endCacheIndex);
				// Only the first row in its container gets leading cells for cached tails, since
				// there is no row above it to carry them.
				final boolean isInitialLine = (row.getContainer().getChildren()
						.first() == row);
				final CircularList.Cursor2<CellNode> cellIter = row.getCells().iterator();
				final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
				while (!iter.isEnd()) {
					final TaskState2 segment = iter.next();
					final CellNode group = cellIter.next();
					if (isInitialLine) {
						if (segment.cachedTail == null) {
							if (group.leftSibling != null) {
								ElementPools.recycleElement(group.leftSibling);
								segment.section = null;
								group.leftSibling = null;
							}
						} else {
							if (group.leftSibling == null) {
								group.leftSibling = ElementPools.obtainGlyph();
								group.leftSibling.rightSibling = group;
								segment.section = group.leftSibling;
								segment.cachedTail.section = segment.section;
							} else {
								segment.cachedTail.section = group.leftSibling;
								segment.section = segment.cachedTail.section;
							}
							final CellNode aligner = (CellNode) segment.section;
							// The leading cell may use all space left on the page, limit minus
							// position, before its content is laid out.
							aligner.setBottom(state.limit - state.position);
							aligner.setPrimaryIndex(LayoutDocument.convertPosition(
									segment.cachedTail.range.start, state.task.text));
							aligner.setEndIndex(LayoutDocument.convertPosition(
									segment.cachedTail.range.end - 1, state.task.text));
							aligner.setFlagNine(true);
							aligner.setFlagEight(true);
							aligner.setSpanValue(segment.cachedTail.lineCount2);
							// hasMore is cleared before layout so that afterwards it tells whether
							// the tail overflowed; that result becomes flagEleven on the leading
							// cell.
							segment.cachedTail.hasMore = false;
							placeFloat(segment.cachedTail);
							updateHeight((CellNode) segment.cachedTail.section);
							aligner.setFlagEleven(segment.cachedTail.hasMore);
						}
					} /* InitialLine */
					if (segment.section != null) {
						((CellNode) segment.section).rightSibling = group;
						group.leftSibling = (CellNode) segment.section;
						group.setPrimaryIndex(segment.section.getPrimaryIndex());
					}

					segment.section = group;
					// A cell that already holds content items is emptied before its geometry is
					// reset for the new content.
					if ((group.hasStartItems()) || (group.hasEndItems()))
						ElementPools.recycleContainer(group);
					group.setLeft(segment.lineSpacing2);
					group.setRight(segment.paragraphSpacing);
					group.setMargin(segment.paddingTop, segment.paddingLeft,
							segment.paddingBottom, segment.paddingRight);
					// Unless layout is stopped, each cell's bottom is set from the remaining page
					// space.
					if (!state.isStopped)
						group.setBottom(state.limit - state.position);
					group.setPrimaryIndex(LayoutDocument.convertPosition(segment.range.start,
							state.task.text));
					group.setEndIndex(LayoutDocument.convertPosition(segment.range.end - 1,
							state.task.text));
				}
				// Leftover cells mean the row has more columns than segments, so the row is
				// dropped and a new one is created below.
				if (!cellIter.isEnd()) {
					ElementPools.recycleElement(state.cursor.remove());
					removeOverflowing();
					break;
				}
				lineClone = true;
				currentLine = row;
			} while (false);
			if (!lineClone) {
				// No row could be refitted, so a new row is inserted before the cursor. Its left
				// and right come from the border's first and last widths.
				currentLine = ElementPools.obtainGroup();
				currentLine.setOffsetX(indent);
				currentLine.setPrimaryIndex(LayoutDocument.convertPosition(
						state.border.getLineStart(), state.task.text));
				currentLine.setEndIndex(LayoutDocument.convertPosition(
						state.border.getLineEnd() - 1, state.task.text));
				state.cursor.insertBefore(currentLine);
				currentLine.setParent(state.styleRef);
				currentLine.offset(0, state.position);
				currentLine.setLeft(state.border.getWidth(0));
				currentLine.setRight(state.border.getWidth(state.border.getWidthCount()
						- 1));
				currentLine.setFlagFive(state.border.getBlock().isOpen());
				final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
				while (!iter.isEnd()) {
					final TaskState2 segment = iter.next();
					final CellNode group;
					group = ElementPools.obtainGlyph();
					group.setFlagEight(segment.isWrapped);
					group.setSpanValue(segment.lineCount2);
					group.setFlagNine(segment.isLocked);
					group.setFlagTen(segment.isFlushed);
					group.setParent(currentLine);
					if (segment.isWrapped) {
						// When resuming, a continuing cell is created under styleRef for the
						// cached tail. Its content is laid out with isDirty forced on for that one
						// call.
						if ((state.isStarted) && (segment.cachedTail != null)) {
							final CellNode offset = ElementPools.obtainGlyph();
							offset.setParent(state.styleRef);
							offset.setBottom(state.limit - state.position);
							segment.cachedTail.section = offset;
							offset.setPrimaryIndex(LayoutDocument.convertPosition(
									segment.cachedTail.range.start, state.task.text));
							offset.setEndIndex(LayoutDocument.convertPosition(
									segment.cachedTail.range.end - 1, state.task.text));
							offset.setFlagNine(true);
							offset.setFlagEight(true);
							offset.setSpanValue(segment.cachedTail.lineCount2);
							segment.cachedTail.hasMore = false;
							segment.cachedTail.isDirty = true;
							placeFloat(segment.cachedTail);
							segment.cachedTail.isDirty = false;
							updateHeight(offset);
							offset.setFlagEleven(segment.cachedTail.hasMore);
							segment.section = offset;
						} /* IsResume */
						// This splices the new cell into the doubly linked chain, between
						// segment.section and its old right neighbour.
						if (segment.section != null) {
							final CellNode leftSibling = (CellNode) segment.section;
							final CellNode rightSibling =
									((CellNode) segment.section).rightSibling;
							leftSibling.rightSibling = group;
							group.leftSibling = leftSibling;
							group.rightSibling = rightSibling;
							if (rightSibling != null)
								rightSibling.leftSibling = group;
						} /* LeftSibling != NULL */
					} /* IsWrapped */
					segment.section = group;
					currentLine.getCells().addLast(group);
					segment.section.setBottom(state.limit - state.position);
					group.setPrimaryIndex(LayoutDocument.convertPosition(segment.range.start,
							state.task.text));
					group.setEndIndex(LayoutDocument.convertPosition(segment.range.end - 1,
							state.task.text));
				} /* For Every Item In LineItems */
			} /* IsClone */
			// Only the refit and new-row paths reach the content layout below; a reused row is
			// finished in alignLine's isMarked branch.
			isStrict = true;
		}
		if (!isStrict)
			return;
		if (!state.border.isBreak()) {
			// isLeft holds for an exact (negative) spacing when the space below the row top is at
			// least that height; leftover content then does not force isReadyToEnd.
			final boolean isLeft = (lineSpacing < 0)
					&& (state.limit - currentLine.getTop() >= -lineSpacing);
			final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
			while (!iter.isEnd()) {
				final TaskState2 segment = iter.next();
				segment.isOpen = (segment.isLocked) || ((state.isStarted)
						&& ((state.task.columnCount == 1) || (((TaskState2) state.task).isOpen)));
				segment.isDirty = (segment.isDirty) || ((segment.isOpen)
						&& (state.isActive)) || ((lineSpacing < 0) && (segment.isLocked));
				// Plain and locked segments are laid out into their cells now. Open wrapped cells
				// are only reset here and are filled as the cell continues.
				if ((!segment.isWrapped) || (segment.isLocked)) {
					segment.hasMore = false;
					placeFloat(segment);
					// Layout that advanced nothing and produced no children means the content
					// cannot start here, so the row is rejected and the loop stops.
					if ((segment.lastLineEnd == segment.range.start) && (!segment.section
							.hasChildren())) {
						state.isReady = true;
						break;
					}
					updateHeight((CellNode) segment.section);
				} else {
					final CellNode scanner = (CellNode) segment.section;
					segment.hasMore = false;
					scanner.setOwner(state.task.text);
					scanner.setLeft(segment.lineSpacing2);
					scanner.setRight(segment.paragraphSpacing);
					scanner.setHeight(0);
					scanner.placement = segment.layoutStyle;
					scanner.setFlagEleven(false);
					scanner.setFlagEight(true);
					scanner.setFlagTen(segment.isFlushed);
				}
				boolean isMinLine;
				// isMinLine marks a clean segment that still has content to place: a flushed cell
				// whose cached tail overflowed, or a plain cell with more content when the
				// exact-height case does not apply.
				if (!segment.isDirty) {
					if ((segment.cachedTail != null) && (segment.cachedTail.hasMore)
							&& (segment.isFlushed))
						isMinLine = true;
					else
						isMinLine = false;
					if ((segment.hasMore) && (!segment.isWrapped) && (!isLeft))
						isMinLine = true;
					state.isReadyToEnd = (state.isReadyToEnd) || (isMinLine);
				} else
					isMinLine = false;
				if ((isMinLine) && ((segment.isFlushed) || (!segment.isWrapped))) {
					boolean isDispatch;
					// The row is rejected only when dispatch is allowed (blocked and final, or
					// active), the preceding row is not pending, and the segment is not open.
					if (((state.isBlocked) && (state.isFinal)) || (state.isActive))
						isDispatch = true;
					else
						isDispatch = false;
					if (state.cursor.value() != state.styleRef.getChildren().first()) {
						state.cursor.previous();
						final ChildNode sibling = (ChildNode) state.cursor.next();
						if ((isDispatch) && (sibling.getType() == 3)) {
							final RowNode line = (RowNode) sibling;
							if ((line.isFlagTwo()) && (!line.isFlagThree()))
								isDispatch = false;
						}
					}
					if ((isDispatch) && (!segment.isOpen))
						state.isReady = true;
				}
			} /* For Every Item In LineItems */
			// A rejected row's fragmented segments are restored to their saved line positions
			// before returning.
			if (state.isReady)
				rollbackLine();
			final boolean isSizeLine = !state.isReady;
			if (isSizeLine)
				sizeLine(currentLine, lineItems);
			else
				return;
		} else {
			// For a break line every cell is reset to an empty, borderless cell of zero height,
			// and the row is flagged with flagOne so float fitting is skipped.
			final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
			while (!iter.isEnd()) {
				final TaskState2 segment = iter.next();
				final CellNode scanner = (CellNode) segment.section;
				scanner.setOwner(segment.text);
				scanner.setLeft(segment.lineSpacing2);
				scanner.setRight(segment.paragraphSpacing);
				scanner.setMargin(0, segment.paddingLeft, 0, segment.paddingRight);
				scanner.setHeight(0);
				scanner.placement = null;
				scanner.topBorder = null;
				scanner.bottomBorder = null;
				scanner.rightBorder = null;
				scanner.leftBorder = null;
			}
			currentLine.setFlagOne(true);
			currentLine.setHeight(0);
		}
		if (!currentLine.isFlagOne()) {
			if (state.task.wrapText) {
				final CircularList.Cursor2<DrawingObject> iter = currentLine.getContainer()
						.getStartItems().iterator();
				final FloatRect lineRect = ElementPools.obtainRect();
				while (!iter.isEnd()) {
					final DrawingObject item = iter.next();
					if (!item.isLocked())
						continue;
					item.copyBoundsTo(scratchRect);
					// Fill index 1 objects lying wholly right of lineTop + 9 or left of -9 do not
					// affect this row.
					if (item.getFill().getIndex() == 1) {
						final boolean isScan;
						if ((scratchRect.getLeft() >= state.lineTop + 9f)
								|| (scratchRect.getRight() <= -9f))
							isScan = true;
						else
							isScan = false;
						if (isScan)
							continue;
					}
					lineRect.copyFrom(currentLine);
					// Vertical overlap test on centers. For example, a row centred at 100 with
					// height 20 and an object centred at 115 with height 20 give 15 < 20, so they
					// overlap.
					if (Math.abs(lineRect.centerY() - scratchRect.centerY()) < (currentLine
							.height() + scratchRect.height()) / 2f) {
						seek = true;
						break;
					}
				}
				ElementPools.recycleRect(lineRect);
				if (seek) {
					// When fitter moves the row, the indent is recomputed from the left bounds'
					// width and every cell is shifted right by the left bound.
					final boolean isFloat = fitter.placeFloat(currentLine, state);
					if (isFloat) {
						final FloatRect leftBounds = fitter.getLeftBounds();
						computeIndent(leftBounds.width());
						currentLine.setOffsetX(indent);
						final CircularList.Cursor2<CellNode> itor = currentLine.getCells()
								.iterator();
						while (!itor.isEnd())
							itor.next().offset(leftBounds.getLeft(), 0f);
					}
					// A row pushed past the limit is rejected unless a start item lies beyond the
					// line end.
					if ((currentLine.getBottom() > state.limit) && (!state.task.section
							.hasStartItemBeyond(state.border.getLineEnd()))) {
						state.isReady = true;
						rollbackLine();
					}
				}
			}
		}
		// Cell heights and vertical alignment are applied only to a row that was kept and is not a
		// break line.
		if ((!state.isReady) && (!state.border.isBreak()))
			alignChildren(currentLine);
	}

	private void rollbackLine()
	{
		// Every frame that is not an open wrapped cell (not wrapped, or locked) is rewound to its
		// saved line buffer index. Index -1 rewinds it to the start of its range.
		state.isReadyToEnd = false;
		final CircularList.Cursor2<TaskState2> iter = state.task.frames.iterator();
		while (!iter.isEnd()) {
			final TaskState2 segment = iter.next();
			if (segment.isWrapped) {
				boolean isLocked = segment.isLocked;
			}
			if ((segment.isWrapped) && (!segment.isLocked))
				continue;
			segment.cursorRange.clear();
			NodePool2.recycleAll(segment.frames);
			if (segment.lineBuffer.getLineIndex() == -1) {
				segment.lastLineEnd = segment.range.start;
				segment.endCacheIndex = LayoutDocument.convertPosition(segment.lastLineEnd,
						state.task.text);
			} else {
				segment.endCacheIndex = segment.lineBuffer.getLineIndex();
				segment.lastLineEnd = LayoutDocument.getStartPosition(segment.endCacheIndex,
						state.task.text);
				TextFlowLayout.applyRunInfo(segment, segment.lineBuffer);
			}
		} /* For Every Fragmented Item In FrameList */
	}

	private void removeOverflowing()
	{
		// Exclusive line end minus one gives the last character. Rows at the cursor whose end
		// falls before it are removed one by one, and the loop stops at the first row reaching it
		// or at a node that is not a row.
		final int limit = state.border.getLineEnd() - 1;
		for (; (!state.cursor.isEnd())
				&& (3 == state.cursor.value().getType()); ElementPools
						.recycleElement(state.cursor.remove()))
			if (LayoutDocument.getStartPosition(
					((RowNode) state.cursor.value()).getEndIndex(), state.task.text) < limit)
				continue;
			else
				break;
	}

	/**
	 * Vertically aligns a cell's lines by its span value: 1 centres, 2 aligns to the bottom, and
	 * any other value leaves the lines in place.
	 */
	private static void applyTextAlign(CellNode sourceParent)
	{
		if ((sourceParent == null) || (sourceParent.getSpanValue() == 0)
				|| (!sourceParent.hasChildren()) || (sourceParent.hasActiveStartItem()))
			return;
		final ChildNode lastLine = (ChildNode) sourceParent.getChildren()
				.last();
		// Free space below the last line. For example, content height 100, first top 10 and last
		// bottom 70 give 30; for centring, 30 minus 10 is 20, halved to a shift of 10.
		float offsetY = sourceParent.getContentHeight() - lastLine.getBottom();
		if (offsetY <= 0)
			return;
		switch (sourceParent.getSpanValue()) {
			case 1 :
				final ChildNode firstLine = (ChildNode) sourceParent.getChildren()
						.first();
				offsetY -= firstLine.getTop();
				offsetY /= 2f;
				break;
			case 2 :
				break;
			default :
				offsetY = 0f;
		}
		if (0f == offsetY)
			return;
		// Each line moves down by the offset, along with the drawing objects tied to its embedded
		// runs, and then every start item of the cell moves too.
		final CircularList.Cursor2<ChildNode> cursor = sourceParent.getChildren().iterator();
		while (!cursor.isEnd()) {
			final ChildNode line = cursor.next();
			final CircularList.Cursor2<TextRun4> iter;
			if (line instanceof BlockNode)
				iter = ((BlockNode) line).getChildCursor();
			else
				iter = null;
			if (iter != null) {
				while (!iter.isEnd()) {
					final TextRun4 run = iter.next();
					if (!run.isEmbed())
						continue;
					final DrawingObject objRef =
							sourceParent.findStartItem(run.getEndIndex());
					if (objRef != null) {
						objRef.offset(0f, offsetY);
						objRef.moveBy(0f, offsetY);
					}
				}
			}
			line.offset(0, offsetY);
		}
		final CircularList.Cursor2<DrawingObject> items = sourceParent.getStartItems().iterator();
		while (!items.isEnd()) {
			final DrawingObject item = items.next();
			item.offset(0f, offsetY);
			item.moveBy(0f, offsetY);
		}
	}

	/**
	 * Gives each cell the row's height. Cells that end or continue a chain also stretch the
	 * leftmost cell of the chain so its bottom reaches the row's bottom.
	 */
	private void alignChildren(RowNode global)
	{
		if (global != null) {
			final CircularList.Cursor2<CellNode> iter = global.getCells().iterator();
			// i counts columns so that getCell(i) on a pending preceding row picks the cell in the
			// same column.
			int i = 0;
			while (!iter.isEnd()) {
				final CellNode scanner = iter.next();
				scanner.setHeight(global.height());
				if ((scanner.isFlagTen()) || (scanner.isFlagEleven())) {
					final CellNode leftmost = scanner.getLeftmost();
					CellNode target;
					if (leftmost == scanner) {
						// A cell that starts its own chain can join the matching cell of a pending
						// preceding row, but only when layout has not started.
						if ((!state.isStarted) && (!state.styleRef.getChildren().isEmpty())) {
							final ChildNode sibling;
							if (state.cursor.isEnd())
								sibling = (ChildNode) state.styleRef.getChildren()
										.last();
							else if (state.cursor.value() != state.styleRef
									.getChildren().first()) {
								state.cursor.previous();
								sibling = (ChildNode) state.cursor.next();
							} else
								sibling = null;
							if ((sibling != null) && (sibling.getType() == 3)) {
								final RowNode line = (RowNode) sibling;
								if ((line.isFlagTwo()) && (!line.isFlagThree()))
									target = line.getCell(i);
								else
									target = null;
							} else
								target = null;
						} else
							target = null;
						if (target == null)
							target = leftmost;
					} /* LeftGroup == FillGroup */
					else
						target = leftmost;
					final FloatRect targetRect = ElementPools.obtainRect();
					target.fillFrom(targetRect);
					target.setBottom(global.getBottom() - targetRect.getTop());
					ElementPools.recycleRect(targetRect);
					applyTextAlign(target);
				} /* (FlagTen()) || FlagEleven() */
				// Cells without flagNine are aligned in place; chained continuations were aligned
				// through their target above.
				if (!scanner.isFlagNine()) {
					scanner.setHeight(global.height());
					applyTextAlign(scanner);
				}
				i++;
			} /* For Every Cell In Line */
		} /* Line != NULL */
	}

	/**
	 * Adjusts every cached tail's cell to end exactly at offset. A cell reaching past offset is
	 * cut and its content laid out again; a shorter cell is extended and realigned; an equal one
	 * is left alone.
	 */
	private void clearFloats(float offset)
	{
		final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
		while (!iter.isEnd()) {
			final TaskState2 segment = iter.next();
			if (segment.cachedTail == null)
				continue;
			final TaskState2 rover = segment.cachedTail;
			final CellNode scanner = (CellNode) rover.section;
			final FloatRect rect = ElementPools.obtainRect();
			scanner.fillFrom(rect);
			rect.setHeight(rover.height);
			if (rect.getBottom() > offset) {
				rover.hasMore = false;
				scanner.setBottom(offset - rect.getTop());
				// hasMore is cleared before the re-run so that afterwards it tells whether the
				// tail still overflows.
				addFloat(rover);
				floatHelper.rewindAndRun();
			} else if (rect.getBottom() < offset) {
				scanner.setBottom(offset - rect.getTop());
				applyTextAlign(scanner);
			}
		} /* For Every Fragmented Item In Reference List */
	}

	// ****************************************************
	// Internal Methods
	// ****************************************************

	protected final void updateHeight(CellNode scanner)
	{
		// Height is the lower of the last line's bottom and any locked start item's bottom, plus
		// the top and bottom margins. For example, 40 and 55 with margins 2 and 3 give 60. A null
		// cell is ignored.
		if (scanner != null) {
			float height = 0;
			if (scanner.hasChildren()) {
				final ChildNode lastLine = (ChildNode) scanner.getChildren()
						.last();
				height = lastLine.getBottom();
			}
			if (scanner.hasStartItems()) {
				final CircularList.Cursor2<DrawingObject> cursor = scanner.getStartItems().iterator();
				while (!cursor.isEnd()) {
					final DrawingObject item = cursor.next();
					if (item.isLocked()) {
						item.copyBoundsTo(scratchRect);
						height = Math.max(height, scratchRect.getBottom());
					}
				}
			}
			scanner.setHeight(scanner.getMarginTop() + height
					+ scanner.getMarginBottom());
		} /* Scanner != NULL */
	}

	protected void addFloat(TaskState2 state)
	{
		// One LineTask is created lazily and then retargeted with setContext for each later
		// segment.
		if (floatHelper == null)
			floatHelper = new LineTask(state);
		else
			floatHelper.setContext(state);
	}

	/**
	 * Builds the row for state.border and then finishes or undoes it. Shared flags are reset first
	 * because buildLine and alignLine branch on them.
	 */
	public final void layout()
	{
		state.isReady = false;
		state.isPaused = false;
		state.isMarked = false;
		state.isActive = false;
		currentLine = null;
		lineItems = state.task.frames;
		state.isBlocked = false;
		state.isFinal = false;
		boolean isOpen = false;
		// Only the block's first line (index 0) reads attribute 280. Its value sets both isBlocked
		// and isFinal, which end up as flagTwo and flagThree on the row.
		if (state.border.getIndex() == 0) {
			final PropertySet2 attrs;
			attrs = state.border.getAttributes();
			isOpen = attrs.getBoolean(280, false);
			state.isBlocked = isOpen;
			state.isFinal = isOpen;
		}
		buildLine();
		if (currentLine != null) {
			currentLine.setFlagTwo(state.isBlocked);
			currentLine.setFlagThree(state.isFinal);
		} /* Line != NULL */
		else {
			state.isBlocked = false;
			state.isFinal = false;
		}
		alignLine();
	}

	/**
	 * Builds the block's first line again as a pending row (flagTwo on, flagThree off) and returns
	 * true. It does nothing and returns false when layout was cancelled or not started on a
	 * PageState, or when the first line is the current line, lacks attribute 280 or is a break. It
	 * also does nothing when a frame with more content starts inside that line, or a wrapped
	 * frame's cached tail has not reached its range end.
	 */
	public final boolean relayoutPrevious()
	{
		boolean complete = false;
		do {
			if (state.isCancelled)
				break;
			if (!((state.isStarted) && (state.styleRef instanceof PageState)))
				break;
			Line testLine = state.border.getBlock().getLine(0);
			if ((testLine.getRange().equals(state.border.getRange()))
					|| (!testLine.getAttributes().getBoolean(280, false))
					|| (testLine.isBreak()))
				break;
			complete = true;
			final CircularList.Cursor2<TaskState2> iter = state.task.frames.iterator();
			while (!iter.isEnd()) {
				TaskState2 segment = iter.next();
				if ((segment.hasMore)
						&& (testLine.getRange().contains(segment.range.start))) {
					complete = false;
					break;
				}
				if ((segment.isWrapped) && (segment.cachedTail != null)
						&& (segment.cachedTail.lastLineEnd < segment.cachedTail.range.end)) {
					complete = false;
					break;
				}
			} /* For Every Fragmented Item */
		} while (false);
		if (!complete)
			return false;
		if (lineItems == null)
			lineItems = new CircularList<TaskState2>();
		state.isReady = false;
		state.isPaused = false;
		state.isMarked = false;
		state.isActive = false;
		state.isBlocked = true;
		state.isFinal = false;
		// state.border now points at the block's first line and stays there after this call
		// returns.
		state.border = state.border.getBlock().getLine(0);
		currentLine = null;
		buildLine();
		if (currentLine != null) {
			currentLine.setFlagTwo(true);
			currentLine.setFlagThree(false);
		}
		alignLine();
		return true;
	}

	protected boolean checkPageBreak()
	{
		// Before layout starts and unless stopped, a row with nonzero spacing needs remaining
		// space of at least the absolute spacing. For example, limit 700, position 690 and spacing
		// 12 leave 10, so it fails and sets isPaused. Zero spacing always passes.
		boolean success = true;
		if (state.isStarted);
		else if (lineSpacing > 0) {
			if (state.isStopped);
			else if (state.limit - state.position < lineSpacing) {
				success = false;
				state.isPaused = true;
			}
		} else if (lineSpacing < 0) {
			if (state.isStopped);
			else if (state.limit - state.position < -lineSpacing) {
				success = false;
				state.isPaused = true;
			}
		}
		return success;
	}

	protected void sizeLine(RowNode line, CircularList<TaskState2> lineItems)
	{
		if (line != null) {
			line.setHeight(0);
			// Non-negative spacing is a minimum height, capped by the page's content height unless
			// view mode is 1. The row then grows to the tallest leftmost cell of each flushed or
			// unwrapped segment and is capped again. Negative spacing gives an exact height of
			// -lineSpacing.
			if (lineSpacing >= 0) {
				LayoutContainer viewer = null;
				if (state.task.view.getViewMode() != 1) {
					viewer = line.getPage();
					if (viewer != null)
						line.setHeight(Math.min(viewer.getContentHeight(), lineSpacing));
					else
						line.setHeight(lineSpacing);
				} else
					line.setHeight(lineSpacing);
				final CircularList.Cursor2<TaskState2> iter = lineItems.iterator();
				final FloatRect groupRect = ElementPools.obtainRect();
				while (!iter.isEnd()) {
					final TaskState2 segment = iter.next();
					// Open wrapped cells are skipped because their height is settled on a later
					// row.
					if ((segment.isFlushed) || (!segment.isWrapped)) {
						final CellNode group;
						group = ((CellNode) segment.section).getLeftmost();
						updateHeight(group);
						group.fillFrom(groupRect);
						line.setBottom(Math.max(line.getBottom(), groupRect.getBottom()));
					}
				} /* For Every Item In FrameList */
				ElementPools.recycleRect(groupRect);
				if (viewer != null)
					line.setBottom(Math.min(line.getTop() + viewer.getContentHeight(),
							line.getBottom()));
			} /* LineSpacing >= 0 */
			else if (lineSpacing < 0)
				line.setHeight(-lineSpacing);
		} /* Line != NULL */
	}

	protected void placeFloat(TaskState2 state)
	{
		// Runs the segment's content layout right away through the shared helper.
		addFloat(state);
		floatHelper.runNodeHandler();
	}

	/**
	 * Sets indent from the block's border unit. Unit 1 centres: width 200 with top 20 and bottom
	 * 40 gives 100 - 30 = 70. Unit 2 gives width minus bottom plus a spacing: 200 minus 50 plus
	 * 5.4 is 155.4. Any other unit, or no border, gives 0.
	 */
	protected void computeIndent(float width)
	{
		indent = 0;
		final Margin blockIndent = state.border.getBlock().getBorder();
		if (blockIndent != null) {
			final int indentUnit = blockIndent.unit;
			float indentValue = 0;
			switch (indentUnit) {
				case 2 :
					indentValue = width - blockIndent.bottom;
					final SpacingRule[] spacing = (SpacingRule[]) state.border
							.getAttributes().get(261, null);
					float spaceValue = 5.4f;
					final int cellIndex = state.border.getWidthCount() - 1;
					if (spacing != null) {
						// The first rule covering the last cell index that has flag 8 and a valid
						// value replaces the 5.4 default.
						for (final SpacingRule iter : spacing) {
							if (cellIndex < iter.getStart())
								continue;
							if (cellIndex >= iter.getEnd())
								continue;
							final int flags = iter.getFlags();
							final Measure2 docSpacing = iter.getValue();
							if ((flags & 8) == 0)
								continue;
							if (docSpacing.isValid()) {
								spaceValue = docSpacing.getPoints();
								break;
							}
						} /* For Every SpacingRule In Spacing */
					} /* Spacing != NULL */
					indentValue += spaceValue;
					break;
				case 1 :
					indentValue = (float) (width / 2f
							- (blockIndent.top + blockIndent.bottom) / 2f);
					break;
				default :
			}
			indent = indentValue;
		} /* Indent != NULL */
	}

	// ****************************************************
	// Disposal Methods
	// ****************************************************

	public final void dispose()
	{
		// After layout(), lineItems is the task's frame list, so the dispose call below disposes
		// that list too.
		host = null;
		currentLine = null;
		state = null;
		if (floatHelper != null) {
			floatHelper.dispose();
			floatHelper = null;
		}
		if (fitter != null) {
			fitter.dispose();
			fitter = null;
		}
		if (pendingItems != null) {
			pendingItems.dispose();
			pendingItems = null;
		}
		if (lineItems != null) {
			lineItems.dispose();
			lineItems = null;
		}
	}
}
