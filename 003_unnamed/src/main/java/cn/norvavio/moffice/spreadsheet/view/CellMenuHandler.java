/*
 * Routes cell menu commands, picked by their negative ids, to actions on the shapes held in the
 * sheet's hyperlink map. Depending on the id it edits or selects the shape at the selected cell,
 * deletes the shapes whose cells lie in a range, adds a labelled item at the selection, or shows
 * and hides shapes. Click commands carry their arguments in the clicked view's tag, so each tag
 * must have the type its case casts to. The sheet edits run between the workbook change tracker's
 * start and commit.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

import unnamed.Cell4;
import unnamed.CellRange4;
import unnamed.CellShape;
import unnamed.Command;
import unnamed.Editor;
import unnamed.EventBridge;
import unnamed.Item;
import unnamed.Sheet;
import unnamed.SheetDrawLayer;
import unnamed.SheetLayer;
import unnamed.ViewClickCommand;
import unnamed.Workbook2;

public final class CellMenuHandler {

    /**
     * Sheet that every command acts on. It stays null until the owner assigns it, and every case
     * except -983 dereferences it.
     */
    public Sheet book = null;

    private static void refreshView() {
         SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.applyFillHandle();
        EventBridge.getInstance().refresh();
    }

    private void toggleCellFlag(Command command) {
        // The tag is an int array of row, column and flag, where 1 means show and any other value
        // hides; for example {4, 2, 1} shows the shape at row 4, column 2.
        int[] cell = (int[]) ((ViewClickCommand) command).getView().getTag();
        int row = cell[0];
        int col = cell[1];
        boolean show = cell[2] == 1;
        Editor book = this.book.getHyperlinkMap();
        // findIndex turns the cell into a key and findElement resolves that key to its shape, the
        // same lookup that cases -989 and -981 use.
        Editor.setVisibility(book.findElement(book.findIndex(row, col)), show);
         SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.selectionState.clear();
        EventBridge.getInstance().refresh();
    }

    private void setAllFlags(Command command) {
        boolean flag = (Boolean) ((ViewClickCommand) command).getView().getTag();
        Workbook2 book = this.book.getWorkbook();
        // Walks every sheet of the workbook, not only book, and changes only items that are
        // CellShape instances.
        for (int i = 0; i < book.getSheetCount(); i++) {
            for (Item item : book.getSheet(i).getHyperlinkMap().getItems()) {
                if (item instanceof CellShape) {
                    Editor.setVisibility((CellShape) item, flag);
                }
            }
        }
         SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.selectionState.clear();
        EventBridge.getInstance().refresh();
    }

    public final void onMenuClick(Command command) {
        switch (command.getId()) {
        case -989:
            int row = book.getSelectionState().getRow();
            int col = book.getSelectionState().getColumn();
            int key = book.getHyperlinkMap().findIndex(row, col);
            CellShape shape = book.getHyperlinkMap().findElement(key);
            // Slot 3 of the layer manager is cast to SheetDrawLayer; when the slot is null the
            // command does nothing.
            SheetLayer layer =  SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.layers[3];
            if (layer != null) {
                ((SheetDrawLayer) layer).startEditing(shape);
            }
            break;
        case -988:
            CellRange4 range = (CellRange4) ((ViewClickCommand) command).getView().getTag();
            refreshView();
            // Shape ids are gathered in a first loop and removed in a second, so the merged-cell
            // iteration ends before the hyperlink map changes. One start/commit pair wraps every
            // removal.
            Iterator<Cell4> iter = book.getMergedCells().iterator();
            ArrayList<Integer> merged = new ArrayList<>();
            book.getWorkbook().getChangeTracker().start();
            while (iter.hasNext()) {
                Cell4 merge = iter.next();
                if (range.containsCell(merge.getRow(), merge.getColumn())) {
                    merged.add(Integer.valueOf(merge.getShapeId()));
                }
            }
            for (Integer num2 : merged) {
                book.getHyperlinkMap().removeItem(num2.intValue());
            }
            book.getWorkbook().getChangeTracker().commit();
             SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.selectionState.clear();
            EventBridge.getInstance().refresh();
            break;
        case -987:
            View v = ((ViewClickCommand) command).getView();
            // The tag is an Object array holding the label string and a Boolean; the string is
            // passed as both label arguments.
            Object[] params = (Object[]) v.getTag();
            String key3 = (String) params[0];
            boolean placeholder = ((Boolean) params[1]).booleanValue();
            book.getWorkbook().getChangeTracker().start();
            // Column comes before row in this call, unlike findIndex(row, col).
            book.getHyperlinkMap().addLabeledItem(book.getSelectionState().getColumn(), book.getSelectionState().getRow(), key3, key3, placeholder);
            book.getWorkbook().getChangeTracker().commit();
            break;
        case -986:
            toggleCellFlag(command);
        case -985:
            toggleCellFlag(command);
            break;
        case -984:
        case -982:
            setAllFlags(command);
            break;
        case -983:
            refreshView();
            break;
        case -981:
            int irow = book.getSelectionState().getRow();
            int icol = book.getSelectionState().getColumn();
            int ikey = book.getHyperlinkMap().findIndex(irow, icol);
            CellShape ishape = book.getHyperlinkMap().findElement(ikey);
            SheetLayer ilayer =  SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.layers[3];
            if (ilayer != null) {
                ((SheetDrawLayer) ilayer).selectShape(ishape);
            }
            break;
        default:
        }
    }
}
