/*
 * Connects a WebDAV account to the document manager: it switches between a login view and a file
 * list, browses the server through WebDavNavigator, and mirrors files into local paths recorded in
 * a SyncDatabase. The file list drives the work through fileListListener, which navigates folders,
 * opens or downloads files, and queues uploads of the pending upload file as a SyncRecord plus an
 * UploadTask. Downloads run in DownloadTask on a background thread that reports through
 * progressHandler messages, with the volatile downloadCancelled flag shared between the UI and the
 * download loop. Being logged in means the navigator has a root directory; signOut logs out and
 * returns to the login view.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.view.WebdavLogin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundTask2;
import unnamed.CloudService2;
import unnamed.FileListController;
import unnamed.Md5Util;
import unnamed.PathUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadTask;
import unnamed.WebDavNavigator;

public class Webdav extends CloudStorage {
    private WebdavLogin webdavLogin;
    private FileListView fileListView;
    public WebDavNavigator webdavManager;
    SyncDatabase recordStore;
    /**
     * Set by the UI thread to stop a download and read by writeStream between chunks; volatile
     * makes each change visible across the two threads.
     */
    private volatile boolean downloadCancelled = false;

    public Webdav(Storage cloud, CloudService2 info) {
        super(cloud, info);

        this.webdavManager = new WebDavNavigator(info);
        // Sync records and upload tasks are kept in the storage's file manager.
        this.recordStore = cloud.getFileManager();
    }

    /**
     * Refreshes the list only when folderId equals the path of the folder now shown; any other id,
     * a logged-out state or a missing list view does nothing.
     */
    @Override
    public void openFolder(String folderId) {
        if (!isLoggedIn())
            return;

        if (fileListView == null)
            return;

        if (webdavManager.getCurrentDir().getPath().equals(folderId)) {
            WebdavListItem file = webdavManager.listDir(webdavManager.getCurrentDir());
            fileListView.showFolder(file, false);
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in simply means the navigator currently has a root directory.
        return webdavManager.getRootDir() != null;
    }

    /**
     * Switches to the login view, building WebdavLogin on the first call and reusing it
     * afterwards, then tries an automatic login.
     */
    @Override
    public void onLoginRequired() {
        Window window = activityController.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (webdavLogin == null)
            webdavLogin = new WebdavLogin(this, true);

        removeAllViews();
        addView(webdavLogin);

        webdavLogin.autoLogin();
    }

    /**
     * Does nothing unless the navigator has a root. The list view is built once and opened at the
     * root; later calls keep its current folder and only refresh the upload button and swap the
     * views.
     */
    @Override
    public void onLoggedIn() {
        if (isLoggedIn()) {
            if (fileListView == null) {
                fileListView = new FileListView(activityController, fileListListener);
                fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {

                    @Override
                    public String getParentFolderName() {

                        // The parent name is the top of the navigator's history; at the root there
                        // is none, so null.
                        if (!isAtRootFolder())
                            return webdavManager.peekHistory().getName();
                        else
                            return null;
                    }
                });
                WebdavListItem file = webdavManager.openDir(webdavManager.getRootDir());
                fileListView.showFolder(file, true);
            }

            initView();

            removeAllViews();
            addView(fileListView);
        }
    }

    /**
     * Dropping the list view makes the next onLoggedIn build a new one opened at the root.
     */
    public void signOut() {
        webdavManager.logout();
        fileListView = null;

        // info2 and extra are blanked and persisted before the login view is shown again.
        setting.info2 = "";
        setting.extra = "";

        saveSetting();

        if (webdavLogin != null) webdavLogin.resetLoginView();
        onLoginRequired();
    }

    @Override
    public void initView() {
        if (fileListView != null) {
            // The upload button shows only while a file is waiting to be uploaded.
            fileListView.setUploadVisible(Storage.hasUploadFilePath());
        }
    }

    public boolean isAtRootFolder() {
        // Compares references, so it relies on the navigator returning the same root object; a
        // logged-out state also counts as root.
        return (!isLoggedIn() || webdavManager.getCurrentDir() == webdavManager.getRootDir());
    }

    /**
     * Back handling: at the root it returns to the storage overview, otherwise the list moves up
     * one folder.
     */
    @Override
    public void release() {
        if (isAtRootFolder())
            storage.show();
        else
            fileListView.goToParentFolder();
    }

    /**
     * Callbacks from FileListView; each one maps a list action onto the navigator, the sync
     * database or a download.
     */
    private FileListController fileListListener = new FileListController() {
        @Override
        public FileItem getCurrent() {
            return webdavManager.listDir(webdavManager.getCurrentDir());
        }

        @Override
        public FileItem getParent() {
            // Returns whatever the navigator's goBack gives as the folder to show.
            return webdavManager.goBack();
        }

        @Override
        public FileItem enterFolder(FileItem file) {
            // Only WebDAV items can be opened; any other item yields null.
            if (file instanceof WebdavListItem) {
                WebdavListItem folder = (WebdavListItem) file;
                return webdavManager.openDir(folder.webdavFile);
            }
            return null;
        }

        // At the root it shows the storage overview and returns true to report the case as
        // handled; anywhere else it returns false.
        @Override
        public boolean hasSelection() {
            if (isAtRootFolder()) {
                showStorage();
                return true;
            }

            return false;
        }

        // Uploads the pending upload file into the current server folder by copying it to that
        // folder's local mirror path, recording it in the sync database and queueing an
        // UploadTask. When the folder already holds a child with that name, a confirmation dialog
        // comes first; both paths then run the same steps.
        @Override
        public void clearSelection() {
            final File file = new File(Storage.getUploadFilePath());
            String path = webdavManager.getLocalPath(webdavManager.getCurrentDir());
            // Ensures a separator, e.g. mirror path /sd/dav/docs and upload /x/a.doc give
            // /sd/dav/docs/a.doc.
            if (!path.endsWith("/"))
                path += "/";
            final File file2 = new File(path + PathUtil.getFileName(Storage.getUploadFilePath()));

            // Looks for a child of the current folder with the same name as the upload.
            if (null != webdavManager.findChild(file.getName())) {
                String warning = activityController.getString(R.string.documentmanager_fileExist);
                String message = PathUtil.format(warning, file2.getName());
                new CustomDialog(activityController, CustomDialog.IconType.info).
                        setTitleResLeft(R.string.documentmanager_dialog_title).
                        setMessage2(message).
                        setNegativeButton(activityController.getString(R.string.documentmanager_negativebutton), new DialogInterface.OnClickListener() {

                            // Cancel leaves everything as is, including the pending upload path.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).
                        setPositiveButton(activityController.getString(R.string.documentmanager_positivebutton), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Second dialog; its check box state is passed on to copyFile.
                                final RememberAlertDialog c1 = new RememberAlertDialog(activityController, String.format(activityController.getString(R.string.documentmanager_sendWebdavCaption), setting.name), activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                                c1.setPositiveListener(new android.content.DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Runs the same steps as the branch for a new name below.
                                        StorageUploader.copyFile(file, file2, c1.isChecked());
                                        SyncRecord record;
                                        WebdavFile file3 = webdavManager.findChild(file2.getName());

                                        String id = Md5Util.md5Hex(file2.getAbsolutePath());
                                        if (file3 == null) {
                                            record = new SyncRecord(id, file2.getAbsolutePath(), "",
                                                    webdavManager.getCurrentDir().getPath(), 0, 0,
                                                    setting.info1, setting.key);
                                        } else {
                                            record = new SyncRecord(id, file2.getAbsolutePath(), file3.getPath(),
                                                    webdavManager.getCurrentDir().getPath(), 0, file3.getLastModified().getTime(),
                                                    setting.info1, setting.key);
                                        }

                                        if (recordStore.findRecord(id) == null) {
                                            recordStore.insertRecord(record);
                                        } else {
                                            recordStore.updateRecordByKey(id, record);
                                        }

                                        UploadTask task = new UploadTask(id, file3 == null ? 0 : 1, 5, 0);
                                        recordStore.insertTask(task);

                                        storage.notifyTabChange();
                                        Storage.setUploadFilePath(null);
                                        storage.refreshUploads();

                                    }
                                });
                                c1.show();
                            }
                        }).
                        show();
            } else {
                // No name clash, so only the send dialog is shown.
                final RememberAlertDialog c1 = new RememberAlertDialog(activityController, String.format(activityController.getString(R.string.documentmanager_sendWebdavCaption), setting.name), activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                c1.setPositiveListener(new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The check box state of the dialog decides how copyFile treats the
                        // source.
                        StorageUploader.copyFile(file, file2, c1.isChecked());
                        SyncRecord record;
                        WebdavFile file3 = webdavManager.findChild(file2.getName());

                        // Records are keyed by the MD5 hex of the local absolute path, the same
                        // key setCurrent and DownloadTask use.
                        String id = Md5Util.md5Hex(file2.getAbsolutePath());
                        // With no server file the record has an empty remote path and zero
                        // modification time; otherwise it takes the server path and its
                        // last-modified time.
                        if (file3 == null) {
                            record = new SyncRecord(id, file2.getAbsolutePath(), "",
                                    webdavManager.getCurrentDir().getPath(), 0, 0,
                                    setting.info1, setting.key);
                        } else {
                            record = new SyncRecord(id, file2.getAbsolutePath(), file3.getPath(),
                                    webdavManager.getCurrentDir().getPath(), 0, file3.getLastModified().getTime(),
                                    setting.info1, setting.key);
                        }

                        // Insert or replace, so one record exists per local path.
                        if (recordStore.findRecord(id) == null) {
                            recordStore.insertRecord(record);
                        } else {
                            recordStore.updateRecordByKey(id, record);
                        }

                        // The second argument is 0 for a new server file and 1 when a file of that
                        // name already exists.
                        UploadTask task = new UploadTask(id, file3 == null ? 0 : 1, 5, 0);
                        recordStore.insertTask(task);

                        storage.notifyTabChange();
                        // Clears the pending upload path before the uploads view is refreshed.
                        Storage.setUploadFilePath(null);
                        storage.refreshUploads();

                    }
                });
                c1.show();
            }
        }

        @Override
        public void setCurrent(final FileItem file) {
            // Opens a file, either from the local mirror or after a fresh download; non-WebDAV
            // items, a logged-out state or an item without a file are ignored.
            if (file instanceof WebdavListItem) {
                WebdavListItem webdavListItem = (WebdavListItem) file;
                if (!isLoggedIn() || webdavListItem.webdavFile == null)
                    return;

                String path = webdavManager.getLocalPath(webdavListItem.webdavFile);
                File localFile = new File(path);
                // E.g. a record time of 1000 and a remote time of 1000 open the local copy, while
                // a remote time of 2000 downloads again; no record or no local file also
                // downloads.
                SyncRecord record = recordStore.findRecord(Md5Util.md5Hex(path));
                // open the local copy if it is not older than the remote file
                if (record != null && localFile.exists()
                        && record.lastModifyTime >= webdavListItem.webdavFile.getLastModified().getTime()) {

                    OfficeApp.getInstance().trackAppEvent("openfrom_storage");
                    storage.notifyDocumentOpened(path, true);
                } else {
                    // The options dialog serves as the progress view; its buttons stay disabled
                    // until the download knows a positive size.
                    fileListView.showOptionsDialog(true);
                    fileListView.setOptionsEnabled(false);

                    // Reset before each download so a cancel from an earlier one does not stop
                    // this one at once.
                    downloadCancelled = false;
                    new DownloadTask().execute2(webdavListItem.webdavFile);
                }
            }
        }

        // Cancels a running download; writeStream sees the flag after its next read.
        @Override
        public void selectAll() {
            downloadCancelled = true;
        }

        // Treated as a full sign-out back to the login view.
        @Override
        public void refresh() {
            signOut();
        }

        @Override
        public void onRefresh() {
            refreshStorage();
        }
    };

    /**
     * Downloads one WebdavFile to its local mirror path on a background thread and records it for
     * sync. The worker reports through progressHandler with what codes: 0 once the size is known,
     * 1 per chunk, 2 on completion, 3 on cancel and -1 on error.
     */
    private final class DownloadTask extends BackgroundTask2<WebdavFile, Void, Void> {

        /**
         * Stays -1 until getSize is read; progress shows only while it is positive, so a zero size
         * leaves the bar and buttons unchanged.
         */
        private long totalSize = -1;
        private long downloadedBytes;
        private String localPath = null;

        /**
         * Created with the DownloadTask, so it runs on the looper of the thread that calls
         * setCurrent; the worker thread only posts messages here.
         */
        private Handler progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Skips messages when the handling thread has been interrupted.
                if (Thread.currentThread().isInterrupted()) return;
                switch (msg.what) {
                    case 0:
                        // Enables the dialog's buttons once a size is known, then falls into case
                        // 1 to show the first progress value.
                        if (totalSize > 0)
                            fileListView.setOptionsEnabled(true);
                        // falls through to update the progress
                    case 1:
                        if (totalSize > 0) {
                            // Multiplies before dividing in long arithmetic, e.g. 524288 of
                            // 2097152 bytes gives 25.
                            Long progress = (downloadedBytes * 100) / totalSize;
                            fileListView.setOptionsProgress(progress.intValue());
                        }
                        break;
                    case -1:
                        // Resets the flag so the next download is not treated as cancelled.
                        downloadCancelled = false;
                        fileListView.dismissOptionsDialog();
                        Bundle data = msg.getData();
                        String errorMsg = data.getString("error");
                        // An error without text closes the dialog silently.
                        if (errorMsg != null && errorMsg.length() > 0) {
                            Toast.makeText(activityController, errorMsg, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        // Tells the user where the copy was saved, naming SD card or local storage
                        // by whether external storage is mounted, then opens the local file.
                        String name;
                        if (OfficeApp.isExternalStorageMounted())
                            name = activityController.getString(R.string.documentmanager_liveSpace_setupFromSDCard);
                        else
                            name = activityController.getString(R.string.documentmanager_liveSpace_setupFromLocal);
                        String warning = activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage6);
                        Toast.makeText(activityController, String.format(warning, name, PathUtil.getDisplayPath(localPath)), Toast.LENGTH_LONG).show();

                        fileListView.dismissOptionsDialog();
                        OfficeApp.getInstance().trackAppEvent("openfrom_storage");
                        storage.notifyDocumentOpened(localPath, true);
                        break;
                    case 3:
                        // Keeps the flag set after a cancel; setCurrent clears it before the next
                        // download.
                        downloadCancelled = true;
                        fileListView.dismissOptionsDialog();
                        break;
                }
            }
        };

        @Override
        protected Void doInBackground(WebdavFile[] files) {
            WebdavFile file = null;
            try {
                // Only the first argument is downloaded.
                file = files[0];

                localPath = webdavManager.getLocalPath(file);
                // Raised outside the inner try, so this message reaches the user unchanged.
                if (localPath == null) {
                    throw new IOException(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage2));
                }

                InputStream stream = null;

                try {
                    stream = file.getData();
                    totalSize = file.getSize();
                    // Size is stored before message 0 so the handler can decide on enabling
                    // buttons and showing progress.
                    sendProgress(0);
                    if (stream.available() < 0)
                        throw new IOException(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage4));

                    DropboxFiles.prepareFile(localPath);
                    File localFile = new File(localPath);
                    // Only a complete download writes a sync record; a cancel returns false and
                    // leaves the database alone.
                    if (writeStream(localFile, stream)) {
                        if (file != null) {
                            String extra = webdavManager.getLocalPath(file);
                            // Stores the remote last-modified time, which setCurrent compares with
                            // the remote file to decide whether the local copy can be opened
                            // directly. The folder takes an upload as a new file when the remote
                            // file changed or went meanwhile.
                            SyncRecord record = new SyncRecord(extra, file.getPath(), webdavManager.getCurrentDir().getPath(),
                                    0, file.getLastModified().getTime(),

                                    setting.info1, setting.key);
                            // Insert or replace under the MD5 of the local path, the key
                            // setCurrent looks up.
                            if (recordStore.findRecord(Md5Util.md5Hex(extra)) == null)
                                recordStore.insertRecord(record);
                            else
                                recordStore.updateRecordByKey(Md5Util.md5Hex(extra), record);
                        }
                    }
                } catch (IOException e) {
                    // Every IOException from this block, including the size check above, reaches
                    // the user with this single message.
                    throw new IOException(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
                } finally {
                    // Closing runs before the outer catch, and a failure to close also ends up
                    // there.
                    if (stream != null) stream.close();
                }
            } catch (IOException e) {
                // Clears the flag and sends what -1 with the message under the error key for the
                // handler to show.
                downloadCancelled = false;

                Message message = Message.obtain();
                Bundle data = new Bundle();
                data.putString("error", e.getMessage());
                message.setData(data);
                message.what = -1;
                progressHandler.sendMessage(message);
            }
            // The result is unused; every outcome goes through progressHandler.
            return null;
        }

        /**
         * Returns true once the stream ends. It returns false after a cancel, having deleted the
         * partial file. The output is always closed; a failure to close after a full read is
         * reported, other errors from closing are ignored.
         */
        private boolean writeStream(File localPath, InputStream stream) throws IOException {
            DataOutputStream output = new DataOutputStream(new BufferedOutputStream(
                    new FileOutputStream(localPath)));
            byte buffer[] = new byte[64 * 1024];
            int bytesRead;

            try {
                // Each read takes at most 1024 bytes. Cancel is checked after a read, so that
                // chunk is dropped and the partial file deleted.
                while ((bytesRead = stream.read(buffer, 0, 1024)) != -1) {
                    if (downloadCancelled) {
                        sendProgress(3);
                        localPath.delete();
                        return false;
                    }

                    output.write(buffer, 0, bytesRead);
                    // Each written chunk adds to downloadedBytes and sends one progress message.
                    downloadedBytes += bytesRead;
                    sendProgress(1);
                }

                // Closed before message 2 so all buffered bytes are on disk when the handler opens
                // the file.
                output.close();
                sendProgress(2);
                return true;
            } finally {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Sends a message with no data, carrying only the code in what.
         */
        private void sendProgress(int i) {
            Message message = Message.obtain();
            message.what = i;
            progressHandler.sendMessage(message);
        }
    }
}
