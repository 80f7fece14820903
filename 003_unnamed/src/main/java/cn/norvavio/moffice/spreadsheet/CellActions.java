/*
 * Implements the spreadsheet toolbar's click handlers, each stored in a public ViewClickHandler
 * field that the host Spreadsheet activity dispatches to. Handlers read the active sheet through
 * activity.getWorkbook(). Most cell-editing handlers wrap the edit in the change tracker: start()
 * first, then commit() on success or begin() on failure, with problems reported as UiDispatcher
 * messages. Shared UI state lives in static fields of SpreadsheetToolbarManager and in the static
 * selectedViews list, which records the open collapsible toolbar groups. Many handlers hand work
 * to the grid by setting an id and tag on a view and queuing it as a ViewClickCommand, and the
 * save and close handlers retry by calling activity.onClick on toolbar group views.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.FileType;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.common.beans.SaveDialog.FormatProvider;
import cn.norvavio.moffice.common.beans.SaveDialog.PathProvider;
import cn.norvavio.moffice.common.beans.SaveDialog.SaveCallback;
import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals.OpenSource;
import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity.ViewClickHandler;
import cn.norvavio.moffice.spreadsheet.ui.CustomScrollView;
import cn.norvavio.moffice.spreadsheet.ui.ViewWidthAnimator;
import cn.norvavio.moffice.spreadsheet.ui.common.ArrowAnchoredPopup;
import cn.norvavio.moffice.spreadsheet.ui.common.DialogHelper;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.view.HyperlinkDialog;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AutoFiller;
import unnamed.AutoFitHelper;
import unnamed.BuildFlags;
import unnamed.Cell3;
import unnamed.CellOperationManager;
import unnamed.CellRange4;
import unnamed.CellRefException;
import unnamed.CoverPreviewManager;
import unnamed.CoverViewManager;
import unnamed.EditApplier;
import unnamed.Environment2;
import unnamed.EventBridge;
import unnamed.FileUtil;
import unnamed.FormulaCalculator.CircularReferenceException;
import unnamed.HyperlinkDialogController;
import unnamed.ImportException;
import unnamed.ScreenUtil;
import unnamed.PasswordDialogs;
import unnamed.PasswordHolder;
import unnamed.PasswordHolder.PasswordCallback;
import unnamed.PathUtil;
import unnamed.CdKeyActivationDialog.DismissListener;
import unnamed.PivotException;
import unnamed.ProtectSheetDialog;
import unnamed.ProtectionDialogHelper;
import unnamed.RangeFillTool;
import unnamed.Access;
import unnamed.RecordFormatException;
import unnamed.SelectionFillHandler;
import unnamed.SelectionHandle2;
import unnamed.SelectionNavigator;
import unnamed.Sheet;
import unnamed.SheetEditor;
import unnamed.SheetProtection;
import unnamed.SheetTouchHandler;
import unnamed.SheetViewLayers;
import unnamed.Transactional;
import unnamed.TypefaceBarController;
import unnamed.ViewClickCommand;
import unnamed.ViewPanes;
import unnamed.XfFlags;

/**
 * Every handler reaches the workbook through the activity passed to the constructor and
 * dereferences getWorkbook() without a null check. Only closeAction tests for a null workbook, so
 * the other handlers must only be clicked once the activity holds a workbook.
 */
public final class CellActions {

    /**
     * Static, so it is shared by every CellActions instance. The group toggles cellInsertToggle,
     * cellDeleteToggle, numberFormatToggle, fontAttrAction and fontPanelToggle append their view
     * here when opening and remove it when closing, always inside synchronized(selectedViews).
     * Because views are appended at the tail, the head is the earliest still-recorded view;
     * commentMenuToggle does not use this list.
     */
    public static LinkedList<View> selectedViews = new LinkedList<View>();

    /**
     * Host activity: it supplies the workbook, performs saveFile and saveToPath, and receives the
     * activity.onClick calls that retry a save, close the oldest open group or start a save from
     * the close dialog.
     */
    public Spreadsheet activity;

    /**
     * Stays null until saveAsClick first needs it; from then on the same dialog object is reused,
     * and its listeners are replaced on every show.
     */
    public SaveDialog saveDialog;

    /**
     * Has an empty body, so a view bound to this handler does nothing when clicked.
     */
    public ViewClickHandler noopClick1 = new ViewClickHandler() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Another empty-bodied handler that behaves exactly like noopClick1.
     */
    public ViewClickHandler noopClick2 = new ViewClickHandler() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Java runs the field initialisers that build every handler before this body. That causes no
     * problem, because the handlers only read activity later, when they are clicked.
     */
    public CellActions(Spreadsheet activity) {
        super();
        this.activity = activity;
    }

    /**
     * Lower-cased names of the XLSX and XLS file types, in that order, passed to the SaveDialog
     * constructor. toLowerCase() without arguments uses the device's default locale.
     */
    private static final String[] saveFormatNames = {
            FileType.XLSX.toString().toLowerCase(), FileType.XLS.toString().toLowerCase()
    };

    /**
     * Saves in place when the file already exists on disk and the book format is 0 or 1. New
     * files, other formats and missing files go through the save-as group's (colorGroupA) handler instead.
     */
    public ViewClickHandler saveClick = new ViewClickHandler() {
        // The note editor is flushed and the cell editor dismissed before any branch runs, so the
        // workbook is in its committed state whichever way the save then goes.
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_save");

            // When the note editor is on screen, it gets id -983 and is queued on the grid as a
            // ViewClickCommand. The same four lines open saveAsClick, undoClick, redoClick,
            // searchClick, fullScreenClick and toolbarToggle, so the grid receives this command
            // before the handler's own work.
            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }
            if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isEditorShown()) {
                SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissEditor();
            }
            // Example: a workbook opened from disk with getFileFormat() == 1 takes the in-place
            // path. A NewFile workbook, or one with any format other than 0 or 1, goes straight to
            // the colorGroupA click at the bottom.
            if (!SpreadsheetGlobals.openSource.equals(OpenSource.NewFile) && (activity.getWorkbook().getFileFormat() == 1 || activity.getWorkbook().getFileFormat() == 0)) {
                if (new File(SpreadsheetGlobals.filePath).exists()) {
                    // When the market is disabled and "pay_s" cannot be opened directly, a pay
                    // dialog is shown. Save is retried through the save group (viewGroupA) only if the permission
                    // is granted when the dialog is dismissed.
                    if (OfficeApp.getInstance().isMarketDisabled()
                            && !OfficeApp.getInstance().canOpenDirectly("pay_s")) {
                        UiDispatcher.post(new Runnable() {
                            @Override
                            public void run() {
                                OfficeApp.getInstance().showPayDialog(activity,
                                        new DismissListener() {

                                            @Override
                                            public void onDismissed() {
                                                if (OfficeApp.getInstance()
                                                        .canOpenDirectly("pay_s")) {
                                                    activity.onClick(SpreadsheetToolbarManager.viewGroupA);
                                                }
                                            }
                                        });
                            }
                        });
                    } else {
                        UiDispatcher.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The grid is scrolled to the selection's position before saveFile
                                // runs. Both save paths do this first, on the UI-thread runnable,
                                // before writing.
                                Point p = new Point();
                                SpreadsheetToolbarManager.gridSurfaceView.getSelectionPosition(p);
                                SpreadsheetToolbarManager.gridSurfaceView.scrollTo(p.x, p.y);
                                // On success the history is saved asynchronously and a thumbnail
                                // is attempted; a thumbnail exception is printed and swallowed, so
                                // it cannot turn a successful save into a failure message. Then
                                // exitOnBackground and EventBridge.refresh() run. On failure the
                                // same Divination_Not_SD message used by save-as is posted.
                                if (activity.saveFile(SpreadsheetGlobals.filePath)) {
                                    activity.saved = false;
                                    activity.getWorkbook().getHistory().saveAllAsync();
                                    try {
                                        activity.saveThumbnail();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    activity.exitOnBackground();
                                    EventBridge.getInstance().refresh();
                                } else {
                                    UiDispatcher.postPair(R.string.Divination_Not_SD, 0);
                                }
                            }
                        });
                    }
                } else {
                    // The file is missing: if external storage is unmounted, a toast is shown;
                    // otherwise the save-as group's (colorGroupA) handler takes over.
                    if (!OfficeApp.isExternalStorageMounted()) {
                        // A short toast is shown and nothing else happens: the save is neither
                        // retried nor routed to save-as while storage is unmounted.
                        Toast.makeText(activity, R.string.documentmanager_errorOnSdcard, Toast.LENGTH_SHORT).show();
                    } else {
                        activity.onClick(SpreadsheetToolbarManager.colorGroupA);
                    }
                }
            } else {
                activity.onClick(SpreadsheetToolbarManager.colorGroupA);
            }
        }
    };

    /**
     * Tells SaveDialog where to save. The default path is the current file path, and the custom
     * path, with fileKey as its suffix, is requested only when the document was opened as a
     * NewFile.
     */
    private PathProvider saveDialogCallback = new PathProvider() {
        public String getDefaultPath() {
            return SpreadsheetGlobals.filePath;
        }

        public boolean isUsingCustomPath() {
            return SpreadsheetGlobals.openSource.equals(OpenSource.NewFile);
        }

        public String getCustomPathSuffix() {
            return SpreadsheetGlobals.fileKey;
        }
    };

    /**
     * Opens the save-as dialog, behind the same pay check as saveClick. The retry after paying
     * goes through the save-as group (colorGroupA).
     */
    public ViewClickHandler saveAsClick = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Starts with the same flush of the note editor and dismissal of the cell editor as
            // saveClick, then applies the same pay gate before showing the dialog.
            SpreadsheetTracker.trackEvent("et_saveAs");

            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }
            if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isEditorShown()) {
                SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissEditor();
            }
            if (OfficeApp.getInstance().isMarketDisabled()
                    && !OfficeApp.getInstance().canOpenDirectly("pay_s")) {
                UiDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        OfficeApp.getInstance().showPayDialog(activity,
                                new DismissListener() {
                                    @Override
                                    public void onDismissed() {
                                        if (OfficeApp.getInstance()
                                                .canOpenDirectly("pay_s")) {
                                            activity.onClick(SpreadsheetToolbarManager.colorGroupA);
                                        }
                                    }
                                });
                    }
                });
            } else {
                UiDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing happens when the dialog is already showing, so a second tap
                        // cannot stack a duplicate dialog or reset listeners while the user is
                        // using it.
                        if (saveDialog == null || !saveDialog.isShowing()) {
                            if (saveDialog == null) {
                                saveDialog = new SaveDialog(activity,
                                        saveDialogCallback, saveFormatNames,
                                        SaveDialog.DocumentType.SPREADSHEET);
                            }
                            // All three listeners and the format provider are reattached on every
                            // show. A dialog kept from an earlier click therefore always calls
                            // back into this instance's current activity and state.
                            saveDialog.setEncryptClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    showPasswordDialog(new PasswordCallback() {

                                        @Override
                                        public void onPasswordCommitted(String pwd) {
                                            // A null password leaves everything unchanged. An
                                            // empty string clears the default password and sets
                                            // passwordVerified to false. Any other text, for
                                            // example "abc", becomes the default password and sets
                                            // passwordVerified to true. encryptAction applies the
                                            // same three-way rule.
                                            if (pwd != null) {
                                                if (pwd.length() == 0) {
                                                    activity.getWorkbook().getViewState().setDefaultPassword(null);
                                                    SpreadsheetGlobals.passwordVerified = false;
                                                } else {
                                                    activity.getWorkbook().getViewState().setDefaultPassword(pwd);
                                                    SpreadsheetGlobals.passwordVerified = true;
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                            saveDialog.setSaveCallback(new SaveCallback() {

                                @Override
                                public void onSave(final String path,
                                                   final Runnable doneCallback) {
                                    // The save runs on the UI thread. The follow-up work
                                    // (thumbnail, recent list, doneCallback) is posted again, so
                                    // it runs after this runnable, including its END log line, has
                                    // finished.
                                    UiDispatcher.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Timing lines are appended only when
                                            // spreadsheet_timer.log already exists in the app's
                                            // temp directory; the code never creates it. The START
                                            // line records the target file name and
                                            // System.currentTimeMillis().
                                            File file = new File(OfficeApp.getInstance().getTempDir() + "spreadsheet_timer.log");
                                            if (file.exists()) {
                                                file.getPath();
                                                FileUtil.appendText(file.getPath(), "OPT : SAVEFILE START; FILENAME : " + PathUtil.getFileName(path) + "; TIME:" + String.valueOf(System.currentTimeMillis()) + "\n", true);
                                            }
                                            // Both flags are read before saveToPath runs, so the
                                            // posted runnable sees the workbook's dirty state and
                                            // open source as they were before the save.
                                            final boolean wasDirty = activity.getWorkbook().isDirty();
                                            final boolean wasNewFile = SpreadsheetGlobals.openSource
                                                    .equals(OpenSource.NewFile);

                                            Point p = new Point();
                                            SpreadsheetToolbarManager.gridSurfaceView.getSelectionPosition(p);
                                            SpreadsheetToolbarManager.gridSurfaceView.scrollTo(p.x, p.y);

                                            // The extension is upper-cased and compared with
                                            // "XLS". For example, "budget.xls" gives "XLS" and
                                            // format 0, while "budget.xlsx" or any other extension
                                            // gives format 1.
                                            String suffix = PathUtil.getExtension(
                                                    path).toUpperCase();
                                            if (activity
                                                    .saveToPath(
                                                            path,
                                                            suffix.equals("XLS") ? 0 : 1)) {
                                                activity.getWorkbook().getHistory()
                                                        .saveAllAsync();
                                                UiDispatcher.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Scrolls back to the origin only for a new file
                                                        // that had no unsaved changes when the save began;
                                                        // every other save keeps the scroll position.
                                                        if (!wasDirty && wasNewFile) {
                                                            SpreadsheetToolbarManager.gridSurfaceView.scrollTo(0, 0);
                                                        }
                                                        try {
                                                            activity.saveThumbnail();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Only after a successful save is the path added to
                                                        // the recent-files list, saved set to true and
                                                        // exitOnBackground run. doneCallback, when not null,
                                                        // runs last, after the refresh.
                                                        OfficeApp.getInstance()
                                                                .addRecentFileAndSave(
                                                                        path);
                                                        activity.saved = true;
                                                        activity.exitOnBackground();
                                                        EventBridge
                                                                .getInstance()
                                                                .refresh();
                                                        if (doneCallback != null) {
                                                            doneCallback
                                                                    .run();
                                                        }
                                                    }
                                                });
                                            } else {
                                                // On failure nothing is posted to the dialog, so
                                                // doneCallback is not run.
                                                UiDispatcher.postPair(R.string.Divination_Not_SD, 0);
                                            }
                                            // The END line is written only if the log file still
                                            // exists. It records SpreadsheetGlobals.fileKey rather
                                            // than the chosen path.
                                            if (file.exists()) {
                                                file.getPath();
                                                FileUtil.appendText(file.getPath(), "OPT : SAVEFILE END; FILENAME : " + SpreadsheetGlobals.fileKey + "; TIME:" + String.valueOf(System.currentTimeMillis()) + "\n", true);
                                            }
                                        }
                                    });
                                }
                            });
                            // Reports the workbook's current format to the dialog: getFileFormat()
                            // == 1 gives "XLSX" and every other value gives "XLS".
                            saveDialog.setFormatProvider(new FormatProvider() {

                                @Override
                                public String getFormatName() {
                                    return activity.getWorkbook().getFileFormat() == 1 ? "XLSX"
                                            : "XLS";
                                }
                            });
                            // The page-view event ".save" is tracked only when the dialog is
                            // actually shown, not when the guard above skips it.
                            saveDialog.show();
                            SpreadsheetTracker.trackPageView(".save");
                        }
                    }
                });
            }
        }
    };
    /**
     * On the UI thread, calls the workbook's commitAutoCalc and then the editor layer's
     * dismissPendingEdit, in that order. An OutOfMemoryError from either is caught and reported
     * with the memory_low message instead of ending the app.
     */
    public ViewClickHandler undoClick = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_undo");

            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }
            UiDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.getWorkbook().commitAutoCalc();
                        SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.getEditorLayer().dismissPendingEdit();
                    } catch (OutOfMemoryError er) {
                        UiDispatcher.postPair(R.string.memory_low, 1);
                    }
                }
            });
        }
    };
    /**
     * Mirrors undoClick, but calls commitManualCalc and then dismissPendingDrag, with the same
     * memory_low handling for an OutOfMemoryError.
     */
    public ViewClickHandler redoClick = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_redo");

            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }
            UiDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        activity.getWorkbook().commitManualCalc();
                        SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.getEditorLayer().dismissPendingDrag();
                    } catch (OutOfMemoryError er) {
                        UiDispatcher.postPair(R.string.memory_low, 1);
                    }
                }
            });
        }
    };
    /**
     * Toggles on the manager's current mode: mode 3 switches to 0, and any other mode, such as 2
     * after full screen, switches to 3.
     */
    public ViewClickHandler searchClick = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_search");

            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }
            if (SpreadsheetToolbarManager.getInstance().getMode() == 3) {
                SpreadsheetToolbarManager.getInstance().switchMode(0);
            } else {
                SpreadsheetToolbarManager.getInstance().switchMode(3);
            }
        }
    };
    /**
     * Decides from whether the search panel is showing, not from the mode, and keeps editButtonB's
     * pressed state in step.
     */
    public ViewClickHandler searchToggleClick = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Unlike searchClick, this handler does not flush the note editor before switching
            // mode.
            SpreadsheetTracker.trackEvent("et_search");

            if (SpreadsheetToolbarManager.searchPanel.isShowing()) {
                SpreadsheetToolbarManager.editButtonB.setPressed(false);
                SpreadsheetToolbarManager.getInstance().switchMode(0);
            } else {
                SpreadsheetToolbarManager.editButtonB.setPressed(true);
                SpreadsheetToolbarManager.getInstance().switchMode(3);
            }
        }
    };
    /**
     * Switching to mode 2 records the mode it leaves. backFullScreen later reads that mode through
     * getPreviousMode to return to mode 3 or 0.
     */
    public ViewClickHandler fullScreenClick = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_fullScreen");

            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }

            SpreadsheetToolbarManager.getInstance().switchMode(2);
        }
    };
    /**
     * Toggles the filter on the active sheet: an existing filter is removed and refreshed,
     * otherwise a filter is created from the selection. A RecordFormatException while creating it
     * posts the Divination_Not_Merge message, and an OutOfMemoryError posts memory_low. Neither
     * branch uses the change tracker.
     */
    public ViewClickHandler filterClick = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Sheet sheet = activity.getWorkbook().getSheet(
                    activity.getWorkbook().getActiveIndex());
            if (sheet.getEditor().hasFilter()) {
                try {
                    sheet.getEditor().removeFilterAndRefresh();
                } catch (OutOfMemoryError er) {
                    UiDispatcher.postPair(R.string.memory_low, 1);
                }
            } else {
                try {
                    sheet.getEditor().createFilterFromSelection();
                } catch (RecordFormatException e) {
                    UiDispatcher.postPair(
                            R.string.Divination_Not_Merge, 1);
                } catch (OutOfMemoryError er) {
                    UiDispatcher.postPair(R.string.memory_low, 1);
                }
            }
            // The button's pressed state is read back from hasFilter() after the attempt, so it
            // shows the real outcome even when creating the filter failed.
            SpreadsheetToolbarManager.editButtonC.setPressed(sheet.getEditor().hasFilter());
            SpreadsheetTracker.trackEvent("et_filter");
        }
    };
    public ViewClickHandler viewModeAction = new AutoSumMenu(this);
    public ViewClickHandler freezePanes = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Any running scroll is stopped before the visible area is read, because the code
            // below scrolls to a computed position and reads the render layer's screenInfo again
            // afterwards.
            SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
            Sheet sheet = activity.getWorkbook().getSheet(
                    activity.getWorkbook().getActiveIndex());
            // When the sheet already has a freeze it is cleared, and only the button state and the
            // tracking event follow. Otherwise the active cell's row and column are saved before
            // the view scrolls.
            if (sheet.hasActiveFreeze()) {
                sheet.clearFreezePane();
            } else {
                int c = sheet.getSelectionState().getColumn();
                int row = sheet.getSelectionState().getRow();

                ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
                CellRange cr = pane.screenInfo;

                SheetLayout sheetModel = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();

                CellRange nr = new CellRange(cr);
                // If the first visible row starts above the pane's top edge and more than half of
                // it is hidden, the split starts at the next row. Example: row top 100, next row
                // top 120, pane top 112; the midpoint is (120-100)/2+100 = 110 < 112, so startRow
                // becomes startRow+1.
                if (sheetModel.getRowTop(cr.startRow) != pane.currentRect.top) {
                    if ((sheetModel.getRowTop(cr.startRow + 1) - sheetModel.getRowTop(cr.startRow))
                            / 2
                            + sheetModel.getRowTop(cr.startRow) < pane.currentRect.top) {
                        nr.startRow = cr.startRow + 1;
                    }
                }
                // Applies the same more-than-half-hidden test to the first visible column,
                // comparing its midpoint with the pane's left edge.
                if (sheetModel.getColumnLeft(cr.startColumn) != pane.currentRect.left) {
                    if ((sheetModel.getColumnLeft(cr.startColumn + 1) - sheetModel
                            .getColumnLeft(cr.startColumn))
                            / 2
                            + sheetModel.getColumnLeft(cr.startColumn) < pane.currentRect.left) {
                        nr.startColumn = cr.startColumn + 1;
                    }
                }

                // Scrolls so the chosen start column and row sit right after the headers. Header
                // width and height are subtracted because scroll offsets exclude them.
                SpreadsheetToolbarManager.gridSurfaceView.scrollTo(
                        sheetModel.getColumnLeft(nr.startColumn)
                                - sheetModel.getHeaderWidth(),
                        sheetModel.getRowTop(nr.startRow)
                                - sheetModel.getHeaderHeight());

                // cr now refers to the render layer's own screenInfo object after the scroll, so
                // the endRow and endColumn assignments below change that object in place before it
                // is passed to setSplitPane.
                cr = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().screenInfo;
                // When only one cell is visible, it returns before setSplitPane, so the numberButtonA
                // state and the tracking event are skipped too.
                if (cr.startColumn == cr.endColumn && cr.startRow == cr.endRow) {
                    return;
                } else if (c >= cr.startColumn && c <= cr.endColumn
                        && row >= cr.startRow && row <= cr.endRow) {
                    // The active cell sets the split corner unless it is the top-left visible
                    // cell, or the view is one column wide or one row tall with the cell on that
                    // edge. Those cases fall through to the midpoint split in the else branch.
                    if (!(c == cr.startColumn && cr.endColumn == cr.startColumn)
                            && !(row == cr.startRow && cr.endRow == cr.startRow)
                            && !(row == cr.startRow && cr.startColumn == c)) {
                        // User selected a cell in the current visible area.
                        if (sheet.getSelectionState().getRange().topLeft.column == 0
                                && sheet.getSelectionState().getRange().bottomRight.column == 255
                                && cr.startColumn == c) {
                            // User selection is a row
                            cr.endRow = row;
                            cr.endColumn = cr.startColumn;
                        } else {
                            if (sheet.getSelectionState().getRange().topLeft.row == 0
                                    && sheet.getSelectionState().getRange().bottomRight.row == 65535
                                    && cr.startRow == row) {
                                // User selection is a column
                                cr.endColumn = c;
                                cr.endRow = cr.startRow;
                            } else {
                                cr.endColumn = c;
                                cr.endRow = row;
                            }
                        }
                    } else {
                        // Splits at the middle of the visible block. Example: columns 0 to 9 give
                        // endColumn = (9-0+1)/2+0 = 5, and rows 10 to 29 give endRow =
                        // (29-10+1)/2+10 = 20.
                        cr.endColumn = (cr.endColumn - cr.startColumn + 1) / 2
                                + cr.startColumn;
                        cr.endRow = (cr.endRow - cr.startRow + 1) / 2
                                + cr.startRow;
                    }
                } else {
                    // User selected a cell out of the current visible area.
                    cr.endColumn = (cr.endColumn - cr.startColumn + 1) / 2
                            + cr.startColumn;
                    cr.endRow = (cr.endRow - cr.startRow + 1) / 2
                            + cr.startRow;
                }
                // The freeze is applied from the computed start row and column to the end row and
                // column. An OutOfMemoryError is reported with memory_low and leaves the freeze
                // state as hasActiveFreeze() reports it below.
                try {
                    sheet.setSplitPane(cr.startRow, cr.startColumn, cr.endRow,
                            cr.endColumn);
                } catch (OutOfMemoryError er) {
                    UiDispatcher.postPair(R.string.memory_low, 1);
                }
            }
            // This line is not reached after the single-visible-cell return above, so in that case
            // neither the button state nor the et_freeze event is updated.
            SpreadsheetToolbarManager.numberButtonA.setPressed(sheet.hasActiveFreeze());
            SpreadsheetTracker.trackEvent("et_freeze");
        }
    };
    /**
     * Runs fillFromSelection(true) on the active sheet's filter operations inside a change-tracker
     * transaction on the UI thread. sortDescending differs only in passing false.
     */
    public ViewClickHandler sortAscending = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            UiDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SpreadsheetTracker.trackEvent("et_ascsort");

                    SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
                    try {
                        // On success, commit() is followed by clearing CellOperationManager. A
                        // CircularReferenceException still calls commit(). Every other caught
                        // failure (CellRefException, PivotException, RecordFormatException,
                        // OutOfMemoryError, ImportException) calls begin() after posting its own
                        // message.
                        activity.getWorkbook().getChangeTracker().start();
                        activity.getWorkbook()
                                .getSheet(activity.getWorkbook().getActiveIndex())
                                .getEditor().getFilterOps().fillFromSelection(true);
                        activity.getWorkbook().getChangeTracker().commit();
                        CellOperationManager.getInstance().clear();
                    } catch (CellRefException e1) {
                        UiDispatcher.postPair(
                                R.string.documentmanager_errorCellNoSort, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (PivotException pe) {
                        UiDispatcher.postPair(R.string.documentmanager_errorCellCannot, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (RecordFormatException rfe) {
                        UiDispatcher.postPair(R.string.Divination_is_error_records, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (OutOfMemoryError er) {
                        UiDispatcher.postPair(R.string.memory_low, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (CircularReferenceException cre) {
                        UiDispatcher.postPair(R.string.Divination_is_cycle_referen, 1);
                        activity.getWorkbook().getChangeTracker().commit();
                    } catch (ImportException im) {
                        UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                        activity.getWorkbook().getChangeTracker().begin();
                    }
                }
            });

            // The generic et_sort event is tracked from onClick itself, in addition to the
            // et_ascsort event tracked inside the runnable.
            SpreadsheetTracker.trackEvent("et_sort");
        }
    };
    /**
     * Same steps, messages and transaction handling as sortAscending, except that
     * fillFromSelection receives false and et_descsort is tracked.
     */
    public ViewClickHandler sortDescending = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            UiDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SpreadsheetTracker.trackEvent("et_descsort");

                    SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
                    try {
                        activity.getWorkbook().getChangeTracker().start();
                        activity.getWorkbook()
                                .getSheet(activity.getWorkbook().getActiveIndex())
                                .getEditor().getFilterOps().fillFromSelection(false);
                        activity.getWorkbook().getChangeTracker().commit();
                        CellOperationManager.getInstance().clear();
                    } catch (CellRefException e1) {
                        UiDispatcher.postPair(
                                R.string.documentmanager_errorCellNoSort, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (PivotException pe) {
                        UiDispatcher.postPair(R.string.documentmanager_errorCellCannot, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (RecordFormatException rfe) {
                        UiDispatcher.postPair(R.string.Divination_is_error_records, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (OutOfMemoryError er) {
                        UiDispatcher.postPair(R.string.memory_low, 1);
                        activity.getWorkbook().getChangeTracker().begin();
                    } catch (CircularReferenceException cre) {
                        UiDispatcher.postPair(R.string.Divination_is_cycle_referen, 1);
                        activity.getWorkbook().getChangeTracker().commit();
                    } catch (ImportException im) {
                        UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                        activity.getWorkbook().getChangeTracker().begin();
                    }
                }
            });
            SpreadsheetTracker.trackEvent("et_sort");
        }
    };
    /**
     * Runs only while a split pane is active. The mode cycles as follows: 0 becomes 3, the
     * animation below ends by setting 1, and the next click turns 1 into 0. A click while mode is
     * still 3, during the animation, returns at once.
     */
    public ViewClickHandler hideHeader = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Sheet sheet = activity.getWorkbook().getSheet(
                    activity.getWorkbook().getActiveIndex());
            final GridSurfaceView grid = SpreadsheetToolbarManager.gridSurfaceView;
            final SheetLayout layout = grid.getSheetModel();
            if (!sheet.isSplitPaneActive() || layout.mode == 3) {
                return;
            }

            // Mode 3 has already been ruled out, so here 0 becomes 3 and any other value, such as
            // 1, becomes 0.
            layout.mode = (layout.mode == 0) ? 3 : 0;

            // Header sizes are taken from the layout's padded digit width and text height. Both
            // branches use them to shift the scroll by the header amount.
            final int headerWidth = layout.getPaddedDigitWidth();
            final int headerHeight = layout.getTextHeight();
            ViewPanes viewpanes = grid.engine.layoutState;
            Point scroll = viewpanes.scrollOffset;

            if (layout.mode == 0) {
                layout.ratio = 0;
                // Example: headerWidth 40 with scroll.x 15 gives dx = 25; with scroll.x 0 or less,
                // dx is the full 40. dy is computed the same way from headerHeight.
                int dx = 0;
                if (scroll.x > 0) {
                    dx = headerWidth - scroll.x;
                } else {
                    dx = headerWidth;
                }
                int dy = 0;
                if (scroll.y > 0) {
                    dy = headerHeight - scroll.y;
                } else {
                    dy = headerHeight;
                }
                // When the layout has a header offset, the scroll offset is set to the header
                // size; otherwise it is reset to the origin. The grid then scrolls by (dx, dy)
                // only when the sheet is not frozen, and by (0, 0) when it is.
                if (layout.hasHeaderOffset()) {
                    scroll.x = headerWidth;
                    scroll.y = headerHeight;
                } else {
                    scroll.set(0, 0);
                }
                viewpanes.resetRects();
                if (!layout.sheetModel.isFrozen()) {
                    grid.scrollBy(dx, dy);
                } else {
                    grid.scrollBy(0, 0);
                }
            }
            if (layout.mode == 3) {
                layout.dirty = true;
                // With a freeze the frozen start positions are used, otherwise the layout's scroll
                // position. Each is capped at the header size. Example: scrollX 100 with
                // headerWidth 40 is capped to 40, so scroll.x drops by 40 and the grid scrolls by
                // -40.
                int scrollX = sheet.hasActiveFreeze() ? layout.frozenColumnsStart
                        : layout.scrollX;
                int scrollY = sheet.hasActiveFreeze() ? layout.frozenRowsStart
                        : layout.scrollY;
                scrollX = scrollX < headerWidth ? scrollX : headerWidth;
                scrollY = scrollY < headerHeight ? scrollY : headerHeight;
                scroll.x -= scrollX;
                scroll.y -= scrollY;

                viewpanes.resetRects();
                grid.scrollBy(-scrollX, -scrollY);
                SpreadsheetTracker.trackPageView(".hideheader");
            }

            if (layout.mode == 3) {
                // Animates the header back in over three frames.
                UiDispatcher.post(new Runnable() {
                    // Trace with N = 3: the runs set ratio to 1/3, 2/3 and 1.0, reposting after
                    // each, and the fourth run finds i >= 3, sets mode 1 with ratio 1 and stops.
                    // The counter belongs to this runnable, so each click starts a fresh count.
                    int        i = 0;
                    final int N = 3;

                    @Override
                    public void run() {
                        if (i >= N) {
                            layout.mode = 1;
                            layout.ratio = 1;
                            grid.onRefresh();
                            return;
                        }
                        if (++i > 0) {
                            layout.ratio = i * 1.0 / N;
                            grid.onRefresh();
                            UiDispatcher.post(this);
                        }
                    }
                });
            }
            SpreadsheetTracker.trackEvent("et_hideHeader");
        }
    };
    public ViewClickHandler protectSheetAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // History is saved asynchronously before anything else, whether the click protects or
            // unprotects the sheet.
            activity.getWorkbook().getHistory().saveAllAsync();
            final SheetProtection protection = activity.getWorkbook().getActiveSheet().getSheetProtection();
            // An unlocked sheet opens ProtectSheetDialog, whose listener is a
            // ProtectionDialogHelper bound to the workbook and that dialog, after edit mode is
            // closed.
            if (!protection.locked) {
                SpreadsheetToolbarManager.exitEditMode();
                ProtectSheetDialog protectDialog = new ProtectSheetDialog(activity, R.style.Dialog);
                protectDialog.setListener(new ProtectionDialogHelper(activity.getWorkbook(), protectDialog));
                protectDialog.show();
            } else {
                // The label is looked up inside insertGroupA by a raw resource id and receives a
                // raw string id once the sheet is unlocked, in both unlock paths.
                final TextView label = (TextView) SpreadsheetToolbarManager.insertGroupA.findViewById(2131231370);
                // A protection with passwordHash 0 is unlocked at once with no prompt: the lock is
                // cleared, the label updated, the workbook marked dirty and the UI refreshed.
                if (protection.passwordHash == 0) {
                    protection.locked = false;
                    label.setText(2131100573);
                    activity.getWorkbook().setDirty(true);
                    EventBridge.getInstance().refresh();
                } else {
                    SpreadsheetToolbarManager.exitEditMode();
                    final CustomDialog dialog = new CustomDialog(activity,
                            CustomDialog.IconType.none);
                    final View content = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(2130903158, null);
                    dialog.setCustomView(content);
                    ((CheckBox) content.findViewById(2131231506))
                            .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean checked) {
                            // Unchecked masks the field with PasswordTransformationMethod; checked
                            // shows the text through HideReturnsTransformationMethod, so the
                            // checkbox reveals the password.
                            TransformationMethod method = !checked ? PasswordTransformationMethod.getInstance()
                                    : HideReturnsTransformationMethod.getInstance();
                            ((EditText) content.findViewById(2131231505)).setTransformationMethod(method);
                        }
                    });
                    dialog.setTitleRes(2131100576, 3);
                    final EditText passwordField = (EditText) content.findViewById(2131231505);
                    dialog.setPositiveButton(2131100772, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            String password = passwordField.getText().toString();
                            // Only a password accepted by checkPassword clears the lock and marks
                            // the workbook dirty. A wrong password posts a message and does not
                            // call dismiss here.
                            if (protection.checkPassword(password)) {
                                protection.locked = false;
                                activity.getWorkbook().setDirty(true);
                                label.setText(2131100573);
                                ScreenUtil.hideSoftInput(passwordField);
                                dialog.dismiss();
                            } else {
                                UiDispatcher.postThreeInts(2131100600, 0, 0);
                            }
                        }
                    });
                    dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            ScreenUtil.hideSoftInput(passwordField);
                            dialog.dismiss();
                        }
                    });
                    passwordField.requestFocus();
                    // The field is focused and the soft keyboard is forced visible before the
                    // dialog shows, so the user can type the password right away.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    dialog.show();
                }
            }
        }
    };
    /**
     * Returns to search mode 3 when that was the mode before full screen, otherwise to mode 0, and
     * then hides the full-screen exit button.
     */
    public ViewClickHandler backFullScreen = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_backFullScreen");

            // On Kindle Fire the same steps run 100 ms later through the grid's postDelayed; on
            // other devices they run immediately.
            if (OfficeApp.isKindleFire()) {
                SpreadsheetToolbarManager.gridSurfaceView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
                            SpreadsheetToolbarManager.getInstance().switchMode(3);
                        } else {
                            SpreadsheetToolbarManager.getInstance().switchMode(0);
                        }

                        SpreadsheetToolbarManager.fullScreenExitButton.setVisibility(View.GONE);
                    }
                }, 100);
            } else {
                if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
                    SpreadsheetToolbarManager.getInstance().switchMode(3);
                } else {
                    SpreadsheetToolbarManager.getInstance().switchMode(0);
                }

                SpreadsheetToolbarManager.fullScreenExitButton.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Hides or shows the main toolbar with 300 ms slide animations. The grid's willNotDraw flag is
     * cleared while the animation runs and set again when it ends.
     */
    public ViewClickHandler toolbarToggle = new ViewClickHandler() {
        @Override
        public void onClick(View v) {

            SpreadsheetTracker.trackEvent("et_showToolBar");

            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }
            final int startY = 0;
            // toY is the negative of the toolbar's height read at click time, so the slide moves
            // by exactly one toolbar height. The show branch runs the same path in reverse, from
            // toY to 0.
            final int toY = -SpreadsheetToolbarManager.mainToolbar.getHeight();

            // Hiding animates searchBar, and when that animation starts, mainToolbar gets a
            // matching animation and backBoardView input is locked. Only at the end is the toolbar
            // set to GONE and the pop-edit flag cleared.
            if (SpreadsheetToolbarManager.mainToolbar.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
                UiDispatcher.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Animation slideAnimation = new TranslateAnimation(0, 0, startY, toY);

                        slideAnimation.setDuration(300);
                        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                SpreadsheetToolbarManager.mainToolbar.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SpreadsheetToolbarManager.mainToolbar.setVisibility(View.GONE);
                                        OfficeApp.getInstance().setPopEditToolbar(false);
                                        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(true);
                                    }
                                });
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                Animation searchAnimation = new TranslateAnimation(0, 0, startY, toY);
                                searchAnimation.setDuration(300);
                                SpreadsheetToolbarManager.mainToolbar.setAnimationCacheEnabled(false);
                                SpreadsheetToolbarManager.mainToolbar.startAnimation(searchAnimation);
                                SpreadsheetToolbarManager.backBoardView.setInputLocked(true);
                            }
                        });

                        SpreadsheetToolbarManager.searchBar.setAnimationCacheEnabled(false);
                        SpreadsheetToolbarManager.searchBar.startAnimation(slideAnimation);
                        // setToolbarExpanded runs right after the animation starts, before
                        // onAnimationEnd changes the pop-edit flag, so it is given the negation of
                        // the flag's value before this toggle.
                        SpreadsheetToolbarManager.setToolbarExpanded(!OfficeApp.getInstance().isPopEditToolbar());
                    }
                }, 0);
            } else {
                SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
                UiDispatcher.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The toolbar must be VISIBLE before its slide-in starts, otherwise the
                        // animation would have nothing to draw. Input on backBoardView is unlocked
                        // when the animation starts, and the pop-edit flag is set at the end.
                        SpreadsheetToolbarManager.mainToolbar.setVisibility(View.VISIBLE);
                        Animation slideAnimation = new TranslateAnimation(0, 0, toY, startY);
                        slideAnimation.setDuration(300);
                        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                                Animation searchAnimation = new TranslateAnimation(0, 0, toY, startY);
                                searchAnimation.setDuration(300);
                                SpreadsheetToolbarManager.searchBar.setAnimationCacheEnabled(false);
                                SpreadsheetToolbarManager.searchBar.startAnimation(searchAnimation);
                                SpreadsheetToolbarManager.backBoardView.setInputLocked(false);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                OfficeApp.getInstance().setPopEditToolbar(true);
                                SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(true);
                                SpreadsheetToolbarManager.mainToolbar.postInvalidate();
                            }
                        });

                        SpreadsheetToolbarManager.mainToolbar.setAnimationCacheEnabled(false);
                        SpreadsheetToolbarManager.mainToolbar.startAnimation(slideAnimation);
                        SpreadsheetToolbarManager.setToolbarExpanded(!OfficeApp.getInstance().isPopEditToolbar());
                    }
                }, 0);
            }
        }
    };
    /**
     * On the pad build the spreadsheet is exited at once with no save prompt. Otherwise
     * exitRequested is raised, exit mode is cleared, and a prompt appears only when there are
     * unsaved changes.
     */
    public ViewClickHandler closeAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            if (BuildFlags.isPadVersion()) {
                SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
            } else {
                activity.exitRequested = true;
                OfficeApp.getInstance().setExitMode(false);
                OfficeApp.getInstance().setExitModeFilePath(null);
                // With no workbook, a read-only workbook or no unsaved changes, the activity just
                // calls exitOnBackground, and exitRequested stays true.
                if (activity.getWorkbook() == null || activity.getWorkbook().isReadOnly() || !activity.getWorkbook().isDirty()) {
                    activity.exitOnBackground();
                    return;
                }
                // Save clicks viewGroupA, the same view the pay-gate retry in saveClick uses, and
                // leaves exitRequested true. Exit resets the flag and then exits; the third choice
                // only resets the flag.
                Runnable saveAction = new Runnable() {
                    @Override
                    public void run() {
                        activity.onClick(SpreadsheetToolbarManager.viewGroupA);
                    }
                };
                Runnable exitAction = new Runnable() {
                    @Override
                    public void run() {
                        activity.exitRequested = false;
                        SpreadsheetToolbarManager.getInstance().exitSpreadsheet();
                    }
                };
                Runnable noAction = new Runnable() {

                    @Override
                    public void run() {
                        activity.exitRequested = false;
                    }
                };
                DialogHelper.createThreeButtonDialog(SpreadsheetToolbarManager.gridSurfaceView.getContext(),
                                                     saveAction, exitAction, noAction).show();
            }
        }
    };
    /**
     * Opens or closes sheetSubGroupA under fontGroupD, keeping fontButtonD's pressed state in step
     * and animating the width change inside typefaceScroll.
     */
    public ViewClickHandler cellInsertToggle = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_cell_insert_action");

            boolean isOpening = (SpreadsheetToolbarManager.sheetSubGroupA.getVisibility() == View.GONE) ? true : false;
            SpreadsheetToolbarManager.fontButtonD.setPressed(isOpening);
            SpreadsheetToolbarManager.sheetSubGroupA.setVisibility(isOpening ? View.VISIBLE : View.GONE);
            if (!isOpening) {
                ViewWidthAnimator.collapse(SpreadsheetToolbarManager.fontGroupD, SpreadsheetToolbarManager.sheetSubGroupA, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            } else {
                ViewWidthAnimator.expand(SpreadsheetToolbarManager.fontGroupD, SpreadsheetToolbarManager.sheetSubGroupA, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            }

            // Example: with groups A and B already recorded, opening C posts a click on A through
            // activity.onClick and then appends C, giving [A, B, C]. The size check happens before
            // the add, so it triggers when a third group opens.
            synchronized (selectedViews) {
                if (isOpening) {
                    if (selectedViews.size() >= 2) {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.onClick(selectedViews.getFirst());
                            }
                        });
                    }
                    selectedViews.add(v);
                } else {
                    selectedViews.remove(v);
                }
            }
        }
    };
    /**
     * Runs CoverViewManager.checkColumnsResult once the active cell is on screen. The action
     * Runnable is created once with this handler and reused on every click.
     */
    public ViewClickHandler insertCellsUp = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverViewManager.getInstance().checkColumnsResult();
                SpreadsheetTracker.trackEvent("et_cell_insert");
            }
        };

        @Override
        public void onClick(View v) {
            runWithCellVisible(action);
        }
    };
    /**
     * Like insertCellsUp, but the action calls CoverViewManager.checkRowsResult.
     */
    public ViewClickHandler insertCellsLeft = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverViewManager.getInstance().checkRowsResult();
                SpreadsheetTracker.trackEvent("et_cell_insert");
            }
        };

        @Override
        public void onClick(View v) {
            runWithCellVisible(action);
        }
    };
    /**
     * Like insertCellsUp, but the action calls CoverViewManager.showColumnCover.
     */
    public ViewClickHandler insertEntireRow = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverViewManager.getInstance().showColumnCover();
                SpreadsheetTracker.trackEvent("et_cell_insert");
            }
        };

        @Override
        public void onClick(View v) {
            runWithCellVisible(action);
        }
    };
    /**
     * Like insertCellsUp, but the action calls CoverViewManager.showRowCover.
     */
    public ViewClickHandler insertEntireColumn = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverViewManager.getInstance().showRowCover();
                SpreadsheetTracker.trackEvent("et_cell_insert");
            }
        };

        @Override
        public void onClick(View v) {
            runWithCellVisible(action);
        }
    };
    /**
     * Same open/close pattern and selectedViews bookkeeping as cellInsertToggle, applied to
     * filterGroupA under fontGroupE with fontButtonE. The tracking event is sent after the
     * bookkeeping.
     */
    public ViewClickHandler cellDeleteToggle = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            boolean isOpening = (SpreadsheetToolbarManager.filterGroupA.getVisibility() == View.GONE) ? true : false;
            SpreadsheetToolbarManager.fontButtonE.setPressed(isOpening);
            SpreadsheetToolbarManager.filterGroupA.setVisibility(isOpening ? View.VISIBLE : View.GONE);
            if (!isOpening) {
                ViewWidthAnimator.collapse(SpreadsheetToolbarManager.fontGroupE, SpreadsheetToolbarManager.filterGroupA, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            } else {
                ViewWidthAnimator.expand(SpreadsheetToolbarManager.fontGroupE, SpreadsheetToolbarManager.filterGroupA, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            }

            synchronized (selectedViews) {
                if (isOpening) {
                    if (selectedViews.size() >= 2) {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.onClick(selectedViews.getFirst());
                            }
                        });
                    }
                    selectedViews.add(v);
                } else {
                    selectedViews.remove(v);
                }
            }
            SpreadsheetTracker.trackEvent("et_cell_delete_action");
        }
    };
    /**
     * When canEdit(true) refuses, the cannotmove message is posted and the action is skipped.
     * Otherwise CoverPreviewManager.moveRight runs once the active cell is visible.
     */
    public ViewClickHandler deleteCellsUp = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverPreviewManager.getInstance().moveRight();
                SpreadsheetTracker.trackEvent("et_cell_delete");
            }
        };

        @Override
        public void onClick(View v) {
            // The canEdit flag differs per action: true for shifting up and for whole rows,
            // false for shifting left and for whole columns.
            if (!ProtectionDialogHelper.canEdit(true)) {
                UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmove, 0, 0);
            } else {
                runWithCellVisible(action);
            }
        }
    };
    /**
     * Uses canEdit(false); when allowed, it runs CoverPreviewManager.moveDown after making the
     * active cell visible.
     */
    public ViewClickHandler deleteCellsLeft = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverPreviewManager.getInstance().moveDown();
                SpreadsheetTracker.trackEvent("et_cell_delete");
            }
        };

        @Override
        public void onClick(View v) {
            if (!ProtectionDialogHelper.canEdit(false)) {
                UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmove, 0, 0);
            } else {
                runWithCellVisible(action);
            }
        }
    };
    /**
     * Uses canEdit(true); when allowed, it runs CoverPreviewManager.showColumnCover after making
     * the active cell visible.
     */
    public ViewClickHandler deleteEntireRow = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverPreviewManager.getInstance().showColumnCover();
                SpreadsheetTracker.trackEvent("et_cell_delete");
            }
        };

        @Override
        public void onClick(View v) {
            if (!ProtectionDialogHelper.canEdit(true)) {
                UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmove, 0, 0);
            } else {
                runWithCellVisible(action);
            }
        }
    };
    /**
     * Uses canEdit(false); when allowed, it runs CoverPreviewManager.showRowCover after making the
     * active cell visible.
     */
    public ViewClickHandler deleteEntireColumn = new ViewClickHandler() {
        Runnable action = new Runnable() {
            @Override
            public void run() {
                CoverPreviewManager.getInstance().showRowCover();
                SpreadsheetTracker.trackEvent("et_cell_delete");
            }
        };

        @Override
        public void onClick(View v) {
            if (!ProtectionDialogHelper.canEdit(false)) {
                UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmove, 0, 0);
            } else {
                runWithCellVisible(action);
            }
        }
    };
    /**
     * Toggles formatGroupD under formatGroupC with the same selectedViews bookkeeping as the other
     * group toggles. Unlike cellInsertToggle, it sets no button's pressed state.
     */
    public ViewClickHandler numberFormatToggle = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_numberFormat_action");
            boolean opening = (SpreadsheetToolbarManager.formatGroupD.getVisibility() == View.GONE) ? true : false;
            if (SpreadsheetToolbarManager.formatGroupD.getVisibility() == View.GONE) {
                SpreadsheetToolbarManager.formatGroupD.setVisibility(View.VISIBLE);
                ViewWidthAnimator.expand(SpreadsheetToolbarManager.formatGroupC,
                                         SpreadsheetToolbarManager.formatGroupD, SpreadsheetToolbarManager.typefaceScroll,
                                         SpreadsheetToolbarManager.stretchToolbar);
            } else {
                SpreadsheetToolbarManager.formatGroupD.setVisibility(View.GONE);
                ViewWidthAnimator.collapse(SpreadsheetToolbarManager.formatGroupC,
                                           SpreadsheetToolbarManager.formatGroupD, SpreadsheetToolbarManager.typefaceScroll,
                                           SpreadsheetToolbarManager.stretchToolbar);
            }

            synchronized (selectedViews) {
                if (opening) {
                    if (selectedViews.size() >= 2) {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.onClick(selectedViews.getFirst());
                            }
                        });
                    }
                    selectedViews.add(v);
                } else {
                    selectedViews.remove(v);
                }
            }
        }
    };
    /**
     * Applies number format code 5 to the active range and autofits it. The event batch opens
     * before the transaction and closes in finally, so it is ended on every path.
     */
    public ViewClickHandler formatPercent = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Sheet sheet = currentSheet();
            sheet.getEventBus().beginBatch();
            try {
                activity.getWorkbook().getChangeTracker().start();
                sheet.getEditor().applyBuiltinStyle(sheet.getSelectedRange(), 5);
                AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, sheet.getSelectedRange(), false);
                activity.getWorkbook().getChangeTracker().commit();
            } catch (CircularReferenceException e) {
                activity.getWorkbook().getChangeTracker().commit();
            } catch (Exception e) {
                activity.getWorkbook().getChangeTracker().begin();
            } finally {
                sheet.getEventBus().endBatch();
            }
            SpreadsheetTracker.trackEvent("et_numberFormat");
        }
    };
    /**
     * Same as formatPercent with format code 4.
     */
    public ViewClickHandler formatCurrency = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Sheet sheet = currentSheet();
            sheet.getEventBus().beginBatch();
            try {
                activity.getWorkbook().getChangeTracker().start();
                sheet.getEditor().applyBuiltinStyle(sheet.getSelectedRange(), 4);
                AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, sheet.getSelectedRange(), false);
                activity.getWorkbook().getChangeTracker().commit();
            } catch (CircularReferenceException e) {
                activity.getWorkbook().getChangeTracker().commit();
            } catch (Exception e) {
                activity.getWorkbook().getChangeTracker().begin();
            } finally {
                sheet.getEventBus().endBatch();
            }
            SpreadsheetTracker.trackEvent("et_numberFormat");
        }
    };
    /**
     * Follows the same steps as formatPercent, with builtin style code 3 applied to the selected
     * range.
     */
    public ViewClickHandler formatDate = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Sheet sheet = currentSheet();
            sheet.getEventBus().beginBatch();
            try {
                activity.getWorkbook().getChangeTracker().start();
                sheet.getEditor().applyBuiltinStyle(sheet.getSelectedRange(), 3);
                AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, sheet.getSelectedRange(), false);
                activity.getWorkbook().getChangeTracker().commit();
            } catch (CircularReferenceException e) {
                activity.getWorkbook().getChangeTracker().commit();
            } catch (Exception e) {
                activity.getWorkbook().getChangeTracker().begin();
            } finally {
                sheet.getEventBus().endBatch();
            }
            SpreadsheetTracker.trackEvent("et_numberFormat");
        }
    };
    /**
     * changeDecimalPlaces receives +1 and no range argument; only the autofit step is given the
     * selected range. Batch and transaction handling match formatPercent.
     */
    public ViewClickHandler formatDecimal = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Sheet sheet = currentSheet();
            sheet.getEventBus().beginBatch();

            try {
                activity.getWorkbook().getChangeTracker().start();
                SheetEditor editor = sheet.getEditor();
                sheet.getSelectedRange();
                editor.changeDecimalPlaces(1);
                AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, sheet.getSelectedRange(), false);
                activity.getWorkbook().getChangeTracker().commit();
            } catch (CircularReferenceException e) {
                activity.getWorkbook().getChangeTracker().commit();
            } catch (Exception e) {
                activity.getWorkbook().getChangeTracker().begin();
            } finally {
                sheet.getEventBus().endBatch();
            }
            SpreadsheetTracker.trackEvent("et_numberFormat");
        }
    };

    /**
     * Calls changeDecimalPlaces(-1) in a transaction. Unlike formatDecimal, it opens no event
     * batch and runs no autofit afterwards; a circular reference still commits.
     */
    public ViewClickHandler clearFormat = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Transactional trans = activity.getWorkbook().getChangeTracker();

            try {
                trans.start();
                Sheet sheet = currentSheet();
                SheetEditor editor = sheet.getEditor();
                sheet.getSelectedRange();
                editor.changeDecimalPlaces(-1);
                trans.commit();
            } catch (CircularReferenceException e) {
                trans.commit();
            } catch (Exception e) {
                trans.begin();
            }
            SpreadsheetTracker.trackEvent("et_numberFormat");
        }
    };

    public ViewClickHandler alignAction = new ViewClickHandler() {
        // Nine icons in row-major order of a 3x3 grid, rows top, middle, bottom and columns left,
        // center, right. A position p maps to row p/3 and column p%3.
        public final int[] alignIcons = new int[]{
            R.drawable.ss_toolbar_align_topleft_bg, R.drawable.ss_toolbar_align_top_bg,
            R.drawable.ss_toolbar_align_topright_bg, R.drawable.ss_toolbar_align_left_bg,
            R.drawable.ss_toolbar_align_center_bg, R.drawable.ss_toolbar_align_right_bg,
            R.drawable.ss_toolbar_align_bottomleft_bg, R.drawable.ss_toolbar_align_bottom_bg,
            R.drawable.ss_toolbar_align_bottomright_bg
        };

        // Index of the tile that matches the active cell's alignment, or -1 for none. It is reset
        // on every click and read by the adapter's getView when tiles are drawn.
        public int pos = -1;

        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_align_action");

            LinearLayout alignLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.ss_align_dialog, null);
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (int ic : alignIcons) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("img", ic);
                data.add(map);
            }

            Sheet sheet = activity.getWorkbook().getActiveSheet();
            SelectionHandle2 selection = sheet.getSelectionState();

            Cell3 xf = sheet.getCellFormat(selection.getRow(), selection.getColumn());
            short hor = xf.getHorizontalAlignment();
            short vert = xf.getVerticalAlignment();
            pos = -1;
            // Only horizontal values 1 to 3 map to a tile. Example: hor 2 with vert 1 gives pos =
            // 1*3+2-1 = 4, the center tile. A horizontal value of 0 or above 3 leaves pos at -1,
            // so no tile is highlighted.
            if (hor > 0 && hor <= 3) {
                pos = vert * 3 + hor - 1;
            }

            SimpleAdapter adapter = new SimpleAdapter(activity, data,
                                                      R.layout.ss_align_item, new String[]{"img"},
                                                      new int[]{R.id.ss_align_item_img}) {

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    ViewGroup group = (ViewGroup) super.getView(position, convertView, parent);

                    // The current alignment's tile gets the drawableDisabled background and all
                    // others get none. Clearing it matters because the adapter may reuse a
                    // convertView that was highlighted before.
                    if (position == pos) {
                        group.setBackgroundDrawable(SpreadsheetIcons.drawableDisabled);
                    } else {
                        group.setBackgroundDrawable(null);
                    }

                    return group;

                }
            };

            GridView gridView = (GridView) alignLayout
                    .findViewById(R.id.ss_align_item_grid);
            gridView.setAdapter(adapter);

            final ArrowAnchoredPopup popup = new ArrowAnchoredPopup(v,
                    alignLayout);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    SpreadsheetTracker.trackEvent("et_align");

                    // This reverses the mapping used for pos. Example: position 7 gives vert 7/3 =
                    // 2 and hor 7%3 = 1, stored as horizontal 2, so the alignment read back later
                    // yields pos 2*3+2-1 = 7 again.
                    short vert = (short) (position / 3);
                    short hor = (short) (position % 3);

                    Sheet sheet = activity.getWorkbook().getActiveSheet();
                    SelectionHandle2 selection = sheet.getSelectionState();

                    // Only the font-id and fill-id flags are set on a default format carrying the
                    // new horizontal and vertical alignment. applyStyle applies it to the whole
                    // selected range, not just the active cell.
                    XfFlags flag = new XfFlags();
                    flag.setFontIdFlag(true);
                    flag.setFillIdFlag(true);
                    Cell3 xf = Cell3.createDefault();
                    xf.setHorizontalAlignment((short) (hor + 1));
                    xf.setVerticalAlignment(vert);

                    Transactional trans = activity.getWorkbook().getChangeTracker();
                    try {
                        trans.start();
                        sheet.applyStyle(selection.getRange(), xf, flag);
                        trans.commit();
                    } catch (Exception e) {
                        trans.begin();
                    }

                    popup.dismiss();
                }
            });

            popup.showAtAnchorWithOffset(4, true);
        }

    };

    /**
     * Toggles printGroupB under printGroupA with the same selectedViews bookkeeping as the other
     * group toggles; no pressed state is changed.
     */
    public ViewClickHandler fontAttrAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_fontAttr_action");

            boolean opening = (SpreadsheetToolbarManager.printGroupB.getVisibility() == View.GONE) ? true : false;
            SpreadsheetToolbarManager.printGroupB.setVisibility(SpreadsheetToolbarManager.printGroupB.getVisibility() == View.GONE
                                                                 ? View.VISIBLE
                                                                 : View.GONE);
            if (opening) {
                ViewWidthAnimator.expand(SpreadsheetToolbarManager.printGroupA, SpreadsheetToolbarManager.printGroupB, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            } else {
                ViewWidthAnimator.collapse(SpreadsheetToolbarManager.printGroupA, SpreadsheetToolbarManager.printGroupB, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            }

            synchronized (selectedViews) {
                if (opening) {
                    if (selectedViews.size() >= 2) {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.onClick(selectedViews.getFirst());
                            }
                        });
                    }
                    selectedViews.add(v);
                } else {
                    selectedViews.remove(v);
                }
            }
        }
    };

    /**
     * Hands the click to TypefaceBarController, which shows its highlight popup anchored at the
     * clicked view.
     */
    public ViewClickHandler highlightColorAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            TypefaceBarController.getInstance().showHighlightPopup(v);
            SpreadsheetTracker.trackEvent("et_fontHighLightColor");
        }
    };

    public ViewClickHandler borderAction = new ViewClickHandler() {
        // Eight border icons. A tile's position in this array is the case number handled in the
        // click listener below.
        public final int[] alignIcons = new int[]{
            R.drawable.ss_toolbar_border_top_bg,
            R.drawable.ss_toolbar_border_bottom_bg,
            R.drawable.ss_toolbar_border_left_bg,
            R.drawable.ss_toolbar_border_right_bg,
            R.drawable.ss_toolbar_border_all_bg,
            R.drawable.ss_toolbar_border_outline_bg,
            R.drawable.ss_toolbar_border_thickoutline_bg,
            R.drawable.ss_toolbar_border_none_bg,
        };

        @Override
        public void onClick(View v) {

            SpreadsheetTracker.trackEvent("et_border_action");

            LinearLayout borderLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.ss_border_dialog, null);
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (int ic : alignIcons) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("img", ic);
                data.add(map);
            }
            SimpleAdapter adapter = new SimpleAdapter(activity, data,
                                                      R.layout.ss_border_item, new String[]{"img"},
                                                      new int[]{R.id.ss_border_item_img}) {

                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    ViewGroup group = (ViewGroup) super.getView(position, convertView, parent);

                    return group;

                }
            };

            GridView gridView = (GridView) borderLayout
                    .findViewById(R.id.ss_border_item_grid);
            gridView.setAdapter(adapter);

            final ArrowAnchoredPopup popup = new ArrowAnchoredPopup(v,
                    borderLayout);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    SpreadsheetTracker.trackEvent("et_border");

                    Sheet sheet = activity.getWorkbook().getActiveSheet();
                    SheetEditor editor = sheet.getEditor();
                    SelectionHandle2 selection = sheet.getSelectionState();
                    Transactional transaction = activity.getWorkbook().getChangeTracker();

                    // The popup is dismissed before the border is applied, so it closes even when
                    // the edit fails. Each case opens and closes its own transaction and calls
                    // begin() on any exception.
                    popup.dismiss();
                    // Cases 0 to 4 make a single applyBorder call with style 1 and side values 2,
                    // 3, 0, 1 and 8 in that order. Case 5 repeats sides 2, 3, 0, 1 with style 1,
                    // case 6 does so with style 5, and case 7 resets eight sides with style 0;
                    // positions above 7 do nothing.
                    switch (position) {
                        case 0: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 2, (short) 1, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        case 1: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 3, (short) 1, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        case 2: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 0, (short) 1, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        case 3: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 1, (short) 1, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        // Positions 5, 6 and 7 issue several applyBorder calls under one
                        // start/commit pair.
                        case 5: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 2, (short) 1, 0);
                                editor.applyBorder(selection.getRange(), 3, (short) 1, 0);
                                editor.applyBorder(selection.getRange(), 0, (short) 1, 0);
                                editor.applyBorder(selection.getRange(), 1, (short) 1, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        case 4: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 8, (short) 1, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        case 6: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 2, (short) 5, 0);
                                editor.applyBorder(selection.getRange(), 3, (short) 5, 0);
                                editor.applyBorder(selection.getRange(), 0, (short) 5, 0);
                                editor.applyBorder(selection.getRange(), 1, (short) 5, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        case 7: {
                            try {
                                transaction.start();
                                editor.applyBorder(selection.getRange(), 2, (short) 0, 0);
                                editor.applyBorder(selection.getRange(), 3, (short) 0, 0);
                                editor.applyBorder(selection.getRange(), 0, (short) 0, 0);
                                editor.applyBorder(selection.getRange(), 1, (short) 0, 0);
                                editor.applyBorder(selection.getRange(), 5, (short) 0, 0);
                                editor.applyBorder(selection.getRange(), 4, (short) 0, 0);
                                editor.applyBorder(selection.getRange(), 7, (short) 0, 0);
                                editor.applyBorder(selection.getRange(), 6, (short) 0, 0);
                                transaction.commit();
                            } catch (Exception e) {
                                transaction.begin();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            });

            popup.showAtAnchorWithOffset(4, true);
        }

    };

    /**
     * Wrap text is flipped based only on the active cell and then applied to the whole selection.
     * Example: the active cell does not wrap, so every cell in the range is set to wrap, whatever
     * its own setting was.
     */
    public ViewClickHandler autoNewlineAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            Sheet sheet = activity.getWorkbook().getActiveSheet();
            SelectionHandle2 selection = sheet.getSelectionState();

            boolean wrapText = !sheet.getCellFormat(selection.getRow(), selection.getColumn()).isWrapText();
            Cell3.createDefault();
            new XfFlags();

            Cell3 xf = Cell3.createDefault();

            // Only the alignment flag is set, so applyStyle changes the wrap setting carried by
            // that part of the format. The range is then autofitted inside the same transaction.
            XfFlags flags = new XfFlags();
            flags.setAlignFlag(true);
            xf.setWrapText(wrapText);

            Transactional transaction = activity.getWorkbook().getChangeTracker();
            try {
                transaction.start();
                sheet.applyStyle(selection.getRange(), xf, flags);
                CellRange4 range = sheet.getSelectedRange();
                AutoFitHelper.fitRangeClearingColumns(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, range, true);
                transaction.commit();
            } catch (Exception e) {
                transaction.begin();
            }
            SpreadsheetTracker.trackEvent("et_autoNewline");
        }
    };
    /**
     * Builds a fresh popup on every click with five buttons, each acting on the range selected
     * when the popup opened. Every button dismisses the popup after handling the click, whether or
     * not it changed anything.
     */
    public ViewClickHandler clearAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_clear_action");

            LinearLayout clearLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                    R.layout.ss_clear_dialog, null);
            final ArrowAnchoredPopup popup = new ArrowAnchoredPopup(v,
                    clearLayout);

            Button btn_clearall = (Button) clearLayout
                    .findViewById(R.id.ss_clear_dialog_clearall);
            Button btn_clearcontent = (Button) clearLayout
                    .findViewById(R.id.ss_clear_dialog_clearcontent);
            Button btn_erase = (Button) clearLayout
                    .findViewById(R.id.ss_clear_dialog_erase);
            Button btn_removehyperlink = (Button) clearLayout
                    .findViewById(R.id.ss_clear_dialog_removehyperlinks);
            Button btn_unmerge = (Button) clearLayout
                    .findViewById(R.id.ss_clear_dialog_unmerge);

            final Sheet sheet = activity.getWorkbook().getActiveSheet();
            final SheetEditor editor = sheet.getEditor();
            // The range is captured when the popup opens, while the autofit calls below read
            // getSelectedRange() again at button-click time.
            final CellRange4 range = sheet.getSelectedRange();

            final Transactional transaction = activity.getWorkbook().getChangeTracker();

            btn_clearall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpreadsheetTracker.trackEvent("et_clear");

                    // Clearing everything requires Access.isNotLockedRangeAll. A refused range
                    // posts the cannotmerge message, an ImportException posts cannotmerge, and a
                    // CellRefException posts cannotmodify, with begin() called on each failure.
                    if (Access.isNotLockedRangeAll(sheet, range)) {
                        try {
                            transaction.start();
                            editor.clearAll(range);
                            CellRange4 newRange = sheet.getSelectedRange();
                            AutoFitHelper.fitRangeClearingColumns(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, newRange, true);
                            transaction.commit();
                        } catch (ImportException e1) {
                            transaction.begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                        } catch (CellRefException e2) {
                            transaction.begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmodify, 0, 0);
                        } catch (Exception e) {
                            transaction.begin();
                        }
                    } else {
                        UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                    }
                    popup.dismiss();
                }
            });

            btn_clearcontent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpreadsheetTracker.trackEvent("et_clear");

                    // Clearing contents is gated by Access.canFilterRange. Unlike clear-all, it
                    // has no separate CellRefException branch, so that case calls begin() with no
                    // message.
                    if (Access.canFilterRange(sheet, range)) {
                        try {
                            transaction.start();
                            editor.clearContents(range);
                            CellRange4 newRange = sheet.getSelectedRange();
                            AutoFitHelper.fitRangeClearingColumns(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, newRange, true);
                            transaction.commit();
                        } catch (ImportException e1) {
                            transaction.begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                        } catch (Exception e) {
                            transaction.begin();
                        }
                    } else {
                        UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                    }
                    popup.dismiss();
                }
            });

            btn_erase.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpreadsheetTracker.trackEvent("et_clear");

                    // Erasing formats is gated by Access.isNotLockedRange, the same check without
                    // the All suffix. It handles the same exceptions as clear-all.
                    if (Access.isNotLockedRange(sheet, range)) {
                        try {
                            transaction.start();
                            editor.clearFormats(range);
                            CellRange4 newRange = sheet.getSelectedRange();
                            AutoFitHelper.fitRangeClearingColumns(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, newRange, true);
                            transaction.commit();
                        } catch (ImportException e1) {
                            transaction.begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                        } catch (CellRefException e2) {
                            transaction.begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmodify, 0, 0);
                        } catch (Exception e) {
                            transaction.begin();
                        }
                    } else {
                        UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                    }
                    popup.dismiss();
                }
            });

            btn_removehyperlink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpreadsheetTracker.trackEvent("et_clear");

                    // Hyperlinks are cleared only when sheet.hasNotes(range) is true; otherwise
                    // the click just dismisses the popup, with no message.
                    if (sheet.hasNotes(range)) {
                        try {
                            transaction.start();
                            editor.clearHyperlinks(range);
                            transaction.commit();
                        } catch (ImportException e1) {
                            transaction.begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                        } catch (Exception e) {
                            transaction.begin();
                        }
                    }
                    popup.dismiss();
                }
            });

            btn_unmerge.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpreadsheetTracker.trackEvent("et_clear");

                    // Unmerging runs only when the range is merged. A range that is not merged
                    // dismisses the popup silently.
                    if (sheet.isMerged(range)) {
                        try {
                            transaction.start();
                            editor.unmergeCells(range);
                            transaction.commit();
                        } catch (ImportException e1) {
                            transaction.begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 1, 0);
                        } catch (Exception e) {
                            transaction.begin();
                        }
                    }
                    popup.dismiss();
                }
            });

            popup.showAtAnchor(true);
        }
    };

    /**
     * Closes edit mode, then shows the password dialog. The committed password is handled by the
     * same null, empty and non-empty rule as the save dialog's encrypt button.
     */
    public ViewClickHandler encryptAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_encrypt");

            SpreadsheetToolbarManager.exitEditMode();
            showPasswordDialog(new PasswordCallback() {

                @Override
                public void onPasswordCommitted(String pwd) {
                    if (pwd != null) {
                        if (pwd.length() == 0) {
                            activity.getWorkbook().getViewState().setDefaultPassword(null);
                            SpreadsheetGlobals.passwordVerified = false;
                        } else {
                            activity.getWorkbook().getViewState().setDefaultPassword(pwd);
                            SpreadsheetGlobals.passwordVerified = true;
                        }
                    }
                }
            });
        }
    };

    /**
     * add copy action
     */
    public ViewClickHandler copyAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Delegates to CellOperationManager as if its operation bar's itemOne had been
            // clicked.
            CellOperationManager.getInstance().onClick(CellOperationManager.getInstance().operationBar.itemOne);
            SpreadsheetTracker.trackEvent("et_copy");
        }
    };
    /**
     * add paste action
     */
    public ViewClickHandler pasteAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Delegates to CellOperationManager as if its operation bar's itemThree had been
            // clicked.
            CellOperationManager.getInstance().onClick(CellOperationManager.getInstance().operationBar.itemThree);
            SpreadsheetTracker.trackEvent("et_paste");
        }
    };

    public ViewClickHandler fillCellAction = new ViewClickHandler() {
        // Both fields keep their values between clicks: the scroll view is inflated once and
        // reused, while a new popup is built each time it is shown.
        ArrowAnchoredPopup fillDialog = null;
        CustomScrollView fillScrollView = null;

        // Enables or disables one option as a unit: text colour, image enabled state and
        // clickability all follow btn, so a disabled option is greyed out and ignores taps.
        private void updateOption(int index, boolean btn) {
            if (btn) {
                TextView tv = (TextView) fillScrollView.findViewById(fillTextIds[index]);
                tv.setTextColor(fillScrollView.getContext().getResources().getColor(2130838977));
                ImageView im = (ImageView) fillScrollView.findViewById(fillImageIds[index]);
                im.setEnabled(true);
                View option = fillScrollView.findViewById(fillOptionIds[index]);
                option.setClickable(true);
            } else {
                TextView tv = (TextView) fillScrollView.findViewById(fillTextIds[index]);
                tv.setTextColor(Color.GRAY);
                ImageView im = (ImageView) fillScrollView.findViewById(fillImageIds[index]);
                im.setEnabled(false);
                View option = fillScrollView.findViewById(fillOptionIds[index]);
                option.setClickable(false);
            }
        }

        // Parallel arrays indexed the same way: index 0 is the fill-handle action and indexes 1 to
        // 4 are down, right, up and left.
        private final int[] fillOptionIds = new int[]{
            R.id.ss_fill_action, R.id.ss_fill_down,
            R.id.ss_fill_right, R.id.ss_fill_up,
            R.id.ss_fill_left,
        };

        private final int[] fillTextIds = new int[]{
            R.id.ss_fill_action_text, R.id.ss_fill_down_text,
            R.id.ss_fill_right_text, R.id.ss_fill_up_text,
            R.id.ss_fill_left_text,
        };

        private final int[] fillImageIds = new int[]{
            R.id.ss_fill_action_image, R.id.ss_fill_down_image,
            R.id.ss_fill_right_image, R.id.ss_fill_up_image,
            R.id.ss_fill_left_image,
        };

        // The action option dismisses the popup and refreshes the fill handles on layer 5. The
        // four direction options map their id to a direction, defaulting to DOWN, and apply it to
        // the active sheet through EditApplier.
        private View.OnClickListener fillClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sheet sheet = activity.getWorkbook().getActiveSheet();
                sheet.getSelectedRange();

                if (v.getId() == R.id.ss_fill_action) {
                    fillDialog.dismiss();
                    ((RangeFillTool) SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.layers[5]).refreshHandles();
                } else {
                    AutoFiller.Direction fillDirection = AutoFiller.Direction.DOWN;
                    switch (v.getId()) {
                        case R.id.ss_fill_down:
                            fillDirection = AutoFiller.Direction.DOWN;
                            SpreadsheetTracker.trackEvent("et_fillCell");
                            break;
                        case R.id.ss_fill_right:
                            fillDirection = AutoFiller.Direction.RITGHT;
                            SpreadsheetTracker.trackEvent("et_fillCell");
                            break;
                        case R.id.ss_fill_up:
                            fillDirection = AutoFiller.Direction.UP;
                            SpreadsheetTracker.trackEvent("et_fillCell");
                            break;
                        case R.id.ss_fill_left:
                            fillDirection = AutoFiller.Direction.LEFT;
                            SpreadsheetTracker.trackEvent("et_fillCell");
                            break;
                        default:
                            break;
                    }

                    EditApplier.applyEdit(sheet, fillDirection);
                }

                fillDialog.dismiss();
            }
        };

        @Override
        public void onClick(View v) {

            SpreadsheetTracker.trackEvent("et_fillCell_action");

            // A View can have only one parent, so the reused scroll view is detached from its
            // previous popup before it is handed to the new popup below.
            if (fillDialog != null) {
                // Cleanup if it was showing.
                fillDialog.dismiss();
                if (fillScrollView != null) {
                    ViewGroup parent = (ViewGroup) fillScrollView.getParent();
                    if (parent != null) {
                        parent.removeView(fillScrollView);
                    }
                }
            }

            // Click listeners are attached only when the scroll view is first inflated; later
            // clicks reuse them.
            if (fillScrollView == null) {
                // Create a new popup menu if we didn't have one before.
                fillScrollView = (CustomScrollView) LayoutInflater.from(activity).inflate(
                        R.layout.ss_fill_option_dialog, null);
                for (int i = 0; i < fillOptionIds.length; i++) {
                    View fillOption = fillScrollView.findViewById(fillOptionIds[i]);
                    fillOption.setOnClickListener(fillClickListener);
                }
            }

            Sheet curSheet = activity.getWorkbook().getActiveSheet();
            CellRange4 range = curSheet.getSelectedRange();
            // Option 0 is enabled only while the layer-5 fill tool reports a partial selection. It
            // is updated before the overlay check, so it is set even when no popup opens.
            updateOption(0, ((RangeFillTool) SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.layers[5]).isPartialSelection());

            boolean open = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isOverlayShown();

            // When the overlay is already shown, the click only dismisses it and opens no popup.
            if (open) {
                SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissOverlay();
            } else {
                for (int i = 1; i < fillOptionIds.length; i++) {
                    updateOption(i, !open);
                }

                // The four direction options are first re-enabled. Then, for a range one column
                // wide, the left option is disabled at column 255 and the right option at column
                // 0. Example: a single cell in column 0 loses the right option.
                if (range.width() == 1) {
                    boolean leftDisabled = range.topLeft.column == 0;
                    boolean rightDisabled = range.bottomRight.column == 255;
                    for (int i = 1; i < fillOptionIds.length; i++) {
                        if (rightDisabled && fillOptionIds[i] == R.id.ss_fill_left) {
                            updateOption(i, false);
                        }
                        if (leftDisabled && fillOptionIds[i] == R.id.ss_fill_right) {
                            updateOption(i, false);
                        }
                    }
                }

                // For a range one row high, the down option is disabled at row 0 and the up option
                // at row 65535. Example: a single cell at row 0, column 0 has both right and down
                // disabled.
                if (range.height() == 1) {
                    boolean upDisabled = range.topLeft.row == 0;
                    boolean downDisabled = range.bottomRight.row == 65535;
                    for (int i = 1; i < fillOptionIds.length; i++) {
                        if (upDisabled && fillOptionIds[i] == R.id.ss_fill_down) {
                            updateOption(i, false);
                        }
                        if (downDisabled && fillOptionIds[i] == R.id.ss_fill_up) {
                            updateOption(i, false);
                        }
                    }
                }

                // styleButtonA is pressed while the popup shows. On dismiss it follows the
                // overlay's state, so it stays pressed only if the overlay is then shown.
                fillDialog = new ArrowAnchoredPopup(v, fillScrollView);
                fillDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        boolean open = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isOverlayShown();
                        SpreadsheetToolbarManager.styleButtonA.setPressed(open);
                    }
                });
                SpreadsheetToolbarManager.styleButtonA.setPressed(true);
                fillDialog.showAtAnchorWithOffset(4, true);
            }

        }
    };

    /**
     * Works on the active sheet's selected range. A range with merge overlap is unmerged;
     * otherwise it is merged, after a confirmation when it holds more than one cell.
     */
    public ViewClickHandler mergeSplitAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_merge_split");

            final Sheet sheet = activity.getWorkbook().getSheet(activity.getWorkbook().getActiveIndex());

            final CellRange4 range = sheet.getSelectedRange();
            // Only act when the selection spans more than one cell.
            if (range.topLeft.column != range.bottomRight.column || range.topLeft.row != range.bottomRight.row) {
                // The transaction starts before the branch and stays open while the confirmation
                // dialog is showing. It is closed by commit() after a merge or by begin() when the
                // merge fails or the user cancels.
                activity.getWorkbook().getChangeTracker().start();
                // Unmerge commits directly with no exception handling. A merge that throws
                // CellRefException calls begin() and posts cannotmodify.
                if (sheet.hasMergeOverlap(range)) {
                    sheet.getEditor().unmergeCells(range);
                    activity.getWorkbook().getChangeTracker().commit();
                } else {
                    // Proceed with the merge command.
                    if (sheet.hasMoreCellsThan(range, 1)) {
                        // Throw up a dialog asking the user whether to proceed.
                        CustomDialog dialog = new CustomDialog(SpreadsheetToolbarManager.gridSurfaceView.getContext(), CustomDialog.IconType.alert);
                        dialog.setMessageRes(R.string.ppt_grid_spanlargerange);
                        dialog.setTitleResLeft(R.string.ppt_grid_mergecells);
                        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    sheet.getEditor().mergeCells(range);
                                    activity.getWorkbook().getChangeTracker().commit();
                                } catch (CellRefException e2) {
                                    activity.getWorkbook().getChangeTracker().begin();
                                    UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmodify, 0, 0);
                                }
                            }
                        });
                        dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.getWorkbook().getChangeTracker().begin();
                            }
                        });
                        dialog.show();
                    } else {
                        try {
                            sheet.getEditor().mergeCells(range);
                            activity.getWorkbook().getChangeTracker().commit();
                        } catch (CellRefException e2) {
                            activity.getWorkbook().getChangeTracker().begin();
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmodify, 0, 0);
                        }
                    }
                }
            }
        }
    };

    public ViewClickHandler commentAction = new ViewClickHandler() {
        // Set to "M:" in the instance initializer. The confirm listener below uses the same
        // literal directly when the typed author is empty.
        private final String defaultAuthor;

        {
            defaultAuthor = "M:";
        }

        // Restores the comment controls after a comment command: the group label reads as edit
        // comment, styleButtonF and G are enabled again, and styleGroupG's label follows
        // commentHidden.
        private void updateCommentView(View group) {
            TextView tv = (TextView) group.findViewById(R.id.ss_edit_group_a_item5_text);
            tv.setText(R.string.ppt_object_editcomment);
            SpreadsheetToolbarManager.styleButtonF.setEnabled(true);
            SpreadsheetToolbarManager.styleButtonG.setEnabled(true);
            if (commentHidden) {
                ((TextView) SpreadsheetToolbarManager.styleGroupG.findViewById(R.id.ss_edit_group_e_item3_text)).setText(R.string.ppt_object_showcomment);
            } else {
                ((TextView) SpreadsheetToolbarManager.styleGroupG.findViewById(R.id.ss_edit_group_e_item3_text)).setText(R.string.ppt_object_hidecomment);
            }
        }

        @Override
        public void onClick(final View group) {
            final Sheet sheet = activity.getWorkbook().getActiveSheet();
            // Looked up in the sheet's hyperlink map at the active cell. Index values below -1
            // match neither branch, so the click does nothing.
            int index = sheet.getHyperlinkMap().findIndex(sheet.getSelectionState().getRow(), sheet.getSelectionState().getColumn());
            // An index of 0 or above is an existing comment; -1 means there is none.
            if (index >= 0) {
                // For an existing comment, only an id -989 command is queued, with no author step
                // or selection change.
                group.setId(-989);

                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));
            } else if (index == -1) {
                SpreadsheetTracker.trackEvent("et_comment");
                // Add a new comment to the worksheet
                String user = OfficeApp.getInstance().getUserName();

                // With a known user name, an id -987 command tagged with the name and
                // commentHidden is queued first. The selection is then reduced to the active cell,
                // and an id -981 command tagged with that one-cell range is queued second.
                if (user != null && user.length() > 0) {
                    group.setId(-987);
                    group.setTag(new Object[]{
                            user, Boolean.valueOf(commentHidden)
                    });

                    SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));

                    // Reducing the selection to a single cell means the -981 command's tag covers
                    // exactly the active cell, even if a larger range was selected before.
                    int row = sheet.getSelectionState().getRow();
                    int column = sheet.getSelectionState().getColumn();
                    sheet.setSelection(new CellRange4(row, column, row, column), row, column);
                    group.setId(-981);
                    group.setTag(sheet.getSelectedRange());

                    SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));

                    updateCommentView(group);
                } else {
                    SpreadsheetToolbarManager.exitEditMode();

                    // Set up an AlertDialog on top of the gridSurfaceView:
                    final CustomDialog dialog = new CustomDialog(SpreadsheetToolbarManager.gridSurfaceView.getContext(), CustomDialog.IconType.none);
                    dialog.setTitleResLeft(R.string.ppt_object_anonymous);

                    final EditText authorField = new EditText(activity);

                    authorField.setText(Environment2.getUserName());
                    final DialogInterface.OnClickListener onConfirm = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int which) {
                            group.setId(-987);
                            String authorName = authorField.getText().toString();
                            // An empty author becomes "M:" before it is stored through
                            // setUserName. After that, the same two commands are queued as in the
                            // known-user branch, but without reducing the selection.
                            if (authorName.length() == 0)
                                authorName = "M:";
                            OfficeApp.getInstance().setUserName(authorName);
                            Object[] tag = new Object[]{
                                    authorName, commentHidden
                            };
                            group.setTag(tag);

                            SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));

                            group.setId(-981);
                            group.setTag(sheet.getSelectedRange());
                            SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));
                            updateCommentView(group);
                        }
                    };
                    InputFilter[] filter = new InputFilter[]{
                        new InputFilter.LengthFilter(54)
                    };
                    authorField.setFilters(filter);
                    authorField.setSingleLine();
                    // On Enter the confirm listener is called directly and the dialog dismissed,
                    // but only while the active cell still has no comment.
                    authorField.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent event) {
                            // Enter confirms only when no comment (index 0 or above) exists at
                            // the active cell.
                            if ((keyCode == KeyEvent.KEYCODE_ENTER) && sheet.getHyperlinkMap().findIndex(sheet.getSelectionState().getRow(), sheet.getSelectionState().getColumn()) < 0) {
                                onConfirm.onClick(dialog, authorField.getId());
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        }
                    });

                    dialog.setCustomView(authorField);
                    dialog.setPositiveButton(R.string.public_ok, onConfirm);
                    dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    // Soft-input adjustment is turned off while the prompt is open and turned back
                    // on 500 ms after it is dismissed, by whatever button or key.
                    SpreadsheetToolbarManager.getInstance().setSoftInputAdjust(authorField.getContext(), false);
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dlg) {
                            authorField.requestFocus();
                            authorField.selectAll();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            authorField.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SpreadsheetToolbarManager.getInstance().setSoftInputAdjust(authorField.getContext(), true);
                                }
                            }, 500);
                        }
                    });
                    dialog.show();
                }
            }
        }
    };

    /**
     * Queues the view command for the active range and switches the edit label to its cancel text.
     * styleButtonF and styleButtonG stay disabled until updateCommentView enables them again.
     */
    public ViewClickHandler commentViewAction = new ViewClickHandler() {
        @Override
        public void onClick(final View group) {
            SpreadsheetTracker.trackEvent("et_comment");

            Sheet sheet = activity.getWorkbook().getActiveSheet();
            group.setId(-988);
            group.setTag(sheet.getSelectedRange());
            SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));

            // The label is looked up in styleGroupE, not in the clicked view, and switched to the
            // cancel-view text.
            TextView tv = (TextView) SpreadsheetToolbarManager.styleGroupE.findViewById(R.id.ss_edit_group_a_item5_text);
            tv.setText(R.string.ppt_object_cancelview);
            SpreadsheetToolbarManager.styleButtonF.setEnabled(false);
            SpreadsheetToolbarManager.styleButtonG.setEnabled(false);
        }
    };

    /**
     * Queues a command only when the active cell has a comment. A visible comment gets id -986
     * with tag [row, column, 0]; a hidden one gets id -985 with tag [row, column, 1].
     */
    public ViewClickHandler commentVisibleAction = new ViewClickHandler() {
        @Override
        public void onClick(final View group) {
            SpreadsheetTracker.trackEvent("et_comment");

            Sheet sheet = activity.getWorkbook().getActiveSheet();
            int row = sheet.getSelectionState().getRow();
            int column = sheet.getSelectionState().getColumn();
            int index = sheet.getHyperlinkMap().findIndex(row, column);
            if (index != -1) {
                if (sheet.getHyperlinkMap().findElement(index).isVisible()) {
                    int[] visibleArray = new int[]{
                            row, column, 0
                    };
                    group.setId(-986);
                    group.setTag(visibleArray);
                    TextView tv = (TextView) group
                            .findViewById(R.id.ss_edit_group_e_item3_text);
                    tv.setText(R.string.ppt_object_hidecomment);
                } else {
                    int[] visibleArray = new int[]{
                            row, column, 1
                    };
                    group.setId(-985);
                    group.setTag(visibleArray);
                    TextView tv = (TextView) group
                            .findViewById(R.id.ss_edit_group_e_item3_text);
                    tv.setText(R.string.ppt_object_showcomment);
                }

                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));
            }
        }
    };

    /**
     * Read by commentAction's tags and by updateCommentView's label, and flipped only by
     * commentFlagToggle. Because it is an instance field, its value is kept between clicks.
     */
    public boolean commentHidden = false;

    /**
     * Flips commentHidden, then queues a command tagged with the new value. The id is -984 when
     * markers become hidden and -982 when they become visible, and the label is switched to the
     * matching text.
     */
    public ViewClickHandler commentFlagToggle = new ViewClickHandler() {
        @Override
        public void onClick(final View group) {

            SpreadsheetTracker.trackEvent("et_comment");
            Sheet sheet = activity.getWorkbook().getActiveSheet();

            int row = sheet.getSelectionState().getRow();
            int column = sheet.getSelectionState().getColumn();

            commentHidden = !commentHidden;
            if (commentHidden) {
                group.setTag(Boolean.valueOf(commentHidden));
                group.setId(-984);
                TextView tv = (TextView) group
                        .findViewById(R.id.hiddenTextView);
                tv.setText(R.string.ppt_object_showcommentmarker);
            } else {
                group.setTag(Boolean.valueOf(commentHidden));
                group.setId(-982);
                TextView tv = (TextView) group
                        .findViewById(R.id.hiddenTextView);
                tv.setText(R.string.ppt_object_hidecommentmarker);
            }

            SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(group));
        }
    };

    /**
     * Toggles styleGroupD under styleGroupC. Unlike the other group toggles, it neither records
     * the view in selectedViews nor closes older groups.
     */
    public ViewClickHandler commentMenuToggle = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_comment_action");

            boolean opening = SpreadsheetToolbarManager.styleGroupD.getVisibility() == View.GONE;
            SpreadsheetToolbarManager.styleGroupD.setVisibility(SpreadsheetToolbarManager.styleGroupD.getVisibility() != View.GONE
                                                                    ? View.GONE
                                                                    : View.VISIBLE);
            if (opening) {
                ViewWidthAnimator.expand(SpreadsheetToolbarManager.styleGroupC, SpreadsheetToolbarManager.styleGroupD, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            } else {
                ViewWidthAnimator.collapse(SpreadsheetToolbarManager.styleGroupC, SpreadsheetToolbarManager.styleGroupD, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            }
        }
    };

    /**
     * Builds a fresh one-item insert popup on every click and anchors it to sheetGroupB, not to
     * the clicked view.
     */
    public ViewClickHandler insertMenuAction = new ViewClickHandler() {
        private ArrowAnchoredPopup insertDialog;
        private final int indexA;
        private final int indexB;

        {
            indexA = 0;
            indexB = 1;
        }

        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_insert_action");
            int[] iconIds = new int[]{
                    R.drawable.ss_insert_page_item_hyperlink_bg
            };
            int[] textIds = new int[]{
                    R.string.documentmanager_insert_hyperlink
            };
            View view0 = LayoutInflater.from(activity).inflate(
                    R.layout.ss_insert_header_layout, null);
            LinearLayout ll = (LinearLayout) view0
                    .findViewById(R.id.ss_insert_header_image_text_container);
            ll.removeAllViews();
            LayoutInflater inflater;
            // The loop builds one entry per icon; with the single hyperlink icon it runs once, so
            // the popup below is created and shown once per click.
            for (int i = 0; i < iconIds.length; ++i) {
                inflater = LayoutInflater.from(activity);
                final View tmp = inflater.inflate(R.layout.ss_insert_header_item_layout, null);
                final View tmp2 = tmp.findViewById(R.id.ss_insert_header_item_check);
                ImageView iv = (ImageView) tmp
                        .findViewById(R.id.ss_insert_header_item_image);
                TextView tv = (TextView) tmp
                        .findViewById(R.id.ss_insert_header_item_text);
                iv.setImageResource(iconIds[i]);
                tv.setText(textIds[i]);
                ll.addView(tmp);
                // The tag 1 selects the hyperlink branch in the item's click listener, and any
                // other tag falls to the empty default case.
                tmp2.setTag(Integer.valueOf(1));

                tmp2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            switch ((Integer) v.getTag()) {
                                case 1: {
                                    SpreadsheetTracker.trackEvent("et_hyperlink");
                                    SpreadsheetToolbarManager.exitEditMode();

                                    Sheet sheet = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel().sheetModel.getWrappedSheet();
                                    // Check for region locking first.
                                    if (!Access.canSortRange(sheet, sheet.getSelectedRange())) {
                                        UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 0, 0);
                                        break;
                                    }

                                    // HyperlinkDialog is shown with a HyperlinkDialogController
                                    // bound to the workbook. A refused range posts cannotmerge and
                                    // skips the dialog.
                                    HyperlinkDialog dialog = new HyperlinkDialog(activity, R.style.Dialog);
                                    dialog.setCallback(new HyperlinkDialogController(activity.getWorkbook(), dialog));
                                    dialog.show();

                                    break;
                                }
                                default:
                                    break;
                            }
                        } catch (ImportException e) {
                            UiDispatcher.postThreeInts(R.string.ppt_grid_cannotmerge, 0, 0);
                        }
                        // The popup is dismissed after every item click, including refused ranges
                        // and an ImportException.
                        if (insertDialog != null && insertDialog.isShowing()) {
                            insertDialog.dismiss();
                        }

                    }
                });
                // view0 is freshly inflated on each click, so the parent check guards against
                // adding a view that is already attached.
                ViewGroup parent = (ViewGroup) view0.getParent();
                if (parent != null) {
                    parent.removeView(view0);
                }

                insertDialog = new ArrowAnchoredPopup(
                        SpreadsheetToolbarManager.sheetGroupB, view0);

                insertDialog.showAtAnchorWithOffset(4, true);
            }
        }
    };

    public ViewClickHandler sheetPanelAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Switches the toolbar manager to mode 5.
            SpreadsheetToolbarManager.getInstance().switchMode(5);
        }
    };

    public ViewClickHandler toggleDialogAction = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // After closing edit mode, an open cell editor is dismissed; when none is open, the
            // layer-6 SelectionFillHandler enters selection mode instead.
            SpreadsheetToolbarManager.exitEditMode();
            if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isEditorShown()) {
                SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissEditor();
            } else {
                ((SelectionFillHandler) SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.layers[6]).enterSelectionMode();
            }
        }
    };

    /**
     * Toggles borderGroupC under borderGroupB with the same selectedViews bookkeeping as the other
     * group toggles.
     */
    public ViewClickHandler fontPanelToggle = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            boolean visible = SpreadsheetToolbarManager.borderGroupC.getVisibility() == View.GONE;
            SpreadsheetToolbarManager.borderGroupC.setVisibility(SpreadsheetToolbarManager.borderGroupC.getVisibility() != View.GONE
                                                               ? View.GONE
                                                               : View.VISIBLE);

            if (visible) {
                ViewWidthAnimator.expand(SpreadsheetToolbarManager.borderGroupB, SpreadsheetToolbarManager.borderGroupC, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            } else {
                ViewWidthAnimator.collapse(SpreadsheetToolbarManager.borderGroupB, SpreadsheetToolbarManager.borderGroupC, SpreadsheetToolbarManager.typefaceScroll, SpreadsheetToolbarManager.stretchToolbar);
            }

            synchronized (selectedViews) {
                if (visible) {
                    if (selectedViews.size() >= 2) {
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.onClick(selectedViews.getFirst());
                            }
                        });
                    }
                    selectedViews.add(v);
                } else {
                    selectedViews.remove(v);
                }
            }
        }
    };

    public ViewClickHandler autoFitRowHeight = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Passes type 1 to autoFit.
            autoFit(1);
        }
    };

    public ViewClickHandler autoFitColumnWidth = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Passes type 2 to autoFit.
            autoFit(2);
        }
    };

    public ViewClickHandler lockToggle = new ViewClickHandler() {
        @Override
        public void onClick(View v) {
            // Reads drag selection from the layer-0 touch handler, presses alignButtonB when it
            // was off, then stores the negation. Example: enabled true leaves the button unpressed
            // and turns drag selection off.
            boolean unlock = ((SheetTouchHandler) SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.layers[0]).getDragSelectionEnabled();
            SpreadsheetToolbarManager.alignButtonB.setPressed(!unlock);

            SheetViewLayers layers = SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager;
            boolean lock = !unlock;
            ((SheetTouchHandler) layers.layers[0]).setDragSelectionEnabled(lock);
        }
    };

    /**
     * type 1 fits the selection's row heights and 2 its column widths, as passed by the two
     * AutoFit handlers.
     */
    private void autoFit(int type) {
        // A new SheetDrawTask is built on every call with this instance and the type, and best fit
        // is run on the active sheet.
        new SheetDrawTask(this, type).runBestFit(currentSheet());
    }

    // Scrolls the active cell into view first when it is off screen, then runs the action.
    private void runWithCellVisible(final Runnable action) {
        // Example: an active cell scrolled off screen is centered first, and the action runs 200
        // ms later through the grid's postDelayed. A cell already inside the visible area runs the
        // action immediately.
        int row = activity.getWorkbook().getActiveSheet().getSelectionState().getRow();
        int column = activity.getWorkbook().getActiveSheet().getSelectionState().getColumn();
        CellRange4 cell = new CellRange4(row, column, row, column);
        if (!SpreadsheetToolbarManager.gridSurfaceView.getVisibleArea().containsRange(cell)) {
            SelectionNavigator.scrollToRange(cell, SelectionNavigator.ScrollMode.CENTER);
            SpreadsheetToolbarManager.gridSurfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    action.run();
                }
            }, 200);
        } else {
            action.run();
        }
    }

    private final Sheet currentSheet() {
        return activity.getWorkbook().getActiveSheet();
    }

    /**
     * Only one password dialog is shown at a time. The callback is registered on the
     * PasswordHolder singleton before the dialog is built, so a click while a dialog is showing
     * changes nothing.
     */
    public final void showPasswordDialog(final PasswordCallback call) {
        if (dialog == null || !dialog.isShowing()) {
            PasswordHolder.getInstance().setCallback(call);
            dialog = PasswordDialogs.showEncryptDialog(activity, PasswordHolder.getInstance());

            dialog.show();
        }
    }

    /**
     * Holds the last password dialog shown; it is null until the first call to showPasswordDialog.
     */
    public Dialog dialog;
}
