/*
 * Document browser view that lists the folders holding matching files, together with their
 * contents, taken from one shared SearchResultModel. startRefresh runs a RefreshTask in the
 * background, which calls resultModel.refresh; its onPostExecute then calls reloadLists, and
 * refreshLists fills both the folder adapter and the detail adapter from getResultPaths in the
 * same order. SearchTask rescans into a separate model that writes the temporary cache file, and
 * it requests a forced refresh when that file no longer matches the saved one. The settings popup
 * and the folder popup share the single popup field, and whichever is opened first dismisses the
 * other. An orientation change repopulates the lists without rebuilding them.
 */
package cn.norvavio.moffice.documentmanager.mydocument;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.common.beans.CustomProgressBar;
import cn.norvavio.moffice.common.beans.SelectionHolder;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;

import unnamed.BackgroundTask2;
import unnamed.ViewUtils;

public class MyDocumentFiles extends FrameLayout {
    /** Margin subtracted from the screen height when sizing the folder popup */
    private static final float sideMargin = OfficeApp.density * 40.0f;
    /**
     * LayoutInflater.
     */
    private LayoutInflater inflater;
    /**
     * Main document view.
     */
    private View rootView;
    /**
     * A single instance is reused for every settings popup, which is why it is detached from its
     * previous parent before each show.
     */
    private FileFilterSetting filterSetting;
    /** View holding the folder list shown in a popup */
    private View folderPopupView;
    /** Main document list */
    private ListView filesDetail;
    /** Folder list */
    private ListView folderList;
    /** Setting button */
    private ImageButton settingButton;
    /** Popup window to show search path category and details */
    private ArrowPopupWindow popup;
    /** Folder category button */
    private ImageButton categoryButton;
    /** Back to home page button */
    private ImageButton backHomeButton;
    /** Close button */
    private ImageButton backCloseButton;
    /** Progress dialog */
    private CustomProgressBar progressBar;
    /** Document manager */
    private DocumentManager documentManager;
    /** Folder adapter */
    private FolderAdapter folderAdapter;
    /** Adapter for detail document listing */
    private MyDocumentDetailsAdapter detailAdapter;
    /** Document Search Task */
    private SearchTask searchTask;
    /** Document refresh task */
    private RefreshTask refreshTask;
    /** Data model for search result */
    private SearchResultModel resultModel;

    /**
     * Constructor
     *
     * @param documentManager
     *            The document manager.
     */
    public MyDocumentFiles(DocumentManager documentManager) {
        super(documentManager);
        setBackgroundColor(Color.WHITE);
        this.documentManager = documentManager;
        // The listener refreshes the lists on rotation; see ControllerListener.
        documentManager.addOrientationListener(new ControllerListener());
        inflater = LayoutInflater.from(getContext());
        folderAdapter = new FolderAdapter(getContext());
        resultModel = new SearchResultModel();
        filterSetting = new FileFilterSetting(this);

        /* Instantiate the document view */
        rootView = inflater.inflate(R.layout.documents_mydocument, null);
        // Fill-parent params are attached here; they are read back and reused for this view at the
        // end of the constructor.
        addView(rootView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));
        progressBar = (CustomProgressBar) rootView.findViewById(R.id.progressBar);
        // The progress bar is notified on every model change, including one notification per
        // folder grouped in buildGroups.
        resultModel.addListener(progressBar);

        folderPopupView = inflater.inflate(R.layout.documents_mydocument_folder_list, null);
        folderList = (ListView)folderPopupView.findViewById(R.id.folder_list);
        folderList.setAdapter(folderAdapter);
        /* Get main list views */
        filesDetail = (ListView)rootView.findViewById(R.id.files_detail);

        settingButton = (ImageButton)rootView.findViewById(R.id.file_setting);
        categoryButton = (ImageButton)rootView.findViewById(R.id.folder_category);
        backHomeButton = (ImageButton)rootView.findViewById(R.id.back_home);
        backCloseButton = (ImageButton)rootView.findViewById(R.id.back_close);

        if (folderList != null) {
            folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The folder position is used directly as the detail list position, which
                    // holds because refreshLists adds the same getResultPaths entries, in the same
                    // order, to both adapters.
                    filesDetail.setSelection(position);
                    folderAdapter.setSelectedPosition(position);
                    dismissFilterPopup();
                }
            });
        }
        if (settingButton != null) {
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old popup is closed before the popup field is overwritten, because
                    // otherwise it would stay on screen with nothing left to dismiss it.
                    dismissFilterPopup();
                    // An Android view can have only one parent, so the reused panel must be
                    // detached from its last popup before a new window can host it.
                    ViewGroup parent = (ViewGroup) filterSetting.getParent();
                    if (parent != null) {
                        parent.removeView(filterSetting);
                    }
                    popup = new ArrowPopupWindow(settingButton, filterSetting);
                    popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // A refresh starts on close only when the flags differ from the last
                            // snapshot and the refresh button has not already started one; the
                            // snapshot then records the new flags.
                            if (filterSetting.hasFilterChanged() && !filterSetting.refrashRequested) {
                                startRefresh(true);
                                filterSetting.snapshotFilterState();
                            }
                        }
                    });
                    // The flag is reset before each show, so every popup session starts with no
                    // refresh requested.
                    filterSetting.refrashRequested = false;
                    popup.show();
                }
            });
        }
        if (categoryButton != null) {
            categoryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewGroup parent = (ViewGroup) folderPopupView.getParent();
                    if (parent != null) {
                        parent.removeView(folderPopupView);
                    }
                    // For any orientation other than landscape or portrait, both sizes stay 0.
                    int width = 0;
                    int height = 0;
                    int orientation = documentManager.getResources().getConfiguration().orientation;
                    if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                        // For example, on a 1280x800 landscape screen with density 2, sideMargin
                        // is 80, so width = 384 and height = (800 - 80) * 0.7 = 504.
                        width = (int)(ViewUtils.getScreenWidth(documentManager) * 0.3);
                        height = (int)((ViewUtils.getScreenHeight(documentManager) - sideMargin) * 0.7);
                    } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                        width = (int)(ViewUtils.getScreenWidth(documentManager) * 0.6);
                        height = (int)((ViewUtils.getScreenHeight(documentManager) - sideMargin) * 0.8);
                    }
                    int[] windowSize = new int[] {width, height};
                    // The folder view is sized explicitly here, so the popup takes this size
                    // rather than the size of the list content.
                    folderPopupView.setLayoutParams(new AbsListView.LayoutParams(windowSize[0],
                            windowSize[1]));
                    dismissFilterPopup();
                    popup = new ArrowPopupWindow(categoryButton, folderPopupView);
                    popup.showAuto(true);
                }
            });
        }
        if (backHomeButton != null) {
            backHomeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    documentManager.showRecentTab();
                }
            });
        }

        if (backCloseButton != null) {
            backCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    documentManager.showRecentTab();
                }
            });
        }

        // These are the params given to addView above, so they are not null; the same object is
        // then applied to this view.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = LayoutParams.FILL_PARENT;
        params.height = LayoutParams.FILL_PARENT;
        this.setLayoutParams(params);
        // Build path list
        refreshLists(true);
    }

    /**
     * Refresh document list
     *
     * @param rebuild
     *            {@code True} if need rebuild cache.
     */
    public final void refreshLists(boolean rebuild) {
        if (rebuild) {
            folderAdapter.clear();
            for (String path: resultModel.getResultPaths()) {
                folderAdapter.add(path);
            }
            if (folderList != null) {
                folderList.setAdapter(folderAdapter);
            }
        }

        // The detail adapter is created on the first call only; later calls reuse the one already
        // attached to filesDetail.
        if ((detailAdapter = (MyDocumentDetailsAdapter)filesDetail.getAdapter()) == null) {
            detailAdapter = new MyDocumentDetailsAdapter(this, resultModel);
            filesDetail.setAdapter(detailAdapter);
        }
        // The grid helper is reset on every call, including orientation-driven calls that do not
        // rebuild, so the grid layout is recomputed.
        MyDocumentDetailsAdapter.resetGridHelper();
        // Rebuild document cache
        if (rebuild || detailAdapter.getCount() == 0) {
            detailAdapter.clear();
            // Add a item for every document entry
            for (String path: resultModel.getResultPaths()) {
                detailAdapter.add(path);
            }
        }
    }

    public static void onResume() {
        // Nothing to do here
    }

    /**
     * Refresh result file.
     */
    public final void startRefresh(boolean force) {
        // A refresh runs when it is forced, when the model holds no results, or when the saved and
        // temporary cache files differ.
        if (force || resultModel.getResultCount() == 0 ||
                SearchResultModel.needsRefresh()) {
            // At most one refresh task runs at a time; a request that arrives while one is running
            // is dropped, not queued.
            if (refreshTask == null || refreshTask.isFinished()) {
                refreshTask = new RefreshTask();
                // The force flag becomes refresh's save argument: true rescans and saves, while
                // false first tries to restore the saved results.
                refreshTask.execute2(new Boolean[] {force});
            }
        }
    }

    /**
     * Set on progress change listener to show the progress bar on refresh.
     *
     * @param listener
     *            Listener to set
     */
    public void setOnProgressChangedListener(SelectionHolder.SelectionListener listener) {
        resultModel.addListener(listener);
    }

    /**
     * If popup window showing, dismiss it.
     *
     * @return true if popup is showing.
     */
    public final boolean dismissPopupIfShowing() {
        // detailAdapter is assigned by the refreshLists call in the constructor, so it exists by
        // the time this runs.
        detailAdapter.dismissFilenamePopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Refresh the results, forced when the history records changed.
     */
    public final void refreshWithHistory() {
        // The refresh is forced only when the history records have changed; otherwise startRefresh
        // applies its usual conditions.
        startRefresh(HistoryFiles.recordsChanged);
    }

    /**
     * Perform a search by creating and starting a {@link SearchTask}.
     */
    public final void startSearchTask() {
        // Start search task if the previous task has finished
        if (searchTask == null || searchTask.isFinished()) {
            // Like startRefresh, this keeps a single search task at a time and ignores calls made
            // while one is running.
            searchTask = new SearchTask();
            searchTask.execute2(new Void[0]);
        }
    }

    /**
     * Rebuild both lists from the current results.
     */
    public final void reloadLists() {
        refreshLists(true);
    }

    public final DocumentManager getDocumentManager() {
        return documentManager;
    }

    /**
     * If a popup window is showing, dismiss it.
     */
    public final void dismissFilterPopup() {
        // Dismiss popup if it's showing
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
    /**
     * Controller listener to get system orientation changes.
     *
     */
    private final class ControllerListener implements ActivityController.OrientationListener {
        @Override
        public void onOrientationChanged(int orientation) {
            // Rotation keeps the cached results and only repopulates the lists, with no rebuild.
            refreshLists(false);
        }

        @Override
        public void onGlobalLayoutChanged(int orientation) {
        }
    }

    /**
     * Background task that rebuilds the result cache and starts a refresh
     * when the cached results changed.
     */
    final class SearchTask extends BackgroundTask2 {
        /*
         * (non-Javadoc)
         * @see unnamed.BackgroundTask2#doInBackground(java.lang.Object[])
         */
        @Override
        protected Object doInBackground(Object[] p) {
            // A separate model is used, so the rescan here does not change resultModel or the
            // lists on screen; rebuildCache writes the temporary cache file.
            SearchResultModel model = new SearchResultModel();
            model.rebuildCache();
            if (SearchResultModel.needsRefresh()) {
                // startRefresh touches the task fields and the views, so it is posted to the UI
                // thread instead of being called from the background.
                documentManager.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startRefresh(true);
                    }
                });
            }
            return null;
        }
    }

    private final class RefreshTask extends BackgroundTask2 {

        /*
         * (non-Javadoc)
         * @see unnamed.BackgroundTask2#doInBackground(java.lang.Object[])
         */
        @Override
        protected Object doInBackground(Object[] p) {
            // pp[0] is the force flag that startRefresh passed to execute2.
            Boolean[] pp = (Boolean[]) p;
           // refresh returns false when it finds no results, so 1 means results were found and 2
           // means none.
           if (resultModel.refresh(pp[0])) {
               return Integer.valueOf(1);
           } else {
               return Integer.valueOf(2);
           }
        }

        @Override
        protected void onPreExecute() {
            progressBar.show();
        }

        /*
         * (non-Javadoc)
         * @see unnamed.BackgroundTask2#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Object rs) {
            Integer integer = (Integer)rs;
            // This view shows the empty-results message.
            View row = rootView.findViewById(R.id.nofilemessage);
            progressBar.dismiss();
            // The lists are rebuilt first, and then the empty-results message is shown only for
            // result code 2.
            reloadLists();
            if (2 == integer.intValue()) {
                row.setVisibility(View.VISIBLE);
            } else {
                row.setVisibility(View.GONE);
            }
        }
    }
}
