/*
 * Provides a cloud storage backend that shows either a login page or a browsable file list,
 * choosing by whether the navigator holds an auth key. Folder navigation and downloads go through
 * FileNavigator2 and CloudSyncClient. Local copies are tracked in a SyncDatabase whose records and
 * upload tasks are keyed by the MD5 hex of the local path. Opening a file compares the stored
 * record's modify time with the remote one and either opens the local copy or downloads it;
 * download callbacks post messages to a per-download handler that updates progress, stores the
 * final modify time, or drops the record. Uploads copy the pending file into the current folder's
 * local path, queue a record and a task, and delete the local copy once the upload succeeds.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.smartbiz;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.view.SmartBizLogin;

import java.io.File;

import unnamed.CloudCommand;
import unnamed.CloudService2;
import unnamed.CloudSyncClient;
import unnamed.FileEntry;
import unnamed.FileEntryView;
import unnamed.FileListController;
import unnamed.FileNavigator2;
import unnamed.Md5Util;
import unnamed.PathUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadTask;

public class SmartBiz extends CloudStorage {
    static final String TAG;
    /**
     * Created on the first onLoggedIn. getParent and enterFolder post to it, so navigation follows
     * login.
     */
    private RefreshHandler refreshHandler;
    /**
     * Replaced on every download. downloadListener sends to whichever handler is current, so only
     * the most recent download's path and modify time are used.
     */
    private Handler downloadHandler;

    private SmartBizLogin smartBizLogin;
    public ActivityController activityController;
    public CloudSyncClient downloader;

    private FileListView fileListView;

    /**
     * listEntry runs whenever the user is logged in and the views exist. The list is redrawn only
     * if the navigator's current folder guid equals the MD5 hex of fullPath, so a refresh for
     * another folder leaves the screen unchanged.
     */
    @Override
    public final void openFolder(String fullPath) {
        if( this.isLoggedIn() && this.fileListView != null && this.fileManager != null && fullPath != null )
        {
            FileEntry entry = new FileEntry();
            String guid = Md5Util.md5Hex(fullPath);
            entry.setGuid(guid);
            entry.setFullPath(fullPath);

            CustomFileListView.FileItem item = fileManager.listEntry(entry);
            if( this.fileManager.getCurrentEntry().getGuid().equals(guid)) {
                this.fileListView.showFolder(item, false);
            }
        }
    }
 
    public FileNavigator2 fileManager;
    /**
     * Comes from the shared Storage, so records written here are visible to the storage's upload
     * handling as well.
     */
    SyncDatabase fileCache;

    /**
     * Bound to one download's local path and remote modify time. Message what codes are -1 for
     * failure, 1 for progress and 2 for completion.
     */
    private class DownloadHandler extends Handler {
        private String localPath;
        private long modifyTime;

        public DownloadHandler(String lp, long modifyTime) {
            this.localPath = lp;
            this.modifyTime = modifyTime;
        }

        public void handleMessage(Message msg) {
            String whatText = "" + msg.what;
            // If the thread handling the message has been interrupted, the message is ignored.
            if(!Thread.currentThread().isInterrupted()) {
                switch(msg.what) {
                    // Removing the record ensures that the next open of this file downloads it
                    // again instead of trusting a partial copy.
                    case -1: {
                        SmartBiz.this.fileListView.dismissOptionsDialog();
                        SmartBiz.this.fileCache.deleteRecord(Md5Util.md5Hex(this.localPath));
                        String error = msg.getData().getString("error");
                        if(error != null && error.length() > 0) {
                            Toast.makeText(SmartBiz.this.activityController, error, Toast.LENGTH_LONG).show();
                            return;
                        }
                        break;
                    }
                    // The progress value arrives already scaled to 0–99 by onProgress.
                    case 1: {
                        int progress = msg.getData().getInt("progress");
                        if(SmartBiz.this.fileListView != null) {
                            SmartBiz.this.fileListView.setOptionsProgress(progress);
                        }
                        break;
                    }
                    case 2: {
                        SmartBiz.this.fileListView.dismissOptionsDialog();
                        // The file is complete, so its record now takes the remote modify time.
                        String recordKey = Md5Util.md5Hex(this.localPath);
                        SyncRecord record = SmartBiz.this.fileCache.findRecord(recordKey);
                        if(record != null) {
                            record.lastModifyTime = this.modifyTime;
                            SmartBiz.this.fileCache.updateRecordByKey(recordKey, record);
                        }
                        // The same open path as a valid cached copy in setCurrent, after the
                        // record is updated.
                        OfficeApp.getInstance().trackAppEvent("openfrom_storage");
                        SmartBiz.this.storage.notifyDocumentOpened(this.localPath, false);
                    }
                }

                return;
            }
        }
    }

    /**
     * On what 1 it refreshes the upload button for the folder now shown. When the sender runs on
     * this handler's thread, the message is handled after the navigation call returns, so it sees
     * the new folder.
     */
    private class RefreshHandler extends Handler {
        RefreshHandler() {
            super();
        }

        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1: {
                    SmartBiz.this.updateLoadingState();
                    break;
                }
            }

        }
    }



    // 下载处理
    private CloudSyncClient.TransferCallbackAdapter downloadListener = new CloudSyncClient.TransferCallbackAdapter() {
        // Fractions below 0.01 are ignored. The rest are scaled by 99 and truncated: 0.5 gives 49
        // and 1.0 gives 99. The cap of 100 is reached only for fractions above about 1.0101.
        @Override
        public void onProgress(float f) {
            if(!(f < 0.01F)) {
                Message mess = Message.obtain();
                Bundle b = new Bundle();
                int curl = (int)(99f * f);
                if( curl > 100 ){
                    curl = 100;
                }
                b.putInt("progress",  curl);
                mess.setData(b);
                mess.what = 1;
                SmartBiz.this.downloadHandler.sendMessage(mess);
            }
        }

        @Override
        public void onComplete(CloudCommand command) {
            Message mess = Message.obtain();
            int erroCode = command.getResultCode();
            String infoStr = erroCode + " " + command.getMessage();
            if( erroCode == 1 ) {
                mess.what = 2;
            }else{
                Bundle b = new Bundle();
                b.putString("error",
                        SmartBiz.this.activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
                mess.setData(b);
                mess.what = -1;
            }

            SmartBiz.this.downloadHandler.sendMessage(mess);
        }
    };

    // 文件列表事件处理
    private FileListController fileListListener = new FileListController() {

        // The list's refresh action logs the user out and returns to the login page.
        @Override
        public void refresh() {
            SmartBiz.this.logout();
        }

        // Uploads the file named by the Storage upload path into the current remote folder. If a
        // remote child with the same name exists, the user first confirms overwriting and then
        // sees the same remember dialog as the plain case.
        @Override
        public void clearSelection() {
            boolean uploading = false;
            if(!uploading) {
                final File uploadF = new File(Storage.getUploadFilePath());
                // The target is the local mirror path of the current folder with the source file's
                // name; the record key derives from this path.
                final File nf = new File(SmartBiz.this.fileManager.buildLocalPath(uploadF.getName()));
                FileEntry entry = SmartBiz.this.fileManager.findChildByName(uploadF.getName());
                if(entry != null) {
                    String title = SmartBiz.this.activityController.getString(R.string.documentmanager_fileExist);
                    title = PathUtil.format(title, nf.getName());
                    new CustomDialog(SmartBiz.this.activityController, CustomDialog.IconType.info).setTitleResLeft(R.string.documentmanager_dialog_title).setMessage2(title)
                            .setNegativeButton(SmartBiz.this.activityController.getString(R.string.documentmanager_negativebutton),
                                    new DialogInterface.OnClickListener() {
                                        // Declining the overwrite only closes the dialog; nothing
                                        // is copied or queued.
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).setPositiveButton(SmartBiz.this.activityController.getString(R.string.documentmanager_positivebutton),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    final RememberAlertDialog alertDialog = new RememberAlertDialog(SmartBiz.this.activityController,
                                            String.format(SmartBiz.this.activityController.getString(R.string.documentmanager_sendWebdavCaption), SmartBiz.this.setting.name),
                                            SmartBiz.this.activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                                    alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface innerDialog, int innerWhich) {
                                            // The dialog's checkbox state is passed to copyFile as
                                            // its third argument.
                                            boolean checked = alertDialog.isChecked();
                                            StorageUploader.copyFile(uploadF, nf, checked);
                                            FileEntry remoteEntry = SmartBiz.this.fileManager.findChildByName(nf.getName());
                                            String key = Md5Util.md5Hex(nf.getAbsolutePath());
                                            String localPath = nf.getAbsolutePath();
                                            String remotePath;
                                            if(remoteEntry == null) {
                                                remotePath = "";
                                            } else {
                                                remotePath = remoteEntry.getFullPath();
                                            }

                                            String folderPath = SmartBiz.this.fileManager.getCurrentEntry().getFullPath();
                                            SyncRecord record;
                                            if(remoteEntry == null) {
                                                // A file new to the remote folder gets a modify time
                                                // of 0; an existing one takes the remote entry's
                                                // time.
                                                record = new SyncRecord(key, localPath, remotePath, folderPath, 0, 0L, SmartBiz.this.setting.info1, SmartBiz.this.setting.key);
                                            } else {
                                                record = new SyncRecord(key, localPath, remotePath, folderPath, 0, remoteEntry.getModifyTime().getTime(), SmartBiz.this.setting.info1, SmartBiz.this.setting.key);
                                            }

                                            // Inserting or updating by key keeps a single record
                                            // for each local path.
                                            if(SmartBiz.this.fileCache.findRecord(key) == null) {
                                                SmartBiz.this.fileCache.insertRecord(record);
                                            } else {
                                                SmartBiz.this.fileCache.updateRecordByKey(key, record);
                                            }

                                            // The second argument is 0 when no remote file with
                                            // that name exists and 1 when one does.
                                            UploadTask task = new UploadTask(key, remoteEntry == null ? 0 : 1, 5, 0);
                                            SmartBiz.this.fileCache.insertTask(task);
                                            SmartBiz.this.storage.notifyTabChange();
                                            // After this, the pending upload path refers to the
                                            // mirror copy rather than the original source.
                                            Storage.setUploadFilePath(nf.getAbsolutePath());
                                            SmartBiz.this.storage.setUploadSuccessInterface(new StorageUploader.UploadSuccessListener() {
                                                public void onUploadSuccess(String path) {
                                                    String pathKey = Md5Util.md5Hex(path);
                                                    int retries;

                                                    // Retry deleting the uploaded local copy, waiting a second between attempts.
                                                    for(retries = 5; !(new File(path)).delete() && retries > 0; retries--) {
                                                        SystemClock.sleep(1000L);
                                                    }

                                                    // Removes the record and task under the same MD5
                                                    // key, drops the recent-file entry, refreshes
                                                    // history and asks widgets to reload.
                                                    if(retries > 0) {
                                                        SmartBiz.this.fileCache.deleteRecord(pathKey);
                                                        SmartBiz.this.fileCache.deleteTask(pathKey);
                                                        OfficeApp.getInstance().removeRecentFile(path, true);
                                                        ((DocumentManager)SmartBiz.this.storage.activity).getHistoryFiles().refreshAll();
                                                        OfficeApp.getInstance().sendBroadcastAction("ACTION_APP_WIDGET_RELOAD");
                                                    }

                                                }
                                            });
                                            SmartBiz.this.storage.refreshUploads();
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }).show();
                } else {
                    // Same copy, record, task and cleanup flow as the overwrite branch, reached
                    // when no remote child shares the name, so no confirmation is asked.
                    final RememberAlertDialog alertDialog = new RememberAlertDialog(SmartBiz.this.activityController,
                            String.format(SmartBiz.this.activityController.getString(R.string.documentmanager_sendWebdavCaption), SmartBiz.this.setting.name),
                            SmartBiz.this.activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                    alertDialog.setPositiveListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            boolean checked = alertDialog.isChecked();
                            StorageUploader.copyFile(uploadF, nf, checked);
                            FileEntry remoteEntry = SmartBiz.this.fileManager.findChildByName(nf.getName());
                            String key = Md5Util.md5Hex(nf.getAbsolutePath());
                            String localPath = nf.getAbsolutePath();
                            String remotePath;
                            if(remoteEntry == null) {
                                remotePath = "";
                            } else {
                                remotePath = remoteEntry.getFullPath();
                            }

                            String folderPath = SmartBiz.this.fileManager.getCurrentEntry().getFullPath();
                            SyncRecord record;
                            if(remoteEntry == null) {
                                record = new SyncRecord(key, localPath, remotePath, folderPath, 0, 0L, SmartBiz.this.setting.info1, SmartBiz.this.setting.key);
                            } else {
                                record = new SyncRecord(key, localPath, remotePath, folderPath, 0, remoteEntry.getModifyTime().getTime(), SmartBiz.this.setting.info1, SmartBiz.this.setting.key);
                            }

                            if(SmartBiz.this.fileCache.findRecord(key) == null) {
                                SmartBiz.this.fileCache.insertRecord(record);
                            } else {
                                SmartBiz.this.fileCache.updateRecordByKey(key, record);
                            }

                            // Always 0 in practice here unless the name appeared on the remote
                            // side after the check above.
                            UploadTask task = new UploadTask(key, remoteEntry == null ? 0 : 1, 5, 0);
                            SmartBiz.this.fileCache.insertTask(task);
                            SmartBiz.this.storage.notifyTabChange();
                            Storage.setUploadFilePath(nf.getAbsolutePath());
                            SmartBiz.this.storage.setUploadSuccessInterface(new StorageUploader.UploadSuccessListener() {
                                public void onUploadSuccess(String path) {
                                    String pathKey = Md5Util.md5Hex(path);
                                    int retries;

                                    // Retry deleting the uploaded local copy, waiting a second between attempts.
                                    for(retries = 5; !(new File(path)).delete() && retries > 0; retries--) {
                                        SystemClock.sleep(1000L);
                                    }

                                    if(retries > 0) {
                                        SmartBiz.this.fileCache.deleteRecord(pathKey);
                                        SmartBiz.this.fileCache.deleteTask(pathKey);
                                        OfficeApp.getInstance().removeRecentFile(path, true);
                                        ((DocumentManager)SmartBiz.this.storage.activity).getHistoryFiles().refreshAll();
                                        OfficeApp.getInstance().sendBroadcastAction("ACTION_APP_WIDGET_RELOAD");
                                    }

                                }
                            });
                            SmartBiz.this.storage.refreshUploads();
                        }
                    });
                    alertDialog.show();
                }
            }
        }

        @Override
        public void onRefresh() {
            // Reloads the storage view without logging out, unlike refresh.
            SmartBiz.this.refreshStorage();
        }

        @Override
        public void selectAll() {
        }

        // Opens a remote file, either from the local copy or after downloading it. Items that are
        // not FileEntryView, or a logged-out state, are ignored.
        @Override
        public void setCurrent(FileItem fileItem) {
            if( fileItem instanceof FileEntryView ) {
                final FileEntryView entryView = (FileEntryView)fileItem;
                if( SmartBiz.this.isLoggedIn() && entryView.getEntry() != null ) {
                    String localP = SmartBiz.this.fileManager.buildLocalPath(entryView.getEntry().getName());
                    File f = new File(localP) ;
                    String key = Md5Util.md5Hex(localP);
                    SyncRecord record = SmartBiz.this.fileCache.findRecord(key);
                    // The local copy is reused only if a record exists, the file is on disk and
                    // the record's time is not older than the remote one. For example, record 1000
                    // and remote 1000 opens locally, while a provisional record of 0 and remote
                    // 1000 downloads again.
                    if( record != null && f.exists() && record.lastModifyTime >= entryView.getEntry().getModifyTime().getTime()) {
                        OfficeApp.getInstance().trackAppEvent("openfrom_storage");
                        SmartBiz.this.storage.notifyDocumentOpened(localP, false);
                    } else {
                        // The options dialog shows download progress and is disabled until the
                        // handler dismisses it.
                        SmartBiz.this.fileListView.showOptionsDialog(true);
                        SmartBiz.this.fileListView.setOptionsEnabled(false);
                        String downloadPath = SmartBiz.this.fileManager.buildLocalPath(entryView.getEntry().getName());
                        // The handler is installed before the download starts so that the first
                        // progress message has a target.
                        SmartBiz.this.downloadHandler = new DownloadHandler(downloadPath, entryView.getEntry().getModifyTime().getTime());
                        SmartBiz.this.fileManager.downloadFile(entryView.getEntry().getFullPath(), downloadPath,  downloadListener);
                        FileEntry entry = entryView.getEntry();
                        SyncRecord newRecord;
                        if(entry != null) {
                            // Written before the download finishes with modify time 0, so a file
                            // that is not complete is downloaded again on the next open. The
                            // finish handler stores the remote modify time, so the next open of an
                            // unchanged file takes the cached path above; the failure handler
                            // removes the record.
                            newRecord = new SyncRecord(downloadPath, entry.getFullPath(), entry.getPath(), 0, 0L, SmartBiz.this.setting.info1, SmartBiz.this.setting.key);
                            String recordKey = Md5Util.md5Hex(downloadPath);
                            if(SmartBiz.this.fileCache.findRecord(recordKey) == null) {
                                SmartBiz.this.fileCache.insertRecord(newRecord);
                            } else {
                                SmartBiz.this.fileCache.updateRecordByKey(recordKey, newRecord);
                            }
                        }
                    }
                }
            }
        }

        // Back at the top level leaves this storage for the storage list and reports the event
        // handled; deeper folders return false.
        @Override
        public boolean hasSelection() {
            boolean handled = false;
            if(SmartBiz.this.isRootView()) {
                SmartBiz.this.showStorage();
                handled = true;
            }

            return handled;
        }

        // Posts the upload-button refresh, then steps the navigator back and returns the parent's
        // listing.
        @Override
        public FileItem getParent() {
            Message mess = Message.obtain();
            mess.what = 1;
            SmartBiz.this.refreshHandler.sendMessage(mess);
            return SmartBiz.this.fileManager.goBack();
        }

        @Override
        public FileItem getCurrent() {
            return SmartBiz.this.fileManager.listEntry(SmartBiz.this.fileManager.getCurrentEntry());
        }

        // Returns null for items that are not FileEntryView; openEntry failures propagate to the
        // caller.
        @Override
        public FileItem enterFolder(FileItem fileItem) throws Exception {
            FileItem result = null;
            if(fileItem instanceof FileEntryView) {
                FileEntryView fileEntryView = (FileEntryView)fileItem;
                Message mess = Message.obtain();
                mess.what = 1;
                SmartBiz.this.refreshHandler.sendMessage(mess);
                result = SmartBiz.this.fileManager.openEntry(fileEntryView.getEntry());
            }
            return result;
        }
    };

    /**
     * One CloudSyncClient is shared by downloads here and by the navigator.
     */
    public SmartBiz(Storage storage, CloudService2 service) {
        super(storage, service);
        activityController = storage.activity;
        downloader = new CloudSyncClient(storage.activity);
        this.fileManager = new FileNavigator2( this.downloader, service );
        this.fileCache = storage.getFileManager();
    }

    /**
     * The top level and nested folders get opposite list modes; nothing happens before the list
     * view exists.
     */
    private void setListModeShow() {
        if(this.fileListView != null) {
            if(this.fileManager.isAtTopLevel()) {
                this.fileListView.setListShowMode(false, false);
            } else {
                this.fileListView.setListShowMode(true, true);
            }
        }

    }

    /**
     * One login view is reused across logins, and it refills the saved account each time it is
     * shown.
     */
    private void showLoginPage() {
        // The login form stays visible above the keyboard.
        this.activityController.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(this.smartBizLogin == null) {
            this.smartBizLogin = new SmartBizLogin(this, true);
        }

        this.removeAllViews();
        this.addView(this.smartBizLogin);
        this.smartBizLogin.fillSavedAccount();
    }

    @Override
    public final boolean isLoggedIn() {
        // Depends only on the navigator's auth key, not on which view is shown.
        return FileNavigator2.hasAuthKey();
    }

    @Override
    public final void onLoginRequired() {
        // The page is shown first so the view exists before a possible automatic login starts.
        this.showLoginPage();
        if(this.smartBizLogin.canAutoLogin()) {
            this.smartBizLogin.startLogin();
        }

    }

    /**
     * The list view and its callbacks are built only once, on the first login or the first after
     * logout. Each call reopens the root folder and swaps the list in for the login page.
     */
    @Override
    public final void onLoggedIn() {
        if(this.isLoggedIn()) {
            if(this.fileListView == null) {
                this.fileListView = new FileListView(this.activityController, this.fileListListener);
                this.fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {
                    public String getParentFolderName() {
                        // At the top level no parent name is shown.
                        return !SmartBiz.this.isRootView() ? SmartBiz.this.fileManager.peekHistory().getName() : null;
                    }
                });
                this.fileListView.setListShowModeCallback(new FileListView.LoadFinishCallback() {
                    public void onLoadFinished() {
                        SmartBiz.this.setListModeShow();
                    }
                });
            }

            if(this.refreshHandler == null) {
                this.refreshHandler = new RefreshHandler();
            }

            FileEntry rootEntry = FileNavigator2.getRootEntry();
            // Placeholder root shown if opening the root fails below.
            FileItem rootItem = new FileEntryView(null, rootEntry );

            try {
                rootEntry = FileNavigator2.getRootEntry();
                rootItem = this.fileManager.openEntry(rootEntry);
            } catch (Exception e) {
                // On a failed open the error view is shown, and the placeholder root is still
                // passed to showFolder.
                this.fileListView.showNetError();
            }

            this.fileListView.showFolder(rootItem, true);
            this.setListModeShow();
            this.initView();
            this.removeAllViews();
            this.addView(this.fileListView);
        }

    }

    /**
     * Clears extra, info2 and info3 but keeps info1, then persists. Dropping fileListView makes
     * the next onLoggedIn build a fresh list.
     */
    public final void logout() {
        this.fileManager.logout();
        this.fileListView = null;
        this.setting.extra = "";
        this.setting.info2 = "";
        this.setting.info3 = "";
        this.saveSetting();
        this.showLoginPage();
        if(this.smartBizLogin != null) {
            this.smartBizLogin.clearFields();
        }

    }

    @Override
    public final void initView() {
        // Does nothing before the list view exists.
        if(this.fileListView != null) {
            this.updateLoadingState();
            this.fileListView.refreshList();
        }

    }

    public final boolean isRootView() {
        // Counts a logged-out state as the root, so release and hasSelection fall back to the
        // storage list.
        return !this.isLoggedIn() || this.fileManager.isAtTopLevel();
    }

    @Override
    public final void release() {
        // Acts as the back action: from the root it returns to the storage list, otherwise it
        // moves one folder up.
        if(this.isRootView()) {
            this.storage.show();
        } else {
            this.fileListView.goToParentFolder();
        }

    }

    /**
     * The upload button appears only outside the SmartBiz root and share root, and only while an
     * upload path is pending. fileListView must already exist.
     */
    public final void updateLoadingState() {
        if(!this.fileManager.isAtSmartBizRoot() && !this.fileManager.isAtShareRoot()) {
            this.fileListView.setUploadVisible(Storage.hasUploadFilePath());
        } else {
            this.fileListView.setUploadVisible(false);
        }

    }

    static {
        TAG = SmartBiz.class.getName();
    }

}
