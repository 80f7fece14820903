/*
 * ScrollView that can leave touches to a nested ListView. Once this view has handled a touch, it
 * stops intercepting touches inside an attached list of more than four items, so the list scrolls
 * instead. The list's scroll listener clears that state when the list comes to rest at its first
 * or last item.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private boolean touchActive = false;
	private ListView listView = null;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean onInterceptTouchEvent(MotionEvent motionevent)
	{
		float f = motionevent.getX();
		float f1 = motionevent.getY();
		// Lists of four or fewer items never get this treatment.
		if(listView != null && listView.getCount() > 4)
		{
			// Touches inside the list stay with the list while it is being scrolled
			boolean insideList = getVisibility() != View.GONE && listView != null &&  (int)f1 >= listView.getTop() - getScrollY() &&  (int)f1 < listView.getBottom() - getScrollY() &&  (int)f >= listView.getLeft() &&  (int)f < listView.getRight();
			if(insideList && touchActive)
				return false;
		}
		return super.onInterceptTouchEvent(motionevent);
	}

	public boolean onTouchEvent(MotionEvent motionevent)
	{
		// Any touch the scroll view handles itself sets the flag; only the list's idle-at-an-end
		// callback clears it.
		touchActive = true;
		return super.onTouchEvent(motionevent);
	}

	public void setListView(ListView listView2)
	{
		listView = listView2;
		// Replaces any scroll listener the list already had.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public final void onScroll(AbsListView abslistview, int i, int j, int k){}
			public final void onScrollStateChanged(AbsListView abslistview, int i)
			{
				// State 0 is SCROLL_STATE_IDLE, so the flag clears only after the finger
				// lifts and the list rests at either end.
				if(i == 0 && (abslistview.getFirstVisiblePosition() == 0 || abslistview.getLastVisiblePosition() == abslistview.getCount() - 1))
					touchActive = false;
			}
		});
	}
}
