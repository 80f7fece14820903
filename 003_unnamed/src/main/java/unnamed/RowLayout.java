/*
 * Lays out print-preview pages for a run of sheets, where startRow and endRow hold the sheet
 * indices chosen by the target's sourceType. layout loads a cached PageSetup for each sheet, binds
 * it to the preview view, computes its pages and numbers them globally. getRowAt maps a global
 * page index back to its PageSetup. The TreeMap keeps entries in sheet-index order, which both
 * pageRefIndex and getRowAt rely on.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public final class RowLayout {
    public int startRow;
    public int endRow;
    public int itemCount;
    public boolean hasRange = false;
    private Map<Integer, PageSetup> rows = new TreeMap<>();
    public PageSetup.PageTarget range = new PageSetup.PageTarget();

    public final void layout(PreviewSheetView previewSheetView, Workbook2 workbook2) {
        this.itemCount = 0;
        // Source type 0 takes every sheet, 1 takes the sheet in sheetIndex, and 2 or any other
        // value takes the active sheet.
        switch (this.range.sourceType) {
            case 0:
                this.startRow = 0;
                this.endRow = workbook2.getSheetCount() - 1;
                break;
            case 1:
                this.startRow = this.range.sheetIndex;
                this.endRow = this.range.sheetIndex;
                break;
            case 2:
                this.startRow = workbook2.getActiveIndex();
                this.endRow = this.startRow;
                break;
            default:
                this.startRow = workbook2.getActiveIndex();
                this.endRow = this.startRow;
                break;
        }
        for (int i = this.startRow; i < this.endRow + 1; i++) {
            Sheet sheet = workbook2.getSheet(i);
            PageSetup pageSetup = this.rows.get(i);
            // A sheet that is a single empty cell keeps any cached setup, but reset, and adds no
            // pages.
            if (sheet.isSingleEmptyCell()) {
                if (pageSetup != null) {
                    pageSetup.reset();
                }
            } else {
                if (pageSetup == null) {
                    pageSetup = new PageSetup();
                    this.rows.put(i, pageSetup);
                }
                pageSetup.loadFrom(sheet, this.range, true);
                previewSheetView.bindSheet(sheet, pageSetup, false);
                pageSetup.computePages(previewSheetView, this.range);
                // pageRefIndex counts the pages before this sheet: with 3 pages on sheet 0, sheet
                // 1's pages are numbered from 3 onward.
                pageSetup.pageRefIndex = this.itemCount;
                pageSetup.currentPage = i;
                this.itemCount += pageSetup.pageSegments.size();
            }
        }
        // True only when more than one sheet is laid out.
        this.hasRange = this.endRow - this.startRow > 0;
    }

    public final Map<Integer, PageSetup> getRows() {
        return this.rows;
    }

    public final void clear() {
        this.range.reset();
        this.rows.clear();
        this.itemCount = 0;
        this.startRow = 0;
        this.endRow = 0;
    }

    public final boolean inRange(int index) {
        // A bound of 0 or less on either side means no limit; otherwise the index must lie between
        // rowOffset and colOffset inclusive.
        return this.range.rowOffset <= 0 || this.range.colOffset <= 0
                || (index >= this.range.rowOffset && index <= this.range.colOffset);
    }

    public final PageSetup getRowAt(int index) {
        int i = 0;
        // Walks the entries in key order, adding up page counts. With 3 and 2 pages, index 3 lands
        // in the second entry, and index 5 or more returns null.
        for (Map.Entry<Integer, PageSetup> entry : this.rows.entrySet()) {
            PageSetup value = entry.getValue();
            i += value.pageSegments.size();
            if (index < i) {
                return value;
            }
        }
        return null;
    }
}
