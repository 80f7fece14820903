/*
 * Hosts a cloud file browser inside a LinearLayout. It inflates a list layout, wires four buttons
 * and a file list view, and routes clicks to folder navigation, downloads, uploads or logout.
 * Tapping a file goes through downloadFile, which either opens a verified local copy via
 * handleFileOpen or starts a FolderSync download. Uploads take two routes: uploadFile stores a
 * SyncRecord in a SyncDatabase and queues a task, while the upload button copies or moves a local
 * file to a target path after confirmation. Both routes end in refreshStorageState, which starts
 * the shared StorageUploader, and results are reported to files.storageHost.
 */
package cn.norvavio.moffice.common.livespace;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;

import java.io.File;

import unnamed.CloudFileItem;
import unnamed.FileNode;
import unnamed.FolderSync;
import unnamed.HashUtils;
import unnamed.Md5Util;
import unnamed.NodeType;
import unnamed.PathUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadNotifier2;
import unnamed.FileUtil;

/**
 * Serves as the click listener for its own four buttons and as a scroll listener whose state
 * changes toggle files.fileOperator.flushRequested.
 */
public class LiveSpaceController extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener {

    public ActivityController activity;
    public LiveSpaceFiles files;
    /**
     * Supplied by the second constructor or setFileListView, or created in initViews when still
     * null; the methods below dereference it without a null check.
     */
    LiveSpaceFileListView fileListView;
    /**
     * Assigned in initViews after the list view is set up; the folder-load callback writes the
     * loaded folder's name here.
     */
    TextView folderNameView;
    private ViewGroup contentView;
    /**
     * When non-null, onClick hands the upload button click to this listener and skips the built-in
     * copy or move flow entirely.
     */
    private View.OnClickListener uploadClickListener;
    private ImageButton parentFolderButton;
    private ImageButton logoutButton;
    private ImageButton uploadButton;
    private ImageButton homeButton;
    /**
     * Created lazily on the first uploadFile call and reused afterwards.
     */
    private SyncDatabase uploadQueue;
    /**
     * Starts downloads, prepares opens, and its dbHelper supplies download records to
     * getLocalFilePath.
     */
    private FolderSync fileTransfer;
    private UploadNotifier2 fileSync;
    /**
     * The positive button logs out only while a session is active; the negative button just
     * dismisses; any other button value is ignored.
     */
    private DialogInterface.OnClickListener logoutDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (files.isLoggedIn()) {
                    files.logout();
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    };
    /**
     * Items of other types are ignored. Folders open by id and then reset which of logout or
     * upload is visible; files go to downloadFile.
     */
    CustomFileListView.FileItemClickListener fileItemClickListener = new CustomFileListView.FileItemClickListener() {
        @Override
        public final void onFileItemClick(CustomFileListView parent, CustomFileListView.FileItem item, int position) {
            if (item instanceof LiveSpaceFileListView.FileItem) {
                CloudFileItem node = ((LiveSpaceFileListView.FileItem) item).node;

                if (node.isFolder()) {
                    fileListView.openFolderById(node.fileId, true);
                    updateUploadButtonVisibility();
                } else {
                    downloadFile(node.fileId);
                }
            }
        }
    };
    /**
     * Reads the path under the key "fileName" that handleFileOpen writes, and forwards it on the
     * looper of the thread that created the controller.
     */
    Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message msgObject) {
            String selectedPath = msgObject.getData().getString("fileName");
            notifyFileSelected(selectedPath);
        }
    };

    /**
     * Builds a controller whose list view is created in initViews, with item-click and folder-load
     * callbacks attached.
     */
    public LiveSpaceController(LiveSpaceFiles fileOp) {
        super(fileOp.activityController);
        activity = fileOp.activityController;
        files = fileOp;

        initViews();
        initHelpers();
    }

    /**
     * Uses the given list view, so initViews skips creating one and attaches neither the
     * item-click listener nor the folder-load callback.
     */
    public LiveSpaceController(LiveSpaceFiles fileOp, LiveSpaceFileListView listView) {
        super(fileOp.activityController);
        activity = fileOp.activityController;
        files = fileOp;
        fileListView = listView;

        initViews();
        initHelpers();
    }

    /**
     * The dialog's checkbox picks the action: checked copies the file and keeps the original,
     * unchecked moves it. Only a positive listener is set, so dismissing does nothing.
     */
    private void showSendConfirmDialog(File localFile, File targetFile) {
        RememberAlertDialog dialog = new RememberAlertDialog(
                activity,
                activity.getString(R.string.documentmanager_sendLiveSpaceCaption),
                activity.getString(R.string.documentmanager_sendLiveSpaceChoice));

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface arg0, int arg1) {
                copyFileToLiveSpace(localFile, targetFile, dialog.isChecked());
            }
        };
        dialog.setPositiveListener(clickListener);
        dialog.show();
    }

    /**
     * Copies or moves localFile and its thumbnail to targetFile, then moves the recent-file entry
     * and queues an upload. A null or missing source skips straight to the finally block.
     */
    final void copyFileToLiveSpace(File localFile, File targetFile, boolean keepOriginal) {
        try {
            if (localFile != null && localFile.exists()) {
                // Any existing target is deleted and its parent directories created first, so the
                // copy or move writes into a fresh path.
                FileUtil.deleteFile(targetFile.getAbsolutePath());
                targetFile.getParentFile().mkdirs();

                if (keepOriginal) {
                    FileUtil.copyFile(localFile.getAbsolutePath(), targetFile.getAbsolutePath());
                    // The same copy or move is applied to the paths returned by getThumbPath
                    // for the source and the target, so both pairs change together.
                    FileUtil.copyFile(OfficeApp.getInstance().getThumbPath(localFile.getAbsolutePath()),
                            OfficeApp.getInstance().getThumbPath(targetFile.getAbsolutePath()));
                } else {
                    FileUtil.moveFile(localFile.getAbsolutePath(), targetFile.getAbsolutePath());
                    FileUtil.moveFile(OfficeApp.getInstance().getThumbPath(localFile.getAbsolutePath()),
                            OfficeApp.getInstance().getThumbPath(targetFile.getAbsolutePath()));
                }

                // Checked after the copy or move so that a failed operation leaves recent files
                // and the upload queue unchanged.
                if (targetFile.exists()) {
                    OfficeApp.getInstance().removeRecentFile(localFile.getAbsolutePath(), false);

                    OfficeApp.getInstance().addRecentFile(targetFile.getAbsolutePath(), false);
                    // Queues the new path with 0 as the second argument, the same value uploadFile
                    // passes.
                    OfficeApp.getInstance().addUploadTask(targetFile.getAbsolutePath(), 0);

                    refreshStorageState();
                }
            }
        } finally {
            // Runs even when an exception escapes: it clears the pending upload path and tells the
            // host that ".default" was removed, the same exit the home button takes.
            files.setUploadFilePath(null);

            if (files.storageHost != null) {
                files.storageHost.onNodeRemoved(".default");
            }
        }
    }

    /**
     * Reports the path to the host; the call is dropped when no host is set.
     */
    private void notifyFileSelected(String filePath) {
        if (files.storageHost != null) {
            files.storageHost.onNodeUpdated(filePath);
        }
    }

    /**
     * Reads files and fileListView, so both constructors call it only after setting those fields.
     */
    private void initViews() {
        // Clears earlier children so a repeated call does not stack a second layout.
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = (ViewGroup) inflater.inflate(R.layout.documents_storage_filelist, null);
        ViewGroup fileListGroup = (ViewGroup) contentView.findViewById(R.id.filelist_group);

        // Callbacks are attached only to a list view created here.
        if (fileListView == null) {
            fileListView = new LiveSpaceFileListView(files);
            fileListView.setOnFileItemClickListener(fileItemClickListener);

            fileListView.setOnFolderLoadCallback(new LiveSpaceFileListView.FolderLoadCallback() {
                @Override
                public final void onFolderLoaded(CustomFileListView.FileItem folderItem) {
                    folderNameView.setText(folderItem.getName());

                    // Reapplies the filter types from files after every folder load, provided both
                    // files and its filter list are non-null.
                    if (files != null && files.getFilterTypes() != null) {
                        fileListView.setFilterTypes(files.getFilterTypes());
                    }
                }
            });
        }

        fileListGroup.addView(fileListView);
        addView(contentView);

        // Inflating with a null root leaves no LayoutParams, but addView has just given the root
        // default ones; that same object is set to match parent and then applied to the controller
        // itself.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        folderNameView = (TextView) contentView.findViewById(R.id.list_folder);

        parentFolderButton = (ImageButton) contentView.findViewById(R.id.list_parentfolder);
        logoutButton = (ImageButton) contentView.findViewById(R.id.livespace_logout);
        uploadButton = (ImageButton) contentView.findViewById(R.id.upload_file_btn);
        homeButton = (ImageButton) contentView.findViewById(R.id.back_home);

        // Visibility of logout versus upload is not set here; updateUploadButtonVisibility does
        // that.
        logoutButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);

        parentFolderButton.setOnClickListener(this);
    }

    /**
     * Both helpers receive this controller.
     */
    private void initHelpers() {
        fileTransfer = new FolderSync(this);
        fileSync = new UploadNotifier2(this);
    }

    /**
     * Returns null unless a base path is set and the node is a non-null FILE. Without
     * checkIntegrity the cached path is returned as is. With it, the file must exist and either
     * match the node's SHA-1 or have a download record whose version is at least the node's
     * checksum parsed as an int. For example, version 3 is accepted against checksum "2" but
     * rejected against "4". A non-numeric checksum makes parseInt throw.
     */
    public final String getLocalFilePath(FileNode fileModel, boolean checkIntegrity) {
        String resultPath = null;

        if (files.basePath != null && fileModel != null && fileModel.type == NodeType.FILE) {
            String localPath = files.fileCache.getLocalPath(fileModel);

            if (checkIntegrity) {
                if (new File(localPath).exists()) {
                    if (HashUtils.fileSha1(localPath).equals(fileModel.sha1)) {
                        resultPath = localPath;
                    } else {
                        // Download records are keyed by the MD5 hex of the local path, the same
                        // key scheme uploadFile uses for its records.
                        LiveSpaceDbHelper.FileRecord fileRecord = fileTransfer.dbHelper.findDownloadRecord(Md5Util.md5Hex(localPath));
                        if (fileRecord != null && fileRecord.fileVersion >= Integer.parseInt(fileModel.checksum)) {
                            resultPath = localPath;
                        }
                    }
                }

            } else {
                resultPath = localPath;
            }
        }

        return resultPath;
    }

    /**
     * When isImmediate is true the host is notified on the caller's thread; otherwise a Message
     * carrying the path is posted, so the notification runs later on messageHandler's looper.
     */
    public final void handleFileOpen(String filePath, boolean isImmediate) {
        if (isImmediate) {
            notifyFileSelected(filePath);
        } else {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("fileName", filePath);
            message.setData(bundle);

            messageHandler.sendMessage(message);
        }
    }

    /**
     * Adds or replaces the SyncDatabase record for this file, keyed by the MD5 hex of its absolute
     * path, then queues an upload task and starts the uploader.
     */
    public final void uploadFile(String localPath) {
        if (uploadQueue == null) {
            uploadQueue = new SyncDatabase(activity);
        }

        File localFile = new File(localPath);
        String fileName = localFile.getName();

        // The lookup uses the file name as the id. A match puts that node's fileId into the
        // record, otherwise the remote id is left empty; both cases target the current folder and
        // carry the account's username and key.
        CloudFileItem liveSpaceFile = fileListView.findNodeById(fileName);
        SyncRecord uploadRecord;
        String fileHash = Md5Util.md5Hex(localFile.getAbsolutePath());

        if (liveSpaceFile == null) {
            uploadRecord = new SyncRecord(fileHash, localFile.getAbsolutePath(), "", fileListView.getCurrentFolderId(), 0, 0L, files.accountStore.getUsername(), files.accountStore.getKey());
        } else {
            uploadRecord = new SyncRecord(fileHash, localFile.getAbsolutePath(), liveSpaceFile.fileId, fileListView.getCurrentFolderId(), 0, 0L, files.accountStore.getUsername(), files.accountStore.getKey());
        }

        // Exactly one record is kept per path hash: uploading the same file twice overwrites the
        // earlier record instead of adding another.
        SyncRecord existingRecord = uploadQueue.findRecord(fileHash);

        if (existingRecord == null) {
            uploadQueue.insertRecord(uploadRecord);
        } else {
            uploadQueue.updateRecordByKey(fileHash, uploadRecord);
        }

        OfficeApp.getInstance().addUploadTask(localPath, 0);
        refreshStorageState();
        // Clears the pending upload path; unlike copyFileToLiveSpace, the host is not notified.
        files.setUploadFilePath(null);
    }

    public final void downloadFile(String fileId) {
        // A null or empty id is ignored, and without a base path the user only sees a toast.
        if (fileId == null || fileId.length() == 0) {
            return;
        }

        if (files.basePath == null) {
            Toast.makeText(activity, activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage2),
                    Toast.LENGTH_LONG).show();

        } else {
            FileNode fileNode = files.fileCache.findNode(fileId);
            String localPath = getLocalFilePath(fileNode, true);

            // With no verified local copy, the download starts only when the available storage size is at
            // least the node size. Otherwise a toast is shown.
            if (localPath == null || localPath.length() == 0) {
                if (OfficeApp.getAvailableStorageSize() < fileNode.size) {
                    Toast.makeText(activity, activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage8),
                            Toast.LENGTH_LONG).show();
                } else {
                    fileTransfer.startDownload(fileId);
                }

            } else {
                // A verified local copy exists, so FolderSync prepares the node and the path is
                // reported to the host immediately.
                fileTransfer.prepareOpen(fileNode);
                handleFileOpen(localPath, true);
            }
        }
    }

    /**
     * Dispatches by identity against the four buttons; clicks from any other view fall through and
     * do nothing.
     */
    @Override
    public void onClick(View v) {

        if (parentFolderButton == v) {
            fileListView.goBack();

        } else if (logoutButton == v) {
            CustomDialog dialog = new CustomDialog(activity, CustomDialog.IconType.alert);

            dialog.setTitleResLeft(R.string.documentmanager_logout).setMessageRes(R.string.documentmanager_logout_message)
                    .setPositiveButton(R.string.public_ok, logoutDialogListener)
                    .setNegativeButton(R.string.public_cancel, logoutDialogListener).show();

        } else if (homeButton == v) {
            // Leaves the browser the same way copyFileToLiveSpace ends, by clearing the upload
            // path and reporting ".default" removed.
            files.setUploadFilePath(null);

            if (files.storageHost != null) {
                files.storageHost.onNodeRemoved(".default");
            }

        } else if (uploadButton == v) {

            // A registered listener takes over the click entirely.
            if (uploadClickListener != null) {
                uploadClickListener.onClick(uploadButton);
            } else {
                // The built-in flow runs only for local storage: the source comes from
                // getStoragePath and the target from getUploadPath.
                if (files.isLocalStorage()) {
                    String localPath = files.getStoragePath();
                    File localFile = new File(localPath);
                    String targetPath = files.getUploadPath();
                    File targetFile = new File(targetPath);
                    String checkFileName = targetFile.getName();

                    // The target's file name is checked against the listed nodes. On a clash a
                    // confirmation dialog comes first, and its negative button does nothing;
                    // without a clash the send dialog opens directly.
                    if (fileListView.hasNode(checkFileName)) {
                        String currentFolder = activity.getString(R.string.documentmanager_fileExist);
                        String formattedPath = PathUtil.format(currentFolder, targetFile.getName());

                        new CustomDialog(activity, CustomDialog.IconType.info)

                                .setTitleResLeft(R.string.documentmanager_dialog_title).setMessage2(formattedPath)
                                .setNegativeButton(activity.getString(R.string.documentmanager_negativebutton),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface arg0, int arg1) {

                                            }
                                        })
                                .setPositiveButton(activity.getString(R.string.documentmanager_positivebutton),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface arg0, int arg1) {
                                                if (true) {
                                                    showSendConfirmDialog(localFile, targetFile);
                                                } else {
                                                    copyFileToLiveSpace(localFile, targetFile, true);
                                                }
                                            }
                                        }).show();

                    } else {
                        showSendConfirmDialog(localFile, targetFile);
                    }
                }
            }
        }
    }

    /**
     * Scroll positions are unused; only state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int scrollY, int arg2, int visibleItems) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Idle clears flushRequested and requests garbage collection; touch scrolling or flinging
        // sets it, and any other state leaves it unchanged.
        if (scrollState == SCROLL_STATE_IDLE) {
            files.fileOperator.flushRequested = false;

            System.gc();

        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            files.fileOperator.flushRequested = true;
        }
    }

    /**
     * Only replaces the field: the new view is not added to the layout and gets no callbacks.
     */
    public void setFileListView(LiveSpaceFileListView listView) {
        fileListView = listView;
    }

    /**
     * Passing null restores the built-in upload flow in onClick.
     */
    public void setOnUploadButtonClickListener(View.OnClickListener listener) {
        uploadClickListener = listener;
    }

    public final String getCurrentPath() {
        String fullPath = fileListView.buildPathString();
        return fullPath;
    }

    /**
     * Creates the StorageUploader singleton with the activity if none exists yet, then starts
     * uploading on it.
     */
    public final void refreshStorageState() {
        if (StorageUploader.peekInstance() == null) {
            StorageUploader.getInstance(activity);
        }

        StorageUploader.peekInstance().startUpload();
    }

    public final void navigateUp() {
        fileListView.goBack();
    }

    /**
     * Returns the list view to its root.
     */
    public final void refreshList() {
        fileListView.resetToRoot();
    }

    /**
     * Starts the list view's update timer.
     */
    public final void clearSelection() {
        fileListView.startUpdateTimer();
    }

    /**
     * Stops the list view's update timer.
     */
    public final void toggleSort() {
        fileListView.stopUpdateTimer();
    }

    /**
     * Opens the list view's home location.
     */
    public final void showSortMenu() {
        fileListView.openHome();
    }

    /**
     * Delegates to the list view's openKlive.
     */
    public final void showFilterMenu() {
        fileListView.openKlive();
    }

    /**
     * Reloads the list view's current folder.
     */
    public final void showNewFolderDialog() {
        fileListView.refreshCurrent();
    }

    /**
     * Exactly one of the two buttons is visible: local storage shows upload and hides logout,
     * anything else shows logout and hides upload.
     */
    public final void updateUploadButtonVisibility() {
        if (files.isLocalStorage()) {
            logoutButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.GONE);
        }
    }
}
