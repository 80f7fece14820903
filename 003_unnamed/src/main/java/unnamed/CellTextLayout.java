/*
 * Turns one sheet cell into display text plus font runs, ready for drawing or measuring.
 * layoutCell drives the steps: loadCell reads the content type, loadFormat resolves alignment
 * through CellFormat, and prepareText does the rest. It applies conditional-format font overrides,
 * formats the value, splits rich-text runs and strips line-breaking characters. Each step feeds
 * the next, so prepareText expects loadCell and loadFormat to have run on the same cell. clear
 * resets the object for reuse.
 */
package unnamed;

import android.util.FloatMath;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

import java.util.ArrayList;
import java.util.List;

public final class CellTextLayout extends CellTextBase {
    public int column;
    public int row;
    public int contentType;
    public boolean clipped;
    /**
     * Summed column widths that centered-across text may spread into; prepareText sets it,
     * otherwise it is 0.
     */
    public int mergedExtraHeight;
    public boolean hasContent = false;
    private Sheet.CellTypeInfo cellResult = new Sheet.CellTypeInfo();

    public CellTextLayout() {
        this.runs = new ArrayList(2);
    }

    public final void loadFormat(Cell3 cell, ZoomMetrics scale, boolean isSpecialContent) {
        this.format.loadFromCell(cell, this.contentType, scale, isSpecialContent);
    }

    /**
     * Returns false with format and text untouched when loadCell reports type 3; otherwise returns
     * the result of prepareText.
     */
    public final boolean layoutCell(SheetLayout sheetLayout, int boxWidth, int boxHeight, int row, int col) {
        Sheet sheetModel = sheetLayout.sheetModel.getWrappedSheet();
        loadCell(sheetModel, row, col);
        if (!this.hasContent) {
            return this.hasContent;
        }
        Cell3 cell = sheetModel.getCellFormat(row, col);
        boolean isSpecialContent = isSpecialText(sheetModel, row, col);
        loadFormat(cell, sheetLayout.scale, isSpecialContent);
        this.hasContent = prepareText(sheetLayout, cell, boxWidth, boxHeight);
        return this.hasContent;
    }

    /**
     * boxWidth and boxHeight are the available pixels; Integer.MAX_VALUE means unlimited. Empty
     * formatted text returns false and clears hasContent.
     */
    public final boolean prepareText(SheetLayout sheetLayout, Cell3 cell, int boxWidth, int boxHeight) {
        Sheet sheetModel = sheetLayout.sheetModel.getWrappedSheet();
        CharStyle textCharStyle = cell.getFont();
        CharStyle resolvedCharStyle = textCharStyle;
        SheetHost sheet = sheetLayout.sheetModel;
        int left = this.column;
        int top = this.row;
        // A colour-scale format overrides the font on a copy, so the cell's own style is
        // unchanged. Only flagged or differing attributes are copied, and colour 32767 becomes 64
        // before comparison.
        ShapeStyle5 format = sheet.getWrappedSheet().getConditionalFormats().getColorScaleFormat(top, left);
        if (format != null) {
            CharStyle cf = new CharStyle(textCharStyle);
            short fontHeight = (short) format.getFontHeight();
            if (fontHeight != -1 && fontHeight != 0 && fontHeight != textCharStyle.getFontHeight()) {
                cf.setFontHeight((short) format.getFontHeight());
            }
            if (format.isFontStyleSet()) {
                if (format.getBoldWeight() != textCharStyle.getBoldWeight()) {
                    cf.setBoldWeight(format.getBoldWeight());
                }
                boolean isItalic = format.isItalic();
                if (isItalic != textCharStyle.isItalic()) {
                    cf.setItalic(format.isItalic());
                }
            }
            int color = format.getColor();
            if (color != -1) {
                if (color == 32767) {
                    color = 64;
                }
                if (color != textCharStyle.getColor()) {
                    cf.setColor(color);
                }
            }
            if (format.isUnderlineSet()) {
                cf.setUnderline((byte) format.getUnderlineStyle());
            }
            if (format.isStrikeoutSet()) {
                cf.setStrikeout(format.getStrikeout());
            }
            if (format.isOffsetSet()) {
                cf.setEscapement(format.getOffset());
            }
            resolvedCharStyle = cf;
        }
        ColorPalette3 palette = sheetModel.getWorkbook().getViewSettings();
        ZoomMetrics scale = sheetLayout.scale;
        // An Integer.MAX_VALUE box exceeds any smaller width or height, so unlimited measuring
        // marks the text clipped and skips the spread below.
        this.clipped = boxWidth > sheetLayout.columnWidth(this.row) || boxHeight > sheetLayout.rowHeight(this.column);
        int distribSlack = 0;
        // Centered across selection: the text may spread over the following empty cells with the same alignment.
        if (!this.clipped && this.format.alignMode == 6 && !this.format.vertical && this.format.rotation == 0) {
            int col = this.column;
            // Each following index that reports searchCell result 3 and alignment 6 adds its
            // column width, up to frozenColumnCount. For example, two such 64 px neighbours add
            // 128 px.
            for (int r = this.row + 1; r < sheetLayout.frozenColumnCount; r++) {
                Cell3 c = sheet.getCell(col, r);
                if (sheet.searchCell(col, r, null) != 3 || c.getHorizontalAlignment() != 6) {
                    break;
                }
                distribSlack += sheetLayout.columnWidth(r);
            }
        }
        this.mergedExtraHeight = distribSlack;
        this.font.loadFont(scale, palette, resolvedCharStyle, 0, 0);
        // Only type 0 gets a character limit: the width plus spread room, or the box height at ±90
        // degrees, divided by the digit width and rounded up. For example, 100 px at 8 px per
        // digit allows 13.
        int textLimit = this.contentType != 0 ? Integer.MAX_VALUE : (int) FloatMath.ceil(((this.format.rotation == 0 || Math.abs(this.format.rotation) != 90) ? this.mergedExtraHeight + boxWidth : boxHeight) / TextMeasureUtil.measureDigitWidth(this.font));
        FormatResult format2 = sheetModel.formatCellForDisplay(this.column, this.row, textLimit);
        this.text = format2.text;
        if (this.text == null || this.text.length() == 0) {
            this.hasContent = false;
            return this.hasContent;
        }
        if (this.contentType == 1) {
            this.text = DigitLocalizer.localizeDigits(this.text);
        }
        // charLength serves as an end offset: the base font ends here unless rich-text runs
        // shorten it.
        this.font.charLength = this.text.length();
        // Rich-text runs are skipped when formatting changed the text length, since their offsets
        // would no longer match, or when alignment is distributed.
        if (this.autoWrap && (format2.lengthChanged || this.format.isDistributed())) {
            this.autoWrap = false;
        }
        if (this.autoWrap) {
            // Each format run ends the previous piece at its start and opens a pooled run there.
            // Runs at 3 and 7 in ten characters give [0,3), [3,7) and [7,10).
            TextRun3 last = this.font;
            PaintPool pool = PaintPool.getInstance();
            List<Event2.FormatRun> fragments = sheet.getPictureAt(this.column, this.row).getFormatRuns();
            WorkbookStyles workStyle = sheetModel.getWorkbook().getFormatStore();
            for (int i = 0; i < fragments.size(); i++) {
                Event2.FormatRun fragment = fragments.get(i);
                last.charLength = fragment.getStartIndex();
                TextRun3 run = pool.obtain();
                run.loadFont(scale, palette, workStyle.getFont(fragment.getFontIndex()), last.charLength, last.charLength);
                this.runs.add(run);
                last = run;
            }
            last.charLength = this.text.length();
        }
        // A number-format colour applies only when conditional formatting left the colour
        // unchanged; it then recolours the base font and every run.
        if (textCharStyle.getColor() == resolvedCharStyle.getColor() && format2.colorIndex != null) {
            int argb = palette.getColor(format2.colorIndex);
            this.font.color = argb;
            for (int i2 = this.runs.size() - 1; i2 >= 0; i2--) {
                TextRun3 run2 = this.runs.get(i2);
                run2.color = argb;
            }
        }
        boolean trimNewline = !this.format.wrapped;
        int nlIdx = this.text.indexOf(10);
        boolean hasBidi = false;
        if (this.text.indexOf(59411) != -1 || this.text.indexOf(8206) != -1 || this.text.indexOf(8207) != -1) {
            hasBidi = true;
        }
        // Drop line breaks (when not wrapping) and direction marks, keeping the run boundaries in step.
        if ((nlIdx != -1 && trimNewline) || hasBidi) {
            StringBuffer buf = new StringBuffer(this.text);
            for (int page = 0; page < buf.length(); page++) {
                char c2 = buf.charAt(page);
                if ((trimNewline && c2 == '\n') || c2 == 8206 || c2 == 8207) {
                    buf.deleteCharAt(page);
                    // A removal past the base font's end shortens the run holding it and shifts
                    // later runs down by one; otherwise the base end shrinks and all runs shift.
                    // For example, a, b, newline, c, d without wrapping becomes abcd, with the end
                    // moving from 5 to 4.
                    if (page >= this.font.charLength) {
                        int r2 = 0;
                        while (true) {
                            if (r2 >= this.runs.size()) {
                                break;
                            }
                            TextRun3 run3 = this.runs.get(r2);
                            if (page >= run3.charLength) {
                                r2++;
                            } else {
                                run3.charLength--;
                                for (int later = r2 + 1; later < this.runs.size(); later++) {
                                    TextRun3 laterRun = this.runs.get(later);
                                    laterRun.startIndex--;
                                    laterRun.charLength--;
                                }
                                break;
                            }
                        }
                    } else {
                        this.font.charLength--;
                        for (TextRun3 run4 : this.runs) {
                            run4.startIndex--;
                            run4.charLength--;
                        }
                    }
                    // Steps back so the character that moved into the freed slot is checked too.
                    page--;
                } else if (c2 == 59411) {
                    buf.setCharAt(page, (char) 12288);
                }
            }
            this.text = buf.toString();
        }
        return true;
    }

    /**
     * Only type 1 text can be special: its unlimited formatted text is tested for right-to-left
     * direction, and empty text is not special.
     */
    public final boolean isSpecialText(Sheet sheetModel, int row, int col) {
        if (this.contentType == 1) {
            String plainText = sheetModel.formatCellForDisplay(row, col, Integer.MAX_VALUE).text;
            if (plainText == null || plainText.length() == 0) {
                return false;
            }
            return TextLayoutFactory.isRtlText(plainText);
        }
        return false;
    }

    public final boolean hasRotation() {
        return this.format.rotation != 0;
    }

    /**
     * The first index goes into column and the second into row. Type 3 means nothing to draw, and
     * the method then returns false.
     */
    public final boolean loadCell(Sheet sheetModel, int row, int col) {
        this.column = row;
        this.row = col;
        this.hasContent = true;
        this.contentType = sheetModel.resolveCellType(row, col, this.cellResult);
        this.autoWrap = this.cellResult.hasQuotePrefix;
        if (this.contentType == 3) {
            this.hasContent = false;
        }
        return this.hasContent;
    }

    @Override
    public final void clear() {
        this.hasContent = false;
        this.clipped = false;
        this.row = -1;
        this.column = -1;
        super.clear();
    }
}
