/*
 * Provides a save-dialog tab backed by a remote LiveSpace store. The tab pairs a LiveSpaceFiles
 * view, which hosts the login page, with a LiveSpaceFileListView that shows folders.
 * createLoginView returns the files view with the login page up and the list timer stopped. After
 * a successful login, the list is attached, opened at home and its periodic update timer
 * restarted. The timer also starts in onShowing once logged in and stops in onDismiss. Navigation,
 * refresh and path queries go to the list view, and folder creation is reported as unsupported.
 */
package cn.norvavio.moffice.common.beans;

import android.view.View;

import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemClickListener;
import cn.norvavio.moffice.common.beans.SaveDialog.FileTab;
import cn.norvavio.moffice.common.beans.SaveDialog.PathChangeListener;
import cn.norvavio.moffice.common.beans.login.LoginCallback;
import cn.norvavio.moffice.common.livespace.LiveSpaceFileListView;
import cn.norvavio.moffice.common.livespace.LiveSpaceFiles;

import java.io.File;

import unnamed.PathUtil;

public final class LiveSpaceFilePanel implements FileTab {
    private ActivityController activity;
    private String mName;
    LiveSpaceFiles files;
    LiveSpaceFileListView fileListView;

    public LiveSpaceFilePanel(ActivityController activity, String name) {
        this.activity = activity;
        this.mName = name;
        // The files view is built with no extra argument; the list view is created around it but
        // is only attached to it after login.
        this.files = new LiveSpaceFiles(this.activity, null);
        this.fileListView = new LiveSpaceFileListView(this.files);
        this.fileListView.setCanShowTitleCategoryBar(false);
    }

    @Override
    public final View createLoginView(final LoginCallback callback) {
        this.files.setOnLoginSuccessCallback(new LoginCallback() {
            @Override
            public final void onLoginResult(boolean successful) {
                if (LiveSpaceFilePanel.this.files.isLoggedIn()) {
                    LiveSpaceFilePanel.this.files.setFileListView(LiveSpaceFilePanel.this.fileListView);
                    LiveSpaceFilePanel.this.fileListView.openHome();
                    LiveSpaceFilePanel.this.fileListView.startUpdateTimer();
                }
                LiveSpaceFilePanel.this.files.setVisibility(View.INVISIBLE);
                if (callback != null) {
                    callback.onLoginResult(true);
                }
            }

            @Override
            public final void onError(Exception e) {
            }
        });
        // Shows the login page, pauses list refreshing while it is up, and returns the files view
        // itself as the view to display.
        this.files.showLoginPage(false, false);
        this.fileListView.stopUpdateTimer();
        this.files.setVisibility(View.VISIBLE);
        return this.files;
    }

    @Override
    public final void navigateTo(FileItem item) {
        // Null items and items from other list types are ignored.
        if (item != null && (item instanceof LiveSpaceFileListView.FileItem)) {
            this.fileListView.onItemEntered((LiveSpaceFileListView.FileItem) item);
        }
    }

    @Override
    public final Runnable prepareSave(final String filename) {
        // Navigation is deferred: the caller decides when to run the returned task.
        return new Runnable() {
            @Override
            public final void run() {
                LiveSpaceFilePanel.this.files.navigateTo(filename);
            }
        };
    }

    @Override
    public final boolean folderExists(String filename) {
        // Only the last path component is checked, against the nodes the list currently holds.
        return this.fileListView.hasNode(PathUtil.getFileName(filename));
    }

    @Override
    public final boolean canCreateFolder(String filename) {
        return false;
    }

    @Override
    public final void createFolder(String name) {
    }

    @Override
    public final String getName() {
        return this.mName;
    }

    @Override
    public final View getView() {
        return this.fileListView;
    }

    @Override
    public final void onDismiss() {
        if (this.fileListView != null) {
            this.fileListView.stopUpdateTimer();
        }
    }

    @Override
    public final String getCurrentPath() {
        return this.fileListView.buildPathString();
    }

    @Override
    public final void navigateUp() {
        // reloadCurrent opens the parent of the current folder; nothing happens at Klive.
        if (!this.fileListView.isAtKlive()) {
            this.fileListView.reloadCurrent();
        }
    }

    @Override
    public final void refresh() {
        this.fileListView.refreshCurrent();
    }

    @Override
    public final boolean canNavigateUp() {
        return !this.fileListView.isAtKlive();
    }

    @Override
    public final String getRootPath() {
        // Creates the local directory for the current path if it is missing, then reads the path
        // again for the return value.
        File file = new File(this.files.getCurrentPath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return this.files.getCurrentPath();
    }

    @Override
    public final boolean canAddFolder() {
        return false;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onShowing() {
        // The timer restarts only for a logged-in session, matching the guard used after login.
        if (this.fileListView != null && this.files.isLoggedIn()) {
            this.fileListView.startUpdateTimer();
        }
    }

    @Override
    public final boolean isLoaded() {
        return this.files.isLoggedIn();
    }

    @Override
    public final String getDefaultFolderName() {
        return "";
    }

    @Override
    public final void setFilterTypes(String[] filterTypes) {
        this.fileListView.setFilterTypes(filterTypes);
    }

    @Override
    public final void setOnFileItemClickListener(FileItemClickListener l) {
        // A null listener is ignored, so the previous one stays in place.
        if (l != null) {
            this.fileListView.setOnFileItemClickListener(l);
        }
    }

    @Override
    public final void setPathChangeListener(PathChangeListener l) {
    }
}
