package unnamed;

import android.text.ClipboardManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClipboardHandler {
    private CellRange4 range;
    private boolean isCopy;
    private int sheetIndex;
    // Digest of the text last put on the clipboard, used to notice outside changes.
    private String textHash;
    private boolean isFill;
    private RangePaster pasteHelper;
    private final ClipboardManager clipboard;
    private Workbook2 book;

    public ClipboardHandler(Workbook2 book) {
        this.book = book;
        this.pasteHelper = new RangePaster(book);
        this.clipboard = OfficeApp2.getInstance().getClipboard();
    }

    // Line feed and vertical tab both start a new row.
    private static boolean isNewline(char c) {
        return c == '\n' || c == '\u000b';
    }

    private static String extractText(Sheet sheet, CellRange4 range) {
        StringBuilder builder = new StringBuilder();
        int lastRow = range.bottomRight.row <= sheet.getSelectionCopy().bottomRight.row ? range.bottomRight.row : sheet.getSelectionCopy().bottomRight.row;

        for(int row = range.topLeft.row; row <= lastRow; ++row) {
            for(int col = range.topLeft.column; col <= range.bottomRight.column; ++col) {
                builder.append(sheet.getFormattedText(row, col));
                if (col != range.bottomRight.column) {
                    builder.append('\t');
                }
            }

            if (row != lastRow) {
                builder.append('\n');
            }
        }

        return builder.toString();
    }

    public final void applyTo(PasteOptions options) {
        assert this.isCopy;

        int activeIndex = this.book.getActiveIndex();
        CellRange4 target = new CellRange4(this.book.getActiveSheet().getSelectedRange());
        this.pasteHelper.pasteRange(this.sheetIndex, this.range, activeIndex, target, options);
    }

    public final CellRange4 getRange() {
        return this.range;
    }

    public final boolean hasContent() {
        return this.range != null || this.clipboard.hasText();
    }

    public final void clear() {
        if (this.range != null) {
            this.clipboard.setText("");
        }

        this.range = null;
        this.isFill = false;
    }

    public final boolean isCopy() {
        return this.isCopy;
    }

    public final int getSheetIndex() {
        return this.sheetIndex;
    }

    public final String copy() {
        Sheet sheet = this.book.getActiveSheet();
        this.sheetIndex = this.book.getActiveIndex();
        this.range = new CellRange4(this.book.getActiveSheet().getSelectedRange());
        this.isCopy = true;
        String text = extractText(sheet, this.range);
        this.clipboard.setText(text);
        this.textHash = Digests.sha1Hex(text.getBytes());
        this.isFill = false;
        return text;
    }

    public final void fill() {
        Sheet sheet = this.book.getActiveSheet();
        this.sheetIndex = this.book.getActiveIndex();
        this.range = new CellRange4(this.book.getActiveSheet().getSelectedRange());
        this.isCopy = true;
        String text = extractText(sheet, this.range);
        this.clipboard.setText(text);
        this.textHash = Digests.sha1Hex(text.getBytes());
        this.isFill = true;
    }

    public final String cut() {
        Sheet sheet = this.book.getActiveSheet();
        CellRange4 active = sheet.getSelectedRange();
        if (!sheet.getMergeTable().isFullyContained(active)) {
            throw new CellRefException();
        } else if (!Access.isRangeEditable(sheet, active)) {
            throw new ImportException();
        } else {
            this.sheetIndex = this.book.getActiveIndex();
            this.range = new CellRange4(active);
            this.isCopy = false;
            String text = extractText(sheet, this.range);
            this.clipboard.setText(text);
            this.textHash = Digests.sha1Hex(text.getBytes());
            this.isFill = false;
            return text;
        }
    }

    public final boolean canPaste() {
        boolean result;
        if (this.isCopy) {
            result = false;
        } else if (this.range == null) {
            result = false;
        } else {
            CellRange4 target = new CellRange4(this.book.getActiveSheet().getSelectedRange());
            target.bottomRight.row = target.topLeft.row + this.range.height() - 1;
            target.bottomRight.column = target.topLeft.column + this.range.width() - 1;
            RectSet regions = this.book.getActiveSheet().getCellStore().getFormulaOps();
            if (regions.containsAll(target)) {
                List<CellRange4> found = new ArrayList<>();
                regions.query(this.range, found);
                Iterator<CellRange4> iterator = found.iterator();

                while(iterator.hasNext()) {
                    CellRange4 region = iterator.next();
                    if (region.intersects(target)) {
                        return true;
                    }
                }

                return false;
            }

            result = true;
        }

        return result;
    }

    public final void paste() {
        if (this.range == null) {
            String text = this.clipboard.getText().toString();
            Sheet sheet = this.book.getActiveSheet();
            int row = sheet.getSelectedRange().topLeft.row;
            int startCol = sheet.getSelectedRange().topLeft.column;
            int endRow = row;
            int endCol = startCol;
            int curCol = startCol;
            int length = text.length();

            for(int i = 0; i < length; ++i) {
                if (text.charAt(i) == '\t') {
                    endCol = Math.max(endCol, ++curCol);
                } else if (isNewline(text.charAt(i))) {
                    ++endRow;
                    curCol = startCol;
                }
            }

            CellRange4 target = new CellRange4(row, startCol, row, startCol);
            target.expandTo(endRow, endCol);
            if (target.bottomRight.row >= 65536) {
                target.bottomRight.row = 65535;
            }

            if (target.bottomRight.column >= 256) {
                target.bottomRight.column = 255;
            }

            if (!sheet.getMergeTable().isFullyContained(target)) {
                throw new CellRefException();
            } else if (!sheet.getCellStore().getFormulaOps().containsAll(target)) {
                throw new PivotException();
            } else if (!Access.isRangeEditable(sheet, target)) {
                throw new ImportException();
            } else {
                sheet.getEventBus().beginBatch();

                try {
                    StringBuilder builder = new StringBuilder();
                    int col = startCol;
                    RectSet regions = sheet.getCellStore().getFormulaOps();
                    int textLength = text.length();

                    for(int i = 0; i < textLength; ++i) {
                        if (text.charAt(i) == '\t') {
                            if (CellGrid.isValidY(col) && CellGrid.isValidX(row) && regions.isEmptyAt(row, col)) {
                                sheet.setCellText(row, col, builder.toString());
                            }

                            builder = new StringBuilder();
                            ++col;
                        } else if (isNewline(text.charAt(i))) {
                            if (CellGrid.isValidY(col) && CellGrid.isValidX(row) && regions.isEmptyAt(row, col)) {
                                sheet.setCellText(row, col, builder.toString());
                            }

                            builder = new StringBuilder();
                            col = startCol;
                            ++row;
                        } else {
                            builder.append(text.charAt(i));
                        }

                        if (i == textLength - 1 && CellGrid.isValidY(col) && CellGrid.isValidX(row) && regions.isEmptyAt(row, col)) {
                            sheet.setCellText(row, col, builder.toString());
                        }
                    }

                    sheet.setSelection(target, target.topLeft.row, target.bottomRight.row);
                    this.book.setDirty(true);
                    sheet.getEventBus().requestStart();
                } finally {
                    sheet.getEventBus().endBatch();
                }

            }
        } else {
            int activeIndex = this.book.getActiveIndex();
            CellRange4 target = new CellRange4(this.book.getActiveSheet().getSelectedRange());
            if (this.isFill) {
                this.book.getPrinterSettings().pasteRange(this.sheetIndex, this.range, activeIndex, target);
            } else {
                if (this.isCopy) {
                    this.book.getPrinterSettings().copyRange(this.sheetIndex, this.range, activeIndex, target);
                } else {
                    this.book.getPrinterSettings().cutRange(this.sheetIndex, this.range, activeIndex, target);
                }

                if (!this.isCopy) {
                    this.clear();
                } else if (this.sheetIndex == activeIndex && target.intersection(this.range) != null) {
                    this.clear();
                }

            }
        }
    }

    public final void validateClipboard() {
        if (this.range != null) {
            String text = this.clipboard.getText() == null ? "" : this.clipboard.getText().toString();
            String hash = Digests.sha1Hex(text.getBytes());
            if (hash != null && !hash.equals(this.textHash)) {
                this.range = null;
                this.isFill = false;
            }
        }

    }
}
