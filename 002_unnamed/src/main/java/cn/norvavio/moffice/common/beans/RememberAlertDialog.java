/*
 * Builds an alert whose body is a message and a "remember" checkbox, inflated once in the
 * constructor from a layout and ids looked up by name. The CustomDialog itself is created on the
 * first show and then reused. Each show reapplies the button listeners and, when setRange was
 * called, the title resource pair. isChecked reads the checkbox so callers can keep the choice
 * after a button press.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Environment2;
import unnamed.StringTable;

public final class RememberAlertDialog {

    /**
     * A rangeStart of -1 means no range was set, so show leaves the title as built.
     */
    private int rangeStart = -1, rangeEnd;

    private Context mContext;

    private String checkBoxText;

    private DialogInterface.OnClickListener positiveListener;

    private DialogInterface.OnClickListener negativeListener;

    private LinearLayout contentView;
    private CustomDialog dialog;
    private TextView messageText;
    private CheckBox rememberCheckBox;

    public RememberAlertDialog(Context mContext, String message, String checkBoxText) {
        this.mContext = mContext;
        this.checkBoxText = checkBoxText;

        StringTable stringTable = Environment2.getStringTable();
        // Inflating against a detached FrameLayout, without attaching, gives the root its layout
        // params from the XML.
        contentView = (LinearLayout) LayoutInflater.from(this.mContext).inflate(stringTable.lookupName("public_alertdialog_content"),
                new FrameLayout(mContext), false);
        messageText = (TextView) contentView.findViewById(stringTable.lookupTitle("alertdialog_text"));
        messageText.setText(message);

        rememberCheckBox = (CheckBox) contentView.findViewById(stringTable.lookupTitle("alertdialog_rememberme"));
        // With null text the checkbox keeps its inflated size and text.
        if (this.checkBoxText != null) {
            ViewGroup.LayoutParams lp = rememberCheckBox.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rememberCheckBox.setLayoutParams(lp);
            rememberCheckBox.setText(checkBoxText);
        }
    }

    public final boolean isChecked() {
        // Returns false if no checkbox was found.
        return rememberCheckBox != null ? rememberCheckBox.isChecked() : false;
    }

    public final boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public final void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public final void setRange(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public final void show() {
        StringTable stringTable = Environment2.getStringTable();

        // Built once; later shows reuse the same dialog and content view.
        if (dialog == null) {
            dialog = new CustomDialog(mContext).setTitleLeft(stringTable.getString("documentmanager_dialog_title"))
                    .setCustomView(contentView)
                    .setIconRes(stringTable.lookupLabel("dialog_icon_alert"))
                    .setPositiveButton(stringTable.getString("documentmanager_positivebutton"), positiveListener)
                    .setNegativeButton(stringTable.getString("documentmanager_negativebutton"), negativeListener);

        }

        // Set again on every show, so a listener changed after the first show still takes effect.
        dialog.setPositiveButton(stringTable.getString("documentmanager_positivebutton"), positiveListener);
        dialog.setNegativeButton(stringTable.getString("documentmanager_negativebutton"), negativeListener);

        if (rangeStart != -1) {
            dialog.setTitleRes(rangeStart, rangeEnd);
        }
        dialog.show();
    }
}
