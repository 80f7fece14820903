/*
 * Builds the home screen's recent-documents view: a thumbnail gallery of recently opened files
 * with name and last-modified labels, a toolbar popup, tip and consent dialogs, trial and pay
 * banners, and an unread-info badge. Recent paths come from the static HistoryStore, which keeps
 * path/view-time maps persisted through OfficeApp. loadRecentPaths copies them into historyPaths,
 * rebuildFileList derives the thumbnail files, and updateGallery hands both to the adapter.
 * Gallery positions begin with header slots, so getPathAt subtracts
 * HistoryGalleryAdapter.headerIds.length and position 0 opens the star tab. Files that
 * DownloadManager flags as needing an update are fetched before opening, and updateHandler's
 * numbered messages keep badges and dialogs in step on the UI thread.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.SdCardRefresher;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.DownloadDialog;
import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.documentmanager.DocumentItem;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartPresentationActivity;
import cn.norvavio.moffice.documentmanager.history.template.TemplateDialog;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.DownloadManager;
import cn.norvavio.widget.WidgetDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AppConfig;
import unnamed.AutoSaveRecovery;
import unnamed.BackgroundTask2;
import unnamed.BuildFlags;
import unnamed.CdKeyActivationDialog;
import unnamed.DateUtils;
import unnamed.EmailIntents;
import unnamed.FileCallback;
import unnamed.FileUtil;
import unnamed.InfoFeedManager;
import unnamed.Md5Util;
import unnamed.NetworkUtil;
import unnamed.PathUtil;
import unnamed.PayInfo;
import unnamed.PayNetUtil;
import unnamed.RecentFileStore;
import unnamed.SearchResult;

/**
 * Implements StorageListener so that the storage listener registered in the constructor turns
 * every storage change into a full refreshAll.
 */
public class HistoryFiles extends LinearLayout implements OfficeApp.StorageListener {
    static final String TAG = null;

    /**
     * Set true by deleteSelected and duplicateSelected and reset to false by onWindowShown; being
     * static, every instance shares it.
     */
    public static boolean recordsChanged = false;
    /**
     * Static so that the static dismissTip can close whichever arrow popup is open, whether the
     * start tip or the long-press path popup; each new popup is created only after dismissTip has
     * closed the old one.
     */
    private static ArrowPopupWindow currentPopup;
    private ImageButton appIconButton;
    private TextView fileNameView;
    private TextView readTimeView;
    private TemplateDialog templateDialog;
    private CustomDialog collectionInfoDialog;
    private CustomDialog collectionListDialog;
    private CustomDialog aboutDialog;
    CustomDialog upgradeDialog;
    DownloadDialog loadingDialog;
    private CdKeyActivationDialog payDialog;
    private View rootView;
    public DocumentManager documentManager;
    private HistoryToolbar toolbarPopup;
    /**
     * Thumbnail files rebuilt from historyPaths by rebuildFileList, so index i of both lists
     * refers to the same document.
     */
    private ArrayList<File> historyFiles;
    /**
     * Recent document paths in gallery order, without the header slots; refilled from HistoryStore
     * by loadRecentPaths.
     */
    private ArrayList<String> historyPaths = new ArrayList<String>();
    LayoutInflater inflater;
    /**
     * Message codes for messageHandler: 1 shows the start tip and 2 shows the consent or upgrade
     * dialog. Because they are final with literal values, they can serve as switch labels.
     */
    private final int tipMessageWhat = 1;
    private final int infoMessageWhat = 2;
    /**
     * Makes the photo-count analytics event fire only on the first loadRecentPaths of this view.
     */
    private boolean firstLoad = true;

    private Handler messageHandler;
    /**
     * Non-null only while a tap is waiting on a download that was already running; updateHandler
     * message 3 opens the file only in that case and then clears it.
     */
    FileCallback.NoOpFileCallback loadCallback = null;
    /**
     * False while a document is being opened; it blocks gallery touches, toolbar actions and back
     * handling until resetGalleryAlpha sets it true again.
     */
    boolean canInteract = true;
    /**
     * Created with updateInfoRunnable as its callback; supplies the unread count and rotating
     * items shown in the badge and toolbar.
     */
    private InfoFeedManager infoFetcher;
    /**
     * Message 0 resizes gallery items for a new orientation. While the gallery is animating, the
     * message re-queues itself every second instead, so an insert or remove animation is not
     * resized midway.
     */
    private Handler viewChangeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!gallery.isAnimating()) {
                updateGallery(false);
            } else {
                viewChangeHandler.removeMessages(0);
                viewChangeHandler.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    };

    MyGallery gallery;

    /**
     * The adapter's positions start with HistoryGalleryAdapter.headerIds.length header slots,
     * followed by one slot per path.
     */
    HistoryGalleryAdapter galleryAdapter;

    /**
     * Toolbar group ids that the five bottom buttons pass to showToolbarGroup.
     */
    private final int openGroupId = R.id.documents_toolbar_open_group;
    private final int createGroupId = R.id.documents_toolbar_create_group;
    private final int shareGroupId = R.id.documents_toolbar_share_group;
    private final int removeGroupId = R.id.documents_toolbar_remove_group;
    private final int moreGroupId = R.id.documents_toolbar_more_group;

    /**
     * Orientation seen at the last gallery reload; onResume and LayoutOrientationListener compare
     * it with the current one to decide whether item sizes must be redone.
     */
    private int orientation = getResources().getConfiguration().orientation;
    /**
     * Polling loop that onPause starts and onResume stops; see RefreshHandler.
     */
    private RefreshHandler refreshHandler = new RefreshHandler();

    @Override
    public final void onStorageChanged() {
        refreshAll();
    }

    /**
     * Closes the tip and drops pending tip and info messages and the 10 s badge scan (message 2).
     * It then resets the orientation override to -2 before restarting the RefreshHandler poll,
     * which keeps running until onResume cancels it.
     */
    public final void onPause() {
        dismissTip();
        messageHandler.removeMessages(tipMessageWhat);
        messageHandler.removeMessages(infoMessageWhat);
        OfficeApp.setOrientationOverride(-2);
        refreshHandler.removeCallbacks(refreshHandler);
        refreshHandler.post(refreshHandler);
        updateHandler.removeMessages(2);
    }

    /**
     * Re-enables the gallery after an open attempt and refreshes the trial banner and info badge.
     * When OfficeApp flags the history as changed, or the orientation differs from the stored one,
     * the gallery is reloaded after 1 s.
     */
    public final void onResume() {
        resetGalleryAlpha();
        refreshHandler.cancel();
        updateTryView();
        updateInfoFetch();
        if (OfficeApp.getInstance().isDocManagerUpdateHistory() ||
                orientation != getResources().getConfiguration().orientation) {
            orientation = getResources().getConfiguration().orientation;
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    reloadGallery();
                }
            }, 1000);
        }

        // show item update
        postDelayed(new Runnable() {

            @Override
            public void run() {
                // After 1.5 s, each visible GalleryViewItem with a path gets its update state:
                // progress while DownloadManager is downloading it, update text when an update is
                // pending but not started, and no badge otherwise. The same scan then repeats
                // every 10 s through updateHandler message 2.
                GalleryViewItem item = null;
                // check item update
                for (int i = 0; i < gallery.getChildCount(); i++) {
                    View child = gallery.getChildAt(i);
                    if (child instanceof GalleryViewItem) {
                        item = (GalleryViewItem)gallery.getChildAt(i);
                        final String path = item.getFilePath();
                        if (path != null) {
                            if (DownloadManager.peekInstance().needsUpdate(path)) {
                                if (DownloadManager.peekInstance().isDownloading(path)) {
                                    item.showProgress();
                                } else {
                                    item.showUpdateText();
                                }
                            } else {
                                item.hideUpdate();
                            }
                        }
                    }
                }
                // Removing before sending keeps at most one pending message 2, so repeated resumes
                // do not stack scans.
                updateHandler.removeMessages(2);
                updateHandler.sendEmptyMessageDelayed(2, 10000);
            }
        }, 1500);
    }

    /**
     * Schedules the start tip after 3 s when the start-tip flag is set and the toolbar is closed.
     * On a first start outside the Japanese UI, the consent message follows after 1 s.
     */
    public final void onStart() {
        if (OfficeApp.getInstance().appState.isStartShownOnce() && (toolbarPopup == null || !toolbarPopup.isShowing())) {
            messageHandler.sendEmptyMessageDelayed(tipMessageWhat, 3000L);
        }

        if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_japan &&
                OfficeApp.getInstance().isFirstStart()) {
            messageHandler.sendEmptyMessageDelayed(infoMessageWhat, 1000L);
        }

        // One second after start, OfficeApp decides whether to show its pay, upgrade and trial
        // dialogs over documentManager.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                OfficeApp.getInstance().showAutoPayDialog(documentManager);
                if (OfficeApp.getInstance().isJapanC10()) {
                    OfficeApp.getInstance().showUpgradeDialog(documentManager);
                }
                if (OfficeApp.getInstance().isJapanC41()) {
                    OfficeApp.getInstance().showTrialDialog(documentManager);
                }
            }
        }, 1000);

        // No-net builds stop here and skip the pay check and info fetching; web builds stop after
        // the pay check.
        if (BuildFlags.isNoNetVersion()) {
            return;
        }
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
            // In the Japanese UI, the pay dialog appears only when none of the variant, market,
            // payment or trial conditions hold.
            boolean hasFunc = OfficeApp.getInstance().isJapanC17() || OfficeApp.getInstance().isJapanC10() || OfficeApp.getInstance().isJapanC41() 
                    || !OfficeApp.getInstance().isMarketDisabled() || OfficeApp.getInstance().isPayRestricted() 
                    || OfficeApp.getInstance().payManager.isPayEnabled() || OfficeApp.getInstance().hasTried();
            if (!hasFunc) {
                showPayDialog();
            }
        }
        if (BuildFlags.isWebVersion()) {
            return;
        }
        // The info feed is fetched at most once per calendar day. On the same day as the last
        // fetch, the cached unread items are loaded and shown; otherwise a refresh is requested
        // only when a network is available and the UI is not Japanese.
        final Date last = new Date(OfficeApp.getInstance().appState.getInfoFetchTime());
        final boolean isSameDay = DateUtils.isSameDay(last, new Date());
        if (isSameDay) {
            infoFetcher.loadUnread();
            updateInfoFetch();
        } else if (NetworkUtil.isNetworkAvailable(documentManager)) {
            if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_japan) {
                infoFetcher.refresh();
            }
        }
    }

    /**
     * Callback given to InfoFeedManager; the badge is updated only while the home tab .default is
     * in front.
     */
    private final Runnable updateInfoRunnable = new Runnable() {
        public void run() {
            if (documentManager.getCurrentTabTag().equals(".default")) {
                updateInfoFetch();
            }
        }
    };

    /**
     * The context must be the DocumentManager activity, because it is cast to one. The field
     * initializers, including orientation and the handlers, have run before this body.
     */
    public HistoryFiles(final Context context) {
        super(context);
        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case tipMessageWhat:
                    // The tip is shown only while the home tab is current; otherwise the message
                    // is consumed and nothing appears until the next onStart schedules it again.
                    if (documentManager.getCurrentTabTag().equals(".default")) {
                        final LinearLayout view = (LinearLayout)inflater.inflate(R.layout.documents_tips_history, null);

                        TextView tipsView = (TextView)view.findViewById(R.id.historyfile_tipsTextView);
                        tipsView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View clickview) {
                                dismissTip();
                                showToolbarGroup(-1);
                            }
                        });
                        // Closing any earlier popup first keeps currentPopup pointing at the only
                        // visible one.
                        dismissTip();
                        currentPopup = new ArrowPopupWindow(appIconButton, view);
                        currentPopup.show();
                        // Clearing the flag makes the tip appear once, because onStart checks the
                        // flag before scheduling.
                        OfficeApp.getInstance().appState.setStartShownOnce(false);
                    }
                    break;
                case infoMessageWhat:
                    // Web builds ask for automatic upgrade checks instead of showing the
                    // collection consent; other builds go to showCollectionInfo.
                    if (BuildFlags.isWebVersion()) {
                        boolean hasNew = OfficeApp.getInstance().isAutoUpdateEnabled();
                        if (!hasNew) {
                            Date lastCheck = new Date();
                            long last = OfficeApp.getInstance().appState.getNetWarningUpdateTime();
                            // 604800000 ms is seven days: a warning stored within the last week
                            // counts as handled, so this dialog appears at most once a week.
                            if (lastCheck.getTime() - last < 604800000L) {
                                hasNew = true;
                            }
                        }
                        // Either button stores a collection-allowed choice. The warning time is
                        // saved before show, so a dialog closed without an answer still waits a
                        // week.
                        if (!hasNew && (upgradeDialog == null || !upgradeDialog.isShowing())) {

                            upgradeDialog = new CustomDialog(documentManager, CustomDialog.IconType.info);
                            upgradeDialog.setTitleLeft("启动自动升级检查");
                            upgradeDialog.setMessage2("您需要启动自动升级检查以及时获取最新的功能。新的功能将会让您的移动办公更加轻松。点击“同意”以启用自动升级检查。");
                            upgradeDialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OfficeApp.getInstance().appState.setCollectionAllowed(true);
                                }
                            });
                            upgradeDialog.setNegativeButton("不同意", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    OfficeApp.getInstance().appState.setCollectionAllowed(false);
                                }
                            });
                            OfficeApp.getInstance().appState.setNetWarningUpdateTime(new Date().getTime());
                            upgradeDialog.show();
                        }
                    } else {
                        showCollectionInfo();
                    }
                    break;
                default:
                    break;
                }
            }
        };

        historyFiles = new ArrayList<File>();

        inflater = LayoutInflater.from(context);

        // Almost every later step uses documentManager, so this cast must stay ahead of the
        // gallery and dialog setup.
        documentManager = (DocumentManager)context;

        infoFetcher = new InfoFeedManager(context, updateInfoRunnable);

        // The inflated root fills this view, and its layout params are then reused as this view's
        // own params.
        rootView = inflater.inflate(R.layout.documents_historyfiles, null);
        addView(rootView);

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        // Orientation changes reported by the activity reach LayoutOrientationListener, which
        // schedules viewChangeHandler.
        documentManager.addOrientationListener(new LayoutOrientationListener());

        fileNameView = (TextView)findViewById(R.id.historyfiles_recentFileName);
        readTimeView = (TextView)findViewById(R.id.historyfiles_readtime);

        ImageView bgImageView = (ImageView)findViewById(R.id.historyfiles_gallery_bg);
        // The gallery background image is shown only when DocumentManager can load one.
        Bitmap oemBitmap = DocumentManager.loadOemBitmap();
        if (oemBitmap != null) {
            bgImageView.setVisibility(View.VISIBLE);
            bgImageView.setImageBitmap(oemBitmap);
        }

        gallery = (MyGallery)findViewById(R.id.historyfiles_gallery);
        // Thumbnails that are not selected are drawn at 60 % opacity.
        gallery.setUnselectedAlpha(0.6f);
        if (galleryAdapter == null) {
            galleryAdapter = new HistoryGalleryAdapter(documentManager);
            gallery.setAdapter(galleryAdapter);
        }

        gallery.setKeyupCallback(new Runnable() {
            public void run() {
                dismissTip();
            }
        });

        gallery.setOnAnimatingListener(new MyGallery.OnAnimatingListener() {});

        // Returning true consumes the touch, so the gallery ignores input while canInteract is
        // false.
        gallery.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !canInteract;
            }
        });

        // A long press on a file shows its full path in an arrow popup; the header slot and
        // missing files show nothing. Returning false leaves the event to the gallery.
        gallery.setOnItemLongClickListener(new MyAdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(View anchor, int position) {
                if (position == 0) {
                    return false;
                }
                String path = null;
                if (position >= 0 && position < getItemCount()) {
                    path = getPathAt(position);
                }
                // A null or missing path returns false after checkFileExists has shown its toast
                // and, for external-storage paths, removed the selected item.
                if (!checkFileExists(path)) {
                    return false;
                }

                TextView text = new TextView(documentManager);
                text.setText(path);
                text.setTextColor(Color.BLACK);

                LinearLayout layout = new LinearLayout(documentManager);
                LinearLayout.LayoutParams paramlinearLayout = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(text);
                layout.setLayoutParams(paramlinearLayout);
                layout.setPadding(5, 3, 5, 3);

                hideToolbar();
                dismissTip();
                currentPopup = new ArrowPopupWindow(anchor, layout);
                currentPopup.showWithDirection(false, ArrowPopupWindow.DIRECTION_AUTO);
                return false;
            }
        });
        // Selecting an item updates the name and time labels and recycles far-away thumbnails.
        gallery.setOnItemSelectedListener(new MyAdapterView.OnItemSelectedListener() {
            public void onItemSelected(int position) {
                updateFileInfo(getPathAt(position));
                releaseUnused();
            }
        });

        // Position 0 switches to the star/history tab. Other items open only when they are already
        // selected, so the first tap centres an item and a second tap opens it.
        gallery.setOnItemClickListener(new MyAdapterView.OnItemClickListener() {
            public void onItemClick(final View view, final int position) {
                if (position == 0) {
                    OfficeApp.getInstance().trackAppEvent("file_star");
                    documentManager.switchTab(".starandhistory");
                } else {
                    dismissTip();

                    // Also stops a tap on an unselected item or the header, and any tap while an
                    // earlier open is in progress.
                    if (!canInteract || getSelectedPosition() != position || position == -1) {
                        return;
                    }

                    if (position < 0 || position >= getItemCount()) {
                        return;
                    } 
                    
                    OfficeApp.getInstance().trackAppEvent("openfrom_history");
                    final String path = getPathAt(position);
                    if (!checkFileExists(path)) {
                        return;
                    }
                    // Files that DownloadManager says need an update are fetched before opening. A
                    // running download gets a callback, a new one gets a FileLoadTask, and a file
                    // still being checked ignores the tap.
                    if (DownloadManager.peekInstance().needsUpdate(path)) {
                        if (DownloadManager.peekInstance().isDownloading(path)) {
                            // This callback only reports failure; success arrives as updateHandler
                            // message 3, which opens the file because loadCallback is non-null.
                            loadCallback = new FileCallback.NoOpFileCallback() {
                                @Override
                                public void failed() {
                                    Toast.makeText(documentManager, documentManager.getText(R.string.documentmanager_listView_canNotFindDownloadMessage1), Toast.LENGTH_SHORT).show();
                                }
                            };
                            loadingDialog = new DownloadDialog(getContext(), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            // The dialog's directory button abandons the download and opens the
                            // local copy directly.
                            loadingDialog.setOpenDirectoryListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideToolbar();
                                    loadingDialog.dismissDialog();
                                    DownloadManager.peekInstance().cancelDownload(path);
                                    documentManager.openDocument(path, true);
                                }
                            });
                            DownloadManager.peekInstance().attachCallback(path, loadCallback);
                        } else {
                            if (DownloadManager.peekInstance().isChecking(path)) {
                                return;
                            }
                            // Only one FileLoadTask runs at a time; an earlier task is cancelled
                            // before a new one starts.
                            if (loadTask != null) {
                                loadTask.cancelLoad(true);
                            }
                            // Cancelling this dialog stops both the download and the task.
                            loadingDialog = new DownloadDialog(getContext(), false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DownloadManager.peekInstance().cancelDownload(path);
                                    if (loadTask != null) {
                                        loadTask.cancelLoad(true);
                                    }
                                }
                            });
                            loadingDialog.setOpenDirectoryListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideToolbar();
                                    loadingDialog.dismissDialog();
                                    DownloadManager.peekInstance().cancelDownload(path);
                                    documentManager.openDocument(path, true);
                                }
                            });
                            loadTask = new FileLoadTask();
                            loadTask.execute2(new String[]{path});
                        }
                        // Both branches create loadingDialog, so it is assigned before these
                        // shared calls.
                        loadingDialog.showUpdating();
                        loadingDialog.show();
                        loadingDialog.setCancelVisible(true);
                    } 
                    else {
                        // Files that are up to date open immediately: input is locked and the
                        // tapped thumbnail is dimmed to alpha 120 of 255 to mark the pending open.
                        canInteract = false;
                        ImageView image = HistoryGalleryAdapter.findGalleryImageView(view);
                        if (image != null) {
                            image.setAlpha(120);
                        }
                        // Posting to the gallery lets the dimmed thumbnail draw before the open
                        // starts; a failed open restores alpha and input through
                        // resetGalleryAlpha.
                        gallery.post(new Runnable() {
                            public void run() {
                                hideToolbar();
                                OfficeApp.getInstance().setHistoryOpenFromGallery(true);
                                canInteract = false;
                                if (DocumentManager.openFile(documentManager, path, false, null, true)) {
                                    documentManager.showProgress();
                                } else {
                                    resetGalleryAlpha();
                                }
                            }
                        });
                    }
                }
            }
        });

        appIconButton = (ImageButton)findViewById(R.id.documentmanager_appicon);
        appIconButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                toggleToolbar();
            }
        });

        // The toolbar popup receives this view so its actions can call back into the public
        // methods below.
        toolbarPopup = new HistoryToolbar(HistoryFiles.this);

        View toolbarLayout = findViewById(R.id.ribbon_toolbar_layout);

        // The ribbon area consumes all touches, so they never reach the views beneath it.
        toolbarLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }});

        ((ImageButton)findViewById(R.id.historyfiles_sendbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolbarGroup(shareGroupId);
            }
        });

        ((ImageButton)findViewById(R.id.historyfiles_deletebtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolbarGroup(removeGroupId);
            }
        });

        ((ImageButton)findViewById(R.id.historyfiles_openbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolbarGroup(openGroupId);
            }
        });

        ((ImageButton)findViewById(R.id.historyfiles_documentbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolbarGroup(createGroupId);
            }
        });

        ((ImageButton)findViewById(R.id.historyfiles_connectbtn)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showToolbarGroup(moreGroupId);
            }
        });

        // Shows either the trial banner or a custom logo banner, depending on the market and logo
        // settings.
        initCustomBanner();

        // When isJapanC42 is true, the file labels and the gallery are hidden.
        if (OfficeApp.getInstance().isJapanC42()) {
            fileNameView.setVisibility(View.GONE);
            readTimeView.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
        }
        // Flagging the history as changed, and the gallery to move to its first item, makes the
        // first onResume or onWindowShown reload and select the newest file.
        OfficeApp.getInstance().setDocManagerUpdateHistory(true);
        OfficeApp.getInstance().setHistoryGalleryMoveToFirst(true);
        OfficeApp.getInstance().addStorageListener(this);

        // Each DownloadManager file change reaches the UI thread as updateHandler message 4, with
        // the path as obj.
        if (storageListener == null) {
            storageListener = new DownloadManager.DownloadListener() {

                @Override
                public void onFileChanged(String filePath) {
                    Message index = Message.obtain();
                    index.obj = filePath;
                    index.what = 4;
                    updateHandler.sendMessage(index);
                }
            };
            DownloadManager.peekInstance().setListener(storageListener);
        }
    }
    /**
     * Holds the listener registered with DownloadManager in the constructor.
     */
    private DownloadManager.DownloadListener storageListener;

    /**
     * With needRebuilt, the thumbnail list is regenerated and every adapter view is released
     * before the new files and paths are set. In both cases item sizes follow the gallery's
     * measured size and current orientation, so the gallery must already be measured for the sizes
     * to be right.
     */
    private void updateGallery(boolean needRebuilt) {
        if (needRebuilt) {
            rebuildFileList();
            galleryAdapter.releaseAllViews();
            galleryAdapter.setFiles(historyFiles);
            galleryAdapter.setPaths(historyPaths);
        }
            galleryAdapter.setItemSize(gallery.getMeasuredWidth(),
                    gallery.getMeasuredHeight());
            galleryAdapter.setOrientation(getResources().getConfiguration().orientation);
        galleryAdapter.notifyDataSetChanged();

        String extra = "updateGalleryImage width " + gallery.getMeasuredWidth() + " height "
                + gallery.getMeasuredHeight();
    }

    /**
     * Maps a gallery position to a historyPaths entry by subtracting the header count; with one
     * header, for example, position 3 reads historyPaths[2]. Header slots and out-of-range
     * positions give null, and the final size check keeps the list access in bounds.
     */
    private String getPathAt(int position) {
        String path = null;
        position -= HistoryGalleryAdapter.headerIds.length;

        if (position == -1) {
            return path;
        }

        if (position < 0 || position >= getItemCount()) {
            return path;
        }

        if (position < historyPaths.size()) {
            path = historyPaths.get(position);
        }

        return path;
    }

    /**
     * Maps a single digit from 0 to 9 to its day-count drawable; any other value falls back to the
     * day-0 image, so callers split larger counts into digits first.
     */
    private static int getTryDayIcon(int day) {
        int iconid = R.drawable.documents_history_tryview_day0;
        switch (day) {
        case 0:
            iconid = R.drawable.documents_history_tryview_day0;
            break;
        case 1:
            iconid = R.drawable.documents_history_tryview_day1;
            break;
        case 2:
            iconid = R.drawable.documents_history_tryview_day2;
            break;
        case 3:
            iconid = R.drawable.documents_history_tryview_day3;
            break;
        case 4:
            iconid = R.drawable.documents_history_tryview_day4;
            break;
        case 5:
            iconid = R.drawable.documents_history_tryview_day5;
            break;
        case 6:
            iconid = R.drawable.documents_history_tryview_day6;
            break;
        case 7:
            iconid = R.drawable.documents_history_tryview_day7;
            break;
        case 8:
            iconid = R.drawable.documents_history_tryview_day8;
            break;
        case 9:
            iconid = R.drawable.documents_history_tryview_day9;
            break;
        default:
            break;
        }
        return iconid;
    }

    /**
     * Opens the toolbar if needed, swapping the app icon to its highlighted drawable, then
     * refreshes the info badge and selects the given group. Does nothing while an open is in
     * progress.
     */
    private void showToolbarGroup(int groupId) {
        if (canInteract) {
            toolbarPopup.resetEnterAnimation();
            if (!toolbarPopup.isShowing()) {
                toolbarPopup.show();
                if (appIconButton != null) {
                    appIconButton.setImageDrawable(OfficeApp.getAppServices().getDocumentsToolbarHi());
                }
            }

            updateInfoFetch();

            toolbarPopup.setSelectedGroup(groupId);
        }
    }

    /**
     * Shows a URL in a full-screen dialog whose back button dismisses it. The WebView gets zoom
     * controls, a narrow-column layout on API 8 and above, and an initial scale of 0.
     */
    private void showCollectionProvider(String url) {
        View providerView = inflater.inflate(R.layout.documents_collection_provider, null);
        WebView webView = (WebView)providerView.findViewById(R.id.collection_provider_web);
        ImageButton backButton = (ImageButton)providerView.findViewById(R.id.back_home);
        final Dialog dialog = new Dialog(documentManager, R.style.Dialog_Fullscreen_StatusBar);
        dialog.setContentView(providerView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        if (Build.VERSION.SDK_INT != 5 && Build.VERSION.SDK_INT != 6 && Build.VERSION.SDK_INT != 7
                || Build.VERSION.SDK_INT == 5 || Build.VERSION.SDK_INT == 6 || Build.VERSION.SDK_INT == 7) {
            webView.setInitialScale(0);
        }
        dialog.show();
    }

    /**
     * A null path clears both labels. Otherwise the file name and its last-modified time,
     * formatted by DateUtils, are shown; for a missing file lastModified is 0, so the epoch date
     * appears.
     */
    private void updateFileInfo(String path) {
        File file;
        String filePath = "/";
        String dateStr = "0";
        if (path == null) {
            fileNameView.setText("");
            readTimeView.setText("");
        } else {
            file = new File(path);
            filePath = file.getName();
            Date date = new Date(file.lastModified());
            dateStr = DateUtils.formatDate(date);
            fileNameView.setText(filePath);
            readTimeView.setText(documentManager.getString(R.string.documentmanager_lastmodified) + dateStr);
        }
    }

    /**
     * Besides returning existence, a missing path shows a toast. For external-storage paths it
     * also removes whatever gallery item is currently selected, not the item matching path.
     */
    private boolean checkFileExists(String path) {
        boolean exists = false;
        if (path != null && new File(path).exists()) {
            exists = true;
        } else {
            Toast.makeText(documentManager, R.string.documentmanager_fileNotExist, Toast.LENGTH_SHORT).show();

            if (AutoSaveRecovery.isExternalStoragePath(path)) {
                removeSelectedItem();
            }
        }
        return exists;
    }

    /**
     * Deletes the file from disk, then drops it from RecentFileStore if present. The history entry
     * itself is removed separately by removeSelectedItem.
     */
    private void deleteFile(String path) {
        FileUtil.deleteFile(path);
        File file = new File(path);
        RecentFileStore recentFiles = RecentFileStore.getInstance(documentManager);
        if (recentFiles.contains(file)) {
            recentFiles.remove(file);
        }
    }

    /**
     * Releases gallery views that lie more than three positions outside the visible range.
     */
    private void releaseUnused() {
        // Worked example: with visible positions 5 to 8, start is 2, so positions 0 to 2 are
        // recycled; last becomes 11, and with 14 paths, positions 11 to 13 are recycled.
        galleryAdapter.releaseUnusedViews();
        if (galleryAdapter != null) {
            int first = gallery.getFirstVisiblePosition();
            int last = gallery.getLastVisiblePosition();
            if (first >= 0 && last >= 0) {
                int start = first - 3;
                last += 3;
                int[] unusedRange = {0};
                if (start >= 0 && start < first) {
                    int[] positions = new int[start + 1];
                    for (int i = 0; i < positions.length; i++) {
                        positions[i] = i;
                    }
                    galleryAdapter.recycleItems(positions);
                }
                int count = galleryAdapter.getPathCount();
                if (last < count) {
                    int[] positions = new int[count - last];
                    int i = 0;
                    while (i < positions.length) {
                        positions[i] = last;
                        i++;
                        last++;
                    }
                    galleryAdapter.recycleItems(positions);
                }
            }
        }
    }

    /**
     * With the market disabled, only the trial view is set up. Otherwise, when a logo is enabled,
     * the custom config supplies a click URL at index 0 and an image path at index 1.
     */
    private void initCustomBanner() {
        if (OfficeApp.getInstance().isMarketDisabled()) {
            updateTryView();
        } else if (OfficeApp.getInstance().isLogoEnabled()) {
            final String[] customlogoString = OfficeApp.getInstance().loadCustomConfig();
            if (customlogoString != null) {
                try {
                    final String miniApkUrl = customlogoString[0];
                    String png = customlogoString[1];
                    InputStream in = null;
                    // Paths under assetsPath are read as plain files and anything else as an asset
                    // name. The finally block closes the stream after the drawable is decoded.
                    if (png.startsWith(OfficeApp.getInstance().assetsPath)) {
                        in = new FileInputStream(new File(png));
                    } else {
                        AssetManager assets = documentManager.getAssets();
                        in = assets.open(png);
                    }
                    findViewById(R.id.history_custom).setVisibility(View.VISIBLE);
                    ImageView view = (ImageView)findViewById(R.id.ivForCustom);
                    try {
                        view.setImageDrawable(new BitmapDrawable(in));
                    } finally {
                        in.close();
                    }
                    view.setVisibility(View.VISIBLE);

                    // The literal string null in the config means the banner has no click target.
                    if (!"null".equals(miniApkUrl)) {
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent downloadintent = new Intent(Intent.ACTION_VIEW, Uri.parse(miniApkUrl));
                                documentManager.startActivity(downloadintent);
                            }
                        });

                    }
                } catch (IOException e) {
                    // An IOException from opening or closing the image skips the rest of the
                    // banner setup.
                    e.getMessage();
                }
            } else {
                // A missing config clears OfficeApp's can-have-logo flag.
                OfficeApp.getInstance().setCanHasLogo(false);
            }
        }
    }

    /**
     * Static because currentPopup is static; does nothing when no popup exists or it is already
     * closed.
     */
    private static void dismissTip() {
        if (currentPopup != null && currentPopup.isShowing()) {
            currentPopup.dismiss();
        }
    }

    /**
     * A handler that posts itself: each run checks the orientation override and, when it equals 6,
     * rebuilds the gallery and resets the override to -2, then reschedules itself 400 ms later. It
     * runs from onPause until cancel in onResume removes the pending post.
     */
    private final class RefreshHandler extends Handler implements Runnable {
        final void cancel() {
            removeCallbacks(this);
        }

        @Override
        public final void run() {
            // Removing pending copies before reposting keeps exactly one run queued.
            refreshHandler.removeCallbacks(refreshHandler);
            switch (OfficeApp.getOrientationOverride()) {
            case 6:
                updateGallery(true);
                OfficeApp.setOrientationOverride(-2);
                break;
            default:
                break;
            }

            refreshHandler.postDelayed(refreshHandler, 400L);
        }
    }

    /**
     * Only global layout changes act: a new orientation is stored, and viewChangeHandler resizes
     * the gallery 300 ms later.
     */
    private final class LayoutOrientationListener implements ActivityController.OrientationListener {
        @Override
        public void onOrientationChanged(int newOrientation) {
            // ignore
        }

        @Override
        public void onGlobalLayoutChanged(int newOrientation) {
            if (orientation != newOrientation) {
                orientation = newOrientation;
                viewChangeHandler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

    /**
     * Replaces historyPaths with the current HistoryStore paths. init first reloads the store from
     * OfficeApp, so changes made elsewhere are picked up; a null result leaves historyPaths empty.
     */
    private void loadRecentPaths() {
        historyPaths.clear();
        HistoryStore.init();
        String[] paths = HistoryStore.getRecentPaths();
        if (paths != null) {
            if (firstLoad) {
                OfficeApp.getInstance().trackAppEvent(
                        "history_photonumber_" + paths.length);
                firstLoad = false;
            }
            for (int i = 0; i < paths.length; i++) {
                historyPaths.add(paths[i]);
            }
        }
    }

    /**
     * Each history path maps to the File of its thumbnail from OfficeApp.getThumbPath, in the same
     * order, so the two lists stay index-aligned.
     */
    private void rebuildFileList() {
        historyFiles.clear();
        for (String path : historyPaths) {
            historyFiles.add(new File(OfficeApp.getInstance().getThumbPath(
                    path)));
        }
    }

    /**
     * Shows info for the selected file, clamping a position past the end to the last item. Nothing
     * happens when the header is selected or the adapter has no paths.
     */
    private void updateSelectedFileInfo() {
        int pos = getSelectedPosition();
        if (pos != -1) {
            if (pos >= getItemCount()) {
                pos = getItemCount() - 1;
            }
            if (galleryAdapter.getPathCount() > 0) {
                String path = getPathAt(pos < 0 ? 0 : pos);
                if (path != null) {
                    updateFileInfo(path);
                }
            }
        }
    }

    /**
     * Animates the selected item out of the gallery and returns its File at once. The recent-file
     * removal, list reload, widget broadcast, label update and refresh happen only when the
     * animation ends. Returns null when the header or no valid item is selected.
     */
    private File removeSelectedItem() {
        final int selected = getSelectedPosition();
        if (selected != -1 && selected >= 0 && selected < getItemCount()) {
            final String path = getPathAt(selected);
            gallery.setAnimating(true);
            gallery.removeItem(selected, new MyGallery.OnRemoveListener() {

                @Override
                public void onRemoveFinished() {
                    OfficeApp.getInstance().removeRecentFile(path, false);
                    loadRecentPaths();
                    rebuildFileList();
                    OfficeApp
                            .getInstance()
                            .sendBroadcastAction(
                                    "ACTION_APP_WIDGET_RELOAD");
                    if (getSelectedPosition() != -1) {
                        // After removal the same position holds the next file; when the last item
                        // was removed, the new last item is shown instead.
                        int pos = selected < getItemCount() ? selected : getItemCount() - 1;
                        String path = getPathAt(pos);
                        updateFileInfo(path);
                    }
                    refreshAll();
                    SdCardRefresher.refresh();
                }
            });
            return new File(path);
        }
        return null;
    }

    private int getItemCount() {
        if (galleryAdapter != null) {
            return galleryAdapter.getCount();
        }
        return 0;
    }

    /**
     * Position 0 is the header slot, so it is reported as -1, meaning no file is selected.
     */
    private int getSelectedPosition() {
        int pos = gallery.getSelectedItemPosition();
        if (pos == 0) {
            return -1;
        } else {
            return gallery.getSelectedItemPosition();
        }
    }

    /**
     * Closes the toolbar with dismiss and restores the normal app icon drawable. It is ignored
     * while input is locked, unlike hideToolbar, which always hides.
     */
    private void hideToolbarPopup() {
        if (canInteract) {
            toolbarPopup.resetEnterAnimation();
            if (toolbarPopup.isShowing()) {
                toolbarPopup.dismiss();
                if (appIconButton != null) {
                    appIconButton.setImageDrawable(OfficeApp.getAppServices().getDocumentsToolbarSelector());
                }
            }
        }
    }

    final void hideToolbar() {
        if (toolbarPopup.isShowing()) {
            toolbarPopup.hide();
            if (appIconButton != null) {
                appIconButton.setImageDrawable(OfficeApp.getAppServices().getDocumentsToolbarSelector());
            }
        }
    }

    private void toggleToolbar() {
        if (toolbarPopup != null && toolbarPopup.isShowing()) {
            hideToolbarPopup();
        } else {
            showToolbarGroup(-1);
        }
    }

    /**
     * Undoes the dimming of the selected thumbnail and unlocks input; called after failed opens,
     * on resume and when the window is shown.
     */
    final void resetGalleryAlpha() {
        if (galleryAdapter != null && gallery != null) {
            ImageView image = HistoryGalleryAdapter.findGalleryImageView(gallery.getSelectedView());
            if (image != null) {
                image.setAlpha(255);
            }
        }
        if (!canInteract) {
            canInteract = true;
        }
    }

    public final void openTab(String tabTag) {
        documentManager.switchTab(tabTag);
    }

    public final void showMoreMenu(View anchorView) {
        ShareChooser shareChooser = new ShareChooser(documentManager, anchorView);
        shareChooser.show();
    }

    /**
     * Shows the data-collection consent dialog unless it or its provider list is already showing.
     * Tapping the provider text replaces it with the list dialog, and dismissing the list reopens
     * consent, so the user comes back to make a choice. Agreeing enables collection, reports
     * errors, ends first start and flushes preferences; declining disables collection and ends
     * first start.
     */
    public final void showCollectionInfo() {
        if (collectionInfoDialog != null && collectionInfoDialog.isShowing()) {
            return;
        }
        if (collectionListDialog != null && collectionListDialog.isShowing()) {
            return;
        }
        View infoView = inflater.inflate(R.layout.documents_collection_info,
                null);
        TextView providerText = (TextView)infoView.findViewById(R.id.collection_info_provider);
        providerText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                collectionInfoDialog.dismiss();
                if (collectionListDialog != null
                        && collectionListDialog.isShowing()) {
                    return;
                }
                LinearLayout listLayout = (LinearLayout)inflater.inflate(
                        R.layout.documents_collection_info_list, null);
                // Each provider entry opens its URL string resource through
                // showCollectionProvider.
                TextView umengText = (TextView)listLayout
                        .findViewById(R.id.collection_list_umeng);
                umengText.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        showCollectionProvider(documentManager
                                .getString(R.string.collection_umeng_url));
                    }
                });
                TextView googleText = (TextView)listLayout
                        .findViewById(R.id.collection_list_google);
                googleText.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        showCollectionProvider(documentManager
                                .getString(R.string.collection_google_url));
                    }
                });
                collectionListDialog = new CustomDialog(documentManager,
                        CustomDialog.IconType.info);
                collectionListDialog
                        .setTitleResLeft(R.string.documentmanager_collection_info_title);
                collectionListDialog.setCustomView(listLayout);
                collectionListDialog
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                showCollectionInfo();
                            }
                        });
                collectionListDialog
                        .setNeutralButton(
                                R.string.public_back,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        collectionListDialog.dismiss();
                                    }
                                });
                collectionListDialog.show();
            }
        });
        collectionInfoDialog = new CustomDialog(documentManager, CustomDialog.IconType.info);
        collectionInfoDialog
                .setTitleResLeft(R.string.documentmanager_collection_info_title);
        collectionInfoDialog.setCustomView(infoView);
        collectionInfoDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
        collectionInfoDialog.setPositiveButton(
                R.string.documentmanager_collection_agree,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                            int which) {
                        OfficeApp.getInstance().appState.setCollectionAllowed(true);
                        OfficeApp.getInstance().reportError(documentManager);
                        OfficeApp.getInstance().setFirstStart(false);
                        OfficeApp.getInstance().flushPrefs();
                    }
                });
        collectionInfoDialog.setNegativeButton(
                R.string.documentmanager_collection_notagree,
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        OfficeApp.getInstance().appState.setCollectionAllowed(false);
                        OfficeApp.getInstance().setFirstStart(false);
                    }
                });
        collectionInfoDialog.show();
    }

    /**
     * The order matters: paths come from the store first, then thumbnails and adapter data, then
     * the labels that read from the refreshed adapter.
     */
    public final void refreshAll() {
        loadRecentPaths();
        updateGallery(true);
        updateSelectedFileInfo();
    }

    /**
     * Shares the selected file by email as a file URI. The header selection, an out-of-range
     * position or a missing file sends nothing.
     */
    public final void sendByMail() {
        OfficeApp.getInstance().trackAppEvent("send_mail");
        int pos = getSelectedPosition();
        if (pos != -1 && pos >= 0 && pos < getItemCount()) {
            String path = getPathAt(pos);
            File file = new File(path);
            if (checkFileExists(path)) {
                Uri uri = Uri.fromFile(file);
                EmailIntents.shareByEmail(documentManager, uri);
            }
        }
    }

    /**
     * Without a network only a toast appears. Otherwise the selected existing file becomes the
     * pending upload path and the cloud storage tab opens.
     */
    public final void sendToKDrive() {
        OfficeApp.getInstance().trackAppEvent("send_kdrive");
        if (!NetworkUtil.isNetworkAvailable(documentManager)) {
            Toast.makeText(documentManager, documentManager.getText(R.string.documentmanager_listView_canNotFindDownloadMessage3),
                    Toast.LENGTH_SHORT).show();
        } else {
            int selectedItem = getSelectedPosition();
            if (selectedItem != -1 && selectedItem >= 0 && selectedItem < getItemCount()) {
                String path = getPathAt(selectedItem);
                if (checkFileExists(path)) {
                    Storage.setUploadFilePath(path);
                    documentManager.switchTab(".cloudstorage");
                }
            }
        }
    }

    /**
     * Removes only the history entry and leaves the file on disk; ignored while the header is
     * selected or the gallery is animating.
     */
    public final void eraseRecord() {
        int pos = getSelectedPosition();
        if (pos == -1 || gallery.isAnimating()) {
            return;
        }
        OfficeApp.getInstance().trackAppEvent("erase_record");
        removeSelectedItem();
    }

    /**
     * Removes the selected entry and deletes the file. It asks first unless the user earlier
     * ticked the remember box in the confirm dialog, which turns off later prompts.
     */
    public final void deleteSelected() {
        int pos = getSelectedPosition();
        if (pos == -1 || gallery.isAnimating()) {
            return;
        }
        OfficeApp.getInstance().trackAppEvent("file_delete");
        final boolean askToDelete = OfficeApp.getInstance().appState.isDeleteFileDialog();
        String title = documentManager.getString(R.string.documentmanager_deleteDocumentTips);
        if (!askToDelete) {
            // removeSelectedItem returns before its animation finishes, so the file is deleted
            // while the item is still animating out.
            File file = removeSelectedItem();
            if (file != null) {
                deleteFile(file.getPath());
            }
        } else {
            final RememberAlertDialog confirmDialog = new RememberAlertDialog(documentManager, title, null);
            confirmDialog
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (confirmDialog.isChecked()) {
                                OfficeApp.getInstance().appState.setDeleteFileDialog(false);
                            }
                            File file = removeSelectedItem();
                            if (file != null) {
                                deleteFile(file.getPath());
                            }
                        }
                    });
            confirmDialog.show();
        }
        // Set as soon as deletion is requested, including when only the confirm dialog has been
        // shown.
        recordsChanged = true;
    }

    public final void showTemplates() {
        // The template dialog is created on first use and reused afterwards.
        if (templateDialog == null) {
            templateDialog = new TemplateDialog(documentManager);
        }
        templateDialog.show();
    }

    public final void dismissTemplates() {
        if (templateDialog != null && templateDialog.isShowing()) {
            templateDialog.dismiss();
        }
    }

    public final boolean isTemplatesShowing() {
        if (templateDialog != null) {
            return templateDialog.isShowing();
        }
        return false;
    }

    /**
     * Copies the selected file, with its thumbnail and widget image, under a unique name next to
     * itself, or into documentsPath when it lies under a live-space or cloud-storage path. The
     * copy takes the selected position in the history and gallery and inherits the source's
     * reading index and progress. The work is posted so it runs after the current event.
     */
    public final void duplicateSelected() {
        int pos = getSelectedPosition();
        if (pos == -1 || gallery.isAnimating()) {
            return;
        }
        OfficeApp.getInstance().trackAppEvent("app_file_duplicate");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int selected = getSelectedPosition();
                if (selected == -1 || selected < 0 || selected >= getItemCount()) {
                    return;
                }
                String oldPath = getPathAt(selected);
                if (oldPath == null) {
                    return;
                }
                File sourceFile = new File(oldPath);
                if (!checkFileExists(oldPath)) {
                    return;
                }

                // A negative index means no saved reading position, so none is copied to the new
                // file.
                int index = OfficeApp.getInstance().getHistoryIndex(oldPath);
                float progress = OfficeApp.getInstance().getHistoryProgress(oldPath);

                // This documentsPath target is kept only for live-space and cloud paths; the final
                // else replaces it with a unique name beside the source.
                String newFileName = OfficeApp.getInstance().documentsPath + sourceFile.getName();

                // If a file of the same name already exists in documentsPath, makeUniquePath picks
                // a free name.
                File newFileNameFile = new File(newFileName);
                if (newFileNameFile.exists()) {
                    newFileName = FileUtil.makeUniquePath(newFileName);
                }

                if (sourceFile.getAbsolutePath().startsWith(OfficeApp.getInstance().liveSpacePath)) {
                    Toast.makeText(
                            documentManager,
                            documentManager
                                    .getString(R.string.documentmanager_copyLiveSpaceFile)
                                    + OfficeApp.getInstance().documentsPath,
                            Toast.LENGTH_LONG).show();
                } else if (sourceFile.getAbsolutePath().startsWith(OfficeApp.getInstance().webdavPath)
                        || sourceFile.getAbsolutePath().startsWith(OfficeApp.getInstance().ftpPath)
                        || sourceFile.getAbsolutePath().startsWith(OfficeApp.getInstance().dropboxPath)
                        || sourceFile.getAbsolutePath().startsWith(OfficeApp.getInstance().gdocPath)) {
                    Toast.makeText(documentManager,
                            documentManager.getString(R.string.documentmanager_copyCloudStorageFile)
                                    + OfficeApp.getInstance().documentsPath, Toast.LENGTH_LONG).show();
                } else {
                    newFileName = FileUtil.makeUniquePath(sourceFile.getAbsolutePath());
                }

                String newThumnailPath = OfficeApp.getInstance().getThumbPath(newFileName);
                String newWidgetPath = OfficeApp.getInstance().getWidgetPath(newFileName);

                FileUtil.copyFile(sourceFile.getAbsolutePath(), newFileName);
                FileUtil.copyFile(OfficeApp.getInstance().getThumbPath(sourceFile.getAbsolutePath()),
                        newThumnailPath);
                FileUtil.copyFile(OfficeApp.getInstance().getWidgetPath(sourceFile.getAbsolutePath()),
                        newWidgetPath);

                WidgetDatabase widgetDb = new WidgetDatabase(documentManager);
                // Widget records are keyed by the MD5 of the path, so the entry moves from the old
                // path's hash to the new one.
                widgetDb.moveEntry(newFileName, Md5Util.md5Hex(oldPath), Md5Util.md5Hex(newFileName));

                // Store and list indices exclude the header slots; inserting at the selected
                // entry's index puts the copy in front of the original.
                int entryIndex = selected - HistoryGalleryAdapter.headerIds.length;
                historyPaths.add(entryIndex, newFileName);
                OfficeApp.getInstance().updateHistoryFile(newFileName);
                if (index >= 0) {
                    OfficeApp.getInstance()
                            .updateHistoryProgress(newFileName, index, progress);
                }
                recordsChanged = true;

                updateFileInfo(newFileName);
                HistoryStore.init();
                // The copy gets the current time as its view time, which makes it the newest entry
                // for findOldestIndex.
                HashMap<String, String> newEntry = HistoryStore.createEntry(newFileName, new Date());
                final int insertResult = HistoryStore.insertEntry(entryIndex, newEntry);
                final String copiedPath = newFileName;
                gallery.setAnimating(true);
                gallery.insertItem(selected, newThumnailPath, new MyGallery.OnInsertListener() {
                    public void onInsertFinished() {
                        // With more than ten entries after the insert, the entry with the oldest
                        // view time is dropped and the lists reloaded. The copy is then reselected
                        // by path, because positions may have shifted.
                        if (HistoryStore.isOverLimit(insertResult)) {
                            int oldest = HistoryStore.findOldestIndex();
                            HistoryStore.removeEntryAt(oldest);

                            loadRecentPaths();
                            rebuildFileList();
                            galleryAdapter.notifyDataSetChanged();
                            gallery.setSelection(galleryAdapter.positionOf(copiedPath));
                            updateSelectedFileInfo();
                            OfficeApp.getInstance().sendBroadcastAction("ACTION_APP_WIDGET_RELOAD");
                        } else {
                            OfficeApp.getInstance().sendBroadcastAction("ACTION_APP_WIDGET_RELOAD");
                            loadRecentPaths();
                            rebuildFileList();
                            SdCardRefresher.refresh();
                        }
                    }
                });
            }
        }, 1);
    }

    public final void openForum() {
        // Opens the forum URL string resource in whichever app handles ACTION_VIEW.
        Uri uri = Uri.parse(documentManager.getString(R.string.forum_server_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        documentManager.startActivity(intent);
    }

    public final void openHelp() {
        Uri uri = Uri.parse(documentManager.getString(R.string.help_page_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        documentManager.startActivity(intent);
    }

    public final void openSettings() {
        documentManager.checkUpdate(true);
    }

    /**
     * Tries the market link first and falls back to the web store URL; each is built by formatting
     * the package name into a string resource. If neither can be handled, nothing happens.
     */
    public final void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(documentManager
                            .getString(R.string.app_market_play),
                            documentManager.getPackageName())));
            documentManager.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(String.format(documentManager
                            .getString(R.string.app_market_playurl),
                            documentManager.getPackageName())));
            try {
                documentManager.startActivity(webIntent);
            } catch (ActivityNotFoundException e2) {}
        }
    }

    /**
     * Builds the about dialog. When the market is disabled and the UI is Japanese, it may show the
     * activation code, its validity period and an activation link; it then adds the version line
     * and a clickable license link.
     */
    public final void showAbout() {
        if (aboutDialog != null && aboutDialog.isShowing()) {
            return;
        }
        FrameLayout localFrameLayout = new FrameLayout(documentManager);
        View localView = inflater.inflate(R.layout.documents_about,
                localFrameLayout, false);
        if (OfficeApp.getInstance().isMarketDisabled()) {
            String channel = OfficeApp.getInstance().getPayChannel();
            View layout = localView.findViewById(R.id.documents_about_cdkey_group);
            TextView cdkeyCode = (TextView)layout.findViewById(R.id.documents_about_cdkey_code);
            TextView cdkeyPeriod = (TextView)layout.findViewById(R.id.documents_about_cdkey_period);
            TextView activation = (TextView)localView.findViewById(R.id.documents_about_cdkey_activation);

            if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                if (OfficeApp.getInstance().payManager.isPayEnabled()) {
                    String code = OfficeApp.getInstance().getPayInfo();
                    String period = null;
                    PayInfo info = OfficeApp.getInstance().payManager.getPayDetail();
                    if (info != null) {
                        // The period text is the expired string for an invalid key, the no-limit
                        // string for unlimited keys, and the end date otherwise. Without pay
                        // detail the period stays null and the code row is not shown.
                        if (!info.isValid()) {
                            period = documentManager.getString(R.string.public_pay_cdkey_expire);
                        } else {
                            if (info.isNoLimit()) {
                                period = documentManager.getString(R.string.public_pay_cdkey_nolimit);
                            } else {
                                period = info.getEndDate();
                            }
                        }
                    }
                    if (code != null && period != null) {
                        layout.setVisibility(VISIBLE);
                        cdkeyPeriod.setVisibility(VISIBLE);
                        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                            // Unless isJapanC212 holds, codes longer than seven characters are
                            // shown from the eighth character on; a 12-character code, for
                            // example, shows its last 5.
                            if (!OfficeApp.getInstance().isJapanC212() && code.length() > 7) {
                                code = code.substring(7);
                            }
                        } else {
                            code = PayNetUtil.formatBankNumber(code);
                        }
                        cdkeyCode.setText(code);
                        // When a rebind is needed the period reads as expired, and the whole code
                        // row is hidden if the license is still valid.
                        if (OfficeApp.getInstance().payManager.needsRebind()) {
                            cdkeyPeriod.setText(documentManager.getString(R.string.public_pay_cdkey_period) + documentManager.getString(R.string.public_pay_cdkey_expired));
                            if (OfficeApp.getInstance().isLicenseValid()) {
                                layout.setVisibility(GONE);
                                cdkeyPeriod.setVisibility(GONE);
                            }
                        } else {
                            cdkeyPeriod.setText(documentManager.getString(R.string.public_pay_cdkey_period) + period);
                        }
                    }
                }
                // The activation link opens the pay dialog on that pay channel when no valid
                // binding exists.
                if ("gmarket".equals(channel) && !OfficeApp.getInstance().payManager.hasValidBinding()) {
                    activation.setVisibility(VISIBLE);
                    activation.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showPayDialog();
                        }
                    });
                }
                if (OfficeApp.getInstance().isLicenseValid()) {
                    activation.setVisibility(VISIBLE);
                }
            }
        }

        TextView version = (TextView)localView.findViewById(R.id.documents_about_appversion);
        // The version label's own text is extended with the app_svn string and the language code.
        version.setText(version.getText() + "." + documentManager.getString(R.string.app_svn) + "-" + OfficeApp.getInstance().getLanguageCode());
        TextView license = (TextView)localView.findViewById(R.id.documents_about_license);
        String licenseStr = PathUtil.format("<a href=\"%s\">%s</a>",
                documentManager.getString(R.string.about_license_url), documentManager.getString(R.string.documentmanager_about_license));
        // Html.fromHtml turns the formatted anchor into a link, and LinkMovementMethod makes it
        // clickable.
        license.setText(Html.fromHtml(licenseStr));
        license.setMovementMethod(LinkMovementMethod.getInstance());
        aboutDialog = new CustomDialog(documentManager, CustomDialog.IconType.info);
        aboutDialog.setTitleResLeft(R.string.public_app_name);
        aboutDialog.setCustomView(localView);
        aboutDialog.setPositiveButton(R.string.public_ok, null);
        aboutDialog.show();
    }

    /**
     * Reuses a single pay dialog. Each show installs a listener that refreshes the trial banner
     * 100 ms after dismissal, so a new activation is reflected.
     */
    public final void showPayDialog() {
        if (payDialog == null) {
            payDialog = new CdKeyActivationDialog(documentManager);
        }
        payDialog.setListener(new CdKeyActivationDialog.DismissListener() {

            @Override
            public void onDismissed() {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        updateTryView();
                    }
                }, 100);
            }
        });
        payDialog.show();
    }

    public final boolean isPayDialogShowing() {
        if (payDialog != null) {
            return payDialog.isPayDialogShowing();
        }
        return false;
    }

    /**
     * Applies only when the market is disabled. If none of the pay or variant exemptions hold, a
     * started trial shows the remaining-days banner and an unstarted one shows a start button
     * outside the Japanese UI; otherwise the trial view and custom banner are hidden.
     */
    public final void updateTryView() {
        if (OfficeApp.getInstance().isMarketDisabled()) {
            if (!OfficeApp.getInstance().isJapanC17() && !OfficeApp.getInstance().isJapanC10() && !OfficeApp.getInstance().isJapanC41()
                    && !OfficeApp.getInstance().isJapanTrialVariant()
                    && !OfficeApp.getInstance().payManager.isPayEnabled() && !OfficeApp.getInstance().isPayRestricted()){
                if (OfficeApp.getInstance().hasTried()) {
                    if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                    } else {
                        findViewById(R.id.history_custom).setVisibility(View.GONE);
                    }
                    View historyView = (View)findViewById(R.id.history_tryview);
                    historyView.setVisibility(View.VISIBLE);
                    findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPayDialog();
                        }
                    });
                    // Remaining days are drawn as digit images. For example, 23 gives ten 2 and
                    // bit 3 in the two-digit layout, while 0 to 9 use the single-digit layout; an
                    // expired trial shows the end background with the digits invisible.
                    int day = OfficeApp.getInstance().getRemainingTrialDays();

                    // The three language branches differ only in the view ids they use.
                    if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                        if (day/10 > 0) {
                            int ten = day/10;
                            int bit = day%10;
                            historyView.findViewById(R.id.tryview_jp).setVisibility(View.GONE);
                            historyView.findViewById(R.id.tryview_jp_ten).setVisibility(View.VISIBLE);
                            ImageView dayIconTenView = (ImageView)historyView.findViewById(R.id.try_day_count_jp_ten);
                            ImageView dayIconBitView = (ImageView)historyView.findViewById(R.id.try_day_count_jp_bits);

                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                dayIconTenView.setVisibility(View.INVISIBLE);
                                dayIconBitView.setVisibility(View.INVISIBLE);
                            } else {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                dayIconTenView.setVisibility(View.VISIBLE);
                                dayIconBitView.setVisibility(View.VISIBLE);
                                dayIconTenView.setImageResource(getTryDayIcon(ten));
                                dayIconBitView.setImageResource(getTryDayIcon(bit));
                            }
                        } else {
                            historyView.findViewById(R.id.tryview_jp_ten).setVisibility(View.GONE);
                            historyView.findViewById(R.id.tryview_jp).setVisibility(View.VISIBLE);
                            ImageView dayIconView = (ImageView)historyView.findViewById(R.id.try_day_count_jp);
                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                dayIconView.setVisibility(View.INVISIBLE);
                            } else {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                dayIconView.setVisibility(View.VISIBLE);
                                dayIconView.setImageResource(getTryDayIcon(day));
                            }
                        }
                    } else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english) {
                        if (day/10 > 0) {
                            int ten = day/10;
                            int bit = day%10;
                            historyView.findViewById(R.id.tryview_en).setVisibility(View.GONE);
                            historyView.findViewById(R.id.tryview_en_ten).setVisibility(View.VISIBLE);
                            ImageView dayIconTenView = (ImageView)historyView.findViewById(R.id.try_day_count_en_ten);
                            ImageView dayIconBitView = (ImageView)historyView.findViewById(R.id.try_day_count_en_bits);
                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                dayIconTenView.setVisibility(View.INVISIBLE);
                                dayIconBitView.setVisibility(View.INVISIBLE);
                            } else {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                dayIconTenView.setVisibility(View.VISIBLE);
                                dayIconBitView.setVisibility(View.VISIBLE);
                                dayIconTenView.setImageResource(getTryDayIcon(ten));
                                dayIconBitView.setImageResource(getTryDayIcon(bit));
                            }
                        } else {
                            historyView.findViewById(R.id.tryview_en_ten).setVisibility(View.GONE);
                            historyView.findViewById(R.id.tryview_en).setVisibility(View.VISIBLE);
                            ImageView dayIconView = (ImageView)historyView.findViewById(R.id.try_day_count_en);
                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                dayIconView.setVisibility(View.INVISIBLE);
                            } else {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                dayIconView.setVisibility(View.VISIBLE);
                                dayIconView.setImageResource(getTryDayIcon(day));
                            }
                        }
                    } else {
                        if (day/10 > 0) {
                            int ten = day/10;
                            int bit = day%10;
                            historyView.findViewById(R.id.tryview_common).setVisibility(View.GONE);
                            historyView.findViewById(R.id.tryview_common_ten).setVisibility(View.VISIBLE);
                            ImageView dayIconTenView = (ImageView)historyView.findViewById(R.id.try_day_count_common_ten);
                            ImageView dayIconBitView = (ImageView)historyView.findViewById(R.id.try_day_count_common_bits);
                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                dayIconTenView.setVisibility(View.INVISIBLE);
                                dayIconBitView.setVisibility(View.INVISIBLE);
                            } else {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                dayIconTenView.setVisibility(View.VISIBLE);
                                dayIconBitView.setVisibility(View.VISIBLE);
                                dayIconTenView.setImageResource(getTryDayIcon(ten));
                                dayIconBitView.setImageResource(getTryDayIcon(bit));
                            }
                        } else {
                            historyView.findViewById(R.id.tryview_common_ten).setVisibility(View.GONE);
                            historyView.findViewById(R.id.tryview_common).setVisibility(View.VISIBLE);
                            ImageView dayIconView = (ImageView)historyView.findViewById(R.id.try_day_count_common);
                            if (OfficeApp.getInstance().hasTried() && OfficeApp.getInstance().isTrialExpired()) {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_end);
                                dayIconView.setVisibility(View.INVISIBLE);
                            } else {
                                historyView.setBackgroundResource(R.drawable.documents_history_tryview_day);
                                dayIconView.setVisibility(View.VISIBLE);
                                dayIconView.setImageResource(getTryDayIcon(day));
                            }

                        }
                    }
                } else {
                    if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                    } else {
                        findViewById(R.id.history_custom).setVisibility(View.VISIBLE);
                        ImageView bitView = (ImageView)findViewById(R.id.ivForCustom);
                        bitView.setBackgroundResource(R.drawable.documents_history_tryview_click);
                        bitView.setVisibility(View.VISIBLE);
                        // The start button is sized 120 by 36 dp, scaled by the screen density.
                        bitView.getLayoutParams().height = (int)(36.0f * OfficeApp.density);
                        bitView.getLayoutParams().width = (int)(120.0f * OfficeApp.density);
                        bitView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starting the trial for AppConfig.payTryDays and refreshing 100
                                // ms later switches this banner to the day count.
                                OfficeApp.getInstance().startTrial(AppConfig.payTryDays);
                                postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        OfficeApp.getInstance().reportError((ActivityController)getContext());
                                        updateTryView();
                                    }
                                }, 100);
                            }
                        });
                    }
                }
            } else {
                findViewById(R.id.history_tryview).setVisibility(View.GONE);
                if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                } else {
                    findViewById(R.id.history_custom).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns true when back was consumed: always while input is locked, or when an open toolbar
     * was closed. False lets the activity handle back.
     */
    public final boolean handleBackPressed() {
        boolean handled = true;
        if (canInteract) {
            if (toolbarPopup != null && toolbarPopup.isShowing()) {
                hideToolbarPopup();
            } else {
                handled = false;
            }
        }
        return handled;
    }

    public final void onAppIconPressed() {
        if (canInteract) {
            dismissTip();
            toggleToolbar();
        }
    }

    public final void refreshInfoBar() {
        if (toolbarPopup != null) {
            updateInfoFetch();
        }
    }

    /**
     * After refreshAll, if the move-to-first flag is set, selects the first file (the slot right
     * after the headers), or position 0 when empty. Both OfficeApp flags are then cleared, so
     * later resumes skip this reload.
     */
    public final void reloadGallery() {
        refreshAll();
        if (OfficeApp.getInstance().isHistoryGalleryMoveToFirst()) {
            int pos = 0;
            if (galleryAdapter.getPathCount() > 0) {
                pos = HistoryGalleryAdapter.headerIds.length;
            }
            gallery.setSelection(pos);
        }
        OfficeApp.getInstance().setHistoryGalleryMoveToFirst(false);
        OfficeApp.getInstance().setDocManagerUpdateHistory(false);
    }

    public final void reloadAll() {
        updateTryView();
        updateInfoFetch();
        reloadGallery();
    }

    /**
     * Each time the window is shown, the soft keyboard is set to pan, the changed flag resets, the
     * gallery is re-enabled, and a full reload follows after 500 ms.
     */
    public final void onWindowShown() {
        documentManager.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        recordsChanged = false;
        resetGalleryAlpha();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadAll();
            }
        }, 500);
    }

    /**
     * Shows the unread count badge and, when a rotating item is available, its title and URL in
     * the toolbar. With no unread items, the badge and the toolbar entry are hidden.
     */
    public final void updateInfoFetch() {
        int unread = infoFetcher.unreadCount();
        if (unread > 0) {
            unread = infoFetcher.unreadCount();
            findViewById(R.id.infofetch_count_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.infofetch_count_text)).setText(String.valueOf(unread));
            toolbarPopup.setInfoFetchVisible(true);

            SearchResult res = infoFetcher.startRotation();
            if (res != null) {
                toolbarPopup.showInfoFetchLink(res.getUrl(),res.getTitle());
            }
        } else {
            findViewById(R.id.infofetch_count_layout).setVisibility(View.GONE);
            toolbarPopup.setInfoFetchVisible(false);
        }
    }

    /**
     * Marks the current feed item read; the badge changes on the next updateInfoFetch.
     */
    public final void clearInfoFetch() {
        infoFetcher.markCurrentRead();
    }

    /**
     * Starts the presentation activity with the shared-play connect extra set to true.
     */
    public final void startSharedPlay() {
        Intent sharedplayIntent = new Intent();
        sharedplayIntent.putExtra("ppt_sharedplayConnect", true);
        sharedplayIntent.setClass(documentManager, StartPresentationActivity.class);
        documentManager.startActivity(sharedplayIntent);
    }

    /**
     * The current download task; cancelLoad and an uncancelled onPostExecute clear it.
     */
    FileLoadTask loadTask = null;

    /**
     * Background task for file loading.
     */
    final class FileLoadTask extends BackgroundTask2 {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadFiles((String[])params);
        }

        /**
         * Starts the download for the first path while holding the outer instance's lock, then
         * returns that path. A failed download is reported as updateHandler message 5 on the UI
         * thread.
         */
        private String loadFiles(String... params) {
            synchronized (HistoryFiles.this) {
                DownloadManager.peekInstance().startDownload(params[0], documentManager,
                        new FileCallback.NoOpFileCallback() {
                    @Override
                    public void failed() {
                        Message msg = Message.obtain();
                        msg.what = 5;
                        updateHandler.sendMessage(msg);
                    }
                });
                return params[0];
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // Unless cancelled, closes the dialog and opens the path the same way as a direct tap,
            // restoring the gallery if the open fails.
            String path = (String) result;
            if (!isCancelled()) {
                loadingDialog.dismissDialog();
                hideToolbar();
                OfficeApp.getInstance().setHistoryOpenFromGallery(true);
                canInteract = false;
                if (DocumentManager.openFile(documentManager, path, false, null, true)) {
                    documentManager.showProgress();
                } else {
                    resetGalleryAlpha();
                }
                loadTask = null;
            }
        }

        /**
         * Exceptions from cancel are printed and ignored; loadTask is cleared in every case, so a
         * new task can start.
         */
        public void cancelLoad(boolean cancel) {
            try {
                cancel(cancel);
            } catch (Exception e) {
                System.out.print(e);
            } finally {
                loadTask = null;
            }
        }
    }

    /**
     * Messages carry the file path in obj: 1 hides that file's badge, 2 rescans all badges and
     * re-arms itself every 10 s, 3 ends a download and opens the file when a tap was waiting, 4
     * reacts to a changed file, and 5 reports a failed download.
     */
    Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            final String path = (String)msg.obj;
            switch (msg.what) {
            case 1:
                for (int j = 0; j < gallery.getChildCount(); j++) {
                    View child = gallery.getChildAt(j);
                    if (!(child instanceof GalleryViewItem)) {
                        continue;
                    }
                    GalleryViewItem temp = (GalleryViewItem)child;
                    String filePath = temp.getFilePath();
                    if (path.equals(filePath)) {
                        temp.hideUpdate();
                    }
                }
                break;
            case 2:
                for (int i = 0; i < gallery.getChildCount(); i++) {
                    View view = gallery.getChildAt(i);
                    if (view instanceof GalleryViewItem) {
                        GalleryViewItem item1 = (GalleryViewItem)view;
                        final String checkPath = item1.getFilePath();
                        if (checkPath != null) {
                            if (DownloadManager.peekInstance().needsUpdate(checkPath)) {
                                if (DownloadManager.peekInstance().isDownloading(checkPath)) {
                                    item1.showProgress();
                                } else {
                                    item1.showUpdateText();
                                }
                            } else {
                                item1.hideUpdate();
                            }
                        }
                    }
                }
                // Re-arming after the removal keeps one pending scan; onPause removes it to stop
                // the loop.
                updateHandler.removeMessages(2);
                updateHandler.sendEmptyMessageDelayed(2, 10000);

                String extra = "Update again " + gallery.getChildCount();
                break;
            case 3:
                for (int j = 0; j < gallery.getChildCount(); j++) {
                    View child = gallery.getChildAt(j);
                    if (!(child instanceof GalleryViewItem)) {
                        continue;
                    }
                    GalleryViewItem temp = (GalleryViewItem)child;
                    String filePath = temp.getFilePath();
                    if (path.equals(filePath)) {
                        temp.hideUpdate();
                    }
                }
                loadingDialog.dismissDialog();
                updateHandler.removeMessages(2);
                canInteract = false;
                if (loadCallback != null) {
                    hideToolbar();
                    OfficeApp.getInstance().setHistoryOpenFromGallery(true);
                    canInteract = false;
                    if (DocumentManager.openFile(documentManager, path, false, null, true)) {
                        documentManager.showProgress();
                    } else {
                        resetGalleryAlpha();
                    }

                    loadCallback = null;
                }
                break;
            case 4:// update file
                if (path != null) {
                    // While the history is flagged as changed, the whole gallery is reloaded and
                    // widgets are told to reload. Otherwise only that path's cached view is
                    // recycled, so its thumbnail redraws.
                    if (OfficeApp.getInstance().isDocManagerUpdateHistory()) {
                        reloadGallery();
                        OfficeApp
                                .getInstance()
                                .sendBroadcastAction(
                                        "ACTION_APP_WIDGET_RELOAD");
                    } else {
                        galleryAdapter.recycleItem(path);
                        galleryAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5:// File download failed.
                loadingDialog.dismissDialog();
                // The toast tells a missing network apart from other download failures.
                boolean networkAvailable = NetworkUtil.isNetworkAvailable(documentManager);
                if (!networkAvailable) {
                    CharSequence message = documentManager.getText(R.string.documentmanager_listView_canNotFindDownloadMessage3);
                    Toast.makeText(documentManager, message, Toast.LENGTH_LONG).show();
                } else {
                    CharSequence message = documentManager.getText(R.string.documentmanager_listView_canNotFindDownloadMessage7);
                    Toast.makeText(documentManager, message, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
            }
        };
    };

    public static void doNothing() {
    }

    /**
     * Static cache of history entries, each a map with a path key and a view-time key, loaded by
     * init from OfficeApp and written back through setHistoryItems after each change. init must
     * run first; until then the list is null and the methods return -1, false or null, or do
     * nothing.
     */
    public static final class HistoryStore {
        private static ArrayList<HashMap<String, String>> entries;

        /**
         * Returns the list size after the call, or -1 with no list. Indices outside 0 to 9 insert
         * nothing. A path already present moves to the front on normal opens and sets
         * move-to-first; when opened from the gallery it only gets the new view time in place and
         * both gallery flags are cleared. A new path goes in at index, and index 0 sets
         * move-to-first; ten entries plus one new gives 11.
         */
        private static int insertEntry(int index, HashMap<String, String> entry) {
            String path = null;
            if (entries == null) {
                return -1;
            }

            if (index < 0 || index >= 10) {
                return entries.size();
            }

            int indexHolder[] = new int[1];
            path = entry.get("HISTORY_GALLERY_ITEM_FILEPATH");
            if (findEntryIndex(path, indexHolder)) {
                if (!OfficeApp.getInstance().isHistoryOpenFromGallery()) {
                    entries.remove(indexHolder[0]);
                    entries.add(0, entry);
                    OfficeApp.getInstance().setHistoryGalleryMoveToFirst(true);
                } else {
                    HashMap<String, String> item = entries.get(indexHolder[0]);
                    item.put("HISTORY_GALLERY_ITEM_VIEWTIME", entry.get("HISTORY_GALLERY_ITEM_VIEWTIME"));
                    OfficeApp.getInstance().setHistoryGalleryMoveToFirst(false);
                    OfficeApp.getInstance().setHistoryOpenFromGallery(false);
                }
                OfficeApp.getInstance().setHistoryItems(entries);
                return entries.size();
            }

            entries.add(index, entry);
            if (index == 0) {
                OfficeApp.getInstance().setHistoryGalleryMoveToFirst(true);
            }
            OfficeApp.getInstance().setHistoryItems(entries);
            return entries.size();
        }

        public static HashMap<String, String> createEntry(String path, Date date) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("HISTORY_GALLERY_ITEM_FILEPATH", path);
            map.put("HISTORY_GALLERY_ITEM_VIEWTIME", DateUtils.formatDate(date));
            return map;
        }

        /**
         * Linear search by path. The index is written to indexHolder[0], set to -1 when the path
         * is not found, and left untouched when there is no list.
         */
        private static boolean findEntryIndex(String path, int indexHolder[]) {
            if (entries != null) {
                for (int i = 0; i < entries.size(); i++) {
                    HashMap<String, String> temp = entries.get(i);
                    if (temp.containsKey("HISTORY_GALLERY_ITEM_FILEPATH") &&
                            path.equals(temp.get("HISTORY_GALLERY_ITEM_FILEPATH"))) {
                        indexHolder[0] = i;
                        return true;
                    }
                }
                indexHolder[0] = -1;
                return false;
            }
            return false;
        }

        public static int addEntryToFront(HashMap<String, String> item) {
            return insertEntry(0, item);
        }

        /**
         * Ten is the history cap: a size of 11 after an insert means one entry must be removed.
         */
        public static boolean isOverLimit(int sizeAfterInsert) {
            return sizeAfterInsert > 10;
        }

        /**
         * Removes only while the list holds more than ten entries, so a second call after trimming
         * does nothing.
         */
        public static void removeEntryAt(int index) {
            if (entries != null && entries.size() > 10) {
                entries.remove(index);
                OfficeApp.getInstance().setHistoryItems(entries);
            }
        }

        public static boolean containsPath(String path) {
            int indexHolder[] = new int[1];
            return findEntryIndex(path, indexHolder);
        }

        /**
         * Removes the first entry with the given path; null or empty paths and an empty list are
         * ignored.
         */
        public static void removePath(String path) {
            if (entries != null && path != null && path.length() > 0 && entries.size() > 0) {
                HashMap<String, String> targetItem = null;
                Iterator<HashMap<String, String>> iterator = entries.iterator();

                while (iterator.hasNext()) {
                    HashMap<String, String> temp = iterator.next();
                    if (path.equals(temp.get("HISTORY_GALLERY_ITEM_FILEPATH"))) {
                        targetItem = temp;
                        break;
                    }
                }

                if (targetItem != null) {
                    entries.remove(targetItem);
                    OfficeApp.getInstance().setHistoryItems(entries);
                }
            }
        }

        public static void init() {
            entries = OfficeApp.getInstance().getRecentItems();
        }

        /**
         * @return the recent file paths of history files
         */
        public static String[] getRecentPaths() {
            if (entries == null) {
                return null;
            }

            String[] paths = null;

            // With fewer than ten entries, up to ten items from OfficeApp's other history are
            // appended, skipping paths already present and using their modify time as the view
            // time, and the result is persisted.
            if (entries.size() < 10) {
                ArrayList<DocumentItem> items = new ArrayList<DocumentItem>();
                OfficeApp.getInstance().addHistoryItems(items, 10);
                for (int i = 0; i < items.size(); i++) {
                    if (!containsPath(items.get(i).filePath)) {
                        entries.add(createEntry(items.get(i).filePath, items.get(i).modifyTime));
                    }
                }
                OfficeApp.getInstance().setHistoryItems(entries);
            }
            // Only the first ten paths are returned; an empty list gives null.
            if (entries.size() > 0) {
                int count = Math.min(entries.size(), 10);
                paths = new String[count];
                for (int i = 0; i < count; i++) {
                    paths[i] = entries.get(i).get("HISTORY_GALLERY_ITEM_FILEPATH");
                }
            }

            return paths;
        }

        /**
         * Scans from the end toward the front. The result starts as the last index, and an entry
         * replaces it only when its parsed view time is strictly before the earliest time seen so
         * far, so ties keep the later index. Returns -1 when there is no list.
         */
        public static int findOldestIndex() {
            if (entries == null) {
                return -1;
            }

            Date oldestDate = null;
            Date currentDate;

            int index = entries.size() - 1;

            for (int anchor = entries.size() - 1; anchor >= 0; anchor--) {
                HashMap<String, String> entry = entries.get(anchor);
                if (entry.containsKey("HISTORY_GALLERY_ITEM_VIEWTIME")) {
                    currentDate = DateUtils.parseDate(entry.get("HISTORY_GALLERY_ITEM_VIEWTIME"));

                    if (oldestDate != null) {
                        if (currentDate.before(oldestDate)) {
                            index = anchor;
                            oldestDate = currentDate;
                        }
                    } else {
                        oldestDate = currentDate;
                    }
                }
            }
            return index;
        }

        /**
         * Empties the list and persists the empty state.
         */
        public static void clearEntries() {
            if (entries != null) {
                entries.clear();
                OfficeApp.getInstance().setHistoryItems(entries);
            }
        }

    }
}
