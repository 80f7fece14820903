/*
 * Radio button on KCompoundButton, drawn with the platform btn_radio when no android:button is
 * set. A click can only check it; unchecking comes from KRadioGroup or a direct setChecked(false).
 */
package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.util.AttributeSet;

public class KRadioButton extends KCompoundButton {
    private static int defaultButtonDrawable = android.R.drawable.btn_radio;

    public KRadioButton(Context context) {
        this(context, null);
    }

    public KRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public KRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (null == attrs) {
            setButtonDrawable(defaultButtonDrawable);
        } else {
            int button = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "button", 0);
            if (0 == button) {
                setButtonDrawable(defaultButtonDrawable);
            }
        }
    }

    /**
     * Clicking an already checked radio button leaves it checked.
     */
    public void toggle() {
        if (!isChecked()) {
            super.toggle();
        }
    }
}
