/*
 * Hosts the slide viewer and editor as an activity that owns one slide controller, its helper
 * controllers and the document path, and coordinates with an earlier instance through static
 * fields. onCreate installs process-wide static hooks and then takes one of three paths: load
 * directly, defer to an earlier instance that still has pending changes, or tear that instance
 * down and load 500 ms later. For a local file, loadDocument builds the views on the UI thread,
 * opens the file on a worker thread and returns to the UI thread for the password step;
 * onLayoutReady and showSlideAt then fit a slide into getViewBounds once the window has had its
 * first layout. Exits go through exitSlideShow or exitPresentation, which run saveStateAndClear
 * before finish, and onDestroy uses sOriginalInstance, sPreviousInstance and sShouldKillProcess to
 * decide whether to kill the process. Key downs are only recorded, and onKeyUp does all back and
 * menu handling.
 */
package cn.norvavio.moffice.presentation;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayCommandType;
import cn.norvavio.moffice.presentation.ui.note.NotePanelController;
import cn.norvavio.moffice.presentation.ui.views.ParagraphMenu;
import cn.norvavio.moffice.presentation.ui.views.LaserPenView;
import cn.norvavio.moffice.presentation.ui.views.PasswordDialog;
import cn.norvavio.moffice.presentation.ui.views.PptEditScrollView;
import cn.norvavio.moffice.presentation.ui.views.PptInputController;
import cn.norvavio.moffice.presentation.ui.views.PresentationDialogs;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.views.QuickStylePanel;
import cn.norvavio.moffice.presentation.ui.views.QuickStylePanel2;
import cn.norvavio.moffice.presentation.ui.weibo.WeiboShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActionRegistry;
import unnamed.AndroidHostEnvironment;
import unnamed.AutoPlayController;
import unnamed.BackendFactoryHolder;
import unnamed.BitmapCache;
import unnamed.BitmapHolder2;
import unnamed.BitmapStorage;
import unnamed.BuildFlags;
import unnamed.CacheProvider;
import unnamed.CanvasFactoryImpl;
import unnamed.CanvasFactoryHolder;
import unnamed.Color2;
import unnamed.DirectoryManager;
import unnamed.EdgeFrameOverlay;
import unnamed.EditorBackend;
import unnamed.EditorView;
import unnamed.FileUtil;
import unnamed.FloatRectangle;
import unnamed.FloatSize2;
import unnamed.Frame;
import unnamed.HandleIconPainter;
import unnamed.HandlerRegistry2;
import unnamed.HostEnvironment;
import unnamed.LogFacade;
import unnamed.NextSlideCommand;
import unnamed.RootElement2;
import unnamed.PerfCounter;
import unnamed.OfficeDocumentManager;
import unnamed.PresentationContextMenuFactory;
import unnamed.Priority;
import unnamed.ResizeHandleOverlay;
import unnamed.RotateHandleOverlay;
import unnamed.ScreenMetrics;
import unnamed.ScreenOrientation;
import unnamed.ScreenUtil;
import unnamed.SharedBitmap;
import unnamed.SharedPlayBase;
import unnamed.SharedPlayServer2;
import unnamed.PackagePart;
import unnamed.SlideCanvasController;
import unnamed.SlideDocument;
import unnamed.SlideListController;
import unnamed.SlideManager;
import unnamed.SlideNumberPopup;
import unnamed.SlideTransitionAnimator;
import unnamed.StartEndIconPainter;
import unnamed.SwitchReason;
import unnamed.TextFieldModel;
import unnamed.TextSelectionTool;
import unnamed.ThumbnailLayout;
import unnamed.TimerPanelController;
import unnamed.TimingConfig;
import unnamed.TransitionRandomStore;
import unnamed.TransitionRandomizer;
import unnamed.ViewMode;
import unnamed.ViewportOffsetMessage;

/**
 * Only one instance is meant to drive the engine at a time, because SlideManager's engine is
 * static and is closed in saveStateAndClear. The static fields below pass that role from one
 * instance to the next.
 */
public class Presentation extends ActivityController {

    public static boolean sGlobalFlag = false;
    /**
     * Set to true by onActivityResult when a result it handles succeeds or when the request id is
     * not 5 or 6.
     */
    public static boolean sActivityResultReceived = false;
    /**
     * Set by markAsActive and onStop and cleared in onDestroy. onCreate compares the new instance
     * against it to choose between a plain load and a handoff.
     */
    static Presentation sPreviousInstance = null;
    /**
     * Points to the most recently created instance, set before super.onCreate. The delayed handoff
     * loads the document into it, and onDestroy compares it with sPreviousInstance.
     */
    static Presentation sOriginalInstance = null;
    /**
     * When true, onDestroy kills the whole process. The handoff paths clear it so that finishing
     * the old or duplicate instance does not kill the new one, and onDestroy sets it back to true
     * afterwards.
     */
    static boolean sShouldKillProcess = true;

    /**
     * Holds the document path as its text and the read-only flag. The path can be replaced during
     * loading when a template is turned into a new file.
     */
    TextFieldModel documentHolder;
    /**
     * The engine from SlideManager, assigned in loadDocument after setupEngine. getSlideImage
     * reads the document and renderer through it.
     */
    OfficeDocumentManager presentationModel;
    /**
     * Created in the shared-play client branch of loadDocument, or supplied through
     * setSharedPlayController. saveStateAndClear stops its session, and drawLaserPath sends
     * strokes through it.
     */
    SharedPlayBase sharedPlayManager;
    private PptEditScrollView scrollView;
    private SlideCanvasController presentationController;
    private SlideListController slideController;
    private AutoPlayController viewController;
    private NotePanelController noteView;
    private TimerPanelController laserController;
    private SlideTransitionAnimator animationController;
    private ActionRegistry toolbarHandler;
    private SlideNumberPopup tipsController;
    private WeiboShareHelper weiboShare;
    /**
     * True while changes wait for a save decision. Back in edit mode then shows the save dialog
     * instead of exiting, and a new instance created meanwhile defers to this one in onCreate.
     */
    private boolean notePending;
    /**
     * A latch set by clearNotePending when it clears a set notePending, and never reset in this
     * class. exitWithAnimation then asks for confirmation before it exits.
     */
    private boolean notePendingWasSet;
    private boolean subModeActive;
    private SwitchReason switchReason;
    /**
     * The large-screen result from the last check. onConfigurationChanged rebuilds the whole
     * layout only when this value flips.
     */
    private boolean largeScreen;
    /**
     * Read once in onCreate and used by getDisplayMode for modes that are not play-like.
     */
    private int defaultBackgroundColor;
    private ArrowPopupWindow floatingPanel;
    /**
     * Read from the launching intent (default 0) and sent back with the widget reload in onPause.
     */
    private int widgetIndex;
    private boolean isTemplate = false;
    private boolean isSharedPlayConnect = false;
    private boolean isExiting = false;
    /**
     * -1 until the first key down. onKeyUp acts on back only when the matching down was also back,
     * so a back release whose press went somewhere else is consumed without any action.
     */
    private int lastKeyDown = -1;
    /**
     * Set when back opens the save dialog instead of exiting.
     */
    public boolean exitRequested = false;
    /**
     * Set only after onLayoutReady's posted setup finishes without throwing. If it is still false
     * when the screen class changes, onConfigurationChanged exits instead of rebuilding.
     */
    private boolean initialized = false;
    /**
     * Screen height minus the content view's bottom, in pixels. -1 means not yet measured.
     * Example: a 1920 px screen with content ending at 1800 gives 120. getViewBounds subtracts it
     * from the controller height.
     */
    int bottomInset = -1;
    /**
     * At most one pending toolbar hide. scheduleHideToolbar cancels the previous timer before it
     * creates a new one.
     */
    private Timer delayTimer = null;
    /**
     * Returned by getInstance. It is usually this instance, but the handoff in onCreate points it
     * back at the earlier instance whose save dialog is shown.
     */
    private static Presentation activeInstance;

    /**
     * The static hooks and overlay icon ids are set before any view or engine object exists, so
     * initViews and loadDocument find them in place. The branch at the end either loads now or
     * coordinates with sPreviousInstance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 初始化宿主环境
        AndroidHostEnvironment hostEnv = new AndroidHostEnvironment(
                OfficeApp.getInstance().getApplicationContext(),
                OfficeApp.getInstance().getTempDir(),
                OfficeApp.getInstance().getBackupDirFor(""));
        // Gives the host the application context plus the temp and backup directories taken from
        // OfficeApp.
        HostEnvironment.setInstance(hostEnv);

        CanvasFactoryHolder.setCanvasFactory(new CanvasFactoryImpl());

        BackendFactoryHolder.setFactory(new PresentationContextMenuFactory());

        // 加载资源图片
        ResizeHandleOverlay.handleIconRes = R.drawable.presentation_shape_resize_move_icon;
        ResizeHandleOverlay.anchorIconRes = R.drawable.presentation_shape_resize_move_icon_rotate;

        StartEndIconPainter.startIconId = 2130838075;
        StartEndIconPainter.endIconId = 2130838074;

        // The loading icon id depends on the screen class and is set only here, so a later
        // screen-class change in onConfigurationChanged keeps the first choice.
        if (ScreenUtil.isLargeScreen(this))
            HandleIconPainter.loadingIconId = 2130838954;
        else
            HandleIconPainter.loadingIconId = 2130838953;

        RotateHandleOverlay.rotateIconRes = 2130838952;

        EdgeFrameOverlay.rightEdgeRes = 2130838350;
        EdgeFrameOverlay.leftEdgeRes = 2130838347;
        EdgeFrameOverlay.topEdgeRes = 2130838353;
        EdgeFrameOverlay.bottomEdgeRes = 2130838346;
        EdgeFrameOverlay.topLeftRes = 2130838349;
        EdgeFrameOverlay.bottomLeftRes = 2130838348;
        EdgeFrameOverlay.topRightRes = 2130838352;
        EdgeFrameOverlay.bottomRightRes = 2130838351;

        // Read before super.onCreate; getDisplayMode returns it as the background for non-play
        // modes.
        defaultBackgroundColor = getResources().getColor(R.color.view_bg_color);
        // Assigned before the branch so the delayed runnable in the handoff loads the document
        // into this new instance, not into the one being finished.
        sOriginalInstance = this;
        super.onCreate(savedInstanceState);
        OfficeApp.getInstance();
        OfficeApp.enableStrictMode();
        documentHolder = new TextFieldModel();
        String filePath = OfficeApp.getInstance().getOpenedFilePath(this);
        documentHolder.setText(filePath);
        // Chooses the shared-play client path in loadDocument and changes the teardown in
        // saveStateAndClear and onDestroy.
        isSharedPlayConnect = getBooleanExtra("ppt_sharedplayConnect");

        setContentView(R.layout.ppt_edittransformedview);
        // Must be set before loadDocument, because initViews calls activeInstance.getDisplayMode.
        activeInstance = this;

        OfficeApp.getInstance().onActivityStart(this);
        // Records the id of the creating thread, which is the UI thread because onCreate runs
        // there.
        SlideCanvasController.renderConfig = Thread.currentThread().getId();
        MemoryCacheSizes.context = OfficeApp.getInstance().getApplicationContext();
        // No earlier instance, or the earlier instance is this one: load at once.
        if ((sPreviousInstance == null) || (sPreviousInstance.equals(this))) {
            loadDocument();
        } else if (sPreviousInstance.notePending) {
            activeInstance = sPreviousInstance;
            PresentationDialogs.showSaveDialog(activeInstance);
            sShouldKillProcess = false;
            Presentation.this.finish();
        } else {
            // The earlier instance first saves its last slide and releases caches and the engine.
            // The 500 ms delay then finishes it and loads this document on the UI thread.
            sPreviousInstance.saveStateAndClear();
            // A daemon timer, so its thread does not keep the process alive.
            final Timer timerTask_ = new Timer(true);
            timerTask_.schedule(new TimerTask() {
                @Override
                public void run() {
                    Presentation.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before finish so the earlier instance's onDestroy does not
                            // kill the process that now runs this instance.
                            Presentation.sShouldKillProcess = false;
                            sPreviousInstance.finish();
                            PresentationViewHelper.unbindPresenterListeners();

                            // Also reached when the earlier instance was stopped or marked active
                            // and this one takes over. loadDocument runs here on the UI thread, as
                            // initViews requires.
                            sOriginalInstance.loadDocument();
                        }
                    });
                }
            }, 500);
            // In the direct load path, loadDocument applies this same fullscreen and
            // keep-screen-on setting.
            if (isSharedPlayConnect) {
                PresentationViewHelper.setFullscreenKeepScreenOn();
            }
        }

        // Baseline for onConfigurationChanged, which compares the next check against it.
        largeScreen = ScreenUtil.isLargeScreen(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is missing.
            widgetIndex = intent.getIntExtra("widgetIndex", 0);
        }
    }

    /**
     * Persists per-file state only for a non-template, non-shared-play document, then stops any
     * shared-play session and releases the bitmap caches, temp directories and engine in that
     * order. Any Throwable is printed and swallowed, so a failure skips every later step,
     * including closing the engine.
     */
    private void saveStateAndClear() {
        try {
            if (!isSharedPlayConnect) {
                // Reads this instance's own template flag; the active instance can differ from
                // this one while the handoff in onCreate is running.
                if (!isTemplate) {
                    // With no thumbnail yet, a local file gets a preview bitmap saved to cache and
                    // is added to the recent list. With a thumbnail, the file is added to the
                    // recent list only if history does not already hold its path.
                    if (!OfficeApp.getInstance().isThumbnailReady(documentHolder.getText())) {
                        boolean hasOPS = false;
                        // An open password counts only when it is non-null and non-empty. The
                        // result goes to saveToCache with the preview.
                        if (PasswordDialog.getOpenPassword() != null && !PasswordDialog.getOpenPassword().equals("")) {
                            hasOPS = true;
                        }

                        if (FileUtil.isLocalFile(documentHolder.getText())) {
                            //保存到缓存
                            BitmapHolder2 previewBitmap = animationController.createPreviewBitmap();
                            BitmapStorage.saveToCache(previewBitmap, documentHolder.getText(), hasOPS);

                            //更新最近打开列表
                            OfficeApp.getInstance().addRecentFileAndSave(documentHolder.getText());
                        }
                    }
                    else {
                        if (!HistoryFiles.HistoryStore.containsPath(documentHolder.getText())) {
                            OfficeApp.getInstance().addRecentFileAndSave(documentHolder.getText());
                        }
                    }
                    String path = documentHolder.getText();
                    // Stored one-based: the first slide, index 0, is saved as 1.
                    int currentSlide = Presentation.this.getCurrentSlideIndex() + 1;
                    if (path != null) {
                        //记住当前幻灯片号
                        long modifyTime = ((new File(path)).lastModified());
                        SharedPreferences.Editor edit = getSharedPreferences("saveLastRecordSlide", Context.MODE_PRIVATE).edit();
                        edit.putInt(path + modifyTime, currentSlide);
                        edit.commit();
                    }

                    // Writes the randomizer's default duration under the same path-plus-time key
                    // shape, in a separate preferences file.
                    int transitionTime = TransitionRandomizer.defaultDuration;
                    String path1 = documentHolder.getText();
                    //是随机动画和时间
                    SharedPreferences.Editor edit2 = getSharedPreferences("tranRandomState", Context.MODE_PRIVATE).edit();
                    edit2.putInt(path1 + (new File(path1)).lastModified(), transitionTime);
                    edit2.commit();
                }
            }
            else {
                // A shared-play client stops its session and detaches its listeners; no
                // recent-file or slide-number state is kept for it.
                sharedPlayManager.stopSession();
                sharedPlayManager.detachListeners();
            }
            // A service-mode session is stopped here as well, whichever branch ran above.
            if (presentationController.getModeManager().getMode() == ViewMode.SHAREDPLAY_SERVICE) {
                sharedPlayManager.stopSession();
            }
            // The caches and their directories are cleared before the engine is closed, and the
            // engine is closed last.
            BitmapCache.getInstance().dispose();

            CacheProvider.getProvider().clearCache();
            FileUtil.deleteDirectory(BitmapStorage.getCacheDir().toString());
            DirectoryManager.getInstance().clearTempDir();
            PerfCounter.printReport();
            SlideManager.closeEngine();

            OfficeApp.getInstance().trackPageView(this, "ppt_app state:exit");
            OfficeApp.getInstance().trackEvent(this, "ppt_exit");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the screen orientation into the tool mode state, which getViewBounds reads to pick
     * its portrait or landscape layout. It does nothing before initViews has created the
     * controller.
     */
    private void updateOrientation() {
        if (presentationController != null) {
            if (isPortrait())
                presentationController.getToolModeState().setOrientation(ScreenOrientation.PORTRAIT);
            else
                presentationController.getToolModeState().setOrientation(ScreenOrientation.LANDSCAPE);
        }
    }

    /**
     * During a handoff this can return the earlier instance rather than the one most recently
     * created.
     */
    public static Presentation getInstance() {
        return activeInstance;
    }

    private void applyOrientation(Configuration config) {
        // Every orientation other than landscape maps to portrait.
        if (Configuration.ORIENTATION_LANDSCAPE == config.orientation)
            presentationController.setOrientation(ScreenOrientation.LANDSCAPE);
        else
            presentationController.setOrientation(ScreenOrientation.PORTRAIT);
    }

    /**
     * Called from loadDocument on the UI thread, before showLoading, because the shade and
     * progress views are found through this layout. The controller is built on the engine that
     * setupEngine has just created, and the helper controllers and listeners are then bound to it.
     */
    private void initViews() {
        scrollView = ((PptEditScrollView)findViewById(R.id.view_canvas));
        scrollView.setVerticalScrollBarEnabled(true);
        noteView = new NotePanelController();
        laserController = new TimerPanelController();
        // Must run before getById(1) on the next line, which looks up a handler in this registry.
        HandlerRegistry2.registerAll();
        presentationController = new EditorView(SlideManager.getPresentationEngine(), HandlerRegistry2.getById(1), false);
        // Uses activeInstance, not this, for the colour scheme; the two are the same unless a
        // handoff redirected it.
        presentationController.setColorScheme(activeInstance.getDisplayMode());
        viewController = new AutoPlayController(presentationController);
        // Sets the controller's own orientation from the configuration; updateOrientation at the
        // end also records it in the tool mode state.
        applyOrientation(getResources().getConfiguration());
        toolbarHandler = new ActionRegistry(presentationController);
        animationController = new SlideTransitionAnimator();
        tipsController = new SlideNumberPopup();
        slideController = new SlideListController();
        PresentationViewHelper.bindPresenterListeners();
        PresentationViewHelper.bindModeListener(presentationController.getModeManager());
        PresentationViewHelper.bindKeyboardListener((PptInputController)findViewById(R.id.imm));
        // The stored transition state for this document path selects the pen colour.
        PresentationViewHelper.selectPenColor(TransitionRandomStore.getTransitionRandomState(this, documentHolder.getText()));
        updateOrientation();
    }

    /**
     * Preview means the text-selection tool is the active tool.
     */
    public final boolean isPreviewMode() {
        return (presentationController.getActiveTool() instanceof TextSelectionTool);
    }

    /**
     * Resets the viewport offset with -1, -1. If text selection is active, it also sends a null
     * point event to toolbar item 10001 and idles the tool. The back key calls this in preview
     * mode.
     */
    public final void resetView() {
        presentationController.onAction(new ViewportOffsetMessage(-1, -1));
        if ((presentationController.getActiveTool() instanceof TextSelectionTool)) {
            presentationController.getToolbarItem(10001).onPointEvent(null);
            presentationController.getActiveTool().onIdle();
        }
    }

    /**
     * Both orientations subtract the status and navigation bars from the display height. Landscape
     * also subtracts the panel width from the width, and portrait subtracts the panel height.
     * Example: portrait 1080x1920 with status 60, navigation 120 and panel 200 gives 1080 x 1540.
     */
    public final FloatSize2 getViewSize() {
        FloatSize2 viewSize = new FloatSize2();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewSize.setWidth(getResources().getDisplayMetrics().widthPixels - PresentationViewHelper.getPanelWidth());
            viewSize.setHeight(getResources().getDisplayMetrics().heightPixels - PresentationViewHelper.getStatusBarHeight() - ScreenMetrics.getNavigationBarHeight(this));
        }else {
            viewSize.setWidth(getResources().getDisplayMetrics().widthPixels);
            viewSize.setHeight(getResources().getDisplayMetrics().heightPixels - PresentationViewHelper.getStatusBarHeight() - ScreenMetrics.getNavigationBarHeight(this) - PresentationViewHelper.getPanelHeight());
        }
        return viewSize;
    }

    public final boolean isPortrait() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE, so undefined and any other orientation value
        // count as portrait.
        return 2 != getResources().getConfiguration().orientation;
    }

    public final void markNotePending() {
        notePending = true;
    }

    /**
     * Clearing a set flag leaves a trace in notePendingWasSet; clearing an already clear flag
     * changes nothing else.
     */
    public final void clearNotePending() {
        if (notePending) {
            notePendingWasSet = true;
        }
        notePending = false;
    }

    public final boolean isNotePending() {
        return notePending;
    }

    public final boolean wasNotePending() {
        return notePendingWasSet;
    }

    /**
     * Scales the thumbnail layout, then posts the first-slide setup: hide the loading shade, enter
     * read-only mode if the build says so, measure bottomInset once, apply the colour scheme, fit
     * and select slide 0, and start either the entry transition or the view wiring. Exceptions are
     * printed, and initialized then stays false.
     */
    public final void onLayoutReady() {
        try {
            ThumbnailLayout.applyScale(1.3333334F, this);
            // Posted to the window's view, so it runs after the window's first layout: the bottom
            // inset is measured against a laid-out content view even when the load ends first.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        hideLoading();
                        if (BuildFlags.isReadOnly()) {
                            presentationController.getModeManager().setMode(ViewMode.READONLY);
                        }
                        // Measured only on the first pass; updateScaleOnResize takes a new
                        // measurement later.
                        if (bottomInset < 0) {
                            Window window = getWindow();
                            bottomInset = (getResources().getDisplayMetrics().heightPixels
                                    - window.findViewById(android.R.id.content).getBottom());
                            Rect panelRect = new Rect();
                            findViewById(R.id.panel_content).getGlobalVisibleRect(panelRect);
                            LogFacade.error("LAYOVIEW", "initViewShow: " + bottomInset + " rect: " + panelRect
                                    + " screenHeight: " + getResources().getDisplayMetrics().heightPixels);
                        }

                        presentationController.setColorScheme(getDisplayMode());
                        presentationController.applyColorScheme();
                        RootElement2 partWriter = SlideManager.getPresentationEngine().getDocument().getPartWriter();
                        // The view rectangle is set before the fit scale and centring, the same
                        // order used in showSlideAt and onConfigurationChanged.
                        presentationController.setViewRect(getViewBounds());
                        presentationController.setCurrentSlide(partWriter);
                        // Always the first child, so this path opens on slide 0. showSlideAt takes
                        // an index instead.
                        Frame firstFrame = (presentationController.getActiveShape()).getChildren().getFirst();
                        presentationController.setFocusShape(firstFrame);
                        presentationController.setScale(presentationController.computeFitScale(firstFrame));
                        presentationController.centerOnShape(firstFrame);
                        presentationController.selectShape(firstFrame);
                        // With FLAG_ANIM the transition runs first; otherwise the view is wired at
                        // once. A missing extra reads as false.
                        if (getBooleanExtra("FLAG_ANIM")) {
                            animationController.beginTransition();
                        } else {
                            initPresentationView();
                        }
                        // Reached only when no earlier step threw.
                        Presentation.this.initialized = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Acts only when the measured inset is over 100 px. It measures again, resets the view
     * rectangle and refits and recentres the first child. An inset of -1, 0 or 100 leaves
     * everything as it is.
     */
    public final void updateScaleOnResize() {
        if (bottomInset > 100) {
            Window window = getWindow();
            bottomInset = (getResources().getDisplayMetrics().heightPixels - window.findViewById(android.R.id.content).getBottom());
            presentationController.setViewRect(getViewBounds());
            Frame firstFrame = (presentationController.getActiveShape()).getChildren().getFirst();
            presentationController.setScale(this.presentationController.computeFitScale(firstFrame));
            presentationController.centerOnShape(firstFrame);
        }
    }

    /**
     * Wires the scroll view to the presentation input view, the size listener and the laser pen
     * view, then fills the slide list and selects the current index. runOnUiThread runs the body
     * at once when the caller is already on the UI thread, so inside onLayoutReady it finishes
     * before initialized is set.
     */
    public final void initPresentationView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    tipsController.show();
                    presentationController.updateShape(null);
                    scrollView.setInputController((PptInputController)findViewById(R.id.presentation_view));
                    scrollView.setOnSizeChangedListener((PptInputController)findViewById(R.id.imm));
                    scrollView.setLaserPenView((LaserPenView)findViewById(R.id.ppt_laserpen_view));
                    slideController.init();
                    PresentationViewHelper.applyViewMode(presentationController.getModeManager().getMode());
                    slideController.setListSelection(((EditorView)presentationController).getCurrentIndex());

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Falls back to EDIT before the controller exists. Example: a play-like mode returns a
     * transparent colour, and any other mode returns the colour read in onCreate.
     */
    public final Color2 getDisplayMode() {
        ViewMode mode = ViewMode.EDIT;
        if (presentationController != null)
            mode = presentationController.getModeManager().getMode();
        if (mode.isPlayLike())
            return Color2.transparent();
        return new Color2(defaultBackgroundColor);
    }

    /**
     * Height is the controller height minus bottomInset; an unmeasured -1 adds one pixel.
     * Play-like modes use the full width. Portrait example: controller 1080x1800, inset 0, side
     * panel rect from 100 to 250, panel height 200. That gives left 0, top 150, width 1080 and height
     * 1800 - 250 - 200 = 1350. Landscape moves the left edge right by the panel width and takes it off the
     * width.
     */
    public final FloatRectangle getViewBounds() {
        FloatSize2 viewSize = new FloatSize2();
        float left = 0.0F;
        int availableHeight = presentationController.getHeight() - bottomInset;
        Rect rect = new Rect();
        PresentationViewHelper.getSidePanelView().getGlobalVisibleRect(rect);
        float top = 0.0F;
        // The play-like modes fill the whole controller width with no panel offset.
        switch (presentationController.getModeManager().getMode()) {
            case PLAY:
            case AUTOPLAY:
            case LASERPEN:
            case SHAREDPLAY_CLIENT:
            case SHAREDPLAY_SERVICE:
            case FULLSCREEN:
                viewSize.setWidth(presentationController.getWidth());
                viewSize.setHeight(availableHeight);
                break;
            default:
                ScreenOrientation lastScreenOrientation = presentationController.getToolModeState().getOrientation();
                if (lastScreenOrientation == ScreenOrientation.PORTRAIT) {
                    // top is the side panel's height (bottom minus top), while the height
                    // subtracts the panel's bottom on screen.
                    top = rect.bottom - rect.top;
                    viewSize.setWidth(presentationController.getWidth());
                    viewSize.setHeight(availableHeight - rect.bottom - PresentationViewHelper.getPanelHeight());
                }
                else {
                    left = PresentationViewHelper.getPanelWidth();
                    top = rect.bottom - rect.top;
                    viewSize.setWidth(presentationController.getWidth() - PresentationViewHelper.getPanelWidth());
                    viewSize.setHeight(availableHeight - rect.bottom);
                }
                break;
        }
        return new FloatRectangle(left, top, viewSize.getWidth(), viewSize.getHeight());
    }

    /**
     * isExiting blocks key and toolbar handling while teardown runs. finish() does not destroy the
     * activity synchronously, so the flag stays set until the activity is destroyed.
     */
    public final void exitPresentation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isExiting = true;
                scrollView.reset();
                PresentationViewHelper.setDrawToolsEnabled(false);
                // State is saved before finish because onDestroy can kill the process, and the
                // preference commits in saveStateAndClear are synchronous.
                saveStateAndClear();
                Presentation.this.finish();
            }
        });
    }

    public final PptEditScrollView getScrollView() {
        return scrollView;
    }

    public final SlideCanvasController getPresentationController() {
        return presentationController;
    }

    public final SlideListController getSlideController() {
        return slideController;
    }

    public final AutoPlayController getViewController() {
        return viewController;
    }

    public final TimerPanelController getLaserController() {
        return laserController;
    }

    public final NotePanelController getNoteView() {
        return noteView;
    }

    public final void showDefaultHint() {
        this.scheduleHideToolbar(TimingConfig.frameDelayMs);
    }

    public final OfficeDocumentManager getPresentationModel() {
        return this.presentationModel;
    }

    /**
     * Counts the children of the active shape; the other slide lookups in this class index into
     * the same list.
     */
    public final int getSlideCount() {
        return (this.presentationController.getActiveShape()).getChildren().getItemCount();
    }

    /**
     * Makes this the earlier instance, so a new one created afterwards takes the handoff branch in
     * onCreate.
     */
    public final void markAsActive() {
        sPreviousInstance = this;
    }

    public final SharedPlayBase getSharedPlayManager() {
        return sharedPlayManager;
    }



    /**
     * Resets dialog and password state and sets up a new engine before any view is built, because
     * initViews takes the engine from SlideManager. Shared-play clients and local files then
     * follow separate paths. A null path shows an error toast and finishes.
     */
    public final void loadDocument() {
        PresentationDialogs.clearSaveDialog();
        PasswordDialog.clearPasswords();
        SlideManager.setupEngine();
        presentationModel = SlideManager.getPresentationEngine();

        // Client path: the mode is forced to SHAREDPLAY_CLIENT and the session starts on the UI
        // thread. The file is opened, slides are loaded and the connect command is sent from a
        // worker thread.
        if (isSharedPlayConnect) {
            initViews();
            showLoading();
            //重置屏幕锁定的状态
            PresentationViewHelper.setFullscreenKeepScreenOn();

            presentationController.getModeManager().setMode(ViewMode.SHAREDPLAY_CLIENT);
            PresentationViewHelper.applyViewMode(ViewMode.SHAREDPLAY_CLIENT);
            sharedPlayManager = new SharedPlayServer2(this);
            sharedPlayManager.startSession();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        BitmapStorage.ensureCacheDir();
                        SlideManager.openFile(Presentation.this.documentHolder.getText());
                        // The same isEditable check that opens the password dialog in the local
                        // path. Here the password comes from an intent extra instead.
                        if (SlideManager.isEditable()) {
                            String intent = getIntent().getStringExtra("ppt_sharedplay_file_passwd");
                            presentationModel.setSourceName(intent);
                        }
                        SlideManager.loadSlides();
                        sharedPlayManager.sendOperation(SharedPlayCommandType.channelConnect);
                        sharedPlayManager.getPanel().onReset();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // exitPresentation posts its own work to the UI thread, so it can be
                        // called from this worker.
                        exitPresentation();
                    }
                }
            };
            thread.start();
            return;
        }

        String path = documentHolder.getText();
        if (path != null) {
            Bundle extras = getIntent().getExtras();
            // TEMPLATETYPE "TEMPLATE_TYPE_ONLINE" or "ppt" marks the document as a template. Both
            // values create a new file in the worker below, replacing the path first: the online
            // template path is derived from FILEPATH, and "ppt" uses blank.pptx under the temp
            // directory.
            final String fileType = extras != null ? extras.getString("TEMPLATETYPE") : null;
            final String filepath = extras != null ? extras.getString("FILEPATH") : null;
            if (fileType != null && fileType.equals("TEMPLATE_TYPE_ONLINE")) {
                isTemplate = true;
            }
            else if (fileType != null && fileType.equals("ppt")) {
                isTemplate = true;
            }
            // The loading shade goes up before the worker starts and swallows touches until
            // hideLoading runs in the later layout step.
            initViews();
            showLoading();

            new Thread() {
                @Override
                public void run() {
                    try {
                        if ((fileType != null) && (fileType.equals("TEMPLATE_TYPE_ONLINE"))) {
                            SlideManager.createNewFile();
                            documentHolder.setText(SlideManager.getTemplatePath(filepath));
                            OfficeApp.getInstance().trackEvent(Presentation.this, "ppt_new_file");
                        } else if ((fileType != null) && (fileType.equals("ppt"))) {
                            SlideManager.createNewFile();
                            DirectoryManager directoryManager = DirectoryManager.getInstance();
                            Presentation.this.documentHolder.setText(directoryManager.getTempPath() + "template/blank.pptx");
                            OfficeApp.getInstance().trackEvent(Presentation.this, "ppt_new_file");
                        }
                        BitmapStorage.ensureCacheDir();
                        SlideManager.openFile(Presentation.this.documentHolder.getText());
                        // Thread objects are passed only as Runnables; runOnUiThread calls their
                        // run on the UI thread, and no thread is started.
                        if (SlideManager.isEditable()) {
                            Presentation.this.runOnUiThread(new Thread() {
                                @Override
                                public void run() {
                                    // hasOpenPassword is set before the open-password dialog is
                                    // shown.
                                    PasswordDialog.hasOpenPassword = true;
                                    PasswordDialog.showOpenPasswordDialog(Presentation.getInstance(), PasswordDialog.plainOpenHandler).show();
                                }
                            });
                        }
                        else {
                            Presentation.this.runOnUiThread(new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        PasswordDialog.openWithPasswordCheck();
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // A failure while creating or opening the file shows the leave dialog on
                        // the UI thread.
                        e.printStackTrace();
                        Presentation.this.runOnUiThread(new Thread() {
                            @Override
                            public void run() {
                                PresentationDialogs.showLeaveDialog(Presentation.this);
                            }
                        });
                    }
                }
            }.start();
        }
        else {
            // A null path ends the activity. The toast text depends on whether the launch carried
            // the attachment flag.
            if (OfficeApp.hasAttachmentFlag(this)) {
                Toast.makeText(getApplicationContext(), getText(R.string.ppt_attachment_open_error), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getApplicationContext(), getText(R.string.ppt_open_error), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    /**
     * The cast holds because this class only ever assigns an EditorView to presentationController.
     */
    public final int getCurrentSlideIndex() {
        return ((EditorView)this.presentationController).getCurrentIndex();
    }

    public final BitmapHolder2 getAnimationInfo() {
        return this.animationController.createPreviewBitmap();
    }

    public final SlideTransitionAnimator getAnimationController() {
        return animationController;
    }

    public final boolean isTemplate() {
        return isTemplate;
    }

    public final boolean isSubModeActive() {
        return subModeActive;
    }

    /**
     * After pending changes have been cleared once, and outside sub mode, the exit waits for
     * confirmOpenAndRun on the current file path. Otherwise it exits at once. Both ways honour
     * FLAG_ANIM.
     */
    public final void exitWithAnimation() {
        if (notePendingWasSet && !subModeActive) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OfficeApp.getInstance().confirmOpenAndRun(Presentation.this, getFilePath(), new Runnable() {
                        @Override
                        public void run() {
                            exitSlideShow(getBooleanExtra("FLAG_ANIM"));
                        }
                    });
                }
            });
            return;
        }
        exitSlideShow(getBooleanExtra("FLAG_ANIM"));
    }

    public final WeiboShareHelper getWeiboShare() {
        return weiboShare;
    }

    /**
     * Strokes are sent only in SHAREDPLAY_CLIENT, in SHAREDPLAY_SERVICE, or in LASERPEN when the
     * slide list's mode is shared play. Example: LASERPEN with a local slide list returns without
     * sending anything.
     */
    public final void drawLaserPath(ArrayList<PointF> points, int color) {
        switch (presentationController.getModeManager().getMode()) {
            case LASERPEN:
                if (slideController.getMode().isSharedPlay()) {
                    break;
                }
                return;
            case SHAREDPLAY_CLIENT:
            case SHAREDPLAY_SERVICE:
                break;
            default:
                return;
        }
        sharedPlayManager.sendLaserPen(points, color);
    }

    /**
     * The content view is removed from its current parent first because a view can have only one
     * parent. floatingPanel is replaced without dismissing the previous panel, so
     * dismissFloatingPanel reaches only the latest one.
     */
    public final void showPanel(View anchorView, View contentView, boolean focusable) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        floatingPanel = new ArrowPopupWindow(anchorView, contentView);
        floatingPanel.showAuto(focusable);
    }

    public final void setSharedPlayController(SharedPlayBase controller) {
        sharedPlayManager = controller;
    }

    public final void setWeiboShare(WeiboShareHelper weiboShareHelper) {
        weiboShare = weiboShareHelper;
    }

    /**
     * When the map view is attached it is detached first, and the panel opens 300 ms later;
     * otherwise it opens at once.
     */
    public final void showPanelAfterDelay(final View anchorView, final View contentView) {
        if (presentationController.getMapView().isAttached()) {
            presentationController.getMapView().onDetach();
            anchorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPanel(anchorView, contentView, true);
                }
            }, 300);
            return;
        }
        showPanel(anchorView, contentView, true);
    }

    /**
     * Same as showPanel, but places the popup beside the anchor rather than automatically.
     */
    public final void showPopupPanel(View anchorView, View contentView, boolean focusable) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        floatingPanel = new ArrowPopupWindow(anchorView, contentView);
        floatingPanel.showBeside(focusable);
    }

    public final void setReadOnly(boolean readOnly) {
        this.documentHolder.setReadOnly(readOnly);
    }

    public final void setTemplate(boolean template) {
        this.isTemplate = template;
    }

    public final void setSubMode(boolean active) {
        this.subModeActive = active;
    }

    /**
     * Records what caused the coming slide switch.
     */
    public final void setSwitchReason(SwitchReason reason) {
        this.switchReason = reason;
    }

    /**
     * Releases the editor backend, blocks input and disables the drawing tools. With animation,
     * the closing transition is started and the rest is left to it; otherwise exitPresentation
     * repeats the blocking steps, saves state and finishes.
     */
    public final void exitSlideShow(boolean animated) {
        if (EditorBackend.getInstance().isReady()) {
            EditorBackend.getInstance().release();
        }
        isExiting = true;
        scrollView.reset();

        PresentationViewHelper.setDrawToolsEnabled(false);
        if (animated) {
            animationController.endTransition();
            return;
        }
        exitPresentation();
    }

    /**
     * Like onLayoutReady but for the given slide: it switches the play bars, creates a back buffer
     * and wires the view directly. It skips the read-only and FLAG_ANIM checks and does not set
     * initialized.
     */
    public final void showSlideAt(final int slideIndex) {
        try {
            ThumbnailLayout.applyScale(1.3333334F, this);
            // After the window's first layout, as in onLayoutReady.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Presentation.this.hideLoading();
                        PresentationViewHelper.switchPlayBars();
                        if (bottomInset < 0) {
                            Window window = Presentation.this.getWindow();
                            bottomInset = (Presentation.this.getResources().getDisplayMetrics().heightPixels - window
                                    .findViewById(android.R.id.content).getBottom());
                        }
                        Presentation.this.presentationController.setColorScheme(Presentation.this.getDisplayMode());
                        Presentation.this.presentationController.applyColorScheme();
                        RootElement2 partWriter = SlideManager.getPresentationEngine().getDocument().getPartWriter();
                        Presentation.this.presentationController.setViewRect(getViewBounds());
                        Presentation.this.presentationController.setCurrentSlide(partWriter);
                        Frame frame = Presentation.this.presentationController.getActiveShape().getChildren().get(slideIndex);
                        Presentation.this.presentationController.setFocusShape(frame);
                        Presentation.this.presentationController.setScale(Presentation.this.presentationController.computeFitScale(frame));
                        Presentation.this.presentationController.centerOnShape(frame);
                        Presentation.this.presentationController.selectShape(frame);
                        Presentation.this.presentationController.createBackBuffer();
                        Presentation.this.initPresentationView();
                        Presentation.this.presentationController.updateShape(null);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing before initViews creates the registry. For command 10011 the action's range
     * start and end are set to -1 each time before it runs.
     */
    public final void dispatchCommand(int commandId) {
        if (toolbarHandler != null) {
            if (commandId == 10011) {
                NextSlideCommand action = (NextSlideCommand) ActionRegistry.getAction(10011);
                action.setRangeStart(-1);
                action.setRangeEnd(-1);
            }
            this.toolbarHandler.runAction(commandId);
        }
    }

    /**
     * Acts only in play-like, fullscreen or laser pen modes. The delayed task checks the mode
     * again on the UI thread, so leaving those modes before the delay ends stops the toolbar
     * reset. Each call cancels the previous timer, so only the last request fires.
     */
    public final void scheduleHideToolbar(int delayMs) {
        ViewMode currentMode = presentationController.getModeManager().getMode();
        if (currentMode.isPlayLike() || currentMode == ViewMode.FULLSCREEN || currentMode == ViewMode.LASERPEN) {
            if (delayTimer != null) {
                delayTimer.cancel();
            }
            delayTimer = null;
            delayTimer = new Timer();
            delayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Presentation.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewMode currentMode = presentationController.getModeManager().getMode();
                            if (currentMode.isPlayLike() || currentMode == ViewMode.FULLSCREEN
                                    || currentMode == ViewMode.LASERPEN) {
                                PresentationViewHelper.resetToolbarLayout();
                            }
                        }
                    });
                }
            }, delayMs);
        }
    }

    /**
     * Missing extras or a missing key both yield false, as Bundle.getBoolean defaults to false.
     */
    public final boolean getBooleanExtra(String key) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            return extras.getBoolean(key);
        }
        return false;
    }

    /**
     * Looks up the slide part by its name at the index, then asks the session renderer for a
     * high-priority image and passes the flag through.
     */
    public final SharedBitmap getSlideImage(int slideIndex, boolean flag) {
        SlideDocument slideDocument = presentationModel.getDocument();
        PackagePart slide = slideDocument.getSlide(slideDocument.getSlideNameAt(slideIndex));
        SharedBitmap bitmap = presentationModel.getSession().getRenderer().getSlideImage(slide, null, null, flag, Priority.HIGH);
        return bitmap;
    }

    public final boolean isReadOnly() {
        return documentHolder.isReadOnly();
    }

    /**
     * Request 5 inserts the captured picture path and request 6 inserts the picked URI. A non-OK
     * result for either returns before the flag is set, while any other request id sets the flag
     * without doing anything else.
     */
    @Override
    protected void onActivityResult(int requestId, int resultCode, Intent data) {
        switch (requestId) {
            case 5:
                if (resultCode == RESULT_OK) {
                    ParagraphMenu.PictureInsertDialog.insertPictureFromPath(ParagraphMenu.PictureInsertDialog.getCapturedPath(), this);
                    break;
                }
                return;
            case 6:
                if (resultCode == RESULT_OK) {
                    ParagraphMenu.PictureInsertDialog.insertPictureFromUri(data.getData(), this);
                    break;
                }
                return;

        }
        sActivityResultReceived = true;
    }

    /**
     * Handles the change in two stages. If the screen class flipped, the whole layout and
     * controller are rebuilt on the current slide and mode, or the activity exits when setup never
     * finished. Then, for every change, sizes, orientation, scale, popups and note panels are
     * refreshed for the focused shape.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        boolean previousLargeScreen = largeScreen;
        largeScreen = ScreenUtil.isLargeScreen(this);
        if (previousLargeScreen != largeScreen) {
            try {
                CustomDialog.dismissAll();
                if (!initialized) {
                    exitPresentation();
                }
                else if (presentationController != null) {
                    presentationController.suspend();
                    // The index is read before the old controller is replaced.
                    int currentSlide = getCurrentSlideIndex();
                    PresentationViewHelper.unbindPresenterListeners();
                    ViewMode mode = presentationController.getModeManager().getMode();
                    String pageNumber = null;
                    String time = null;
                    // In service mode the page and time texts are kept across setContentView and
                    // put back once the listeners are rebound.
                    if (mode == ViewMode.SHAREDPLAY_SERVICE) {
                        pageNumber = PresentationViewHelper.getPageText();
                        time = PresentationViewHelper.getTimeText();
                    }
                    // setContentView replaces every view, so each view reference and controller is
                    // created again and the previous mode is copied onto the new controller.
                    setContentView(R.layout.ppt_edittransformedview);
                    scrollView = ((PptEditScrollView)this.findViewById(R.id.view_canvas));
                    scrollView.setInputController((PptInputController)this.findViewById(R.id.presentation_view));
                    scrollView.setVerticalScrollBarEnabled(true);
                    scrollView.setOnSizeChangedListener((PptInputController)this.findViewById(R.id.imm));
                    scrollView.setLaserPenView((LaserPenView)this.findViewById(R.id.ppt_laserpen_view));
                    noteView = new NotePanelController();
                    HandlerRegistry2.registerAll();
                    presentationController = new EditorView(SlideManager.getPresentationEngine(), HandlerRegistry2.getById(1), false);
                    presentationController.setColorScheme(activeInstance.getDisplayMode());
                    applyOrientation(getResources().getConfiguration());
                    presentationController.getModeManager().setMode(mode);
                    toolbarHandler = new ActionRegistry(presentationController);
                    animationController = new SlideTransitionAnimator();
                    ThumbnailLayout.applyScale(1.3333334F, this);
                    PresentationViewHelper.bindModeListener(presentationController.getModeManager());
                    PresentationViewHelper.bindKeyboardListener((PptInputController)findViewById(R.id.imm));
                    PresentationViewHelper.selectPenColor(TransitionRandomStore.getTransitionRandomState(this, documentHolder.getText()));

                    updateOrientation();
                    presentationController.setColorScheme(getDisplayMode());
                    presentationController.applyColorScheme();

                    RootElement2 partWriter = SlideManager.getPresentationEngine().getDocument().getPartWriter();
                    presentationController.setViewRect(getViewBounds());
                    presentationController.setCurrentSlide(partWriter);
                    // Without an active shape or children there is no slide to restore, and the
                    // activity exits.
                    if (presentationController.getActiveShape() != null && presentationController.getActiveShape().getChildren() != null) {
                        Frame frame = presentationController.getActiveShape().getChildren().get(currentSlide);
                        presentationController.setFocusShape(frame);
                        float f = presentationController.computeFitScale(frame);
                        presentationController.setScale(f);
                        presentationController.centerOnShape(frame);
                        presentationController.selectShape(frame);
                        tipsController.show();

                        slideController.init();
                        slideController.scrollSlideIntoView(currentSlide);

                        PresentationViewHelper.bindPresenterListeners();
                        if (mode == ViewMode.SHAREDPLAY_SERVICE) {
                            PresentationViewHelper.setPageText(pageNumber);
                            PresentationViewHelper.setTimeText(time);
                        }

                        ViewportOffsetMessage message = new ViewportOffsetMessage(-1, -1);
                        presentationController.onAction(message);
                    } else {
                        exitPresentation();
                    }
                } else {
                    exitPresentation();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        if (presentationController != null) {
            updateOrientation();
            presentationController.getMapView().setSize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            presentationController.getRenderer().lineTo(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            applyOrientation(configuration);
            if (presentationController.getFocusShape() != null) {
                try {
                    PresentationViewHelper.applyViewMode(presentationController.getModeManager().getMode());
                    // Both scales are rounded to four decimals. If the user was at the fit scale,
                    // the scale is recomputed for the new bounds; otherwise the user's zoom is
                    // kept. Example: a current scale of 0.53331 and a fit of 0.53329 both round to
                    // 0.5333, so the scale is recomputed.
                    float fff = (float) (Math.round(presentationController.getScale() * 10000.0F) / 10000.0);
                    float fff2 = (float) (Math.round(presentationController.computeFitScale(presentationController.getFocusShape()) * 10000.0F) / 10000.0);
                    presentationController.setViewRect(getViewBounds());
                    if (fff == fff2) {
                        presentationController.setScale(presentationController.computeFitScale(presentationController.getFocusShape()));
                    } else {
                        presentationController.setScale(fff);
                    }
                    presentationController.centerOnShape(presentationController.getFocusShape());
                    // The shape update is deferred by 1000 ms through the map view.
                    presentationController.getMapView().postDelayed2(new Runnable() {
                        @Override
                        public void run() {
                            presentationController.updateShape(null);
                        }
                    }, 1000);
                    if ((presentationController.getActiveTool() instanceof TextSelectionTool)) {
                        TextSelectionTool tool = (TextSelectionTool)presentationController.getActiveTool();
                        if (tool.getTextSelection() != null) {
                            tool.refreshState();
                        }
                    }
                    presentationController.refreshRender();
                    tipsController.show();
                    // In portrait, with the map view attached and a text selection present, the
                    // edit bars are hidden.
                    if (presentationController.getOrientation() == ScreenOrientation.PORTRAIT && (presentationController.getActiveTool() instanceof TextSelectionTool)) {
                        if (presentationController.getMapView().isAttached()) {
                            TextSelectionTool tool = (TextSelectionTool)presentationController.getActiveTool();
                            if (tool.getTextSelection() != null) {
                                PresentationViewHelper.hideEditBars();
                            }
                        }
                    }
                    // Note panels are reset only when the current slide has notes.
                    if (presentationController.getPresentation().hasNotes(((EditorView)presentationController).getCurrentIndex())) {
                        noteView.resetNotePanels();
                        noteView.updateNoteVisibility();
                    }
                    if (EditorBackend.getInstance().isReady()) {
                        EditorBackend.getInstance().release();
                    }
                    // On large screens a shown quick style panel is hidden and reopened; on small
                    // screens its popup is dismissed.
                    if (largeScreen) {
                        if (QuickStylePanel2.getInstance3().isPanelShown()) {
                            QuickStylePanel2.getInstance3().hidePanel();
                            QuickStylePanel2.getInstance3().show(this);
                        }
                    }
                    else {
                        QuickStylePanel quickStylePanel = QuickStylePanel.getInstance2();
                        if (quickStylePanel.getPopup().isShowing()) {
                            QuickStylePanel.getInstance2().getPopup().dismiss();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A shared-play client deletes the file at its document path and records the time in the
        // "sharedplay" preferences.
        if (isSharedPlayConnect) {
            String path = documentHolder.getText();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            long time = System.currentTimeMillis();
            SharedPreferences.Editor editor = getSharedPreferences("sharedplay", Context.MODE_PRIVATE).edit();
            editor.putLong("save_time", time);
            editor.commit();
        }
        OfficeApp.getInstance().onActivityDestroy(this);
        // Normal exit: onStop has set sPreviousInstance to this instance, which equals
        // sOriginalInstance, so the process is killed. After a handoff the two differ and
        // sShouldKillProcess is false, so only the static state is reset below.
        if (sOriginalInstance.equals(sPreviousInstance) || sShouldKillProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        sPreviousInstance = null;
        sShouldKillProcess = true;
    }

    public void onEditToolbarClick(View view) {
        if (toolbarHandler != null) {
            this.toolbarHandler.runAction(view.getId());
        }
    }

    public void onFunToolbarClick(View view) {
        if (this.toolbarHandler != null) {
            this.toolbarHandler.runAction(view.getId());
        }
    }

    /**
     * Every key down is consumed and only recorded; all actions run on key up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        lastKeyDown = keyCode;
        return true;
    }

    /**
     * While exiting, every key up is consumed without action. Back acts only when the last key
     * down was also back, and back is then always consumed. Menu is consumed only when the helper
     * handles it for the current mode, and every other key is left unconsumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 先用作面板偏移量，最后作为返回结果
        int result = 0;
        if (isExiting) {
            result = 1;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (lastKeyDown != KeyEvent.KEYCODE_BACK) {
                result = 1;
            } else {
                tipsController.dismiss();
                Rect drawingRect = new Rect();
                activeInstance.scrollView.getDrawingRect(drawingRect);
                Rect sidePanelRect = new Rect();
                PresentationViewHelper.getSidePanelView().getGlobalVisibleRect(sidePanelRect);
                // In edit or read-only mode, the offset is the side panel's bottom minus its
                // height, and in portrait also minus the panel height. Example: bottom 250, height
                // 150 and panel 200 give -100. When the drawing area's bottom plus this offset
                // lies above the view bottom, back only detaches the map view.
                if (isPortrait()) {
                    if (presentationController.isEditMode() || presentationController.isReadOnlyMode()) {
                        int reset_height = PresentationViewHelper.getSidePanelView().getHeight();
                        int nav_content_height = PresentationViewHelper.getPanelHeight();
                        result = sidePanelRect.bottom - reset_height - nav_content_height;
                    } else if (presentationController.isWeiboMode()) {
                        int reset_height = PresentationViewHelper.getToolbarHeight();
                        int nav_content_height = PresentationViewHelper.getPanelHeight();
                        result = sidePanelRect.bottom - reset_height - nav_content_height;
                    }
                    if (drawingRect.bottom + result < getViewBounds().getBottom()) {
                        presentationController.getMapView().onDetach();
                        return true;
                    }
                } else {
                    if ((presentationController.isEditMode()) || (presentationController.isReadOnlyMode())) {
                        int reset_height = PresentationViewHelper.getSidePanelView().getHeight();
                        result = sidePanelRect.bottom - reset_height;
                    } else if (presentationController.isWeiboMode()) {
                        int reset_height = PresentationViewHelper.getToolbarHeight();
                        result = sidePanelRect.bottom - reset_height;
                    }
                    if (drawingRect.bottom + result < getViewBounds().getBottom()) {
                        presentationController.getMapView().onDetach();
                        return true;
                    }
                }
                // In edit mode only the first applicable step runs: hide the quick style panel,
                // close the outline popup, leave preview, hide the note panel, ask to save, exit
                // with animation, or exit plainly.
                if (presentationController.isEditMode()) {
                    if (QuickStylePanel2.getInstance3().isPanelShown()) {
                        QuickStylePanel2.getInstance3().hidePanel();
                    } else {
                        if (PresentationViewHelper.isPopupVisible()) {
                            ActionRegistry.getAction(R.id.ppt_more_outline_text).execute();
                        } else if (isPreviewMode()) {
                            if (EditorBackend.getInstance().isReady()) {
                                EditorBackend.getInstance().release();
                            }
                            resetView();
                        } else if (noteView.isNotePanelVisible()) {
                            noteView.hideNotePanel();
                        } else if (notePending) {
                            PresentationDialogs.showSaveDialog(this);
                            exitRequested = true;
                        } else if (ActionRegistry.getAction(R.id.ppt_animation).isAnimated()) {
                            exitWithAnimation();
                        } else {
                            exitSlideShow(getBooleanExtra("FLAG_ANIM"));
                        }
                    }
                }
                if (presentationController.isReadOnlyMode()) {
                    exitSlideShow(getBooleanExtra("FLAG_ANIM"));
                }
                // In these modes a visible toolbar is reset first. Otherwise the main toolbar
                // thread is stopped and the exit action matching the orientation is run.
                if (presentationController.isSpecialMode() || presentationController.isLaserPenMode()) {
                    if ((presentationController.isSpecialMode()) || (presentationController.isLaserPenMode())
                            || (presentationController.isFullscreenMode()) || (presentationController.isWeiboMode())) {
                        if (PresentationViewHelper.isToolbarVisible()) {
                            PresentationViewHelper.resetToolbarLayout();
                        } else {
                            if (presentationController.isSpecialMode() || presentationController.isLaserPenMode()) {
                                presentationController.getMainToolbarItem().stopThread();
                                if (presentationController.getOrientation() == ScreenOrientation.LANDSCAPE) {
                                    ActionRegistry.getAction(R.id.ppt_exit_playing_panel).execute();
                                } else {
                                    ActionRegistry.getAction(R.id.ppt_exit_playing).execute();
                                }
                            }
                            if (presentationController.isWeiboMode()) {
                                ActionRegistry.getAction(R.id.ppt_view_weibo_share).execute();
                            }
                        }
                    } else {
                        ActionRegistry.getAction(R.id.ppt_view_exit).execute();
                    }
                }
                // Fullscreen follows the same pattern: the first back resets a visible toolbar,
                // and the next one exits through the action for the current orientation.
                if (presentationController.isFullscreenMode()) {
                    if (PresentationViewHelper.isToolbarVisible()) {
                        PresentationViewHelper.resetToolbarLayout();
                    } else {
                        if (presentationController.getOrientation() == ScreenOrientation.LANDSCAPE) {
                            ActionRegistry.getAction(R.id.ppt_exit_fullscreen_panel).execute();
                        } else {
                            ActionRegistry.getAction(R.id.ppt_exit_fullscreen).execute();
                        }
                    }
                }
                if (presentationController.isWeiboMode()) {
                    ActionRegistry.getAction(R.id.ppt_view_weibo_share).execute();
                }
                result = 1;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Whether menu is consumed depends on the helper's result for the current mode.
            if (PresentationViewHelper.handleModeAction(presentationController.getModeManager().getMode())) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result != 0;
    }

    /**
     * Unlike the other click handlers, this one also ignores clicks while exiting.
     */
    public void onMainToolbarClick(View view) {
        if ((toolbarHandler != null) && (!isExiting)) {
            toolbarHandler.runAction(view.getId());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the widget reload with the index read from the launching intent.
        OfficeApp.getInstance().sendWidgetReload(this, widgetIndex);
    }

    public void onPptNoteEventClick(View view) {
        if (this.toolbarHandler != null) {
            this.toolbarHandler.runAction(view.getId());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        OfficeApp.getInstance().onActivityResume(this);
        // After a slide has been focused, the shape is refreshed on a new background thread rather
        // than on the UI thread.
        if (presentationController != null && presentationController.getFocusShape() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presentationController.updateShape(null);
                }
            }).start();
        }
    }

    public void onSlideListClick(View view) {
        if (this.toolbarHandler != null) {
            this.toolbarHandler.runAction(view.getId());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start. A non-template path that is not local shows the leave dialog and
        // removes the path from the recent list.
        if (!isTemplate && !FileUtil.isLocalFile(documentHolder.getText())) {
            PresentationDialogs.showLeaveDialog(this);
            OfficeApp.getInstance().removeRecentFile(documentHolder.getText(), true);
        }
        OfficeApp.getInstance().trackEvent(this, "ppt_enter");
    }

    @Override
    protected void onStop() {
        super.onStop();
        OfficeApp.getInstance();
        OfficeApp.initEngine();
        // While this instance is stopped, a new instance sees it as the earlier one and takes the
        // handoff branch in onCreate.
        sPreviousInstance = this;
    }

    public final void setFilePath(String path) {
        documentHolder.setText(path);
    }

    public final String getFilePath() {
        return documentHolder.getText();
    }



    /**
     * The touch listener returns true, so touches under the shade are swallowed
     * while loading.
     */
    public final void showLoading() {
        View view = findViewById(R.id.progress_shade_views);
        view.setVisibility(View.VISIBLE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress_bar);
        // Only changes the visibility when it differs, as hideLoading also does.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removing the listener lets touches through again.
     */
    public final void hideLoading() {
        View shadeView = findViewById(R.id.progress_shade_views);
        // The shade becomes INVISIBLE and keeps its layout space, while the progress bar becomes
        // GONE.
        shadeView.setVisibility(View.INVISIBLE);
        shadeView.setOnTouchListener(null);
        ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress_bar);
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a panel was actually showing and has been dismissed. The reference is
     * kept after dismissal.
     */
    public final boolean dismissFloatingPanel() {
        boolean flag = false;
        if (floatingPanel != null)
            if (floatingPanel.isShowing()) {
                floatingPanel.dismiss();
                flag = true;
            }
        return flag;
    }


}
