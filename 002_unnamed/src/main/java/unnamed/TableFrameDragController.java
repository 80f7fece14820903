/*
 * Drags a table's frame edges. tryStartDrag hit-tests the touch in scrolled layout coordinates
 * and, on a table frame, builds a cell handle and starts either a sideways move (handle index 1 or
 * 3) or a height change (2 or 4) with a dashed guide line. onTouchEvent passes moves to dragBy and
 * ends the drag on up, cancel or a second pointer. A valid guide marks a drag as active:
 * onTouchEvent ignores events without one, and endDrag clears it. frameHandle and dragMode, set in
 * startDrag, are read by dragBy, endDrag and updateHighlight.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.RemoteException;
import android.view.MotionEvent;

public final class TableFrameDragController
{
	private TableEditOverlay host;
	private TableLayoutMetrics model;
	private DashedGuide highlight;
	private TableCell frameHandle;
	private int dragMode;
	private boolean dragging;
	private float lastX;
	private float lastY;

	public TableFrameDragController(TableEditOverlay host2, TableLayoutMetrics model2)
	{
		dragging = false;
		// The unit size has to be initialised before the guide is built from it.
		HandleBaseView.initUnitSize(model2);
		host = host2;
		model = model2;
		highlight = new DashedGuide(HandleBaseView.unitSize);
	}

	/**
	 * The mode is the handle's index, and it selects both the begin call and the guide's
	 * orientation.
	 */
	private boolean startDrag(TableCell handle, int mode, PointF startPos, PointF currentPos)
	{
		if (handle == null) return false;
		frameHandle = handle;
		dragMode = mode;
		boolean result = false;
		float zoomScale = host.getZoomScale();
		int left = 0, top = 0, right = 0, bottom = 0;
		// 1 for a vertical guide line, 0 for a horizontal one
		int orientation = 0;
		switch (mode)
		{
		// handles that move the frame sideways
		case 1:
		case 3:
			try
			{
				// Mode 1 starts a move of the right edge in LTR, and RTL swaps the side.
				boolean right2 = mode == 1;
				if (model.isRtl()) right2 = !right2;
				handle.beginMoveFrame(right2);
				// The guide's x comes from the handle start and is scaled by zoom; it spans the
				// content height, and its offset is the finger's y relative to the table top.
				left = (int)(UnitConverter4.toPixelsX(startPos.x) * zoomScale);
				top = (int)model.getTop();
				right = (int)model.getContentHeight();
				bottom = (int)currentPos.y - top;
				orientation = 1;
				result = true;
			}
			catch (RemoteException ignored) {}
			break;

		// handles that change the frame height
		case 2:
		case 4:
			try
			{
				handle.beginAdjustHeight();
				left = (int)model.getLeft();
				top = (int)(UnitConverter4.toPixelsY(startPos.y) * zoomScale);
				right = (int)model.getContentWidth();
				bottom = (int)currentPos.x - left;
				orientation = 0;
				result = true;
			}
			catch (RemoteException ignored) {}
			break;

		default:
			result = false;
			break;
		}
		// The guide is shown and the caret hidden only when the begin call succeeded.
		if (result)
		{
			highlight.setLineGeometry(left, top, right, orientation);
			highlight.setOffset(bottom);
			highlight.setValid(true);
			host.setCaretVisible(false);
			host.markDirty();
			host.invalidate();
		}
		return result;
	}

	private boolean endDrag()
	{
		boolean result = false;
		switch (dragMode)
		{
		case 1:
		case 3:
			try
			{
				frameHandle.endMoveFrame();
				result = true;
			}
			catch (RemoteException e) {}
			break;

		case 2:
		case 4:
			try
			{
				frameHandle.endAdjustHeight();
				result = true;
			}
			catch (RemoteException e) {}
		}

		// Hide the highlight which was used during the drag.
		highlight.setValid(false);
		host.setCaretVisible(true);
		host.markNeedsUpdate();
		host.requestLayout();
		host.invalidate();
		return result;
	}

	private boolean dragBy(float dx, float dy)
	{
		boolean result = false;
		// Moves under 5 px on both axes return false, so onTouchEvent keeps its old baseline and
		// small moves add up until they pass the threshold.
		if (Math.abs(dx) < 5 && Math.abs(dy) < 5) return false;
		// RTL negates dx so that the logical move follows the text direction.
		if (model.isRtl()) dx = -dx;
		result = true;

		switch (dragMode)
		{
		case 1:
		case 3:
			try
			{
				frameHandle.moveFrame(host.pxToLogicalX(dx));
			}
			catch (RemoteException e)
			{
				result = false;
			}
			break;

		case 2:
		case 4:
			try
			{
				// The new height is the table format's ratio plus the logical size of dy.
				float height = model.getTableFormat().getRatio() + host.pxToLogicalY(dy);
				frameHandle.adjustHeight(height);
			}
			catch (RemoteException e)
			{
				result = false;
			}
			break;

		default:
			result = false;
		}
		host.markNeedsUpdate();
		return result;
	}

	/**
	 * Move the drag guide to follow the frame handle of the given selection.
	 */
	public final void updateHighlight(SelectionInfo info)
	{
		float zoomScale = host.getZoomScale();
		int left = 0, top = 0, right = 0;
		SelectionHandle sh = info.getHandle();
		// Uses the same formulas as startDrag, leaving the offset alone, and does nothing while no
		// drag guide is valid.
		if (highlight.isValid() && sh != null)
		{
			PointF pos1 = sh.getStart();
			switch (dragMode)
			{
			case 1:
			case 3:
				left = (int)(UnitConverter4.toPixelsX(pos1.x) * zoomScale);
				top = (int)model.getTop();
				right = (int)model.getContentHeight();
				break;

			case 2:
			case 4:
				left = (int)model.getLeft();
				top = (int)(UnitConverter4.toPixelsY(pos1.y) * zoomScale);
				right = (int)model.getContentWidth();
				break;
			}

			highlight.setBounds(left, top, right);
		}
	}

	public final void draw(Canvas canvas)
	{
		highlight.draw(canvas);
	}

	/**
	 * Start a frame drag if the touch hits a table frame handle.
	 */
	public final boolean tryStartDrag(MotionEvent event)
	{
		TableCell handle = null;
		boolean result = false;
		// Multi-touch gestures never start a frame drag.
		if (event.getPointerCount() > 1) return false;
		float x = event.getX();
		float y = event.getY();
		// Adds the scroll offsets so that view coordinates become layout coordinates for the hit
		// test.
		PointF currentPos = new PointF(x + host.getScrollX(), y + host.getScrollY());

		// Hit-test the layout to see if the user touched a table frame
		HitResult hitResult = host.getLayout().getPositionAtPoint((int)currentPos.x, (int)currentPos.y, false,
				host.getSelection().isSpecialType());
		if (hitResult == null || hitResult.getLineStyle() != SelectionMode.TABLEFRAME)
		{
			return false;
		}

		// Get the frame handle that was hit
		SelectionInfo selectionInfo = hitResult.getLinkedRef();
		SelectionHandle sh = null;
		if (selectionInfo != null)
		{
			sh = selectionInfo.getHandle();
			updateHighlight(selectionInfo);
		}

		// Create a cell handle for the table frame that was hit.
		if (sh != null)
			handle = TableFactory.newCell(sh.getDocument(), sh.getOffset(), host.getSelection());
		if (handle != null)
		{
			PointF point1 = sh.getStart();
			result = startDrag(handle, sh.getIndex(),
					point1, currentPos);
		}
		return result;
	}

	public final boolean onTouchEvent(MotionEvent event)
	{
		boolean result = false;
		// Returns false when no drag is active so the event can be handled elsewhere.
		if (!highlight.isValid()) return result;
		result = true;
		// Masks off the pointer-index bits to leave only the action code.
		int action = event.getAction() & 0xff;
		switch (action)
		{
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			dragging = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1)
			{
				endDrag();
				dragging = false;
				break;
			}
			// The first move only records the baseline and moves nothing.
			if (!dragging)
			{
				lastX = event.getX();
				lastY = event.getY();
				dragging = true;
				break;
			}
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			// The baseline advances only when dragBy applied the delta.
			if (dragBy(dx, dy))
			{
				lastX = event.getX();
				lastY = event.getY();
			}
		}
		return result;
	}
}
