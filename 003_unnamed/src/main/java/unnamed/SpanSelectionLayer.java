package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.FormulaInputView;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * This class shows handles to the user, and allows them to manipulate
 * the currently selected range.
 */
public final class SpanSelectionLayer extends SheetLayer implements FormulaInputView.FormulaListener
{

	private static final int handleRadius = dp(9);
	private static final int handleInset = dp(6);

	/**
	 * Compared against squared distances so no square root is needed. With density 2, dp(16) is 32
	 * and the limit is 1024, so a touch 30 px right and 10 px down (900 + 100 = 1000) hits.
	 */
	private static final int hitRadiusSquared = dp(16) * dp(16);

	/**
	 * Are we currently working in the formula editor?
	 */
	private boolean active = false;

	/**
	 * This maintains if the user is dragging a handle on the screen in
	 * order to change the size of the range.
	 */
	boolean pendingMoveX = false;
	boolean pendingMoveY = false;
	RangeSpan activeSpan = null;
	boolean dragging = false;

	private final class DragRange
	{
		public int startRow;
		public int endRow;
		public int startCol;
		public int endCol;

		public DragRange()
		{
			endRow = 0;
			endCol = 0;
			setPoint(0,0);
		}
		
		/**
		 * Min and max let the dragged corner cross the anchor. With the anchor at row 5 and the
		 * finger at row 2, the range covers rows 2 to 5.
		 */
		public final int minRow() { return startRow < endRow ? startRow : endRow; }
		public final int minCol() { return startCol < endCol ? startCol : endCol; }
		public final int maxRow() { return startRow > endRow ? startRow : endRow; }
		public final int maxCol() { return startCol > endCol ? startCol : endCol; }
		
		public final void setAnchor(Position pos)
		{
			setPoint(pos.row,pos.column);
		}
		
		public final void setPoint(int row, int col)
		{
			startRow = row;
			startCol = col;
		}
		
		
		@Override
		public final String toString()
		{
			return "row:"+minRow() + "," + maxRow() + "\ncol" + minCol() + "," + maxCol() +"\n";
		}
		
	}
	
	private DragRange dragRange = new DragRange();
	
	
	private Paint handlePaint = new Paint();
	private Point startHandle = new Point();
	private Point endHandle = new Point();
	private CellLayoutState hitCell = new CellLayoutState();
	private Position hitCellPos = new Position();
	private CellRange4 tapCell = new CellRange4();

	/**
	 * Create a new span selection layer that manages the range spans
	 * inside the edit field.
	 */
	public SpanSelectionLayer(SheetViewLayers layers)
	{
		super(layers);
	}
	
	/**
	 * Draw a single range span on the canvas, in the given rectangle.
	 */
	private static final void drawSpanBox(Canvas canvas, Paint paint, Rect box, RangeSpan span)
	{
		// only draw if this is the active sheet
		if (span.sheetIndex == DefaultOfficeApp.getInstance().getEngine().getWorkbook(0).getActiveIndex())
		{
			// draw solid border for interior, if active
			if (span.isSelected())
			{
				paint.reset();
				paint.setColor(span.colorScheme.getColor());
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.STROKE);
				// The rectangle is inset so the 3 px stroke stays inside the box. The translucent
				// fill then covers the whole box.
				canvas.drawRect(new Rect(box.left+1,box.top+1, box.right-2,box.bottom-2), paint);
				paint.setStyle(Paint.Style.FILL);
				// setAlpha after setColor keeps the span's color at alpha 80 of 255.
				paint.setAlpha(80);
				canvas.drawRect(box, paint);
			}
			
			// draw selection box
			paint.reset();
			paint.setColor(span.colorScheme.getColor());
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(box, paint);
			// Leaves the shared paint reset for the next caller.
			paint.reset();
		}
	}
	
	/**
	 * Draw the drag handles of a given range span, at the top left corner and bottom
	 * right corner of the range the span represents.
	 */
	private final void drawSpanHandles(Canvas canvas, Paint paint, RangeSpan span)
	{
		// only draw if this is the active sheet
		if (span.sheetIndex == DefaultOfficeApp.getInstance().getEngine().getWorkbook(0).getActiveIndex())
		{

			canvas.save();
			final SheetLayout sheet = owner.sheetView;
		
			// Handles are clipped to the area between owner.origin and the sheet extents.
			canvas.clipRect(
					owner.origin.x, 
					owner.origin.y, 
					sheet.minRowExtent, 
					sheet.minColumnExtent);
			
			final CellRange4 range = span.getRangeCopy();
			// These are the span's own Point objects, changed in place. onDownGesture hit-tests
			// against them, so handle hits use the positions from the last draw.
			Point startPoint = span.anchorPoint;
			Point endPoint = span.dragPoint;
			
			if (span.isFullRow() && span.isFullColumn())
			{
				// A span that is both full row and full column gets no handles.
				startPoint.set(-1,-1);
				endPoint.set(-1,-1);
			}
			else if (span.isFullRow())
			{	
				// range spans every row: handles sit on the column edges, vertically centered
				startPoint.x = sheet.getColumnLeft(range.topLeft.column);
				
				// The handle sits halfway between the origin and the bottom edge of the visible
				// rows.
				startPoint.y = (findBottomEdge() + owner.origin.y) /2 ;
				 
				// The left edge of the column after the last one is the range's right edge.
				endPoint.x = sheet.getColumnLeft(range.bottomRight.column+1);
				
				endPoint.y = (findBottomEdge() + owner.origin.y) /2 ;
				
				// columns have no visible width
				if (startPoint.x == endPoint.x)
				{
					startPoint.set(-1,-1);
					endPoint.set(-1,-1);
				}
				else
				{
					// map to sheet coordinates
					startPoint.x = owner.hitMapper.mapXToSheet(startPoint.x);
					endPoint.x   = owner.hitMapper.mapXToSheet(endPoint.x);
				}
			}
			else if (span.isFullColumn())
			{	
				// range spans every column: handles sit on the row edges, horizontally centered
				
				startPoint.x = (findRightEdge() + owner.origin.x)/2 ;
				
				startPoint.y = sheet.getRowTop(range.topLeft.row);
				
				endPoint.x = (findRightEdge() + owner.origin.x)/2 ;
				
				endPoint.y = sheet.getRowTop(range.bottomRight.row+1);
				
				
				// rows have no visible height
				if (startPoint.y == endPoint.y)
				{
					startPoint.set(-1,-1);
					endPoint.set(-1,-1);
				}
				else
				{
					// map to sheet coordinates
					startPoint.y = owner.hitMapper.mapYToSheet(startPoint.y);
					endPoint.y   = owner.hitMapper.mapYToSheet(endPoint.y);
				}
			}
			else
			{
				startPoint.x = sheet.getColumnLeft(range.topLeft.column);
				startPoint.y = sheet.getRowTop(range.topLeft.row);
				
				endPoint.x = sheet.getColumnLeft(range.bottomRight.column+1);
				endPoint.y = sheet.getRowTop(range.bottomRight.row+1);
				
				
				// if the range has no visible width or height, set the dots to a special value to be ignored
				if (startPoint.x == endPoint.x || startPoint.y == endPoint.y)
				{
					startPoint.set(-1,-1);
					endPoint.set(-1,-1);
				}
				else
				{
					// make sure to find nearest visible cell
					if (owner.hitMapper.findNearestCell(startPoint.x, startPoint.y, startPoint) == -1)
						startPoint.set(-1,-1);
					
					// make sure to find nearest visible cell
					if (owner.hitMapper.findNearestCell(endPoint.x, endPoint.y, endPoint) == -1)
						endPoint.set(-1,-1);
				}
			}
			
			if (isValidPoint(startPoint))
				drawHandle(canvas,startPoint,span);
			if (isValidPoint(endPoint))
				drawHandle(canvas,endPoint,span);
	
			
			canvas.restore();
		}
	}

	private void drawHandle(final Canvas canvas, final Point pos, RangeSpan span)
	{
		// No handle is drawn when the cell under it has CellStyleFlags.isKindTwo style flags.
		owner.hitTest( pos.x, pos.y, hitCell);
		if (CellStyleFlags.hasFlag2000(hitCell.styleFlags))
			return;
		final int handleLeft  = pos.x - handleRadius;
		final int handleRight = pos.x + handleRadius;
		final int handleTop   = pos.y - handleRadius;
		final int handleBottom= pos.y + handleRadius;
		handlePaint.reset();
		canvas.drawBitmap(SpanColors.getBitmap(span.colorScheme), null, new Rect(handleLeft,handleTop,handleRight,handleBottom), handlePaint);
	}

	// right edge of the visible columns of the active pane, limited to the view
	private int findRightEdge()
	{
		final SheetLayout sheet = owner.sheetView;
		final ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
		final CellRange paneRange = pane.screenInfo;

		// Walks the pane's columns from its first screen x. Zero-width columns add no width but
		// are still passed.
		int col = paneRange.startColumn;
		int x = sheet.getScreenX(col);
		while (x <= sheet.minRowExtent)
		{
			if (col <= paneRange.endColumn)
			{
				final int width = sheet.columnWidth(col);
				if (width > 0)
					x += width;
				col++;
				continue;
			}

			// Past the pane's last column and inside the extent, the result is never left of the
			// pane's screen origin.
			if (x < sheet.minRowExtent)
			{
				if (x > pane.screenOrigin.x)
					return x;
				else
					return pane.screenOrigin.x;
			}
			break;
		}

		// Reached when the columns run past the extent, which caps the result.
		x = sheet.minRowExtent;
		return x;
	}
	
	// bottom edge of the visible rows of the active pane, limited to the view
	private int findBottomEdge()
	{	
		final SheetLayout sheet = owner.sheetView;
		final ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
		final CellRange paneRange = pane.screenInfo;

		int row = paneRange.startRow;
		int y = sheet.getScreenY(row);
		while (y <= sheet.minColumnExtent)
		{
			if (row <= paneRange.endRow)
			{
				final int height = sheet.rowHeight(row);
				if (height > 0)
					y += height;
				row++;
				continue;
			}

			if (y < sheet.minColumnExtent)
			{
				if (y > pane.screenOrigin.y)
					return y;
				else
					return pane.screenOrigin.y;
			}
			break;
		}

		y = sheet.minColumnExtent;
		return y;
	}

	/**
	 * Returns the shared hitCellPos, which the next call overwrites. Returns null when the point
	 * lies beyond the grid's total width or height.
	 */
	private Position hitTestCell(final int x, final int y)
	{
		Point point = CellPointMapper.obtainPoint(0, 0);
		owner.hitMapper.findCellAt(x, y, point);
		
		if (point.x > owner.sheetView.getTotalColumnWidth() + owner.origin.x || 
			point.y > owner.sheetView.getTotalRowHeight() + owner.origin.y)
		{
			// outside the grid, return null
			return null;
		}
		
		final int column = owner.sheetView.columnAt(point.x - owner.origin.x);
		final int row    = owner.sheetView.rowAt(point.y - owner.origin.y);

		hitCellPos.column = column;
		hitCellPos.row    = row;
		
		return hitCellPos;
	}

	private static int distanceSquared(int screenX,int screenY, Point screenPoint)
	{
		final int dx = screenX - screenPoint.x;
		final int dy = screenY - screenPoint.y;
		return dx * dx + dy * dy; 
	}
	
	private static boolean isValidPoint(Point pt)
	{
		return !(pt.x == -1 || pt.y == -1);
	}

	private final static int dp(int px)
	{
		// Rounds to the nearest pixel. With density 1.5, dp(9) is (int)(13.5 + 0.5) = 14.
		return (int) (OfficeApp.density * px + 0.5F);
	}
	@Override
	public final boolean drawContent(
		final Canvas canvas,
		final Paint paint,
		final CellRange dst,
		final SheetLayout layout)
	{

		// only draw the range overlay if in the middle of a formula edit..
		if (!active)
		{
			return true;
		}

		final RangeSpan[] spans = ((SpannableStringBuilder)SpreadsheetToolbarManager.cellPopup.editText.getText()).getSpans(0,SpreadsheetToolbarManager.cellPopup.editText.getText().length(),RangeSpan.class);
		
		// if user currently dragging,
		// draw selected rect sized same as original
		if (dragging && activeSpan != null)
		{
			// The dragged span is drawn here and skipped in the loop below, so it is drawn only
			// once.
			final CellRange4 range = activeSpan.getRangeCopy();
			
			// Spans that don't overlap the dst cells are not drawn.
			if (dst.startColumn > range.bottomRight.column || dst.endColumn < range.topLeft.column)
			{
				// skip
			}
			else if (dst.startRow > range.bottomRight.row || dst.endRow < range.topLeft.row)
			{
				// skip
			}
			// we know there is an intersection between dst and range: dst overlaps with range
			else
			{
				clipRect.left   = layout.getColumnLeft(range.topLeft.column);
				clipRect.top    = layout.getRowTop(range.topLeft.row);
				clipRect.right  = layout.getColumnLeft(range.bottomRight.column + 1);
				clipRect.bottom = layout.getRowTop(range.bottomRight.row + 1);

				drawSpanBox(canvas, paint, clipRect, activeSpan);
			}
		}
		
		for (final RangeSpan span : spans)
		{
			if (dragging && span == activeSpan)
				continue;
			
			final CellRange4 range = span.getRangeCopy();
			
			if (dst.startColumn > range.bottomRight.column || dst.endColumn < range.topLeft.column)
			{
				// skip
			}
			else if (dst.startRow > range.bottomRight.row || dst.endRow < range.topLeft.row)
			{
				// skip
			}
			// we know there is an intersection between dst and range: dst overlaps with range
			else
			{
				clipRect.left   = layout.getColumnLeft(range.topLeft.column);
				clipRect.top    = layout.getRowTop(range.topLeft.row);
				clipRect.right  = layout.getColumnLeft(range.bottomRight.column + 1);
				clipRect.bottom = layout.getRowTop(range.bottomRight.row + 1);

				drawSpanBox(canvas, paint, clipRect, span);
			}
		}
		return true;
	}

	@Override
	public final boolean onTwoFingerScroll(
		MotionEvent firstDown,
		MotionEvent currentUp,
		float deltaX,
		float deltaY)
	{
		if (dragging)
		{
			// we're claiming the gesture, so steal it from other overlays
			int x = (int)currentUp.getX();
			int y = (int)currentUp.getY();
			
			// if near boundaries, scroll in that direction
			if (x > SpreadsheetToolbarManager.gridSurfaceView.getWidth()-50)
			{
				SpreadsheetToolbarManager.gridSurfaceView.scrollBy(20,0);
			}
			if  (y > SpreadsheetToolbarManager.gridSurfaceView.getHeight()-50)
			{
				SpreadsheetToolbarManager.gridSurfaceView.scrollBy(0,20);
			}
			if  (y < owner.origin.y + 50)
			{
				SpreadsheetToolbarManager.gridSurfaceView.scrollBy(0,-20);
			}
			if  (x < owner.origin.x + 50)
			{
				SpreadsheetToolbarManager.gridSurfaceView.scrollBy(-20,0);
			}
			
			// set new focus point
			Position pos = hitTestCell(x,y);
			if (pos != null)
			{
				// A full-row span keeps rows 0 to 65535 and only follows the finger's column. A
				// full-column span keeps columns 0 to 255 and follows the row.
				if (activeSpan.isFullRow())
				{
					dragRange.startRow = 0;
					dragRange.endRow = 65535;
					dragRange.endCol = pos.column;
				}
				else if (activeSpan.isFullColumn())
				{
					dragRange.startCol = 0;
					dragRange.endCol = 255;
					dragRange.endRow = pos.row;
				}
				else
				{
					dragRange.endRow = pos.row;
					dragRange.endCol = pos.column;
				}
				
				// The new bounds are passed through the sheet's normalizeRange before they are
				// stored back.
				activeSpan.setRangeBounds(dragRange.minRow(),dragRange.minCol(),dragRange.maxRow(),dragRange.maxCol());
				
				// update the labels in the edit box for the new span
				CellRange4 updatedRange = owner.sheetView.sheetModel.getWrappedSheet().getExpandedRange(activeSpan.getRangeCopy());
				activeSpan.setRange(updatedRange);
				
				CharSequence text = SpreadsheetToolbarManager.cellPopup.editText.getText();
				// Start and end must be read before removeSpan. Once the span is detached, they
				// are no longer available.
				int start = ((SpannableStringBuilder)text).getSpanStart(activeSpan);
				int end   = ((SpannableStringBuilder)text).getSpanEnd(activeSpan);
				((SpannableStringBuilder)text).removeSpan(activeSpan);
				((SpannableStringBuilder)text).replace(start, end, activeSpan.getReferenceText());
				((SpannableStringBuilder)text).setSpan(activeSpan, start, start+activeSpan.getReferenceText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				EventBridge.getInstance().refresh();
			}
			
			// The gesture is consumed for the whole drag, even when the finger is outside the
			// grid.
			return true;
		}

		return false;
	}

	/**
	 * When the formula field is active so that the drag handles have to be shown.
	 */
	@Override
	public final void onFormulaStart()
	{
		active = true;
		EventBridge.getInstance().refresh();
	}

	/**
	 * When the formula field is no longer active, and the user has stopped editing
	 * the formula field; stop showing the drag handles.
	 */
	@Override
	public final void onFormulaEnd()
	{
		active = false;
		EventBridge.getInstance().refresh();
	}

	public final void drawSelection(Canvas canvas, Paint paint)
	{
		final int wide = owner.sheetView.getTotalColumnWidth();
		final int tall= owner.sheetView.getTotalRowHeight();
		
		// don't show handles if the sheet has no visible size
		if (wide == 0 || tall == 0)
			return;

		if (!active)
		{
			return;
		}
		
		if (dragging)
		{
			// activeSpan is set whenever dragging is true, because onDownGesture sets both
			// together.
			drawSpanHandles(canvas, paint, activeSpan);
		}
		else
		{
			final RangeSpan[] spans = ((SpannableStringBuilder)SpreadsheetToolbarManager.cellPopup.editText.getText()).getSpans(0,SpreadsheetToolbarManager.cellPopup.editText.getText().length(),RangeSpan.class);
			for (final RangeSpan span : spans)
				drawSpanHandles(canvas, paint, span);
		}
	}

	@Override
	public final boolean onLongPressGesture(MotionEvent e)
	{
		// claim the gesture while a formula is being edited
		return active;
	}
	
	/**
	 * If the user puts her finger down on top of a drag handle, enter drag mode.
	 * The top left handles are tested first, then the bottom right ones; the
	 * currently selected span is tested before all others.
	 */
	@Override
	public final boolean onDownGesture(MotionEvent e)
	{
		boolean processed = false;
		final int x = (int)e.getX();
		final int y = (int)e.getY();
		
		// first, check the top left handles
		if (active)
		{
			final SpannableStringBuilder text = (SpannableStringBuilder)SpreadsheetToolbarManager.cellPopup.editText.getText();
			final RangeSpan[] spans = text.getSpans(0,text.length(),RangeSpan.class);
			
			// The currently selected span is tested first, so it wins where handles overlap.
			if (RangeSpan.selectedSpan != null && isValidPoint(startHandle = RangeSpan.selectedSpan.anchorPoint) )
			{
				if (distanceSquared(x, y, startHandle) < hitRadiusSquared)
				{
					activeSpan = RangeSpan.selectedSpan;
					activeSpan.applySelection(SpreadsheetToolbarManager.cellPopup.editText, text);
					processed = true;
				}
			}
			if (!processed)
			{
				for (final RangeSpan span : spans)
				{
					if (!isValidPoint(startHandle = span.anchorPoint))
					{
						continue;
					}
					if (distanceSquared(x, y, startHandle) < hitRadiusSquared)
					{
						activeSpan = span;
						activeSpan.applySelection(SpreadsheetToolbarManager.cellPopup.editText, text);
						processed = true;
						break;
					}
				}
			}
		}
		
		// Grabbing the top-left handle anchors the bottom-right corner, so only the top-left
		// corner follows the finger.
		if (processed)
		{
			dragging = true;
			dragRange.setAnchor(activeSpan.getRangeCopy().bottomRight);
		}
		else if (active)
		{
			// then the bottom right handles
			final SpannableStringBuilder text = (SpannableStringBuilder)SpreadsheetToolbarManager.cellPopup.editText.getText();
			final RangeSpan[] spans = text.getSpans(0,text.length(),RangeSpan.class);
			
			
			if (RangeSpan.selectedSpan != null && isValidPoint(endHandle = RangeSpan.selectedSpan.dragPoint))
			{
				if (distanceSquared(x, y, endHandle) < hitRadiusSquared)
				{
					activeSpan = RangeSpan.selectedSpan;
					activeSpan.applySelection(SpreadsheetToolbarManager.cellPopup.editText, text);
					processed = true;
				}
			}
			if (!processed)
			{
				for (final RangeSpan span : spans)
				{
					if (!isValidPoint(endHandle = span.dragPoint))
					{
						continue;
					}
						
					if (distanceSquared(x, y, endHandle) < hitRadiusSquared)
					{
						activeSpan = span;
						activeSpan.applySelection(SpreadsheetToolbarManager.cellPopup.editText, text);
						processed = true;
						break;
					}
				}
			}
			
			if (processed)
			{
				dragging = true;
				// Grabbing the bottom-right handle anchors the top-left corner.
				dragRange.setAnchor(activeSpan.getRangeCopy().topLeft);
			}
		}
		
		if (processed)
		{
			EventBridge.getInstance().refresh();
		}
		return processed;
	}

	/**
	 * When the user lifts her finger, set drag mode false and tell her it is so by
	 * refreshing the grid view.
	 */
	@Override
	public final boolean onTouchUp(MotionEvent e)
	{
		boolean processed = false;
		if (dragging)
		{
			dragging = false;
			processed = true;
			// Deselects the span and puts the cursor after its text so typing can continue.
			activeSpan.select(false, SpreadsheetToolbarManager.cellPopup.editText);

			// set cursor position at end of span
			int pos = SpreadsheetToolbarManager.cellPopup.editText.getText().getSpanEnd(activeSpan);
			SpreadsheetToolbarManager.cellPopup.editText.setSelection(pos);
			SpreadsheetToolbarManager.cellPopup.editText.setCursorVisible(true);
			EventBridge.getInstance().refresh();
			// Clears the anchor before the next drag.
			dragRange.setPoint(0, 0);
		}

		return processed;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e)
	{
		boolean processed = false;
		
		if (active)
		{
			// find row and col of tapped point, and select that cell
			Position pos = hitTestCell((int)e.getX(),(int)e.getY());
			// if valid pos and is a writable cell, convert it to a focused rect
			if (pos != null && Access.isCellWritable(owner.sheetView.sheetModel.getWrappedSheet(),pos.row,pos.column))
			{
				tapCell.set(pos.row, pos.column, pos.row, pos.column);
				CellRange4 updatedRange = owner.sheetView.sheetModel.getWrappedSheet().getExpandedRange(tapCell);
				
				processed = SpreadsheetToolbarManager.cellPopup.insertReference(updatedRange);
				EventBridge.getInstance().refresh();
			}
		}
		
		return processed;
	}
}
