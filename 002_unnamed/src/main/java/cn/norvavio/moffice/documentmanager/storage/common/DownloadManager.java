/*
 * Keeps local copies of cloud-synced documents current by comparing each stored sync record with
 * the remote file and downloading newer versions. startUpdateCheck runs an UpdateCheckTask that
 * loops without end over recent and history paths. startDownload runs the same check on the
 * caller's thread for one path that is already flagged. The two share synchronized path sets
 * (checking, needUpdate, downloading, cancelled) and per-path callbacks. Each check marks its path
 * at the start, and onCheckFinished clears the marks at the end. A DownloadListener is told about
 * every local file that is replaced or deleted.
 */
package cn.norvavio.moffice.documentmanager.storage.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.DocumentItem;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BackgroundTask2;
import unnamed.CloudService2;
import unnamed.CloudServiceDatabase;
import unnamed.ClientException;
import unnamed.ErrorCode;
import unnamed.FileCallback;
import unnamed.FileSource;
import unnamed.FileUtil;
import unnamed.Md5Util;
import unnamed.NetworkUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadResult;

public final class DownloadManager {
    private static final String TAG = null;
    private static DownloadManager instance = null;
    /**
     * Paths whose download was cancelled; downloadFile tests this set during and after the
     * transfer, and onCheckFinished removes the mark.
     */
    private Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());
    /**
     * One callback per path, notified at most once: failed() from onDownloadFailed or onSuccess
     * from onCheckFinished, and removed in both cases.
     */
    private Map<String, FileCallback> callbacks = Collections.synchronizedMap(new HashMap<String, FileCallback>());
    /**
     * Paths whose remote copy is newer than the local sync record; startDownload and
     * cancelDownload act only on paths in this set.
     */
    private Set<String> needUpdate = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Paths with a download in progress, so a second download of the same path is not started
     * while one is running.
     */
    private Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Paths being checked; checkFile skips a path already in this set, so the loop never checks
     * the same path twice at once.
     */
    private Set<String> checking = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Path set through setCurrentPath; the background check skips it, so the loop never replaces
     * that file.
     */
    private String currentPath = null;
    /**
     * Background task started by startUpdateCheck; its body never returns normally because
     * updateLoop has no exit.
     */
    final class UpdateCheckTask extends BackgroundTask2 {
        /**
         * Bound to the main looper; the loop posts an UploadResult carrying a network error here
         * each time no network is available.
         */
        public final Handler handler = new Handler(DownloadManager.this.context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
            }
        };

        @Override
        protected final Object doInBackground(Object[] params) {
            return updateLoop();
        }

        /** Checks the recent and history files for cloud updates every two minutes. */
        private Integer updateLoop() {
            while (true) {
                // With no network, the loop reports the error and waits the full interval before
                // it tries again.
                if (!NetworkUtil.isNetworkAvailable(DownloadManager.this.context)) {
                    UploadResult uploadResult = new UploadResult(UploadResult.UploadStatus.error, 0, new ClientException(ErrorCode.FSE_NETWORK_ERROR));
                    Message msg = Message.obtain();
                    msg.obj = uploadResult;
                    this.handler.sendMessage(msg);
                    SystemClock.sleep(120000L);
                } else {
                    // Recent paths are checked with isRecentFile true, and that is the only case
                    // in which the loop downloads on its own.
                    HistoryFiles.HistoryStore.init();
                    String[] paths = HistoryFiles.HistoryStore.getRecentPaths();
                    if (paths != null && paths.length > 0) {
                        for (String path : paths) {
                            checkFile(path, true);
                        }
                    }
                    // Up to 100 history items are checked as well, but only to set or clear the
                    // update flag; paths already flagged and items with an empty path are skipped.
                    List<DocumentItem> historyFiles = new ArrayList();
                    historyFiles.clear();
                    OfficeApp.getInstance().addHistoryItems(historyFiles, 100);
                    if (historyFiles.size() > 0) {
                        for (DocumentItem file : historyFiles) {
                            if (file != null && !"".equals(file.filePath) && !DownloadManager.this.needUpdate.contains(file.filePath)) {
                                checkFile(file.filePath, false);
                            }
                        }
                    }
                    SystemClock.sleep(120000L);
                }
            }
        }

        /**
         * Compares one path's local sync record with the remote file. A path that is already being
         * checked, or is the current path, is skipped. Otherwise it is added to checking, and
         * onCheckFinished at the end clears its marks whatever happens. Nothing is compared when a
         * sync task exists for the key, when there is no record or its netFile is empty, when the
         * service is missing, when its info1 differs from the record's username, or when no
         * FileSource can be created.
         */
        private void checkFile(String path, boolean isRecentFile) {
            if (!DownloadManager.this.checking.contains(path) && !DownloadManager.this.isCurrentPath(path)) {
                DownloadManager.this.checking.add(path);
                // Records and tasks are looked up by the MD5 hex of the local path.
                String key = Md5Util.md5Hex(path);
                if (DownloadManager.this.fileInfoStore.findTask(key) == null) {
                    SyncRecord localRecord = DownloadManager.this.fileInfoStore.findRecord(key);
                    if (localRecord != null && !"".equals(localRecord.netFile)) {
                        CloudService2 master = DownloadManager.this.storageInfoStore.queryServiceByKey(localRecord.storageKey);
                        if (master != null && localRecord.username.equals(master.info1)) {
                            FileSource storage = Storage.getStorageFactory().createStorageInfo(master, DownloadManager.this.context);
                            if (storage != null) {
                                try {
                                    SyncRecord netRecord = null;
                                    try {
                                        if (master.type == 1) {
                                            // Strip "file/liveSpace/" and the next two path segments to get the remote path
                                            String tempPath = path.substring(path.indexOf("file/liveSpace/") + 15, path.length());
                                            String tempPath2 = tempPath.substring(tempPath.indexOf("/") + 1, tempPath.length());
                                            netRecord = storage.getFileByName(tempPath2.substring(tempPath2.indexOf("/"), tempPath2.length()));
                                        } else {
                                            netRecord = storage.getFileByName(localRecord.netFile);
                                        }
                                    } catch (ClientException e) {
                                        // When the remote file is gone, the local file, its recent
                                        // entry and its sync record are removed and the listener
                                        // is told. Other client errors leave netRecord null, so no
                                        // comparison is made.
                                        if (e.getErrorCode() == ErrorCode.FSE_FILENOTFOUND) {
                                            OfficeApp.getInstance().removeRecentFile(path, true);
                                            FileUtil.deleteFile(path);
                                            if (DownloadManager.this.listener != null) {
                                                DownloadManager.this.listener.onFileChanged(path);
                                            }
                                            DownloadManager.this.fileInfoStore.deleteRecord(localRecord.localPathMd5);
                                        }
                                    }
                                    if (netRecord != null) {
                                        boolean needUpdate = false;
                                        // Type 1 services compare fileVersion and others compare
                                        // lastModifyTime. Only a strictly greater remote value
                                        // flags the path; an equal or older value clears any flag
                                        // left from before.
                                        if (master.type == 1) {
                                            if (netRecord.fileVersion > localRecord.fileVersion) {
                                                needUpdate = true;
                                                DownloadManager.this.needUpdate.add(path);
                                            }
                                        } else if (netRecord.lastModifyTime > localRecord.lastModifyTime) {
                                            needUpdate = true;
                                            DownloadManager.this.needUpdate.add(path);
                                        }
                                        if (!needUpdate && DownloadManager.this.needUpdate.contains(path)) {
                                            DownloadManager.this.needUpdate.remove(path);
                                        }
                                        // A download starts only on Wi-Fi, only for a recent file
                                        // and only when none is running for the path. Otherwise
                                        // the flag stays set for a later startDownload.
                                        if (NetworkUtil.isWifiConnected(DownloadManager.this.context)) {
                                            if (isRecentFile && needUpdate && !DownloadManager.this.downloading.contains(path)) {
                                                DownloadManager.this.downloading.add(path);
                                                DownloadManager.this.downloadFile(path, storage, localRecord, netRecord, DownloadManager.this.fileInfoStore);
                                            }
                                        }
                                    }
                                } catch (Exception e2) {
                                }
                            }
                        }
                    }
                }
                // Reached for every path that passed the entry test, after any synchronous
                // download has ended, so the marks are cleared and a waiting onSuccess callback
                // fires.
                DownloadManager.this.onCheckFinished(path);
            }
        }
    }
    /**
     * Current loop task; startUpdateCheck replaces it only when it is absent or finished.
     */
    private UpdateCheckTask updateTask = null;
    private CloudServiceDatabase storageInfoStore;
    /**
     * Databases used by the background check; startDownload opens its own from the context the
     * caller passes in.
     */
    private SyncDatabase fileInfoStore;
    public DownloadListener listener = null;
    private Context context;

    private DownloadManager(Context context) {
        this.context = context;
        this.fileInfoStore = new SyncDatabase(context);
        this.storageInfoStore = new CloudServiceDatabase(context);
    }

    /**
     * Creates the single instance on first use; later calls ignore their context and return that
     * first instance.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * Returns the instance without creating one, so it is null until getInstance has been called.
     */
    public static DownloadManager peekInstance() {
        return instance;
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the check and the download on the caller's thread for one path, but only when the path
     * is already flagged and no download is running. The callback is stored first. It gets
     * failed() if no FileSource can be created or any step throws; in every other case, including
     * an early stop for an existing task or a missing record, onCheckFinished calls onSuccess.
     * Unlike checkFile, it ignores the checking set and the current path, needs no Wi-Fi, and
     * looks type 1 files up by path.
     */
    public final void startDownload(String path, Context context, final FileCallback callback) {
        if (needsUpdate(path) && !isDownloading(path)) {
            this.callbacks.put(path, callback);
            this.checking.add(path);
            String key = Md5Util.md5Hex(path);
            SyncDatabase fileInfoDb = new SyncDatabase(context);
            CloudServiceDatabase storageInfoDb = new CloudServiceDatabase(context);
            if (fileInfoDb.findTask(key) == null) {
                SyncRecord localRecord = fileInfoDb.findRecord(key);
                if (localRecord != null && !"".equals(localRecord.netFile)) {
                    CloudService2 master = storageInfoDb.queryServiceByKey(localRecord.storageKey);
                    if (master != null && localRecord.username.equals(master.info1)) {
                        FileSource storage = Storage.getStorageFactory().createStorageInfo(master, context);
                        if (storage != null) {
                            try {
                                SyncRecord netRecord = null;
                                if (master.type == 1) {
                                    netRecord = storage.getFileByPath(localRecord.netFile);
                                } else {
                                    netRecord = storage.getFileByName(localRecord.netFile);
                                }
                                if (netRecord != null) {
                                    boolean needUpdate = false;
                                    if (master.type == 1) {
                                        if (netRecord.fileVersion > localRecord.fileVersion) {
                                            this.needUpdate.add(path);
                                            needUpdate = true;
                                        }
                                    } else if (netRecord.lastModifyTime > localRecord.lastModifyTime) {
                                        this.needUpdate.add(path);
                                        needUpdate = true;
                                    }
                                    if (needUpdate) {
                                        // A cancelled path is not downloaded; onCheckFinished
                                        // below clears the cancel mark.
                                        if (!this.downloading.contains(path) && !isCancelled(path)) {
                                            this.downloading.add(path);
                                            downloadFile(path, storage, localRecord, netRecord, fileInfoDb);
                                        }
                                    } else if (this.needUpdate.contains(path)) {
                                        this.needUpdate.remove(path);
                                    }
                                }
                            } catch (Exception e) {
                                // Here the callback gets failed(), and the following
                                // onCheckFinished then finds no callback to call.
                                onDownloadFailed(path);
                            }
                        } else {
                            onDownloadFailed(path);
                        }
                    }
                }
            }
            onCheckFinished(path);
        }
    }

    /**
     * Replaces a path's callback only while it is downloading; false tells the caller that no
     * notification will come.
     */
    public final boolean attachCallback(String path, FileCallback callback) {
        if (!isDownloading(path)) {
            return false;
        }
        this.callbacks.put(path, callback);
        return true;
    }

    public final boolean isCancelled(String path) {
        return this.cancelled.contains(path);
    }

    public final boolean isDownloading(String path) {
        return this.downloading.contains(path);
    }

    /**
     * Only flagged paths can be cancelled. The cancel mark is what downloadFile tests.
     * Downloading, checking and the callback are dropped at once, so no callback fires for the
     * cancelled path.
     */
    public final void cancelDownload(String path) {
        if (needsUpdate(path)) {
            this.cancelled.add(path);
            this.downloading.remove(path);
            this.checking.remove(path);
            this.callbacks.remove(path);
        }
    }

    public final boolean isChecking(String path) {
        return this.checking.contains(path);
    }

    public final boolean needsUpdate(String path) {
        return this.needUpdate.contains(path);
    }

    public final void clearUpdateFlag(String path) {
        this.needUpdate.remove(path);
    }

    public final void setCurrentPath(String path) {
        this.currentPath = path;
    }

    /**
     * Returns false while no current path is set, since equals with a null argument is false; path
     * itself must be non-null.
     */
    public final boolean isCurrentPath(String path) {
        return path.equals(this.currentPath);
    }

    /**
     * Leaves the downloading mark in place and removes the callback. onCheckFinished clears the mark.
     */
    private void onDownloadFailed(String path) {
        // Taking the callback out first means the later onCheckFinished finds none, so a failed
        // path never also gets onSuccess.
        FileCallback callback = this.callbacks.remove(path);
        this.checking.remove(path);
        if (callback != null) {
            callback.failed();
        }
    }

    /**
     * Ends a check or download: clears downloading and cancelled, delivers onSuccess to any
     * callback still stored and removes it, then clears checking.
     */
    private void onCheckFinished(String path) {
        this.downloading.remove(path);
        this.cancelled.remove(path);
        if (!this.callbacks.isEmpty()) {
            FileCallback callback = this.callbacks.get(path);
            if (callback != null) {
                callback.onSuccess(path);
                this.callbacks.remove(path);
            }
        }
        this.checking.remove(path);
    }

    /**
     * Keeps at most one loop running; a call made while the task is still running does nothing.
     */
    public final void startUpdateCheck() {
        if (this.updateTask == null || this.updateTask.isFinished()) {
            this.updateTask = new UpdateCheckTask();
            this.updateTask.execute2(new Void[0]);
        }
    }

    public final void clearCurrentPath() {
        this.currentPath = null;
    }

    /**
     * Fetches the remote file into path through the storage. The callback passed in answers
     * onBadPassword with whether the path has been cancelled. If the path is still not cancelled
     * afterwards, thumbnails are removed, the listener is told, the file gets the remote
     * modification time, the record is updated from netRecord and the flag is cleared. Any
     * exception goes to onDownloadFailed, and the caller's onCheckFinished then clears the
     * downloading mark.
     */
    private void downloadFile(final String path, FileSource storage, SyncRecord localRecord, SyncRecord netRecord, SyncDatabase fileInfoStore) {
        try {
            storage.decryptText(localRecord.netFile, path, new FileCallback.NoOpFileCallback() {
                @Override
                public final boolean onBadPassword(String path2) {
                    return DownloadManager.this.isCancelled(path2);
                }
            });
            if (!isCancelled(path)) {
                File localFile = new File(path);
                OfficeApp.getInstance().removeThumbnailFiles(path);
                if (this.listener != null) {
                    this.listener.onFileChanged(path);
                }
                localFile.setLastModified(netRecord.lastModifyTime);
                fileInfoStore.copyRecordFields(localRecord, netRecord);
                this.needUpdate.remove(path);
            }
        } catch (Exception e) {
            e.toString();
            onDownloadFailed(path);
        }
    }

    /**
     * Copies the stream to the file in reads of at most 1024 bytes. Before each chunk is written,
     * it asks the callback's onBadPassword about the file's absolute path. A true answer deletes
     * the partial file and returns false, while a null callback copies everything. It returns true
     * after a full copy and flush. I/O errors propagate, and the stream is always closed, with
     * errors on close ignored.
     */
    public static boolean writeStreamToFile(File file, InputStream inputStream, FileCallback fileCallback) throws IOException {
        DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            byte[] buff = new byte[65536];
            while (true) {
                int len = inputStream.read(buff, 0, 1024);
                if (len == -1) {
                    break;
                } else if (fileCallback == null || !fileCallback.onBadPassword(file.getAbsolutePath())) {
                    dataOutputStream.write(buff, 0, len);
                } else {
                    file.delete();
                    return false;
                }
            }
            dataOutputStream.flush();
            return true;
        } finally {
            try {
                dataOutputStream.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Called with the local path after a file is replaced by a download or deleted because its
     * remote copy no longer exists.
     */
    public interface DownloadListener {
        void onFileChanged(String str);
    }
}
