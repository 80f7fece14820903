/*
 * Shows download progress inside a CustomDialog built around a download layout that holds a
 * progress bar, a result text, a cancel button and an open-directory button. The constructor shows
 * the dialog at once and makes it not cancelable, so callers drive it through the setters and
 * dismissDialog. The flag selects determinate mode; when it is false the bar runs an animated
 * indeterminate drawable and setProgressPercent does nothing.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice.R;

public final class DownloadDialog {

    public DownloadDialog(Context context, boolean flag,
                          android.view.View.OnClickListener onclicklistener) {
        this.context = context;
        determinate = flag;
        view = LayoutInflater.from(this.context).inflate(R.layout.documents_storage_download, null);
        progressBar = (ProgressBar) view.findViewById(R.id.downloadbar);
        if (!flag) {
            Drawable dr = this.context.getResources().getDrawable(R.drawable.dialog_loading);
            progressBar.setIndeterminate(true);
            progressBar.setBackgroundResource(R.drawable.dialog_loading_bg);
            AnimatedWrapperDrawable wrapperdrawable = new AnimatedWrapperDrawable(dr, progressBar, 20);
            progressBar.setIndeterminateDrawable(wrapperdrawable);
        }
        resultView = (TextView) view.findViewById(R.id.resultView);
        dialog = new CustomDialog(this.context, CustomDialog.IconType.info).
                setTitleLeft(this.context.getString(R.string.documentmanager_listView_canNotFindDownloadMessage0)).
                setCustomView(view);
        cancelButton = (Button) view.findViewById(R.id.download_cancel);
        cancelButton.setText(R.string.public_cancel);
        cancelButton.setOnClickListener(onclicklistener);
        // INVISIBLE keeps the cancel button's space in the layout until setCancelVisible(true)
        // reveals it.
        cancelButton.setVisibility(View.INVISIBLE);
        dialog.show();
        // Applied after show, so the back key cannot cancel the dialog.
        dialog.setCancelable(false);
    }

    public final void setOpenDirectoryListener(android.view.View.OnClickListener onclicklistener) {
        Button button = (Button) view.findViewById(R.id.download_open_director);
        button.setOnClickListener(onclicklistener);
        button.setVisibility(View.VISIBLE);
    }

    public final void setCancelVisible(boolean visible) {
        int dismiss = View.INVISIBLE;
        if (visible) {
            dismiss = View.VISIBLE;
        }
        cancelButton.setVisibility(dismiss);
    }

    /**
     * Treats the value as a percent on a fixed max of 100, without clamping. For example, 42 sets
     * the bar to 42 of 100 and the text to 42%.
     */
    public final void setProgressPercent(int i) {
        if (determinate) {
            progressBar.setMax(100);
            progressBar.setProgress(i);
            resultView.setText((new StringBuilder()).append(i).append("%").toString());
        }
    }

    /**
     * Resets the bar and the text only while the dialog is showing, so a later show() of the same
     * instance starts empty.
     */
    public final void dismissDialog() {
        if (dialog.isShowing()) {
            progressBar.setProgress(0);
            resultView.setText("");
            dialog.dismiss();
        }
    }

    /**
     * Later setProgressPercent calls overwrite this text but not the title.
     */
    public final void showUpdating() {
        resultView.setText(R.string.documentmanager_file_is_updateing_msg);
        dialog.setTitleResLeft(R.string.documentmanager_file_is_updateing_tittle);
    }

    public final void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private TextView resultView;
    private ProgressBar progressBar;
    private Button cancelButton;
    private View view;
    private Context context;
    private CustomDialog dialog;
    private boolean determinate;
}
