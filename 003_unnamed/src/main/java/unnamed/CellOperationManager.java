/*
 * Manages a single cell-operation popup bar with four items (copy, cut, paste and a paste-special
 * entry) over the workbook's recalc queue. A static instance is made by create, hidden by
 * getInstance once its workbook is cleared, and dropped by release. showPopup picks which items
 * are visible from the queue's state and the toolbar mode, then shows a reused bubble popup.
 * onClick runs the chosen operation. For paste it opens a change-tracker transaction inside an
 * event batch, auto-fits the pasted range, and after a same-sheet cut also re-fits the source rows
 * and columns that the paste did not cover.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.CellOperationBar;
import cn.norvavio.moffice.spreadsheet.ui.common.TouchBubblePopup;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * Listens to clicks on the four operation bar items; every handled click ends by closing the
 * popup.
 */
public final class CellOperationManager implements View.OnClickListener {
  private Workbook2 workbook;
  private final View anchorView;
  private static CellOperationManager instance = null;
  public final CellOperationBar operationBar;
  /**
   * Created on the first showPopup or showPopupAt call and then reused, so setSuspended(true)
   * needs one of those calls to have run first.
   */
  public TouchBubblePopup popupWindow;
  /**
   * Set only after a cut or copy succeeds, and cleared only by clearCutOrCopied.
   */
  private boolean cutOrCopied = false;
  private boolean suspended = false;

  private CellOperationManager(Workbook2 workbook, View anchorView, CellOperationBar operationBar) {
    this.workbook = workbook;
    this.operationBar = operationBar;
    this.operationBar.itemOne.setOnClickListener(this);
    this.operationBar.itemTwo.setOnClickListener(this);
    this.operationBar.itemThree.setOnClickListener(this);
    this.operationBar.itemFour.setOnClickListener(this);
    this.anchorView = anchorView;
  }

  /**
   * Replaces any earlier instance without releasing it.
   */
  public static void create(Workbook2 workbook, View anchorView, CellOperationBar operationBar) {
    instance = new CellOperationManager(workbook, anchorView, operationBar);
  }

  public static CellOperationManager getInstance() {
    // An instance whose workbook was cleared is reported as null, so callers must null-check the
    // result.
    return instance != null && instance.workbook == null ? null : instance;
  }

  /**
   * Must follow create, because it dereferences the current instance before clearing it.
   */
  public static void release() {
    CellOperationManager.instance.workbook = null;
    CellOperationManager.instance.popupWindow = null;
    instance = null;
  }

  /**
   * In a read-only workbook it only posts a message pair and shows nothing.
   */
  public final void showPopup(int x, int y, Rect touchRect) {
    if (this.workbook.isReadOnly()) {
      UiDispatcher.postPair(2131100468, 1);
    } else {
      // Paste is offered only when the queue has content and the toolbar is not in mode 8, the
      // mode that the paste-special item switches to.
      if (this.workbook.getRecalcQueue().hasContent() && SpreadsheetToolbarManager.getInstance().getMode() != 8) {
        this.operationBar.itemThree.setVisibility(View.VISIBLE);
        // Paste special needs a copy, not a cut, and a source range.
        if (this.workbook.getRecalcQueue().isCopy() && this.workbook.getRecalcQueue()
            .getRange() != null) {
          this.operationBar.itemFour.setVisibility(View.VISIBLE);
        } else {
          this.operationBar.itemFour.setVisibility(View.GONE);
        }
      } else {
        this.operationBar.itemThree.setVisibility(View.GONE);
        this.operationBar.itemFour.setVisibility(View.GONE);
      }

      if (this.popupWindow == null) {
        this.popupWindow = new TouchBubblePopup(this.anchorView, this.operationBar);
      }

      // Only this variant passes the touch rectangle to the popup.
      this.popupWindow.setTouchRect(touchRect);
      // An open popup is dismissed first so that showAt places it again at the new point.
      if (this.popupWindow.isShowing()) {
        this.popupWindow.dismiss();
      }

      // The popup is anchored 4 pixels above the given y.
      this.popupWindow.showAt(x, y - 4);
    }
  }

  public final CellRange4 getSelection() {
    CellRange4 selection;
    if (this.workbook.getRecalcQueue() == null) {
      selection = null;
    } else {
      // The clipboard is validated before its range is read, so the range returned reflects that
      // check.
      this.workbook.getRecalcQueue().validateClipboard();
      selection = this.workbook.getRecalcQueue().getRange();
    }
    return selection;
  }

  public final boolean isCutOrCopied() {
    return this.cutOrCopied;
  }

  public final void clearCutOrCopied() {
    this.cutOrCopied = false;
  }

  public final boolean isSuspended() {
    return this.suspended;
  }

  /**
   * Same as showPopup, except that the popup's touch rectangle is left unchanged.
   */
  @Deprecated
  public final void showPopupAt(int x, int y) {
    if (this.workbook.isReadOnly()) {
      UiDispatcher.postPair(2131100468, 1);
    } else {
      if (this.workbook.getRecalcQueue().hasContent() && SpreadsheetToolbarManager.getInstance().getMode() != 8) {
        this.operationBar.itemThree.setVisibility(View.VISIBLE);
        if (this.workbook.getRecalcQueue().isCopy() && this.workbook.getRecalcQueue()
            .getRange() != null) {
          this.operationBar.itemFour.setVisibility(View.VISIBLE);
        } else {
          this.operationBar.itemFour.setVisibility(View.GONE);
        }
      } else {
        this.operationBar.itemThree.setVisibility(View.GONE);
        this.operationBar.itemFour.setVisibility(View.GONE);
      }

      if (this.popupWindow == null) {
        this.popupWindow = new TouchBubblePopup(this.anchorView, this.operationBar);
      }

      if (this.popupWindow.isShowing()) {
        this.popupWindow.dismiss();
      }

      this.popupWindow.showAt(x, y - 4);
    }
  }

  /**
   * Returns the recalc queue's sheet index, the same value the paste path compares with the active
   * sheet index to spot a same-sheet cut.
   */
  public final int getCopyType() {
    return this.workbook.getRecalcQueue().getSheetIndex();
  }

  public final void clear() {
    this.workbook.getRecalcQueue().clear();
  }

  public final void setSuspended(boolean suspended) {
    this.suspended = suspended;
    // Only suspending closes the popup; resuming does not show it again.
    if (suspended) {
      this.popupWindow.dismiss();
    }

  }

  public final boolean isShowing() {
    return this.popupWindow != null && this.popupWindow.isShowing();
  }

  @Override
  public final void onClick(View view) {
    if (view == this.operationBar.itemTwo) {
      try {
        // Leaves paste-special mode before cutting.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 8) {
          SpreadsheetToolbarManager.getInstance().switchMode(0);
        }

        SpreadsheetTracker.trackEvent("et_selection_cut");
        // If cut throws, the flag below stays unset and a message is posted for that exception
        // type.
        this.workbook.getRecalcQueue().cut();
        this.cutOrCopied = true;
      } catch (CellRefException e) {
        UiDispatcher.postThreeInts(2131100568, 0, 0);
      } catch (ImportException e) {
        UiDispatcher.postThreeInts(2131100601, 0, 0);
      }

      // The refresh runs whether or not the cut succeeded.
      EventBridge.getInstance().refresh();
    } else if (view == this.operationBar.itemOne) {
      // Copy handling mirrors cut but does not leave paste-special mode.
      try {
        SpreadsheetTracker.trackEvent("et_selection_copy");
        this.workbook.getRecalcQueue().copy();
        this.cutOrCopied = true;
      } catch (CellRefException e) {
        UiDispatcher.postThreeInts(2131100568, 0, 0);
      }

      EventBridge.getInstance().refresh();
    } else if (view == this.operationBar.itemThree) {
      // The paste work is wrapped in a Runnable so it can run either from the confirm dialog or on
      // the UI thread.
      final Runnable pasteTask = new Runnable() {
        public final void run() {
          SpreadsheetTracker.trackEvent("et_selection_paste");
          workbook.getRecalcQueue().validateClipboard();
          Sheet sheet = workbook.getActiveSheet();
          // Every exit path, including the early return below, reaches endBatch in the finally
          // block.
          sheet.getEventBus().beginBatch();

          try {
            // A null source range means the clipboard holds no cell range; after pasting, only the
            // selection is re-fitted, and only when the active cell wraps text.
            if (workbook.getRecalcQueue().getRange() == null) {
              workbook.getChangeTracker().start();
              workbook.getRecalcQueue().paste();
              Cell3 format;
              if ((format = sheet.getCellFormat(sheet.getSelectionState().getRow(),
                  sheet.getSelectionState().getColumn())).isWrapText()) {
                CellRange4 activeRange = sheet.getSelectedRange();
                AutoFitHelper
                    .fitRangeClearingColumns(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet,
                        activeRange, true);
              }

              // Commits here and returns early; the finally block still ends the batch.
              workbook.getChangeTracker().commit();
              return;
            }

            // The source range, sheet index and cut flag are read before paste, because paste may
            // change what the queue reports.
            CellRange4 sourceRange = new CellRange4(workbook.getRecalcQueue()
                .getRange());
            int sourceSheetIndex = workbook.getRecalcQueue().getSheetIndex();
            boolean wasCut = !workbook.getRecalcQueue().isCopy();
            workbook.getChangeTracker().start();
            workbook.getRecalcQueue().paste();
            CellRange4 pastedRange = sheet.getSelectedRange();
            // Fits both widths and heights of the pasted area, which is the sheet's selected range
            // after paste.
            AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, pastedRange,
                false);
            // A cut on the same sheet leaves the source rows and columns to be re-fitted
            if (sourceSheetIndex == workbook.getActiveIndex() && wasCut) {
              SheetLayout layout = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();

              // Rows that the paste now covers were fitted above; for example, with source rows 2
              // to 4 and pasted rows 4 to 6, only rows 2 and 3 are re-fitted here.
              for (int row = sourceRange.topLeft.row;
                  row <= sourceRange.bottomRight.row; ++row) {
                // Each remaining source row is fitted only across the source's column span.
                if (!pastedRange.containsRow(row)) {
                  AutoFitHelper
                      .fitRowHeightWithin(layout, sheet, row, sourceRange.topLeft.column, sourceRange.bottomRight.column,
                          false);
                }
              }

              for (int column = sourceRange.topLeft.column;
                  column <= sourceRange.bottomRight.column; ++column) {

                // Each remaining source column is fitted only across the source's row span.
                if (!pastedRange.containsColumn(column)) {
                  AutoFitHelper
                      .fitColumnWidthInRange(layout, sheet, column, sourceRange.topLeft.row, sourceRange.bottomRight.row,
                          false);
                }
              }
            }

            workbook.getChangeTracker().commit();
          } catch (CellRefException e) {
            UiDispatcher.postThreeInts(2131100568, 0, 0);
            // For these failures a message is posted and begin is called in place of commit.
            workbook.getChangeTracker().begin();
          } catch (PivotException e) {
            UiDispatcher.postThreeInts(2131100569, 0, 0);
            workbook.getChangeTracker().begin();
          } catch (ChartException e) {
            UiDispatcher.postThreeInts(2131100570, 0, 0);
            workbook.getChangeTracker().begin();
          } catch (final FormulaCalculator.CircularReferenceException e) {
            UiDispatcher.postThreeInts(2131100470, 1, 0);
            // A circular reference posts a notice but still commits the pasted changes.
            workbook.getChangeTracker().commit();
          } catch (ImportException e) {
            UiDispatcher.postThreeInts(2131100601, 0, 0);
            workbook.getChangeTracker().begin();
          } finally {
            sheet.getEventBus().endBatch();
          }

        }
      };
      // When canPaste reports true, the paste runs only after the user confirms it in a dialog.
      if (this.workbook.getRecalcQueue().canPaste()) {
        CustomDialog confirmDialog = new CustomDialog(SpreadsheetToolbarManager.gridSurfaceView.getContext(),
            CustomDialog.IconType.alert);
        confirmDialog.setMessageRes(2131100618);
        confirmDialog.setTitleResLeft(2131100330);
        // The positive button runs the task directly on the dialog's click callback.
        confirmDialog.setPositiveButton(2131100772, new DialogInterface.OnClickListener() {
          public final void onClick(DialogInterface dialog, int which) {
            pasteTask.run();
          }
        });
        // The negative button does nothing, so no paste happens and no transaction is opened.
        confirmDialog.setNegativeButton(2131100771, new DialogInterface.OnClickListener() {
          public final void onClick(DialogInterface dialog, int which) {
          }
        });
        confirmDialog.show();
      } else {
        UiDispatcher.runOnUiThread(pasteTask);
      }
    } else {
      // A click on any other view returns here and leaves the popup open.
      if (view != this.operationBar.itemFour) {
        return;
      }

      // Paste special gets a new presenter for this workbook before the toolbar switches to mode
      // 8.
      SpreadsheetToolbarManager.pasteSpecialView
          .setPasteSpecialInterface(new PasteSpecialPresenter(this.workbook));
      SpreadsheetToolbarManager.getInstance().switchMode(8);
    }

    // Runs after every handled item. For paste with confirmation it runs as soon as the dialog is
    // shown.
    if (this.popupWindow != null && this.popupWindow.isShowing()) {
      this.popupWindow.dismiss();
    }

  }
}
