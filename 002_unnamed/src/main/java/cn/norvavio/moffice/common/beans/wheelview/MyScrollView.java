/*
 * A ScrollView whose interception of touch events can be vetoed per event by a listener: when the
 * listener answers true, the scroll view lets the event pass on to its child instead of taking the
 * gesture, and otherwise ScrollView's own interception decides.
 */
package cn.norvavio.moffice.common.beans.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    /**
     * Null leaves interception entirely to ScrollView.
     */
    private OnInterceptTouchListener interceptListener;

    public interface OnInterceptTouchListener {
        boolean shouldIntercept(MotionEvent event);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener){
        this.interceptListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(interceptListener != null){
            if(interceptListener.shouldIntercept(event)){
                // Returning false keeps this event with the child, so the scroll view does not
                // start scrolling on it.
                return false;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
