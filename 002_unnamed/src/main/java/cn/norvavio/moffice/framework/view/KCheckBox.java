/*
 * Check box built on KCompoundButton. When no android:button attribute is given, its drawable
 * comes from the theme's listChoiceIndicatorMultiple, with the platform checkbox_off_background as
 * the fallback.
 */
package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class KCheckBox extends KCompoundButton {
    private static int defaultButtonDrawable = android.R.drawable.checkbox_off_background;

    public KCheckBox(Context context) {
        this(context, null);
    }

    public KCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.checkboxStyle);
        if (null == attrs) {
            setButtonDrawable(resolveDefaultButton(context));
        } else {
            int button = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "button", 0);
            if (0 == button) {
                setButtonDrawable(resolveDefaultButton(context));
            }
        }
    }

    /**
     * Reads one theme attribute. The id is taken before recycle, because the TypedArray must not
     * be used after it is returned.
     */
    private static int resolveDefaultButton(Context context) {
        TypedArray a = context.obtainStyledAttributes(
                new int[] { android.R.attr.listChoiceIndicatorMultiple });
        int resId = a.getResourceId(0, defaultButtonDrawable);
        a.recycle();
        return resId;
    }
}
