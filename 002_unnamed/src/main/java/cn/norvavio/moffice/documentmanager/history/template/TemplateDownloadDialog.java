/*
 * Shows a modal progress dialog while one template item downloads, and sits between a
 * TemplateDownloadTask and the caller's listener. The constructor builds and shows the dialog, and
 * startDownload then creates the task with this object as its listener. Each progress, completion,
 * error or cancel callback first updates or closes the dialog, then is passed on to the outer
 * listener. The cancel button and the back key both close the dialog and stop the task. On error,
 * cancel or unsuccessful completion the file at the template's path is deleted; on success the
 * item's local path is set before the outer listener hears of it.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;

import java.io.File;

import unnamed.FileUtil;
import unnamed.NetworkUtil;

public final class TemplateDownloadDialog implements NetworkUtil.DownloadListener {

    private Context mContext;
    private TemplateUtils.TemplateItem item;
    private ProgressBar progressBar;
    private TextView percentView;
    private CustomDialog dialog;
    NetworkUtil.DownloadListener listener;
    TemplateDownloadTask downloadTask;

    private static final String TAG = null;

    public TemplateDownloadDialog(Context context, TemplateUtils.TemplateItem item,
                                  NetworkUtil.DownloadListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.item = item;
        View customView = LayoutInflater.from(mContext).inflate(R.layout.documents_download_dialog,
                null);
        progressBar = (ProgressBar) customView.findViewById(R.id.downloadbar);

        final TextView downloadTitle = (TextView) customView.findViewById(R.id.info_text);
        downloadTitle.setVisibility(View.VISIBLE);
        final String subject = TemplateUtils.formatSubject(item.subject);
        downloadTitle.setText(String.format(mContext.getString(R.string.documentmanager_template_title_downloading),
                subject));
        percentView = (TextView) customView.findViewById(R.id.resultView);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog(mContext, CustomDialog.IconType.info)
                .setTitleLeft(mContext.getString(R.string.documentmanager_template_title_open))
                .setCustomView(customView)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog();
                        // The task is null until startDownload runs, so cancelling before that
                        // only closes the dialog.
                        if (downloadTask != null) {
                            downloadTask.cancel();
                        }
                    }
                });

        // The back key is handled here because the dialog is made non-cancelable below. Reacting
        // only to ACTION_DOWN keeps one press from cancelling twice. Returning true consumes the
        // event.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { //监听返回键
                    dismissDialog();
                    if (downloadTask != null) {
                        downloadTask.cancel();
                    }
                    return true;
                }
                return false;
            }
        });

        dialog.show();
        // With the dialog non-cancelable, the only ways to close it are the cancel button, the
        // back-key listener or a download callback, and each of them also stops or finishes the
        // task.
        dialog.setCancelable(false);
    }

    /**
     * Does nothing once the dialog is closed, so a second call is harmless. That happens when the
     * cancel button closes the dialog and the task's onCancel callback arrives afterwards. Resets
     * the bar to 0 so a reused bar starts empty.
     */
    private void dismissDialog() {
        if (dialog.isShowing()) {
            progressBar.setProgress(0);
            dialog.dismiss();
        }
    }

    /**
     * Removes whatever was written at the template path, including a partial file.
     * getTemplateFilePath may throw IllegalArgumentException if the item's wdid or subject leads
     * outside the template directory.
     */
    private void deleteDownloadedFile() {
        if (null != item) {
            String path = TemplateUtils.getTemplateFilePath(item);
            File needDeletedFile = new File(path);
            if (needDeletedFile.exists()) {
                FileUtil.deleteFile(needDeletedFile.getPath());
                String msg = "onDownloadFailed delete file:" + needDeletedFile.getPath();
            }
        }
    }

    @Override
    public final void onError(Exception err) {
        // Closes the dialog and informs the caller before the file is deleted.
        dismissDialog();
        if (listener != null) {
            listener.onError(err);
        }
        deleteDownloadedFile();
    }

    @Override
    public final void onComplete(boolean success) {
        // The local path is stored before the listener is called, so the listener can read it from
        // the item at once.
        if (success) {
            String localPath = TemplateUtils.getTemplateFilePath(item);
            item.setLocalPath(localPath);
        } else {
            deleteDownloadedFile();
        }
        dismissDialog();
        if (listener != null) {
            listener.onComplete(success);
        }
    }

    @Override
    public final void onProgressMax(int max) {
        percentView.setText("0%");
        progressBar.setMax(max);
        if (listener != null) {
            listener.onProgressMax(max);
        }
    }

    @Override
    public final void onProgress(int progress) {
        progressBar.setProgress(progress);
        // Integer division, capped at 100: progress 512 with max 2048 gives 25 and shows "25%". If
        // onProgressMax has not run yet, the ProgressBar's default max of 100 is used.
        int percent = Math.min(100, progress * 100 / progressBar.getMax());
        percentView.setText(percent + "%");
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public final void onCancel() {
        dismissDialog();
        if (listener != null) {
            listener.onCancel();
        }
        deleteDownloadedFile();
    }

    public final void startDownload() {
        // The item is wrapped in a one-element array because the task reads only items[0].
        downloadTask = new TemplateDownloadTask(TemplateDownloadTask.DownloadType.template, this);
        downloadTask.execute2(new TemplateUtils.TemplateItem[]{item});
    }
}
