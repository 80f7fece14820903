/*
 * Builds a folder browser screen around a FileList: a header with the current folder name and
 * parent, home, logout and upload buttons, plus the list itself. Opening a folder or going to the
 * parent starts a FolderLoadTask. The task asks the FileListController for the new folder in the
 * background and then hands the result to the FileList. At most one load is tracked in
 * currentLoadTask, and starting a new load cancels the tracked one first. The loading spinner and
 * that field are cleared when the tracked task finishes or is cancelled.
 */
package cn.norvavio.moffice.documentmanager.storage.common.view;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomDialog.IconType;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemClickListener;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemProvider;
import cn.norvavio.moffice.common.beans.DownloadDialog;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import unnamed.BackgroundTask2;
import unnamed.FileListController;
import unnamed.NetworkUtil;

public class FileListView extends LinearLayout 
implements View.OnClickListener, OnScrollListener {
    
    /**
     * Called at the end of every FolderLoadTask onPostExecute, including the early return taken
     * for a cancelled task.
     */
    public interface LoadFinishCallback {
        public void onLoadFinished();
    }
    
    /**
     * Supplies the header text shown while going up a level, before the parent has loaded. Without
     * this callback the header keeps its old text.
     */
    public interface ParentFolderNameCallback {
        public String getParentFolderName();
    }

    public ActivityController activity;
    private ViewGroup rootView;
    private FileList fileList;

    private TextView folderNameView;
    private ImageButton parentFolderButton;
    private ImageButton logoutButton;
    private ImageButton homeButton;
    private ImageButton uploadButton;
    private FolderLoadTask currentLoadTask;
    private LoadFinishCallback listShowModeCallback;
    private DownloadDialog optionsDialog;
    private ParentFolderNameCallback parentFolderNameCallback;

    private FileListController listController;

    public FileListView(ActivityController ac, FileListController listController) {
        super(ac);

        activity = ac;
        this.listController = listController;

        this.removeAllViews();
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(
                R.layout.documents_storage_filelist, null);
        
        ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.filelist_group);
        
        if (fileList == null) { 
            // The provider becomes the CustomFileListView's refresh-data callback, so the list
            // reads the controller's current item at the moment it asks.
            fileList = new FileList(activity, new FileItemProvider() {
                public FileItem getCurrentItem() {
                    return FileListView.this.listController.getCurrent();
                }
            });          
            // Field initializers run before this constructor body, so itemClickListener is already
            // set here. It decides between loading a folder and selecting a file.
            fileList.setOnFileItemClickListener(itemClickListener);
        }
        
        layout.addView(fileList);

        addView(rootView);

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(params);

        folderNameView = (TextView) rootView.findViewById(R.id.list_folder);
        parentFolderButton = (ImageButton) rootView
                .findViewById(R.id.list_parentfolder);
        logoutButton = (ImageButton) rootView.findViewById(R.id.livespace_logout);
        uploadButton = (ImageButton) rootView
                .findViewById(R.id.upload_file_btn);
        
        homeButton = (ImageButton) rootView
                .findViewById(R.id.back_home);

        logoutButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        parentFolderButton.setOnClickListener(this);
    }

    /**
     * Matches the clicked view by identity against the four header buttons; any other view is
     * ignored.
     */
    public void onClick(View view) {
        if (parentFolderButton == view) {
            goToParentFolder();
        } else if (logoutButton == view) {
            new CustomDialog(activity, IconType.info)
            .setTitleResLeft(R.string.documentmanager_logout)
            .setMessageRes(R.string.documentmanager_logout_message)
            .setPositiveButton(R.string.public_ok, logoutClickListener)
            .setNegativeButton(R.string.public_cancel, logoutClickListener)
            .show();
        } else if (homeButton == view) {
            listController.onRefresh();
        } else if (uploadButton == view) {
            // Upload only clears the controller's selection when no folder load is in flight.
            if (currentLoadTask == null) {
                listController.clearSelection();
            }
        }
    }

    public void setListShowMode(boolean showLastModified, boolean showSize) {
        fileList.setFileItemDateVisibility(showLastModified);
        fileList.setFileItemSizeVisibility(showSize);
    }

    /**
     * Replaces the list reference used by every later call, but does not add the new list to the
     * screen.
     */
    public void setFileListView(FileList fileList) {
        this.fileList = fileList;
    }

    public void setGetParnetFoldNameCallBack(ParentFolderNameCallback parnetFileNameCB) {
        this.parentFolderNameCallback = parnetFileNameCB;
    }
    
    public void setListShowModeCallback(LoadFinishCallback listShowModeCallback) {
        this.listShowModeCallback = listShowModeCallback;
    }

    private DialogInterface.OnClickListener logoutClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listController.refresh();
            }else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
            }
        }
    };
    

    /**
     * Fills the list through applyFolderItems, which treats true as an entered folder, then sets
     * the header to the folder's name. folder must be non-null because getName is called on it.
     */
    public final void showFolder(FileItem folder, boolean checkChange) {
        fileList.applyFolderItems(folder, checkChange);
        folderNameView.setText(folder.getName());
    }

    /**
     * Each instance loads one folder. With rootMode true it fetches the controller's parent and
     * ignores its arguments; with rootMode false it enters folders[0]. A fresh task is made for
     * every load, so hasError and lastFolder never carry over between loads.
     */
    private final class FolderLoadTask extends BackgroundTask2 {
        private FileItem lastFolder;
        private boolean hasError = false;
        public boolean rootMode = false;
        
        private FileItem loadFolder(FileItem... folders) {
            if (rootMode) {                
                return listController.getParent();
            }else {
                try {
                    // Locks on the outer view so two tasks never run enterFolder at the same time.
                    synchronized (FileListView.this) {
                        lastFolder = folders[0];
                        return listController.enterFolder(lastFolder);
                    }
                } catch (Exception e) {
                    // On failure the clicked folder itself is returned with hasError set.
                    // onPostExecute then shows the network toast and still applies that folder.
                    // Example: entering A throws, so the result is A, the toast appears, and
                    // applyFolderItems(A, true) runs.
                    hasError = true;
                    return lastFolder;
                }
            }
        }
        
        /**
         * Used just before a replacement load starts. The finally block hides the spinner and
         * clears currentLoadTask even if cancel throws. The caller then assigns the new task.
         */
        public final void cancelLoad(boolean mayInterruptIfRunning) {
            try {
                super.cancel(mayInterruptIfRunning);
            } catch (Exception e) {
                System.out.print(e);
            }finally {
                fileList.setLoading(false);
                currentLoadTask = null;
            }
        }
        
        @Override
        protected Object doInBackground(Object[] params) {
            return loadFolder((FileItem[]) params);
        }
        
        @Override
        protected void onPostExecute(Object resultObject) {
            FileItem result = (FileItem) resultObject;
            try {
                // This check comes before isCancelled, so the toast still appears on the cancelled
                // path.
                if (hasError) {
                    showNetError();
                }

                if (isCancelled()) {
                    return;
                }
                
                // A root load slides the parent in as going back. A folder load goes through
                // applyFolderItems with true, which slides it in as entered.
                if (rootMode) {
                    fileList.showItems(result);
                }else {
                    fileList.applyFolderItems(result, true); 
                }
                
            } finally {
                // Runs after the early return for a cancelled task and after any exception from
                // the list update. The callback and hasError are always reset here; the loading
                // state and currentLoadTask only while this task is still the current one.
                if (currentLoadTask == this) {
                    fileList.setLoading(false);
                }
                if (listShowModeCallback != null) {
                    listShowModeCallback.onLoadFinished();
                }
                hasError = false;
                if (currentLoadTask == this) {
                    currentLoadTask = null;
                }
            }
        }
    }

    private FileItemClickListener itemClickListener = new FileItemClickListener() {

        public final void onFileItemClick(CustomFileListView listView, final FileItem fileItem, int position) {

            // Checked before anything else. With no network, neither folder clicks nor file clicks
            // do more than show the toast.
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                showNetError();
                return;
            }

            if (fileItem.isDirectory()) {
                // The header shows the target name at once, before the load has finished.
                folderNameView.setText(fileItem.getName());
                // cancelLoad hides the spinner, so the spinner must be turned back on after it.
                // This order keeps the spinner visible for the new load.
                if (currentLoadTask != null) {
                    currentLoadTask.cancelLoad(true);
                }
                fileList.setLoading(true);
                currentLoadTask = new FolderLoadTask();
                currentLoadTask.execute2(new FileItem[] { fileItem });
            } else { 
                // A file click becomes the controller's current item only when Storage reports no
                // upload file path.
                if (!Storage.hasUploadFilePath()) {
                    listController.setCurrent(fileItem);
                }
            }

        }
    };

    public final void showOptionsDialog(boolean cancellable) {
        // The dialog is built only once. The cancellable flag from the first call stays in effect,
        // and later calls just show the same dialog again.
        if (optionsDialog == null) {
            optionsDialog = new DownloadDialog(activity, cancellable, 
                    new View.OnClickListener() {

                        public final void onClick(View v) {
                            listController.selectAll();
                        }
                        
            });
        }
        optionsDialog.show();
    }

    /**
     * This method and dismissOptionsDialog use optionsDialog without a null check, so
     * showOptionsDialog must have run first. Only setOptionsProgress tolerates a missing dialog.
     */
    public final void setOptionsEnabled(boolean enabled) {
        optionsDialog.setCancelVisible(enabled);
    }

    public final void setUploadVisible(boolean visible) {
        if (visible) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the header does not shift.
            uploadButton.setVisibility(View.INVISIBLE);
        }
    }
    
    public final void setOptionsProgress(int percent) {
        if (optionsDialog != null) {
            optionsDialog.setProgressPercent(percent);
        }
    }
    
    public final void dismissOptionsDialog() {
        optionsDialog.dismissDialog();
    }

    public final void refreshList() {
        fileList.refreshList();
    }

    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public final void showNetError() {
        Toast.makeText(
                activity,
                activity.getString(R.string.documentmanager_loginView_toastNetError),
                Toast.LENGTH_LONG).show();
    }

    public final void goToParentFolder() {         
        // The running load is cancelled even when the selection check below then skips starting a
        // new one, which leaves no load in flight.
        if (currentLoadTask != null) {
            currentLoadTask.cancelLoad(true);
        }
        
        // Going up is refused while the controller reports a selection.
        if (!listController.hasSelection()) {
            fileList.setLoading(true);            
            if (parentFolderNameCallback != null) {
                folderNameView.setText(parentFolderNameCallback.getParentFolderName());
            }
            
            currentLoadTask = new FolderLoadTask();
            currentLoadTask.rootMode = true;
            // Root mode ignores its arguments, so an empty array is enough.
            currentLoadTask.execute2(new FileItem[0]);
        }

    }
    
    public void setFilterTypes(String[] filterTypes) {
        fileList.setFilterTypes(filterTypes);
    }
}
