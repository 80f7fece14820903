/*
 * Shows a full-screen dialog for exporting the open Writer document as a note to a cloud note
 * service, and reports the upload through notifications. The service is loaded from a bundled dex
 * jar when the dialog is built; if loading fails, show() only displays an error. While the dialog
 * is open, a single container swaps between the login panel and the export panel, depending on the
 * service's login state. An export starts an UploadTask, which converts the document's main story
 * on a background thread and posts status results to a main-looper Handler. That handler turns
 * each status into a notification using the notifier's status-to-string-id map.
 */
package cn.norvavio.moffice.common.beans.evernote;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.login.LoginCallback;
import cn.norvavio.moffice.writer.Writer;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask2;
import unnamed.CloudService3;
import unnamed.DocumentCursor;
import unnamed.NetworkUtil;
import unnamed.NoteExporter;
import unnamed.ScreenUtil;
import unnamed.TextDocument;
import unnamed.UploadNotifier;
import unnamed.UploadResult;
import unnamed.UploadResult.UploadStatus;

/**
 * 此类主要负责印象笔记上传部分的弹出框逻辑
 */
public final class EvernoteDialog {
    private Writer writer;
    private Dialog dialog;
    private EvernoteExportPanel listView;
    private CloudService3 service;
    /**
     * Soft input mode the window had before show() changed it; dismiss() writes it back.
     */
    private int savedSoftInputMode = 0;
    private FrameLayout container;
    /**
     * Maps each upload status to a pair of string ids, {title, message}; a status with no entry
     * produces no notification.
     */
    private UploadNotifier statusNotifier;
    private EvernoteLoginPanel loginView;

    private static final String TAG = null;

    public EvernoteDialog(Writer activity) {
        this.writer = activity;
        dialog = new CustomDialog.TrackedDialog(writer, R.style.Dialog_Fullscreen_StatusBar);
        listView = new EvernoteExportPanel(this);
        service = createService();
        container = new FrameLayout(writer);
        loginView = new EvernoteLoginPanel(writer, service);
        statusNotifier = new UploadNotifier(writer);
        // Only the error status gets text here, so upload errors name the note service rather than
        // showing the notifier's generic wording.
        statusNotifier.messageIds.put(UploadStatus.error, new int[] {
                R.string.documentmanager_liveSpace_notifynation_uploadError_title,
                R.string.evernote_upload_evernote_error });

        // Closing the login panel closes the whole dialog.
        loginView.setDismissCallback(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

        // Dismissing the dialog by any route also runs dismiss(), so the saved soft input mode is
        // always restored.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismiss();
            }
        });

        loginView.setOnLoginCallback(new LoginCallback() {
            @Override
            public void onLoginResult(boolean has) {
                // Only a successful login switches the container to the export panel; failures and
                // errors leave the login panel showing.
                if (has) {
                    showNoteView();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });

        dialog.setContentView(container);
        listView.setExportListener(new EvernoteExportPanel.ExportListener() {
            @Override
            public void onExport(String... args) {
                // args go straight to UploadTask.uploadNote: args[0] is the note title and args[1]
                // is the tag text.
                new UploadTask().execute2(args);
                dialog.dismiss();
            }
        });

        listView.setCloseListener(new EvernoteExportPanel.ExportListener() {
            @Override
            public void onExport(String... args) {
                dialog.dismiss();
            }
        });
    }

    public void show() {
        // Opening the dialog is silently skipped when there is no network, when there is no
        // dialog, or when it is already showing.
        if (!NetworkUtil.isNetworkAvailable(writer) || dialog == null || dialog.isShowing()) {
            return;
        } else if (service == null) {
            // Without its service (the plug-in could not be loaded) the dialog cannot work: say so.
            OfficeApp.getInstance().showErrorDialog(writer, writer.getString(R.string.public_multidex_error, "Evernote"));
            return;
        } else {
            // The current mode is saved before it is changed, so that dismiss() can undo the
            // change.
            savedSoftInputMode = dialog.getWindow().getAttributes().softInputMode;
            // On screens narrower than 480, the window pans instead of its default behaviour,
            // which keeps focused fields visible above the keyboard.
            if (!ScreenUtil.isScreenWidthAtLeast(480, writer)) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }

            dialog.show();
            boolean hasLogined = service.isLoggedIn();
            if (hasLogined) {
                showNoteView();
            } else {
                showLoginView();
                // When the user is not logged in, any notes cached from an earlier account are
                // cleared on a worker thread so the UI thread is not blocked.
                new Thread(new Runnable() {// 启动线程，清除缓存
                    @Override
                    public void run() {
                        NoteFiles.clearCache();

                    }
                }).start();
            }

            return;
        }
    }

    public void dismiss() {
        if (dialog == null) {
            return;
        } else {
            // The isShowing guard matters because dismiss() is also the dismiss listener: the
            // repeat call that arrives after the dialog closes only restores the soft input mode.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.getWindow().setSoftInputMode(savedSoftInputMode);
            return;
        }
    }

    public Context getContext() {
        return writer;
    }

    private void showLoginView() {
        container.removeAllViews();
        container.addView(loginView.getView());
        loginView.restoreSavedLogin();
    }

    /**
     * Fills the export panel with the current document's file name, which the user can then edit.
     */
    private void showNoteView() {
        container.removeAllViews();
        container.addView(listView.getView());
        ScreenUtil.refreshLayout(listView.getView());
        listView.setText(writer.getDocumentFile().getName());
    }

    /**
     * Does nothing when no one is logged in; otherwise it clears the login panel, the note cache
     * and the service session, then shows the login panel again.
     */
    public void logout() {
        if (service.isLoggedIn()) {
            loginView.logout();
            NoteFiles.clearCache();
            service.logout();
            showLoginView();
        }

    }

    // 通过 DexClassLoader 加载印象笔记的实现类
    private CloudService3 createService() {
        // The dex jar is extracted to a file, then optimised into the app-private "optdex"
        // directory; the app's class loader is used as parent so the loaded class can be cast to
        // CloudService3.
        File tmpFile = ActivityController.extractDexFile(writer, "dex_evernote.jar");
        final File dexOuputDir = writer.getDir("optdex", 0);
        DexClassLoader dexLoader = new DexClassLoader(tmpFile.getAbsolutePath(), dexOuputDir.getAbsolutePath(), null,
                writer.getClassLoader());
        CloudService3 service2 = null;
        try {
            // Any of the three reflection failures leaves the service null, which show() reports
            // as a multidex error.
            service2 = (CloudService3) dexLoader.loadClass("cn.norvavio.moffice.common.beans.evernote.dex.impl.EvernoteCore").newInstance();
        } catch (ClassNotFoundException e) {
            service2 = null;
        } catch (InstantiationException e) {
            service2 = null;
        } catch (IllegalAccessException e) {
            service2 = null;
        }
        return service2;
    }

    /**
     * 在后台把当前文档导出到印象笔记，并通知上传状态
     */
    final class UploadTask extends BackgroundTask2 {
        /**
         * Runs on the main looper so notifier calls happen on the UI thread, whichever thread
         * sendStatus is called from.
         */
        private final Handler uiHandler = new Handler(writer.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                UploadResult result = (UploadResult) msg.obj;
                if (!Thread.currentThread().isInterrupted()) {
                    int[] ids = statusNotifier.messageIds.get(result.state);
                    if (ids != null) {
                        // Every status except start first cancels the previous notification, so a
                        // finish or error replaces the progress notification.
                        if (!result.state.equals(UploadStatus.start)) {
                            statusNotifier.cancel();
                        }
                        String title = writer.getString(ids[0]);
                        String msg2 = writer.getString(ids[1]);

                        // For a finish with a file, the file name is put before the message with
                        // three spaces, e.g. "a.doc   <message>".
                        if (result.state.equals(UploadStatus.finish) && result.file != null) {
                            msg2 = result.file.getName() + "   " + msg2;
                        }

                        statusNotifier.show(result.state, title, msg2);
                    }
                }

            }
        };

        public UploadTask() {

        }

        private void sendStatus(UploadResult result) {
            Message msg = Message.obtain();
            msg.obj = result;
            uiHandler.sendMessage(msg);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return uploadNote((String[]) params);
        }

        /**
         * Requires at least two params. Both title and tag have CR and LF turned into spaces and
         * are then trimmed, so " a\r\nb " becomes "a  b". A tag that is blank after trimming is
         * left out, which gives an empty tag list.
         */
        private Integer uploadNote(String[] params) {
            DocumentCursor dc = ((TextDocument) writer.getTextEditor().getDocument().getMainStory()).getWholeRange();
            NoteExporter exporter = new NoteExporter(dc, service);
            List<String> tags = new ArrayList<String>();
            if (params[1].trim().length() > 0) {
                tags.add(params[1].replace("\r", " ").replace("\n", " ").trim());
            }

            exporter.exportNote(params[0].replace("\r", " ").replace("\n", " ").trim(), tags);
            // The start status is posted only after exportNote has returned; the outcome then
            // depends on whether the exported note received an id.
            sendStatus(new UploadResult(UploadStatus.start, 0, null));
            try {
                if (exporter.getNote().getId() != null) {
                    sendStatus(new UploadResult(UploadStatus.finish, 0, null));
                } else {
                    sendStatus(new UploadResult(UploadStatus.error, 0, null));
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendStatus(new UploadResult(UploadStatus.error, 0, e));
            }

            // The return value carries no upload outcome; results reach the user only through the
            // posted statuses.
            return 0;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute((Integer) result);
        }
    }

}
