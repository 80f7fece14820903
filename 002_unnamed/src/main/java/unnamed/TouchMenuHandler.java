/*
 * Base for table handles that need gestures and a popup menu. dispatchTouchEvent feeds each event
 * first to a GestureDetector, whose callbacks land on this object, and then to the subclass's
 * onTouchEvent, whose result it returns. The menu is built once, then cleared and refilled through
 * fillMenu each time it is shown.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvavio.moffice.writer.view.ArrowPopupMenu;

public abstract class TouchMenuHandler extends HandleBaseView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

	protected TableEditOverlay writerView;
	ArrowPopupMenu contextMenu;

	GestureDetector gestureDetector;

	protected TouchMenuHandler(TableEditOverlay view) {
		super(view.getTableCursor());

		writerView = view;
		gestureDetector = new GestureDetector(host.getContext(), this);
	}

	protected abstract void fillMenu();

	/**
	 * x and y are content coordinates; does nothing while the editor is locked or the menu is
	 * already showing.
	 */
	public final void showContextMenu(int x, int y) {
		if (writerView.isEditorLocked()) {
			return;
		}

		if (contextMenu != null && contextMenu.isShowing()) {
			return;
		}
		if (contextMenu == null) {
			contextMenu = new ArrowPopupMenu(host.getContext());
			contextMenu.setListener(new ArrowPopupMenu.ItemClickListener() {
				public final void onItemSelected(int itemId) {
					// Dismisses only after the subclass has handled the item.
					TouchMenuHandler.this.onMenuItemSelected(itemId);
					TouchMenuHandler.this.contextMenu.dismiss();
				}
			});
		}
		contextMenu.clear();
		fillMenu();

		// Subtracts the view's scroll to get the position where the menu is shown.
		int _x = x - writerView.getScrollX();
		int _y = y - writerView.getScrollY();

		contextMenu.showAtPosition(writerView.getEditor(), _x, _y, true);
	}

	public final boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return onTouchEvent(event);
	}

	protected abstract void onMenuItemSelected(int itemId);

	protected abstract boolean onTouchEvent(MotionEvent event);

	// ///////////////////////////////////////
	// OnDoubleTapListener 成员
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	// ///////////////////////////////////////
	// OnGestureListener 成员
	public boolean onDown(MotionEvent event) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent event) {

	}

	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}
}
