/*
 * Extends Android's arrow-key text movement so touches select custom spans. A key the base class
 * handles clears every selected SelectableSpan, and a touch-down clears them too. Any event other
 * than a move hit-tests the RangeSpans at the touched character, selecting the one whose area
 * holds the point and deselecting the rest. After the base class handles the event, a hit span
 * applies its selection and the cursor is hidden; otherwise the cursor is shown, and either way
 * EventBridge is asked to refresh. One lazily created instance is shared through getInstance.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import unnamed.EventBridge;
import unnamed.RangeSpan;
import unnamed.SelectableSpan;

public final class SpanTouchMovementMethod extends ArrowKeyMovementMethod {
    private static SpanTouchMovementMethod instance;

    private static void clearSelection(TextView widget, Spannable buffer) {
        SelectableSpan[] selectables = buffer.getSpans(0, buffer.length(), SelectableSpan.class);
        for (SelectableSpan single : selectables) {
            if (single.isSelected()) {
                single.select(false, widget);
            }
        }
        EventBridge.getInstance().refresh();
    }

    /**
     * Creates the shared instance on the first call and returns it afterwards.
     */
    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new SpanTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public final boolean onKeyDown(TextView widget, Spannable buffer, int keyCode, KeyEvent event) {
        // Selections are cleared only when the base class used the key; unhandled keys return
        // false and leave spans selected.
        if (!super.onKeyDown(widget, buffer, keyCode, event)) {
            return false;
        }
        clearSelection(widget, buffer);
        return true;
    }

    @Override
    public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        RangeSpan selectedSpan;
        int action = event.getAction();
        // Action 0 is MotionEvent.ACTION_DOWN, so each new touch starts with no span selected.
        if (action == 0) {
            clearSelection(widget, buffer);
        }
        boolean touchedSpan = false;
        RangeSpan rangeSpan = null;
        // Action 2 is ACTION_MOVE; moves skip hit-testing so dragging does not change the selected
        // span.
        if (action != 2) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Padding is removed and scroll added so the point is in layout coordinates, then y
            // picks a line and x a character offset on it.
            int touchedX = x - widget.getTotalPaddingLeft();
            int touchedY = y - widget.getTotalPaddingTop();
            touchedX += widget.getScrollX();
            touchedY += widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(touchedY), (float) touchedX);
            // Select the span under the touch point and deselect the others.
            for (RangeSpan details : buffer.getSpans(offset, offset, RangeSpan.class)) {
                // containsPoint gets y with the top padding added back, while x stays in layout
                // coordinates.
                if (details.containsPoint(touchedX, touchedY + widget.getTotalPaddingTop())) {
                    touchedSpan = true;
                    selectedSpan = details;
                    details.select(true, widget, true);
                    rangeSpan = selectedSpan;
                } else {
                    details.select(false, widget);
                    selectedSpan = rangeSpan;
                }
                // When several spans hold the point, the last one in getSpans order is kept for
                // applySelection.
                rangeSpan = selectedSpan;
            }
        }
        // The base handler runs after span selection, and its result is returned whether or not a
        // span was hit.
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (touchedSpan) {
            rangeSpan.applySelection(widget, buffer);
            widget.setCursorVisible(false);
            EventBridge.getInstance().refresh();
        } else {
            widget.setCursorVisible(true);
            EventBridge.getInstance().refresh();
        }
        return handled;
    }
}
