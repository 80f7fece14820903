/*
 * Keeps static handles to the spreadsheet screen's views and switches the screen between its
 * working modes. init must run first: it looks up every view from the host activity, wraps toolbar
 * groups in DualView or PressableDualView so a group and its icon are enabled together, detaches
 * the two print views and creates the singleton. switchMode checks that the mode differs and then
 * posts one runnable to UiDispatcher. That runnable shows or hides the toolbar, search, print,
 * paste-special, cell-select and chart views, and sets the fullscreen flag, orientation lock and
 * soft-input mode. It also records the new and previous mode, which getMode, getPreviousMode and
 * the static helpers read.
 */
package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseView;
import cn.norvavio.moffice.spreadsheet.ui.AnimateLayout;
import cn.norvavio.moffice.spreadsheet.ui.CellOperationBar;
import cn.norvavio.moffice.spreadsheet.ui.ChartView;
import cn.norvavio.moffice.spreadsheet.ui.ReplaceOperationBar;
import cn.norvavio.moffice.spreadsheet.ui.SearchView;
import cn.norvavio.moffice.spreadsheet.ui.SearchView2;
import cn.norvavio.moffice.spreadsheet.ui.SearchView2FindTool;
import cn.norvavio.moffice.spreadsheet.ui.common.CellSelectView;
import cn.norvavio.moffice.spreadsheet.ui.print.ETPrintMainView;
import cn.norvavio.moffice.spreadsheet.ui.print.pad.ETPrintMainViewPad;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.view.BackBoardView;
import cn.norvavio.moffice.spreadsheet.view.FormulaInputView;
import cn.norvavio.moffice.spreadsheet.view.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.view.NoteEditText;
import cn.norvavio.moffice.spreadsheet.view.PasteSpecialView;
import cn.norvavio.moffice.spreadsheet.view.SpecialFrameLayout;
import cn.norvavio.moffice.spreadsheet.view.StretchLinearLayout;
import cn.norvavio.moffice.spreadsheet.view.TypefaceBarView;

import unnamed.BuildFlags;
import unnamed.CellOperationManager;
import unnamed.EventBridge;
import unnamed.NoteEditorController;
import unnamed.SpanColors;
import unnamed.SpanSelectionLayer;
import unnamed.CdKeyActivationDialog;
import unnamed.ScreenUtil;
import unnamed.SheetTabsPresenter;

/**
 * Manages the spreadsheet UI: toolbars, mode transitions and views.
 *
 * Singleton holding all view references and mode-switch logic.
 *
 * Supports the following working modes:
 *     {@link #MODE_NORMAL}             0
 *     {@link #MODE_EDIT}               1
 *     {@link #MODE_FULLSCREEN}         2
 *     {@link #MODE_SEARCH}             3
 *     {@link #MODE_CHART_FULLSCREEN}   4
 *     {@link #MODE_PRINT}              5
 *     {@link #MODE_CELL_SELECT}        6
 *     {@link #MODE_CELL_FOCUS}         7
 *     {@link #MODE_PASTE_SPECIAL}      8
 */
public final class SpreadsheetToolbarManager {

    /**
     * Host set by init and read by every mode case for window flags, orientation and the tablet
     * check; isBottomBarShown and exitSpreadsheet also cast it to Spreadsheet, so those two
     * require init to have been given that type.
     */
    private static Activity activity;
    public static GalleryTopView galleryTopView;
    /**
     * Parent of the print views: init records etPrintView's index in it and detaches both, and
     * setPrintViewAttached later removes or re-inserts them here. It also receives cellPopup as a
     * listener.
     */
    public static SpecialFrameLayout rootFrame;
    /**
     * Outer toolbar container; fullscreen, chart fullscreen, print and paste-special modes set it
     * GONE, while normal, edit, search and cell-select set it VISIBLE.
     */
    public static FrameLayout toolbarFrame;
    /**
     * In normal, edit and tablet search its visibility follows OfficeApp.isPopEditToolbar, and in
     * normal mode backBoardView's collapse mode is derived from whether it ended up GONE.
     */
    public static LinearLayout mainToolbar;
    public static RelativeLayout searchBar;
    public static SearchView2 searchView2;
    public static SearchView2FindTool findToolView;
    public static SearchView searchPanel;
    /**
     * Not looked up by id: init builds it from two found views and registers it with rootFrame.
     * Only the edit case of switchMode shows it; all other cases except cell focus hide it.
     */
    public static FormulaInputView cellPopup;
    public static CellSelectView cellSelectView;
    public static PasteSpecialView pasteSpecialView;
    public static LinearLayout toolbarCollapsedGroup;
    public static LinearLayout toolbarExpandedGroup;
    /**
     * Its drawable is swapped between the pressed and normal icon by setToolbarExpanded, while
     * switchMode and the tab listener set its visibility together with collapseButton.
     */
    public static ImageButton expandButton;
    public static ImageButton collapseButton;
    /**
     * Made visible on entering either fullscreen mode and hidden again by a runnable posted 5000
     * ms later; the non-fullscreen cases hide it at once.
     */
    public static ImageButton fullScreenExitButton;
    public static EvolutionTabsHost evolutionTabs;
    public static BackBoardView backBoardView;
    /**
     * Same object as gridSurfaceView: init finds it once, calls setInitialize on it and then casts
     * it, so the layout view must be a GridSurfaceView.
     */
    public static EvBaseView gridBaseView;
    public static GridSurfaceView gridSurfaceView;
    /**
     * Its touch listener consumes every event, so touches on it never reach the views underneath.
     */
    public static LinearLayout touchBlocker;
    /**
     * Visible only in chart fullscreen, which also hides the grid; the normal and search cases
     * hide it and show the grid again.
     */
    public static ChartView chartView;
    public static LinearLayout contentLayout;
    public static AnimateLayout animateLayout;
    public static CellOperationBar cellOperationBar;
    public static ReplaceOperationBar replaceOperationBar;
    /** Note editor that intercepts key and IME events. */
    public static NoteEditText noteEditText;
    public static TypefaceBarView typefaceBar;
    public static HorizontalScrollView typefaceScroll;
    public static StretchLinearLayout stretchToolbar;
    /**
     * Phone print view; only one of it and etPrintViewPad is shown, chosen by ScreenUtil.isTablet,
     * but setPrintViewAttached always adds or removes both.
     */
    public static ETPrintMainView etPrintView;
    public static ETPrintMainViewPad etPrintViewPad;
    public static RelativeLayout searchFrame;
    public static ImageButton searchCloseButton;

    /**
     * Each group is found in init, most under mainToolbar; formatGroupD, sheetSubGroupA,
     * filterGroupA, printGroupB, borderGroupC and styleGroupD are set GONE right after lookup.
     */
    public static LinearLayout viewGroupA;
    public static LinearLayout colorGroupA;
    public static LinearLayout colorGroupB;
    public static LinearLayout colorGroupC;
    public static LinearLayout editGroupA;
    public static LinearLayout editGroupB;
    public static LinearLayout editGroupC;
    public static LinearLayout reviewGroupA;
    public static LinearLayout numberGroupA;
    public static LinearLayout insertGroupA;
    public static LinearLayout insertGroupB;
    public static LinearLayout insertGroupC;
    public static LinearLayout formatGroupA;
    public static LinearLayout formatGroupB;
    public static LinearLayout formatGroupC;
    public static LinearLayout formatGroupD;
    public static LinearLayout formatGroupE;
    public static LinearLayout formatGroupF;
    public static LinearLayout fontGroupA;
    public static LinearLayout fontGroupB;
    public static LinearLayout fontGroupC;
    public static LinearLayout fontGroupD;
    public static LinearLayout fontGroupE;
    /**
     * Parent of sheetSubGroupB to sheetSubGroupE, which are looked up inside it, so hiding it
     * hides them too. Its visibility is one of the two inputs to isBottomBarShown.
     */
    public static LinearLayout sheetSubGroupA;
    public static LinearLayout sheetSubGroupB;
    public static LinearLayout sheetSubGroupC;
    public static LinearLayout sheetSubGroupD;
    public static LinearLayout sheetSubGroupE;
    /**
     * Parent of filterGroupB to filterGroupE, looked up inside it; hidden at init, and its
     * visibility is the other input to isBottomBarShown.
     */
    public static LinearLayout filterGroupA;
    public static LinearLayout filterGroupB;
    public static LinearLayout filterGroupC;
    public static LinearLayout filterGroupD;
    public static LinearLayout filterGroupE;
    public static LinearLayout printGroupA;
    public static LinearLayout printGroupB;
    public static LinearLayout printGroupC;
    public static LinearLayout pageGroupA;
    public static LinearLayout pageGroupB;
    public static LinearLayout borderGroupA;
    public static LinearLayout borderGroupB;
    public static LinearLayout borderGroupC;
    public static LinearLayout borderGroupD;
    public static LinearLayout borderGroupE;
    public static LinearLayout borderGroupF;
    public static LinearLayout wrapGroupA;
    public static LinearLayout dataGroupA;
    public static LinearLayout styleGroupA;
    public static LinearLayout styleGroupB;
    public static LinearLayout styleGroupC;
    public static LinearLayout styleGroupD;
    public static LinearLayout styleGroupE;
    public static LinearLayout styleGroupF;
    public static LinearLayout styleGroupG;
    public static LinearLayout sheetGroupA;
    public static LinearLayout sheetGroupB;
    public static LinearLayout alignGroupA;
    public static LinearLayout alignGroupB;
    public static LinearLayout extraGroupA;

    /**
     * Each wrapper pairs a group with one child found inside that group, so setEnabled greys out
     * both; the PressableDualView ones also take a child that setPressed highlights.
     */
    public static DualView viewButtonA;
    public static DualView colorButtonA;
    public static DualView colorButtonB;
    public static DualView colorButtonC;
    public static DualView editButtonA;
    public static PressableDualView editButtonB;
    public static PressableDualView editButtonC;
    public static DualView reviewButtonA;
    public static PressableDualView numberButtonA;
    public static PressableDualView insertButtonA;
    public static DualView insertButtonB;
    public static DualView insertButtonC;
    public static DualView formatButtonA;
    public static PressableDualView formatButtonB;
    public static PressableDualView formatButtonC;
    public static DualView formatButtonE;
    public static DualView formatButtonF;
    public static DualView fontButtonA;
    public static DualView fontButtonB;
    public static DualView fontButtonC;
    public static PressableDualView fontButtonD;
    public static PressableDualView fontButtonE;
    public static DualView sheetSubButtonB;
    public static DualView sheetSubButtonC;
    public static DualView sheetSubButtonD;
    public static DualView sheetSubButtonE;
    public static DualView filterButtonB;
    public static DualView filterButtonC;
    public static DualView filterButtonD;
    public static DualView filterButtonE;
    public static PressableDualView printButtonA;
    public static DualView printButtonC;
    public static DualView pageButtonA;
    public static DualView pageButtonB;
    public static DualView borderButtonA;
    public static DualView borderButtonB;
    public static PressableDualView borderButtonD;
    public static DualView borderButtonE;
    public static DualView borderButtonF;
    public static DualView wrapButtonA;
    public static DualView dataButtonA;
    public static PressableDualView styleButtonA;
    public static PressableDualView styleButtonB;
    public static DualView styleButtonC;
    public static DualView styleButtonE;
    public static DualView styleButtonF;
    public static DualView styleButtonG;
    public static DualView sheetButtonA;
    public static DualView sheetButtonB;
    public static PressableDualView alignButtonA;
    public static PressableDualView alignButtonB;
    public static DualView extraButtonA;
    /**
     * These five wrap the public group fields of typefaceBar rather than mainToolbar groups, with
     * children found under typefaceBar.
     */
    public static DualView firstTypefaceButton;
    public static PressableDualView secondTypefaceButton;
    public static PressableDualView thirdTypefaceButton;
    public static PressableDualView fourthTypefaceButton;
    public static DualView fifthTypefaceButton;

    /** Set once the pay dialog has been requested. */
    private static boolean payPromptShown;
    /** Index in the root frame at which the print views are re-inserted. */
    public static int printViewInsertIndex = 3;
    /**
     * Null until init runs, so getInstance returns null and exitEditMode throws before then. Every
     * init call replaces it, which resets mode to 0 and the history to {0, 0}.
     */
    private static SpreadsheetToolbarManager instance = null;
    /**
     * Assigned only inside the runnable posted by switchMode, so getMode keeps returning the old
     * mode until that runnable has run on the UI thread.
     */
    private int mode = 0;
    /** Previous and current mode. */
    private final Integer[] modeHistory = {0, 0};

    /** Mode flags */
    private static final int MODE_NORMAL = 0;
    /**
     * The values 1 to 8 match the switch cases in switchMode; since the constants are private,
     * outside callers pass the raw ints, and any other value reaches the default case and leaves
     * mode unchanged.
     */
    private static final int MODE_EDIT = 1;
    private static final int MODE_FULLSCREEN = 2;
    private static final int MODE_SEARCH = 3;
    private static final int MODE_CHART_FULLSCREEN = 4;
    private static final int MODE_PRINT = 5;
    private static final int MODE_CELL_SELECT = 6;
    private static final int MODE_CELL_FOCUS = 7;
    private static final int MODE_PASTE_SPECIAL = 8;

    /**
     * Does nothing for a Context that is not an Activity. For an Activity it keeps the adjust bits
     * of softInputMode and rewrites only the state bits: hidden when z is true, unspecified (0)
     * when false. A later switchMode overwrites the whole mode.
     */
    public static void setSoftInputAdjust(Context context, boolean z) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (z) {
                // This clears only the state nibble and keeps the adjust bits, then sets the hidden
                // state. For example, a mode of 0x15
                // (adjust 0x10 plus state 5) becomes 0x10 and then 0x12.
                attributes.softInputMode &= ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
                attributes.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            } else {
                // Clearing the state nibble leaves the unspecified state, so a mode of 0x15
                // becomes 0x10 and keeps its adjust value.
                attributes.softInputMode &= ~WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE;
            }
            // Hands the edited parameters back to the window so the new soft-input mode takes
            // effect.
            window.setAttributes(attributes);
        }
    }

    /**
     * Returns null until init has created the instance; callers that use the result straight away
     * rely on init having run.
     */
    public static SpreadsheetToolbarManager getInstance() {

        return instance;
    }

    /**
     * Only the print case of switchMode calls this, right after setPrintViewAttached(true), so the
     * view it shows is already in the root frame.
     */
    public static void showPrintView() {
        // Exactly one of the two print views is shown, chosen by ScreenUtil.isTablet. Both views must
        // have been assigned by init.
        if (ScreenUtil.isTablet(activity)) {
            etPrintViewPad.show();
        } else {
            etPrintView.show();
        }
    }

    /**
     * This hides only the view chosen by ScreenUtil.isTablet; the other one keeps its state.
     */
    public static void hidePrintView() {
        // Normal, edit, fullscreen, chart, search, cell-select and paste-special cases all call
        // this after detaching the print views; cell focus touches neither view.
        if (ScreenUtil.isTablet(activity)) {
            etPrintViewPad.hide();
        } else {
            etPrintView.hide();
        }
    }

    /**
     * Acts only when the current mode is edit, and then only posts the switch to normal; a switch
     * still queued is not seen here. Throws if init never created the instance.
     */
    public static void exitEditMode() {
        if (instance.mode == MODE_EDIT) {
            instance.switchMode(MODE_NORMAL);
        }
    }

    /**
     * After each call exactly one of the expanded and collapsed groups is visible, the expand icon
     * shows the pressed drawable only when expanded, and the back board's top shadow follows the
     * same flag.
     */
    public static void setToolbarExpanded(boolean z) {
        if (z) {
            expandButton.setImageDrawable(SpreadsheetIcons.drawablePressed);
            toolbarExpandedGroup.setVisibility(View.VISIBLE);
            toolbarCollapsedGroup.setVisibility(View.GONE);
        } else {
            expandButton.setImageDrawable(SpreadsheetIcons.drawableNormal);
            toolbarExpandedGroup.setVisibility(View.GONE);
            toolbarCollapsedGroup.setVisibility(View.VISIBLE);
        }
        backBoardView.setTopShadowState(z);
    }

    /**
     * Does nothing before init has set rootFrame and etPrintView. Detaching removes both views;
     * attaching checks only whether etPrintView is already a child, which keeps a second attach
     * from adding views that already have a parent.
     */
    public static void setPrintViewAttached(boolean attached) {
        if (rootFrame != null && etPrintView != null) {
            if (!attached) {
                rootFrame.removeView(etPrintView);
                rootFrame.removeView(etPrintViewPad);
            } else if (rootFrame.indexOfChild(etPrintView) == -1) {
                // Pad first, then phone at the same index: with printViewInsertIndex 3 the pad
                // lands at 3, then the phone is inserted at 3 and pushes the pad to 4.
                rootFrame.addView(etPrintViewPad, printViewInsertIndex);
                rootFrame.addView(etPrintView, printViewInsertIndex);
            }
        }
    }

    /**
     * Must run before any other member is used, since all of them read these fields. Order inside
     * matters: parents such as searchFrame, mainToolbar, sheetSubGroupA and filterGroupA are found
     * before their children, and the singleton is created near the end.
     */
    public static void init(Activity host) {
        activity = host;
        // Each lookup casts the found view to its field type; a wrong type throws
        // ClassCastException here, while a missing id yields null, which passes the cast and fails
        // at the first dereference.
        rootFrame = (SpecialFrameLayout) host.findViewById(2131231164);
        toolbarFrame = (FrameLayout) host.findViewById(2131231171);
        mainToolbar = (LinearLayout) host.findViewById(2131231179);
        searchBar = (RelativeLayout) host.findViewById(2131231180);
        searchView2 = (SearchView2) host.findViewById(2131231168);
        findToolView = (SearchView2FindTool) host.findViewById(2131231190);
        searchFrame = (RelativeLayout) host.findViewById(2131231176);
        // Looked up inside searchFrame, so searchFrame has to be assigned first.
        searchCloseButton = (ImageButton) searchFrame.findViewById(2131231177);
        searchPanel = (SearchView) host.findViewById(2131231186);
        cellPopup = new FormulaInputView(host.findViewById(2131231182), (LinearLayout) host.findViewById(2131231187));
        // Registering cellPopup needs rootFrame and cellPopup both assigned, hence the order of
        // these three statements.
        rootFrame.addListener(cellPopup);
        cellSelectView = (CellSelectView) host.findViewById(2131231169);
        fullScreenExitButton = (ImageButton) host.findViewById(2131231194);
        contentLayout = (LinearLayout) host.findViewById(2131231165);
        galleryTopView = (GalleryTopView) host.findViewById(2131231167);
        touchBlocker = (LinearLayout) host.findViewById(2131231195);
        // Swallows all touches that reach it
        touchBlocker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Returning true marks each event as handled, which also stops the blocker's own
                // onTouchEvent from running.
                return true;
            }
        });
        // These groups and buttons are searched only inside toolbarFrame, not the whole activity.
        toolbarCollapsedGroup = (LinearLayout) toolbarFrame.findViewById(2131231172);
        toolbarExpandedGroup = (LinearLayout) toolbarFrame.findViewById(2131231178);
        animateLayout = (AnimateLayout) host.findViewById(2131231185);
        expandButton = (ImageButton) toolbarFrame.findViewById(2131231174);
        collapseButton = (ImageButton) toolbarFrame.findViewById(2131231175);
        evolutionTabs = (EvolutionTabsHost) toolbarFrame.findViewById(2131231173);
        // From here the toolbar groups are searched inside mainToolbar, so an id placed elsewhere
        // in the layout would not be found.
        viewGroupA = (LinearLayout) mainToolbar.findViewById(2131231206);
        colorGroupA = (LinearLayout) mainToolbar.findViewById(2131231209);
        colorGroupB = (LinearLayout) mainToolbar.findViewById(2131231230);
        editGroupA = (LinearLayout) mainToolbar.findViewById(2131231233);
        editGroupB = (LinearLayout) mainToolbar.findViewById(2131231218);
        editGroupC = (LinearLayout) mainToolbar.findViewById(2131231338);
        reviewGroupA = (LinearLayout) mainToolbar.findViewById(2131231341);
        numberGroupA = (LinearLayout) mainToolbar.findViewById(2131231227);
        insertGroupA = (LinearLayout) mainToolbar.findViewById(2131231367);
        insertGroupB = (LinearLayout) mainToolbar.findViewById(2131231221);
        insertGroupC = (LinearLayout) mainToolbar.findViewById(2131231332);
        formatGroupA = (LinearLayout) mainToolbar.findViewById(2131231335);
        formatGroupB = (LinearLayout) mainToolbar.findViewById(2131231363);
        formatGroupC = (LinearLayout) mainToolbar.findViewById(2131231242);
        formatGroupD = (LinearLayout) mainToolbar.findViewById(2131231246);
        // Hidden as soon as it is found, before any mode switch runs; the same is done below for
        // several other groups.
        formatGroupD.setVisibility(View.GONE);
        formatGroupE = (LinearLayout) mainToolbar.findViewById(2131231247);
        formatGroupF = (LinearLayout) mainToolbar.findViewById(2131231250);
        fontGroupA = (LinearLayout) mainToolbar.findViewById(2131231253);
        fontGroupB = (LinearLayout) mainToolbar.findViewById(2131231256);
        fontGroupC = (LinearLayout) mainToolbar.findViewById(2131231259);
        typefaceScroll = (HorizontalScrollView) mainToolbar.findViewById(2131231203);
        stretchToolbar = (StretchLinearLayout) mainToolbar.findViewById(2131231205);
        fontGroupD = (LinearLayout) mainToolbar.findViewById(2131231271);
        sheetSubGroupA = (LinearLayout) mainToolbar.findViewById(2131231274);
        sheetSubGroupA.setVisibility(View.GONE);
        // Searched inside sheetSubGroupA rather than mainToolbar, so this must follow the parent's
        // lookup.
        sheetSubGroupB = (LinearLayout) sheetSubGroupA.findViewById(2131231275);
        sheetSubGroupC = (LinearLayout) sheetSubGroupA.findViewById(2131231278);
        sheetSubGroupD = (LinearLayout) sheetSubGroupA.findViewById(2131231284);
        sheetSubGroupE = (LinearLayout) sheetSubGroupA.findViewById(2131231281);
        fontGroupE = (LinearLayout) mainToolbar.findViewById(2131231287);
        filterGroupA = (LinearLayout) mainToolbar.findViewById(2131231290);
        filterGroupA.setVisibility(View.GONE);
        // Like the sheet sub-groups, these four are searched inside filterGroupA and share its
        // visibility.
        filterGroupB = (LinearLayout) filterGroupA.findViewById(2131231291);
        filterGroupC = (LinearLayout) filterGroupA.findViewById(2131231294);
        filterGroupD = (LinearLayout) filterGroupA.findViewById(2131231300);
        filterGroupE = (LinearLayout) filterGroupA.findViewById(2131231297);
        printGroupA = (LinearLayout) mainToolbar.findViewById(2131231237);
        printGroupB = (LinearLayout) mainToolbar.findViewById(2131231240);
        printGroupB.setVisibility(View.GONE);
        printGroupC = (LinearLayout) mainToolbar.findViewById(2131231326);
        // typefaceBar and pageGroupA are searched in the whole activity, unlike the neighbouring
        // groups.
        typefaceBar = (TypefaceBarView) host.findViewById(2131231241);
        pageGroupA = (LinearLayout) host.findViewById(2131231262);
        pageGroupB = (LinearLayout) mainToolbar.findViewById(2131231265);
        borderGroupA = (LinearLayout) mainToolbar.findViewById(2131231268);
        colorGroupC = (LinearLayout) mainToolbar.findViewById(2131231371);
        borderGroupB = (LinearLayout) mainToolbar.findViewById(2131231306);
        borderGroupC = (LinearLayout) mainToolbar.findViewById(2131231310);
        borderGroupC.setVisibility(View.GONE);
        borderGroupD = (LinearLayout) mainToolbar.findViewById(2131231311);
        borderGroupE = (LinearLayout) mainToolbar.findViewById(2131231314);
        borderGroupF = (LinearLayout) mainToolbar.findViewById(2131231317);
        wrapGroupA = (LinearLayout) mainToolbar.findViewById(2131231212);
        dataGroupA = (LinearLayout) mainToolbar.findViewById(2131231215);
        styleGroupA = (LinearLayout) mainToolbar.findViewById(2131231323);
        styleGroupB = (LinearLayout) mainToolbar.findViewById(2131231303);
        styleGroupC = (LinearLayout) mainToolbar.findViewById(2131231344);
        styleGroupD = (LinearLayout) mainToolbar.findViewById(2131231347);
        styleGroupD.setVisibility(View.GONE);
        styleGroupE = (LinearLayout) mainToolbar.findViewById(2131231348);
        styleGroupF = (LinearLayout) mainToolbar.findViewById(2131231352);
        styleGroupG = (LinearLayout) mainToolbar.findViewById(2131231355);
        sheetGroupA = (LinearLayout) mainToolbar.findViewById(2131231359);
        sheetGroupB = (LinearLayout) mainToolbar.findViewById(2131231329);
        alignGroupA = (LinearLayout) mainToolbar.findViewById(2131231320);
        alignGroupB = (LinearLayout) mainToolbar.findViewById(2131231224);
        evolutionTabs.setListener(new EvolutionTabsHost.ModeListener() {
            @Override
            public final void onCollapseChanged(boolean z) {
                // In search and cell-select modes the buttons keep what switchMode gave them
                // unless the search panel is visible. Phone search leaves searchPanel hidden, so
                // the test is false and the buttons stay GONE; tablet search shows the panel, so
                // they follow the flag.
                if ((getInstance().getMode() != MODE_SEARCH && getInstance().getMode() != MODE_CELL_SELECT)
                        || searchPanel.getVisibility() == View.VISIBLE) {
                    // Collapsing (z true) hides both buttons and expanding shows both; they never
                    // differ after this callback.
                    expandButton.setVisibility(z ? View.GONE : View.VISIBLE);
                    collapseButton.setVisibility(z ? View.GONE : View.VISIBLE);
                }
            }
        });
        gridBaseView = (EvBaseView) host.findViewById(2131231184);
        // Both operation bars are created with the grid's context, not the activity passed in.
        cellOperationBar = new CellOperationBar(gridBaseView.getContext());
        replaceOperationBar = new ReplaceOperationBar(gridBaseView.getContext());
        // The grid is initialized with the host before the cast and before any engine layers are
        // read below.
        gridBaseView.setInitialize(host);
        gridSurfaceView = (GridSurfaceView) gridBaseView;
        // Must run before the two getInstance calls below, which hand the controller to the grid
        // as overlay listener and to noteEditText as key pre-IME listener.
        NoteEditorController.init();
        gridSurfaceView.setOverlayListener(NoteEditorController.getInstance());
        pasteSpecialView = (PasteSpecialView) host.findViewById(2131231191);
        noteEditText = (NoteEditText) host.findViewById(2131231189);
        noteEditText.setOnKeyPreImeListener(NoteEditorController.getInstance());
        // Assumes the layer at index 1 of the grid engine is a SpanSelectionLayer; otherwise the
        // cast throws here.
        cellPopup.setInputListener((SpanSelectionLayer) gridSurfaceView.engine.layerManager.layers[1]);
        cellSelectView.setCellSelectModeListener(gridSurfaceView.engine.layerManager.getFrameLayer());
        SpanColors.setContext(host);
        chartView = (ChartView) host.findViewById(2131231188);
        backBoardView = (BackBoardView) host.findViewById(2131231181);
        // The middle argument becomes the pressed view and the last one is enabled together with
        // the group, so the first findViewById is highlighted by setPressed and the second follows
        // setEnabled.
        editButtonC = new PressableDualView(editGroupC, editGroupC.findViewById(2131231339), editGroupC.findViewById(2131231340));
        numberButtonA = new PressableDualView(numberGroupA, numberGroupA.findViewById(2131231228), numberGroupA.findViewById(2131231229));
        styleButtonA = new PressableDualView(styleGroupA, styleGroupA.findViewById(2131231324), styleGroupA.findViewById(2131231325));
        insertButtonA = new PressableDualView(insertGroupA, insertGroupA.findViewById(2131231368), insertGroupA.findViewById(2131231369));
        editButtonB = new PressableDualView(editGroupB, editGroupB.findViewById(2131231219), editGroupB.findViewById(2131231220));
        viewButtonA = new DualView(viewGroupA, viewGroupA.findViewById(2131231208));
        colorButtonA = new DualView(colorGroupA, colorGroupA.findViewById(2131231211));
        editButtonA = new DualView(editGroupA, editGroupA.findViewById(2131231235));
        colorButtonB = new DualView(colorGroupB, colorGroupB.findViewById(2131231232));
        insertButtonB = new DualView(insertGroupB, insertGroupB.findViewById(2131231223));
        insertButtonC = new DualView(insertGroupC, insertGroupC.findViewById(2131231334));
        formatButtonA = new DualView(formatGroupA, formatGroupA.findViewById(2131231337));
        formatButtonB = new PressableDualView(formatGroupB, formatGroupB.findViewById(2131231364), formatGroupB.findViewById(2131231365));
        reviewButtonA = new DualView(reviewGroupA, reviewGroupA.findViewById(2131231343));
        alignButtonB = new PressableDualView(alignGroupB, alignGroupB.findViewById(2131231225), alignGroupB.findViewById(2131231226));
        fontButtonD = new PressableDualView(fontGroupD, fontGroupD.findViewById(2131231272), fontGroupD.findViewById(2131231273));
        sheetSubButtonE = new DualView(sheetSubGroupE, sheetSubGroupE.findViewById(2131231283));
        sheetSubButtonD = new DualView(sheetSubGroupD, sheetSubGroupD.findViewById(2131231286));
        sheetSubButtonB = new DualView(sheetSubGroupB, sheetSubGroupB.findViewById(2131231277));
        sheetSubButtonC = new DualView(sheetSubGroupC, sheetSubGroupC.findViewById(2131231280));
        fontButtonE = new PressableDualView(fontGroupE, fontGroupE.findViewById(2131231288), fontGroupE.findViewById(2131231289));
        filterButtonE = new DualView(filterGroupE, filterGroupE.findViewById(2131231299));
        filterButtonD = new DualView(filterGroupD, filterGroupD.findViewById(2131231302));
        filterButtonB = new DualView(filterGroupB, filterGroupB.findViewById(2131231293));
        filterButtonC = new DualView(filterGroupC, filterGroupC.findViewById(2131231296));
        printButtonA = new PressableDualView(printGroupA, printGroupA.findViewById(2131231238), printGroupA.findViewById(2131231239));
        // Typeface wrappers take their groups from typefaceBar's fields, so typefaceBar must
        // already be assigned.
        firstTypefaceButton = new DualView(typefaceBar.fontFamilyGroup, typefaceBar.findViewById(2131231565));
        secondTypefaceButton = new PressableDualView(typefaceBar.boldGroup, typefaceBar.findViewById(2131231567), typefaceBar.findViewById(2131231568));
        thirdTypefaceButton = new PressableDualView(typefaceBar.italicGroup, typefaceBar.findViewById(2131231570), typefaceBar.findViewById(2131231571));
        fourthTypefaceButton = new PressableDualView(typefaceBar.underlineGroup, typefaceBar.findViewById(2131231573), typefaceBar.findViewById(2131231574));
        fifthTypefaceButton = new DualView(typefaceBar.colorGroup, typefaceBar.findViewById(2131231577));
        pageButtonB = new DualView(pageGroupB, pageGroupB.findViewById(2131231267));
        pageButtonA = new DualView(pageGroupA, pageGroupA.findViewById(2131231264));
        borderButtonA = new DualView(borderGroupA, borderGroupA.findViewById(2131231270));
        formatButtonC = new PressableDualView(formatGroupC, formatGroupC.findViewById(2131231243), formatGroupC.findViewById(2131231244));
        formatButtonE = new DualView(formatGroupE, formatGroupE.findViewById(2131231249));
        formatButtonF = new DualView(formatGroupF, formatGroupF.findViewById(2131231252));
        fontButtonA = new DualView(fontGroupA, fontGroupA.findViewById(2131231255));
        fontButtonB = new DualView(fontGroupB, fontGroupB.findViewById(2131231258));
        fontButtonC = new DualView(fontGroupC, fontGroupC.findViewById(2131231261));
        colorButtonC = new DualView(colorGroupC, colorGroupC.findViewById(2131231373));
        borderButtonD = new PressableDualView(borderGroupD, borderGroupD.findViewById(2131231312), borderGroupD.findViewById(2131231313));
        printButtonC = new DualView(printGroupC, printGroupC.findViewById(2131231328));
        wrapButtonA = new DualView(wrapGroupA, wrapGroupA.findViewById(2131231214));
        dataButtonA = new DualView(dataGroupA, dataGroupA.findViewById(2131231217));
        styleButtonB = new PressableDualView(styleGroupB, styleGroupB.findViewById(2131231304), styleGroupB.findViewById(2131231305));
        styleButtonC = new DualView(styleGroupC, styleGroupC.findViewById(2131231346));
        styleButtonE = new DualView(styleGroupE, styleGroupE.findViewById(2131231350));
        styleButtonF = new DualView(styleGroupF, styleGroupF.findViewById(2131231354));
        styleButtonG = new DualView(styleGroupG, styleGroupG.findViewById(2131231357));
        sheetButtonA = new DualView(sheetGroupA, sheetGroupA.findViewById(2131231361));
        sheetButtonB = new DualView(sheetGroupB, sheetGroupB.findViewById(2131231331));
        // Same rule the normal case of switchMode applies: the back board is in collapse mode
        // exactly when mainToolbar is GONE. backBoardView must already be assigned.
        backBoardView.setCollapseMode(mainToolbar.getVisibility() == View.GONE);
        borderButtonB = new DualView(borderGroupB, borderGroupB.findViewById(2131231308));
        borderButtonE = new DualView(borderGroupE, borderGroupE.findViewById(2131231316));
        borderButtonF = new DualView(borderGroupF, borderGroupF.findViewById(2131231319));
        etPrintView = (ETPrintMainView) host.findViewById(2131231192);
        etPrintViewPad = (ETPrintMainViewPad) host.findViewById(2131231193);
        extraGroupA = (LinearLayout) mainToolbar.findViewById(2131231374);
        extraButtonA = new DualView(extraGroupA, extraGroupA.findViewById(2131231376));
        alignButtonA = new PressableDualView(alignGroupA, alignGroupA.findViewById(2131231321), alignGroupA.findViewById(2131231322));
        // Creating the instance here means getInstance returns null for the whole of the lookups
        // above.
        instance = new SpreadsheetToolbarManager();
        // Reset so the pay dialog can be requested again once after each init.
        payPromptShown = false;
        // The phone view's index is recorded before both views are removed; if etPrintView were
        // not a child, indexOfChild gives -1 and a later addView with -1 appends at the end.
        printViewInsertIndex = rootFrame.indexOfChild(etPrintView);
        rootFrame.removeView(etPrintView);
        rootFrame.removeView(etPrintViewPad);
        // Read-only builds only hide these four groups; the views and their button wrappers still
        // exist and can be enabled or disabled.
        if (BuildFlags.isReadOnly()) {
            viewGroupA.setVisibility(View.GONE);
            colorGroupA.setVisibility(View.GONE);
            colorGroupB.setVisibility(View.GONE);
            editGroupA.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a button group and its icon view and enables or disables both together.
     */
    public static class DualView {
        /**
         * First constructor argument; setEnabled needs both views non-null.
         */
        protected final View firstView;
        /**
         * Last constructor argument in both classes; in PressableDualView the middle argument goes
         * to pressedView instead.
         */
        protected final View secondView;

        public DualView(View view, View view2) {
            this.firstView = view;
            this.secondView = view2;
        }

        /**
         * Applies the same flag to both views, first then second.
         */
        public final void setEnabled(boolean z) {
            this.firstView.setEnabled(z);
            this.secondView.setEnabled(z);
        }
    }

    /**
     * Adds a view that setPressed highlights; because the super call receives the first and third
     * arguments, setEnabled never touches pressedView.
     */
    public static final class PressableDualView extends DualView {
        private View pressedView;

        public PressableDualView(View view, View view2, View view3) {
            super(view, view3);
            this.pressedView = view2;
        }

        /**
         * Pressing sets SpreadsheetIcons.drawablePressed as pressedView's background; releasing
         * sets the background to null, not back to whatever background the view had before.
         */
        public final void setPressed(boolean z) {
            if (z) {
                // The background change is posted rather than applied at once. Pressing gives
                // pressedView the pressed drawable.
                this.pressedView.post(new Runnable() {
                    public final void run() {
                        PressableDualView.this.pressedView.setBackgroundDrawable(SpreadsheetIcons.drawablePressed);
                    }
                });
            } else {
                // The release runnable is queued through secondView but changes pressedView.
                this.secondView.post(new Runnable() {
                    public final void run() {
                        PressableDualView.this.pressedView.setBackgroundDrawable(null);
                    }
                });
            }
        }
    }

    /**
     * Reads modeHistory[0], which changes only when a case records a mode different from
     * modeHistory[1]. Example: normal, then edit, then search moves the history from {0, 0} to {0,
     * 1} to {1, 3}, so this returns 1.
     */
    public int getPreviousMode() {
        return modeHistory[0];
    }

    public boolean isBottomBarShown() {
        // False for a read-only workbook; otherwise true only in normal mode while sheetSubGroupA
        // or filterGroupA is visible.
        return ((Spreadsheet) activity).getWorkbook().isReadOnly()?false:mode == MODE_NORMAL && (sheetSubGroupA.getVisibility() == View.VISIBLE || filterGroupA.getVisibility() == View.VISIBLE);
    }

    /**
     * Clears the exit mode and its file path at once and posts the close, so both are cleared
     * before the activity closes.
     */
    public void exitSpreadsheet() {
        OfficeApp.getInstance().setExitMode(false);
        OfficeApp.getInstance().setExitModeFilePath(null);
        UiDispatcher.post(new Runnable() {
            public final void run() {
                ((Spreadsheet) SpreadsheetToolbarManager.activity).closeActivity();
            }
        });
    }

    /**
     * Only in normal mode: dismisses the editor if shown, else the overlay if shown; one call
     * never dismisses both, and other modes do nothing.
     */
    public void toggleCellEditing() {
        if (mode == MODE_NORMAL) {
            if (gridSurfaceView.engine.layerManager.isEditorShown()) {
                gridSurfaceView.engine.layerManager.dismissEditor();
            } else if (gridSurfaceView.engine.layerManager.isOverlayShown()) {
                gridSurfaceView.engine.layerManager.dismissOverlay();
            }
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Synchronization covers only the comparison and the post. mode changes when the runnable
     * runs, so two calls made before it runs both pass the check and both post.
     */
    public synchronized void switchMode(final int newMode) {
        if (newMode != mode) {
            UiDispatcher.post(new Runnable() {
                public final void run() {
                    // Runs before the switch, so it happens even for a mode value with no case.
                    SheetToolbarController.refresh();
                    switch (newMode) {
                        case MODE_NORMAL:
                            toolbarFrame.setVisibility(View.VISIBLE);
                            // Visibility is taken from OfficeApp.isPopEditToolbar, and the next
                            // line derives collapse mode from the result.
                            mainToolbar.setVisibility(OfficeApp.getInstance().isPopEditToolbar()?View.VISIBLE:View.GONE);
                            backBoardView.setCollapseMode(mainToolbar.getVisibility() == View.GONE);
                            // This clears FLAG_FULLSCREEN that the fullscreen
                            // modes set, and leaves every other window flag alone.
                            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            searchView2.setVisibility( View.GONE);
                            findToolView.setVisibility( View.GONE);
                            searchFrame.setVisibility( View.GONE);
                            searchPanel.hide();
                            pasteSpecialView.hide();
                            // While the tab host's ok button shows, both expand and collapse
                            // buttons stay hidden; edit and tablet search use the same rule.
                            if (evolutionTabs.okButton.getVisibility() == View.VISIBLE) {
                                expandButton.setVisibility( View.GONE);
                                collapseButton.setVisibility( View.GONE);
                            } else {
                                expandButton.setVisibility( View.VISIBLE);
                                collapseButton.setVisibility( View.VISIBLE);
                            }
                            cellPopup.hide();
                            // Detaches both print views before hiding the one ScreenUtil.isTablet
                            // selects.
                            setPrintViewAttached(false);
                            hidePrintView();
                            cellSelectView.hide();
                            chartView.setVisibility(View.GONE);
                            gridSurfaceView.setVisibility(View.VISIBLE);
                            gridSurfaceView.setFocusableInTouchMode(true);
                            gridBaseView.requestFocus();
                            // Normal is the only case that disables the add button; all other
                            // cases enable it.
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(false);
                            // Reads mode before it is overwritten, so this tests the mode being
                            // left. Leaving edit resets the toolbar to normal and refreshes
                            // EventBridge after mode is set; leaving print only assigns mode.
                            if(mode == MODE_EDIT || mode == MODE_SEARCH|| mode == MODE_FULLSCREEN|| mode == MODE_CELL_FOCUS){
                                SheetToolbarController.updateMode(SheetToolbarController.SheetMode.normal);
                                mode = newMode;
                                EventBridge.getInstance().refresh();
                            }else {
                                mode = newMode;
                            }
                            // History moves only on a real change: going from edit to normal turns
                            // {0, 1} into {1, 0}.
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            fullScreenExitButton.setVisibility(View.GONE);
                            // Releases the orientation lock that fullscreen takes.
                            OfficeApp.unlockOrientation(activity);
                            // Setting the whole mode replaces any
                            // state bits that setSoftInputAdjust put in.
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            break;
                        case MODE_EDIT:
                            // The first edit request while the market is disabled and "pay_s"
                            // cannot open directly only posts the pay dialog. The flag stays set,
                            // so the next request passes this check and enters edit.
                            if (OfficeApp.getInstance().isMarketDisabled() && !OfficeApp.getInstance().canOpenDirectly("pay_s") && !payPromptShown) {
                                payPromptShown = true;
                                UiDispatcher.post(new Runnable() {
                                    public final void run() {
                                        OfficeApp.getInstance().showPayDialog(SpreadsheetToolbarManager.activity, new CdKeyActivationDialog.DismissListener() {
                                            public final void onDismissed() {
                                            }
                                        });
                                    }
                                });
                                // Leaves the runnable without touching mode, history or any view,
                                // so the screen stays in its previous mode.
                                return;
                            }
                            // Here mode and history are set before the views change, whereas
                            // normal mode sets them after.
                            mode = newMode;
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            toolbarFrame.setVisibility(View.VISIBLE);
                            mainToolbar.setVisibility(OfficeApp.getInstance().isPopEditToolbar()?View.VISIBLE:View.GONE);
                            searchView2.setVisibility( View.GONE);
                            findToolView.setVisibility( View.GONE);
                            searchFrame.setVisibility( View.GONE);
                            searchPanel.hide();
                            pasteSpecialView.hide();
                            if (evolutionTabs.okButton.getVisibility() == View.VISIBLE) {
                                expandButton.setVisibility( View.GONE);
                                collapseButton.setVisibility( View.GONE);
                            } else {
                                expandButton.setVisibility( View.VISIBLE);
                                collapseButton.setVisibility( View.VISIBLE);
                            }
                            // Edit is the only mode that shows the cell popup.
                            cellPopup.show();
                            setPrintViewAttached(false);
                            hidePrintView();
                            cellSelectView.hide();
                            // Turns off touch focus on the grid while editing; the normal case
                            // turns it back on and requests focus.
                            gridSurfaceView.setFocusableInTouchMode(false);
                            SheetToolbarController.updateMode(SheetToolbarController.SheetMode.normal);
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            // CellOperationManager.getInstance can return null, so the clear is
                            // skipped then; cell focus does the same.
                            if(CellOperationManager.getInstance()!=null){
                                CellOperationManager.getInstance().clear();
                            }
                            OfficeApp.unlockOrientation(activity);
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            break;
                        case MODE_FULLSCREEN:
                            SpreadsheetTracker.trackPageView(".fullScreen");
                            toolbarFrame.setVisibility( View.GONE);
                            mainToolbar.setVisibility( View.GONE);
                            // Fullscreen forces collapse mode on, while chart fullscreen sets it
                            // off.
                            backBoardView.setCollapseMode(true);
                            searchView2.setVisibility( View.GONE);
                            findToolView.setVisibility( View.GONE);
                            searchFrame.setVisibility( View.GONE);
                            searchPanel.hide();
                            pasteSpecialView.hide();
                            cellPopup.hide();
                            setPrintViewAttached(false);
                            hidePrintView();
                            cellSelectView.hide();
                            // The mask limits the change to that single
                            // flag.
                            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            fullScreenExitButton.setVisibility(View.VISIBLE);
                            // The hide is queued on the button 5000 ms later and only sets it
                            // GONE, whatever mode is current when it runs.
                            fullScreenExitButton.postDelayed(new Runnable() {
                                public final void run() {
                                    fullScreenExitButton.setVisibility( View.GONE);
                                }
                            }, 5000L);
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            mode = newMode;
                            // The only case that locks orientation; every case except cell focus
                            // unlocks it.
                            OfficeApp.lockCurrentOrientation(activity);
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            break;
                        // Swaps the grid for the chart view, and unlike plain fullscreen leaves
                        // the orientation unlocked.
                        case MODE_CHART_FULLSCREEN:
                            toolbarFrame.setVisibility( View.GONE);
                            mainToolbar.setVisibility( View.GONE);
                            backBoardView.setCollapseMode(false);
                            searchView2.setVisibility( View.GONE);
                            findToolView.setVisibility( View.GONE);
                            searchFrame.setVisibility( View.GONE);
                            searchPanel.hide();
                            cellPopup.hide();
                            setPrintViewAttached(false);
                            hidePrintView();
                            cellSelectView.hide();
                            pasteSpecialView.hide();
                            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            gridSurfaceView.setVisibility(View.GONE);
                            chartView.setVisibility( View.VISIBLE);
                            fullScreenExitButton.setVisibility(View.VISIBLE);
                            fullScreenExitButton.postDelayed(new Runnable() {
                                public final void run() {
                                    fullScreenExitButton.setVisibility( View.GONE);
                                }
                            }, 5000L);
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            mode = newMode;
                            OfficeApp.unlockOrientation(activity);
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            break;
                        // Mode and history are set first, so getPreviousMode below already sees
                        // the mode that was left.
                        case MODE_SEARCH:
                            mode = newMode;
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            fullScreenExitButton.setVisibility( View.GONE);
                            backBoardView.setCollapseMode(false);
                            cellPopup.hide();
                            pasteSpecialView.hide();
                            // Tablets keep the toolbar and show the search panel inside it; phones
                            // hide the toolbar buttons and show searchView2, the find tool and
                            // searchFrame instead.
                            if(ScreenUtil.isTablet(activity)){
                                toolbarFrame.setVisibility(View.VISIBLE);
                                mainToolbar.setVisibility(OfficeApp.getInstance().isPopEditToolbar()?View.VISIBLE:View.GONE);
                                if (evolutionTabs.okButton.getVisibility() == View.VISIBLE) {
                                    expandButton.setVisibility( View.GONE);
                                    collapseButton.setVisibility( View.GONE);
                                } else {
                                    expandButton.setVisibility( View.VISIBLE);
                                    collapseButton.setVisibility( View.VISIBLE);
                                }
                                searchPanel.show();
                            }else{
                                expandButton.setVisibility( View.GONE);
                                collapseButton.setVisibility( View.GONE);
                                mainToolbar.setVisibility( View.GONE);
                                toolbarFrame.setVisibility(View.VISIBLE);
                                searchView2.setVisibility( View.VISIBLE);
                                findToolView.setVisibility( View.VISIBLE);
                                searchFrame.setVisibility( View.VISIBLE);
                            }
                            setPrintViewAttached(false);
                            hidePrintView();
                            cellSelectView.hide();
                            chartView.setVisibility(View.GONE);
                            fullScreenExitButton.setVisibility( View.GONE);
                            gridSurfaceView.setVisibility(View.VISIBLE);
                            // Because history was updated above, this is the mode before search:
                            // from edit the history becomes {1, 3}, so the toolbar is reset to
                            // normal.
                            if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == MODE_EDIT){
                                SheetToolbarController.updateMode(SheetToolbarController.SheetMode.normal);
                            }
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            OfficeApp.unlockOrientation(activity);
                            // Pads adjust nothing and phones pan. Setting the whole mode also resets
                            // the state bits to 0.
                            activity.getWindow().setSoftInputMode(ScreenUtil.isTablet(activity) ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING:WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            SpreadsheetTracker.trackPageView(".find");
                            break;
                        // Print hides the toolbar and search views, then attaches the print views
                        // before showPrintView so the shown view is in the root frame.
                        case MODE_PRINT:
                            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            fullScreenExitButton.setVisibility( View.GONE);
                            toolbarFrame.setVisibility( View.GONE);
                            mainToolbar.setVisibility( View.GONE);
                            backBoardView.setCollapseMode(false);
                            cellPopup.hide();
                            searchView2.setVisibility( View.GONE);
                            findToolView.setVisibility( View.GONE);
                            searchFrame.setVisibility( View.GONE);
                            searchPanel.hide();
                            cellSelectView.hide();
                            pasteSpecialView.hide();
                            setPrintViewAttached(true);
                            showPrintView();
                            fullScreenExitButton.setVisibility( View.GONE);
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            mode = newMode;
                            OfficeApp.unlockOrientation(activity);
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            SpreadsheetTracker.trackPageView(".print");
                            break;
                        // Keeps toolbarFrame visible but hides mainToolbar and both buttons; the
                        // tab listener leaves them hidden in this mode while the search panel is
                        // not visible.
                        case MODE_CELL_SELECT:
                            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            cellSelectView.show();
                            fullScreenExitButton.setVisibility( View.GONE);
                            toolbarFrame.setVisibility( View.VISIBLE);
                            mainToolbar.setVisibility( View.GONE);
                            expandButton.setVisibility( View.GONE);
                            collapseButton.setVisibility( View.GONE);
                            backBoardView.setCollapseMode(true);
                            cellPopup.hide();
                            pasteSpecialView.hide();
                            searchView2.setVisibility( View.GONE);
                            findToolView.setVisibility( View.GONE);
                            setPrintViewAttached(false);
                            hidePrintView();
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            mode = newMode;
                            OfficeApp.unlockOrientation(activity);
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            break;
                        // Changes only the toolbar mode, the add button, the CellOperationManager
                        // and the soft-input mode; view visibility, the fullscreen flag and the
                        // orientation lock stay as the previous mode left them.
                        case MODE_CELL_FOCUS:
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            mode = newMode;
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            SheetToolbarController.updateMode(SheetToolbarController.SheetMode.charfocus);
                            if(CellOperationManager.getInstance() != null){
                                CellOperationManager.getInstance().clear();
                            }
                            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            break;
                        // Hides the toolbar, search, popup, print and cell-select views and shows
                        // only the paste-special view; the soft-input mode is left as it was.
                        case MODE_PASTE_SPECIAL:
                            mode = newMode;
                            if (newMode != modeHistory[1]) {
                                modeHistory[0] = modeHistory[1];
                                modeHistory[1] = newMode;
                            }
                            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            fullScreenExitButton.setVisibility( View.GONE);
                            toolbarFrame.setVisibility( View.GONE);
                            expandButton.setVisibility( View.GONE);
                            collapseButton.setVisibility( View.GONE);
                            mainToolbar.setVisibility( View.GONE);
                            backBoardView.setCollapseMode(false);
                            cellPopup.hide();
                            searchView2.setVisibility( View.GONE);
                            findToolView.setVisibility( View.GONE);
                            searchFrame.setVisibility( View.GONE);
                            searchPanel.hide();
                            setPrintViewAttached(false);
                            hidePrintView();
                            cellSelectView.hide();
                            pasteSpecialView.show();
                            fullScreenExitButton.setVisibility( View.GONE);
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                            OfficeApp.unlockOrientation(activity);
                            break;
                        // An unknown value changes nothing, and mode keeps its old value.
                        default:
                            break;
                    }
                }
            });
        }
    }

}
