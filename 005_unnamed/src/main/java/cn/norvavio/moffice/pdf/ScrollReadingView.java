/*
 * Reading view built on ScrollReadingView_Interactive, adding only its two-argument constructor
 * and a class-name tag.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollReadingView extends ScrollReadingView_Interactive {

    static final String TAG = ScrollReadingView.class.getSimpleName();

    public ScrollReadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
