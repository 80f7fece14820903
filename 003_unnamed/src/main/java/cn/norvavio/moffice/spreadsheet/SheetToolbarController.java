/*
 * Keeps the spreadsheet toolbar's enabled and pressed states in step with the open workbook, the
 * active sheet's protection and selection, and the current edit mode. One controller lives in a
 * static slot that create fills and release clears. refresh reads that controller's mode and posts
 * a Runnable through UiDispatcher that writes the static buttons held by
 * SpreadsheetToolbarManager. The normal mode takes the most detailed path: it applies broad
 * enables first and then runs helpers that narrow them, so a later call wins for any button they
 * share. As a BatchListener, the batch start and end callbacks both lead to onBatchFinish, which
 * posts the format, sheet, font and range updates again while the mode is normal.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.R;

import android.widget.TextView;

import unnamed.BatchListener;
import unnamed.Cell3;
import unnamed.CellRange4;
import unnamed.CharStyle;
import unnamed.Access;
import unnamed.SelectionHandle2;
import unnamed.Sheet;
import unnamed.SheetProtection;
import unnamed.SheetTabsPresenter;
import unnamed.Workbook2;

public final class SheetToolbarController implements BatchListener {

    /**
     * Selects which branch refresh takes. notAllowMode is also the mode a new controller starts
     * in, and in that mode refresh disables nearly every item without reading the workbook.
     */
    public enum SheetMode {
        normal,
        charfocus,
        editmode,
        notAllowMode
    }

    /**
     * The single controller that every static method reads. create overwrites it and release
     * clears it, so Runnables that are already posted hold their own reference rather than reading
     * this field again.
     */
    private static SheetToolbarController instance;
    /**
     * The workbook whose state drives every toolbar decision. release sets it to null, and each
     * mode-specific Runnable checks for that before reading it.
     */
    Workbook2 host;
    /**
     * Selects the branch for refresh and is tested inside onBatchFinish Runnables. updateMode
     * changes it and refreshes; setMode changes it without refreshing.
     */
    private SheetMode mode;

    /**
     * Does nothing when no controller exists. Otherwise it stores the mode and at once posts the
     * whole toolbar state for that mode.
     */
    public static void updateMode(SheetMode mode) {
        if (instance != null) {
            instance.mode = mode;
            refresh();
        }
    }

    /**
     * host is nulled before the slot is dropped, so Runnables already posted with a captured
     * controller see the null and return early instead of reading a released workbook.
     */
    public static void release() {
        if (instance != null) {
            instance.host = null;
        }
        instance = null;
    }

    /**
     * Returns null before create and after release.
     */
    public static SheetToolbarController getInstance() {
        return instance;
    }

    /**
     * Gives null when no controller exists, which is distinct from every SheetMode value.
     */
    public static SheetMode getMode() {
        return instance == null ? null : instance.mode;
    }

    /**
     * Chooses a Runnable by mode and posts it through UiDispatcher, so the buttons change when it
     * runs, not when this returns. A missing instance falls through to the final else and gets the
     * same disabled layout as notAllowMode, which never reads host.
     */
    public static void refresh() {
        if (instance != null && !instance.mode.equals(SheetMode.notAllowMode)) {
            // Captured once so the posted Runnable keeps using this controller even if create or
            // release changes the static slot before it runs.
            final SheetToolbarController current = instance;
            if (current.mode.equals(SheetMode.normal)) {
                UiDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        // release may run between posting and running; without this check the
                        // reads of host below would fail.
                        if (current.host == null) {
                            return;
                        }
                        // With the cell editor shown, only alignButtonA is left usable. disableAll
                        // still copies the pressed states from the sheet.
                        if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isEditorShown()) {
                            disableAll(current);
                            SpreadsheetToolbarManager.alignButtonA.setEnabled(true);
                        } else if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isOverlayShown()) {
                            disableAll(current);
                            SpreadsheetToolbarManager.styleButtonA.setEnabled(true);
                            // && binds tighter than ||, so this reads (dirty and writable) or
                            // (opened as NewFile). A new file that is read-only and clean still
                            // enables the button.
                            SpreadsheetToolbarManager.viewButtonA.setEnabled(current.host.isDirty()
                                    && !current.host.isReadOnly()
                                    || SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile));
                            SpreadsheetToolbarManager.colorButtonA.setEnabled(!current.host.isReadOnly());
                            // colorButtonB and editButtonA mirror the workbook-wide calculation
                            // flags, which are static on Workbook2 and do not depend on host.
                            SpreadsheetToolbarManager.colorButtonB.setEnabled(Workbook2.isAutoCalc());
                            SpreadsheetToolbarManager.editButtonA.setEnabled(Workbook2.isManualCalc());
                        } else {
                            // Both flags are read once here: readOnly comes from the workbook, and
                            // protect from the active sheet's protection lock.
                            boolean readOnly = current.host.isReadOnly();
                            SheetProtection pageSetup = current.host.getActiveSheet().getSheetProtection();
                            boolean protect = pageSetup.locked;

                            SpreadsheetToolbarManager.viewButtonA.setEnabled(current.host.isDirty()
                                    && !readOnly
                                    || SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile));
                            SpreadsheetToolbarManager.colorButtonA.setEnabled(!readOnly);
                            SpreadsheetToolbarManager.colorButtonB.setEnabled(Workbook2.isAutoCalc());
                            SpreadsheetToolbarManager.editButtonA.setEnabled(Workbook2.isManualCalc());

                            SpreadsheetToolbarManager.numberGroupA.setEnabled(!readOnly);
                            SpreadsheetToolbarManager.numberButtonA.setEnabled(!readOnly);
                            // The pressed state shows whether the sheet at the active index has a
                            // frozen pane, and it is set whatever the enabled state is.
                            SpreadsheetToolbarManager.numberButtonA.setPressed(current.host.getSheet(current.host
                                    .getActiveIndex()).hasActiveFreeze());

                            // These need the file writable and the sheet unprotected; styleButtonB below
                            // follows the same rule.
                            SpreadsheetToolbarManager.editGroupC.setEnabled(!readOnly && !protect);
                            SpreadsheetToolbarManager.editButtonC.setEnabled(!readOnly && !protect);
                            SpreadsheetToolbarManager.reviewButtonA.setEnabled(!readOnly);
                            // editButtonC's pressed state follows whether the active sheet's
                            // editor has a filter, independently of whether the button is enabled.
                            SpreadsheetToolbarManager.editButtonC.setPressed(current.host.getSheet(current.host
                                    .getActiveIndex()).getEditor().hasFilter());

                            // Sets borderButtonE and borderButtonF from Access.canFormatRange for
                            // the current selection, after the read-only check.
                            updateFormatRangeItems(current);

                            SpreadsheetToolbarManager.alignButtonA.setEnabled(!readOnly);
                            SpreadsheetToolbarManager.sheetButtonB.setEnabled(!readOnly);
                            SpreadsheetToolbarManager.colorButtonC.setEnabled(!current.host.isReadOnly());

                            SpreadsheetToolbarManager.editGroupB.setEnabled(true);
                            SpreadsheetToolbarManager.insertGroupB.setEnabled(true);

                            // While the sheet is locked, any one insert permission is enough. For
                            // example, a locked sheet that allows only inserting columns and no
                            // deletions gives canInsert true and canDelete false.
                            boolean canInsert = !protect || pageSetup.hasInsertRows() || pageSetup.hasInsertColumns();
                            boolean canDelete = !protect || pageSetup.hasDeleteRows() || pageSetup.hasDeleteColumns();
                            SpreadsheetToolbarManager.fontButtonD.setEnabled(canInsert);
                            SpreadsheetToolbarManager.fontButtonE.setEnabled(canDelete);

                            // setFormatGroupEnabled below also sets borderButtonD from canFormat,
                            // and printButtonA shares the same permission as formatButtonC.
                            boolean canFormat = !protect || pageSetup.hasFormatCells();
                            SpreadsheetToolbarManager.formatButtonC.setEnabled(canFormat);
                            SpreadsheetToolbarManager.printButtonA.setEnabled(canFormat);
                            setFormatGroupEnabled(canFormat);

                            SpreadsheetToolbarManager.wrapButtonA.setEnabled(true);
                            // Sort and filter need a writable file and, on a locked sheet, the
                            // matching protection permission.
                            SpreadsheetToolbarManager.insertButtonC.setEnabled(!readOnly && (!protect || pageSetup.hasSort()));
                            SpreadsheetToolbarManager.formatButtonA.setEnabled(!readOnly && (!protect || pageSetup.hasAutoFilter()));

                            SpreadsheetToolbarManager.editButtonB.setEnabled(true);
                            SpreadsheetToolbarManager.insertButtonB.setEnabled(true);
                            SpreadsheetToolbarManager.extraButtonA.setEnabled(!readOnly);
                            SpreadsheetToolbarManager.styleButtonB.setEnabled(!readOnly && !pageSetup.locked);
                            SpreadsheetToolbarManager.borderButtonB.setEnabled(!readOnly);
                            SpreadsheetToolbarManager.styleButtonA.setEnabled(true);
                            SpreadsheetToolbarManager.formatButtonB.setEnabled(true);

                            // The tab add button is disabled here only when the toolbar manager
                            // reports mode 0; any other mode leaves it as it was.
                            if (SheetTabsPresenter.getInstance() != null && SpreadsheetToolbarManager.getInstance().getMode() == 0) {
                                SheetTabsPresenter.getInstance().setAddBtnEnabled(false);
                            }

                            // onBatchEnd only forwards to onBatchFinish. That posts a further
                            // Runnable which applies the format, sheet-group, font and range state
                            // again if the mode is still normal when it runs.
                            current.onBatchEnd();
                            // Order matters: these run after the generic enables above and
                            // override the items they share, e.g. updateRangeItems may turn styleButtonA
                            // off again.
                            updatePaneItems(current);
                            updateRangeItems(current);
                            // With a nonzero selection type only styleButtonC is touched, so the
                            // rest of the aux group keeps whatever state an earlier refresh left.
                            updateAuxItems(current);
                            // Turns insertGroupA and insertButtonA on for writable files; the
                            // generic block above never sets them in this path.
                            updateProtectionItems(current);
                        }
                    }
                });
            } else if (current.mode.equals(SheetMode.charfocus)) {
                // Character-focus mode: file-level items follow their usual rules, and protection
                // items follow writability. Almost all cell editing items are disabled;
                // insertGroupB, insertButtonB and formatButtonB stay enabled.
                UiDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current.host == null) {
                            return;
                        }
                        SpreadsheetToolbarManager.viewButtonA.setEnabled(current.host.isDirty()
                                && !current.host.isReadOnly()
                                || SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile));
                        SpreadsheetToolbarManager.colorButtonA.setEnabled(!current.host.isReadOnly());

                        SpreadsheetToolbarManager.colorButtonB.setEnabled(Workbook2.isAutoCalc());
                        SpreadsheetToolbarManager.editButtonA.setEnabled(Workbook2.isManualCalc());

                        SpreadsheetToolbarManager.numberGroupA.setEnabled(false);
                        SpreadsheetToolbarManager.numberButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.numberButtonA.setPressed(current.host.getSheet(current.host
                                .getActiveIndex()).hasActiveFreeze());

                        // Unlike in editmode, the protection toggle stays usable here for writable
                        // files, and it shows pressed when the active sheet is locked.
                        SpreadsheetToolbarManager.insertGroupA.setEnabled(!current.host.isReadOnly());
                        SpreadsheetToolbarManager.insertButtonA.setEnabled(!current.host.isReadOnly());
                        SpreadsheetToolbarManager.insertButtonA.setPressed(current.host.getActiveSheet()
                                .getSheetProtection().locked);

                        SpreadsheetToolbarManager.editGroupC.setEnabled(false);
                        SpreadsheetToolbarManager.editButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.editButtonC.setPressed(current.host.getSheet(current.host
                                .getActiveIndex()).getEditor().hasFilter());

                        SpreadsheetToolbarManager.reviewButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.alignButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonE.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonF.setEnabled(false);

                        SpreadsheetToolbarManager.editGroupB.setEnabled(false);
                        SpreadsheetToolbarManager.insertGroupB.setEnabled(true);

                        SpreadsheetToolbarManager.fontButtonD.setEnabled(false);
                        SpreadsheetToolbarManager.fontButtonE.setEnabled(false);

                        SpreadsheetToolbarManager.formatButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.printButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.editButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.insertButtonB.setEnabled(true);
                        SpreadsheetToolbarManager.colorButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonD.setEnabled(false);

                        SpreadsheetToolbarManager.wrapButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.insertButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.formatButtonA.setEnabled(false);

                        SpreadsheetToolbarManager.sheetButtonB.setEnabled(false);

                        SpreadsheetToolbarManager.formatButtonB.setEnabled(true);

                        // Here the tab add button is disabled unless the toolbar manager mode is
                        // 7, whereas the normal path tests for 0.
                        if (SheetTabsPresenter.getInstance() != null && SpreadsheetToolbarManager.getInstance().getMode() != 7) {
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(false);
                        }

                        // Both group helpers also cover borderButtonD, which is already disabled above.
                        setSheetGroupEnabled(false);
                        setFormatGroupEnabled(false);

                        // Runs after the disables so that a split pane can re-enable alignGroupB
                        // and alignButtonB; editmode forces them off instead.
                        updatePaneItems(current);

                        // These follow updatePaneItems and turn off the range and aux items that
                        // the normal path would set through its helpers.
                        SpreadsheetToolbarManager.printButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.dataButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.extraButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.styleButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.styleButtonA.setEnabled(false);
                        setAuxGroupEnabled(false);
                    }
                });
            } else if (current.mode.equals(SheetMode.editmode)) {
                UiDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current.host == null) {
                            return;
                        }
                        SpreadsheetToolbarManager.viewButtonA.setEnabled(current.host.isDirty()
                                && !current.host.isReadOnly()
                                || SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile));
                        SpreadsheetToolbarManager.colorButtonA.setEnabled(!current.host.isReadOnly());

                        SpreadsheetToolbarManager.colorButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.editButtonA.setEnabled(false);

                        SpreadsheetToolbarManager.numberGroupA.setEnabled(false);
                        SpreadsheetToolbarManager.numberButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.numberButtonA.setPressed(current.host.getSheet(current.host
                                .getActiveIndex()).hasActiveFreeze());

                        SpreadsheetToolbarManager.insertGroupA.setEnabled(false);
                        SpreadsheetToolbarManager.insertButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.insertButtonA.setPressed(current.host.getActiveSheet()
                                .getSheetProtection().locked);

                        SpreadsheetToolbarManager.editGroupC.setEnabled(false);
                        SpreadsheetToolbarManager.editButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.editButtonC.setPressed(current.host.getSheet(current.host
                                .getActiveIndex()).getEditor().hasFilter());

                        SpreadsheetToolbarManager.alignButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonE.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonF.setEnabled(false);

                        SpreadsheetToolbarManager.editGroupB.setEnabled(false);
                        SpreadsheetToolbarManager.insertGroupB.setEnabled(false);

                        SpreadsheetToolbarManager.reviewButtonA.setEnabled(false);

                        SpreadsheetToolbarManager.alignGroupB.setEnabled(false);
                        SpreadsheetToolbarManager.alignButtonB.setEnabled(false);

                        SpreadsheetToolbarManager.fontButtonD.setEnabled(false);
                        SpreadsheetToolbarManager.fontButtonE.setEnabled(false);

                        SpreadsheetToolbarManager.formatButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.printButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.editButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.insertButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.colorButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonD.setEnabled(false);

                        SpreadsheetToolbarManager.wrapButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.insertButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.formatButtonA.setEnabled(false);

                        SpreadsheetToolbarManager.sheetButtonB.setEnabled(false);

                        SpreadsheetToolbarManager.formatButtonB.setEnabled(true);

                        // The tab add button is enabled here whenever the presenter exists, unlike
                        // in the normal and charfocus paths.
                        if (SheetTabsPresenter.getInstance() != null) {
                            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                        }

                        // The group setters run before the single disables below; every value here
                        // is false, so their order does not change the result.
                        setSheetGroupEnabled(false);
                        setFormatGroupEnabled(false);

                        SpreadsheetToolbarManager.printButtonC.setEnabled(false);
                        SpreadsheetToolbarManager.dataButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.extraButtonA.setEnabled(false);
                        SpreadsheetToolbarManager.styleButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.borderButtonB.setEnabled(false);
                        SpreadsheetToolbarManager.styleButtonA.setEnabled(false);
                        setAuxGroupEnabled(false);
                    }
                });
            }
        } else {
            // Used for notAllowMode and when no controller exists. It never reads host, so it
            // needs no null check. Apart from insertGroupB, editButtonB, insertButtonB and the tab
            // add button, every item it sets is disabled.
            UiDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    SpreadsheetToolbarManager.viewButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.colorButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.editButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.colorButtonB.setEnabled(false);

                    SpreadsheetToolbarManager.editGroupC.setEnabled(false);
                    SpreadsheetToolbarManager.editButtonC.setEnabled(false);

                    SpreadsheetToolbarManager.numberGroupA.setEnabled(false);
                    SpreadsheetToolbarManager.numberButtonA.setEnabled(false);

                    SpreadsheetToolbarManager.insertGroupA.setEnabled(false);
                    SpreadsheetToolbarManager.insertButtonA.setEnabled(false);

                    SpreadsheetToolbarManager.alignButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.borderButtonE.setEnabled(false);
                    SpreadsheetToolbarManager.borderButtonF.setEnabled(false);

                    SpreadsheetToolbarManager.editGroupB.setEnabled(false);
                    SpreadsheetToolbarManager.insertGroupB.setEnabled(true);

                    SpreadsheetToolbarManager.reviewButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.alignGroupB.setEnabled(false);
                    SpreadsheetToolbarManager.alignButtonB.setEnabled(false);
                    SpreadsheetToolbarManager.fontButtonD.setEnabled(false);
                    SpreadsheetToolbarManager.fontButtonE.setEnabled(false);

                    SpreadsheetToolbarManager.formatButtonC.setEnabled(false);
                    SpreadsheetToolbarManager.printButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.editButtonB.setEnabled(true);
                    SpreadsheetToolbarManager.insertButtonB.setEnabled(true);
                    SpreadsheetToolbarManager.colorButtonC.setEnabled(false);
                    SpreadsheetToolbarManager.borderButtonD.setEnabled(false);

                    SpreadsheetToolbarManager.wrapButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.insertButtonC.setEnabled(false);
                    SpreadsheetToolbarManager.formatButtonA.setEnabled(false);

                    SpreadsheetToolbarManager.sheetButtonB.setEnabled(false);
                    SpreadsheetToolbarManager.formatButtonB.setEnabled(false);

                    if (SheetTabsPresenter.getInstance() != null) {
                        SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
                    }

                    setSheetGroupEnabled(false);
                    setFormatGroupEnabled(false);

                    SpreadsheetToolbarManager.printButtonC.setEnabled(false);
                    SpreadsheetToolbarManager.dataButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.extraButtonA.setEnabled(false);
                    SpreadsheetToolbarManager.styleButtonB.setEnabled(false);
                    SpreadsheetToolbarManager.borderButtonB.setEnabled(false);
                    SpreadsheetToolbarManager.styleButtonA.setEnabled(false);
                    setAuxGroupEnabled(false);
                }
            });
        }
    }

    /**
     * Changes the mode without refreshing. The next refresh sees the new value, and so does any
     * onBatchFinish Runnable when it runs.
     */
    public final void setMode(SheetMode mode) { // 模式
        this.mode = mode;
    }

    /**
     * Replaces any existing controller without releasing it. The new controller starts in
     * notAllowMode, so refresh keeps the toolbar disabled until updateMode picks another mode.
     */
    public static void create(Workbook2 host) {
        instance = new SheetToolbarController(host);
    }

    private SheetToolbarController(Workbook2 host) {
        this.host = host;
        mode = SheetMode.notAllowMode;
    }

    /**
     * Sets five aux items from one flag; updateAuxItems then refines styleButtonC, styleButtonG,
     * styleButtonF and styleButtonE.
     */
    static void setAuxGroupEnabled(boolean enabled) {
        SpreadsheetToolbarManager.styleButtonC.setEnabled(enabled);
        SpreadsheetToolbarManager.styleButtonF.setEnabled(enabled);
        SpreadsheetToolbarManager.styleButtonE.setEnabled(enabled);
        SpreadsheetToolbarManager.styleButtonG.setEnabled(enabled);
        SpreadsheetToolbarManager.sheetButtonA.setEnabled(enabled);
    }

    /**
     * Sets four sheetSubButton items and four filterButton items from one flag;
     * updateSheetGroupItems narrows them by selection shape and protection.
     */
    static void setSheetGroupEnabled(boolean enabled) {
        SpreadsheetToolbarManager.sheetSubButtonC.setEnabled(enabled);
        SpreadsheetToolbarManager.sheetSubButtonB.setEnabled(enabled);
        SpreadsheetToolbarManager.sheetSubButtonD.setEnabled(enabled);
        SpreadsheetToolbarManager.sheetSubButtonE.setEnabled(enabled);
        SpreadsheetToolbarManager.filterButtonE.setEnabled(enabled);
        SpreadsheetToolbarManager.filterButtonD.setEnabled(enabled);
        SpreadsheetToolbarManager.filterButtonB.setEnabled(enabled);
        SpreadsheetToolbarManager.filterButtonC.setEnabled(enabled);
    }

    /**
     * Also toggles borderButtonD, so callers that set borderButtonD on its own must do so after this call.
     */
    static void setFormatGroupEnabled(boolean enabled) {
        SpreadsheetToolbarManager.firstTypefaceButton.setEnabled(enabled);
        SpreadsheetToolbarManager.secondTypefaceButton.setEnabled(enabled);
        SpreadsheetToolbarManager.thirdTypefaceButton.setEnabled(enabled);
        SpreadsheetToolbarManager.fourthTypefaceButton.setEnabled(enabled);
        SpreadsheetToolbarManager.fifthTypefaceButton.setEnabled(enabled);
        SpreadsheetToolbarManager.pageButtonA.setEnabled(enabled);
        SpreadsheetToolbarManager.pageButtonB.setEnabled(enabled);
        SpreadsheetToolbarManager.borderButtonA.setEnabled(enabled);
        SpreadsheetToolbarManager.borderButtonD.setEnabled(enabled);
        SpreadsheetToolbarManager.formatButtonE.setEnabled(enabled);
        SpreadsheetToolbarManager.formatButtonF.setEnabled(enabled);
        SpreadsheetToolbarManager.fontButtonA.setEnabled(enabled);
        SpreadsheetToolbarManager.fontButtonB.setEnabled(enabled);
        SpreadsheetToolbarManager.fontButtonC.setEnabled(enabled);
    }

    // 禁用全部按钮
    private static void disableAll(SheetToolbarController controller) {
        // Reads host for the pressed states below, so the caller must already have checked that
        // host is non-null.
        SpreadsheetToolbarManager.viewButtonA.setEnabled(false);
        SpreadsheetToolbarManager.colorButtonA.setEnabled(false);
        SpreadsheetToolbarManager.colorButtonB.setEnabled(false);
        SpreadsheetToolbarManager.editButtonA.setEnabled(false);

        SpreadsheetToolbarManager.numberGroupA.setEnabled(false);
        SpreadsheetToolbarManager.numberButtonA.setEnabled(false);
        SpreadsheetToolbarManager.numberButtonA.setPressed(controller.host.getSheet(controller.host.getActiveIndex()).hasActiveFreeze());

        SpreadsheetToolbarManager.insertGroupA.setEnabled(false);
        SpreadsheetToolbarManager.insertButtonA.setEnabled(false);
        SpreadsheetToolbarManager.insertButtonA.setPressed(controller.host.getActiveSheet().getSheetProtection().locked);

        SpreadsheetToolbarManager.editGroupC.setEnabled(false);
        SpreadsheetToolbarManager.reviewButtonA.setEnabled(false);
        SpreadsheetToolbarManager.editButtonC.setEnabled(false);
        SpreadsheetToolbarManager.editButtonC.setPressed(controller.host.getSheet(controller.host.getActiveIndex())
                .getEditor().hasFilter());

        SpreadsheetToolbarManager.alignButtonA.setEnabled(false);
        SpreadsheetToolbarManager.borderButtonE.setEnabled(false);
        SpreadsheetToolbarManager.borderButtonF.setEnabled(false);

        SpreadsheetToolbarManager.editGroupB.setEnabled(false);
        SpreadsheetToolbarManager.insertGroupB.setEnabled(false);

        SpreadsheetToolbarManager.alignGroupB.setEnabled(false);
        SpreadsheetToolbarManager.alignButtonB.setEnabled(false);
        SpreadsheetToolbarManager.fontButtonD.setEnabled(false);
        SpreadsheetToolbarManager.fontButtonE.setEnabled(false);

        SpreadsheetToolbarManager.formatButtonC.setEnabled(false);
        SpreadsheetToolbarManager.printButtonA.setEnabled(false);
        SpreadsheetToolbarManager.editButtonB.setEnabled(false);
        SpreadsheetToolbarManager.insertButtonB.setEnabled(false);
        SpreadsheetToolbarManager.colorButtonC.setEnabled(false);

        SpreadsheetToolbarManager.sheetButtonB.setEnabled(false);

        // disableAll enables the tab add button, so in the normal path's editor and overlay cases
        // it ends up enabled whenever the presenter exists.
        if (SheetTabsPresenter.getInstance() != null) {
            SheetTabsPresenter.getInstance().setAddBtnEnabled(true);
        }

        setSheetGroupEnabled(false);
        setFormatGroupEnabled(false);

        SpreadsheetToolbarManager.wrapButtonA.setEnabled(false);
        SpreadsheetToolbarManager.insertButtonC.setEnabled(false);
        SpreadsheetToolbarManager.formatButtonA.setEnabled(false);
        SpreadsheetToolbarManager.printButtonC.setEnabled(false);
        SpreadsheetToolbarManager.dataButtonA.setEnabled(false);
        SpreadsheetToolbarManager.extraButtonA.setEnabled(false);
        SpreadsheetToolbarManager.styleButtonB.setEnabled(false);
        SpreadsheetToolbarManager.borderButtonB.setEnabled(false);
        SpreadsheetToolbarManager.styleButtonA.setEnabled(false);
        setAuxGroupEnabled(false);
    }

    /**
     * A read-only file disables both items without asking Access. Otherwise both take the result
     * of Access.canFormatRange on the active sheet's current selection.
     */
    private static void updateFormatRangeItems(SheetToolbarController controller) {
        SpreadsheetToolbarManager.DualView singleE = SpreadsheetToolbarManager.borderButtonE;
        SpreadsheetToolbarManager.DualView singleF = SpreadsheetToolbarManager.borderButtonF;
        if (controller.host.isReadOnly()) {
            singleE.setEnabled(false);
            singleF.setEnabled(false);
        } else {
            boolean canFormat = Access.canFormatRange(controller.host.getActiveSheet(),
                    controller.host.getActiveSheet().getSelectedRange());
            singleE.setEnabled(canFormat);
            singleF.setEnabled(canFormat);
        }
    }

    /**
     * The label inside alignGroupB is looked up by id on each call. With a split pane active, the
     * engine's view-state mode decides: 0 gives enabled, not pressed and the disallow text; 3
     * gives disabled, pressed and the allow text; any other value gives enabled and pressed.
     * Without a split pane, everything is off and the allow text is shown.
     */
    private static void updatePaneItems(SheetToolbarController controller) {
        TextView label = (TextView) SpreadsheetToolbarManager.alignGroupB
                .findViewById(R.id.spreadsheet_full_toolbar_sliptscroll);
        if (controller.host.getSheet(controller.host.getActiveIndex()).isSplitPaneActive()) {
            int viewState = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState.mode;
            boolean pressed = viewState != 0;
            SpreadsheetToolbarManager.alignGroupB.setEnabled(viewState != 3);
            SpreadsheetToolbarManager.alignButtonB.setEnabled(viewState != 3);
            SpreadsheetToolbarManager.alignButtonB.setPressed(pressed);
            label.setText(pressed ? R.string.et_panetoolbar_allow
                    : R.string.et_panetoolbar_disallow);
        } else {
            SpreadsheetToolbarManager.alignGroupB.setEnabled(false);
            SpreadsheetToolbarManager.alignButtonB.setEnabled(false);
            SpreadsheetToolbarManager.alignButtonB.setPressed(false);
            label.setText(R.string.et_panetoolbar_allow);
        }
    }

    /**
     * Compares the selection with the fixed bounds of rows 0 to 65535 and columns 0 to 255. Only
     * an exact match on all four takes the first branch, so a selection one row short follows the
     * writable rules.
     */
    private static void updateRangeItems(SheetToolbarController controller) {
        CellRange4 cellRange = controller.host.getActiveSheet().getSelectedRange();
        // 选中了整张表
        if (cellRange.topLeft.row == 0
                && cellRange.bottomRight.row == 65535
                && cellRange.topLeft.column == 0
                && cellRange.bottomRight.column == 255) {
            SpreadsheetToolbarManager.printButtonC.setEnabled(false);
            SpreadsheetToolbarManager.dataButtonA.setEnabled(false);
            SpreadsheetToolbarManager.styleButtonA.setEnabled(false);
        } else {
            SpreadsheetToolbarManager.printButtonC.setEnabled(!controller.host.isReadOnly());
            // Also needs something on the clipboard.
            SpreadsheetToolbarManager.dataButtonA.setEnabled(!controller.host.isReadOnly()
                    && controller.host.getRecalcQueue().hasContent());
            SpreadsheetToolbarManager.styleButtonA.setEnabled(!controller.host.isReadOnly());
        }
    }

    /**
     * Read-only disables the whole aux group; a nonzero selection type disables only styleButtonC and
     * leaves the others as they were.
     */
    private static void updateAuxItems(SheetToolbarController controller) {
        if (controller.host.isReadOnly()) {
            setAuxGroupEnabled(false);
        } else if (controller.host.getActiveSheet().getSelectionMode() != 0) {
            SpreadsheetToolbarManager.styleButtonC.setEnabled(false);
        } else {
            SpreadsheetToolbarManager.styleButtonC.setEnabled(true);
            setAuxGroupEnabled(true);
            Sheet sheet = controller.host.getSheet(controller.host.getActiveIndex());
            int row = sheet.getSelectionState().getRow();
            int column = sheet.getSelectionState().getColumn();
            // findIndex looks up the active cell, not the whole range. -1 and non-negative indices
            // pick different label texts. Any other negative value leaves the label as it was,
            // with styleButtonG still enabled by the call above.
            int index = sheet.getHyperlinkMap().findIndex(row, column);
            TextView label = (TextView) SpreadsheetToolbarManager.styleGroupE.findViewById(2131231351);
            if (index == -1) {
                label.setText(2131100544);
                SpreadsheetToolbarManager.styleButtonG.setEnabled(false);
            } else if (index >= 0) {
                label.setText(2131100545);
                TextView visibilityLabel = (TextView) SpreadsheetToolbarManager.styleGroupG.findViewById(2131231358);
                // The second label shows the visibility flag of the element found at that index.
                if (sheet.getHyperlinkMap().findElement(index).isVisible()) {
                    visibilityLabel.setText(2131100547);
                } else {
                    visibilityLabel.setText(2131100548);
                }
                SpreadsheetToolbarManager.styleButtonG.setEnabled(true);
            }
            // styleButtonF follows whether the active range holds any comment.
            if (sheet.getHyperlinkMap().hasCell(sheet.getSelectedRange())) {
                SpreadsheetToolbarManager.styleButtonF.setEnabled(!controller.host.isReadOnly());
            } else {
                SpreadsheetToolbarManager.styleButtonF.setEnabled(false);
            }
            // A locked sheet without edit-objects permission overrides the choices above and
            // forces styleButtonF and styleButtonE off, even when a lookup found something.
            SheetProtection pageSetup = controller.host.getActiveSheet().getSheetProtection();
            if (pageSetup.locked && !pageSetup.hasEditObjects()) {
                SpreadsheetToolbarManager.styleButtonF.setEnabled(false);
                SpreadsheetToolbarManager.styleButtonE.setEnabled(false);
            }
        }
    }

    private static void updateProtectionItems(SheetToolbarController controller) {
        // Ignores mode and selection: writability decides whether the items are enabled, and the
        // lock decides both the pressed state and which of two label strings is shown.
        boolean protect = controller.host.getActiveSheet().getSheetProtection().locked;
        SpreadsheetToolbarManager.insertGroupA.setEnabled(!controller.host.isReadOnly());
        SpreadsheetToolbarManager.insertButtonA.setEnabled(!controller.host.isReadOnly());
        SpreadsheetToolbarManager.insertButtonA.setPressed(protect);
        ((TextView) SpreadsheetToolbarManager.insertGroupA.findViewById(2131231370))
                .setText(protect ? 2131100575 : 2131100573);
    }

    /**
     * Shows the format of the active cell, not of the whole selection, and sets pressed states
     * only; enabling is left to the group setters. The font height is integer-divided by 20, so
     * 240 shows 12 and 250 also shows 12. Bold shows pressed only for a weight of exactly 700, and
     * underline for any nonzero value.
     */
    private static void updateFontItems(SheetToolbarController controller) {
        Sheet sheet = controller.host.getActiveSheet();
        SelectionHandle2 selection = sheet.getSelectionState();
        Cell3 cell = sheet.getCellFormat(selection.getRow(), selection.getColumn());
        CharStyle charPr = cell.getFont();

        int fontSize = charPr.getFontHeight() / 20;
        SpreadsheetToolbarManager.typefaceBar.fontFamilyButton.setText(String.valueOf(fontSize));
        boolean selected = charPr.getBoldWeight() == 700;

        SpreadsheetToolbarManager.secondTypefaceButton.setPressed(selected);
        SpreadsheetToolbarManager.thirdTypefaceButton.setPressed(charPr.isItalic());
        SpreadsheetToolbarManager.fourthTypefaceButton.setPressed(charPr.getUnderline() != 0);
        SpreadsheetToolbarManager.borderButtonD.setPressed(cell.isWrapText());
        // styleButtonB shows pressed when the selection's range overlaps a merge, whether or not
        // the button is enabled.
        SpreadsheetToolbarManager.styleButtonB.setPressed(sheet.hasMergeOverlap(selection.getRange()));
    }

    /**
     * Refines the sheet group after setSheetGroupEnabled(true). A selection 256 columns wide
     * counts as rowSelected and disables the B and D items; one 65536 rows tall counts as
     * colSelected and disables the C and E items. Otherwise, for writable files, an unlocked sheet
     * enables them, and a locked sheet falls back to the matching insert permission or the other
     * selection shape.
     */
    private static void updateSheetGroupItems(SheetToolbarController controller) {
        Sheet sheet = controller.host.getActiveSheet();
        SheetProtection pageSetup = sheet.getSheetProtection();
        boolean protect = pageSetup.locked;
        boolean readOnly = controller.host.isReadOnly();
        CellRange4 cellRange = sheet.getSelectedRange();

        boolean rowSelected = cellRange.width() == 256;
        boolean colSelected = cellRange.height() == 65536;

        // Example on a locked sheet: a selection 256 wide and 10 tall disables the four B and D
        // items, then enables sheetSubButtonC, filterButtonE and filterButtonC, with
        // sheetSubButtonE following hasInsertRows. On a read-only file the side that is not full
        // is left untouched.
        if (rowSelected) {
            SpreadsheetToolbarManager.sheetSubButtonB.setEnabled(false);
            SpreadsheetToolbarManager.sheetSubButtonD.setEnabled(false);
            SpreadsheetToolbarManager.filterButtonD.setEnabled(false);
            SpreadsheetToolbarManager.filterButtonB.setEnabled(false);
        } else if (!readOnly) {
            SpreadsheetToolbarManager.sheetSubButtonB.setEnabled(colSelected || !protect);
            SpreadsheetToolbarManager.sheetSubButtonD.setEnabled(!protect || pageSetup.hasInsertColumns());
            SpreadsheetToolbarManager.filterButtonD.setEnabled(!protect || colSelected);
            SpreadsheetToolbarManager.filterButtonB.setEnabled(!protect || colSelected);
        }

        if (colSelected) {
            SpreadsheetToolbarManager.sheetSubButtonC.setEnabled(false);
            SpreadsheetToolbarManager.sheetSubButtonE.setEnabled(false);
            SpreadsheetToolbarManager.filterButtonE.setEnabled(false);
            SpreadsheetToolbarManager.filterButtonC.setEnabled(false);
        } else if (!readOnly) {
            SpreadsheetToolbarManager.sheetSubButtonC.setEnabled(rowSelected || !protect);
            SpreadsheetToolbarManager.sheetSubButtonE.setEnabled(!protect || pageSetup.hasInsertRows());
            SpreadsheetToolbarManager.filterButtonE.setEnabled(!protect || rowSelected);
            SpreadsheetToolbarManager.filterButtonC.setEnabled(!protect || rowSelected);
        }
    }

    /**
     * The start and end of a batch both trigger the same update; commit triggers nothing.
     */
    @Override
    public final void onBatchStart() {
        onBatchFinish();
    }

    @Override
    public final void onBatchCommit() {
    }

    @Override
    public final void onBatchEnd() {
        onBatchFinish();
    }

    /**
     * Reads host at once on the calling thread, so it must run before release. The mode is checked
     * later, inside the posted Runnable, so a switch away from normal before it runs skips the
     * update.
     */
    @Override
    public final void onBatchFinish() { // 完成
        if (host.isReadOnly()) {
            UiDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (SheetToolbarController.this.mode == SheetToolbarController.SheetMode.normal) {
                        setFormatGroupEnabled(false);
                        setSheetGroupEnabled(false);
                        updateFontItems(SheetToolbarController.this);
                    }
                }
            });
        } else {
            UiDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    if (SheetToolbarController.this.mode == SheetToolbarController.SheetMode.normal) {
                        SheetProtection pageSetup = host.getActiveSheet().getSheetProtection();
                        // On a writable file the format group follows the sheet lock and the
                        // format-cells permission, the same rule as canFormat in refresh. The
                        // sheet group is enabled as a whole before updateSheetGroupItems narrows
                        // it.
                        setFormatGroupEnabled(!pageSetup.locked || pageSetup.hasFormatCells());
                        setSheetGroupEnabled(true);
                        updateFontItems(SheetToolbarController.this);
                        updateSheetGroupItems(SheetToolbarController.this);
                        updateFormatRangeItems(SheetToolbarController.this);
                        updateRangeItems(SheetToolbarController.this);
                    }
                }
            });
        }
    }

}
