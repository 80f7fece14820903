/*
 * Lets the user resize a row or column by dragging its header edge. isColumnResizeZone or
 * isRowResizeZone hit-tests a touch against the nearest boundary, fixes the target index and its
 * start edge, and starts an animation that spreads two handle icons. Drag calls then move the
 * guide line, which draw paints, and endColumnResize or endRowResize turns the dragged distance
 * into a size written to the sheet. State set by the hit test is read by every later call, so
 * bindSheetView and a successful hit test must come first. A resulting size of 1 unit or less
 * hides the column or row.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.SpreadsheetIcons;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

public final class HeaderResizeHelper implements SheetHeaderController.FillHandle {

	/**
	 * Set when the sheet is frozen; the end handlers then measure the drag from minPosition in raw
	 * screen pixels instead of mapped sheet coordinates.
	 */
	private boolean isFrozenBoundary;

	/**
	 * Chooses between the vertical column guide and the horizontal row guide in draw.
	 */
	private boolean isColumnDrag;

	/**
	 * Current screen position of the guide line; it is set to -1 when a resize ends.
	 */
	private int dragPosition;

	/**
	 * Screen coordinate of the target's start edge; drags are clamped to it so the size cannot go
	 * negative.
	 */
	private int minPosition = 0;
	private SheetViewLayers host;

	private static final int PADDING_STEP;

	private static final int HANDLE_SIZE;

	private static final int MAX_PADDING;

	/**
	 * Bounds of the two handle icons, reused on each draw.
	 */
	private Rect handleRectA = new Rect();

	private Rect handleRectB = new Rect();

	/**
	 * Gap in pixels between the guide line and each handle icon, grown by the animation thread.
	 */
	private int padding = 0;

	/**
	 * Row or column being resized, or -1 when the hit test finds no boundary.
	 */
	private int targetIndex = 0;

	/**
	 * Sheet pixel position of the target's left or top edge; the dragged size is measured from it.
	 */
	private int startIndex = 0;

	static {
		MAX_PADDING = ZoomMetrics.dipToPx(48);
		HANDLE_SIZE = ZoomMetrics.dipToPx(52);
		PADDING_STEP = ZoomMetrics.dipToPx(10);
	}

	@Override
	public void bindSheetView(SheetViewLayers sheetView) {
		this.host = sheetView;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		host.sheetView.paintStyle.setLightGreenStroke(paint);
		int textHeight = host.sheetView.getTextHeight();
		int paddedDigitWidth = host.sheetView.getPaddedDigitWidth();
		int width;
		int height;
		// For columns the guide runs from 0 to minColumnExtent, with the icons centred vertically
		// in the header text height, one on each side of the line at the current padding. For rows
		// the icons are centred across the padded digit width.
		if (this.isColumnDrag) {
			width = SpreadsheetIcons.bitmapIconOne.getWidth();
			height = SpreadsheetIcons.bitmapIconOne.getHeight();
			canvas.drawLine(this.dragPosition, 0, this.dragPosition, host.sheetView.minColumnExtent, paint);
			this.handleRectA.set(this.dragPosition - this.padding - width, (textHeight - height) / 2,
							this.dragPosition - this.padding, (textHeight + height) / 2);
			this.handleRectB.set(this.dragPosition + this.padding, (textHeight - height) / 2,
							this.dragPosition + this.padding + width, (textHeight + height) / 2);
			canvas.drawBitmap(SpreadsheetIcons.bitmapIconOne, null, this.handleRectA, null);
			canvas.drawBitmap(SpreadsheetIcons.bitmapIconTwo, null, this.handleRectB, null);
		} else {
			width = SpreadsheetIcons.bitmapIconFour.getWidth();
			height = SpreadsheetIcons.bitmapIconFour.getHeight();
			canvas.drawLine(0, this.dragPosition, host.sheetView.minRowExtent, this.dragPosition, paint);
			this.handleRectA.set((paddedDigitWidth - width) / 2, this.dragPosition - this.padding - height,
							(paddedDigitWidth + width) / 2, this.dragPosition - this.padding);
			this.handleRectB.set((paddedDigitWidth - width) / 2, this.dragPosition + this.padding,
							(paddedDigitWidth + width) / 2, this.dragPosition + this.padding + height);
			canvas.drawBitmap(SpreadsheetIcons.bitmapIconThree, null, this.handleRectA, null);
			canvas.drawBitmap(SpreadsheetIcons.bitmapIconFour, null, this.handleRectB, null);
		}
	}

	// Moves the two resize handles apart step by step until MAX_PADDING is reached.
	private void startPaddingAnimation() {
		new Thread() {
			@Override
			public final void run() {
				// Each pass adds 10 dp, sleeps 20 ms and refreshes. At 1 px per dp the padding
				// goes 10, 20, 30, 40, 50 and then the loop stops; an interrupt ends it early.
				while (HeaderResizeHelper.this.padding < HeaderResizeHelper.MAX_PADDING) {
					try {
						HeaderResizeHelper.this.padding += ZoomMetrics.dipToPx(10);
						Thread.sleep(20L);
						EventBridge.getInstance().refresh();
					} catch (InterruptedException e) {
						break;
					}
				}

			}
		}.start();
	}

	@Override
	public boolean isColumnResizeZone(int column) {
		// Resizing is refused in a non-zero toolbar mode, while an overlay or editor is shown, or
		// on a locked sheet without column-format permission, which also posts a message.
		if (SpreadsheetToolbarManager.getInstance().getMode() != 0) {
			return false;
		} else if (host.isOverlayShown()) {
			return false;
		} else if (host.isEditorShown()) {
			return false;
		} else {
			SheetProtection protection = host.sheetView.sheetModel.getWrappedSheet().getSheetProtection();
			if (protection.locked && !protection.hasFormatColumns()) {
				UiDispatcher.postThreeInts(R.string.resize_forbidden_estimate_rowfmt_colfmt_dueto_sheeprot, 0, 0);
				return false;
			} else {
				this.isFrozenBoundary = false;
				this.targetIndex = -1;
				// On a frozen sheet, a touch within 20 px of the frozen edge takes its target from
				// the model's scroll position and offset and skips the hit test below.
				if (host.sheetView.sheetModel.isFrozen()) {
					this.isFrozenBoundary = true;
					int frozenRow = host.sheetView.frozenColumnsWidth + host.origin.x;
					if (Math.abs(column - frozenRow) < 20) {
						this.targetIndex = host.sheetView.sheetModel.getScrollY() + host.sheetView.sheetModel.getRowOffset() - 1;
					}
				}

				if (this.targetIndex == -1) {
					// Maps the touch into the sheet and measures its distance to the left edges of
					// the column under it and of the next column. For example, with edges at 100
					// and 180, x 110 targets the previous column, x 170 this column, and x 140
					// neither.
					int cachedColumn = host.hitMapper.mapXInArea(column);
					int prevColumn = host.sheetView.columnAt(cachedColumn - host.origin.x);
					int prev = host.sheetView.getColumnLeft(prevColumn);
					int next = host.sheetView.getColumnLeft(prevColumn + 1);
					int prevDelta = cachedColumn - prev;
					int nextDelta = next - cachedColumn;
					if (prevDelta < 20) {
						this.targetIndex = prevColumn - 1;
					} else if (nextDelta < 20) {
						this.targetIndex = prevColumn;
					}
				}

				if (this.targetIndex != -1) {
					this.dragPosition = column;
					this.isColumnDrag = true;
					this.startIndex = host.sheetView.getColumnLeft(this.targetIndex);
					this.minPosition = host.hitMapper.mapXCoordinate(this.startIndex);
					this.padding = 0;
					this.startPaddingAnimation();
					return true;
				} else {
					return false;
				}
			}
		}
	}

	@Override
	public void dragColumnWidth(int xPos) {
		// Keeps the guide from passing the target's start edge.
		if (xPos <= this.minPosition) {
			xPos = this.minPosition;
		}

		this.dragPosition = xPos;
		EventBridge.getInstance().refresh();
	}

	@Override
	public void endColumnResize(int xPos) {
		// The new width is the mapped end position minus the start edge, floored at 0, then
		// converted with the digit width; for example, start edge 200 and end 260 give 60 px.
		int delta = host.hitMapper.mapXInArea(xPos) - this.startIndex;
		if (this.isFrozenBoundary) {
			delta = xPos - this.minPosition;
		}

		if (delta < 0) {
			delta = 0;
		}

		int width = ZoomMetrics.cellUnitToDip(delta, host.sheetView.getDigitWidth());
		Workbook2 doc = DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
		Transactional trakcer = doc.getChangeTracker();
		// The event batch is ended in finally whether or not the edits throw.
		host.sheetView.sheetModel.getWrappedSheet().getEventBus().beginBatch();

		try {
			trakcer.start();
			if (width <= 1) {
				host.sheetView.sheetModel.getWrappedSheet().setColumnHidden((short) this.targetIndex, true);
			} else {
				host.sheetView.sheetModel.getWrappedSheet().setColumnWidthAndCustom((short) this.targetIndex, width, true);
			}

			CellRange4 range = new CellRange4(host.sheetView.sheetModel.getWrappedSheet().getSelectedRange());
			// When the selection covers whole columns (rows 0 to 65535) and includes the target,
			// every other selected column gets the same width, or is hidden too.
			if (this.targetIndex >= range.topLeft.column && this.targetIndex <= range.bottomRight.column
							&& range.topLeft.row == 0 && range.bottomRight.row == 65535) {
				for (int column = range.topLeft.column; column <= range.bottomRight.column; ++column) {
					if (column != this.targetIndex) {
						if (width <= 1) {
							host.sheetView.sheetModel.getWrappedSheet().setColumnHidden((short) column, true);
						} else {
							host.sheetView.sheetModel.getWrappedSheet().setColumnWidthAndCustom((short) column, width, true);
						}
					}
				}
			}

			trakcer.commit();
		} catch (Exception e) {
			e.getMessage();
			trakcer.begin();
		} finally {
			host.sheetView.sheetModel.getWrappedSheet().getEventBus().endBatch();
		}

		EventBridge.getInstance().refresh();

		SpreadsheetTracker.trackEvent("et_adjustHeader");
		this.dragPosition = -1;
	}

	@Override
	public boolean isRowResizeZone(int row) {
		// Uses the same gating as isColumnResizeZone but checks row-format permission.
		if (SpreadsheetToolbarManager.getInstance().getMode() != 0) {
			return false;
		} else if (host.isOverlayShown()) {
			return false;
		} else if (host.isEditorShown()) {
			return false;
		} else {
			SheetProtection protection = host.sheetView.sheetModel.getWrappedSheet().getSheetProtection();
			if (protection.locked && !protection.hasFormatRows()) {
				UiDispatcher.postThreeInts(R.string.resize_forbidden_estimate_rowfmt_colfmt_dueto_sheeprot, 0, 0);
				return false;
			} else {
				this.isFrozenBoundary = false;
				this.targetIndex = -1;
				if (host.sheetView.sheetModel.isFrozen()) {
					this.isFrozenBoundary = true;
					int frozenRow = host.sheetView.frozenRowsHeight + host.origin.y;
					if (Math.abs(row - frozenRow) < 20) {
						this.targetIndex = host.sheetView.sheetModel.getScrollX() + host.sheetView.sheetModel.getColumnOffset() - 1;
					}
				}

				// Mirrors the column hit test on the vertical axis, using 20 px bands around row
				// tops.
				if (this.targetIndex == -1) {
					int cachedRow = host.hitMapper.mapYInArea(row);
					int prevRow = host.sheetView.rowAt(cachedRow - host.origin.y);
					int prev = host.sheetView.getRowTop(prevRow);
					int next = host.sheetView.getRowTop(prevRow + 1);
					int prevDelta = cachedRow - prev;
					int nextDelta = next - cachedRow;
					if (prevDelta < 20) {
						this.targetIndex = prevRow - 1;
					} else if (nextDelta < 20) {
						this.targetIndex = prevRow;
					}
				}

				if (this.targetIndex != -1) {
					this.dragPosition = row;
					this.isColumnDrag = false;
					this.startIndex = host.sheetView.getRowTop(this.targetIndex);
					this.minPosition = host.hitMapper.mapYCoordinate(this.startIndex);
					this.padding = 0;
					this.startPaddingAnimation();
					return true;
				} else {
					return false;
				}
			}
		}
	}

	@Override
	public void dragRowHeight(int yPos) {
		if (yPos <= this.minPosition) {
			yPos = this.minPosition;
		}

		this.dragPosition = yPos;
		EventBridge.getInstance().refresh();
	}

	@Override
	public void endRowResize(int yPos) {
		// Uses the same distance rule as endColumnResize, converted to twips with pxToTwipsY.
		int delta = host.hitMapper.mapYInArea(yPos) - this.startIndex;
		if (this.isFrozenBoundary) {
			delta = yPos - this.minPosition;
		}

		if (delta < 0) {
			delta = 0;
		}

		int heightUnit = host.sheetView.scale.pxToTwipsY(delta);
		Workbook2 doc = DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
		Sheet currentSheet = doc.getActiveSheet();
		Transactional trakcer = doc.getChangeTracker();
		host.sheetView.sheetModel.getWrappedSheet().getEventBus().beginBatch();

		try {
			trakcer.start();
			CellRange4 range = new CellRange4(host.sheetView.sheetModel.getWrappedSheet().getSelectedRange());
			// The target row is left untouched when an active filter hides it and it lies inside a
			// selection spanning columns 0 to 255.
			if (currentSheet.getEditor().hasFilter() && currentSheet.getEditor().getFilter().hasFilters() && currentSheet.isRowHidden(this.targetIndex)
							&& currentSheet.getEditor().getFilter().isRowFiltered(this.targetIndex) && range.topLeft.column == 0
							&& range.bottomRight.column == 255 && this.targetIndex >= range.topLeft.row
							&& this.targetIndex <= range.bottomRight.row) {
				// a row hidden by the filter inside a full-width selection keeps its height
			} else if (heightUnit <= 1) {
				host.sheetView.sheetModel.getWrappedSheet().setRowHidden(this.targetIndex, true);
			} else {
				host.sheetView.sheetModel.getWrappedSheet().setRowHeightAndCustom(this.targetIndex, (short) heightUnit, true);
			}

			int row;
			// For a full-width selection holding the target, every other selected row gets the
			// same height or is hidden, except rows hidden by an active filter.
			if (this.targetIndex >= range.topLeft.row && this.targetIndex <= range.bottomRight.row && range.topLeft.column == 0
							&& range.bottomRight.column == 255) {

				for (row = range.topLeft.row; row <= range.bottomRight.row; ++row) {
					if (row != this.targetIndex) {
						if (!currentSheet.getEditor().hasFilter() || !currentSheet.getEditor().getFilter().hasFilters() || !currentSheet.isRowHidden(row) || !currentSheet.getEditor().getFilter()
										.isRowFiltered(row)) {
							if (heightUnit <= 1) {
								host.sheetView.sheetModel.getWrappedSheet().setRowHidden(row, true);
							} else {
								host.sheetView.sheetModel.getWrappedSheet().setRowHeightAndCustom(row, (short) heightUnit, true);
							}
						}
					}
				}
			}

			trakcer.commit();
		} catch (Exception e) {
			e.getMessage();
			trakcer.begin();
		} finally {
			host.sheetView.sheetModel.getWrappedSheet().getEventBus().endBatch();
		}

		EventBridge.getInstance().refresh();

		SpreadsheetTracker.trackEvent("et_adjustHeader");
		this.dragPosition = -1;
	}
}
