package unnamed;

import java.util.ArrayList;

public final class TextLayoutUtils {
	/**
	 * Shared scratch rectangle. Every call that lays out into it overwrites the previous contents,
	 * so read the values out before making another such call.
	 */
	static MutableRectF scratchBounds = new MutableRectF();

	/**
	 * Returns the box before the given one, crossing page, cell and wrapper
	 * boundaries.
	 *
	 * @param box
	 * @param intoRows when the previous box is a row, descend into the cell
	 * that lines up with the current one.
	 */
	public static ChildNode findAdjacentBox(LayoutDocument ldoc,
		ChildNode box, boolean intoRows) {
		LayoutContainer container;
		SpanNode border = null;
		ChildNode node = null;
		container = box.getContainer();
		CircularList.Cursor2<ChildNode> iter = container.getChildren().iterator();

		// find the previous box
		if (box != container.getChildren().first()) {
			iter.moveTo(box);
			iter.previous();
			node = iter.value();
		}
		else if (container.getType() == 0) {
			// Type 0 is a page. The first box of a page is preceded by the last box of the
			// previous page, or by nothing on the first page.
			if (container != ldoc.getPages().first()) {
				CircularList.Cursor2<PageState> pgIter = ldoc.getPages().iterator();
				pgIter.moveTo((PageState) container);
				pgIter.previous();
				node = pgIter.value().getChildren().last();
			}
			else {
				node = null;
			}
		}
		else if (container.getType() == 4) {
			CellNode cell = (CellNode) container;

			if (cell.getParent() instanceof LayoutContainer) {
				cell = cell.rightSibling;
			}
			else if (cell.isFlagEight()) {
				cell = cell.getLeftmost();
			}

			if (cell.getParent() instanceof LayoutContainer) {
				node = null;
			}
			else {
				// The parent here is a row. Find the box before that row, then optionally descend
				// into the aligned cell.
				node = findAdjacentBox(ldoc, (ChildNode) cell.getParent(), false);
				if (intoRows) {
					if (node != null && node.getType() == 3) {
						CircularList.Cursor2<CellNode> cellIter = ((RowNode) node).getCells().iterator();

						while (!cellIter.isEnd()) {
							CellNode candidate = cellIter.next();
							// A cell lines up when both its left and right edges are equal,
							// compared exactly.
							if (candidate.getLeft() == cell.getLeft() &&
								candidate.getRight() == cell.getRight()) {
								if (candidate.isFlagEight() && !candidate.isFlagNine()) {
									// merged cell: the content lives in the leftmost cell
									node = candidate.getLeftmost().getChildren().last();
									break;
								}
								else {
									node = candidate.getChildren().last();
									break;
								}
							}
						}
					}
				}
			}
		}
		else if (container.getType() == 7 &&
			(isBlockWrapper(container) || isInlineWrapper(container))) {
			// Inside a block or inline wrapper, continue from the box that the wrapper's drawing
			// occupies in the outer container.
			node = findAdjacentBox(ldoc, findWrappedBox(container), intoRows);
		}
		else {
			node = null;
		}

		// if the selected box is a wrapper, actually return the wrapped object
		if (node != null && isSelectableBox(node)) {
			// A cell-less row (type 3) or a box of type 10 stands in for a drawing. Return the
			// last box of that drawing's border instead, or keep the node if no drawing or border
			// is found.
			DrawingObject drawing = null;
			if (node.getType() == 10) {
				drawing = node.getContainer().findStartItem(
					((FillNode) node).getPrimaryIndex());
			}
			else if (node.getType() == 3 && !((RowNode) node).hasCells()) {
				drawing = node.getContainer()
					.findActiveStartItem(((RowNode) node).getPrimaryIndex());
			}
			if (drawing != null) border = drawing.getBorder();
			if (border != null) node = border.getChildren().last();
		}

		return node;
	}

	/**
	 * Returns the box after the given one, crossing page, cell and wrapper
	 * boundaries.
	 *
	 * @param box
	 * @param intoRows when the next box is a row, descend into the cell that
	 * lines up with the current one.
	 * @param skipFirst return null instead of entering a flagged or first page.
	 */
	public static ChildNode findAdjacentBoxSkipping(LayoutDocument ldoc,
		ChildNode box, boolean intoRows, boolean skipFirst) {
		LayoutContainer container;
		SpanNode border = null;
		ChildNode node = null;

		if (box != null) {
			container = box.getContainer();
			CircularList.Cursor2<ChildNode> iter = container.getChildren().iterator();

			// find the next box
			if (box != container.getChildren().last()) {
				iter.moveTo(box);
				iter.next();
				node = iter.value();
			}
			else if (container.getType() == 0) {
				if (container != ldoc.getPages().last()) {
					CircularList.Cursor2<PageState> pgIter = ldoc.getPages().iterator();
					pgIter.moveTo((PageState) container);
					pgIter.next();
					PageState page = pgIter.value();
					// Without skipFirst both branches enter the page. With skipFirst, a flagged
					// page or a first page ends the walk with null.
					if (page.isFlagged() || page.isFirstPage()) { // hidden pages may be skipped
						if (skipFirst) node = null;
						else node = page.getChildren().first();
					}
					else node = page.getChildren().first();
				}
				else {
					node = null;
				}
			}
			else if (container.getType() == 4) {
				CellNode cell = (CellNode) container;

				if (cell.getParent() instanceof LayoutContainer) {
					cell = cell.getRightmost();
				}
				else if (cell.isFlagEight()) {
					cell = cell.getRightmost();
				}

				if (cell.getParent() instanceof LayoutContainer) {
					node = null;
				}
				else {
					// The recursion passes skipFirst as false, so a walk leaving a cell enters
					// flagged and first pages regardless of the caller's flag.
					node = findAdjacentBoxSkipping(ldoc, (ChildNode) cell.getParent(), false, false);
					if (intoRows) { // the returned node is a row - find the matching cell
						if (node != null && node.getType() == 3) {
							CircularList.Cursor2<CellNode> cellIter = ((RowNode) node).getCells().iterator();

							while (!cellIter.isEnd()) {
								CellNode candidate = cellIter.next();

								if (candidate.getLeft() == cell.getLeft() &&
									candidate.getRight() == cell.getRight()) {
									if (candidate.isFlagEight() && !candidate.isFlagNine()) {
										// merged cell: the content lives in the leftmost cell
										node = candidate.getLeftmost().getChildren().first();
										break;
									}
									else {
										node = candidate.getChildren().first();
										break;
									}
								}
							}
						}
					}
				}
			}
			else if (container.getType() == 7 &&
				(isBlockWrapper(container) || isInlineWrapper(container))) {
				node = findAdjacentBoxSkipping(
					ldoc, findWrappedBox(container), intoRows, skipFirst);
			}
			else {
				node = null;
			}

			// if the selected box is a wrapper, actually return the wrapped object
			if (node != null && isSelectableBox(node)) {
				DrawingObject drawing = null;
				if (node.getType() == 10) {
					drawing = node.getContainer().findStartItem(
						((FillNode) node).getPrimaryIndex());
				}
				else if (node.getType() == 3 && !((RowNode) node).hasCells()) {
					drawing = node.getContainer()
						.findActiveStartItem(((RowNode) node).getPrimaryIndex());
				}
				if (drawing != null) border = drawing.getBorder();
				if (border != null) node = border.getChildren().first();
			}
		}

		return node;
	}

	/**
	 * Finds the paragraph or row under the point.
	 *
	 * @param continueInRows true when hit testing inside a cell; a point below
	 * the last paragraph then gives null instead of the last starting paragraph.
	 */
	private static ChildNode hitTestBox(LayoutContainer container,
		float x, float y, boolean continueInRows) {
		if (container == null || !container.hasChildren()) return null;
		x = x - container.getMarginLeft();
		y = y - container.getMarginTop();

		// Loop thru the list of child items
		CircularList.Cursor2<ChildNode> iter = container.getChildren().iterator();

		// The first child is the fallback result only when it is a block or a row.
		ChildNode first = iter.value();
		ChildNode node = first.getType() != 1 && first.getType() != 3 ? null : first;

		while (!iter.isEnd()) {
			ChildNode child = iter.next();
			if (child.getType() == 1) {
				BlockNode lineData = (BlockNode) child;
				// flagZero marks the first line of a paragraph, so node always holds the most
				// recent paragraph start seen.
				if (lineData.isFlagZero()) node = lineData;
				// Returns the paragraph start, not the line under the point, once a line reaches
				// down to y.
				if (lineData.getBottom() >= y) return node;
			}
			else if (child.getType() == 3) {
				RowNode lineData = (RowNode) child;
				CircularList.Cursor2<CellNode> cellIter = lineData.getCells().iterator();

				FloatRect rect = ElementPools.obtainRect();

				if (lineData.isFlagFive()) {
					// cells are visited from the last one
					cellIter.resetToLast();
					while (!cellIter.isEnd()) {
						CellNode cell = cellIter.previous();
						cell.fillFrom(rect);
						// Cell coordinates are relative to the cell rectangle. Passing true makes
						// a miss below the cell's content return null, so the next cell is tried.
						ChildNode hit = hitTestBox(cell, x - rect.getLeft(), y - rect.getTop(), true);
						if (hit != null) {
							ElementPools.recycleRect(rect);
							return hit;
						}
					}
				}
				else {
					while (!cellIter.isEnd()) {
						CellNode cell = cellIter.next();
						cell.fillFrom(rect);
						ChildNode hit = hitTestBox(cell, x - rect.getLeft(), y - rect.getTop(), true);
						if (hit != null) {
							ElementPools.recycleRect(rect);
							return hit;
						}
					}
				}
				ElementPools.recycleRect(rect);
			}
		}
		// Inside a cell, a point below all content is a miss.
		if (continueInRows) node = null;
		return node;
	}

	/**
	 * Locates the drawing of the item in the container, descending into rows
	 * and anchored containers.
	 */
	public static DrawingObject findItemAt(LayoutContainer owner, Item item) {
		// An anchored row moves the search into its drawing's border and restarts the whole loop
		// there.
		findLoop:
		while (true) {
			DrawingObject drawingObject = owner.findItemByKey(item);
			if (drawingObject != null) return drawingObject;

			// For tables, the cell must be traversed.
			int cellPosition = TableUtils.getCellPosition(owner.getOwner(), item);
			CircularList.Cursor2<ChildNode> iterator = owner.getChildren().iterator();
			while (!iterator.isEnd()) {
				ChildNode node = iterator.next();
				if (node.getType() == 3) {
					RowNode row = (RowNode) node;
					if (row.containsIndex(cellPosition)) {
						// An anchored row continues in the border of its drawing.
						if (row.isFlagOne()) {
							owner = owner.findActiveStartItem(row.getPrimaryIndex()).border;
							continue findLoop;
						}
						CircularList.Cursor2<CellNode> rowIterator = row.getCells().iterator();
						while (!rowIterator.isEnd()) {
							drawingObject = findItemAt(rowIterator.next(), item);
							if (drawingObject != null) return drawingObject;
						}
						return null;
					}
					// Rows are in offset order, so once a row starts past the position no later
					// row can span it.
					if (row.getStartOffset() > cellPosition) return null;
				}
			}
			// drawingObject is always null when this is reached.
			return drawingObject;
		}
	}

	private static LayoutContainer findLineAt(LayoutDocument ldoc,
		Item item, int viewType, float y) {
		if (ldoc.hasPages()) {
			CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
			while (!iter.isEnd()) {
				PageState page = iter.next();
				// Page extents are half-open, so a y on a shared edge belongs to the lower page.
				if (page.getTop() <= y && y < page.getBottom()) {
					if (viewType != 2) {
						return page;
					}
					// Return the shape container that holds the item.
					DrawingObject node = null;
					if (page.leftShape != null)
						node = findItemAt(page.leftShape, item);
					if (node != null) return page.leftShape;
					// The left shape container is checked before the right. If neither holds the
					// item, the search moves on to later pages.
					if (page.rightShape != null)
						node = findItemAt(page.rightShape, item);
					if (node != null) return page.rightShape;
				}
			}
		}
		return null;
	}

	/**
	 * Finds the box under the point and the position within it.
	 */
	public static TextPosition2 hitTestPosition(LayoutDocument ldoc,
		Item item, int viewType, float x, float y) {
		LayoutContainer node = findLineAt(ldoc, item, viewType, y);
		TextPosition2 position = null;
		// Flagged containers and first pages never produce a hit.
		if (node != null && !node.isFlagged()) {
			if (node.getType() != 0 || !((PageState) node).isFirstPage()) {
				FloatRect bounds = ElementPools.obtainRect();
				// Converts the point into the found container's coordinates before hit testing.
				node.layoutWithinLine(bounds);
				x -= bounds.getLeft();
				y -= bounds.getTop();
				ElementPools.recycleRect(bounds);
				ChildNode hit = hitTestBox(node, x, y, false);
				position = hit == null ? null : new PositionInfo(hit, x, y);
			}
		}
		return position;
	}

	/**
	 * Builds the highlight outline of the paragraph that holds the block,
	 * walking back to its first line and forward to its last line.
	 */
	public static HighlightPath buildHighlightPath(LayoutDocument ldoc,
		BlockNode block) {
		if (block == null) return null;
		HighlightPath path = null;
		ChildNode node;

		// Everything up to the unlock runs under the document lock. The method must not return
		// between the two.
		ldoc.getDocument().lock();
		path = new HighlightPath();

		// Append the selected block to the path.
		if (block.isFlagZero() || block.isFlagOne() ||
			block == block.getContainer().getChildren().first() ||
			block == block.getContainer().getChildren().last()) {
			// Only paragraph starts, paragraph ends and lines at the first or last position of
			// their container add rectangles. Interior lines add nothing.
			MutableRect rect = new MutableRect();

			block.layoutWithinLine(rect);
			path.add(rect);
			if (block.isFlagZero()) {
				appendLineRect(path, block);
			}
		}

		// Loop backward to the first line of the paragraph.
		BlockNode curBlock = block;
		// Walks backwards until reaching the paragraph's first line or a box that is not a block,
		// such as a row or the document start.
		while (!curBlock.isFlagZero()) {
			node = findAdjacentBox(ldoc, curBlock, true);
			if (node == null || node.getType() != 1) break;

			curBlock = (BlockNode) node;
			if (curBlock.isFlagZero() ||
				(curBlock == curBlock.getContainer().getChildren().first()) ||
				(curBlock == curBlock.getContainer().getChildren().last())) {
				// Add blocks to the front of the path.
				MutableRect rect = new MutableRect();

				curBlock.layoutWithinLine(rect);
				// Inserting at index 0 keeps the rectangles ordered top to bottom.
				path.add(0, rect);
				if (curBlock.isFlagZero()) {
					appendLineRect(path, curBlock);
				}
			}
		}
		// curBlock is now the paragraph's first line (or the first one reachable).
		path.setLineMetrics(curBlock.contentHeight, curBlock.paddingTop);

		curBlock = block;
		// Forward walk. skipFirst is false here, so flagged and first pages are entered.
		while (!curBlock.isFlagOne()) {
			// Loop forward to the last line of the paragraph.
			node = findAdjacentBoxSkipping(ldoc, curBlock, true, false);
			if (node == null || node.getType() != 1) break;

			curBlock = (BlockNode) node;
			if ((curBlock.isFlagOne()) ||
				(curBlock == curBlock.getContainer().getChildren().first()) ||
				(curBlock == curBlock.getContainer().getChildren().last())) {
				// Add blocks to the end of the path.
				MutableRect rect = new MutableRect();

				curBlock.layoutWithinLine(rect);
				path.add(rect);
			}
		}

		ldoc.getDocument().unlock();
		return path;
	}

	private static boolean isSelectableBox(ChildNode box) {
		return box.getType() == 10 ||
			(box.getType() == 3 && !((RowNode) box).hasCells());
	}

	/**
	 * Counts the box and every ancestor. For example, box, row and page give 3.
	 */
	private static final int depthOf(ChildNode box) {
		LayoutElement element = box;
		int depth = 0;
		while (element != null) {
			element = element.getParent();
			++depth;
		}

		return depth;
	}

	/**
	 * Parent type 6 is a drawing. Drawing type 6 is a block wrapper and type 7 an inline wrapper.
	 * The container must have a parent.
	 */
	private static boolean isBlockWrapper(LayoutContainer container) {
		return (container.getParent().getType() == 6 && ((DrawingObject)
			container.getParent()).getType() == 6);
	}

	private static boolean isInlineWrapper(LayoutContainer container) {
		return (container.getParent().getType() == 6 && ((DrawingObject)
			container.getParent()).getType() == 7);
	}

	/**
	 * Returns the box in the drawing's container whose primary index matches the drawing's, or
	 * null if none does.
	 */
	public static final ChildNode findWrappedBox(LayoutContainer container) {
		if (container.getParent().getType() == 6) {
			DrawingObject drawing = (DrawingObject) container.getParent();
			if (drawing.getType() == 6 ||
				drawing.getType() == 7) {
				int priIdx = drawing.primaryIndex;
				CircularList.Cursor2<ChildNode> iter =
					drawing.getContainer().getChildren().iterator();
				while (!iter.isEnd()) {
					ChildNode box = iter.next();
					if (box.getPrimaryIndex() == priIdx) {
						return box;
					}
				}
			}
		}

		return null;
	}

	public static SelectionInfo buildSelectionInfo(LayoutDocument ldoc, CellNode cell) {
		// For a cell whose parent is a container, use its rightmost cell. Only cells whose parent
		// is a row (type 3) produce selection info.
		if (cell.getParent() instanceof LayoutContainer) cell = cell.getRightmost();
		if (cell.getParent().getType() == 3) {
			RowNode row = (RowNode) cell.getParent();
			int lineIndex;
			SelectionInfo.Row lineInfo;
			ChildNode childNodeBefore;
			ChildNode childNodeAfter;
			boolean sameRow;
			DocumentView view = row.getContainer().getOwner();
			SelectionInfo info = new SelectionInfo(view);

			info.merged = row.isFlagFive();

			// create the list of column edge X coordinates
			ArrayList<Float> leftList = new ArrayList<>();
			info.widths = leftList;
			ArrayList<SelectionInfo.Row> lineList = new ArrayList<>();
			info.rows = lineList;
			// add the column edges of this row
			collectColumnEdges(leftList, row);

			// the selected cell's row is the first entry of the line list
			row.layoutWithinLine(scratchBounds);

			lineInfo = new SelectionInfo.Row();
			lineInfo.top = scratchBounds.getTop();
			lineInfo.height = row.height();
			lineInfo.index = 0;
			// The selected row is line index 0. Earlier rows get negative indexes and later rows
			// positive ones.
			lineList.add(0, lineInfo);

			// walk back over the adjacent rows
			childNodeBefore = findAdjacentBox(ldoc, row, false);
			lineIndex = 0;
			RowNode lastRow = row;
			while (childNodeBefore != null && childNodeBefore.getType() == 3) {
				RowNode nextRow = (RowNode) childNodeBefore;
				// Two different row objects with the same primary and end index are one table row
				// split across pages. They share a line index, and the offset-contiguity check
				// below is waived for them.
				sameRow = (nextRow != lastRow && nextRow.getPrimaryIndex() == lastRow.getPrimaryIndex() &&
					nextRow.getEndIndex() == lastRow.getEndIndex());

				// no more adjacent rows
				if (!sameRow && nextRow.getEndOffset() != lastRow.getStartOffset()) break;

				// rows must be at the same depth
				if (depthOf(nextRow) != depthOf(lastRow)) break;

				// a row split over pages keeps one line index
				lineInfo = new SelectionInfo.Row();
				collectColumnEdges(leftList, nextRow);
				nextRow.layoutWithinLine(scratchBounds);
				lineInfo.top = scratchBounds.getTop();
				lineInfo.height = nextRow.height();
				// Line indexes count down going backwards. For example, two earlier rows with one
				// of them split give -1, -1, -2, with the selected row at 0.
				if (!sameRow) lineIndex--;
				lineInfo.index = lineIndex;
				// Inserting at the front keeps the list ordered top to bottom, so the first entry
				// is always the topmost line.
				lineList.add(0, lineInfo);

				childNodeBefore = findAdjacentBox(ldoc, childNodeBefore, false);
				lastRow = nextRow;
			}

			info.setColumn(0);

			// walk forward over the adjacent rows
			childNodeAfter = findAdjacentBoxSkipping(ldoc, row, false, true);
			lineIndex = 0;
			lastRow = row;
			while (childNodeAfter != null && childNodeAfter.getType() == 3) {
				RowNode nextRow = (RowNode) childNodeAfter;
				sameRow = (nextRow != lastRow && nextRow.getPrimaryIndex() == lastRow.getPrimaryIndex() &&
					nextRow.getEndIndex() == lastRow.getEndIndex());

				// no more adjacent rows
				if (!sameRow && nextRow.getStartOffset() != lastRow.getEndOffset()) break;

				// a row split over pages keeps one line index
				lineInfo = new SelectionInfo.Row();
				collectColumnEdges(leftList, nextRow);
				nextRow.layoutWithinLine(scratchBounds);
				lineInfo.top = scratchBounds.getTop();
				lineInfo.height = nextRow.height();
				if (!sameRow) lineIndex++;
				lineInfo.index = lineIndex;
				lineList.add(lineInfo);

				childNodeAfter = findAdjacentBoxSkipping(ldoc, nextRow, false, true);
				lastRow = nextRow;
			}

			// closedAtEnd stays false only when the walk stopped on a node of type -1.
			if (childNodeAfter == null || childNodeAfter.getType() != -1)
				info.dirty = true;

			// Record the end indexes of the row and the cell.
			int rowEndIndex = row.getEndIndex();
			int cellEndIndex = cell.getEndIndex();

			info.rowSpan = rowEndIndex;
			info.cellCount = cellEndIndex;

			// Return the completed selection info.
			return info;
		}
		return null;
	}

	public static SelectionHandle
	createLeadingHandle(DocumentView view, SelectionInfo info, CellNode cell) {
		return makeSelectionHandle(view, info, cell, true);
	}

	/**
	 * Kinds 1 and 3 give the left and right vertical handles. Kinds 2 and 4 give the top and
	 * bottom horizontal handles.
	 */
	public static SelectionHandle createHandleByKind(DocumentView view,
		SelectionInfo info, CellNode cellNode, int kind) {
		// Create the handle of the requested kind; an unknown kind gives null.
		return kind == 1 ? makeSelectionHandle(view, info, cellNode, true) :
			kind == 2 ? makeTrailingHandle(view, info, cellNode, true) :
				kind == 3 ? makeSelectionHandle(view, info, cellNode, false) :
					kind == 4 ? makeTrailingHandle(view, info, cellNode, false) : null;
	}

	/**
	 * Builds a vertical handle on the left or right edge of the cell, spanning
	 * from the first to the last line.
	 */
	private static SelectionHandle makeSelectionHandle(DocumentView view, SelectionInfo info, CellNode cell, boolean left) {
		ArrayList<SelectionInfo.Row> lines = info.rows;
		SelectionHandle result;

		cell.layoutWithinLine(scratchBounds);
		float x = left ? scratchBounds.getLeft() : scratchBounds.getLeft() + cell.width();
		float topY = lines.get(0).top;
		// bottomY is the bottom of the last line. lines is never empty because
		// buildSelectionInfo always adds the selected row.
		float bottomY = lines.get(lines.size() - 1).top + lines.get(lines.size() - 1).height;

		// Construct a new handle on the specified coordinates.
		FloatPoint2 p0 = new FloatPoint2(x, topY);
		FloatPoint2 p1 = new FloatPoint2(x, bottomY);
		// Types 1 and 3 are the vertical handles, matching the kinds in createHandleByKind.
		int type = left ? 1 : 3;
		result = new SelectionHandle(view, AndroidGeometry.toPointF(p0), AndroidGeometry.toPointF(p1), cell.getEndIndex(), type);
		return result;
	}

	/**
	 * Finds the position under the point, in the coordinates of the box that
	 * holds it.
	 */
	public static FloatPoint2 hitTestPoint(LayoutDocument ldoc, float x, float y) {
		CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
		while (!iter.isEnd()) {
			PageState page = iter.next();
			// Pages are in top-to-bottom order, so stop once a page starts below the point.
			if (page.getTop() > y) break;
			if (page.getBottom() > y) {
				return hitTestPointIn(page, x - page.getLeft(), y - page.getTop());
			}
		}
		return null;
	}

	private static FloatPoint2 hitTestPointIn(LayoutContainer container, float x, float y) {
		x = x - container.getMarginLeft();
		y = y - container.getMarginTop();
		FloatRect rect = ElementPools.obtainRect();
		FloatPoint2 point;

		// drawings placed over the container are tested first
		CircularList.Cursor2<DrawingObject> drawings = container.getStartItems().iterator();
		while (!drawings.isEnd()) {
			DrawingObject drawing = drawings.next();
			// Only hit-testable drawings are considered. The first whose border contains the point
			// takes the whole test.
			if (!drawing.isVisible()) continue;
			SpanNode border = drawing.getBorder();
			border.fillFrom(rect);
			if (rect.contains(x, y)) {
				point = hitTestPointIn(border, x - rect.getLeft(), y - rect.getTop());
				ElementPools.recycleRect(rect);
				return point;
			}
		}

		CircularList.Cursor2<ChildNode> iter = container.getChildren().iterator();
		while (!iter.isEnd()) {
			ChildNode child = iter.next();
			child.fillFrom(rect);
			// Children are ordered by top. Stop past the point and skip children entirely above
			// it.
			if (rect.getTop() > y) break;
			if (!(rect.getBottom() > y)) continue;
			// Only an unanchored row containing the point is descended into. Any other child
			// covering y ends the search with the point in this container's coordinates.
			if (child.getType() == 3 && rect.contains(x, y) && !((RowNode) child).isFlagOne()) {
				RowNode row = (RowNode) child;
				CircularList.Cursor2<CellNode> cellIter = row.getCells().iterator();
				FloatRect cellRect = ElementPools.obtainRect();
				point = null;
				if (row.isFlagFive()) {
					// cells are visited from the last one
					cellIter.resetToLast();
					while (!cellIter.isEnd()) {
						CellNode cell = cellIter.previous();
						cell.fillFrom(cellRect);
						if (cellRect.contains(x, y)) {
							point = hitTestPointInCell(cell, cellRect, x, y);
							break;
						}
					}
				}
				else {
					while (!cellIter.isEnd()) {
						CellNode cell = cellIter.next();
						cell.fillFrom(cellRect);
						if (cellRect.contains(x, y)) {
							point = hitTestPointInCell(cell, cellRect, x, y);
							break;
						}
					}
				}
				ElementPools.recycleRect(cellRect);
				ElementPools.recycleRect(rect);
				// A row whose cells all miss the point gives null.
				return point;
			}
			break;
		}
		ElementPools.recycleRect(rect);
		return new FloatPoint2(x, y);
	}

	private static FloatPoint2 hitTestPointInCell(CellNode cell, FloatRect rect, float x, float y) {
		FloatPoint2 point;
		if (cell.isFlagEight() && !cell.isFlagNine()) {
			// a merged cell is positioned relative to its leftmost cell
			CellNode base = cell.getLeftmost();
			// The origin comes from the leftmost cell's rectangle. The leftmost merged cell itself
			// gives null.
			if (base != cell) {
				base.fillFrom(rect);
				point = hitTestPointIn(base, x - rect.getLeft(), y - rect.getTop());
			}
			else {
				point = null;
			}
		}
		else {
			point = hitTestPointIn(cell, x - rect.getLeft(), y - rect.getTop());
		}
		return point;
	}

	/**
	 * Returns the bounds of the item's drawing on the first visible page at or
	 * after the page that holds the item's cell position.
	 */
	public static BoundsRect findBoundsForOffset(LayoutDocument ldoc, Item item, DocumentView view) {
		DrawingObject node = null;
		CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
		int offset = TableUtils.getCellPosition(view, item);

		// Locate the page that has the indicated offset.
		while (!iter.isEnd()) {
			// Stops on the first visible page spanning the offset without consuming it, so the
			// next loop starts with that page.
			PageState page = iter.value();
			if (page.containsIndex(offset) && !page.isFlagged() && !page.isFirstPage()) break;
			iter.next();
		}

		// Ignore the first page or any flagged page.
		while (!iter.isEnd()) {
			// Searches that page and later visible pages for the item's drawing.
			PageState page = iter.next();
			if (page.isFlagged() || page.isFirstPage()) continue;

			node = findItemAt(page, item);
			if (node != null) {
				MutableRect result = new MutableRect();
				node.layoutWithinLine(result);
				return result;
			}
		}
		return null;
	}

	public static BoundsRect findBoundsAt(LayoutDocument ldoc, Item item,
		DocumentView view, float x, float y) {
		// Locate the line at the indicated position in the document.
		LayoutContainer node = findLineAt(ldoc, item, view.getType(), y);
		// Bounds come from fillFrom here, while findHandleBoundsAt uses layoutWithinLine.
		MutableRect bounds = null;

		// Return the bounds of the item found in that line.
		if (node != null && !node.isFlagged()) {
			if (node.getType() != 0 ||
				!((PageState) node).isFirstPage()) {
				DrawingObject drawing = findItemAt(node, item);
				if (drawing != null) {
					bounds = new MutableRect();
					drawing.fillFrom(bounds);
				}
			}
		}
		return bounds;
	}

	private static void appendLineRect(HighlightPath path, BlockNode block) {
		// The band spans the container's laid-out width inside its left and right margins.
		LayoutContainer container = block.getContainer();
		container.layoutWithinLine(scratchBounds);
		float left = scratchBounds.left + container.getMarginLeft();
		float right = scratchBounds.right - container.getMarginRight();
		block.layoutWithinLine(scratchBounds);
		path.setBounds(left, scratchBounds.top, right, scratchBounds.bottom);
	}

	// Inserts the value into the ascending list unless it is already there.
	private static void insertSorted(ArrayList<Float> list, float value) {
		// Keeps the list ascending and unique under exact float equality. Inserting 20 into [10,
		// 30] gives [10, 20, 30]. Inserting 30 leaves it unchanged.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			Float current = list.get(i);
			if (current.floatValue() == value) {
				return;
			}
			if (current > value) {
				list.add(i, Float.valueOf(value));
				return;
			}
		}
		list.add(Float.valueOf(value));
	}

	/**
	 * Adds each cell's left edge plus the right edge of the last cell visited. Cells at 0, 50 and
	 * 120 with the last width 40 add 0, 50, 120 and 160.
	 */
	private static void collectColumnEdges(ArrayList<Float> list, RowNode row) {
		CircularList.Cursor2<CellNode> cellIter = row.getCells().iterator();
		// With flagFive the cells are visited in reverse, so the closing right edge belongs to the
		// first cell.
		if (row.isFlagFive()) {
			cellIter.resetToLast();
			while (!cellIter.isEnd()) {
				CellNode cell = cellIter.previous();
				(cell.isFlagEight() && !cell.isFlagNine() ? cell.getLeftmost() : cell).layoutWithinLine(scratchBounds);
				insertSorted(list, scratchBounds.getLeft());
				// A merged cell's left edge comes from its leftmost cell, but the width is the
				// cell's own.
				if (cellIter.isEnd()) {
					float left = scratchBounds.getLeft();
					insertSorted(list, cell.width() + left);
				}
			}
		}
		else {
			while (!cellIter.isEnd()) {
				CellNode cell = cellIter.next();
				(cell.isFlagEight() && !cell.isFlagNine() ? cell.getLeftmost() : cell).layoutWithinLine(scratchBounds);
				insertSorted(list, scratchBounds.getLeft());
				if (cellIter.isEnd()) {
					float left = scratchBounds.getLeft();
					insertSorted(list, cell.width() + left);
				}
			}
		}
	}

	public static BoundsRect findLineBounds(LayoutDocument ldoc,
		DocumentView view, int offset) {
		// Locate the page that has the indicated offset.
		if (view.getType() == 0) {
			CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
			while (!iter.isEnd()) {
				PageState page = iter.next();
				if (!page.isFirstPage() && !page.isFlagged() && page.containsIndex(offset))
					return new MutableRect(page);
			}
		}
		return null;
	}

	public static boolean containsOffset(int offset, LayoutDocument ldoc) {
		CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
		while (!iter.isEnd()) {
			PageState page = iter.next();
			int start = page.getStartOffset();
			int end = page.getEndOffset();

			// Page ranges are half-open, and flagged and first pages never count.
			if (offset >= start && offset < end && !page.isFlagged() && !page.isFirstPage()) {
				return true;
			}
		}

		return false;
	}

	public static boolean isOffsetVisible(int offset, LayoutDocument ldoc) {
		CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
		while (!iter.isEnd()) {
			if (containsOffsetIn(offset, iter.next())) {
				return true;
			}
		}
		return false;
	}

	private static boolean containsOffsetIn(int offset, LayoutContainer container) {
		if (container instanceof PageState) {
			final PageState page = (PageState) container;
			if (page.isFirstPage() || page.isFlagged()) return false;
		}

		int start = container.getStartOffset();
		int end = container.getEndOffset();

		// Offset ranges are half-open, start inclusive and end exclusive.
		if (offset >= start && offset < end) {
			CircularList.Cursor2<ChildNode> iter = container.getChildren().iterator();
			while (!iter.isEnd()) {
				ChildNode child = iter.next();
				start = child.getStartOffset();
				end = child.getEndOffset();

				if (offset >= start && offset < end) {
					if (3 == child.getType()) {
						RowNode row = (RowNode) child;
						if (row.isFlagOne()) {
							if (containsOffsetIn(offset,
								container.findActiveStartItem(row.getPrimaryIndex()).border))
								return true;
						}
						else {
							boolean rc = false;
							// A row's last offset counts as contained without searching its cells.
							if (offset != row.getEndOffset() - 1) {
								CircularList.Cursor2<CellNode> cells = row.getCells().iterator();
								while (!cells.isEnd()) {
									CellNode cell = cells.next();
									if (containsOffsetIn(offset, cell)) {
										rc = true;
										break;
									}
								}
							}
							else {
								// the last offset of a row is its end marker
								rc = true;
							}
							if (rc) return true;
						}
					}
					else {
						return true;
					}
				}
			}
		}
		else {
			// The offset lies outside this container's range. A merged cell in the first row can
			// still hold it, because merged content lives in the leftmost cell, which may sit in
			// an earlier row.
			ChildNode child = container.getChildren().first();
			if (3 == child.getType()) {
				RowNode row = (RowNode) child;
				if (row.isFlagOne()) {
					if (containsOffsetIn(offset,
						container.findActiveStartItem(row.getPrimaryIndex()).border))
						return true;
				}
				else {
					// A merged cell of the first row may hold the offset in its leftmost cell.
					boolean rc = false;
					CircularList.Cursor2<CellNode> cells = row.getCells().iterator();
					while (!cells.isEnd()) {
						CellNode base;
						CellNode cell = cells.next();
						if ((base = cell.getLeftmost()) != cell) {
							if (containsOffsetIn(offset, base)) {
								rc = true;
								break;
							}
						}
					}
					if (rc) return true;
				}
			}
		}
		return false;
	}

	public static SelectionHandle createTrailingHandle(DocumentView view, SelectionInfo info, CellNode cell) {
		return makeSelectionHandle(view, info, cell, false);
	}

	/**
	 * Builds a horizontal handle on the top or bottom edge of the cell,
	 * spanning all column edges.
	 */
	private static SelectionHandle makeTrailingHandle(DocumentView view, SelectionInfo info, CellNode cell, boolean top) {
		// columnEdges is ascending, so the handle spans from the leftmost to the rightmost edge.
		ArrayList<Float> leftList = info.widths;
		SelectionHandle result;

		cell.layoutWithinLine(scratchBounds);
		float y = top ? scratchBounds.getTop() : scratchBounds.getTop() + cell.height();
		float leftX = leftList.get(0).floatValue();
		float rightX = leftList.get(leftList.size() - 1).floatValue();

		// Construct a new handle on the specified coordinates.
		FloatPoint2 p0 = new FloatPoint2(leftX, y);
		FloatPoint2 p1 = new FloatPoint2(rightX, y);
		int type = top ? 2 : 4;
		result = new SelectionHandle(view, AndroidGeometry.toPointF(p0), AndroidGeometry.toPointF(p1), cell.getEndIndex(), type);

		// A bottom handle takes the cell height.
		float handleSize = cell.height();
		if (top) {
			// use the height of the line that ends at the handle, or zero
			ArrayList<SelectionInfo.Row> lineList = info.rows;
			int lineCount = lineList.size();

			// A top handle takes the height of the line whose bottom equals y exactly. A line at
			// top 100 with height 20 matches y 120. No match gives 0.
			handleSize = 0.0F;
			for (int k = 0; k < lineCount; k++) {
				SelectionInfo.Row lineInfo = lineList.get(k);
				if (y == lineInfo.top + lineInfo.height) {
					handleSize = lineInfo.height;
					break;
				}
			}
		}
		result.ratio = handleSize;
		return result;
	}

	public static BoundsRect findHandleBoundsAt(LayoutDocument ldoc, Item item, DocumentView view, float x, float y) {
		// Locate the line at the indicated position in the document.
		LayoutContainer node = findLineAt(ldoc, item, view.getType(), y);
		MutableRect bounds = null;

		// Return the bounds of the item found in that line.
		if (node != null && !node.isFlagged()) {
			if (node.getType() != 0 ||
				!((PageState) node).isFirstPage()) {
				DrawingObject drawing = findItemAt(node, item);
				if (drawing != null) {
					bounds = new MutableRect();
					drawing.layoutWithinLine(bounds);
				}
			}
		}
		return bounds;
	}

	public static SelectionHandle createLeadingHandleOnLine(DocumentView view,
		SelectionInfo info, CellNode cell) {
		return makeTrailingHandle(view, info, cell, true);
	}

	private static FloatPoint2 findCaretAtOffset(LayoutContainer container, int offset) {
		if (container == null || !container.hasChildren()) return null;

		// Loop thru the list of child items
		CircularList.Cursor2<ChildNode> iter = container.getChildren().iterator();

		// The first child is the fallback paragraph start only when it is a block or a row.
		ChildNode first = iter.value();
		ChildNode node = first.getType() != 1 && first.getType() != 3 ? null : first;

		childLoop:
		while (!iter.isEnd()) {
			ChildNode child = iter.next();
			if (child.getType() == 1) {
				BlockNode lineData = (BlockNode) child;
				if (lineData.isFlagZero()) node = lineData;
				if (lineData.containsIndex(offset)) {
					CircularList.Cursor2<TextRun4> runIter = lineData.getChildCursor();
					while (!runIter.isEnd()) {
						TextRun4 run = runIter.next();
						// Only drawing or embed runs that start exactly at the offset produce a
						// point.
						if (!run.isDrawingOrEmbed()) continue;
						if (run.getStartOffset() == offset) {
							// y is relative to the current paragraph start. A run top of 2 on a
							// line at 40, with the paragraph start at 10, gives 32.
							return new FloatPoint2(run.getLeft(), run.getTop() + lineData.getTop() - node.getTop());
						}
					}
					// A line spanning the offset without a matching run does not end the search.
					// Later children are still tried.
					continue childLoop;
				}
			}
			else if (child.getType() == 3) {
				CircularList.Cursor2<CellNode> cellIter = ((RowNode) child).getCells().iterator();
				while (!cellIter.isEnd()) {
					FloatPoint2 point = findCaretAtOffset(cellIter.next(), offset);
					if (point != null) return point;
				}
			}
		}
		return null;
	}

	public static FloatPoint2 getLineStart(LayoutDocument ldoc, int offset) {
		FloatPoint2 point = null;
		boolean startFound = false;
		if (ldoc.hasPages()) {
			CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
			while (!iter.isEnd()) {
				PageState page = iter.next();
				// After the first page spanning the offset, all later pages are searched as well,
				// including flagged and first pages.
				if (startFound || page.containsIndex(offset)) {
					startFound = true;
					point = findCaretAtOffset(page, offset);
					if (point != null) return point;
				}
			}
		}
		return point;
	}

	public static BoundsRect findContentBounds(LayoutDocument ldoc, DocumentView view, int offset) {
		// Locate the page that has the indicated offset.
		if (view.getType() == 0) {
			// Only view type 0 has page bounds. Other view types give null.
			CircularList.Cursor2<PageState> iter = ldoc.getPages().iterator();
			while (!iter.isEnd()) {
				PageState page = iter.next();
				if (!page.isFirstPage() && !page.isFlagged() && page.containsIndex(offset)) {
					// bounds of the page inside its margins
					BoundsRect result = new MutableRect(page);
					// Shrinks the page bounds by its four margins to give the content area.
					result.left += page.getMarginLeft();
					result.right -= page.getMarginRight();
					result.top += page.getMarginTop();
					result.bottom -= page.getMarginBottom();
					return result;
				}
			}
		}
		return null;
	}

	public static SelectionHandle createTrailingHandleOnLine(DocumentView view, SelectionInfo info, CellNode cell) {
		return makeTrailingHandle(view, info, cell, false);
	}
}
