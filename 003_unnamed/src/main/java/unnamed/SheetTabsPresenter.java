/*
 * Keeps the sheet tab strip in step with the workbook through a single static instance, which
 * init() creates and release() detaches. reloadTabs() rebuilds one TabButton per sheet and wires
 * its delete, rename and tap handlers. A tap on the active tab opens its operation bar, a tap on
 * another tab activates that sheet through activateSheet(), and renames are applied in
 * isNameValid(). Sheets whose isFormulaBarVisible() is true are treated as hidden: a tap cannot
 * activate them, and the delete button is shown only while another sheet without that flag exists.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.content.DialogInterface;
import android.view.View;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.SheetToolbarController;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.EvolutionTabsHost;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabButton;
import cn.norvavio.moffice.spreadsheet.ui.tabhost.TabsHost;

public final class SheetTabsPresenter {
    private static SheetTabsPresenter instance;
    private Workbook2 sheets;
    private final EvolutionTabsHost tabsHost;

    private SheetTabsPresenter(Workbook2 list, EvolutionTabsHost tabs) {
        this.sheets = list;
        this.tabsHost = tabs;
    }

    /**
     * Replaces any existing instance. getInstance() returns null until this has run.
     */
    public static void init(Workbook2 workbook, EvolutionTabsHost host) {
        instance = new SheetTabsPresenter(workbook, host);
    }

    /**
     * Requires init() to have run. It leaves the instance in place, but with no workbook.
     */
    public static void release() {
        SheetTabsPresenter presenter = instance;
        presenter.tabsHost.tabsHost.setAddBtnListener(null);
        presenter.sheets = null;
    }

    public static SheetTabsPresenter getInstance() {
        return instance;
    }

    public final void reloadTabs() {
        tabsHost.clearTabItems();
        // If the active sheet is hidden, switch to the next visible one
        if (sheets.getSheet(sheets.getActiveIndex()).isFormulaBarVisible()) {
            int activeIndex = sheets.getActiveIndex();
            // The loop runs at most getSheetCount() times, so the search ends even when every
            // sheet is flagged; in that case the active index stays as it was.
            for (int i = 0; i < sheets.getSheetCount(); i++) {
                activeIndex = sheets.nextIndex(activeIndex, false);
                if (!sheets.getSheet(activeIndex).isFormulaBarVisible()) {
                    sheets.setActiveIndex(activeIndex);
                    break;
                }
            }
        }

        for (int i = 0; i < sheets.getSheetCount(); i++) {
            // Tab labels go through DigitLocalizer, while the rename comparison in isNameValid
            // uses the raw sheet name.
            String sheetName = DigitLocalizer.localizeDigits(sheets.getSheet(i).name());
            final TabButton tabButton = new TabButton(this.tabsHost.getContext(), sheetName);

            tabButton.getFirstOperationButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SpreadsheetTracker.trackEvent("et_delSheet");
                    tabButton.hideOperationBar();
                    PasswordDialogs.showConfirmDialog(
                            SheetTabsPresenter.this.tabsHost.getContext(),
                            SheetTabsPresenter.this.tabsHost.getContext().getString(R.string.et_delete_sheet_confirm_msg),
                            new PasswordDialogs.ConfirmCallback() {
                                @Override
                                public final void onConfirm(boolean confirmed) {
                                    // On confirmation, cell editing is toggled first, and then
                                    // removeSheet() is called without an index.
                                    if (confirmed) {
                                        SpreadsheetToolbarManager.getInstance().toggleCellEditing();
                                        SheetTabsPresenter.this.sheets.removeSheet();
                                    }
                                }
                            }).show();
                }
            });

            tabButton.getSecondOperationButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    tabButton.hideOperationBar();
                    tabButton.showRenameEditor();
                }
            });

            // Copied to a final local so that each listener keeps its own tab's position.
            final int index = i;
            tabButton.setTapEvnetListener(new TabButton.TapEventListener() {
                @Override
                public final boolean isSingleTapBlocked() {
                    if (index == SheetTabsPresenter.this.sheets.getActiveIndex()) {
                        if (SpreadsheetToolbarManager.getInstance().getMode() == 0
                                && !BuildFlags.isReadOnly()
                                && !SheetTabsPresenter.this.sheets.isReadOnly()) {
                            if (SheetTabsPresenter.this.hasOtherVisibleSheet(index)) {
                                tabButton.getFirstOperationButton().setVisibility(View.VISIBLE);
                            } else {
                                tabButton.getFirstOperationButton().setVisibility(View.GONE);
                            }
                            UiDispatcher.post(new Runnable() {
                                @Override
                                public final void run() {
                                    tabButton.showOperationBar();
                                    SpreadsheetTracker.trackEvent("et_showSheetOperateBar");
                                }
                            });
                        }
                    } else if (SheetTabsPresenter.this.sheets.getSheet(index).isFormulaBarVisible()) {
                        UiDispatcher.postThreeInts(R.string.et_toast_sheet_hidden, 1, 0);
                    } else {
                        SheetTabsPresenter.this.activateSheet(index);
                        SpreadsheetTracker.trackEvent("et_activeSheet");
                    }
                    return true;
                }

                @Override
                public final boolean isDoubleTapBlocked() {
                    boolean result = true;
                    if (SpreadsheetToolbarManager.getInstance().getMode() == 0) {
                        if (index == SheetTabsPresenter.this.sheets.getActiveIndex()
                                && !BuildFlags.isReadOnly()
                                && !SheetTabsPresenter.this.sheets.isReadOnly()) {
                            tabButton.showRenameEditor();
                            SpreadsheetTracker.trackEvent("et_doubleTapSheet");
                        } else {
                            result = false;
                        }
                    }
                    return result;
                }

                @Override
                public final boolean isNameValid(String name) {
                    boolean result = true;
                    if (!SheetTabsPresenter.this.sheets.getSheet(SheetTabsPresenter.this.sheets.getActiveIndex()).name().equals(name)) {
                        try {
                            // Auto mode on the tab host is turned off before the rename is tried,
                            // and it stays off even when setName throws.
                            SheetTabsPresenter.this.tabsHost.setAuto(false);
                            SheetTabsPresenter.this.sheets.getSheet(SheetTabsPresenter.this.sheets.getActiveIndex()).setName(name);
                            tabButton.setText(name);
                        } catch (StyleException styleException) {
                            new CustomDialog(SheetTabsPresenter.this.tabsHost.getContext(), CustomDialog.IconType.alert)
                                    .setTitleLeft(SheetTabsPresenter.this.tabsHost.getContext().getString(R.string.et_error))
                                    .setMessageView(SheetTabsPresenter.this.tabsHost.getContext().getString(R.string.et_invalid_sheetname_error), 3)
                                    .setPositiveButton(SheetTabsPresenter.this.tabsHost.getContext().getString(R.string.public_ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    tabButton.setEditTextFource();
                                                }
                                            }).show();
                            result = false;
                        } catch (ExportException exportException) {
                            new CustomDialog(SheetTabsPresenter.this.tabsHost.getContext(), CustomDialog.IconType.alert)
                                    .setTitleLeft(SheetTabsPresenter.this.tabsHost.getContext().getString(R.string.et_error))
                                    .setMessageView(SheetTabsPresenter.this.tabsHost.getContext().getString(R.string.et_sheet_repeat), 3)
                                    .setPositiveButton(SheetTabsPresenter.this.tabsHost.getContext().getString(R.string.public_ok),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    tabButton.setEditTextFource();
                                                }
                                            }).show();
                            result = false;
                        }
                    }
                    return result;
                }
            });

            // The entry is marked selected only for the active sheet.
            tabsHost.setData(new TabsHost.TabEntry(tabButton, sheets.getActiveIndex() == i));
        }
    }

    public final void setAddBtnEnabled(boolean enabled) {
        tabsHost.tabsHost.setAddBtnHidden(enabled);
    }

    /**
     * True when at least one sheet other than index is unflagged. Example: with three sheets and
     * index 0, if sheets 1 and 2 are both flagged the result is false; clearing the flag on sheet
     * 2 makes it true.
     */
    public final boolean hasOtherVisibleSheet(int index) {
        boolean result = true;
        int othersHidden = 1;
        for (int k = 0; k < sheets.getSheetCount(); k++) {
            if (k != index && !sheets.getSheet(k).isFormulaBarVisible()) {
                othersHidden = 0;
            }
        }
        return othersHidden != 0 ? false : result;
    }

    /**
     * Switches the active sheet and resets the toolbar to normal mode unless it is in edit mode.
     * It then registers the back board view, the toolbar controller and the cell popup as
     * listeners on the new sheet.
     */
    public final void activateSheet(int index) {
        sheets.setActiveIndex(index);
        if (SheetToolbarController.getMode() != SheetToolbarController.SheetMode.editmode) {
            SheetToolbarController.getInstance().setMode(SheetToolbarController.SheetMode.normal);
        }
        sheets.getSheet(index).addListener(SpreadsheetToolbarManager.backBoardView);
        sheets.getSheet(index).addListener(SheetToolbarController.getInstance());
        sheets.getSheet(index).addListener(SpreadsheetToolbarManager.cellPopup);
    }
}
