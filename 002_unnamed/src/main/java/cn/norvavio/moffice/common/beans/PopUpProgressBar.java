/*
 * Shows the progress bar inside a full-window PopupWindow centred over the anchor's window. show
 * and dismiss pair the base class's handling with opening and closing that popup.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopUpProgressBar extends CustomProgressBar {

    View anchorView;

    PopupWindow popupWindow;

    public PopUpProgressBar(Context context, View anchorView) {
        super(context, null);
        this.anchorView = anchorView;
        // The popup fills the window.
        popupWindow = new PopupWindow(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public final void dismiss() {
        popupWindow.dismiss();
        super.dismiss();
    }

    @Override
    public final void show() {
        super.show();
        // The anchor supplies only the window; CENTER gravity with zero offsets centres the popup.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

}
