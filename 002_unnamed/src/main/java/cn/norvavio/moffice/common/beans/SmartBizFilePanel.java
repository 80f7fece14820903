/*
 * Adapts a SmartBiz view to the SaveDialog.FileTab contract so a save dialog can show it as one of
 * its file tabs. Nearly every method forwards to the single SmartBiz instance made in the
 * constructor, which holds the file list, login state, current path and listeners. The dialog
 * calls onShowing to try an automatic login and onDismiss to cancel a running load, while
 * createLoginView starts an explicit login and opens the file list on success. Folder creation is
 * not offered. Saving is deferred: prepareSave returns a task that caches the named file only when
 * it is run.
 */
package cn.norvavio.moffice.common.beans;

import android.view.View;

import cn.norvavio.moffice.common.beans.login.LoginCallback;
import cn.norvavio.moffice.common.smartbiz.SmartBiz;

import java.io.File;

import unnamed.PathUtil;

/**
 * File tab backed by a SmartBiz view.
 */
public final class SmartBizFilePanel implements SaveDialog.FileTab {

    /**
     * Created once per panel and shared by every method; getView returns this same object.
     */
    private SmartBiz smartBiz;
    private String mName;
    public ActivityController activityController;

    public SmartBizFilePanel(ActivityController controller, String name) {
        this.activityController = controller;
        this.smartBiz = new SmartBiz(controller);
        this.mName = name;
    }

    @Override
    public final String getName() {
        return this.mName;
    }

    @Override
    public final View getView() {
        return smartBiz;
    }

    @Override
    public final View createLoginView(final LoginCallback callback) {
        // The wrapper shows the file list after a successful login, then passes the result on. A
        // null callback is allowed, and errors are passed on to it as well.
        LoginCallback wrapped = new LoginCallback() {
            @Override
            public final void onLoginResult(boolean success) {
                if (success) {
                    smartBiz.showFileList();
                }
                if (callback != null) {
                    callback.onLoginResult(success);
                }
            }

            @Override
            public final void onError(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        // Login starts with the wrapper, and then the view that SmartBiz exposes for login is
        // returned to the caller.
        smartBiz.login(wrapped);
        return smartBiz.getLoginView();
    }

    @Override
    public final void onShowing() {
        smartBiz.tryAutoLogin();
    }

    @Override
    public final void onDismiss() {
        smartBiz.cancelLoad();
    }

    @Override
    public final boolean isLoaded() {
        return smartBiz.hasSearchKeyword();
    }

    @Override
    public final void navigateTo(CustomFileListView.FileItem item) {
        smartBiz.loadFiles(item);
    }

    @Override
    public final boolean canNavigateUp() {
        return !smartBiz.isAtRoot();
    }

    @Override
    public final void navigateUp() {
        smartBiz.back();
    }

    @Override
    public final void refresh() {
        smartBiz.refresh2();
    }

    @Override
    public final String getCurrentPath() {
        return smartBiz.getDisplayPath();
    }

    @Override
    public final String getRootPath() {
        // The local root is created on first request if it is missing. The mkdirs result is
        // ignored, so the path is returned even when creation fails.
        File dir = new File(smartBiz.getSession().buildLocalPath(""));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return smartBiz.getSession().buildLocalPath("");
    }

    @Override
    public final String getDefaultFolderName() {
        return "";
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean canAddFolder() {
        return false;
    }

    @Override
    public final boolean canCreateFolder(String name) {
        return false;
    }

    @Override
    public final boolean folderExists(String name) {
        // Only the name that PathUtil.getFileName extracts from the argument is looked up in the
        // SmartBiz cache.
        String path = PathUtil.getFileName(name);
        return smartBiz.isCached(path);
    }

    @Override
    public final void createFolder(String name) {
    }

    @Override
    public final Runnable prepareSave(final String name) {
        // Nothing is cached until the caller runs the returned task, so the dialog chooses when
        // the save happens.
        return new Runnable() {
            @Override
            public final void run() {
                smartBiz.cacheLocalFile(name);
            }
        };
    }

    @Override
    public final void setOnFileItemClickListener(CustomFileListView.FileItemClickListener listener) {
        smartBiz.setOnFileItemClickListener(listener);
    }

    @Override
    public final void setPathChangeListener(SaveDialog.PathChangeListener listener) {
        smartBiz.setPathChangeListener(listener);
    }

    @Override
    public final void setFilterTypes(String[] types) {
        // Checks for a null SmartBiz, which the other forwarding methods do not do.
        if (smartBiz != null) {
            smartBiz.setFilterType(types);
        }
    }
}
