/*
 * Draws a strip of row headers beside the table being edited and turns taps, long presses and
 * drags on it into row operations. Row bands are grouped into segments between consecutive break
 * indices, and each segment is painted as a popup-style block with dividers, row numbers and a
 * highlight for the selected row. A first tap selects the row under the finger, and a second tap
 * on the same band opens a menu to delete, insert or edit that row. A long press near a row edge
 * picks the band whose bottom edge will be dragged. canDrag then captures that row and its
 * starting height in resizingRow and startHeight, which applyDragDelta and onDragEnd read, so
 * canDrag must succeed before either of them runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.MotionEvent;

import java.util.List;

import unnamed.TableLayoutMetrics.RowBand;

public class RowHeaderOverlay extends DragHandleTouchHandler
{
	/**
	 * Both drawables are loaded once in the constructor and reused for every segment drawn.
	 */
	Drawable popupBackground;
	Drawable rowDivider;
	/**
	 * Model row index of the selected row, kept next to selectedIndex, which is the position of
	 * its band in the host's band list.
	 */
	int selectedIndex2;
	/**
	 * Row captured by canDrag and then resized by applyDragDelta and committed by onDragEnd.
	 */
	RowBase resizingRow;
	float startHeight;

	/**
	 * Resolves the selected band to its table row and returns without doing anything if the table,
	 * the band position, the row list or the row is missing. The ids match those added in
	 * fillMenu.
	 */
	@Override
	protected final void onMenuItemSelected(int menuItemId)
	{
		TableBase table = host.getSelection();
		List<RowBand> rows = host.getRowBands();
		if (table == null || selectedIndex < 0 || selectedIndex >= rows.size()) return;

		RowsBase rs = table.getRows2();
		if (rs == null) return;
		// A band's index is the row's position in the table, which can differ from the band's
		// position in the list.
		int ir = rows.get(selectedIndex).index;
		RowBase rh = rs.getRowAt(ir);
		if (rh == null) return;

		switch (menuItemId)
		{
		case -996: // delete row
			// A RemoteException is swallowed here, and the view is still marked for update and
			// relaid out.
			try { rh.delete(); } catch (RemoteException ignored) {}
			writerView.markNeedsUpdate();
			writerView.requestLayout();
			break;

		case -990: // insert row
			try { rh.insertRow(false); } catch (RemoteException ignored) {}
			writerView.markNeedsUpdate();
			writerView.requestLayout();
			break;

		case -991: // row attributes
			writerView.executeEditCommand();
			break;
		}
	}

	/**
	 * @param host2 the editor host.
	 */
	public RowHeaderOverlay(TableEditOverlay host2)
	{
		super(host2);
		// Resource ids come from the string table by label rather than from compiled resource
		// constants.
		Context context = host.getContext();
		StringTable stringTable = Environment2.getStringTable();
		popupBackground = context.getResources().getDrawable(stringTable.lookupLabel("writer_popmenu_bg"));
		rowDivider = context.getResources().getDrawable(stringTable.lookupLabel("writer_table_rowheader_divider"));
	}

	/**
	 * Draw the row header segment covering rows firstRow (inclusive) to lastRow (exclusive).
	 */
	private void drawRows(Canvas canvas, int firstRow, int lastRow, boolean top, boolean bottom, Paint tmpPaint)
	{
		// A segment runs from the top of band firstRow to the bottom of band lastRow - 1, and a
		// band's width field is its vertical extent.
		List<RowBand> rows = host.getRowBands();
		RowBand firstRowBand = rows.get(firstRow);
		RowBand lastRowBand = rows.get(lastRow - 1);
		float left2 = left;
		float right2 = right;
		float top2 = firstRowBand.top;
		float bottom2 = lastRowBand.top + lastRowBand.width;
		canvas.save();
		// The background reaches 6 px above and below the segment and is inset 1 px on each side.
		popupBackground.setBounds((int) left2 + 1, (int) top2 - 6, (int) right2 - 1, (int) bottom2 + 6);
		popupBackground.draw(canvas);

		// draw the row highlight
		if (selectedIndex >= 0 && selectedIndex2 >= firstRowBand.index && selectedIndex2 <= lastRowBand.index
				 && selectedIndex < rows.size())
		{
			RowBand rowBand = rows.get(selectedIndex);
			tmpPaint.setColor(0xff4f89bd);
			canvas.drawRect(left2 + 7, rowBand.top, right2 - 7, rowBand.top + rowBand.width, tmpPaint);
		}

		// draw dividers between adjacent rows
		int hDiv = rowDivider.getIntrinsicHeight() / 2;
		// draw() in this class passes false for both top and bottom, so only the interior dividers
		// are drawn there.
		if (top)
		{
			rowDivider.setBounds((int)left2 + 10, (int)firstRowBand.top - hDiv, (int)right2 - 11, (int)firstRowBand.top + hDiv);
			rowDivider.draw(canvas);
		}
		for (int i = firstRow + 1; i < lastRow; ++i)
		{
			RowBand rb = rows.get(i);
			rowDivider.setBounds((int)left2 + 10, (int)rb.top - hDiv, (int)right2 - 11, (int)rb.top + hDiv);
			rowDivider.draw(canvas);
		}
		if (bottom)
		{
			rowDivider.setBounds((int)left2 + 10, (int)(lastRowBand.top + lastRowBand.width) - hDiv, (int)right2 - 11, (int)(lastRowBand.top + lastRowBand.width) + hDiv);
			rowDivider.draw(canvas);
		}
		// The clip reaches 1 px past the bottom edge so that the last row's pixels stay visible.
		canvas.clipRect(left2, top2, right2, bottom2 + 1);

		// draw row numbers
		tmpPaint.setTextSize(unitSize / 2);
		tmpPaint.setColor(0xffffffff);
		for (int i = firstRow; i < lastRow; ++i)
		{
			RowBand rowBand = rows.get(i);
			List<RowBand> rows2 = host.getRowBands();
			// Labels are one-based: model row index 0 is shown as "1".
			String s = i >= rows2.size() ? "" :
				String.valueOf(rows2.get(i).index + 1);

			// Single-character labels are centred with charWidth, and longer ones with
			// wideTextWidth.
			int maxWidth = s.length() <= 1 ? charWidth : wideTextWidth;
			// Bands shorter than the text height get no label.
			if (rowBand.width < textHeight) continue;
			// Centres the label horizontally, for example unitSize 40 and maxWidth 20 give x =
			// left + 10.
			float x = left2 + (unitSize - maxWidth) / 2f;
			// The baseline sits half the text height below the band centre, for example top 100,
			// width 30 and textHeight 10 give y = 120.
			float y = rowBand.top + (rowBand.width + textHeight) / 2f;
			if (selectedIndex >= 0 && selectedIndex2 == rowBand.index)
			{
				tmpPaint.setColor(0xffffffff);
				canvas.drawText(s, x, y, tmpPaint);
				tmpPaint.setColor(0xffffffff);
			}
			else
			{
				canvas.drawText(s, x, y, tmpPaint);
			}
		}
		canvas.restore();
	}

	/**
	 *  Position the drag guide along the bottom edge of the row being resized.
	 */
	private void positionPopup()
	{
		// dragMode holds the band position being resized, and the guide is a horizontal line at
		// that band's bottom edge.
		List<RowBand> rows = host.getRowBands();
		if (guide.isValid() && dragMode < rows.size())
		{
			RowBand rowBand = rows.get(dragMode);
			if (host.isRtl())
			{
				// In RTL the line starts one content width to the left of the header and runs
				// across the content and the header.
				guide.setLineGeometry(left - (int)host.getContentWidth(),
						(int)(rowBand.top + rowBand.width),
						(int)host.getContentWidth() + unitSize - 6, 0);
				guide.setOffset((int)host.getContentWidth() + unitSize / 2);
			}
			else
			{
				guide.setLineGeometry(left + 6, (int)(rowBand.top + rowBand.width),
						(int)host.getContentWidth() + unitSize, 0);
			}
		}
	}

	@Override
	public final void onLayoutChanged()
	{
		// Band positions move on relayout, so the guide is re-anchored, but only while the host is
		// active and has bands.
		if (!host.isActive()) return;
		if (host.getRowBands().size() > 0)
			positionPopup();
	}

	@Override
	protected final boolean canDrag()
	{
		List<RowBand> rows = host.getRowBands();
		TableBase table = host.getSelection();
		boolean result = false;
		if (dragMode < rows.size()) try
		{
			RowsBase rs = table.getRows2();
			int rIndex = rows.get(dragMode).index;
			// Cleared first so that a failed lookup cannot leave an earlier row in place for the
			// drag hooks.
			resizingRow = null;
			if (rs != null && rIndex < rs.getCount())
				resizingRow = rs.getRowAt(rIndex);
			if (resizingRow != null)
			{
				result = resizingRow.beginAdjustHeight();
				// The starting height is recorded so applyDragDelta can set absolute heights from
				// it.
				startHeight = resizingRow.getHeight();
				writerView.setCaretVisible(false);
				writerView.markDirty();
			}
		}
		catch (RemoteException e)
		{
			result = false;
		}
		return result;
	}

	@Override
	protected final boolean onDragEnd()
	{
		boolean result = false;
		// Commits the height change, then restores the caret and refreshes whether or not the
		// commit succeeded.
		try { result = resizingRow.endAdjustHeight(); } catch (RemoteException ignored) {}
		writerView.setCaretVisible(true);
		writerView.markNeedsUpdate();
		writerView.requestLayout();
		return result;
	}

	@Override
	protected final void fillMenu()
	{
		StringTable stringTable = Environment2.getStringTable();
		// Ids -996, -990 and -991 are the cases handled in onMenuItemSelected.
		contextMenu.addItem(stringTable.getString("writer_table_delete_row"), -996);
		// Rows can only be inserted while the table is below the row limit.
		if (host.getRowCount() < 600)
			contextMenu.addItem(stringTable.getString("writer_table_insert_row"), -990);
		contextMenu.addItem(stringTable.getString("writer_table_attribute"), -991);
	}

	@Override
	protected final boolean applyDragDelta(float dx, float dy)
	{
		// Vertical moves under 5 px are ignored and reported as not applied.
		if (Math.abs(dy) < 5)
			return false;
		try
		{
			// The new height is startHeight plus the logical size of (lastY + dy - lastPoint.y),
			// so each call sets a height rather than adding to the last one. For example lastY
			// 200, dy 12 and lastPoint.y 180 convert a 32 px offset.
			final float dxPx = lastY + dy;
			final float dxDp = writerView.pxToLogicalY(dxPx - lastPoint.y);
			resizingRow.adjustHeight(startHeight + dxDp);
			writerView.markNeedsUpdate();
		}
		catch (RemoteException e)
		{
			return false;
		}
		return true;
	}

	@Override
	public final boolean contains(int x, int y)
	{
		// Past the base bounds check, y must fall inside a segment widened by 16 px above and
		// below. With breaks [0, 3, 7] the segments are bands 0–2 and 3–6.
		if (!super.contains(x, y)) return false;
		List<RowBand> rows = host.getRowBands();
		List<Integer> breaks = host.getBreakIndices();
		int nBreaks = breaks.size();
		if (nBreaks > 0)
		{
			RowBand rb0 = rows.get(0);

			for (int i = 1; i < nBreaks; ++i)
			{
				// Last band of segment i, the one that ends just before breaks[i].
				RowBand rb1 = rows.get(breaks.get(i) - 1);
				if (rb0.top - 16 <= y && y < rb1.top + rb1.width + 16)
					return true;

				// The next segment starts at band breaks[i].
				rb0 = i + 1 < nBreaks ? rows.get(breaks.get(i)) : rb1;
			}

			return false;
		}
		return false;
	}

	/**
	 * Draw a popup background and the row headers
	 */
	public final void draw(Canvas canvas)
	{
		List<RowBand> rows = host.getRowBands();
		if (rows == null || rows.isEmpty()) return;
		List<Integer> breaks = host.getBreakIndices();
		int nBreaks = breaks.size();
		// Each consecutive pair of break indices bounds one segment, so at least two entries are
		// expected.
		assert nBreaks >= 2;
		for (int i = 1; i < nBreaks; ++i)
			drawRows(canvas, breaks.get(i - 1), breaks.get(i), false, false, paint);

		// The guide is drawn after the segments so that it appears on top of them.
		guide.draw(canvas);
	}

	@Override
	public void onLongPress(MotionEvent event)
	{
		if (writerView.isEditorLocked()) return;

		List<RowBand> rows = host.getRowBands();
		float y = event.getY();

		int i = 0;
		int count = rows.size();
		// Stops at the first band whose bottom edge is below y, or at count if the press is below
		// every band.
		while (i < count && y >= rows.get(i).top + rows.get(i).width)
			++i;

		// i is the index of the row band containing the touch point
		RowBand rowBand = i < count ? rows.get(i) : null;

		// Ignore presses away from a row edge, and presses above the header.
		if (i < count && y >= rowBand.top + 16 && y < rowBand.top + rowBand.width - 16)
			return;
		// top here is the header's own top edge.
		if (y < top + 16) return;

		// Map the touch point to a row or separator index.
		dragMode = (i >= count) ? count - 1 :
				(y < rowBand.top + 16) ? i - 1 : i;
		guide.setValid(true);
		writerView.invalidate();
		dragState = 1;
		positionPopup();
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		List<RowBand> rows = host.getRowBands();
		TableBase table = host.getSelection();
		if (table == null) return false;
		int index = -1;
		float x = event.getX();
		float y = event.getY();

		// Finds the segment with the same widened test as contains, then scans it for the band
		// under y.
		if (super.contains((int)x, (int)y))
		{
			List<RowBand> rows2 = host.getRowBands();
			List<Integer> breaks = host.getBreakIndices();
			int nBreaks = breaks.size();
			if (nBreaks > 0)
			{
				RowBand rb0 = rows2.get(0);

				for (int i = 1; i < nBreaks; ++i)
				{
					RowBand rb1 = rows2.get(breaks.get(i) - 1);
					if (rb0.top - 16 <= y && y < rb1.top + rb1.width + 16)
					{
						int i0 = breaks.get(i - 1);
						int i1 = breaks.get(i);
						int j = i0;
						while (j < i1 && y >= rows2.get(j).top + rows2.get(j).width)
							++j;
						index = j;
						// Clamps taps in the 16 px margin below a segment to its last band.
						if (index >= i1) index = i1 - 1;
						break;
					}
					rb0 = i + 1 < nBreaks ? rows2.get(breaks.get(i)) : rb1;
				}
			}
		}

		if (index < 0 || index >= rows.size())
			return false;

		// A second tap on the already selected band opens the menu at the header's left edge,
		// level with the band's centre.
		if (selectedIndex == index)
		{
			// Popup
			List<RowBand> rows2 = host.getRowBands();
			int[] location = null;
			if (index >= 0 && index < rows2.size())
			{
				RowBand rowBand = rows2.get(index);
				float cellCenter = rowBand.top + rowBand.width / 2.0f;
				location = new int[]{ left, (int)cellCenter };
			}
			showContextMenu(location[0], location[1]);
		}
		else
		{
			// Select
			try
			{
				RowsBase rs = table.getRows2();
				int rIndex = rows.get(index).index;
				if (rs != null && rIndex < rs.getCount())
				{
					RowBase rh = rs.getRowAt(rIndex);
					if (rh != null)
					{
						suppressSelectionCallback = true;
						// The flag is set only for the duration of select() and is reset in
						// finally even if select throws.
						try { rh.select(); } finally { suppressSelectionCallback = false; }
						selectedIndex = index;
						selectedIndex2 = rIndex;
						writerView.commitAndRefresh();
					}
				}
			}
			catch (RemoteException e)
			{
				// If the remote call fails, the selection is cleared.
				selectedIndex = -1;
			}
		}
		return true;
	}
}
