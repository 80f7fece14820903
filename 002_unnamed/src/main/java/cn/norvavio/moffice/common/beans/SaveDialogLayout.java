/*
 * A LinearLayout that reports each size change to one optional listener, after its base handling
 * and a debug log line. setOnSizeChangedListener replaces any previous listener, and null stops
 * notifications.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class SaveDialogLayout extends LinearLayout {

    private SizeChangedListener mSizeChangedListener;

    public SaveDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaveDialogLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("test", "onSizeChanged W = " + w + " H = " + h + " oldW = " + oldw + " oldH = " + oldh);
        if (mSizeChangedListener != null) {
            // The callback carries no sizes, so listeners must read them again themselves.
            mSizeChangedListener.onLayoutSizeChanged();
        }
    }

    public void setOnSizeChangedListener(SizeChangedListener sizeChangedListener) {
        mSizeChangedListener = sizeChangedListener;
    }

    public static interface SizeChangedListener {

        void onLayoutSizeChanged();
    }
}
