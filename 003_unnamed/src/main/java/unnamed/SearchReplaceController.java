/*
 * Runs find-and-replace for a spreadsheet search panel. The SearchView callbacks read the panel's
 * inputs and options into a FormulaOptions, call the active sheet editor's find, replaceOne or
 * replaceAll, and move the selection and scroll position to a hit through activateSheetAndCell. A
 * background SearchTask fills the panel's result list one match at a time, posting each to the UI
 * thread. When the list is empty, onReplace first runs such a task and performs its replace step
 * as that task's completion callback. The searchOptions field, the saved sheet and cell position,
 * and a scratch range are shared across callbacks, and the static instance lives from construction
 * until onDestroy.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.SearchView;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class SearchReplaceController implements SearchView.SearchViewListener {
    /**
     * Set to the most recently constructed controller and cleared again by onDestroy.
     */
    public static SearchReplaceController instance;
    /**
     * Rebuilt by replaceAll, onReplace and SearchTask.onPreExecute. onBeforeNext and
     * onBeforePrevious read its enabled flag, so one of those must have run first.
     */
    private FormulaOptions searchOptions;
    /**
     * savedRow holds the selection's column and savedCol holds its row. onBeforeNext and
     * onBeforePrevious compare them in the same pairing, so the moved-cursor check still holds.
     */
    private int savedCol;
    private int savedRow;
    private int savedSheet;

    /**
     * The listing task currently running, or null once a task has finished normally.
     */
    private SearchTask searchTask = null;
    private Workbook2 workbook;

    /**
     * Scratch range reused by replaceAll and onReplace; each SearchTask keeps its own range
     * instead.
     */
    private final CellRange3 selectionRange = new CellRange3(0, 0, 0, 0);

    public SearchReplaceController(Workbook2 book) {
        workbook = book;
        instance = this;
    }

    /**
     * Switches the sheet at once and posts the selection, scrolling and refresh to the UI queue.
     * gridBackVisible is read before posting, so the toolbar mode at call time decides whether
     * editing starts.
     */
    private void activateSheetAndCell(final int sheetIndex, final int col, final int row) {
        final boolean gridBackVisible = SpreadsheetToolbarManager.getInstance().getMode() == 1;
        if (workbook.getActiveIndex() != sheetIndex) {
            workbook.setActiveIndex(sheetIndex);
        }

        UiDispatcher.post(new Runnable() {
            @Override
            public final void run() {
                CellRange4 selection = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRange();
                // A target outside the current selection collapses the selection to that single
                // cell. A target inside keeps the range and only moves the active cell within it.
                if (selection.topLeft.row > row || selection.bottomRight.row < row ||
                        selection.topLeft.column > col || selection.bottomRight.column < col) {
                    selection.bottomRight.row = row;
                    selection.bottomRight.column = col;
                    selection.topLeft.row = row;
                    selection.topLeft.column = col;
                }

                workbook.getSheet(workbook.getActiveIndex()).setSelection(selection, row, col);
                SheetLayout sheetLayout = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();
                // Offsets are relative to the grid body, with the header width and height
                // subtracted.
                int topLeftX = sheetLayout.getColumnLeft(col) - sheetLayout.getHeaderWidth();
                int topLeftY = sheetLayout.getRowTop(row) - sheetLayout.getHeaderHeight();
                int pointX;
                int pointY;
                // Center the target cell when it is smaller than the visible pane
                if (SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.height() > sheetLayout.rowHeight(row)) {
                    // Example: a pane 600 high, a row 20 high and topLeftY 1000 give 1000 - 300 +
                    // 20 = 720. Near the top, topLeftY 100 gives -180, which is clamped to 0.
                    pointY = topLeftY - SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.height() / 2 + sheetLayout.rowHeight(row);
                    if (pointY < 0) {
                        pointY = 0;
                    }
                } else {
                    pointY = topLeftY;
                }
                if (SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.width() > sheetLayout.columnWidth(col)) {
                    // Centres horizontally by subtracting half the spare width. A pane 800 wide, a
                    // column 100 wide and topLeftX 500 give 500 - 350 = 150.
                    pointX = topLeftX - (SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer().currentRect.width() - sheetLayout.columnWidth(col)) / 2;
                    if (pointX < 0) {
                        pointX = 0;
                    }
                } else {
                    pointX = topLeftX;
                }

                SpreadsheetToolbarManager.gridSurfaceView.onRefresh();
                // The pane array is read after onRefresh has run.
                ViewPanes.Pane[] panes = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes;
                // With frozen panes, scroll relative to the first pane's extent
                if (panes[0] != null &&
                        (!panes[0].currentRect.isEmpty() ||
                                !panes[1].currentRect.isEmpty() ||
                                !panes[2].currentRect.isEmpty())) {
                    // The scroll target is shifted back by the first pane's width and height.
                    SpreadsheetToolbarManager.gridBaseView.scrollTo(pointX - panes[0].currentRect.width(), pointY - panes[0].currentRect.height());
                } else {
                    SpreadsheetToolbarManager.gridBaseView.scrollTo(pointX, pointY);
                }

                EventBridge.getInstance().refresh();
                SpreadsheetToolbarManager.backBoardView.onBatchFinish();
                Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
                // Records where the jump landed, so onBeforeNext and onBeforePrevious can tell
                // whether the user has since moved the cursor or changed sheet.
                savedRow = sheet.getSelectionState().getColumn();
                savedCol = sheet.getSelectionState().getRow();
                savedSheet = workbook.getActiveIndex();
                if (gridBackVisible) {
                    SpreadsheetToolbarManager.cellPopup.beginEdit(null);
                }
            }
        });
    }

    /**
     * Expects the "$COL$ROW" form built elsewhere in this class. Splitting "$B$12" on '$' gives
     * ["", "B", "12"], so the column comes from "B" and the zero-based row is 11. Every sheet
     * whose name equals sheetName is activated, and a name with no match does nothing. An address
     * without two '$' signs makes the split or the number parse throw.
     */
    private void jumpToCellReference(String sheetName, String cellAddress) {
        String[] parts = cellAddress.split("\\$");
        int parsedCol = CellAddress2.columnIndex(parts[1]);
        int parsedRow = Integer.parseInt(parts[2]) - 1;
        for (int i = 0; i < workbook.getSheetCount(); i++) {
            if (sheetName.equals(workbook.getSheet(i).name())) {
                activateSheetAndCell(i, parsedCol, parsedRow);
            }
        }
    }

    /**
     * Returns the number of replacements. Book scope starts at the active sheet with a zeroed
     * range, and sheet scope uses the active sheet's selection. An ImportException from the outer
     * block is rethrown. Any other exception calls the tracker's begin and returns 0.
     */
    private int replaceAll() throws ImportException {
        searchOptions = new FormulaOptions();
        searchOptions.formulaText = SpreadsheetToolbarManager.searchPanel.searchInput.getText().toString();
        // Panel options are mapped the same way here, in onReplace and in onPreExecute: wholeCell
        // to showFormulas, caseSensitive to showValues, and wrap to showComments.
        searchOptions.showFormulas = SpreadsheetToolbarManager.searchPanel.options.wholeCell;
        searchOptions.showValues = SpreadsheetToolbarManager.searchPanel.options.caseSensitive;
        searchOptions.showComments = SpreadsheetToolbarManager.searchPanel.options.wrap;
        searchOptions.mode = FormulaOptions.Mode.FORMULAS;
        searchOptions.firstColumn = -1;
        searchOptions.firstRow = -1;
        int replacedSheet = workbook.getActiveIndex();
        int count = 0;
        boolean acrossWorkBook = SpreadsheetToolbarManager.searchPanel.options.scope.equals(SearchView.SearchOptions.SearchScope.book);

        try {
            workbook.getChangeTracker().start();
            if (acrossWorkBook) {
                selectionRange.setFirstColumn(0);
                selectionRange.setFirstRow(0);
                selectionRange.setLastColumn(0);
                selectionRange.setLastRow(0);
                workbook.getChangeTracker().start();
                int activeSheet = replacedSheet;
                // The loop is bounded by the sheet count and also stops once nextIndex returns to
                // the starting sheet, whichever comes first.
                for (int i = 0; i < workbook.getSheetCount(); i++) {
                    // A failure on one sheet is dropped, so that sheet adds nothing to the count
                    // and the remaining sheets are still processed.
                    try {
                        Sheet sheet = workbook.getSheet(activeSheet);
                        count += sheet.getEditor().getOutlineOps().replaceAll(searchOptions, selectionRange, SpreadsheetToolbarManager.searchPanel.replaceInput.getText().toString());
                    } catch (ImportException e) {
                        // ignore
                    }
                    activeSheet = workbook.nextIndex(activeSheet, false);
                    if (activeSheet == replacedSheet) {
                        break;
                    }
                }
            } else {
                CellRange4 range = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRange();
                selectionRange.setFirstColumn(range.topLeft.column);
                selectionRange.setFirstRow(range.topLeft.row);
                selectionRange.setLastColumn(range.bottomRight.column);
                selectionRange.setLastRow(range.bottomRight.row);
                count = workbook.getSheet(replacedSheet).getEditor().getOutlineOps().replaceAll(searchOptions, selectionRange, SpreadsheetToolbarManager.searchPanel.replaceInput.getText().toString());
            }

            // The commit comes only after every sheet has been processed, so a replace-all is
            // tracked as one change.
            workbook.getChangeTracker().commit();
        } catch (ImportException e) {
            throw e;
        } catch (Exception e) {
            workbook.getChangeTracker().begin();
            count = 0;
        }

        return count;
    }

    /**
     * The first, previous and selected-item callbacks all jump to the given cell in the same way.
     */
    @Override
    public final void onFirstResult(String sheetName, String cellAddress) {
        this.jumpToCellReference(sheetName, cellAddress);
    }

    @Override
    public final void onPreviousResult(String sheetName, String cellAddress) {
        this.jumpToCellReference(sheetName, cellAddress);
    }

    @Override
    public final void onItemSelected(String sheetName, String cellAddress) {
        this.jumpToCellReference(sheetName, cellAddress);
    }

    @Override
    public final void onSearchReset() {
        SpreadsheetToolbarManager.searchPanel.clearResults();
        if (searchTask != null) {
            searchTask.onCancelled();
        }
        searchTask = new SearchTask(true, SpreadsheetToolbarManager.searchPanel.options.scope.equals(SearchView.SearchOptions.SearchScope.book));
        searchTask.execute(new Void[0]);
    }

    @Override
    public final void onBeforeNext() {
        Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
        if (savedRow != sheet.getSelectionState().getColumn() ||
                savedCol != sheet.getSelectionState().getRow() ||
                workbook.getActiveIndex() != savedSheet) {
            SpreadsheetToolbarManager.searchPanel.setPosition(sheet.name(),
                    sheet.getSelectionState().getColumn(),
                    sheet.getSelectionState().getRow(),
                    searchOptions.enabled,
                    true);
        }
    }

    @Override
    public final void onBeforePrevious() {
        Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
        if (savedRow != sheet.getSelectionState().getColumn() ||
                savedCol != sheet.getSelectionState().getRow() ||
                workbook.getActiveIndex() != savedSheet) {
            SpreadsheetToolbarManager.searchPanel.setPosition(sheet.name(),
                    sheet.getSelectionState().getColumn(),
                    sheet.getSelectionState().getRow(),
                    searchOptions.enabled,
                    false);
        }
    }

    @Override
    public final void onReplace() {
        Runnable runnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    Sheet sheet = workbook.getSheet(workbook.getActiveIndex());
                    workbook.getChangeTracker().start();
                    boolean replaced = sheet.getEditor().getOutlineOps().replaceOne(
                            sheet.getSelectionState().getRow(),
                            sheet.getSelectionState().getColumn(),
                            SpreadsheetToolbarManager.searchPanel.searchInput.getText().toString(),
                            SpreadsheetToolbarManager.searchPanel.replaceInput.getText().toString(),
                            SpreadsheetToolbarManager.searchPanel.options.caseSensitive,
                            SpreadsheetToolbarManager.searchPanel.options.wholeCell,
                            SpreadsheetToolbarManager.searchPanel.options.wrap);
                    // The change is committed only when replaceOne reports a replacement.
                    // Otherwise the tracker's begin is called instead.
                    if (replaced) {
                        workbook.getChangeTracker().commit();
                    } else {
                        workbook.getChangeTracker().begin();
                    }

                    // firstRow and firstColumn are set from the selection and later overwritten.
                    // The values that reach find are -1, -1 and maxLength 0, which are set further
                    // down.
                    searchOptions = new FormulaOptions();
                    searchOptions.formulaText = SpreadsheetToolbarManager.searchPanel.searchInput.getText().toString();
                    searchOptions.firstRow = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRow();
                    searchOptions.firstColumn = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getColumn();
                    searchOptions.autoFit = true;
                    // If lookIn matches none of the three choices, mode keeps whatever
                    // FormulaOptions starts with.
                    if (SpreadsheetToolbarManager.searchPanel.options.lookIn.equals(SearchView.SearchOptions.SearchLookIn.value)) {
                        searchOptions.mode = FormulaOptions.Mode.VALUES;
                    } else if (SpreadsheetToolbarManager.searchPanel.options.lookIn.equals(SearchView.SearchOptions.SearchLookIn.formula)) {
                        searchOptions.mode = FormulaOptions.Mode.FORMULAS;
                    } else if (SpreadsheetToolbarManager.searchPanel.options.lookIn.equals(SearchView.SearchOptions.SearchLookIn.comment)) {
                        searchOptions.mode = FormulaOptions.Mode.COMMENTS;
                    }
                    searchOptions.enabled = SpreadsheetToolbarManager.searchPanel.options.byRows;
                    searchOptions.showFormulas = SpreadsheetToolbarManager.searchPanel.options.wholeCell;
                    searchOptions.showValues = SpreadsheetToolbarManager.searchPanel.options.caseSensitive;
                    searchOptions.showComments = SpreadsheetToolbarManager.searchPanel.options.wrap;
                    searchOptions.firstColumn = -1;
                    searchOptions.firstRow = -1;
                    searchOptions.maxLength = 0;
                    CellRange4 range = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRange();
                    selectionRange.setFirstColumn(range.topLeft.column);
                    selectionRange.setFirstRow(range.topLeft.row);
                    selectionRange.setLastColumn(range.bottomRight.column);
                    selectionRange.setLastRow(range.bottomRight.row);
                    int currentSheet = workbook.getActiveIndex();
                    boolean resumed = false;
                    boolean acrossWorkBook = SpreadsheetToolbarManager.searchPanel.options.scope.equals(SearchView.SearchOptions.SearchScope.book);

                    try {
                        Sheet activeSheet = workbook.getSheet(currentSheet);
                        Cell2 nextMatch = activeSheet.getEditor().getOutlineOps().find(searchOptions, selectionRange);
                        // A match in a hidden cell of the current sheet counts as no match.
                        boolean isValid = nextMatch != null && !nextMatch.isHidden();
                        if (isValid) {
                            activateSheetAndCell(currentSheet, nextMatch.getColumn(), nextMatch.getRow());
                            SpreadsheetToolbarManager.searchPanel.selectMatch(activeSheet.name(),
                                    "$" + CellAddress2.columnLetters(nextMatch.getColumn()) +
                                            "$" +
                                            CellAddress2.rowNumber(nextMatch.getRow()));
                            resumed = true;
                        }
                        // autoFit is true here, so nextIndex receives false, as in replaceAll. The
                        // scan stops on returning to the starting sheet or at the first sheet that
                        // has a match.
                        if (acrossWorkBook && !resumed) {
                            int sheetIndex = currentSheet;
                            while (true) {
                                sheetIndex = workbook.nextIndex(sheetIndex, !searchOptions.autoFit);
                                if (sheetIndex == currentSheet) {
                                    break;
                                }
                                Sheet sheet2 = workbook.getSheet(sheetIndex);
                                // Each other sheet is searched from its start, with a zeroed range
                                // and a -1 position.
                                selectionRange.setFirstColumn(0);
                                selectionRange.setFirstRow(0);
                                selectionRange.setLastColumn(0);
                                selectionRange.setLastRow(0);
                                searchOptions.firstColumn = -1;
                                searchOptions.firstRow = -1;
                                Cell2 cell2 = sheet2.getEditor().getOutlineOps().find(searchOptions, selectionRange);
                                if (cell2 != null) {
                                    activateSheetAndCell(sheetIndex, cell2.getColumn(), cell2.getRow());
                                    SpreadsheetToolbarManager.searchPanel.selectMatch(sheet2.name(),
                                            "$" + CellAddress2.columnLetters(cell2.getColumn()) +
                                                    "$" +
                                                    CellAddress2.rowNumber(cell2.getRow()));
                                    resumed = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.getMessage();
                    }

                    // The not-found message appears only when nothing was replaced and no next
                    // match was selected. An ImportException shows a different message instead.
                    if (!(resumed || replaced)) {
                        UiDispatcher.postPair(2131100142, 1);
                    }
                } catch (ImportException e) {
                    UiDispatcher.postPair(2131100601, 0);
                }
            }
        };
        // With no listed results, matches are listed first so that the panel is populated before
        // the replace runs.
        if (SpreadsheetToolbarManager.searchPanel.getResultCount() == 0) {
            if (searchTask != null) {
                searchTask.onCancelled();
            }

            // This runnable is the onDone callback. It runs only if the task ends without having
            // been stopped through onCancelled.
            searchTask = new SearchTask(true, SpreadsheetToolbarManager.searchPanel.options.scope.equals(SearchView.SearchOptions.SearchScope.book), runnable);
            searchTask.execute(new Void[0]);
        } else {
            runnable.run();
        }
    }

    @Override
    public final void onReplaceAll() {
        UiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                try {
                    int replacedCount = replaceAll();
                    UiDispatcher.post(new Runnable() {
                        @Override
                        public final void run() {
                            String msg = String.format(SpreadsheetToolbarManager.searchPanel.getContext().getResources().getString(2131101231), "", replacedCount);
                            PasswordDialogs.showMessageDialog(SpreadsheetToolbarManager.searchPanel.getContext(), msg, (Runnable) null).show();
                        }
                    });
                } catch (ImportException e) {
                    UiDispatcher.postPair(2131100601, 0);
                }
            }
        });
    }

    @Override
    public final void onDetailOpening() {
        // With willNotDraw cleared, Android calls the grid view's onDraw again.
        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
    }

    @Override
    public final void onDetailToggled() {
        // With willNotDraw set, Android skips the grid view's onDraw.
        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(true);
    }

    /**
     * After this call the workbook is null, so no further callbacks may reach this controller.
     */
    public final void onDestroy() {
        workbook = null;
        instance = null;
    }

    /**
     * onPreExecute runs on the UI thread: it disables the replace buttons, shows extraPanel, and
     * builds the shared search options and this task's range. doInBackground keeps finding matches
     * and posts each one to the panel. onPostExecute reports an empty result and, unless the task
     * was stopped, restores the panel and runs onDone.
     */
    final class SearchTask extends AsyncTask {
        /**
         * The sheet being searched; in book scope it advances through nextIndex.
         */
        private int currentSheet;
        /**
         * Volatile because onCancelled writes it on the UI thread while the background loop and
         * the posted runnables read it.
         */
        private volatile boolean running;
        private final CellRange3 selectionRange;
        private Runnable onDone;
        private final boolean backward;
        private final boolean wholeBook;
        /**
         * Captured at construction. A book-wide scan ends when it comes back to this sheet.
         */
        private final int startSheet;
        /**
         * Refers to the same object as the outer searchOptions once onPreExecute ends. The
         * position updates made in doInBackground therefore also show through that field.
         */
        private FormulaOptions options;

        public SearchTask(boolean backward, boolean wholeBook) {
            running = true;
            selectionRange = new CellRange3(0, 0, 0, 0);
            this.backward = backward;
            this.wholeBook = wholeBook;
            startSheet = workbook.getActiveIndex();
            onDone = null;
        }

        public SearchTask(boolean backward, boolean wholeBook, Runnable onDone) {
            running = true;
            selectionRange = new CellRange3(0, 0, 0, 0);
            this.backward = backward;
            this.wholeBook = wholeBook;
            this.startSheet = workbook.getActiveIndex();
            this.onDone = onDone;
        }

        /**
         * Searches the current sheet from the options' start position within selectionRange. In
         * book scope it then moves on sheet by sheet until a hit, a return to startSheet, or
         * running turning false. A null result, including one caused by an exception, ends the
         * background loop.
         */
        private SearchMatchResult findNextMatch() {
            try {
                Sheet sheet = workbook.getSheet(currentSheet);
                Cell2 match = sheet.getEditor().getOutlineOps().find(options, selectionRange);
                boolean validMatch = match != null && !match.isHidden();
                if (validMatch) {
                    return new SearchMatchResult(match, sheet.name());
                }

                if (wholeBook) {
                    while (running) {
                        // backward becomes autoFit in onPreExecute, so nextIndex receives the
                        // negation of backward.
                        currentSheet = workbook.nextIndex(currentSheet, !options.autoFit);
                        if (currentSheet == startSheet) {
                            break;
                        }

                        sheet = workbook.getSheet(currentSheet);
                        selectionRange.setFirstColumn(0);
                        selectionRange.setFirstRow(0);
                        selectionRange.setLastColumn(0);
                        selectionRange.setLastRow(0);
                        options.firstColumn = -1;
                        options.firstRow = -1;
                        match = sheet.getEditor().getOutlineOps().find(options, selectionRange);
                        if (match != null) {
                            return new SearchMatchResult(match, sheet.name());
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
            }

            return null;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // Each hit's column and row become the start position for the next find. A hit at row
            // 4, column 2 sets firstRow 4 and firstColumn 2 before the next call.
            while (running) {
                SearchMatchResult result = findNextMatch();
                if (result == null) {
                    break;
                }

                options.firstColumn = result.match.getColumn();
                options.firstRow = result.match.getRow();

                UiDispatcher.post(new Runnable() {
                    @Override
                    public final void run() {
                        // A post that was queued before the task was stopped is discarded here, so
                        // a superseded task adds nothing to the panel.
                        if (!running) {
                            return;
                        }
                        SpreadsheetToolbarManager.searchPanel.setData(result.sheetName,
                                "$" + CellAddress2.columnLetters(result.match.getColumn()) +
                                        "$" +
                                        CellAddress2.rowNumber(result.match.getRow()),
                                result.match.getText());
                    }
                });
            }

            return null;
        }

        @Override
        protected final void onCancelled() {
            running = false;
            searchOptions.locked = true;
        }

        @Override
        protected final void onPostExecute(Object o) {
            Void nothing = (Void) o;
            // The empty-result message is posted whether or not the task was stopped.
            if (SpreadsheetToolbarManager.searchPanel.getResultCount() == 0) {
                UiDispatcher.postPair(2131100142, 1);
            }

            if (running) {
                // Only a task that still has running set clears the field, restores the panel and
                // runs onDone. A task stopped through onCancelled leaves them alone, because by
                // then searchTask already refers to the task that replaced it.
                searchTask = null;

                SpreadsheetToolbarManager.searchPanel.replaceButton.setEnabled(true);
                SpreadsheetToolbarManager.searchPanel.replaceAllButton.setEnabled(true);
                SpreadsheetToolbarManager.searchPanel.extraPanel.setVisibility(View.GONE);
                if (this.onDone != null) {
                    this.onDone.run();
                }
            }

            super.onPostExecute(nothing);
        }

        @Override
        protected final void onPreExecute() {
            SpreadsheetToolbarManager.searchPanel.replaceButton.setEnabled(false);
            SpreadsheetToolbarManager.searchPanel.replaceAllButton.setEnabled(false);
            SpreadsheetToolbarManager.searchPanel.extraPanel.setVisibility(View.VISIBLE);
            searchOptions = new FormulaOptions();
            searchOptions.formulaText = SpreadsheetToolbarManager.searchPanel.searchInput.getText().toString();
            searchOptions.firstRow = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRow();
            searchOptions.firstColumn = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getColumn();
            searchOptions.autoFit = backward;
            if (SpreadsheetToolbarManager.searchPanel.options.lookIn.equals(SearchView.SearchOptions.SearchLookIn.value)) {
                searchOptions.mode = FormulaOptions.Mode.VALUES;
            } else if (SpreadsheetToolbarManager.searchPanel.options.lookIn.equals(SearchView.SearchOptions.SearchLookIn.formula)) {
                searchOptions.mode = FormulaOptions.Mode.FORMULAS;
            } else if (SpreadsheetToolbarManager.searchPanel.options.lookIn.equals(SearchView.SearchOptions.SearchLookIn.comment)) {
                searchOptions.mode = FormulaOptions.Mode.COMMENTS;
            }
            searchOptions.enabled = SpreadsheetToolbarManager.searchPanel.options.byRows;
            searchOptions.showFormulas = SpreadsheetToolbarManager.searchPanel.options.wholeCell;
            searchOptions.showValues = SpreadsheetToolbarManager.searchPanel.options.caseSensitive;
            searchOptions.showComments = SpreadsheetToolbarManager.searchPanel.options.wrap;
            searchOptions.firstColumn = -1;
            searchOptions.firstRow = -1;
            searchOptions.maxLength = 15;
            CellRange4 range = workbook.getSheet(workbook.getActiveIndex()).getSelectionState().getRange();
            selectionRange.setFirstColumn(range.topLeft.column);
            selectionRange.setFirstRow(range.topLeft.row);
            selectionRange.setLastColumn(range.bottomRight.column);
            selectionRange.setLastRow(range.bottomRight.row);
            // currentSheet starts from the sheet captured at construction, not from the sheet that
            // is active when the task executes.
            currentSheet = startSheet;
            options = searchOptions;
        }

        /**
         * Pairs a matched cell with its sheet's name, so the posted runnable can label the result
         * without touching the workbook.
         */
        final class SearchMatchResult {
            public Cell2 match;
            public String sheetName;

            public SearchMatchResult(Cell2 cell, String sheetName) {
                super();
                this.match = cell;
                this.sheetName = sheetName;
            }
        }
    }
}
