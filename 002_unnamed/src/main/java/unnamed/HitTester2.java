package unnamed;

import android.graphics.Rect;

/**
 * Performs hit-testing against the laid-out pages of a document.
 */
public final class HitTester2 {

	WriterDocument sheet;
	LayoutDocument sheetModel;
	ViewHost host;
	ColorRangeCache colorCache;
	HitTester3 primaryTester;
	FrameHitTester secondaryTester;
	LocationFinder positionFinder;

	/**
	 * Creates the hit-tester.
	 * <br>[in] host - owning view host.
	 * <br>[in] colorCache - color range cache.
	 * <br>[in] sheet - document.
	 * <br>[in] sheetModel - matching layout model.
	 * <br>[in] shapeStyle - passed to both testers.
	 */
	public HitTester2(
		ViewHost host,
		ColorRangeCache colorCache,
		WriterDocument sheet,
		LayoutDocument sheetModel,
		ShapeEditor shapeStyle
	) {

		this.sheet = sheet;
		this.sheetModel = sheetModel;
		this.host = host;
		this.colorCache = colorCache;
		this.primaryTester = new HitTester3(this, shapeStyle);
		this.secondaryTester = new FrameHitTester(this, shapeStyle);
		this.positionFinder = new LocationFinder(this);

	}

	/**
	 * If pbFrame is true, returns secondaryTester; otherwise returns primaryTester.
	 * <br>[in] pbFrame - selection mode flag.
	 */
	private HitTester3 pickTester(boolean pbFrame) {
		// FrameHitTester is held as a HitTester3, so both testers are called through the same
		// hitTest.
		return pbFrame ? secondaryTester : primaryTester;
	}

	/**
	 * Finds the block at a position and reports whether its line there is not empty.
	 * <br>[in] story2 - source story.
	 * <br>[in] psPos - document position.
	 */
	private static boolean hasVisibleContent(DocumentView story2, int psPos) {
		// Start and end are the same position, so this finds the block containing that single
		// point. The method returns false when no block covers it or when its line there is empty.
		Block tableCell = story2.getFieldSet().findParent(psPos, psPos);
		if ((tableCell == null) == false) {
			Line paragraph = tableCell.findLineAt(psPos);
			if (paragraph.isHidden() == false) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Performs a primary hit-test at absolute coordinates.
	 * <br>[in] pointX - X coordinate.
	 * <br>[in] pointY - Y coordinate.
	 * <br>[in] preferClosestBounds - fallback mode.
	 * <br>[in] pbFrame - selection mode flag.
	 */
	public final HitResult hitTestAtPoint(
		float pointX,
		float pointY,
		boolean preferClosestBounds,
		boolean pbFrame
	) {
		HitResult result = null;
		boolean hitFound = false;
		// Every branch below falls through to the unlock at the end. An early return added in
		// between would leave the document locked.
		this.sheet.lock();
		// With no pages, the result is empty and unselected, never null.
		if (this.sheetModel.hasPages() == false) {
			result = new HitResult();
		}
		else {
			PageState entry;
			CircularList.Cursor2<PageState> it = this.sheetModel.getPages().iterator();
			while (it.isEnd() == false) {
				entry = it.next();
				// Pages are scanned in order, and the first one whose bottom lies below the point
				// takes the test. Flagged pages and the first page are passed over and the scan
				// continues. Coordinates are made page-relative before testing.
				if (pointY < entry.getBottom()) {
					if (entry.isFlagged() || entry.isFirstPage()) {
					}
					else {
						result = this.pickTester(pbFrame).hitTest(entry, (pointX - entry.getLeft()), (pointY - entry.getTop()), preferClosestBounds);
						hitFound = true;
						break;
					}
				}
			}
			if (hitFound == false) {
				// no page below the point: fall back to the last usable page
				entry = (PageState) it.resetToLast().value();
				if (entry.isFlagged() || entry.isFirstPage()) {
					it.previous();
					entry = it.isEnd()
						? null
						: it.value();
				}
				// Only pages of type 0 are tested here; any other page yields an empty result.
				if ((entry != null) && entry.getType() == 0) {
					result = this.pickTester(pbFrame).hitTest(entry, (pointX - entry.getLeft()), (pointY - entry.getTop()), preferClosestBounds);
				}
				else {
					result = new HitResult();
				}
				// A fallback result is marked selected, which tells callers the point lay past
				// every page's bottom. hitTest may return null, hence the check.
				if (result != null) {
					result.setSelected(true);
				}
			}
		}
		this.sheet.unlock();
		return result;
	}

	/**
	 * Hit-tests near the top edge of the containing cell.
	 * <br>[in,out] story - source story.
	 * <br>[in] position - document character position near the top edge.
	 * <br>[in] preferClosestBounds - fallback selection mode.
	 * <br>[in] pbFrame - selection mode flag.
	 * <br>May be null.
	 */
	public final HitResult hitTestCellTop(
		DocumentView story,
		int position,
		boolean preferClosestBounds,
		boolean pbFrame
	) {
		LayoutItem2 itemFixed = this.positionFinder.locate(story, position, preferClosestBounds, true, false);
		HitResult result;
		if (itemFixed.isValid() == false) {
			result = null;
		}
		else {
			TextLayoutItem layout = (TextLayoutItem) itemFixed;
			// Probes 0.1 above the item so the hit lands in whatever lies above it. Example: a top
			// of 200 gives y 199.9.
			float centerY = (layout.rect.top - 0.1f);
			float centerX = layout.x;
			if (layout.paragraph != null) {
				ChildNode paragraph = TextLayoutUtils.findAdjacentBox(this.sheetModel, layout.paragraph, true);
				if (paragraph != null) {
					MutableRectF textRect = new MutableRectF();
					paragraph.layoutWithinLine(textRect);
					centerX = layout.x;
					// Aims just inside the bottom of the adjacent box. Example: top 100 and height
					// 40 give 139.9.
					centerY = ((textRect.getTop() + paragraph.height()) - 0.1f);
				}
				else {
					if (pbFrame) {
						MutableRectF layoutItem = new MutableRectF();
						layout.paragraph.layoutWithinLine(layoutItem);
						centerX = layoutItem.getLeft();
						float az = layoutItem.getTop();
						// In frame mode with no adjacent box, aims at the left edge of the item's
						// own paragraph, just inside its bottom.
						centerY = ((layout.paragraph.height() + az) - 0.1f);
					}
				}
			}
			// Frame mode for the re-test follows the story type (2), not pbFrame, and always uses
			// the closest-bounds fallback.
			result = this.hitTestAtPoint(centerX, centerY, true, (story.getType() == 2));
		}
		return result;
	}

	/**
	 * Hit-tests near the bottom edge of the containing cell.
	 * <br>[in,out] story - source story.
	 * <br>[in] position - document character position near the bottom edge.
	 * <br>[in] preferClosestBounds - fallback selection mode.
	 * <br>[in] pbFrame - selection mode flag.
	 * <br>May be null.
	 */
	public final HitResult hitTestCellBottom(
		DocumentView story,
		int position,
		boolean preferClosestBounds,
		boolean pbFrame
	) {
		LayoutItem2 itemFixed = this.positionFinder.locate(story, position, preferClosestBounds, true, false);
		HitResult result;
		if (itemFixed.isValid() == false) {
			result = null;
		}
		else {
			TextLayoutItem layout = (TextLayoutItem) itemFixed;
			// Probes 0.1 below the item's bottom, mirroring the top case.
			float centerY = (layout.rect.bottom + 0.1f);
			float centerX = layout.x;
			if ((layout.paragraph == null) == false) {
				ChildNode paragraph = TextLayoutUtils.findAdjacentBoxSkipping(this.sheetModel, layout.paragraph, true, true);
				// An adjacent box of type -1 counts as no box.
				if ((paragraph == null) || paragraph.getType() == -1) {
					if (pbFrame) {
						MutableRectF layoutItem = new MutableRectF();
						layout.paragraph.layoutWithinLine(layoutItem);
						// The frame-mode probe sits at the right edge (left plus width) of the
						// item's own paragraph.
						centerX = (layoutItem.getLeft() + layout.paragraph.width());
						float az = layoutItem.getTop();
						centerY = ((layout.paragraph.height() + az) - 0.1f);
					}
				}
				else {
					MutableRectF textRect = new MutableRectF();
					paragraph.layoutWithinLine(textRect);
					centerX = layout.x;
					// Aims just inside the top of the adjacent box.
					centerY = (0.1f + textRect.getTop());
				}
			}
			result = this.hitTestAtPoint(centerX, centerY, true, (story.getType() == 2));
		}
		return result;
	}

	/**
	 * Resolves the table node a selection refers to.
	 * <br>[in,out] node - table-location node.
	 */
	public final TableNode resolveReference(SelectionInfo node) {
		TableNode result;
		SelectionHandle handle = node.handle;
		// Without a handle, this delegates to resolveCellAt, which takes the lock itself. The lock
		// is taken here only on the handle path.
		if (handle == null) {
			result = this.resolveCellAt(node.getDocument(), node.getRowIndex());
		}
		else {
			this.sheet.lock();
			int cell = node.getDocument().getHeaderModel().toStoreOffset(handle.offset);
			LayoutItem2 layoutItem = this.positionFinder.locate(node.getDocument(), cell, false, false, false);
			if ((layoutItem == null) || layoutItem.isValid() == false) {
				// Outside the layout, the node type is 2 if the position has a non-empty line,
				// otherwise 0.
				int type = hasVisibleContent(node.getDocument(), cell)
					? 2
					: 0;
				result = new TableNode(type);
			}
			else {
				LayoutContainer cell2 = null;
				BlockNode paragraph = ((TextLayoutItem) layoutItem).paragraph;
				if ((paragraph == null) == false) {
					cell2 = paragraph.getContainer();
					// Only containers of type 4 are cells; anything else ends in TableNode(0).
					if (cell2.getType() != 4) {
						cell2 = null;
					}
				}
				if (cell2 == null) {
					result = null;
				}
				else {
					SelectionInfo info = TextLayoutUtils.buildSelectionInfo(this.sheetModel, (CellNode) cell2);
					result = info;
					info.rowIndex = cell;
					DocumentView row = cell2.getContainer().getOwner();
					// The handle is rebuilt against the cell's current row, keeping the original
					// handle kind.
					info.handle = TextLayoutUtils.createHandleByKind(row, info, (CellNode) cell2, handle.index);
				}
				if (result == null) {
					result = new TableNode(0);
				}
			}
			this.sheet.unlock();
		}
		return result;
	}

	/**
	 * Computes the union rectangle for a text range.
	 * <br>[in] story - source story.
	 * <br>[in] startPosition - inclusive range start position.
	 * <br>[in] endPosition - range end position.
	 * <br>[in] flags - resolver flags.
	 * <br>[in,out] out - output rectangle.
	 */
	public final void computeRangeBounds(
		DocumentView story,
		int startPosition,
		int endPosition,
		int flags,
		Rect out
	) {
		LayoutContainer topOne;
		int endPos;
		LayoutItem2 startPos1 = this.positionFinder.locateWithFlags(story, startPosition, flags);
		// The end is located with bit 1 added to the flags. Both ends must resolve, or the
		// rectangle is emptied and nothing more is added.
		LayoutItem2 endPos1 = this.positionFinder.locateWithFlags(story, endPosition, (flags | 1));
		if (((((startPos1 != null && startPos1.isValid())) && ((endPos1 != null && endPos1.isValid())))) == false) {
			out.setEmpty();
		}
		else {
			BoundsRect topOne2 = startPos1.isTopLine()
				? startPos1.getLineRect()
				: startPos1.getRect();
			// The margin is unitScale divided by the view scale, so it keeps the same on-screen
			// size: at scale 2 it is half its size at scale 1. Items on a top line use their
			// line's rectangle.
			BoundsRect startPos2 = GeometryUtils.inflate(
				topOne2,
				(UnitConverter4.fromPixels(1.0F) / this.host.getScale())
			);
			topOne2 = endPos1.isTopLine()
				? endPos1.getLineRect()
				: endPos1.getRect();
			BoundsRect endPos2 = GeometryUtils.inflate(
				topOne2,
				(UnitConverter4.fromPixels(1.0F) / this.host.getScale())
			);
			startPos2.union(endPos2);
			// The int casts drop the fractional part of each edge.
			out.set(((int) startPos2.left), ((int) startPos2.top), ((int) startPos2.right), ((int) startPos2.bottom));
			// The end is widened by one to include the character at endPosition, then clamped to
			// the story length. The start is clamped into 0..endPos. Example: with length 10 and
			// end 10, endPos is 10, not 11.
			endPos = (1 + endPosition);
			if (endPos > story.getLength()) {
				endPos = story.getLength();
			}
			if (startPosition > endPos) {
				startPosition = endPos;
			}
			if (startPosition < 0) {
				startPosition = 0;
			}
			// add the bounds of the items anchored at field characters in the range
			AttributeEditor model = story.getPageModel();
			Run ds = model.findRunAt(startPosition, null);
			Run endNode = model.findRunAt(endPos, null);
			Item cell = null;
			// Walks runs from the start run up to, but not including, the end run. Each field
			// character whose cell is visible and whose drawing is found on its page adds its
			// inflated drawing bounds.
			while (ds != endNode) {
				if (model.isFieldChar(ds)) {
					cell = TableUtils.getCellAt(story, ds.position());
					if (cell.isHidden() == false) {
						int lock = ds.position();
						topOne = this.sheetModel.findPageAt(lock);
						if (topOne == null) {
						}
						else {
							Item compareKey = cell;
							DrawingObject found = topOne.findItemByKey(compareKey);
							if (found == null) {
							}
							else {
								MutableRect rect = new MutableRect();
								found.drawAt(rect);
								BoundsRect union = GeometryUtils.inflate(
									rect,
									(UnitConverter4.fromPixels(1.0F) / this.host.getScale())
								);
								out.union(
									(int) union.left,
									(int) union.top,
									(int) union.right,
									(int) union.bottom
								);
							}
						}
					}
				}
				ds = ds.next3();
			}
		}
	}

	/**
	 * Resolves the table node of the cell at a position.
	 * <br>[in] paraLayout - source story.
	 * <br>[in] position - document position.
	 */
	public final TableNode resolveCellAt(DocumentView paraLayout, int position) {
		LayoutContainer cellModel;
		TableNode red = null;
		// Held for the whole lookup and released on every path at the end.
		this.sheet.lock();
		LayoutItem2 blue = this.positionFinder.locate(paraLayout, position, false, false, false);
		if ((blue == null) || (blue.isValid() == false)) {
			int type = hasVisibleContent(paraLayout, position)
				? 2
				: 0;
			red = new TableNode(type);
		}
		else {
			CellNode endSpl = null;
			BlockNode paragraph = ((TextLayoutItem) blue).paragraph;
			if ((paragraph == null) == false) {
				cellModel = paragraph.getContainer();
				// Only a type-4 container counts as a cell; otherwise the result is TableNode(0).
				if (cellModel.getType() == 4) {
					endSpl = (CellNode) cellModel;
				}
			}
			if (endSpl == null) {
				red = null;
			}
			else {
				SelectionInfo info = TextLayoutUtils.buildSelectionInfo(this.sheetModel, endSpl);
				red = info;
				// The row is set to the position itself and marked not merged.
				info.rowIndex = position;
			}
			if (red == null) {
				red = new TableNode(0);
			}
		}
		this.sheet.unlock();
		return red;
	}

	public final HitTester3 getPrimaryTester() {
		return primaryTester;
	}

	public final LocationFinder getPositionFinder() {
		return positionFinder;
	}

	public final ColorRangeCache getColorCache() {
		return colorCache;
	}

	public final ViewHost getHost() {
		return host;
	}

	public final float getScale() {
		return host.getScale();
	}

	public final LayoutDocument getSheetModel() {
		return sheetModel;
	}

	public final WriterDocument getSheet() {
		return sheet;
	}
}
