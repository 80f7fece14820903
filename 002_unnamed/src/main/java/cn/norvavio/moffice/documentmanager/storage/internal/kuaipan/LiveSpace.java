/*
 * Connects a cloud file tree to the document manager. A login view is shown until the tree reports
 * a session; after that, a file list view is driven by a callback object whose methods navigate
 * folders, open or download files, and queue uploads. Opening a file compares the local copy with
 * its sync record and with the remote hash and version. A stale copy is streamed to its local path
 * by a background task that reports numeric status codes to a handler. On success the task inserts
 * or updates the sync record. The callback, the task and its handler all share one
 * downloadCancelled flag.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.view.LiveSpaceLogin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundTask2;
import unnamed.CloudService2;
import unnamed.ClientConfig;
import unnamed.ClientException;
import unnamed.FileListController;
import unnamed.FileNode;
import unnamed.FileUtil;
import unnamed.HashUtils;
import unnamed.Md5Util;
import unnamed.PathUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadTask;
import unnamed.XLiveApi;

/**
 * 快盘云盘
 */
public class LiveSpace extends CloudStorage {
    /**
     * Used only when set before the login view is first built; loginView is then reused, so
     * setting it later has no effect.
     */
    private LiveSpaceLogin.LoginSuccessCallback loginSuccessCallback;
    /**
     * Built in onLoggedIn and nulled by logout, so each new login builds a fresh list opened at
     * "__KLIVE__".
     */
    private FileListView fileListView;
    public LiveSpaceLogin loginView;
    public XLiveApi client;
    public ClientConfig config; //保存在resouces中的设置信息
    public KuaipanFileTree storageProxy;    //主要文件管理
    /**
     * Holds sync records and upload tasks; records are keyed by the MD5 hex of a local absolute
     * path.
     */
    SyncDatabase fileCache;
    /**
     * Set by selectAll and by handler status 3, read after each chunk in writeStream, and cleared
     * when each download starts and on errors.
     */
    private boolean downloadCancelled = false;
    /**
     * Copied into config.enabled in the constructor; field initializers run first, so the value
     * copied is false.
     */
    public boolean offline = false;
    /**
     * 文件管理回调
     */
    private FileListController fileListCallback = new FileListController() {

        //根据fileItem得到上一层目录的item
        @Override
        public FileItem enterFolder(FileItem fileItem) {
            // Only items from this tree carry a node; any other item returns null.
            KuaipanFileItem fileItem1;
            if (fileItem instanceof KuaipanFileItem) {
                fileItem1 = (KuaipanFileItem) fileItem;
            } else {

                return null;
            }
            //获取父节点
            FileNode parent = storageProxy.getNode(fileItem1.node.parentId);
            // Resolves the node stored under the item's parentId and returns the item navigate
            // builds for it.
            KuaipanFileItem parentItem = storageProxy.navigate(parent);
            return parentItem;
        }

        /**
         * 本地已有最新版本则直接打开，否则根据云文档id下载
         */
        @Override
        public void setCurrent(FileItem fileItem) {
            // Ignores foreign items, a logged-out state and items without a node.
            if (!(fileItem instanceof KuaipanFileItem)) return;
            KuaipanFileItem item = (KuaipanFileItem) fileItem;
            if (!isLoggedIn() || item.node == null) return;
            String path = storageProxy.getPath(item.node);
            File localFile = new File(path);
            boolean isSameFile = false;
            // The local copy is reused only when a record exists for the MD5 of its path, the file
            // is on disk, and the record's netFile equals the node's parentId.
            SyncRecord record = fileCache.findRecord(Md5Util.md5Hex(path));
            if (record != null && localFile.exists() &&
                    record.netFile.equals(item.node.parentId)) {
                String sha1 = HashUtils.fileSha1(path);
                String netSha1 = item.node.sha1;
                // Equal SHA-1 means same content. Otherwise the checksum is parsed as a version:
                // record version 3 with checksum "2" reuses the copy, while checksum "4"
                // downloads. A non-numeric checksum throws NumberFormatException.
                if (sha1.equals(netSha1)) {
                    isSameFile = true;
                } else {
                    int netFileVersion = Integer.parseInt(item.node.checksum);
                    if (record.fileVersion >= netFileVersion) isSameFile = true;
                }
            }
            if (isSameFile) {
                // File is already downloaded
                OfficeApp.getInstance().trackAppEvent("openfrom_storage");
                storage.notifyDocumentOpened(path, true);
            } else {
                // Download file
                fileListView.showOptionsDialog(true);
                // Options stay disabled until status 0 arrives with a positive size.
                fileListView.setOptionsEnabled(false);
                // The task passes this id to getNode, so it must be a key the tree can resolve.
                new DownloadTask().execute2(new String[]{item.node.parentId});
            }
        }

        @Override
        public boolean hasSelection() {
            // At root level this switches to the storage screen and reports true; below root it
            // reports false.
            if (isRootLevel()) {
                showStorage();
                return true;
            }
            return false;
        }

        @Override
        public void refresh() {
            // Refresh is a full logout: the saved session fields are cleared and the login view
            // returns.
            logout();
        }


        //得到根目录云文档
        @Override
        public FileItem getParent() {
            FileNode root = storageProxy.getNode(storageProxy.currentFolder.id);
            FileItem rootItem = storageProxy.navigate(root);
            return rootItem;
        }

        /**
         * 得到主页的item
         */
        @Override
        public FileItem getCurrent() {
            // Unlike getParent, this uses listFolder, the same call openFolder uses to build a
            // listing.
            FileNode home = storageProxy.getNode(storageProxy.getCurrentId());
            KuaipanFileItem homeItem = storageProxy.listFolder(home);
            return homeItem;
        }

        /**
         * 上传本地文件到云空间中
         */
        @Override
        public void clearSelection() {
            // Source is the pending upload path held statically by Storage. The destination is the
            // current folder's local path plus the file name, with a slash ensured: "/x/docs" and
            // "a.doc" give "/x/docs/a.doc".
            final File sourceFile = new File(Storage.getUploadFilePath());
            //获得当前所处目录路径
            String destFolder = storageProxy.getPath(storageProxy.currentFolder);
            if (!destFolder.endsWith("/")) destFolder += "/";
            //获得destFolder和上传文件名的组合路径
            final File destFile = new File(destFolder + PathUtil.getFileName(Storage.getUploadFilePath()));
            // A child with the same name triggers a confirmation first; both branches then run the
            // same remember-choice dialog and steps.
            FileNode node = storageProxy.findChild(sourceFile.getName());
            if (node != null) {
                String sMessage = PathUtil.format(activityController.getString(R.string.documentmanager_fileExist), destFile.getName());
                new CustomDialog(activityController, CustomDialog.IconType.info).setTitleResLeft(R.string.documentmanager_dialog_title)
                        .setMessage2(sMessage).setNegativeButton(activityController.
                        getString(R.string.documentmanager_negativebutton), new DialogInterface.OnClickListener() {
                    // Cancel does nothing beyond closing the dialog.
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setPositiveButton(activityController.getString(R.string.documentmanager_positivebutton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        final RememberAlertDialog dialog1 = new RememberAlertDialog(activityController,
                                activityController.getString(R.string.documentmanager_sendLiveSpaceCaption),
                                activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                        dialog1.setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int id) {
                                // The checkbox state is passed to copyFile as its overwrite flag.
                                boolean overwrite = dialog1.isChecked();
                                StorageUploader.copyFile(sourceFile, destFile, overwrite);
                                FileNode destNode = storageProxy.findChild(destFile.getName());
                                String destMd5 = Md5Util.md5Hex(destFile.getAbsolutePath());
                                destFile.getPath();
                                SyncRecord destRecord;
                                // A new file gets an empty net id, version 0 and time 0. An
                                // existing one takes its parentId, its checksum parsed as an int,
                                // and its modified time.
                                if (destNode == null) {
                                    destRecord = new SyncRecord(destMd5, destFile.getAbsolutePath(), "",
                                            storageProxy.currentFolder.parentId, 0, 0, setting.info1, setting.key);
                                } else {
                                    destRecord = new SyncRecord(destMd5, destFile.getAbsolutePath(), destNode.parentId,
                                            storageProxy.currentFolder.parentId, Integer.parseInt(destNode.checksum),
                                            destNode.modifiedDate.getTime(), setting.info1, setting.key);
                                }
                                // Insert or update by the same key keeps one record per local
                                // path.
                                if (fileCache.findRecord(destMd5) == null) {
                                    fileCache.insertRecord(destRecord);
                                } else {
                                    fileCache.updateRecordByKey(destMd5, destRecord);
                                }
                                // The second argument is 0 for a new remote file and 1 for an
                                // existing one.
                                fileCache.insertTask(new UploadTask(destMd5,
                                        (destNode == null) ? 0 : 1,
                                        5, 0));
                                storage.notifyTabChange();
                                // Clearing the path ends upload mode, which isRootLevel and
                                // initView both check.
                                Storage.setUploadFilePath(null);
                                storage.refreshUploads();
                            }
                        });
                        dialog1.show();
                    }
                }).show();
            } else {
                // The same steps as the confirmed branch, minus the overwrite prompt.
                final RememberAlertDialog dialog1 = new RememberAlertDialog(activityController,
                        activityController.getString(R.string.documentmanager_sendLiveSpaceCaption),
                        activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
                dialog1.setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int id) {
                        boolean overwrite = dialog1.isChecked();
                        StorageUploader.copyFile(sourceFile, destFile, overwrite);
                        FileNode destNode = storageProxy.findChild(destFile.getName());
                        String destMd5 = Md5Util.md5Hex(destFile.getAbsolutePath());
                        destFile.getPath();
                        SyncRecord destRecord;
                        if (destNode == null) {
                            destRecord = new SyncRecord(destMd5, destFile.getAbsolutePath(), "",
                                    storageProxy.currentFolder.parentId, 0, 0, setting.info1, setting.key);
                        } else {
                            destRecord = new SyncRecord(destMd5, destFile.getAbsolutePath(), destNode.parentId,
                                    storageProxy.currentFolder.parentId, Integer.parseInt(destNode.checksum),
                                    destNode.modifiedDate.getTime(), setting.info1, setting.key);
                        }
                        if (fileCache.findRecord(destMd5) == null) {
                            fileCache.insertRecord(destRecord);
                        } else {
                            fileCache.updateRecordByKey(destMd5, destRecord);
                        }
                        fileCache.insertTask(new UploadTask(destMd5,
                                (destNode == null) ? 0 : 1,
                                5, 0));
                        storage.notifyTabChange();
                        Storage.setUploadFilePath(null);
                        storage.refreshUploads();
                    }
                });
                dialog1.show();
            }
        }

        @Override
        public void selectAll() {
            // Only raises the flag; writeStream reacts at its next chunk by deleting the partial
            // file.
            downloadCancelled = true;
        }

        /**
         * 手机本地变化的刷新
         */
        @Override
        public void onRefresh() {

            refreshStorage();
        }
    };

    public LiveSpace(Storage storage, CloudService2 setting) {
        //                 初始化storage,和事务相关信息
        super(storage, setting);
        // Config is loaded from resources first because the client is built from its server
        // address, version and user agent.
        config = new ClientConfig();
        config.loadFromResources(activityController);
        config.enabled = offline;
        client = new XLiveApi(config.serverAddress,     //快盘服务器路径
                config.serviceVersion,
                config.userAgent);
        // The tree shares this config and client.
        storageProxy = new KuaipanFileTree(config, client);
        // The record store comes from storage, so uploads and downloads write to the same
        // database.
        fileCache = storage.getFileManager();
    }


    /**
     * 云文档打开文件夹获取文件列表
     */
    @Override
    public final void openFolder(String id) {
        // Returns quietly when logged out, before the list exists, or for an unknown id.
        if (!storageProxy.isLoggedIn()) return;
        if (fileListView == null) return;
        FileNode folder = storageProxy.getNode(id);
        if (folder == null) return;
        KuaipanFileItem item = storageProxy.listFolder(folder);
        // The listing is fetched for any folder but shown only if it is still the current one.
        if (id.equals(storageProxy.getCurrentId())) {
            fileListView.showFolder(item, false);
        }
    }

    /**
     * 是否登录完成
     */
    @Override
    public final boolean isLoggedIn() {
        return storageProxy.isLoggedIn();
    }

    public void setListModeShow() {
        if (fileListView == null) return;
        // "__KLIVE__" is the top level; both list-mode flags are off there and on elsewhere.
        if ("__KLIVE__".equals(storageProxy.getCurrentId())) {
            fileListView.setListShowMode(false, false);
        } else {
            fileListView.setListShowMode(true, true);
        }
    }

    public void setOnLoginSuccessCallback(LiveSpaceLogin.LoginSuccessCallback callback) {
        loginSuccessCallback = callback;
    }

    /**
     * 进行登录控制
     */
    @Override
    public final void onLoginRequired() {
        // Resizes the window for the soft keyboard while the login form is shown.
        activityController.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Created once; without an external callback, success simply calls onLoggedIn.
        if (loginView == null) {
            loginView = new LiveSpaceLogin(this, true);
            if (loginSuccessCallback != null) {
                loginView.setOnLoginSuccessCallback(loginSuccessCallback);
            } else {
                //设置登录成功后的回调
                loginView.setOnLoginSuccessCallback(new LiveSpaceLogin.LoginSuccessCallback() {
                    @Override
                    public void onLoginSuccess() {
                        onLoggedIn();
                    }
                });
            }
        }
        // Replaces whatever view was attached, such as the file list.
        removeAllViews();
        addView(loginView);
        loginView.initLoginState();
    }

    //开始运行
    @Override
    public final void onLoggedIn() {
        // Does nothing until the tree reports a session.
        if (!storageProxy.isLoggedIn())
            return;

        // The first call after construction or logout builds the list and opens "__KLIVE__".
        if (fileListView == null) {
            fileListView = new FileListView(this.activityController, fileListCallback);
            fileListView.setListShowModeCallback(new FileListView.LoadFinishCallback() {
                /**
                 * 加载完之后再进行
                 */
                @Override
                public void onLoadFinished() {
                    setListModeShow();
                }
            });

            //云空间命名
            fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {

                @Override
                public String getParentFolderName() {
                    // Null at root level; otherwise the current folder's name.
                    return isRootLevel() ? null :
                            storageProxy.getNode(storageProxy.currentFolder.id).name;
                }
            });
            FileNode folder = storageProxy.getNode("__KLIVE__");
            fileListView.showFolder(storageProxy.navigate(folder), false);
        }
        // In upload mode the top level is skipped for "__HOME__", which isRootLevel also treats as
        // root then.
        if (Storage.hasUploadFilePath() &&
                storageProxy.getCurrentId().equals("__KLIVE__")) {
            FileNode folder = storageProxy.getNode("__HOME__");
            fileListView.showFolder(storageProxy.navigate(folder), false);
        }
        setListModeShow();
        // initView runs while fileListView is set, so its list is refreshed before being attached.
        initView();
        removeAllViews();
        addView(fileListView);
    }

    public final void logout() {
        // Order matters: the session ends, the list is dropped, info2 and extra are blanked and
        // saved, and only then is the login view shown.
        storageProxy.logout();
        fileListView = null;
        setting.info2 = "";
        setting.extra = "";
        saveSetting();
        if (loginView != null) loginView.showLogin();
        onLoginRequired();
    }

    @Override
    public final void initView() {
        // The upload control is visible only while an upload path is pending.
        if (fileListView != null) {
            fileListView.setUploadVisible(Storage.hasUploadFilePath());
        }
        fileListView.refreshList();
    }

    public final boolean isRootLevel() {
        // Root level means logged out, at "__KLIVE__", or at "__HOME__" while an upload is
        // pending.
        return !storageProxy.isLoggedIn() ||
                "__KLIVE__".equals(storageProxy.getCurrentId()) ||
                (Storage.hasUploadFilePath() &&
                        "__HOME__".equals(storageProxy.getCurrentId()));
    }

    @Override
    public final void release() {
        // Mirrors hasSelection: at root it returns to the storage view, elsewhere it moves to the
        // parent folder.
        if (isRootLevel()) {
            // At root the storage screen is shown; elsewhere the list moves to the parent folder.
            storage.show();
        } else
            fileListView.goToParentFolder();
    }

    /**
     * Downloads one node. totalBytes stays -1 until the size is known, and the handler reads the
     * byte counters to draw progress.
     */
    private final class DownloadTask extends BackgroundTask2 {
        private int totalBytes = -1;
        private int downloadedBytes;
        private String localPath = null;

        private boolean writeStream(File dest, InputStream lnStream) throws IOException {
            DataOutputStream fsStream = new DataOutputStream(
                    new BufferedOutputStream(new FileOutputStream(dest)));
            try {
                int lnRead;
                byte[] buf = new byte[65536];
                // Each read asks for at most 1024 bytes, so progress is posted roughly every
                // kilobyte.
                while ((lnRead = lnStream.read(buf, 0, 1024)) != -1) {
                    // On cancel it posts 3, deletes the partial file and returns false, so
                    // downloadFile returns null and no record is written.
                    if (downloadCancelled) {
                        postStatus(3);
                        dest.delete();
                        return false;
                    }
                    fsStream.write(buf, 0, lnRead);
                    downloadedBytes += lnRead;
                    postStatus(1);
                }
                // The explicit close flushes the buffer before status 2 lets the handler open the
                // file; the close in finally ignores errors.
                fsStream.close();
                postStatus(2);
                return true;
            } finally {
                try {
                    fsStream.close();
                } catch (IOException e) {
                }
            }
        }

        private void postStatus(final int status) {
            // Message.obtain takes a pooled message instead of allocating one per chunk.
            Message msg = Message.obtain();
            msg.what = status;
            messageHandler.sendMessage(msg);
        }

        //云盘下载时的更新进度显示
        private Handler messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Skips updates if the handling thread has been interrupted.
                if (Thread.currentThread().isInterrupted()) return;
                switch (msg.what) {
                    case 2:
                        // Status 2 shows a toast with the display path, closes the dialog and
                        // opens the downloaded file.
                        String sPathTips = PathUtil.getDisplayPath(localPath);
                        sPathTips = String.format(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage6), OfficeApp.isExternalStorageMounted() ? activityController.getString(R.string.documentmanager_liveSpace_setupFromSDCard) : activityController.getString(R.string.documentmanager_liveSpace_setupFromLocal), sPathTips);
                        Toast.makeText(activityController, sPathTips, Toast.LENGTH_LONG).show();
                        fileListView.dismissOptionsDialog();
                        OfficeApp.getInstance().trackAppEvent("openfrom_storage");
                        storage.notifyDocumentOpened(localPath, true);
                        break;
                    case 3:
                        downloadCancelled = true;
                        fileListView.dismissOptionsDialog();
                        break;
                    // Status 0 falls through to 1, so the first message both enables the options
                    // and draws progress.
                    case 0:
                        if (totalBytes > 0) {
                            fileListView.setOptionsEnabled(true);
                        }
                        // 继续更新进度
                    case 1:
                        if (totalBytes > 0) {
                            // Computed in float: 256 of 1024 bytes gives 25; nothing is drawn when
                            // the size is 0 or unknown.
                            fileListView.setOptionsProgress((int) (downloadedBytes * 1f / totalBytes * 100f));
                        }
                        break;
                    case -1:
                        // Errors clear the cancel flag and show the bundled message only if it is
                        // non-empty.
                        downloadCancelled = false;
                        fileListView.dismissOptionsDialog();
                        final String reason = msg.getData().getString("error");
                        if (reason != null && reason.length() > 0) {
                            Toast.makeText(activityController, reason, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        };

        //进行下载文件
        public FileNode downloadFile(String nodeId) throws IOException {
            InputStream lnStream = null;
            // Clears any cancel left from an earlier download, since the flag is shared with
            // selectAll and the handler.
            downloadCancelled = false;
            FileNode fileNode = storageProxy.getNode(nodeId);
            if (fileNode == null) {
                throw new IOException(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage1));
            }
            // A null root path means there is nowhere to store the file.
            if (storageProxy.getRootPath() == null) {
                throw new IOException(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage2));
            }
            // Set before streaming, because the handler and onPostExecute both read it.
            localPath = storageProxy.getPath(fileNode);
            boolean bRet = false;
            try {
                lnStream = storageProxy.api.openFileStream(fileNode.parentId, storageProxy.getUserId());
                // The size comes from the node, not the stream, so progress relies on the tree's
                // metadata.
                totalBytes = fileNode.size;
                postStatus(0);
                FileUtil.createFile(localPath);
                bRet = writeStream(new File(localPath), lnStream);
                if (bRet) {
                    return fileNode;
                }
                return null;
            } catch (ClientException ce) {
                throw new IOException(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
            } catch (IOException ioe) {
                throw new IOException(activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
            } finally {
                // Closed in finally; an IOException from close still reaches the caller.
                if (lnStream != null) {
                    lnStream.close();
                }
            }
        }

        @Override
        protected Object doInBackground(final Object[] params) {
            FileNode fileNode = null;
            try {
                fileNode = downloadFile((String) params[0]);
            } catch (IOException e) {
                downloadCancelled = false;
                Message errorMessage = Message.obtain();
                Bundle errorData = new Bundle();
                errorData.putString("error", e.getMessage());
                errorMessage.setData(errorData);
                errorMessage.what = -1;
                messageHandler.sendMessage(errorMessage);
            }
            return fileNode;
        }

        @Override
        protected void onPostExecute(final Object result) {
            super.onPostExecute(result);
            // A record is written only for a completed download, inserted or updated under the MD5
            // of localPath.
            if (result != null) {
                if (fileCache.findRecord(Md5Util.md5Hex(localPath)) == null) {
                    fileCache.insertRecord(new SyncRecord(localPath, (FileNode) result,
                            setting));
                } else {
                    fileCache.updateRecordByKey(Md5Util.md5Hex(localPath),
                            new SyncRecord(localPath, (FileNode) result, setting));
                }
            }
        }
    }
}
