/*
 * Turns hardware key presses on the spreadsheet grid into actions and reports whether each press
 * was consumed. onKeyDown tries the arrow-key handler first, then Ctrl shortcuts that click
 * enabled toolbar controls or fill the sheet, then Shift and plain keys. Those keys move the
 * selection through the view's header object or send characters to the cell popup. ctrlDown and
 * shiftDown are set in onKeyDown, cleared in onKeyUp, and read through isCtrlDown and isShiftDown.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.os.Build;
import android.view.KeyEvent;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class KeyEventHandler {

    /**
     * Set by any key that arrives with a Ctrl meta bit; only a key-up of CTRL_LEFT or CTRL_RIGHT
     * clears it.
     */
    private boolean ctrlDown = false;
    /**
     * Set by a key with the Shift meta bit or by a Shift key itself; cleared on a Shift key-up.
     */
    private boolean shiftDown = false;

    private GridArrowKeyHandler selectionHandler = new GridArrowKeyHandler();

    /**
     * Relies on Android's keycode ordering: letters through comma and period, star and pound, and
     * the punctuation keys from grave through at. Digits are tested separately by the callers.
     */
    private static boolean isTypingKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_TAB)
                || (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_PERIOD)
                || (keyCode >= KeyEvent.KEYCODE_STAR && keyCode <= KeyEvent.KEYCODE_POUND)
                || (keyCode >= KeyEvent.KEYCODE_GRAVE && keyCode <= KeyEvent.KEYCODE_AT);
    }

    /**
     * Only the two Shift keys count; Ctrl key-ups are tested directly in onKeyUp.
     */
    private static boolean isModifierKey(int keyCode) {
        return (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) || (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT);
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event, GridSurfaceView appView) {
        String tag = "onKeyDown" + keyCode;

        // arrow keys
        if (selectionHandler.handleArrowKey(appView, event, keyCode)) return true;

        // Ctrl shortcuts
        boolean ctrlKey = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON
                || (event.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON
                || (event.getMetaState() & KeyEvent.META_CTRL_RIGHT_ON) == KeyEvent.META_CTRL_RIGHT_ON;
        // Any of the generic, left or right Ctrl meta bits counts. Every Ctrl combination returns
        // true, even when no shortcut matches.
        if (ctrlKey) {
            this.ctrlDown = true;
            // When getMode() returns 2, shortcuts are skipped but the key is still consumed.
            if (SpreadsheetToolbarManager.getInstance().getMode() != 2) {
                if (keyCode == KeyEvent.KEYCODE_S) {
                    // Each shortcut clicks its toolbar control only when that control is enabled,
                    // so the key follows the button's state.
                    if (SpreadsheetToolbarManager.formatGroupA.isEnabled()) {
                        SpreadsheetToolbarManager.formatGroupA.performClick();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Z) {
                    if (SpreadsheetToolbarManager.formatGroupC.isEnabled()) {
                        SpreadsheetToolbarManager.formatGroupC.performClick();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_Y) {
                    if (SpreadsheetToolbarManager.formatGroupD.isEnabled()) {
                        SpreadsheetToolbarManager.formatGroupD.performClick();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_D) {
                    // D and R are both gated on colorGroupA and fill the wrapped sheet of the
                    // view's model through EditApplier, with DOWN or RITGHT.
                    if (SpreadsheetToolbarManager.colorGroupA.isEnabled()) {
                        GridSurfaceView mSurfaceView = appView;
                        SheetLayout mDm = mSurfaceView.getSheetModel();
                        Sheet mSheetObj = mDm.sheetModel.getWrappedSheet();
                        EditApplier.applyEdit(mSheetObj, AutoFiller.Direction.DOWN);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_R) {
                    if (SpreadsheetToolbarManager.colorGroupA.isEnabled()) {
                        GridSurfaceView mSurfaceView = appView;
                        SheetLayout mDm = mSurfaceView.getSheetModel();
                        Sheet mSheetObj = mDm.sheetModel.getWrappedSheet();
                        EditApplier.applyEdit(mSheetObj, AutoFiller.Direction.RITGHT);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_B) {
                    if (SpreadsheetToolbarManager.typefaceBar.boldGroup.isEnabled()) {
                        SpreadsheetToolbarManager.typefaceBar.boldGroup.performClick();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_I) {
                    if (SpreadsheetToolbarManager.typefaceBar.italicGroup.isEnabled()) {
                        SpreadsheetToolbarManager.typefaceBar.italicGroup.performClick();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_U) {
                    if (SpreadsheetToolbarManager.typefaceBar.underlineGroup.isEnabled()) {
                        SpreadsheetToolbarManager.typefaceBar.underlineGroup.performClick();
                    }
                }
            }
            return true;
        } else {
            // Without Ctrl, only the generic META_SHIFT_ON bit is tested here.
            boolean shiftKey = (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;
            if (shiftKey) {
                this.shiftDown = true;
                if (keyCode == KeyEvent.KEYCODE_TAB) {
                    appView.getHeaderView().moveLeft();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The anchor is reset before moving up, so the next forced moveDownFromAnchor
                    // records a new one.
                    appView.getHeaderView().resetAnchor();
                    appView.getHeaderView().moveUp();
                    return true;
                } else {
                    if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                            || isTypingKey(keyCode)) {
                        // The character is resolved with the Shift meta applied, so shifted digits
                        // and punctuation map through the key map. The event is passed along with
                        // it.
                        int key = event.getUnicodeChar(KeyEvent.META_SHIFT_ON);
                        SpreadsheetToolbarManager.cellPopup.sendInput(String.valueOf((char) key), event);
                        return true;
                    }
                }
            } else {
                if (keyCode == KeyEvent.KEYCODE_TAB) {
                    // Plain Tab calls moveDownFromAnchor with force set and plain Enter calls
                    // moveRight; both calls are consumed.
                    appView.getHeaderView().moveDownFromAnchor(true);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    appView.getHeaderView().moveRight();
                    return true;
                } else {
                    // A bare Shift press only records shiftDown and returns false, so the caller
                    // still sees the event.
                    if (isModifierKey(keyCode)) {
                        this.shiftDown = true;
                        return false;
                    }

                    boolean isNumLock = (event.getMetaState() & 2097152) == 2097152;
                    // Only when the meta bit tested above is set and keyCode lies in 144 to 164
                    // inclusive; the character is taken with that same bit as the meta state.
                    if (isNumLock && keyCode>=144 && keyCode<=164) {
                        int keyCode2 = event.getUnicodeChar(2097152);
                        SpreadsheetToolbarManager.cellPopup.sendInput(String.valueOf((char)keyCode2), null);
                        return true;
                    }

                    // delete
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // KEYCODE_DEL sends an empty string to the popup.
                        SpreadsheetToolbarManager.cellPopup.sendInput("", null);
                        return true;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // KEYCODE_FORWARD_DEL exists from Honeycomb on, hence the SDK check. The
                        // key is consumed in every case below.
                        if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                            Sheet currentSheet2 = appView.engine.viewState.sheetModel.getWrappedSheet();
                            CellRange4 curActiveCell = currentSheet2.getSelectedRange();

                            // Acts only when getMode() is 0; overlay and editor are closed before
                            // the checks run.
                            if (SpreadsheetToolbarManager.getInstance().getMode() == 0) {
                                if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isOverlayShown()) {
                                    SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissOverlay();
                                }
                                if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isEditorShown()) {
                                    SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissEditor();
                                }
                                // Continues only when the selection matches a merged area exactly;
                                // otherwise the key does nothing.
                                boolean curInMerge = currentSheet2.isExactMergedArea(curActiveCell.topLeft.row, curActiveCell.bottomRight.row,
                                        curActiveCell.topLeft.column, curActiveCell.bottomRight.column);
                                if (!curInMerge) {
                                    return true;
                                }
                                // The remaining checks each post a message and stop: a read-only
                                // workbook, a top-left cell in the merge table, or a cell that
                                // Access reports as not editable.
                                if (currentSheet2.getWorkbook().isReadOnly()) {
                                    UiDispatcher.postPair(R.string.public_can_not_readwrite_book, 1);
                                    return true;
                                }
                                if (currentSheet2.getMergeTable().containsCell(curActiveCell.topLeft.row, curActiveCell.topLeft.column)) {
                                    UiDispatcher.postPair(R.string.ss_cannot_modify_part_of_merge_cell, 1);
                                    return true;
                                }
                                if (!Access.isCellEditable(currentSheet2, curActiveCell.topLeft.row, curActiveCell.topLeft.column)) {
                                    UiDispatcher.postThreeInts(R.string.public_cantnotdo_protected_sheet_objects, 1, 0);
                                    return true;
                                }
                                // The clear is sent as an empty string for the selection's
                                // top-left cell on this sheet's index.
                                SpreadsheetToolbarManager.cellPopup.notifyCellChanged(curActiveCell.topLeft.row, curActiveCell.topLeft.column, currentSheet2.getSheetIndex(), "");
                                return true;
                            }
                            return true;
                        }
                    }

                    if (keyCode == KeyEvent.KEYCODE_SPACE) {
                        SpreadsheetToolbarManager.cellPopup.sendInput(" ", null);
                        return true;
                    }

                    if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                        // The digit comes from the offset to KEYCODE_0, so KEYCODE_7 sends "7".
                        Integer n = keyCode - KeyEvent.KEYCODE_0;
                        SpreadsheetToolbarManager.cellPopup.sendInput(n.toString(), null);
                        return true;
                    } else if (isTypingKey(keyCode)) {
                        // This getUnicodeChar() uses the event's own meta state; the result is
                        // cast straight to char.
                        int key = event.getUnicodeChar();
                        SpreadsheetToolbarManager.cellPopup.sendInput(String.valueOf((char) key), event);
                        return true;
                    }
                }
            }
        }

        // Keys that no branch handles are left for the caller.
        return false;
    }

    public final boolean isCtrlDown() {
        return ctrlDown;
    }

    public final boolean isShiftDown() {
        return shiftDown;
    }

    /**
     * Always returns false, so key-up events are never consumed here; only the modifier flags
     * change.
     */
    public final boolean onKeyUp(int keyCode) {
        String tag = "onKeyUp:" + keyCode;
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            this.ctrlDown = false;
        } else if (isModifierKey(keyCode)) {
            this.shiftDown = false;
        }

        return false;
    }

}
