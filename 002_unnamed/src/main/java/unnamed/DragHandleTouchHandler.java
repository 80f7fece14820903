/*
 * Base for table handles that are dragged while a DashedGuide is visible. Subclasses decide
 * through canDrag whether a press may become a drag, receive movement through applyDragDelta and
 * finish through onDragEnd. A selectedIndex of -1 means nothing is selected, and a selection-loss
 * callback resets it to -1 unless suppressSelectionCallback is set.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

public abstract class DragHandleTouchHandler extends
		TouchMenuHandler implements SelectionNotifier.ChangeListener {

	protected int selectedIndex;
	protected boolean suppressSelectionCallback;
	protected int dragState;
	protected float lastX;
	protected float lastY;
	protected PointF lastPoint;
	protected DashedGuide guide;
	protected int dragMode;
	protected int textHeight;
	protected int charWidth;
	protected int wideTextWidth;

	protected DragHandleTouchHandler(TableEditOverlay editor) {
		super(editor);
		selectedIndex = -1;
		lastPoint = new PointF();
		guide = new DashedGuide(unitSize);

		// Measures "A" and "AA" at half the unit size to get the text height and the widths of one
		// and two characters.
		Paint textPaint = new Paint();
		Rect rect = new Rect();
		textPaint.setTextSize(unitSize / 2);
		textPaint.setColor(-1);
		textPaint.getTextBounds("A", 0, 1, rect);
		textHeight = rect.height();
		charWidth = rect.width();
		textPaint.getTextBounds("AA", 0, 2, rect);
		wideTextWidth = rect.width();
	}

	protected abstract boolean canDrag();

	public final boolean isSelected() {
		return selectedIndex >= 0;
	}

	// ///////////////////////////////////////////////////////
	// onTouchEvent

	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	protected final boolean onTouchEvent(MotionEvent event) {
		// Events are ignored while the guide is hidden, but true is still returned so the touch
		// stays consumed.
		if (guide.isValid()) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// dragState: 0 = idle, 1 = pressed, 2 = dragging
				if (dragState == 1) {
					lastX = event.getX();
					lastY = event.getY();
					lastPoint.set(event.getX(), event.getY());
					if (canDrag()) {
						dragState = 2;
					} else {
						dragState = 0;
						guide.setValid(false);
					}
				} else if (dragState == 2
						&& applyDragDelta(event.getX() - lastX,
								event.getY() - lastY)) {
					// The baseline advances only when applyDragDelta accepts the delta, so
					// rejected movement keeps adding up into the next delta.
					lastX = event.getX();
					lastY = event.getY();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				guide.setValid(false);
				writerView.invalidate();
				if (dragState == 2) {
					onDragEnd();
				}
			}
		}
		return true;
	}

	protected abstract boolean onDragEnd();

	protected abstract boolean applyDragDelta(float deltaX, float deltaY);

	// ///////////////////////////////////////////////////////
	// ChangeListener

	public final void onSelectionLost() {
		if (!suppressSelectionCallback) {
			selectedIndex = -1;
		}
	}
}
