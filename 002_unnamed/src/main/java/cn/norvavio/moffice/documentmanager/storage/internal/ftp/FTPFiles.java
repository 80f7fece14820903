/*
 * Shows an FTP server as a browsable storage view: a login form until ftpSession connects, then a
 * FileListView driven by listCallback. Tapping a file opens the local mirror copy when its sync
 * record is at least as new as the server date. Otherwise a DownloadTask fetches the file on a
 * background thread into the mirror path, resuming a partial .tmp file, and reports progress
 * through a Handler. Uploading copies the pending upload file into the mirror of the current
 * folder and queues an UploadTask in the sync database. The callbacks, login and tasks all share
 * ftpSession's connection and current folder.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.ftp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.ServerErrorException;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.view.FTPLogin;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.util.Date;

import unnamed.CloudService2;
import unnamed.FileListController;
import unnamed.FileUtil;
import unnamed.FtpBrowser;
import unnamed.Md5Util;
import unnamed.PathUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadTask;
import unnamed.BackgroundTask2;

public class FTPFiles extends CloudStorage {

    /**
     * setCurrent starts a new download only when this is null, finished or cancelled;
     * AbortTransferTask cancels it.
     */
    private DownloadTask downloadTask;

    private FileListView fileListView;
    private FTPLogin ftpLogin;

    /**
     * Holds the connection and the current remote folder; listing, navigation and the tasks below
     * all move or read this one shared state.
     */
    public FtpBrowser ftpSession;
    /**
     * Sync records stored under the MD5 of a file's local mirror path; setCurrent, clearSelection
     * and DownloadTask all look them up with that same key.
     */
    SyncDatabase fileRecordStore;

    /**
     * 显示列表的回调接口
     */
    private FileListController listCallback = new FileListController() {
        @Override
        public final CustomFileListView.FileItem enterFolder(CustomFileListView.FileItem item) {
            // Items of any other type yield null.
            if (item instanceof FtpFileEntry) {
                return ftpSession.enterDirectory(((FtpFileEntry) item).file);
            }
            return null;
        }

        @Override
        public final void setCurrent(CustomFileListView.FileItem item) {
            if (item instanceof FtpFileEntry) {
                FtpFileEntry fileEntry = (FtpFileEntry) item;
                // Needs a live connection and a real file; the root entry has no FTPFile.
                if (isLoggedIn() && fileEntry.file != null) {
                    String path = ftpSession.localPathOf(fileEntry.file);
                    File file = new File(path);
                    String key = Md5Util.md5Hex(path);
                    SyncRecord fileEntry2 = fileRecordStore.findRecord(key);
                    // The local copy is used only if a record exists, the file exists and the
                    // record's time is not older than the server's. For example, a record at 1000
                    // with a server date of 1000 opens the local file, while a server date of 2000
                    // starts a download.
                    if (fileEntry2 != null && file.exists()
                            && fileEntry2.lastModifyTime >= fileEntry.file.getModifiedDate().getTime()) {
                        OfficeApp.getInstance().trackAppEvent("openfrom_storage");

                        storage.notifyDocumentOpened(path, true);
                    } else {
                        // A tap while a download is still running is ignored.
                        if (downloadTask == null || downloadTask.isFinished() || downloadTask.isCancelled()) {
                            fileListView.showOptionsDialog(true);
                            // The dialog starts with its options disabled; the start message
                            // enables them once a positive size is known.
                            fileListView.setOptionsEnabled(false);

                            downloadTask = new DownloadTask(path);
                            downloadTask.execute2(new FTPFileData[] { ((FtpFileEntry) item).file });
                        }
                    }
                }
            }
        }

        @Override
        public final boolean hasSelection() {
            boolean goHome = false;
            // At the root, back leaves for the storage list and returns true; deeper, it returns
            // false.
            if (isAtRootFolder()) {
                showStorage();
                goHome = true;
            }
            return goHome;
        }

        @Override
        public final void refresh() {
            // Refresh logs out completely and shows the login form.
            resetToLogin();
        }

        @Override
        public final CustomFileListView.FileItem getParent() {
            return ftpSession.goUp();
        }

        @Override
        public final CustomFileListView.FileItem getCurrent() {
            return ftpSession.refresh();
        }

        @Override
        public final void clearSelection() {
            // The source is the pending upload file; the destination is its name inside the local
            // mirror of the current remote folder.
            File fileSrc = new File(Storage.getUploadFilePath());
            File fileDst = new File(localPathOfCurrentDir());
            FTPFileData destFile = ftpSession.findChild(fileSrc.getName());
            // A remote file with the same name first needs the user to confirm the overwrite; both
            // branches then run the same copy, record and queue steps.
            if (destFile != null) {
                String tip = activityController.getString(R.string.documentmanager_fileExist);
                tip = PathUtil.format(tip, fileDst.getName());
                new CustomDialog(activityController,
                        CustomDialog.IconType.info)
                        .setTitleResLeft(R.string.documentmanager_dialog_title)
                        .setMessage2(tip)
                        .setNegativeButton(activityController.getString(R.string.documentmanager_negativebutton), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setPositiveButton(activityController.getString(R.string.documentmanager_positivebutton), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                final RememberAlertDialog alertDialog = new RememberAlertDialog(activityController, String
                                        .format(activityController.getString(R.string.documentmanager_sendWebdavCaption),
                                                setting.name),
                                        activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                                alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The file is copied into the mirror before any record is
                                        // written, so the queued task refers to a local file that
                                        // is already there.
                                        StorageUploader.copyFile(fileSrc, fileDst, alertDialog.isChecked());
                                        FTPFileData destFile = ftpSession.findChild(fileDst.getName());
                                        SyncRecord record;
                                        String key = Md5Util.md5Hex(fileDst.getAbsolutePath());
                                        // For a new remote file the record gets an empty remote
                                        // path and a server time of 0; for an existing one it gets
                                        // that file's path and date. The same distinction sets the
                                        // second UploadTask argument to 0 or 1.
                                        if (destFile == null) {
                                            record = new SyncRecord(Md5Util.md5Hex(fileDst.getAbsolutePath()),
                                                    fileDst.getAbsolutePath(), "",
                                                    ftpSession.getCurrentDir().getPath(), 0, 0, setting.info1,
                                                    setting.key);
                                        } else {
                                            record = new SyncRecord(Md5Util.md5Hex(fileDst.getAbsolutePath()),
                                                    fileDst.getAbsolutePath(), destFile.getPath(),
                                                    ftpSession.getCurrentDir().getPath(), 0, destFile.getModifiedDate().getTime(),
                                                    setting.info1, setting.key);
                                        }
                                        SyncRecord localRecord = fileRecordStore.findRecord(key);
                                        // One record per MD5 key: insert it the first time,
                                        // replace it afterwards.
                                        if (localRecord == null) {
                                            fileRecordStore.insertRecord(record);
                                        } else {
                                            fileRecordStore.updateRecordByKey(key, record);
                                        }
                                        fileRecordStore.insertTask(new UploadTask(key, destFile == null ? 0 : 1,
                                                5, 0));
                                        storage.notifyTabChange();
                                        // Clearing the pending path makes initView hide the upload
                                        // option.
                                        Storage.setUploadFilePath(null);
                                        storage.refreshUploads();
                                    }
                                });
                                alertDialog.show();
                            }
                        }).show();
            } else {
                final RememberAlertDialog alertDialog = new RememberAlertDialog(activityController, String.format(
                        activityController.getString(R.string.documentmanager_sendWebdavCaption), setting.name),
                        activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        StorageUploader.copyFile(fileSrc, fileDst, alertDialog.isChecked());
                        FTPFileData destFile = ftpSession.findChild(fileDst.getName());
                        SyncRecord record;
                        String key = Md5Util.md5Hex(fileDst.getAbsolutePath());
                        if (destFile == null) {
                            record = new SyncRecord(Md5Util.md5Hex(fileDst.getAbsolutePath()), fileDst.getAbsolutePath(), "",
                                    ftpSession.getCurrentDir().getPath(), 0, 0, setting.info1, setting.key);
                        } else {
                            record = new SyncRecord(Md5Util.md5Hex(fileDst.getAbsolutePath()), fileDst.getAbsolutePath(),
                                    destFile.getPath(), ftpSession.getCurrentDir().getPath(), 0, destFile.getModifiedDate().getTime(), setting.info1,
                                    setting.key);
                        }

                        SyncRecord localRecord = fileRecordStore.findRecord(key);
                        if (localRecord == null) {
                            fileRecordStore.insertRecord(record);
                        } else {
                            fileRecordStore.updateRecordByKey(key, record);
                        }
                        fileRecordStore.insertTask(new UploadTask(key, destFile == null ? 0 : 1, 5, 0));
                        storage.notifyTabChange();
                        Storage.setUploadFilePath(null);
                        storage.refreshUploads();
                    }
                });
                alertDialog.show();
            }
        }

        @Override
        public final void selectAll() {
            // The dialog is closed first; the abort itself runs off the UI thread, because it
            // talks to the server.
            fileListView.dismissOptionsDialog();
            new AbortTransferTask().execute2(new String[0]);
        }

        @Override
        public final void onRefresh() {
            refreshStorage();
        }
    };

    public FTPFiles(Storage storage, CloudService2 setting) {
        super(storage, setting);
        // The constructor only creates the session object; connecting happens through the login
        // view.
        this.ftpSession = new FtpBrowser(setting);
        fileRecordStore = storage.getFileManager();
    }

    /**
     * Appends the upload file's name to the local mirror path of the current folder, adding "/"
     * only when needed; for example, a mirror ending in "docs" plus "a.doc" gives "docs/a.doc".
     */
    private String localPathOfCurrentDir() {
        String localPath = ftpSession.localPathOf(ftpSession.getCurrentDir());
        if (localPath.endsWith("/")) {
            return localPath + PathUtil.getFileName(Storage.getUploadFilePath());
        }
        return localPath + "/" + PathUtil.getFileName(Storage.getUploadFilePath());
    }

    @Override
    public final void openFolder(String path) {
        if (ftpSession.isConnected() && fileListView != null) {
            String storagePath = ftpSession.getCurrentDir().getPath();
            // The current path gets a trailing separator before comparing, so a current folder of
            // "/docs" matches a path of "/docs/"; any other path is ignored.
            if (!storagePath.endsWith(File.separator)) {
                storagePath += File.separator;
            }
            if (storagePath.equals(path)) {
                fileListView.showFolder(ftpSession.refresh(), false);
            }
        }
    }

    @Override
    public final boolean isLoggedIn() {
        return ftpSession.isConnected();
    }

    @Override
    public final void onLoginRequired() {
        // Resize mode keeps the login fields visible above the soft keyboard.
        activityController.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The login view is created once and reused after each logout.
        if (ftpLogin == null) {
            ftpLogin = new FTPLogin(this, true);
        }

        removeAllViews();
        addView(ftpLogin);
        ftpLogin.fillAndAutoLogin();
    }

    @Override
    public final void onLoggedIn() {
        if (ftpSession.isConnected()) {
            // The list view is built once per login; resetToLogin clears it, so the next login
            // starts again at the root.
            if (fileListView == null) {
                fileListView = new FileListView(activityController, listCallback);
                fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {

                    @Override
                    public String getParentFolderName() {
                        // At the root there is no parent name, so null is returned.
                        if (!isAtRootFolder()) {
                            return ftpSession.getParentDir().getName();
                        } else {
                            return null;
                        }
                    }
                });
                fileListView.showFolder(ftpSession.enterDirectory(ftpSession.getRootDir()), true);
            }
            initView();
            removeAllViews();
            addView(fileListView);
        }
    }

    public final void resetToLogin() {
        ftpSession.logout();
        fileListView = null;
        // 注销时将用户信息一并删除
        setting.info2 = "";
        setting.extra = "";
        saveSetting();
        // Any login still in progress is cancelled before the form is shown again.
        if (ftpLogin != null) {
            ftpLogin.cancelLogin();
        }
        onLoginRequired();
    }

    @Override
    public final void initView() {
        if (fileListView != null) {
            fileListView.setUploadVisible(Storage.hasUploadFilePath());
        }
    }

    public final boolean isAtRootFolder() {
        // Compares object identity with the root entry; a disconnected session also counts as
        // being at the root.
        return !ftpSession.isConnected() || ftpSession.getCurrentDir() == ftpSession.getRootDir();
    }

    @Override
    public final void release() {
        // Back at the root returns to the storage screen; anywhere else it goes up one folder.
        if (isAtRootFolder()) {
            storage.show();
        } else {
            fileListView.goToParentFolder();
        }
    }

    private final class AbortTransferTask extends BackgroundTask2 {

        private Integer abortTransfer() {
            try {
                // The true argument makes ftp4j send ABOR to the server; the result is 1 on
                // success and 0 on any exception.
                ftpSession.getClient().abortCurrentDataTransfer(true);
                return 1;
            } catch (Exception e) {
                return 0;
            } finally {
                // The download task is cancelled whether or not the abort succeeded.
                downloadTask.cancel(true);
            }
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return abortTransfer();
        }

        @Override
        protected final void onPostExecute(Object result) {
        }
    }

    private final class DownloadTask extends BackgroundTask2 {
        private long bytesTransferred;
        private String localPath;
        /**
         * Stays at -1 until the transfer starts; progress is computed only when it is positive.
         */
        private long totalBytes = -1;

        public DownloadTask(String localPath) {
            this.localPath = localPath;
        }

        /**
         * Downloads into localPath + ".tmp", resuming where possible, and backs up any existing
         * local file. It then renames the temp file into place and saves a sync record before
         * sending message 2. Any exception becomes a -1 message that carries its text.
         */
        private Void downloadFile(FTPFileData... files) {
            try {
                final FTPFileData ftpFileToDownload = files[0];
                File downloadedTempFile = null;
                File fileToDownload = new File(localPath);

                // Transfer events become handler codes: started 0, transferred 1, aborted 3,
                // failed -1. completed sends nothing, because success (2) is sent only after the
                // sync record is saved.
                FTPDataTransferListener transferlistener = new FTPDataTransferListener() {

                    @Override
                    public void aborted() {
                        sendProgressMessage(3);
                    }

                    @Override
                    public void completed() {

                    }

                    @Override
                    public void failed() {
                        sendProgressMessage(-1);

                    }

                    @Override
                    public void started() {
                        totalBytes = ftpFileToDownload.getSize();
                        sendProgressMessage(0);
                    }

                    @Override
                    public void transferred(int count) {
                        bytesTransferred += count;
                        sendProgressMessage(1);
                    }

                };
                downloadedTempFile = new File(localPath + ".tmp");

                boolean testFile = false;
                if (downloadedTempFile.exists()) {
                    // 已有的临时文件只有与远程文件同名且修改时间一致时才续传
                    testFile = downloadedTempFile.getName().replace(".tmp", "").equals(ftpFileToDownload.getName())
                            && downloadedTempFile.lastModified() == ftpFileToDownload.getModifiedDate().getTime();
                    // A temp file that does not match is recreated empty and stamped with the
                    // server date, so restartAt becomes 0. For example, a changed server date
                    // discards the partial file.
                    if (!testFile) {
                        FileUtil.deleteFile(downloadedTempFile.getPath());
                        FileUtil.createFile(downloadedTempFile.getPath());
                        downloadedTempFile.setLastModified(ftpFileToDownload.getFtpFile().getModifiedDate().getTime());
                    }
                } else {
                    DropboxFiles.prepareFile(downloadedTempFile.getPath());
                    // A new temp file gets the server date right away, so a later attempt can
                    // recognise it as resumable.
                    downloadedTempFile.setLastModified(ftpFileToDownload.getFtpFile().getModifiedDate().getTime());
                }

                if (fileToDownload.exists()) {
                    // Date.getDate() is the day of the month, so on the 7th "a.doc" is kept as
                    // "a.doc.bak.7".
                    File newFile = new File(localPath + ".bak." + (new Date()).getDate());
                    fileToDownload.renameTo(newFile);
                }

                FTPClient client = ftpSession.getClient();
                String fromFileName = ftpFileToDownload.getName();
                File toFile = downloadedTempFile;
                // The download resumes from the temp file's current length; a fresh temp file
                // gives 0.
                long restartAt = downloadedTempFile.length();
                try {
                    client.download(fromFileName, toFile, restartAt, transferlistener);
                } catch (it.sauronsoftware.ftp4j.FTPAbortedException e) {
                    throw new FTPAbortedException();
                } catch (Exception e) {
                    throw new ServerErrorException(e.getMessage());
                } finally {
                    // Restamping even after a failure keeps a partial temp file matching the
                    // server date, so the next attempt resumes it.
                    downloadedTempFile.setLastModified(ftpFileToDownload.getModifiedDate().getTime());
                }

                downloadedTempFile.renameTo(fileToDownload);
                FileUtil.deleteFile(localPath + ".tmp");
                // The final file gets the server's modification time once the temp file has been
                // renamed into place.
                fileToDownload.setLastModified(ftpFileToDownload.getModifiedDate().getTime());
                if (ftpFileToDownload != null) {
                    String key = ftpSession.localPathOf(ftpFileToDownload);
                    // The record's key is the local path, and it is stored under that path's MD5,
                    // matching the lookup in setCurrent. Its folder is where the edited file goes
                    // up as a new one when the server's copy has changed or gone.
                    SyncRecord ftpRecord = new SyncRecord(key, ftpFileToDownload.getPath(), ftpSession.getCurrentDir().getPath(), 0,
                            ftpFileToDownload.getModifiedDate().getTime(), setting.info1, setting.key);
                    String hash = Md5Util.md5Hex(key);
                    SyncRecord record = fileRecordStore.findRecord(hash);
                    if (record == null) {
                        fileRecordStore.insertRecord(ftpRecord);
                    } else {
                        fileRecordStore.updateRecordByKey(hash, ftpRecord);
                    }
                }
                // Sent only after the record is saved, so the document opened by the handler
                // already has a current sync record.
                sendProgressMessage(2);

            } catch (Exception e) {
                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("error", e.getMessage());
                message.setData(data);
                message.what = -1;
                this.messageHandler.sendMessage(message);

            }
            return null;
        }

        private void sendProgressMessage(int what) {
            Message message = Message.obtain();
            message.what = what;
            // Every event from the transfer thread goes through the handler, which performs the UI
            // work.
            this.messageHandler.sendMessage(message);
        }
        /**
         * A Handler created without a Looper argument binds to the thread that constructs the
         * DownloadTask, so handleMessage runs there rather than on the download thread.
         */
        private Handler messageHandler = new Handler() {

            public void handleMessage(Message msg) {
                // Messages are dropped when the handling thread is interrupted.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                switch (msg.what) {
                    case -1:
                        fileListView.dismissOptionsDialog();
                        String errorMessage = msg.getData().getString("error");
                        if (errorMessage != null && errorMessage.length() > 0) {
                            Toast.makeText(activityController, errorMessage, Toast.LENGTH_LONG).show();
                        }
                        // Clearing localPath after an error, success or cancel leaves the finished
                        // task holding no path.
                        localPath = null;
                        break;
                    case 0:
                        if (totalBytes > 0) {
                            fileListView.setOptionsEnabled(true);
                        }
                    // Case 0 falls through to here with no break, so the start event also shows 0%
                    // progress.
                    case 1:
                        if (totalBytes > 0) {
                            // Computed in long arithmetic; for example, 512 bytes of 2048 gives
                            // 512 * 100 / 2048 = 25.
                            Long percentTransferred = bytesTransferred * 100 / totalBytes;
                            fileListView.setOptionsProgress(percentTransferred.intValue());
                        }
                        break;
                    case 2:
                        // The toast names the place the file was saved, then the downloaded
                        // document is opened.
                        String path = OfficeApp.isExternalStorageMounted() ? activityController
                                .getString(R.string.documentmanager_liveSpace_setupFromSDCard) : activityController
                                .getString(R.string.documentmanager_liveSpace_setupFromLocal);
                        String msgTip = String.format(
                                activityController
                                        .getString(R.string.documentmanager_listView_canNotFindDownloadMessage6),
                                path, PathUtil.getDisplayPath(localPath));
                        Toast.makeText(activityController, msgTip, Toast.LENGTH_LONG).show();
                        fileListView.dismissOptionsDialog();
                        storage.notifyDocumentOpened(localPath, true);
                        localPath = null;
                        break;
                    // Sent by the listener's aborted event, which follows an abort from selectAll.
                    case 3:
                        //自己点击的取消
                        fileListView.dismissOptionsDialog();
                        localPath = null;
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        protected final Object doInBackground(Object[] params) {
            // setCurrent passes a one-element FTPFileData array; only the first element is
            // downloaded.
            return downloadFile((FTPFileData[]) params);
        }
    }
}
