/*
 * Opens the hyperlink stored at the active sheet's selected cell and shows the dialog for editing
 * links. init replaces any previous instance with one bound to a workbook. handleCellClick reads
 * the link at the selection and, depending on its kind, composes an email, starts an ACTION_VIEW
 * activity for an http or https address, or jumps to a range on another sheet. File links and
 * addresses it cannot resolve post a warning at the touch point instead.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.HyperlinkDialog;

public final class HyperlinkHandler {

    private static HyperlinkHandler instance;
    private Workbook2 book;

    /**
     * 构造方法
     *
     */
    private HyperlinkHandler(Workbook2 book) {
        this.book = book;
    }

    public static HyperlinkHandler getInstance() {
        return instance;
    }
    public static void init(Workbook2 book) {
    	// Every call replaces the existing instance, even if one is already set.
    	instance = new HyperlinkHandler(book);
    }
    /**
     * Checks only the range's top-left cell, asking the active sheet whether it has a note there.
     */
    public final boolean isCellSelectable(CellRange4 rect) {
        return book.getActiveSheet().hasNote(rect.topLeft.row, rect.topLeft.column);
    }

    public final void showLinkDialog() {
        Context context = SpreadsheetToolbarManager.getInstance().gridSurfaceView.getContext();
        HyperlinkDialog d = new HyperlinkDialog(context, R.style.dialog_theme);
        // The dialog's callback is a controller bound to the same workbook.
        d.setCallback(new HyperlinkDialogController(book, d));
        d.show();
    }

    public final void onDestroy() {
        this.book = null;
        instance = null;
    }

    /**
     * 处理对单元格的点击
     *
     * @param e 点击事件
     */
    public final void handleCellClick(MotionEvent e) {
        // The link is looked up at the selection's active cell, not at the touch point. The event
        // supplies only the x and y used to place warning messages.
        Sheet sheet = book.getActiveSheet();
        int row = sheet.getSelectionState().getRow();
        int col = sheet.getSelectionState().getColumn();
        Hyperlink h = sheet.getComments().blockAt(row, col);

        if (h != null) {
            if (h.isUrlLink()) {
                String address = h.getAddress();
                if (address.startsWith("mailto:")) {
                    // For "mailto:x?subject=Hi", index is 8. The subject is the text after the
                    // 9-character "?subject=", which is "Hi". The recipient is the text between
                    // the 7-character "mailto:" and index, which is "x". Without a subject, the
                    // whole rest is the recipient and the subject is empty.
                    int index = address.indexOf("?subject=");
                    SpreadsheetToolbarManager.getInstance();
                    EmailIntents.composeEmail(
                            (Activity) SpreadsheetToolbarManager.gridSurfaceView.getContext(),
                            (index == -1) ? "" : address.substring(index + 9),
                            address.substring(7, (index == -1) ? address.length() : index));
                }
                else {
                    if (address.startsWith("www.")) {
                        address = "http://" + address;
                    }
                    if (!address.startsWith("http://") && !address.startsWith("https://")) {
                        UiDispatcher.postFourInts(R.string.hyperlink_scheme_forbidden, 0, (int) e.getX(), (int) e.getY());
                        return;
                    }

                    Uri uri = Uri.parse(address);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    SpreadsheetToolbarManager.getInstance();
                    ((Activity) SpreadsheetToolbarManager.gridSurfaceView.getContext()).startActivity(intent);
                }
                // After either URL branch, the selected range's top-left cell is marked as
                // visited.
                sheet.getEditor().markHyperlinkVisited(sheet.getSelectedRange().topLeft.row, sheet.getSelectedRange().topLeft.column);
            } else if (h.isSheetLink()) {
                String address = h.getAddress();
                int sheetIndex = CellAddress2.resolveSheetIndex(book, address);
                // -1 means the address names no sheet in this workbook.
                if (sheetIndex == -1) {
                    UiDispatcher.postFourInts(R.string.hyperlink_scheme_forbidden, 0, (int) e.getX(), (int) e.getY());
                    return;
                }

                // single cell or range.
                final CellRange4 target = CellAddress2.parseRange(address);
                if (target == null) {
                    UiDispatcher.postFourInts(R.string.hyperlink_scheme_forbidden, 0, (int) e.getX(), (int) e.getY());
                    return;
                }

                // sheet still refers to the sheet that was active before the switch, so the
                // visited mark goes on the cell that held the link.
                book.setActiveIndex(sheetIndex);
                sheet.getEditor().markHyperlinkVisited(sheet.getSelectedRange().topLeft.row,
                        sheet.getSelectedRange().topLeft.column);

                book.getActiveSheet().setSelection(target, target.topLeft.row, target.topLeft.column);

                // The refresh, scroll and event refresh run 80 ms after the new selection is set.
                // target is final so the delayed task can read it.
                UiDispatcher.postDelayed(new Runnable() {
                    @Override
					public void run() {
                        SpreadsheetToolbarManager.gridSurfaceView.onRefresh();
                        SelectionNavigator.scrollIntoView(target);
                        EventBridge.getInstance().refresh();
                    }
                }, 80);
            }
            else if(h.isFileLink()) {
            	UiDispatcher.postFourInts(R.string.hyperlink_scheme_forbidden, 0, (int) e.getX(), (int) e.getY());
            }
        }
    }
}
