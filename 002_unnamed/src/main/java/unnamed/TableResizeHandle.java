/*
 * Table handle that opens a delete/attributes menu on a single tap and runs the edit command on a
 * double tap, both only when a table selection exists, and moves the whole table by a long-press
 * drag. A long press sets moving and records the down point. Each move updates the current point
 * within the allowed cell region, and draw shows a dashed outline shifted by the drag distance. On
 * release the offset is applied to the table as one locked beginMove/move/endMove sequence, and a
 * new layout is requested.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.MotionEvent;

public final class TableResizeHandle extends TouchMenuHandler {

	boolean moving;
	float downX;
	float downY;
	float currentX;
	float currentY;

	boolean selected;
	Drawable handleDrawable;
	boolean suppressSelectionCallback;


	public TableResizeHandle(TableEditOverlay editor) {
		super(editor);

		Context context = host.getContext();
		StringTable st = Environment2.getStringTable();
		// The drawable resource id comes from the string table's label lookup.
		handleDrawable = context.getResources().getDrawable(st.lookupLabel("writer_table_handle"));

		float f[] = { 5F, 5F };
		DashPathEffect dashEffect = new DashPathEffect(f, 0.0F);
		paint.setColor(-16027653);
		paint.setStyle(Paint.Style.STROKE);
		paint.setPathEffect(dashEffect);
		paint.setStrokeWidth(2.0f);
	}

	protected final void fillMenu() {
		StringTable stringTable = Environment2.getStringTable();
		contextMenu.addItem(stringTable.getString("writer_table_delete_table"), -996);
		contextMenu.addItem(stringTable.getString("writer_table_attribute"), -991);
	}

	public final void draw(Canvas canvas) {
		handleDrawable.setBounds(left, top, right, bottom);
		handleDrawable.draw(canvas);

		if (moving) {
            // Translates by the drag offset to draw the outline, then translates back so later
            // drawing on the canvas is unaffected.
            canvas.translate(currentX - downX, currentY - downY);
			float guideHeight = host.getContentHeight();
			// The outline has the table's content size and sits beside the handle's bottom edge,
			// to the left in right-to-left mode and to the right otherwise.
			if (host.isRtl()) {
				canvas.drawRect(left - host.getContentWidth(), bottom, left,
						bottom + guideHeight, paint);
			} else {
				canvas.drawRect(right, bottom, right + host.getContentWidth(),
						bottom + guideHeight, paint);
			}
            canvas.translate(downX - currentX, downY - currentY);
		}
	}

	public final void onLayoutChanged() {
	}

	public final boolean isMoving() {
		return moving;
	}

	public final boolean isSelected() {
		return selected;
	}

	// ///////////////////////////////////////////////////////////////
	// TouchMenuHandler

	// OnDoubleTapListener
	public final boolean onDoubleTap(MotionEvent e) {
		boolean ret = false;
		TableBase selection = host.getSelection();
		if (selection != null) {
			writerView.executeEditCommand();
			ret = true;
		}
		return ret;
	}

	public final void onLongPress(MotionEvent e) {
		moving = true;
		downX = e.getX();
		downY = e.getY();
		currentX = downX;
		currentY = downY;

		writerView.markDirty();

		writerView.invalidate();
	}

	public final boolean onSingleTapConfirmed(MotionEvent e) {
		boolean ret = false;
		TableBase selection = host.getSelection();
		if (selection != null) {
			// suppressSelectionCallback is raised around select() so this handler's own
			// onSelectionLost does not clear selected during the call.
			try {
				suppressSelectionCallback = true;
				selection.select();
				suppressSelectionCallback = false;

				this.selected = true;
				writerView.commitAndRefresh();
			} catch (RemoteException ex) {
				suppressSelectionCallback = false;

				this.selected = false;
				ex.printStackTrace();
			}
			// The menu is shown whether or not the selection succeeded.
			showContextMenu(left + unitSize / 2, top);
			ret = true;
		}
		return ret;
	}

	protected final boolean onTouchEvent(MotionEvent event) {
		if (moving) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				float x = event.getX();
				float y = event.getY();

				// Moves of less than 5 pixels on both axes from the last accepted point are
				// ignored.
				if (Math.abs(x - currentX) < 5F
						&& Math.abs(y - currentY) < 5F) {
					break;
				}
				BoundsRect cellRegion = writerView.getCellRegion();
				BoundsRect colRegion = writerView.getColumnRegion();
				if (cellRegion != null && colRegion != null) {
					// Shrinks the allowed area by the handle size and, at the bottom, by the first
					// row band's width, so the outline stays inside the column region.
					cellRegion.right -= getWidth();
					cellRegion.bottom = colRegion.bottom - getHeight()
							- host.getFirstRowWidth();
					boolean motion = false;
					// Each axis updates on its own, so a move out of range on one axis can still
					// advance the other.
					if (x >= cellRegion.left && x < cellRegion.right
							&& Math.abs(x - currentX) >= 5F) {
						currentX = x;
						motion = true;
					}
					if (y >= cellRegion.top && y < cellRegion.bottom
							&& Math.abs(y - currentY) >= 5F) {
						currentY = y;
						motion = true;
					}
					if (motion) {
						writerView.moveCaretTo((int) currentX, (int) currentY);
						writerView.invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				moving = false;
				writerView.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				moving = false;
				// The table moves only if the release is at least 5 pixels from the down point on
				// either axis; the deltas are converted from pixels to logical units.
				if (Math.abs(currentX - downX) >= 5F
						|| Math.abs(currentY - downY) >= 5F) {
					float dx = currentX - downX;
					float dy = currentY - downY;
					TableBase selection = host.getSelection();
					try {
						// The document stays locked through beginMove, move and endMove. It is
						// unlocked in finally even when a RemoteException is caught.
						writerView.getLayout().getDocument().lock();
						if (selection != null && selection.beginMove()) {
							selection.move(writerView.pxToLogicalX(dx),
									writerView.pxToLogicalY(dy));
							selection.endMove();
						}
					} catch (RemoteException ex) {
						ex.printStackTrace();
					} finally {
						writerView.getLayout().getDocument().unlock();
					}
				}

				// The layout is refreshed even when no move was applied.
				writerView.markNeedsUpdate();
				writerView.requestLayout();
				break;
			}
		}
		return true;
	}

	public final void onSelectionLost() {
		if (!suppressSelectionCallback && selected) {
			this.selected = false;
		}
	}

	protected final void onMenuItemSelected(int itemId) {
		TableBase cellBorders = host.getSelection();
		if (cellBorders != null) {
			switch (itemId) {
			// -996 deletes the table; -991 runs the same edit command as a double tap.
			case -996:
				try {
					cellBorders.delete();
					writerView.markNeedsUpdate();
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
				writerView.requestLayout();
				break;
			case -991:
				writerView.executeEditCommand();
				break;
			}
		}
	}
}
