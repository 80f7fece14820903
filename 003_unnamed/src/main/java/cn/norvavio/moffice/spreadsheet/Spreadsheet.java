/*
 * Hosts the spreadsheet editor as an Android activity. onCreate builds the layout and the toolbar
 * views that SpreadsheetToolbarManager holds statically, binds them to CellActions handlers, works
 * out how the file was opened and starts a FileLoadThread whose SpreadsheetLoadCallback reports
 * back. The shared engine from DefaultOfficeApp holds the workbook, and getWorkbook reads its
 * first workbook while that engine exists. saveToPath also turns on exit mode, so onPause keeps
 * writing the file and onSaveInstanceState reopens it as a restore. A switch between tablet and
 * phone layout rebuilds the whole view tree, and teardown either kills the process or releases
 * every editor singleton and the engine.
 */
package cn.norvavio.moffice.spreadsheet;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.SdCardRefresher;
import cn.norvavio.moffice.common.beans.AnimBackgroundLayout;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseEditorActivity;

import java.io.File;
import java.io.IOException;

import unnamed.AppConfig;
import unnamed.CellOperationManager;
import unnamed.CellRange3;
import unnamed.CellSelectInputController;
import unnamed.Cell2;
import unnamed.CellValueUpdater;
import unnamed.CoverPreviewManager;
import unnamed.CoverViewManager;
import unnamed.DefaultOfficeApp;
import unnamed.EditConstants;
import unnamed.Environment2;
import unnamed.EventCallbacks;
import unnamed.FileLoadThread;
import unnamed.FormulaOptions;
import unnamed.HyperlinkHandler;
import unnamed.SearchReplaceController;
import unnamed.LanguageId;
import unnamed.OfficeApp2;
import unnamed.PasswordHolder;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.SearchDialogController;
import unnamed.Sheet;
import unnamed.FilterPopup;
import unnamed.SheetTabsPresenter;
import unnamed.TypefaceBarController;
import unnamed.ViewUtils;
import unnamed.Workbook2;

public final class Spreadsheet extends EvBaseEditorActivity implements EventCallbacks.ActionCallback {
    /**
     * Set to this activity in onStop and back to null at the end of onDestroy. onCreate compares
     * it with the new instance to detect a second activity created while an earlier one has
     * stopped but has not yet been destroyed.
     */
    static Spreadsheet previousInstance;
    // 是否不同实例，true不同实例，false相同实例
    static boolean duplicateInstance;
    /**
     * When true, a layout switch in onConfigurationChanged does not hand the workbook back to the
     * loading thread. It is set from outside through setRestoreMode.
     */
    private boolean restoreMode;
    // 表格引擎
    private OfficeApp2 appEngine;
    // 打开文件线程
    private FileLoadThread loadingThread;
    // 加载文件中
    public boolean loading;
    // 是否有动画效果
    public boolean animateOpen;
    /**
     * exitOnBackground checks this before it closes anything, and onPause skips its automatic save
     * while it is set.
     */
    public boolean exitRequested;
    /**
     * Starts true, and exitOnBackground asks for confirmation only when it is false. saveToPath
     * declares a local variable with the same name and leaves this field unchanged.
     */
    public boolean saved;
    /**
     * Tablet flag of the layout currently inflated. onConfigurationChanged rebuilds the views only
     * when ScreenUtil.isTablet gives a different answer from this value.
     */
    private boolean lastLayoutFlag;
    final Object lock;
    // 保存开关
    boolean saveEnabled;
    /**
     * Read from the launching intent's widgetIndex extra, 0 when absent, and passed to
     * sendWidgetReload on every pause.
     */
    private int widgetIndex;
    /**
     * Created once in onCreate and reused across layout switches. Both bind methods read its
     * handler fields, so it must exist before either of them runs.
     */
    private CellActions cellActions;

    public Spreadsheet() {
        // The engine is the shared instance from DefaultOfficeApp, so every workbook opened here
        // lives in that one engine until destroyEngine shuts it down.
        appEngine = DefaultOfficeApp.getInstance();
        loadingThread = null;
        // loading stays true until showLoadedView clears it on the non-animated path. onDestroy
        // kills the process and closeActivity finishes directly while it is still set.
        loading = true;
        animateOpen = false;
        exitRequested = false;
        saved = true;
        restoreMode = false;
        lastLayoutFlag = false;
        lock = new Object();
        // With saveEnabled true, the first saveToPath call writes the file instead of skipping.
        saveEnabled = true;
    }

    static {
        previousInstance = null;
        duplicateInstance = false;
    }

    /**
     * Clears the listeners on every sheet, then releases the editor singletons and the cached
     * icons. A null workbook, or one with zero sheets, goes straight to the release block.
     * Each singleton is null-checked so the
     * method can run more than once, as it does on a layout switch and again on teardown.
     */
    private void releaseResources() {
        Workbook2 workbook = getWorkbook();
        int i = 0;
        do
        {
            // The loop visits sheet indices 0 to count-1 and reaches this block only on the index
            // past the last sheet, or at once when there is no workbook. With 3 sheets, indices 0,
            // 1 and 2 clear listeners, and index 3 releases everything and returns.
            if (workbook == null || i >= workbook.getSheetCount()) {
                // Orientation listeners are cleared first, before the print views and popups
                // registered by the bind methods are destroyed below.
                clearOrientationListeners();
                FilterPopup.onDestroy();
                SheetToolbarController.release();
                SpreadsheetToolbarManager.evolutionTabs.resetTabs();

                if (SearchReplaceController.instance != null) {
                    SearchReplaceController.instance.onDestroy();
                }

                if (SearchDialogController.getInstance() != null) {
                    SearchDialogController.getInstance().onDestroy();
                }

                if (CellValueUpdater.getInstance() != null) {
                    CellValueUpdater.getInstance().onDestroy();
                }
                if (CellOperationManager.getInstance() != null) {
                    CellOperationManager.release();
                }

                if (SheetTabsPresenter.getInstance() != null) {
                    SheetTabsPresenter.release();
                }

                // Each static view is destroyed and then set to null, so a repeated call finds
                // null and skips it.
                if (SpreadsheetToolbarManager.gridSurfaceView != null) {
                    SpreadsheetToolbarManager.gridSurfaceView.onDestroy();
                    SpreadsheetToolbarManager.gridSurfaceView = null;
                }

                if (SpreadsheetToolbarManager.etPrintView != null) {
                    SpreadsheetToolbarManager.etPrintView.destroy();
                    SpreadsheetToolbarManager.etPrintView = null;
                }

                if (SpreadsheetToolbarManager.etPrintViewPad != null) {
                    SpreadsheetToolbarManager.etPrintViewPad.destroy();
                    SpreadsheetToolbarManager.etPrintViewPad = null;
                }

                if (CoverViewManager.getInstance() != null) {
                    CoverViewManager.getInstance().onDestroy();
                }

                if (CoverPreviewManager.getInstance() != null) {
                    CoverPreviewManager.getInstance().onDestroy();
                }

                if (TypefaceBarController.getInstance() != null) {
                    TypefaceBarController.getInstance().onDestroy();
                }

                if (HyperlinkHandler.getInstance() != null) {
                    HyperlinkHandler.getInstance().onDestroy();
                }

                if (CellSelectInputController.getInstance() != null) {
                    CellSelectInputController.getInstance();
                    CellSelectInputController.onDestroy();
                }

                if (PasswordHolder.getInstance() != null) {
                    PasswordHolder.getInstance().onDestroy();
                }

                // The selected-view list is static and is emptied here, so it does not carry views
                // from the layout being released.
                CellActions.selectedViews.clear();
                UiDispatcher.onDestroy();

                // 释放bitmap
                if (SpreadsheetIcons.bitmapSplit != null && !SpreadsheetIcons.bitmapSplit.isRecycled()) {
                    // bitmapSplit and bitmapIconOne to bitmapIconFour keep their references after
                    // recycling. Their isRecycled checks are what stop a second call from
                    // recycling them again.
                    SpreadsheetIcons.bitmapSplit.recycle();
                }
                if (SpreadsheetIcons.bitmapIconOne != null && !SpreadsheetIcons.bitmapIconOne.isRecycled()) {
                    SpreadsheetIcons.bitmapIconOne.recycle();
                }
                if (SpreadsheetIcons.bitmapIconTwo != null && !SpreadsheetIcons.bitmapIconTwo.isRecycled()) {
                    SpreadsheetIcons.bitmapIconTwo.recycle();
                }
                if (SpreadsheetIcons.bitmapIconThree != null && !SpreadsheetIcons.bitmapIconThree.isRecycled()) {
                    SpreadsheetIcons.bitmapIconThree.recycle();
                }
                if (SpreadsheetIcons.bitmapIconFour != null && !SpreadsheetIcons.bitmapIconFour.isRecycled()) {
                    SpreadsheetIcons.bitmapIconFour.recycle();
                }
                // For the two drawables the bitmap is recycled and the drawable field is also
                // nulled, so no drawable over a recycled bitmap is left behind.
                if (SpreadsheetIcons.bitmapDrawableLeft != null) {
                    if (SpreadsheetIcons.bitmapDrawableLeft.getBitmap() != null) {
                        SpreadsheetIcons.bitmapDrawableLeft.getBitmap().recycle();
                    }
                    SpreadsheetIcons.bitmapDrawableLeft = null;
                }
                if (SpreadsheetIcons.bitmapDrawableRight != null) {
                    if (SpreadsheetIcons.bitmapDrawableRight.getBitmap() != null) {
                        SpreadsheetIcons.bitmapDrawableRight.getBitmap().recycle();
                    }
                    SpreadsheetIcons.bitmapDrawableRight = null;
                }

                // bitmapIconFive is the only plain icon field that is nulled after recycling.
                if (SpreadsheetIcons.bitmapIconFive != null && !SpreadsheetIcons.bitmapIconFive.isRecycled()) {
                    SpreadsheetIcons.bitmapIconFive.recycle();
                    SpreadsheetIcons.bitmapIconFive = null;
                }

                return;
            }
            // Each sheet's listeners are cleared before any singleton is released, because the
            // release block runs only after the last sheet.
            workbook.getSheet(i).clearListeners();
            ++i;
        } while (true);
    }

    /**
     * Binds the tablet toolbar views to their CellActions handlers and registers the popup
     * components. It matches bindPhoneActions except for the search group (editGroupB). cellActions must already
     * exist, because its fields are read here.
     */
    private void bindTabletActions() {
        // Each call ties one static toolbar view to one CellActions handler through the base
        // activity. The views must come from a SpreadsheetToolbarManager.init call that already
        // ran for the current layout.
        registerClickHandler(SpreadsheetToolbarManager.collapseButton, cellActions.closeAction);
        registerClickHandler(SpreadsheetToolbarManager.expandButton, cellActions.toolbarToggle);
        registerClickHandler(SpreadsheetToolbarManager.viewGroupA, cellActions.saveClick);
        registerClickHandler(SpreadsheetToolbarManager.colorGroupA, cellActions.saveAsClick);
        registerClickHandler(SpreadsheetToolbarManager.colorGroupB, cellActions.undoClick);
        registerClickHandler(SpreadsheetToolbarManager.editGroupA, cellActions.redoClick);
        registerClickHandler(SpreadsheetToolbarManager.insertGroupB, cellActions.fullScreenClick);
        registerClickHandler(SpreadsheetToolbarManager.fullScreenExitButton, cellActions.backFullScreen);
        registerClickHandler(SpreadsheetToolbarManager.editGroupB, cellActions.searchToggleClick);
        registerClickHandler(SpreadsheetToolbarManager.insertGroupC, cellActions.sortAscending);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupA, cellActions.sortDescending);
        registerClickHandler(SpreadsheetToolbarManager.numberGroupA, cellActions.freezePanes);
        registerClickHandler(SpreadsheetToolbarManager.editGroupC, cellActions.filterClick);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupB, cellActions.hideHeader);
        registerClickHandler(SpreadsheetToolbarManager.reviewGroupA, cellActions.viewModeAction);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupD, cellActions.cellInsertToggle);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupC, cellActions.insertCellsUp);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupB, cellActions.insertCellsLeft);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupE, cellActions.insertEntireRow);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupD, cellActions.insertEntireColumn);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupE, cellActions.cellDeleteToggle);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupC, cellActions.deleteCellsUp);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupB, cellActions.deleteCellsLeft);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupE, cellActions.deleteEntireRow);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupD, cellActions.deleteEntireColumn);
        registerClickHandler(SpreadsheetToolbarManager.pageGroupA, cellActions.alignAction);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupC, cellActions.numberFormatToggle);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupF, cellActions.formatPercent);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupE, cellActions.formatCurrency);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupA, cellActions.formatDate);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupB, cellActions.formatDecimal);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupC, cellActions.clearFormat);
        registerClickHandler(SpreadsheetToolbarManager.printGroupA, cellActions.fontAttrAction);
        registerClickHandler(SpreadsheetToolbarManager.pageGroupB, cellActions.highlightColorAction);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupA, cellActions.borderAction);
        registerClickHandler(SpreadsheetToolbarManager.insertGroupA, cellActions.protectSheetAction);
        registerClickHandler(SpreadsheetToolbarManager.colorGroupC, cellActions.encryptAction);
        registerClickHandler(SpreadsheetToolbarManager.printGroupC, cellActions.clearAction);
        registerClickHandler(SpreadsheetToolbarManager.wrapGroupA, cellActions.copyAction);
        registerClickHandler(SpreadsheetToolbarManager.dataGroupA, cellActions.pasteAction);
        registerClickHandler(SpreadsheetToolbarManager.extraGroupA, cellActions.sheetPanelAction);
        registerClickHandler(SpreadsheetToolbarManager.sheetGroupB, cellActions.insertMenuAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupC, cellActions.commentMenuToggle);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupE, cellActions.commentAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupF, cellActions.commentViewAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupG, cellActions.commentVisibleAction);
        registerClickHandler(SpreadsheetToolbarManager.sheetGroupA, cellActions.commentFlagToggle);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupB, cellActions.mergeSplitAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupA, cellActions.fillCellAction);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupB, cellActions.fontPanelToggle);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupD, cellActions.autoNewlineAction);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupE, cellActions.autoFitRowHeight);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupF, cellActions.autoFitColumnWidth);

        registerClickHandler(SpreadsheetToolbarManager.alignGroupA, cellActions.toggleDialogAction);
        registerClickHandler(SpreadsheetToolbarManager.alignGroupB, cellActions.lockToggle);
        // The popup and print views become orientation listeners here. releaseResources clears the
        // listeners again before a layout rebuild.
        addOrientationListener(SpreadsheetToolbarManager.backBoardView);
        addOrientationListener(SpreadsheetToolbarManager.cellPopup);
        addOrientationListener(SpreadsheetToolbarManager.etPrintView);
        addOrientationListener(SpreadsheetToolbarManager.etPrintViewPad);
        addOrientationListener(SpreadsheetToolbarManager.pasteSpecialView);
    }

    /**
     * Phone counterpart of bindTabletActions. The search group (editGroupB) is bound to searchClick here.
     */
    private void bindPhoneActions() {
        registerClickHandler(SpreadsheetToolbarManager.collapseButton, cellActions.closeAction);
        registerClickHandler(SpreadsheetToolbarManager.expandButton, cellActions.toolbarToggle);
        registerClickHandler(SpreadsheetToolbarManager.viewGroupA, cellActions.saveClick);
        registerClickHandler(SpreadsheetToolbarManager.colorGroupA, cellActions.saveAsClick);
        registerClickHandler(SpreadsheetToolbarManager.colorGroupB, cellActions.undoClick);
        registerClickHandler(SpreadsheetToolbarManager.editGroupA, cellActions.redoClick);
        registerClickHandler(SpreadsheetToolbarManager.insertGroupB, cellActions.fullScreenClick);
        registerClickHandler(SpreadsheetToolbarManager.fullScreenExitButton, cellActions.backFullScreen);
        // searchClick takes the place of the tablet's searchToggleClick. Every other binding
        // matches bindTabletActions.
        registerClickHandler(SpreadsheetToolbarManager.editGroupB, cellActions.searchClick);
        registerClickHandler(SpreadsheetToolbarManager.insertGroupC, cellActions.sortAscending);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupA, cellActions.sortDescending);
        registerClickHandler(SpreadsheetToolbarManager.numberGroupA, cellActions.freezePanes);
        registerClickHandler(SpreadsheetToolbarManager.editGroupC, cellActions.filterClick);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupB, cellActions.hideHeader);
        registerClickHandler(SpreadsheetToolbarManager.reviewGroupA, cellActions.viewModeAction);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupD, cellActions.cellInsertToggle);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupC, cellActions.insertCellsUp);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupB, cellActions.insertCellsLeft);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupE, cellActions.insertEntireRow);
        registerClickHandler(SpreadsheetToolbarManager.sheetSubGroupD, cellActions.insertEntireColumn);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupE, cellActions.cellDeleteToggle);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupC, cellActions.deleteCellsUp);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupB, cellActions.deleteCellsLeft);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupE, cellActions.deleteEntireRow);
        registerClickHandler(SpreadsheetToolbarManager.filterGroupD, cellActions.deleteEntireColumn);
        registerClickHandler(SpreadsheetToolbarManager.pageGroupA, cellActions.alignAction);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupC, cellActions.numberFormatToggle);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupF, cellActions.formatPercent);
        registerClickHandler(SpreadsheetToolbarManager.formatGroupE, cellActions.formatCurrency);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupA, cellActions.formatDate);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupB, cellActions.formatDecimal);
        registerClickHandler(SpreadsheetToolbarManager.fontGroupC, cellActions.clearFormat);
        registerClickHandler(SpreadsheetToolbarManager.printGroupA, cellActions.fontAttrAction);
        registerClickHandler(SpreadsheetToolbarManager.pageGroupB, cellActions.highlightColorAction);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupA, cellActions.borderAction);
        registerClickHandler(SpreadsheetToolbarManager.insertGroupA, cellActions.protectSheetAction);
        registerClickHandler(SpreadsheetToolbarManager.colorGroupC, cellActions.encryptAction);
        registerClickHandler(SpreadsheetToolbarManager.printGroupC, cellActions.clearAction);
        registerClickHandler(SpreadsheetToolbarManager.wrapGroupA, cellActions.copyAction);
        registerClickHandler(SpreadsheetToolbarManager.dataGroupA, cellActions.pasteAction);
        registerClickHandler(SpreadsheetToolbarManager.extraGroupA, cellActions.sheetPanelAction);
        registerClickHandler(SpreadsheetToolbarManager.sheetGroupB, cellActions.insertMenuAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupC, cellActions.commentMenuToggle);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupE, cellActions.commentAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupF, cellActions.commentViewAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupG, cellActions.commentVisibleAction);
        registerClickHandler(SpreadsheetToolbarManager.sheetGroupA, cellActions.commentFlagToggle);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupB, cellActions.mergeSplitAction);
        registerClickHandler(SpreadsheetToolbarManager.styleGroupA, cellActions.fillCellAction);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupB, cellActions.fontPanelToggle);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupD, cellActions.autoNewlineAction);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupE, cellActions.autoFitRowHeight);
        registerClickHandler(SpreadsheetToolbarManager.borderGroupF, cellActions.autoFitColumnWidth);

        registerClickHandler(SpreadsheetToolbarManager.alignGroupA, cellActions.toggleDialogAction);
        registerClickHandler(SpreadsheetToolbarManager.alignGroupB, cellActions.lockToggle);
        addOrientationListener(SpreadsheetToolbarManager.backBoardView);
        addOrientationListener(SpreadsheetToolbarManager.cellPopup);
        addOrientationListener(SpreadsheetToolbarManager.etPrintView);
        addOrientationListener(SpreadsheetToolbarManager.etPrintViewPad);
        addOrientationListener(SpreadsheetToolbarManager.pasteSpecialView);
    }

    /**
     * Returns true when the touch blocker is INVISIBLE or GONE, because any state other than
     * VISIBLE counts as hidden.
     */
    public static boolean isPanelHidden() {
        return !(SpreadsheetToolbarManager.touchBlocker.getVisibility() == View.VISIBLE);
    }

    // ==============================生命周期事件==============================//
    private synchronized void destroyEngine() {
        releaseResources();
        if (appEngine != null && appEngine.getEngine() != null) {
            appEngine.getEngine().closeAll();
            appEngine.shutdown();
            appEngine = null;
        }
        loadingThread.onDestroy();

        releaseResources();
        SpreadsheetGlobals.filePath = null;
        SpreadsheetGlobals.fileKey = null;
        SpreadsheetGlobals.sessionId = 0;
        SpreadsheetGlobals.openSource = null;
        SpreadsheetGlobals.fileName = null;
        SpreadsheetGlobals.passwordVerified = false;
        System.gc();
    }

    /**
     * With the opening animation, the base class's listener takes over and loading is left as it
     * is. Otherwise the placeholder content hides, the grid shows and loading ends here.
     */
    public final void showLoadedView() {
        if (animateOpen) {
            listener.onStart();
            return;
        } else {
            SpreadsheetToolbarManager.contentLayout.setVisibility(View.GONE);
            SpreadsheetToolbarManager.gridSurfaceView.setVisibility(View.VISIBLE);
            loading = false;
            return;
        }
    }

    @Override
    public final void onEditorReady() {
        // Reads gridBaseView, so it can run only after SpreadsheetToolbarManager.init. The
        // activity is passed as both callback arguments.
        controller.bindCallbacks(SpreadsheetToolbarManager.gridBaseView, this, this);
    }

    /**
     * The work is posted to the UI dispatcher. When the document is unsaved and exit is requested,
     * only the confirm-and-run call runs; otherwise an exit request calls exitSpreadsheet directly.
     */
    public final void exitOnBackground() {
        // Posting defers the checks to the dispatcher's handler, so saved and exitRequested are
        // read when the task runs, not when exitOnBackground is called.
        UiDispatcher.post(new Runnable() {
            @Override
            public final void run() {
                if (!saved && exitRequested) {
                    SpreadsheetTracker.trackEvent("et_close");
                    // confirmOpenAndRun gets the current file path and a task that closes the
                    // activity only if exit is still requested when that task runs.
                    OfficeApp.getInstance().confirmOpenAndRun(Spreadsheet.this, SpreadsheetGlobals.filePath, new Runnable() {
                        @Override
                        public final void run() {
                            if (exitRequested) {
                                closeActivity();
                            }
                        }
                    });
                } else if (exitRequested) {
                    // With the document saved, exit goes straight to exitSpreadsheet without a
                    // prompt.
                    SpreadsheetTracker.trackEvent("et_close");
                    SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
                }
            }
        });
    }

    /**
     * Does nothing when there is no grid view. When passwordVerified is false, the visible grid is
     * captured and a text preview is built on a worker thread. When it is true, a bitmap from
     * getEncryptBitmap is stored instead and no preview text is saved.
     */
    public final void saveThumbnail() {
        if (SpreadsheetToolbarManager.gridSurfaceView != null) {
            if (!SpreadsheetGlobals.passwordVerified) {
                int width = (int) ViewUtils.getWindowWidth(this);
                int height = (int) ViewUtils.getWindowHeight(this);
                // The toolbar height is taken off the window height, or 40 density units when the
                // toolbar has no height yet. A 1280-pixel window at density 2.0 with a zero-height
                // toolbar gives 1280 - 80 = 1200.
                height -= SpreadsheetToolbarManager.toolbarFrame.getHeight() > 0 ? SpreadsheetToolbarManager.toolbarFrame.getHeight() : (int) (40.0F * OfficeApp.density);
                Bitmap bitmap = SpreadsheetToolbarManager.gridSurfaceView.captureBitmap(width, height);
                OfficeApp.getInstance().saveThumbnail(SpreadsheetGlobals.filePath, bitmap, SpreadsheetGlobals.passwordVerified);
                // The preview text is built off the UI thread and saved with saveWidgetState after
                // the thumbnail has been stored.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // 收集前面有值单元格的文本（最多100个字符）作为预览
                        String toDisplay = "";
                        int row = 0;
                        int column = -1;
                        // Each search starts at the cell found last, beginning at row 0 and column
                        // -1, and appends the found cell's formatted text. The loop ends when
                        // nothing is found, when the found cell is hidden, or once the text
                        // reaches 100 characters.
                        while (toDisplay.length() < 100) {
                            FormulaOptions formulaOptions = new FormulaOptions();
                            formulaOptions.formulaText = "?";
                            formulaOptions.firstRow = row;
                            formulaOptions.firstColumn = column;
                            formulaOptions.autoFit = true;
                            formulaOptions.mode = FormulaOptions.Mode.VALUES;
                            formulaOptions.enabled = true;
                            // The workbook and the active sheet index are read again on every
                            // pass, so each search uses the sheet that is active at that moment.
                            Sheet sheet = getWorkbook().getSheet(getWorkbook().getActiveIndex());
                            Cell2 cell = sheet.getEditor().getOutlineOps().find(formulaOptions, new CellRange3(row, row, column, column));
                            if (null == cell) {
                                break;
                            } else if (cell.isHidden()) {
                                break;
                            }
                            // The found cell's position becomes the start of the next search, so
                            // each pass moves on past the cell just read.
                            int row2 = cell.getRow();
                            int col2 = cell.getColumn();
                            toDisplay += sheet.getFormattedText(row2, col2);
                            row = row2;
                            column = col2;
                        }
                        // The last appended cell can push the text past the limit, so it is cut
                        // back. For example, 90 characters plus a 30-character cell gives 120,
                        // trimmed to the first 100.
                        if (toDisplay.length() > 100) {
                            toDisplay = toDisplay.substring(0, 100);
                        }
                        // When no text was collected, null is stored instead of a zero-length
                        // string.
                        if (toDisplay.length() == 0) {
                            toDisplay = null;
                        }
                        OfficeApp.getInstance().saveWidgetState(SpreadsheetGlobals.filePath, toDisplay);
                    }
                }).start();
                return;
            }
            // Reached only when passwordVerified is true. The grid is not captured, and no preview
            // thread starts.
            Bitmap bitmap = OfficeApp.getAppServices().getEncryptBitmap();
            OfficeApp.getInstance().saveThumbnail(SpreadsheetGlobals.filePath, bitmap, SpreadsheetGlobals.passwordVerified);
        }
    }

    /**
     * Returns the engine's first workbook, or null when reading it throws for any reason,
     * including after destroyEngine has set appEngine to null. releaseResources and onPause check
     * for that null.
     */
    public final Workbook2 getWorkbook() {
        Workbook2 workbook = null;
        try {
            workbook = appEngine.getEngine().getWorkbook(0);
        } catch (Exception ex) {
        }
        return workbook;
    }

    @Override
    public final void onActionDone() {
        // Mode 2 is the mode that Back and fullScreenExitButton leave, and after an action in it
        // the exit button shows for 5 seconds. Each call posts its own hide, so calls at 0 and 3
        // seconds hide the button at 5 seconds, not 8.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 2) {
            SpreadsheetToolbarManager.fullScreenExitButton.setVisibility(View.VISIBLE);
            UiDispatcher.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    SpreadsheetToolbarManager.fullScreenExitButton.setVisibility(View.GONE);
                }
            }, 5000L);
        }
    }

    /**
     * Within this class, restoreMode is read only by onConfigurationChanged.
     */
    public final void setRestoreMode(boolean restore) {
        restoreMode = restore;
    }

    /**
     * Opens the file again after a wrong password: the workbook that the failed load left in the
     * engine goes, and the new load asks for the password anew.
     */
    final void reopen() {
        appEngine.getEngine().closeAll();
        // The last argument, false, marks a normal load rather than a restore. The callback is a
        // new SpreadsheetLoadCallback for this activity.
        loadingThread = new FileLoadThread(appEngine, SpreadsheetGlobals.filePath, new SpreadsheetLoadCallback(this), false);
        loadingThread.start();
    }

    @Override
    public final void finish() {
        // Exit mode and its path, which saveToPath sets, are cleared on every finish, including
        // the finish calls made while loading.
        OfficeApp.getInstance().setExitMode(false);
        OfficeApp.getInstance().setExitModeFilePath(null);
        super.finish();
    }

    /**
     * When saveEnabled is false, this call skips once: the flag is reset to true and false is
     * returned without writing. Otherwise workbook 0 is written in the given format. On success
     * the path, the file key, the Storage open source and exit mode all switch to the new file,
     * and the storage refresher runs. Any exception is printed, tracked as et_saveFail and
     * returned as false, and the globals stay as they were.
     */
    public final boolean saveToPath(String targetPath, int fileFormat) {
        // This local shadows the field saved, which the method never changes.
        boolean saved = false;

        if (!saveEnabled) {
            saveEnabled = true;
        } else {
            try {
                Workbook2 workbook = appEngine.getEngine().getWorkbook(0);
                workbook.saveAs(targetPath, fileFormat);
                SpreadsheetGlobals.filePath = targetPath;
                SpreadsheetGlobals.fileKey = PathUtil.getFileName(targetPath);
                SpreadsheetGlobals.openSource = SpreadsheetGlobals.OpenSource.Storage;
                OfficeApp.getInstance().setExitMode(true);
                OfficeApp.getInstance().setExitModeFilePath(targetPath);
                SdCardRefresher.refresh();
                saved = true;
            } catch (Exception e) {
                e.printStackTrace();
                SpreadsheetTracker.trackEvent("et_saveFail");
            }
        }

        return saved;
    }

    public final boolean saveFile(String savePath) {
        // Passes format 1 for an xlsx workbook and 0 otherwise, so a plain save keeps the
        // workbook's own format.
        return saveToPath(savePath, this.getWorkbook().isXlsx() ? 1 : 0);
    }

    @Override
    public final void onClick(View view) {
        // Every click goes through the base activity's dispatchClick, which onKeyUp also calls
        // directly for the menu key.
        dispatchClick(view);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        boolean showBoard = false;
        super.onConfigurationChanged(newConfig);
        // Rebuilds only when the tablet or phone answer changes. A configuration change that keeps
        // the same answer gets only the framework handling done by super.
        if (lastLayoutFlag != ScreenUtil.isTablet(this)) {
            lastLayoutFlag = ScreenUtil.isTablet(this);
            // hideSoftInputFromWindow
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SpreadsheetToolbarManager.gridSurfaceView.getWindowToken(), 0);
            // Open dialogs and every pending dispatcher message are dropped before the views go,
            // so no queued task from the old layout runs after the rebuild.
            CustomDialog.dismissAll();
            UiDispatcher.getHandler().removeCallbacksAndMessages(null);
            // The toolbar returns to mode 0 first, then releaseResources frees the singletons and
            // static views tied to the old layout.
            SpreadsheetToolbarManager.getInstance().switchMode(0);
            releaseResources();
            ((ViewGroup)findViewById(android.R.id.content)).removeAllViews();
            // A new et_main layout is set, and the static references are rebuilt in the same order
            // as onCreate: icons, toolbar manager, editor callbacks, dispatcher and then bindings.
            setContentView(R.layout.et_main);
            SpreadsheetIcons.init(this);
            SpreadsheetToolbarManager.init(this);
            onEditorReady();
            UiDispatcher.init(new Handler(), SpreadsheetToolbarManager.touchBlocker);
            if (ScreenUtil.isTablet(this)) {
                bindTabletActions();
            } else {
                bindPhoneActions();
            }
            // Toolbar visibility follows the stored pop-edit preference, and the back board
            // collapses when the main toolbar ends up hidden.
            SpreadsheetToolbarManager.expandButton.setPressed(OfficeApp.getInstance().isPopEditToolbar());
            SpreadsheetToolbarManager.mainToolbar.setVisibility(OfficeApp.getInstance().isPopEditToolbar() ? View.VISIBLE : View.GONE);

            if (SpreadsheetToolbarManager.mainToolbar.getVisibility() == View.GONE) {
                showBoard = true;
            }
            SpreadsheetToolbarManager.backBoardView.setCollapseMode(showBoard);

            // Unless restore mode is set, the loading thread that opened the file gets the current
            // workbook, and begin is called on it again for the rebuilt views.
            if (loadingThread != null && !restoreMode) {
                loadingThread.setValue(getWorkbook());
                loadingThread.begin();
            }
            // The sheet toolbar is put back in normal mode and refreshed only after all new views
            // exist.
            SheetToolbarController.updateMode(SheetToolbarController.SheetMode.normal);
            SheetToolbarController.refresh();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records the starting layout, which onConfigurationChanged compares against later.
        lastLayoutFlag = ScreenUtil.isTablet(this);
        SpreadsheetTracker.setActivity(this);
        OfficeApp.getInstance().onActivityStart(this);
        loading = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mainView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.et_main, null);

        AnimBackgroundLayout backgroundLayout = (AnimBackgroundLayout) mainView.findViewById(R.id.animation_background);
        backgroundLayout.setActivity(this);
        // Saved state takes precedence over the intent, so after a recreation the file path comes
        // from what onSaveInstanceState stored.
        Bundle launchExtras = savedInstanceState == null ? this.getIntent().getExtras() : savedInstanceState;
        if (launchExtras != null) {
            backgroundLayout.setFilePath(launchExtras.getString("cn.norvavio.moffice.spreadsheet.ActionValue"));
        }

        setContentView(mainView);

        // An earlier instance that stopped but is still referenced marks this activity as a
        // duplicate. The flag is static, and onDestroy kills the process while it is set.
        if (previousInstance != null && !previousInstance.equals(this)) {
            duplicateInstance = true;
        }

        // The shared engine gets this activity as its context before any workbook is loaded.
        appEngine.attachContext(this);

        // 默认语言类型
        switch (AppConfig.uiLanguage) {
            // Maps the UI language to the engine's static default format. unknown and English share one
            // value, and any unlisted language falls back to LANGUAGE_ENGLISH_US, the same value.
            case UILanguage_italian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_ITALIAN;
                break;
            case UILanguage_Hindi:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_HINDI;
                break;
            case UILanguage_Macedonian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_MACEDONIAN;
                break;
            case UILanguage_Arabic:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_ARABIC_SAUDI_ARABIA;
                break;
            case UILanguage_hongkong:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_CHINESE_HONGKONG;
                break;
            case UILanguage_taiwan:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_CHINESE_TRADITIONAL;
                break;
            case UILanguage_Bulgarian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_BULGARIAN;
                break;
            case UILanguage_Bosnian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_BOSNIAN;
                break;
            case UILanguage_Finnish:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_FINNISH;
                break;
            case UILanguage_Lithuanian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_LITHUANIAN;
                break;
            case UILanguage_spanish_eu:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_SPANISH;
                break;
            case UILanguage_germany:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_GERMAN;
                break;
            case UILanguage_Estonian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_ESTONIAN;
                break;
            case UILanguage_spanish_mx:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_SPANISH_MEXICAN;
                break;
            case UILanguage_french:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_FRENCH;
                break;
            case UILanguage_Turkish:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_TURKISH;
                break;
            case UILanguage_Latvian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_LATVIAN;
                break;
            case UILanguage_Malay:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_MALAY;
                break;
            case UILanguage_Danish:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_DANISH;
                break;
            case UILanguage_chinese:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_CHINESE_SIMPLIFIED;
                break;
            case UILanguage_korean:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_KOREAN;
                break;
            case UILanguage_unknown:
            case UILanguage_english:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_ENGLISH_US;
                break;
            case UILanguage_Ukrainian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_UKRAINIAN;
                break;
            case UILanguage_Indonesia:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_INDONESIAN;
                break;
            case UILanguage_Polish:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_POLISH;
                break;
            case UILanguage_PT_BR:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_PORTUGUESE_BRAZILIAN;
                break;
            case UILanguage_Slovak:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_SLOVAK;
                break;
            case UILanguage_Czech:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_CZECH;
                break;
            case UILanguage_russian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_RUSSIAN;
                break;
            case UILanguage_Greek:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_GREEK;
                break;
            case UILanguage_Farsi:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_FARSI;
                break;
            case UILanguage_PT_EU:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_PORTUGUESE;
                break;
            case UILanguage_Norwegian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_NORWEGIAN;
                break;
            case UILanguage_Thai:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_THAI;
                break;
            case UILanguage_Hungarian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_HUNGARIAN;
                break;
            case UILanguage_Serbian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_SERBIAN;
                break;
            case UILanguage_Romanian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_ROMANIAN;
                break;
            case UILanguage_swedish:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_SWEDISH;
                break;
            case UILanguage_japan:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_JAPANESE;
                break;
            case UILanguage_Dutch:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_DUTCH;
                break;
            case UILanguage_Croatian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_CROATIAN;
                break;
            case UILanguage_Slovenian:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_SLOVENIAN;
                break;
            case UILanguage_Vietnamese:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_VIETNAMESE;
                break;
            default:
                OfficeApp2.defaultFormat = LanguageId.LANGUAGE_ENGLISH_US;
                break;
        }

        // The temporary folder comes from OfficeApp, and the default document path is a fixed
        // relative path. Both are static fields set before the first load.
        Environment2.setTempRoot(OfficeApp.getInstance().tempPath);
        OfficeApp2.defaultDocumentPath = "dev/default/default.xls";

        // Order matters here: SpreadsheetToolbarManager.init fills the static views that the later
        // calls read, including onEditorReady, UiDispatcher.init and the bind methods.
        SpreadsheetIcons.init(this);
        SpreadsheetToolbarManager.init(this);
        SpreadsheetToolbarManager.contentLayout.setVisibility(View.GONE);
        // A StartAnimator for this activity is registered as an orientation listener, along with
        // the views added by the bind methods.
        addOrientationListener(new StartAnimator(this));
        onEditorReady();
        UiDispatcher.init(new Handler(), SpreadsheetToolbarManager.touchBlocker);
        SheetToolbarController.refresh();

        cellActions = new CellActions(this);
        if (ScreenUtil.isTablet(this)) {
            bindTabletActions();
        } else {
            bindPhoneActions();
        }

        Intent intent;
        Bundle extras;
        String actionType;
        String actionValue;

        SpreadsheetTracker.trackEvent("et_start");
        intent = getIntent();
        // A missing intent, or an intent without extras, finishes the activity without creating a
        // loading thread.
        if (intent == null) {
            finish();
        } else {
            extras = intent.getExtras();
            if (extras == null) {
                finish();
            } else {
                // After a recreation, the action type and path come from saved state, otherwise
                // from the intent. In exit mode, onSaveInstanceState stores the Restore type.
                actionType = savedInstanceState == null ? extras.getString("cn.norvavio.moffice.spreadsheet.ActionType") : savedInstanceState.getString("cn.norvavio.moffice.spreadsheet.ActionType");
                actionValue = savedInstanceState == null ? extras.getString("cn.norvavio.moffice.spreadsheet.ActionValue") : savedInstanceState.getString("cn.norvavio.moffice.spreadsheet.ActionValue");
                if (extras != null) {
                    // getBoolean gives false when FLAG_ANIM is absent, so the animated open
                    // happens only when the caller asks for it.
                    animateOpen = extras.getBoolean("FLAG_ANIM");
                }

                // Every open starts with the flag reset, before the file is even checked.
                SpreadsheetGlobals.passwordVerified = false;
                // A missing file shows open_file_error and exits 3 seconds later, without creating
                // a loading thread.
                if (!new File(actionValue).exists()) {
                    UiDispatcher.postPair(R.string.open_file_error, 1);
                    UiDispatcher.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
                        }
                    }, 3000L);
                } else {
                    SpreadsheetGlobals.filePath = actionValue;
                    SpreadsheetGlobals.fileKey = PathUtil.getFileName(actionValue);
                    // Only NewDocument and OpenDocument set openSource in this block. An
                    // OpenDocument with the attachment flag counts as Mail, otherwise as Storage,
                    // and a Restore type is handled just below.
                    if (actionType.equals("cn.norvavio.moffice.spreadsheet.NewDocument")) {
                        SpreadsheetGlobals.openSource = SpreadsheetGlobals.OpenSource.NewFile;
                        SpreadsheetTracker.trackEvent("et_newDocument");
                    } else if (actionType.equals("cn.norvavio.moffice.spreadsheet.OpenDocument")) {
                        String msg = "\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7 " + actionValue;
                        SpreadsheetTracker.trackEvent("et_openDocument");
                        if (OfficeApp.hasAttachmentFlag(this)) {
                            SpreadsheetGlobals.openSource = SpreadsheetGlobals.OpenSource.Mail;
                            SpreadsheetTracker.trackEvent("et_open_fromEmail");
                        } else {
                            SpreadsheetGlobals.openSource = SpreadsheetGlobals.OpenSource.Storage;
                            SpreadsheetTracker.trackEvent("et_open_fromStorage");
                        }
                    }

                    // Only the Restore action type makes the loading thread run as a restore and
                    // sets the Restore open source.
                    final boolean isRestore = actionType.equals("cn.norvavio.moffice.spreadsheet.Restore");
                    if (isRestore) {
                        String msg = "Restore: " + actionValue;
                        SpreadsheetGlobals.openSource = SpreadsheetGlobals.OpenSource.Restore;
                    }

                    // The thread is created and started here, and a SpreadsheetLoadCallback bound
                    // to this activity receives its results.
                    loadingThread = new FileLoadThread(appEngine, actionValue, new SpreadsheetLoadCallback(this), isRestore);
                    if (loadingThread == null) {
                        finish();
                    } else {
                        loadingThread.start();
                    }
                }
            }
        }

        // The category labels and the unable-to-see text are copied from string resources into
        // static EditConstants fields.
        EditConstants.strKeyT = getString(R.string.public_category);
        EditConstants.strKeyU = getString(R.string.et_category1);
        EditConstants.strKeyV = getString(R.string.et_category2);
        EditConstants.strKeyX = getString(R.string.et_category3);
        EditConstants.strKeyW = getString(R.string.et_category4);
        EditConstants.strKeyY = getString(R.string.et_category5);
        EditConstants.strKeyZ = getString(R.string.et_category6);
        EditConstants.strKeyA = getString(R.string.et_unable_to_see);

        // floatKeyB stores what the grid's current scale gives for one point on the x axis.
        EditConstants.floatKeyB = SpreadsheetToolbarManager.gridSurfaceView
                .engine.viewState.scale.pointToPixelX(1.0F);

        // With the opening animation, the grid stays hidden behind the file's widget bitmap and a
        // progress bar until showLoadedView hands over to the listener. hideProgressBar removes
        // the bar.
        if (animateOpen) {
            SpreadsheetToolbarManager.gridSurfaceView.setVisibility(View.GONE);
            SpreadsheetToolbarManager.galleryTopView.setBackgroundDrawable(new BitmapDrawable(OfficeApp.loadWidgetBitmap(SpreadsheetGlobals.filePath).getBitmap()));
            SpreadsheetToolbarManager.backBoardView.setCollapseMode(true);
            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.et_progressbar);
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the animation, the toolbar takes the stored pop-edit state at once, the same
            // way as after a layout switch.
            SpreadsheetToolbarManager.expandButton.setPressed(OfficeApp.getInstance().isPopEditToolbar());
            SpreadsheetToolbarManager.mainToolbar.setVisibility(OfficeApp.getInstance().isPopEditToolbar() ? View.VISIBLE : View.GONE);
            SpreadsheetToolbarManager.backBoardView.setCollapseMode(SpreadsheetToolbarManager.mainToolbar.getVisibility() == View.GONE);
        }

        Intent widgetIntent = getIntent();
        if (widgetIntent != null) {
            widgetIndex = widgetIntent.getIntExtra("widgetIndex", 0);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        OfficeApp.getInstance().onActivityDestroy(this);
        try {

            // The process is killed outright while a loading thread is alive, while still loading,
            // or when a duplicate instance was detected. It is also killed when the session was a
            // new file. Every other open source takes the slower path through destroyEngine.
            if (loadingThread != null && loadingThread.isAlive() || loading || duplicateInstance) {
                super.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else if (SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile)) {
                super.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                // Only this path resets the static duplicate flag before the engine is released.
                duplicateInstance = false;
                this.destroyEngine();
            }
            finalize();
        } catch (Throwable throwable) {
        } finally {
            // Any Throwable above is swallowed, and previousInstance is cleared regardless of how
            // the block ended.
            previousInstance = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back closes the innermost UI of the current mode and returns true.
        // Only modes not listed reach super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            String debugMessage = "isLoading =" + loading;
            // While still loading, Back finishes the activity and then continues through the
            // checks below.
            if (loading) {
                finish();
            }
            // An open popup of the cell operation manager takes the Back press first, is
            // dismissed, and the press is consumed.
            if (CellOperationManager.getInstance() != null) {
                CellOperationManager operationManager = CellOperationManager.getInstance();
                boolean dispatched = false;
                if (operationManager.popupWindow != null && operationManager.popupWindow
                        .isShowing()) {
                    operationManager.popupWindow.dismiss();
                    dispatched = true;
                }

                if (dispatched) {
                    return true;
                }
            }

            // Back per mode: 1 closes the cell popup, 3 toggles search off through editGroupB, 0
            // hides an open selection popup before collapsing the toolbar, 2 leaves full screen, 6
            // cancels cell selection input, 4 and 8 return to 0, and 5 steps back in whichever
            // print view is visible.
            int mode = SpreadsheetToolbarManager.getInstance().getMode();
            if (mode == 1) {
                SpreadsheetToolbarManager.cellPopup.cancelEdit();
            } else if (mode == 3) {
                onClick(SpreadsheetToolbarManager.editGroupB);
            } else if (mode == 0) {
                if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isOverlayShown()) {
                    SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissOverlay();
                } else if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isEditorShown()) {
                    SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissEditor();
                } else {
                    onClick(SpreadsheetToolbarManager.collapseButton);
                }
            } else if (mode == 2) {
                onClick(SpreadsheetToolbarManager.fullScreenExitButton);
            } else if (mode == 6) {
                CellSelectInputController.getInstance().onCancel();
            } else if (mode == 4 || mode == 8) {
                SpreadsheetToolbarManager.getInstance().switchMode(0);
            } else if (mode == 5) {
                if (SpreadsheetToolbarManager.etPrintView.getVisibility() == View.VISIBLE) {
                    SpreadsheetToolbarManager.etPrintView.triggerCancel();
                } else {
                    SpreadsheetToolbarManager.etPrintViewPad.goBack();
                }
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Menu in mode 0 acts as a press on the expand button and is consumed. In other modes the
        // key goes to super.
        if (KeyEvent.KEYCODE_MENU == keyCode && SpreadsheetToolbarManager.getInstance().getMode() == 0) {
            dispatchClick(SpreadsheetToolbarManager.expandButton);
            SpreadsheetTracker.trackEvent("et_showToolBar_fromMenuKey");
            return true;
        } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            SpreadsheetTracker.trackEvent("et_search_fromSearchKey");
            if (SpreadsheetToolbarManager.getInstance().getMode() != 3) {
                if (SpreadsheetToolbarManager.getInstance().getMode() == 0
                        || SpreadsheetToolbarManager.getInstance().getMode() == 2) {
                    SpreadsheetToolbarManager.getInstance().switchMode(3);
                    return true;
                }
            } else if (SpreadsheetToolbarManager.getInstance().getMode() == 3) {
                SpreadsheetToolbarManager.getInstance().switchMode(0);
                return true;
            }
            flag = super.onKeyUp(keyCode, event);
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // While exit mode is on and no exit has been requested, each pause writes the workbook to
        // its current file. A failed write is only printed.
        if (!exitRequested && OfficeApp.getInstance().isExitMode()) {
            Workbook2 workbook = this.getWorkbook();
            if (workbook != null) {
                try {
                    workbook.saveFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // The widget at widgetIndex is told to reload on every pause, whether or not a save
        // happened.
        OfficeApp.getInstance().sendWidgetReload(this, widgetIndex);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        OfficeApp.getInstance().onActivityResume(this);
        SpreadsheetTracker.trackPageView(".default");
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // In exit mode the saved state is rewritten, so a recreated activity reads a Restore
        // action and the current file path in onCreate. Outside exit mode, the bundle is left to
        // the framework.
        if (OfficeApp.getInstance().isExitMode()) {
            outState.remove("cn.norvavio.moffice.spreadsheet.ActionType");
            String filePath = SpreadsheetGlobals.filePath;
            if (filePath != null) {
                outState.remove("cn.norvavio.moffice.spreadsheet.ActionValue");
                // Remove then put replaces a value from an earlier save. With a null path,
                // whatever value was already there is kept.
                outState.putString("cn.norvavio.moffice.spreadsheet.ActionValue", filePath);
            }
            outState.putString("cn.norvavio.moffice.spreadsheet.ActionType", "cn.norvavio.moffice.spreadsheet.Restore");
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void onStop() {
        super.onStop();
        // Remembering this instance lets a new onCreate see that an earlier activity has stopped
        // but has not been destroyed.
        previousInstance = this;
        OfficeApp.getInstance();
        OfficeApp.initEngine();
    }
    // ==============================生命周期事件==============================//

    public final void closeActivity() {
        // Scrolling is stopped on the dispatcher first. A still-loading or non-animated editor
        // then finishes on a posted task. An animated one hides its content and, 500 ms later,
        // asks the base listener, if any, to prepare the closing animation instead of finishing
        // here.
        UiDispatcher.post(new Runnable() {
            @Override
            public final void run() {
                SpreadsheetToolbarManager.gridBaseView.stopScroll();
            }
        });
        if (loading || !animateOpen) {
            UiDispatcher.post(new Runnable() {
                @Override
                public final void run() {
                    finish();
                }
            });
            return;
        } else {
            SpreadsheetToolbarManager.contentLayout.setVisibility(View.GONE);
            UiDispatcher.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (listener != null) {
                        listener.prepareAnimation();
                    }
                }
            }, 500L);
            return;
        }
    }

    /**
     * Hides et_progressbar, which the animated open showed, and leaves a bar that is already GONE
     * alone.
     */
    public final void hideProgressBar() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.et_progressbar);
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
