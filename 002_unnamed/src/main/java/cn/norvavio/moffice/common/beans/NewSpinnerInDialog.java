/*
 * Spinner variant for dialogs: its popup never asks for the soft keyboard and, once shown, keeps
 * its set width while wrapping its height.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class NewSpinnerInDialog extends NewSpinner {

    public NewSpinnerInDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    @Override
    public final void showDropDown() {
        super.showDropDown();
        // 0 keeps the explicit width, -2 is WRAP_CONTENT height; update applies both to the
        // visible popup.
        mPopup.setWindowLayoutMode(0, -2);
        mPopup.update();
    }
}
