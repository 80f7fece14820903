package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the app's own check boxes and radio buttons build on.
 */
public class KTextView extends TextView {
    public KTextView(Context context) {
        super(context);
    }

    public KTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
