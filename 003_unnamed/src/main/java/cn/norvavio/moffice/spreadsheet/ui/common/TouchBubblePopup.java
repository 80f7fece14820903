/*
 * Swaps in its own arrow and background images and adds a touch interceptor that swallows any
 * outside touch landing in a rectangle set by the caller.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * A BubblePopup whose touch interceptor consumes outside touches that fall inside a given rectangle.
 */
public final class TouchBubblePopup extends BubblePopup {

	/**
	 * Starts empty, so no outside touch is swallowed until setTouchRect is called; set copies the
	 * values.
	 */
	private Rect rect = new Rect();
	
	public TouchBubblePopup(View contentView, View anchorView) {
		super(contentView, anchorView);
		arrowUp.setImageResource(2130837714);
		arrowDown.setImageResource(2130837713);
		arrowDown.getLayoutParams();
		contentContainer.setBackgroundResource(2130837712);
		this.popupWindow
				.setTouchInterceptor(new View.OnTouchListener() {
					public final boolean onTouch(View v,
							MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {


							// Raw coordinates are in screen space. Returning false lets the popup
							// handle the touch as usual.
							int x = (int) event.getRawX();
							int y = (int) event.getRawY();
							
							if (rect.contains(x, y))
							{
								return true;
							}
						}
						return false;
					}
				});
	}
	
	public final void setTouchRect(Rect rect)
	{
		this.rect.set(rect);
	}
}
