/*
 * A full-screen panel that lists either starred files or recent history in a single file list,
 * with a clear mode for erasing history entries. The constructor inflates the layout, wires every
 * button and list listener, and picks the first tab from the star count. selectTab is the one
 * place that resets the title bars and list flags and then refills the list, from starStore or
 * from OfficeApp history. Tapping a file either opens it at once or goes through DownloadManager
 * behind a DownloadDialog, and results come back through handler messages 3 (open the path) and 5
 * (show a failure toast). currentTab is only set by selectTab, which the constructor always calls,
 * so onResume, refreshTab and handleBackPressed need the constructor to have finished.
 */
package cn.norvavio.moffice.documentmanager.history.star;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.DownloadDialog;
import cn.norvavio.moffice.common.beans.TabNavigationBarLR;
import cn.norvavio.moffice.documentmanager.DocumentItem;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.common.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask2;
import unnamed.FileCallback;
import unnamed.NetworkUtil;
import unnamed.RecentFileStore;

public class StarRecord extends FrameLayout {
    /**
     * Shared by both download branches of the click listener, by handler case 3 and by
     * DownloadTask.onPostExecute; each download click replaces it with a new dialog.
     */
    DownloadDialog progressDialog;
    private View rootView;
    private ImageButton backButton;
    private CustomFileListView fileListView;
    private TabNavigationBarLR tabBar;
    private ImageButton clearButton;
    private Button finishButton;
    private Button clearAllButton;

    private LayoutInflater inflater;

    /**
     * One of "TAB_TAG_STAR", "TAB_TAG_RECORD" or "TAB_TAG_CLEAR", written only by selectTab.
     */
    private String currentTab;
    DocumentManager documentManager;
    private RecentFileStore starStore;

    private CustomFileListView.FileItemClickListener fileItemClickListener = new CustomFileListView.FileItemClickListener() {
        @Override
        public void onFileItemClick(CustomFileListView listView, CustomFileListView.FileItem item, int position) {
            // A missing file gets a toast and a list refresh instead of an open attempt.
            if (!item.exists()) {
                Toast.makeText(documentManager, documentManager.getText(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT).show();
                fileListView.notifyDataSetChanged();
                return;
            }

            if (item.isDirectory())
                return;

            final String path = item.getPath();
            // A file that needs an update or is already downloading goes through the progress
            // dialog; any other existing file opens directly.
            if (DownloadManager.peekInstance().needsUpdate(path) ||
                    DownloadManager.peekInstance().isDownloading(path)) {
                // Joining a running download: the callback turns success into message 3 carrying
                // the path, and failure into message 5.
                if (DownloadManager.peekInstance().isDownloading(path)) {
                    // 已在下载中：挂上回调，下载完成后打开
                    downloadCallback = new FileCallback.NoOpFileCallback() {
                        @Override
                        public void onSuccess(String path) {
                            Message msg = Message.obtain();
                            msg.obj = path;
                            msg.what = 3;
                            handler.sendMessage(msg);
                        }


                        @Override
                        public void failed() {
                            Message msg = Message.obtain();
                            msg.what = 5;
                            handler.sendMessage(msg);
                        }
                    };
                    // The cancel button only closes the dialog and drops the callback, so the
                    // running download continues without anything waiting on it.
                    progressDialog = new DownloadDialog(getContext(), false, new View.OnClickListener() {
                        public void onClick(View v) {
                            progressDialog.dismissDialog();
                            downloadCallback = null;
                        }
                    });
                    // The open-directory button stops the download and opens whatever copy is at
                    // the path now.
                    progressDialog.setOpenDirectoryListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog.dismissDialog();
                            DownloadManager.peekInstance().cancelDownload(path);
                            documentManager.openDocument(path, true);
                            downloadCallback = null;
                        }
                    });
                    DownloadManager.peekInstance().attachCallback(path, downloadCallback);
                } else if (DownloadManager.peekInstance().isChecking(path)) {
                    return;
                } else {
                    // cancelTask also clears downloadTask, so at most one DownloadTask is
                    // referenced at a time.
                    if (downloadTask != null) {
                        downloadTask.cancelTask(true);
                    }
                    progressDialog = new DownloadDialog(getContext(), false, new View.OnClickListener() {
                        public void onClick(View v) {
                            progressDialog.dismissDialog();
                            DownloadManager.peekInstance().cancelDownload(path);
                            downloadTask.cancelTask(true);
                        }
                    });
                    progressDialog.setOpenDirectoryListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            progressDialog.dismissDialog();
                            DownloadManager.peekInstance().cancelDownload(path);
                            downloadTask.cancelTask(true);
                            documentManager.openDocument(path, true);
                        }
                    });
                    downloadTask = new DownloadTask();
                    downloadTask.execute2(path);
                }
                // Both download branches reach these three calls, so the dialog shows whether the
                // download was joined or started here.
                progressDialog.showUpdating();
                progressDialog.show();
                progressDialog.setCancelVisible(true);
            } else {
                documentManager.openDocument(path, true);
            }
        }
    };
    /**
     * Kept in a field so the dialog buttons can clear it; it is non-null only while this view is
     * waiting on a download it did not start.
     */
    FileCallback.NoOpFileCallback downloadCallback = null;
    /**
     * Message 5 sets no obj, so path is null there and is only read for message 3.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            String path = (String) msg.obj;
            switch (msg.what) {
                case 5: {
                    // The failure toast depends on connectivity: one text when no network is
                    // available, another when a network is present.
                    if (!NetworkUtil.isNetworkAvailable(getContext())) {
                        Toast.makeText(getContext(), getContext().getText(R.string.documentmanager_listView_canNotFindDownloadMessage3), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), getContext().getText(R.string.documentmanager_listView_canNotFindDownloadMessage7), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case 3: {
                    // Closes the dialog before opening so the opened document is not left under
                    // it.
                    progressDialog.dismissDialog();
                    documentManager.openDocument(path, true);
                }
                break;
                default:
                    break;
            }
        }
    };
    /**
     * Set when a download is started from a click and cleared by cancelTask or by a successful
     * onPostExecute.
     */
    DownloadTask downloadTask = null;

    final class DownloadTask extends BackgroundTask2<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return downloadFile(params);
        }

        /**
         * (see existing comment) params[0] is the path passed to execute2.
         */
        private String downloadFile(String... params) {
            // The whole download runs while holding the lock on this view, so downloads do not
            // overlap. The path is returned unchanged once startDownload returns, and
            // onPostExecute then opens it. Failures go to the handler as message 5.
            synchronized (StarRecord.this) {
                DownloadManager.peekInstance().startDownload(params[0], documentManager, new FileCallback.NoOpFileCallback() {
                    @Override
                    public void failed() {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        handler.sendMessage(msg);
                    }
                });
                return params[0];
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // After a cancel nothing is opened, and the field was already cleared by cancelTask.
            if (!isCancelled()) {
                progressDialog.dismissDialog();
                documentManager.openDocument(path, true);
                downloadTask = null;
            }
        }

        /**
         * Exceptions from cancel are printed and swallowed, and the finally block clears
         * downloadTask either way, so the next click starts fresh.
         */
        public void cancelTask(boolean mayInterruptIfRunning) {
            try {
                super.cancel(mayInterruptIfRunning);
            } catch (Exception e) {
                System.out.print(e);
            } finally {
                downloadTask = null;
            }
        }

    }

    public StarRecord(DocumentManager context) {
        super(context);
        this.documentManager = context;
        inflater = LayoutInflater.from(documentManager);
        rootView = inflater.inflate(R.layout.documents_star_record, null);
        addView(rootView);
        // addView has given rootView layout params; they are set to fill the parent and reused as
        // this view's own params.
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        setLayoutParams(params);

        fileListView = (CustomFileListView) rootView.findViewById(R.id.filelist);
        // Registers the list with the DocumentManager for orientation changes.
        documentManager.addOrientationListener(fileListView);
        fileListView.setOnFileItemClickListener(fileItemClickListener);

        fileListView.setStarCheckBoxEnabled(true);
        fileListView.setPullToRefreshEnabled(false);
        // Checking or unchecking a star writes straight to starStore; the list shown is not
        // reloaded until a tab is selected again.
        fileListView.setStarCheckBoxOnChangedListener(new CustomFileListView.ItemCheckListener() {

            @Override
            public void onItemChecked(CompoundButton button, CustomFileListView.FileItem item, boolean isChecked) {
                if (isChecked) {
                    File file = new File(item.getPath());
                    starStore.add2(file);
                } else {
                    File file = new File(item.getPath());
                    starStore.remove(file);
                }
            }

        });

        // The per-item delete button is only enabled in clear mode; it removes that path from
        // recent files, then reloads the history list.
        fileListView.setFileItemButton(new CustomFileListView.ButtonIconProvider() {

            @Override
            public Drawable getIcon() {
                return IconCache.getInstance().getDeleteButton();
            }

        }, new CustomFileListView.ButtonClickListener() {

            @Override
            public void onButtonClick(CustomFileListView.FileItem item) {
                OfficeApp.getInstance().trackAppEvent("erase_history");
                OfficeApp.getInstance().removeRecentFile(item.getPath(), true);

                loadRecords();
            }

        });

        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back leaves this panel for the recent tab instead of changing the tab shown
                // here.
                documentManager.showRecentTab();
            }

        });

        tabBar = (TabNavigationBarLR) rootView.findViewById(R.id.tab_navigation_bar);
        tabBar.setLeftButtonOnClickListener(R.string.documentmanager_star, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab("TAB_TAG_STAR");
            }

        });
        tabBar.setRightButtonOnClickListener(R.string.documentmanager_record, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab("TAB_TAG_RECORD");
            }

        });

        // The clear button enters clear mode, and the finish button leaves it for the record tab.
        clearButton = (ImageButton) rootView.findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab("TAB_TAG_CLEAR");
            }

        });
        finishButton = (Button) rootView.findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectTab("TAB_TAG_RECORD");
            }

        });

        clearAllButton = (Button) rootView.findViewById(R.id.btn_clear_all);
        clearAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OfficeApp.getInstance().trackAppEvent("erase_history_all");
                OfficeApp.getInstance().clearHistory();

                loadRecords();
            }

        });

        // starStore has to be set before the first selectTab, because the star tab reads from it.
        // With no starred files the record tab opens with button 1 pressed, otherwise the star tab
        // with button 0 pressed.
        starStore = RecentFileStore.getInstance(documentManager);
        if (starStore.count() == 0) {
            selectTab("TAB_TAG_RECORD");
            tabBar.setButtonPressed(1);
        } else {
            selectTab("TAB_TAG_STAR");
            tabBar.setButtonPressed(0);
        }

    }

    /**
     * Starts by restoring the default state (star/record title bar, no clear-all, star checkboxes,
     * clickable items, no delete button), so each tab only sets what differs.
     */
    private void selectTab(String tab) {
        currentTab = tab;

        rootView.findViewById(R.id.star_record_title_bar).setVisibility(VISIBLE);
        rootView.findViewById(R.id.clear_record_title_bar).setVisibility(GONE);
        clearAllButton.setVisibility(GONE);

        fileListView.setStarCheckBoxEnabled(true);
        fileListView.setFileItemButtonEnabled(false);
        fileListView.setFileItemClickable(true);

        // Any other string still becomes currentTab but leaves the list as it was.
        if (tab.equals("TAB_TAG_STAR")) {
            // 切换到常用标签时重新加载数据
            starredList.clear();
            starStore.listAll(starredList);
            showFileList(starredList);
            clearButton.setVisibility(View.INVISIBLE);
        } else if (tab.equals("TAB_TAG_RECORD")) {
            loadRecords();
            clearButton.setVisibility(View.VISIBLE);
        } else if (tab.equals("TAB_TAG_CLEAR")) {
            fileListView.setStarCheckBoxEnabled(false);
            fileListView.setFileItemButtonEnabled(true);
            fileListView.setFileItemClickable(false);

            rootView.findViewById(R.id.star_record_title_bar).setVisibility(GONE);
            rootView.findViewById(R.id.clear_record_title_bar).setVisibility(VISIBLE);
            clearAllButton.setVisibility(VISIBLE);

            loadRecords();
        }
    }

    /**
     * Wraps each DocumentItem path in a LocalFileItem, in list order, and hands them to the view
     * as the children of one StarFileList. For example, a three-entry list gives a three-element
     * array under a "ROOT" entry.
     */
    private void showFileList(List<DocumentItem> list) {
        fileListView.setFileItemDateVisibility(true);
        fileListView.setFileItemSizeVisibility(true);

        CustomFileListView.FileItem[] items = new CustomFileListView.FileItem[list.size()];
        int i = 0;
        for (DocumentItem item : list) {
            items[i++] = new CustomFileListView.LocalFileItem(item.filePath);
        }

        StarFileList fileList = new StarFileList();
        fileList.items = items;

        fileListView.setSortFlag(-1);
        fileListView.setDirectory(fileList);
    }

    final class StarFileList extends CustomFileListView.BaseFileItem {
        String path;
        CustomFileListView.FileItem[] items;

        public StarFileList() {
            this.path = "ROOT";
        }

        @Override
        public String getName() {
            return path;
        }

        @Override
        public CustomFileListView.FileItem[] getChildren() {
            return items;
        }

        @Override
        public boolean isDirectory() {
            return true;
        }
    }

    /**
     * Both lists are reused and cleared before each fill, so they only hold the latest load.
     */
    private List<DocumentItem> starredList = new ArrayList<DocumentItem>();
    private List<DocumentItem> recordList = new ArrayList<DocumentItem>();

    private void loadRecords() {
        recordList.clear();
        // History is capped at 50 entries by the limit passed to addHistoryItems.
        OfficeApp.getInstance().addHistoryItems(recordList, 50);

        showFileList(recordList);
    }

    /**
     * Reselecting the current tab reloads its data and restores its button and title bar state.
     */
    public final void onResume() {
        selectTab(currentTab);
    }

    /**
     * In clear mode, back returns to the record tab and reports the press as handled; in every
     * other tab it returns false so the caller handles it.
     */
    public final boolean handleBackPressed() {
        if (currentTab.equals("TAB_TAG_CLEAR")) {
            selectTab("TAB_TAG_RECORD");
            return true;
        }

        return false;
    }

    /**
     * Same as onResume: it reselects the current tab to refill the list.
     */
    public final void refreshTab() {
        selectTab(currentTab);
    }
}
