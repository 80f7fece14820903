/*
 * Paints a layout container and its contents through the shared drawing context. paintNode clips
 * page and type-4 containers, saves four view-state flags and narrows selection and highlight
 * visibility to what overlaps the container, translates to the content origin, then paints
 * floating drawings in three passes around the paragraphs and table rows that paintOverlays draws.
 * It then adds shape-selection marks and restores layer, transform, flags and canvas in reverse
 * order. Sub-renderers are created on first use and kept; the static helpers need no instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Vector;

public class WriterDocumentRenderer extends RenderBase {
	CellBorderRenderer3 tableDrawer;

	NodeClampAction imageDrawer;
	ElementSorter shapeDrawer;
	ParagraphRenderer cellDrawer;
	RenderDispatcher backgroundDrawer;
	/**
	 * Scratch rectangle reused by paintFloatingChildren and paintOverlays; local names such as
	 * bounds and parentBounds alias it, so each fill changes what they see.
	 */
	MutableRect tempRect = new MutableRect();

	public WriterDocumentRenderer(ViewContext view) {
		super(view);
	}

	/**
	 * Kinds other than 0, 6 and 7 get a marker even when they miss the clip, flagged as covered;
	 * the rest are painted only when their bounds meet the clip. An item whose parent is not the
	 * container is drawn in its parent's coordinates, with the canvas translated and a shifted
	 * copy of the clip.
	 */
	private void paintFloatingChildren(LayoutContainer container, Vector<DrawingObject> floats, BoundsRect clip) {
		int size = floats.size();
		BoundsRect localRect;
		for (int index = 0; index < size; index++) {
			DrawingObject item = floats.get(index);
			int kind = item.getKind();
			// Kinds 0, 6 and 7 go through the background dispatcher, all others get a marker
			if ((kind != 0 && kind != 6 && kind != 7 ? 1 : 0) != 0) {
				item.fillFrom(tempRect);
				boolean overlaps = BoundsRect.intersects(clip, tempRect);
				view.isPasteClip = false;
				view.setDrawContext(item);
				getBackgroundDrawer();
				ViewContext viewContext = view;
				boolean covered = !overlaps;
				DrawingObject drawing = viewContext.getDrawContext();
				new DataPointPainter().drawMarker(viewContext, drawing, clip, covered);
			} else {
				MutableRect bounds = tempRect;
				setItemBounds(item, tempRect);
				if (BoundsRect.intersects(clip, tempRect)) {
					// When the item's right edge plus the container's left margin passes the
					// container's right, the view's dirty rectangle grows to cover it in offset
					// coordinates, with left fixed at 0 and right padded by 1.
					if (bounds.right + container.getMarginLeft() > container.getRight()) {
						ViewSettings2 settings = view.getViewSettings();
						FloatPoint2 offset = view.getPainter().currentOffset();
						float newRight = offset.x + bounds.right;
						float newTop = bounds.top + offset.y;
						float rectLeft = 0.0f;
						if (settings.dirtyRect == null) {
							settings.dirtyRect = new BoundsRect(rectLeft, newTop, newRight + 1.0f, bounds.bottom + offset.y);
						} else {
							settings.dirtyRect.right = Math.max(settings.dirtyRect.right, newRight + 1.0f);
							settings.dirtyRect.top = Math.min(settings.dirtyRect.top, bounds.top + offset.y);
							settings.dirtyRect.bottom = Math.max(settings.dirtyRect.bottom, bounds.bottom + offset.y);
						}
					}
					view.isPasteClip = false;
					if (viewState.specialSelection) {
						SelectionController selection = viewState.getCurrentSelection();
						view.updateClipState(selection.getFormFields(), item.getActivePaint());
					}
					view.setDrawContext(item);
					int translate = item.getParent() != container ? 1 : 0;
					if (translate != 0) {
						drawContext.save();
						MutableRect parentBounds = tempRect;
						// This overwrites tempRect, so bounds now holds the parent's box as well.
						setNodeBounds(item.getParent(), tempRect);
						drawContext.translate(parentBounds.left, parentBounds.top);
						localRect = new BoundsRect(clip);
						localRect.offset(-parentBounds.left, -parentBounds.top);
					} else {
						localRect = clip;
					}
					getBackgroundDrawer().dispatch(view, localRect);
					if (translate != 0) {
						drawContext.popTransform();
					}
				}
			}
		}
	}

	/**
	 * Paints only for the default theme and a sheet value other than 65535. A nonnegative column
	 * is filled as a colour first; a nonzero sheet then fills with the row colour (sheet 1) or a
	 * tiled pattern of row and column colours (other values), where -16777216 or -2 fall back to
	 * the theme's highlight and background colours. Right and bottom are extended by 1.
	 */
	public static void drawBorder(PageTheme theme, CellPlacement cell, BoundsRect localRect, CanvasPainter painter) {
		if (theme.isDefault() && cell.getSheet() != 65535) {
			int highlightColor;
			int color;

			if (cell.getColumn() >= 0) {
				painter.fillRect(localRect.left, localRect.top,
						localRect.right + 1.0F, localRect.bottom + 1.0F,
						cell.getColumn());
			}
			if (cell.getSheet() != 0) {
				highlightColor = cell.getRow();
				if (highlightColor == -16777216 || highlightColor == -2) {
					highlightColor = theme.getHighlightColor();
				}
				color = cell.getColumn();
				if (color == -16777216 || color == -2) {
					color = theme.getBackgroundColor();
				}
				if (cell.getSheet() == 1) {
					painter.fillRect(localRect.left, localRect.top,
							localRect.right + 1.0F, localRect.bottom + 1.0F, highlightColor);
				} else {
					painter.fillRectTiled(new BoundsRect(
							localRect.left, localRect.top,
							localRect.right + 1.0F, localRect.bottom + 1.0F), cell.getSheet(),
							highlightColor, color);
				}
			}
		}
	}

	/**
	 * Uses strict comparisons, so boxes that only share an edge do not intersect: horizontal
	 * ranges 0..10 and 10..20 give false.
	 */
	public static final boolean rectIntersects(BoundsRect rect, BoundsProvider bounds) {
		return (rect.left < bounds.getRight() && bounds.getLeft() < rect.right) && (rect.top < bounds.getBottom() && bounds.getTop() < rect.bottom);
	}

	private RenderDispatcher getBackgroundDrawer() {
		if (backgroundDrawer == null) {
			backgroundDrawer = new RenderDispatcher();
		}
		return backgroundDrawer;
	}

	/**
	 * Returns null unless both spans share a row; end is compared inclusively with otherStart, so
	 * (2, 5) and (5, 9) on one row yield Span(5, 5), while (2, 8) and (5, 12) yield Span(5, 8).
	 */
	public static Span intersectSpan(int start, int end, int row, int otherStart, int otherEnd, int otherRow) {
		Span span = null;
		if (row == otherRow && end >= otherStart && start < otherEnd) {
			span = new Span(Math.max(start, otherStart), Math.min(end, otherEnd));
		}
		return span;
	}

	/**
	 * With the grid shown only type-0 containers get the half-transparent layer, otherwise only
	 * type 9; paintNode asks before and after painting, and both answers must agree for the layer
	 * save and restore to pair up.
	 */
	private boolean needsLayer(LayoutContainer container) {
		boolean z = true;
		if (viewState.showGrid) {
			if (container.getType() != 0) {
				z = false;
			}
		} else if (container.getType() != 9) {
			z = false;
		}
		return z;
	}

	/**
	 * Same test as intersectSpan, without building the span.
	 */
	private static boolean overlapsRange(int start, int end, int row, int otherStart, int otherEnd, int otherRow) {
		if (row != otherRow || end < otherStart || start >= otherEnd) {
			return false;
		}
		return true;
	}

	/**
	 * Overridable hooks through which item and node bounds are read into the scratch rectangle.
	 */
	protected void setItemBounds(DrawingObject item, BoundsProvider bounds) {
		item.fillFrom(bounds);
	}

	protected void setNodeBounds(LayoutElement node, BoundsProvider bounds) {
		node.fillFrom(bounds);
	}

	/**
	 * A null clip makes paintNode use the container's full bounds. areaColor is the colour the
	 * container is painted on (the page, a shape's fill).
	 */
	public final void paint(LayoutContainer container, int areaColor) {
		paintNode(container, null, areaColor);
	}

	/**
	 * Type-1 children are drawn as paragraphs when they overlap the clip vertically; type-3 rows
	 * are drawn by the lazily made border renderer when any cell overlaps the clip on both axes;
	 * other types are skipped. The clip is in the container's content coordinates.
	 */
	protected void paintOverlays(LayoutContainer container, BoundsRect clip) {
		if (container.hasChildren()) {
			CircularList.Cursor2<ChildNode> cursor = container.getChildren().iterator();
			while (!cursor.isEnd()) {
				ChildNode child = cursor.next();
				MutableRect bounds = tempRect;
				int visible;
				if (child.getType() == 1) {
					child.fillFrom(tempRect);
					if (clip.top < bounds.bottom && bounds.top < clip.bottom) {
						visible = 1;
					} else {
						visible = 0;
					}
				} else if (child.getType() != 3) {
					visible = 0;
				} else {
					RowNode row = (RowNode) child;
					visible = 0;
					if (row.hasCells()) {
						CircularList.Cursor2<CellNode> cellCursor = row.getCells().iterator();
						while (true) {
							if (cellCursor.isEnd()) {
								break;
							}
							CellNode cell = cellCursor.next();
							// In the container's first row, a cell with flag eight but not nine is
							// tested by its leftmost cell's box instead.
							if (cell.isFlagEight() && !cell.isFlagNine()
									&& child.getContainer().getChildren().first() == child) {
								cell = cell.getLeftmost();
							}
							cell.fillFrom(tempRect);
							if (bounds.top < clip.bottom
									&& clip.top < bounds.bottom
									&& bounds.left < clip.right
									&& clip.left < bounds.right) {
								visible = 1;
								break;
							}
						}
					}
				}
				if (visible != 0) {
					if (child.getType() == 1) {
						getCellDrawer().drawParagraph((BlockNode) child, container);
					} else if (child.getType() == 3) {
						if (tableDrawer == null) {
							tableDrawer = new CellBorderRenderer3(view);
						}
						tableDrawer.drawRowBorders((RowNode) child, container, clip);
					}
				}
			}
		}
	}

	public final void paintNode(LayoutContainer container, BoundsRect clip, int areaColor) {
		// The frame is in the canvas coordinates on entry; a null clip becomes the whole frame.
		MutableRect frame = new MutableRect();
		container.fillFrom(frame);
		if (clip == null) {
			clip = new BoundsRect(frame.left, frame.top,
					frame.right, frame.bottom);
		}
		// Matched by the restore at the very end; the save with flags further down is matched by
		// popTransform.
		drawContext.save();
		if (container.getType() == 0) {
			PageState page = (PageState) container;
			// In layout mode 0 a page is clipped to its frame and, with frames shown, corner marks
			// go at the margins, counted by absolute value; a pinned leftShape with positive
			// bottom pushes the top edge down by that bottom, and a pinned rightShape above the
			// content height pulls the bottom edge up to its top.
			if (view.getPageView().getLayoutMode() == 0) {
				drawContext.clipToRect(frame);
				if (viewState.showFrames) {
					float rectLeft = frame.left + Math.abs(page.getMarginLeft());
					float rectTop = frame.top + Math.abs(page.getMarginTop());
					float rectRight = frame.right - Math.abs(page.getMarginRight());
					float rectBottom = frame.bottom - Math.abs(page.getMarginBottom());

					if (page.leftShape != null) {
						if (page.leftShape.isPinned() && page.leftShape.getBottom() > 0.0f) {
							rectTop += page.leftShape.getBottom();
						}
					}
					if (page.rightShape != null) {
						if (page.rightShape.isPinned() && page.rightShape.getTop() < page.height() - page.getMarginTop() - page.getMarginBottom()) {
							float shapeTop = frame.top + Math.abs(page.getMarginTop());
							rectBottom = page.rightShape.getTop() + shapeTop;
						}
					}

					BoundsRect cornerRect = new BoundsRect(rectLeft, rectTop, rectRight, rectBottom);
					getPainter().drawCornerMarks(cornerRect);
				}
			}
		} else if (container.getType() == 4) {
			drawContext.clipRect(frame.left, frame.top, frame.right, frame.bottom);
		}
		// Saved so the calls below can change these flags; no return or break skips the restore
		// near the end, since break editBlock only leaves that block.
		boolean savedSelection = viewState.showSelection;
		boolean savedHighlightHit = viewState.highlightsVisible;
		int savedAreaColor = viewState.areaColor;
		boolean savedMarkFlag = viewState.markFlag;

		if (container.getType() == 0) {
			// With target type 2, pages other than the active root show no selection.
			if (viewState.targetType == 2 && container.getRootBlock().indexOfPage((PageState) container) != viewState.activeRoot) {
				viewState.showSelection = false;
			}
			ViewSettings2 settings = viewState;
			int ownerType = container.getOwner().getType();
			int targetType = settings.targetType;
			// Target type 0 keeps the selection shown only when it overlaps this container's
			// offsets; the owner's type is passed as the row, so an owner of any type other than 0
			// never matches. Example: selection 10..20 against offsets 15..40 stays shown.
			if (targetType == 0 && settings.showSelection) {
				int selectionStart = settings.selectionStart;
				int selectionEnd = settings.selectionEnd;
				int startIndex = container.getStartOffset();
				int endIndex = container.getEndOffset();

				boolean inRange = overlapsRange(selectionStart, selectionEnd, targetType, startIndex, endIndex, ownerType);
				// Only reached when the first test fails and the selection ends before this page's
				// start; the retry uses the smallest leftmost-cell start found in the first row.
				if (!inRange && selectionEnd < startIndex && container.getType() == 0) {
					ChildNode child = container.getChildren().first();
					if (child.getType() == 3) {
						// Merged cells may start before this container
						int lineIndex = startIndex;
						CircularList.Cursor2<CellNode> cursor = ((RowNode) child).getCells().iterator();
						while (!cursor.isEnd()) {
							CellNode cell = cursor.next();
							if (cell.isFlagEight() && !cell.isFlagNine()) {
								int cellStart = cell.getLeftmost().getStartOffset();
								if (cellStart < lineIndex) {
									lineIndex = cellStart;
								}
							}
						}
						inRange = overlapsRange(selectionStart, selectionEnd, targetType, lineIndex, endIndex, ownerType);
					}
				}
				settings.showSelection = inRange;
			}
			ViewSettings2 rangeSettings = viewState;
			// Highlights stay visible only if one of the first highlightCount ranges meets the
			// container's offsets, both ends inclusive.
			if (rangeSettings.highlightsVisible && rangeSettings.highlightCount != 0) {
				ArrayList<ColorRangeCache.ColorRange> highlights = rangeSettings.highlights;
				int startIndex = container.getStartOffset();
				int endIndex = container.getEndOffset();
				rangeSettings.highlightsVisible = false;
				for (int index = 0; index < rangeSettings.highlightCount; index++) {
					ColorRangeCache.ColorRange range = highlights.get(index);
					if (endIndex >= range.start && startIndex <= range.end) {
						rangeSettings.highlightsVisible = true;
						break;
					}
				}
			}
		} else if (container.getType() == 7 && container.getParent().getType() == 6) {
			DrawingObject item = (DrawingObject) container.getParent();
			if (item.getKind() == 7) {
				CellBorders2 borders;

				borders = item.getBorder().owner3;
				if (borders != null) {
					BoundsRect cellRect = new MutableRect(container);
					CellPlacement topBorder = borders.topBorder;
					if (!(topBorder == null || topBorder.getSheet() == 65535)) {
						drawBorder(viewState.displayTheme, topBorder, cellRect, getPainter());
					}

					BorderLine rightBorder = borders.rightBorder;
					if (!(rightBorder == null || rightBorder.getSpacing() == 0)) {
						painter.strokeLine(cellRect.left, cellRect.top,
								cellRect.left, cellRect.bottom,
								rightBorder.getColor(), 0.5F);
					}
					BorderLine leftBorder = borders.leftBorder;
					if (!(leftBorder == null || leftBorder.getSpacing() == 0)) {
						painter.strokeLine(cellRect.left, cellRect.top,
								cellRect.right, cellRect.top,
								leftBorder.getColor(), 0.5F);
					}
					BorderLine diagonalBorder = borders.diagonalBorder;
					if (!(diagonalBorder == null || diagonalBorder.getSpacing() == 0)) {
						painter.strokeLine(cellRect.right, cellRect.top,
								cellRect.right, cellRect.bottom,
								diagonalBorder.getColor(), 0.5F);
					}
					BorderLine bottomBorder = borders.bottomBorder;
					if (!(bottomBorder == null || bottomBorder.getSpacing() == 0)) {
						painter.strokeLine(cellRect.left, cellRect.bottom,
								cellRect.right, cellRect.bottom,
								bottomBorder.getColor(), 0.5F);
					}
				}
			}
		}

		// Children read this as the colour beneath them until the restore puts back the caller's
		// value.
		viewState.areaColor = areaColor;
		MutableRectF layoutBounds = new MutableRectF();
		container.fillFrom(layoutBounds);
		// Example: frame left 100 with a left margin of 20 gives offsetX 120, and a clip left of
		// 150 becomes 30 in localRect.
		float offsetX = layoutBounds.left + container.getMarginLeft();
		float offsetY = layoutBounds.top + container.getMarginTop();
		BoundsRect localRect = new BoundsRect(clip);
		localRect.offset(-offsetX, -offsetY);
		drawContext.saveWithFlags(1);
		drawContext.translate(offsetX, offsetY);

		if (container.getType() == 0) {
			PageState page = (PageState) container;
			if (page.leftShape != null || page.rightShape != null) {
				// Each of the two page shapes is painted only when it meets the clip, over the
				// theme background; with the grid shown it is outlined 3 units past both content
				// edges.
				if (HitChecker.isHitOnBox(page.leftShape, localRect)) {
					if (imageDrawer == null) {
						imageDrawer = new NodeClampAction(view);
					}
					imageDrawer.paintNode(page.leftShape, localRect, viewState.displayTheme.getBackgroundColor());
					if (viewState.showGrid) {
						BoundsRect markerRect = new BoundsRect(-3.0F, page.leftShape.getTop(), page.getContentWidth() + 3.0F, page.leftShape.getBottom());
						painter.drawRectOutline(7, viewState.displayTheme.getHighlightColor(), CanvasRenderer2.HALF_SCALE, markerRect);
					}
				}
				if (HitChecker.isHitOnBox(page.rightShape, localRect)) {
					if (imageDrawer == null) {
						imageDrawer = new NodeClampAction(view);
					}
					imageDrawer.paintNode(page.rightShape, localRect, viewState.displayTheme.getBackgroundColor());
					if (viewState.showGrid) {
						BoundsRect markerRect = new BoundsRect(-3.0F, page.rightShape.getTop(), page.getContentWidth() + 3.0F, page.rightShape.getBottom());
						painter.drawRectOutline(7, viewState.displayTheme.getHighlightColor(), CanvasRenderer2.HALF_SCALE, markerRect);
					}
				}
			}
		}
		// Alpha 127 of 255 paints everything until the matching restore at about half opacity.
		if (needsLayer(container)) {
			drawContext.getCanvas().saveLayerAlpha(localRect.left, localRect.top,
					localRect.right, localRect.bottom, 127, 4);
		}
		ElementSorter elements;
		int containerType = container.getType();
		// Pages take their drawings from the page state's layout entry; types 8 and 9 sort them
		// with the reused ElementSorter; other types have none.
		if (containerType == 0) {
			elements = view.getPageState().getLayoutEntry(container);
		} else if (containerType == 8 || containerType == 9) {
			if (shapeDrawer == null) {
				shapeDrawer = new ElementSorter();
			}
			shapeDrawer.collectDrawing(container);
			elements = shapeDrawer;
		} else {
			elements = null;
		}
		// Inline elements go first, then paragraphs and rows, then embedded and floating elements,
		// so each later pass paints over the earlier ones.
		if (elements != null) {
			paintFloatingChildren(container, elements.getInlineElements(), localRect);
		}
		paintOverlays(container, localRect);
		if (elements != null) {
			paintFloatingChildren(container, elements.getEmbeddedElements(), localRect);
			paintFloatingChildren(container, elements.getFloatingElements(), localRect);
		}

		editBlock:
		if (viewState.hasFocus) {
			SelectionController selection = viewState.getCurrentSelection();
			if (SelectionMode.isShapeLike(selection.getSelectionMode())) {
				ShapeEditor shapeEditor = selection.getFormFields();
				ShapeTransformType editType = shapeEditor.getEditType();
				Item selectedItem = null;
				if (editType == ShapeTransformType.type_clip) {
					selectedItem = shapeEditor.getSelectedShape().getShape();
					DrawingObject drawing = container.findItemByKey(selectedItem);
					if (drawing == null) {
						assert false;
						break editBlock;
					} else {
						// The geometry's rotation value, cut to an int, is passed on together with
						// the item's and page's bounds from layoutWithinLine and the flip state.
						int clipWidth = (int) drawing.getActivePaint().getGeometry().getRotationValue().floatValue();
						ItemState itemState = drawing.getActivePaint().getState();
						MutableRectF itemBounds = new MutableRectF();
						drawing.layoutWithinLine(itemBounds);
						MutableRect containerBounds = new MutableRect();
						container.getPage().layoutWithinLine(containerBounds);
						getTextCache().addMark(itemBounds, clipWidth, itemState.isFlipX(), itemState.isFlipY(), containerBounds);
					}
				}
				if (editType == ShapeTransformType.type_moveing) {
					ClipShape moving = shapeEditor.getSelectedShape();
					if (moving == null) {
						selectedItem = null;
					} else {
						selectedItem = moving.getShape();
					}
				}
				// Mark every other selected shape
				for (int index = 0; index < shapeEditor.getShapeCount(); index++) {
					Item item = shapeEditor.getShape(index).getShape();
					if (selectedItem != item) {
						DrawingObject drawing = container.findItemByKey(item);
						if (drawing == null) {
							assert false;
						} else {
							int styleWidth = (int) drawing.getActivePaint().getGeometry().getRotationValue().floatValue();
							ItemState itemState = drawing.getActivePaint().getState();
							MutableRectF itemBounds = new MutableRectF();
							drawing.layoutWithinLine(itemBounds);
							MutableRect containerBounds = new MutableRect();
							container.getPage().layoutWithinLine(containerBounds);
							getTextCache().addSelection(itemBounds, styleWidth, itemState.isFlipX(), itemState.isFlipY(), containerBounds);
						}
					}
				}
			}
		}

		// Layer, transform and flags are undone in reverse order of setup, with the outer canvas
		// restore last.
		if (needsLayer(container)) {
			drawContext.getCanvas().restore();
		}
		drawContext.popTransform();
		viewState.showSelection = savedSelection;
		viewState.highlightsVisible = savedHighlightHit;
		viewState.areaColor = savedAreaColor;
		viewState.markFlag = savedMarkFlag;
		drawContext.restore();
	}

	/**
	 * Created once and reused, also by WordArtPainter through this getter.
	 */
	protected final ParagraphRenderer getCellDrawer() {
		if (cellDrawer == null) {
			cellDrawer = new ParagraphRenderer(view);
		}
		return cellDrawer;
	}

	/**
	 * Translates by the negative of the item's top-left so it draws at the origin, and passes a
	 * null clip to the dispatcher.
	 */
	public final void paintFloating(DrawingObject item) {
		view.setDrawContext(item);
		drawContext.save();
		MutableRectF bounds = new MutableRectF();
		item.copyBoundsTo(bounds);
		drawContext.translate(-bounds.left, -bounds.top);
		getBackgroundDrawer().dispatch(view, null);
		drawContext.popTransform();
	}

	/**
	 * A non-default theme always gives its text colour. Otherwise the cell colour comes from the
	 * block's owner sheet and the run colour from its fill, each -2 when absent, and the base
	 * colour is props.alignment, or the theme text colour when props is null; node must be a
	 * BlockNode or the cast fails.
	 */
	public static int resolveOffset(PageTheme theme, TextRun4 run, ChildNode node, int index) {
		int extents;
		if (!theme.isDefault()) {
			return theme.getTextColor();
		}
		int cellColor = ((BlockNode) node).getOwnerSheet() == null ? -2 : ((BlockNode) node).getOwnerSheet().getColumn();
		int runColor = ((run.props == null) || (run.props.fill == null)) ? -2 : run.props.fill.getColumn();
		int baseColor = run.props == null ? theme.getTextColor() : run.props.alignment;

		extents = ColorResolver.resolveAutoColor(theme, index, cellColor, runColor, baseColor);
		return extents;
	}
}
