/*
 * Drives a spreadsheet find-and-replace panel. The constructor wires the options toggle, the
 * search view listener, the find tool and the replace bar, and each find action goes through
 * runSearch, which hands DisableInputsRunnable, SearchRunnable and EnableInputsRunnable to
 * UiDispatcher.runInBackgroundWithCallbacks. SearchRunnable calls findHit to locate a cell on the
 * active sheet or, in book scope, on the other sheets, then jumpToCell to select and scroll to it.
 * Replace-one edits the active cell through replaceCurrent before searching on, and replace-all
 * runs countMatches inside one change-tracker transaction. The fields searchOptions, selectedRange
 * and dismissed are shared by these steps, and dismissed lets onDismiss stop a book-wide search
 * loop.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.ui.ReplaceOperationBar;
import cn.norvavio.moffice.spreadsheet.ui.SearchView2;
import cn.norvavio.moffice.spreadsheet.ui.SearchView2FindTool;
import cn.norvavio.moffice.spreadsheet.ui.common.TouchBubblePopup;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class SearchDialogController {
    /**
     * Holds the most recently constructed controller until onDestroy clears it; getInstance
     * returns it.
     */
    private static SearchDialogController instance;
    public TouchBubblePopup popup;
    /**
     * Set by onDismiss and cleared at the start of each findHit; the book-scope loop in findHit
     * checks it before every sheet, so dismissing the panel stops a running search.
     */
    public boolean dismissed = false;
    Workbook2 workbook;
    SearchView2 searchView;
    /**
     * Rebuilt by each findHit and countMatches call; onDismiss marks the current one locked.
     */
    FormulaOptions searchOptions;
    /**
     * Scratch range reused by findHit and countMatches: it holds either the active selection or
     * 0,0,0,0 for sheets searched in book scope, and is overwritten before every find or
     * replaceAll call.
     */
    final CellRange3 selectedRange = new CellRange3(0, 0, 0, 0);
    private SearchView2FindTool findTool;
    private ReplaceOperationBar replaceBar;

    public SearchDialogController(Workbook2 conn, SearchView2 sv, SearchView2FindTool ft, ReplaceOperationBar rb, ImageButton options, View anchorView) {
        workbook = conn;
        instance = this;
        searchView = sv;
        findTool = ft;
        // Find stays disabled until onQueryChanged sees a non-empty query.
        findTool.setEnabled(false);
        replaceBar = rb;

        options.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                SpreadsheetTracker.trackEvent("et_search_detail");
                // Toggles the extra options panel and swaps the button background to match the
                // panel's new visibility.
                final boolean bottomPanelVisible = searchView.bottomPanel.getVisibility() == View.VISIBLE;
                int visibility = bottomPanelVisible ? View.GONE : View.VISIBLE;
                searchView.bottomPanel.setVisibility(visibility);
                if (searchView.bottomPanel.getVisibility() == View.VISIBLE) {
                    options.setBackgroundDrawable(searchView.getResources().getDrawable(2130837874));
                } else {
                    options.setBackgroundDrawable(searchView.getResources().getDrawable(2130837879));
                }
            }
        });

        popup = new TouchBubblePopup(anchorView, replaceBar);
        SearchView2.SearchViewListener svl = new SearchView2.SearchViewListener() {

            @Override
            public final void onNext() {
                hideKeyboard();
                try {
                    // The match at the active cell is replaced first, then the search moves on;
                    // the return value of replaceCurrent is ignored, so the search runs even when
                    // nothing was replaced.
                    replaceCurrent();
                    runSearch(true, true);
                } catch (ImportException e) {
                    UiDispatcher.postPair(2131100601, 0);
                }
            }

            @Override
            public final void onPrevious() {
                hideKeyboard();
                // Same direction flag as onNext, but without replacing and without the popup.
                runSearch(true, false);
            }

            @Override
            public final void onClose() {
                SpreadsheetToolbarManager.getInstance().switchMode(0);
            }

            @Override
            public final void onQueryChanged() {
                if (searchView.searchInput.getText().toString().equals("")) {
                    findTool.setEnabled(false);
                } else {
                    findTool.setEnabled(true);
                }
            }

            @Override
            public final void onDismiss() {
                // Locking the current options and setting dismissed lets a book-scope findHit loop
                // end early.
                if (searchOptions != null) {
                    searchOptions.locked = true;
                }
                dismissed = true;

                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        };

        searchView.setSearchViewListener(svl);

        // The first listener searches with false as findHit's direction flag, the second with
        // true; neither shows the replace popup.
        findTool.setListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hideKeyboard();
                runSearch(false, false);
            }
        }, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hideKeyboard();
                runSearch(true, false);
            }
        });

        replaceBar.replaceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }

                try {
                    replaceCurrent();
                    runSearch(true, true);
                } catch (ImportException ignored) {
                    UiDispatcher.postPair(2131100601, 0);
                }
            }
        });
        replaceBar.replaceAllItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                // Replace-all runs countMatches, then posts a dialog whose format string receives
                // an empty string and the replaced count as its two arguments.
                UiDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            final int numReplaced = countMatches();

                            UiDispatcher.post(new Runnable() {
                                @Override
                                public final void run() {
                                    String str = searchView.getContext().getResources().getString(2131101231);

                                    PasswordDialogs.showMessageDialog((Context) searchView.getContext(),
                                            String.format(str, "", numReplaced), null).show();
                                }
                            });
                        } catch (ImportException e) {
                            UiDispatcher.postPair(2131100601, 0);
                        }
                    }
                });
            }
        });
    }


    /**
     * Searches from the given cell with the current panel options and returns the sheet index and
     * cell of the hit, or null. The next flag is stored as searchOptions.autoFit and also picks
     * the direction of nextSheet. In selection scope only the active sheet's selection is
     * searched, and any hit there, hidden or not, is returned.
     */
    SearchHit findHit(boolean next, String query, int firstRow, int firstColumn) {
        dismissed = false;
        searchOptions = new FormulaOptions();
        searchOptions.formulaText = query;
        searchOptions.firstRow = firstRow;
        searchOptions.firstColumn = firstColumn;
        // Panel options are copied field by field into a fresh FormulaOptions; if content matches
        // none of the three cases below, mode keeps its default.
        searchOptions.showFormulas = searchView.options.wholeWord;
        searchOptions.showValues = searchView.options.caseSensitive;
        searchOptions.showComments = searchView.options.useRegex;
        searchOptions.autoFit = next;

        if (searchView.options.content.equals(SearchView2.SearchOptions.SearchContent.value)) {
            searchOptions.mode = FormulaOptions.Mode.VALUES;
        } else if (searchView.options.content.equals(SearchView2.SearchOptions.SearchContent.formula)) {
            searchOptions.mode = FormulaOptions.Mode.FORMULAS;
        } else if (searchView.options.content.equals(SearchView2.SearchOptions.SearchContent.comment)) {
            searchOptions.mode = FormulaOptions.Mode.COMMENTS;
        }

        searchOptions.enabled = searchView.options.searchByValue;

        boolean searchBook = searchView.options.scope.equals(SearchView2.SearchOptions.SearchScope.book);

        // The active selection bounds the first find on the original sheet.
        CellRange4 cr = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRange();
        selectedRange.setFirstColumn(cr.topLeft.column);
        selectedRange.setFirstRow(cr.topLeft.row);
        selectedRange.setLastColumn(cr.bottomRight.column);
        selectedRange.setLastRow(cr.bottomRight.row);
        int origIndex = workbook.getActiveIndex();
        Sheet sheet = workbook.getSheet(origIndex);
        Cell2 result = sheet.getEditor().getOutlineOps().
                find(searchOptions, selectedRange);

        // A hidden hit in book scope, or no hit at all, continues with the other sheets
        if (result == null || result.isHidden() || !searchBook) {
            if (result != null && !searchBook) {
                return new SearchHit(sheet.getSheetIndex(), result);
            }
        } else {
            return new SearchHit(sheet.getSheetIndex(), result);
        }

        // Reached with no hit, or with a hidden hit in book scope; in selection scope the while
        // condition is false at once and null is returned.
        int index = origIndex;

        // Each further sheet is searched with start -1,-1 and range 0,0,0,0. Because the find runs
        // before the index check, the sheet at origIndex is searched once more with these reset
        // settings before the loop breaks.
        while (!dismissed && searchBook) {
            index = nextSheet(index, next);
            sheet = workbook.getSheet(index);
            searchOptions.firstRow = -1;
            searchOptions.firstColumn = -1;
            selectedRange.setFirstColumn(0);
            selectedRange.setFirstRow(0);
            selectedRange.setLastColumn(0);
            selectedRange.setLastRow(0);

            if ((result = sheet.getEditor().getOutlineOps().find(searchOptions, selectedRange)) != null) {
                return new SearchHit(sheet.getSheetIndex(), result);
            }

            if (index == origIndex) {
                break;
            }
        }

        return null;
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.searchInput.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Makes the given cell active on the given sheet, switching the grid to that sheet if needed,
     * and scrolls so the cell sits near the middle of the viewport.
     */
    void jumpToCell(int sheetIndex, int row, int column) {
        if (sheetIndex != workbook.getActiveIndex()) {
            workbook.setActiveIndex(sheetIndex);
            SpreadsheetToolbarManager.gridSurfaceView.setSheet(sheetIndex, workbook);
        }
        CellRange4 r = workbook.getSheet(sheetIndex).getSelectionState().getRange();
        // A cell inside the current selection keeps that selection and just becomes the active
        // cell; otherwise the selection collapses to the single cell.
        if (r.topLeft.row > row || r.bottomRight.row < row
                || r.topLeft.column > column || r.bottomRight.column < column) {
            r.bottomRight.row = row;
            r.bottomRight.column = column;
            r.topLeft.row = row;
            r.topLeft.column = column;
        }

        workbook.getSheet(sheetIndex).setSelection(r, row, column);
        SheetLayout layout = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();
        // Here y holds the horizontal offset (column left minus header width) and x the vertical
        // offset (row top minus header height).
        int y = layout.getColumnLeft(column) - layout.getHeaderWidth();
        int x = layout.getRowTop(row) - layout.getHeaderHeight();

        // When the viewport is taller than the row, x moves up by half the viewport height and
        // down by one row height: row top 1000, viewport 600, row 20 gives x = 1000 - 300 + 20 =
        // 720; negative results clamp to 0.
        if (SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.height() > layout.rowHeight(row)) {
            x = x - SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.height() / 2 + layout.rowHeight(row);

            if (x < 0) {
                x = 0;
            }
        }

        // Centers horizontally: column left 500, viewport 400, column 100 gives y = 500 - (400 -
        // 100) / 2 = 350; negative results clamp to 0.
        if (SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.width() > layout.columnWidth(column)) {
            y = y - (SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.width() - layout.columnWidth(column)) / 2;

            if (y < 0) {
                y = 0;
            }
        }

        SpreadsheetToolbarManager.gridSurfaceView.onRefresh();

        ViewPanes.Pane[] panes = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes;

        // When pane 0 exists and any of the first three panes has area, pane 0's width and height
        // are subtracted from the scroll target; a 100-pixel-wide pane 0 turns y = 350 into 250.
        if (panes[0] != null && (!panes[0].currentRect.isEmpty()
                || !panes[1].currentRect.isEmpty() || !panes[2].currentRect.isEmpty())) {
            SpreadsheetToolbarManager.gridBaseView.scrollTo(y - panes[0].currentRect.width(), x - panes[0].currentRect.height());
        } else {
            SpreadsheetToolbarManager.gridBaseView.scrollTo(y, x);
        }
        EventBridge.getInstance().refresh();
        SpreadsheetToolbarManager.backBoardView.onBatchFinish();
    }

    /**
     * first becomes SearchRunnable's autoFit, which findHit receives as its next flag, and next
     * becomes showPopup; so runSearch(true, true) searches with direction flag true and shows the
     * replace popup.
     */
    void runSearch(boolean first, boolean next) {
        UiDispatcher.runInBackgroundWithCallbacks(new DisableInputsRunnable(this), new SearchRunnable(this, first, next), new EnableInputsRunnable(this));
    }

    // Replaces every match in the selection or the whole book and returns how many were replaced
    private int countMatches() throws ImportException {
        int numReplaced = 0;
        searchOptions = new FormulaOptions();
        searchOptions.formulaText = searchView.searchInput.getText().toString();
        searchOptions.showFormulas = searchView.options.wholeWord;
        searchOptions.showValues = searchView.options.caseSensitive;
        searchOptions.showComments = searchView.options.useRegex;
        // Replace-all always uses FORMULAS mode and starts from -1, unlike findHit, which follows
        // the panel's content choice and the active cell.
        searchOptions.mode = FormulaOptions.Mode.FORMULAS;
        searchOptions.firstColumn = -1;
        searchOptions.firstRow = -1;

        int origIndex = workbook.getActiveIndex();
        boolean searchBook = searchView.options.scope.equals(SearchView2.SearchOptions.SearchScope.book);

        try {
            // All replacements share one transaction, committed at the end; any exception other
            // than ImportException calls begin() and reports 0 replaced.
            workbook.getChangeTracker().start();

            if (searchBook) {
                selectedRange.setFirstColumn(0);
                selectedRange.setFirstRow(0);
                selectedRange.setLastColumn(0);
                selectedRange.setLastRow(0);
                workbook.getChangeTracker().start();
            }

            if (!searchBook) {
                CellRange4 cr = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRange();
                selectedRange.setFirstColumn(cr.topLeft.column);
                selectedRange.setFirstRow(cr.topLeft.row);
                selectedRange.setLastColumn(cr.bottomRight.column);
                selectedRange.setLastRow(cr.bottomRight.row);
                Sheet sheet = workbook.getSheet(origIndex);
                numReplaced += sheet.getEditor().getOutlineOps().
                        replaceAll(searchOptions, selectedRange, searchView.replaceInput.getText().toString());
            } else {
                int index = origIndex;

                // Stops after getSheetCount sheets or as soon as nextSheet comes back to the
                // active sheet, whichever comes first; an ImportException on one sheet is dropped
                // so the remaining sheets are still processed.
                for (int i = 0; i < workbook.getSheetCount(); i++) {
                    Sheet sheet = workbook.getSheet(index);
                    try {
                        numReplaced += sheet.getEditor().getOutlineOps().
                                replaceAll(searchOptions, selectedRange, searchView.replaceInput.getText().toString());
                    } catch (ImportException ignored) {
                    }
                    index = nextSheet(index, true);

                    if (index == origIndex) {
                        break;
                    }
                }
            }
            workbook.getChangeTracker().commit();
        } catch (ImportException e) {
            throw e;
        } catch (Exception e) {
            workbook.getChangeTracker().begin();
            numReplaced = 0;
        }
        return numReplaced;
    }

    public static SearchDialogController getInstance() {
        return instance;
    }


    /**
     * Replaces at the selection's active cell using the query, the replacement and three panel
     * flags; the change is committed only when replaceOne reports a replacement, and begin() is
     * called otherwise.
     */
    boolean replaceCurrent() throws ImportException {
        Sheet s = workbook.getSheet(workbook.getActiveIndex());

        workbook.getChangeTracker().start();
        boolean replaced = s.getEditor().getOutlineOps().replaceOne(s.getSelectionState().getRow(),
                s.getSelectionState().getColumn(), searchView.searchInput.getText().toString(),
                searchView.replaceInput.getText().toString(), searchView.options.caseSensitive,
                searchView.options.wholeWord, searchView.options.useRegex);

        if (replaced) {
            workbook.getChangeTracker().commit();
        } else {
            workbook.getChangeTracker().begin();
        }
        return replaced;
    }

    /**
     * Builds the pixel rectangle of the cell whose column is sheetModel.getViewWidth() and row is
     * sheetModel.getViewHeight(), then maps it through hitMapper into view coordinates;
     * SearchRunnable centers the popup on its top edge.
     */
    Rect selectionScreenRect() {
        SheetLayout sl = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState;
        int left = sl.getColumnLeft(sl.sheetModel.getViewWidth());
        int top = sl.getRowTop(sl.sheetModel.getViewHeight());
        int right = sl.getColumnLeft(sl.sheetModel.getViewWidth())
                + sl.columnWidth(sl.sheetModel.getViewWidth());
        int bottom = sl.getRowTop(sl.sheetModel.getViewHeight())
                + sl.rowHeight(sl.sheetModel.getViewHeight());
        Rect screenRect = new Rect(left, top, right, bottom);
        Rect viewRect = new Rect();
        SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.hitMapper.mapRect(screenRect, viewRect);
        return viewRect;
    }

    /**
     * The flag is inverted before reaching nextIndex, so next = true calls nextIndex(index,
     * false).
     */
    final int nextSheet(int index, boolean next) {
        return this.workbook.nextIndex(index, !next);
    }

    /**
     * Clears the workbook and static instance; any handler or search run after this would
     * dereference the null workbook.
     */
    public final void onDestroy() {
        workbook = null;
        instance = null;
    }

    /**
     * Pairs a found cell with the index of the sheet it was found on, which in book scope may
     * differ from the active sheet.
     */
    public static final class SearchHit {
        public Cell2 result;
        public int sheetIndex;

        public SearchHit(int index, Cell2 result) {
            this.result = result;
            sheetIndex = index;
        }

    }

}
