/*
 * Computes the pixel width or height a cell's text needs, for auto-fitting, and how far text
 * overflows into neighbouring columns. Each public method loads the cell into one shared
 * CellTextLayout, through prepareCellText or loadCell. It measures with measureTextExtent for
 * horizontal extent or measureTextHeight for vertical extent, then clears the layout. The layout,
 * metrics, paint and buffer are static and reused, so one measurement must finish before another
 * starts. Rotated text is measured as the bounding box of its slanted text box.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.FloatMath;

import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CellTextMeasurer {
    /**
     * Shared by every call; callers clear it after reading results.
     */
    private static final CellTextLayout sharedCell = new CellTextLayout();
    private static final BoringLayout.Metrics sharedMetrics = new BoringLayout.Metrics();
    private static TextPaint sharedPaint = null;
    /**
     * Narrow characters in type 0 text are replaced with 0 before measuring, so the width is
     * estimated with digit-wide glyphs.
     */
    private static final Pattern digitPattern = Pattern.compile("[.,:/'1ijl]");
    private static final StringBuffer sharedBuffer = new StringBuffer();

    /**
     * Takes the widest line plus 4 px of padding. When autoWrap is false and the font is italic,
     * it adds 10% of that line's height. The result snaps to the layout width when within 4 px.
     * Example: a 96 px line gives 100, and a 102 px layout differs by 2, so 102 is returned.
     */
    private static float measureLayoutWidth(Layout layout, CellTextBase cellCtx) {
        float maxWidth = 0.0f;
        int maxLineIdx = 0;
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            float lineWidth = layout.getLineWidth(i) + 4.0f;
            if (lineWidth > maxWidth) {
                maxLineIdx = i;
                maxWidth = lineWidth;
            }
        }
        if (!cellCtx.autoWrap && cellCtx.font.italic) {
            float extraHeight = layout.getLineDescent(maxLineIdx) - layout.getLineAscent(maxLineIdx);
            maxWidth += 0.1f * extraHeight;
        }
        int layoutWidth = layout.getWidth();
        if (Math.abs(layoutWidth - ((int) (0.5f + maxWidth))) <= 4) {
            return layoutWidth;
        }
        return maxWidth;
    }

    /**
     * Returns the pixel width needed, or -1 in these cases: the cell is merged over several
     * columns, is empty, is centered-across, or shows the hash fill. It also returns -1 when the
     * text fits the column and forceCheck is false.
     */
    public static float getCellTextWidth(SheetLayout sheetLayout, int targetCol, int targetRow, boolean forceCheck) {
        boolean isRange;
        float requiredWidth = -1.0f;
        CellRange4 mergeRange = sheetLayout.sheetModel.getRangeAt(targetCol, targetRow);
        if (mergeRange == null || mergeRange.bottomRight.column <= mergeRange.topLeft.column) {
            int boxWidth = 0;
            if (mergeRange == null) {
                // The height limit is sheetLayout.rowHeight for the cell, or its sum over the
                // merged range's row indexes; the width passed on is 0, meaning unlimited.
                boxWidth = sheetLayout.rowHeight(targetCol);
            } else {
                int colIdx = mergeRange.topLeft.row;
                while (true) {
                    int colIdx2 = colIdx;
                    if (colIdx2 > mergeRange.bottomRight.row) {
                        break;
                    }
                    boxWidth += sheetLayout.rowHeight(colIdx2);
                    colIdx = colIdx2 + 1;
                }
            }
            CellTextLayout convert2textWrapClient = prepareCellText(sheetLayout, targetCol, targetRow, 0, boxWidth);
            if (convert2textWrapClient.hasContent) {
                if (convert2textWrapClient.format.alignMode == 6) {
                    isRange = true;
                } else {
                    isRange = false;
                }
                if (!isRange) {
                    if (convert2textWrapClient.contentType == 0 && convert2textWrapClient.text.equals(NumberFormat2.HASH_FILL)) {
                        return -1.0f;
                    }
                    int columnWidth = sheetLayout.columnWidth(targetRow);
                    // Vertical text swaps roles, so its width comes from measureTextHeight with
                    // the column width as its box.
                    int contentWidth = !convert2textWrapClient.format.vertical ? (int) measureTextExtent(convert2textWrapClient, columnWidth, boxWidth) : (int) measureTextHeight(convert2textWrapClient, boxWidth, columnWidth);
                    // Example: 120 px of content in an 80 px column returns 120, while 60 px
                    // returns 60 only with forceCheck.
                    if (contentWidth >= columnWidth || (forceCheck && contentWidth < columnWidth)) {
                        requiredWidth = contentWidth;
                    } else {
                        requiredWidth = -1.0f;
                    }
                }
            }
            // Clearing hands the runs back to the pool and frees the shared layout for the next
            // call.
            convert2textWrapClient.clear();
        }
        return requiredWidth;
    }

    /**
     * Mirrors getCellTextWidth for height. The width limit is the column width, or the summed
     * widths of a single-row merged range. -1 means the row already suffices and forceCheck is
     * false.
     */
    public static float getCellTextHeight(SheetLayout sheetLayout, int targetCol, int targetRow, boolean forceCheck) {
        float requiredHeight = -1.0f;
        CellRange4 mergeRange = sheetLayout.sheetModel.getRangeAt(targetCol, targetRow);
        if (mergeRange == null || mergeRange.bottomRight.row <= mergeRange.topLeft.row) {
            int boxWidth = 0;
            if (mergeRange == null) {
                boxWidth = sheetLayout.columnWidth(targetRow);
            } else {
                int colIdx = mergeRange.topLeft.column;
                while (true) {
                    int colIdx2 = colIdx;
                    if (colIdx2 > mergeRange.bottomRight.column) {
                        break;
                    }
                    boxWidth += sheetLayout.columnWidth(colIdx2);
                    colIdx = colIdx2 + 1;
                }
            }
            CellTextLayout convert2textWrapClient = prepareCellText(sheetLayout, targetCol, targetRow, boxWidth, 0);
            if (convert2textWrapClient.hasContent) {
                int rowHeight = sheetLayout.rowHeight(targetCol);
                int contentHeight = !convert2textWrapClient.format.vertical ? (int) measureTextHeight(convert2textWrapClient, boxWidth, rowHeight) : (int) measureTextExtent(convert2textWrapClient, rowHeight, boxWidth);
                // Example: 30 px of content in a 20 px row returns 30, while 15 px returns 15 only
                // with forceCheck.
                requiredHeight = (contentHeight < rowHeight && (!forceCheck || contentHeight >= rowHeight)) ? -1.0f : contentHeight;
            } else {
                // An empty cell still needs one line of its font; heights below 240 twips are
                // raised to 240, and the line is measured from ascent to descent of the named
                // font.
                CharStyle style = sheetLayout.sheetModel.getCell(targetCol, targetRow).getFont();
                short fontTwips = style.getFontHeight();
                if (fontTwips < 240) {
                    fontTwips = 240;
                }
                float fontSize = sheetLayout.scale.twipsToPixelX(fontTwips);
                String fontName = style.getFontName();
                Paint.FontMetricsInt metrics = TextMeasureUtil.fontMetricsInt;
                TextMeasureUtil.loadFontMetricsByName(metrics, fontName, fontSize, false, false);
                float totalHeight = metrics.descent - metrics.ascent;
                int rowHeight2 = sheetLayout.rowHeight(targetCol);
                if (totalHeight >= rowHeight2 || (forceCheck && totalHeight < rowHeight2)) {
                    requiredHeight = totalHeight;
                }
            }
            convert2textWrapClient.clear();
        }
        return requiredHeight;
    }

    private static float measureTextWidth(CellTextLayout cellText) {
        // For type 0 this overwrites cellText.text with the substituted string, so later measures
        // of the same layout see the zeros; for example, 1.5 becomes 005. The whole text is then
        // measured and rounded up.
        if (cellText.contentType == 0) {
            Matcher matcher = digitPattern.matcher(cellText.text);
            sharedBuffer.setLength(0);
            while (matcher.find()) {
                matcher.appendReplacement(sharedBuffer, "0");
            }
            matcher.appendTail(sharedBuffer);
            cellText.text = sharedBuffer.toString();
        }
        return FloatMath.ceil(TextMeasureUtil.measureRange(cellText, 0, cellText.text.length()));
    }

    /**
     * Returns the horizontal extent in pixels. boxWidth bounds wrapped layouts, and boxHeight
     * limits each slanted line of wrapped rotated text.
     */
    private static float measureTextExtent(CellTextLayout cellText, int boxWidth, int boxHeight) {
        float totalExtent;
        float totalHeight;
        if (cellText.contentType != 1) {
            // Types other than 1 are one line: its width plus 4 px of padding and the indent; when
            // rotated, the font's top-to-bottom height also counts.
            float totalExtent2 = 0.0f + measureTextWidth(cellText) + 4.0f;
            if (cellText.format.indent != 0) {
                totalExtent2 += cellText.format.indent;
            }
            if (cellText.hasRotation()) {
                Paint.FontMetricsInt metrics = TextMeasureUtil.fontMetricsInt;
                TextMeasureUtil.loadFontMetrics(metrics, cellText.font);
                float totalHeight2 = metrics.bottom - metrics.top;
                totalHeight = 0.0f + totalHeight2;
                totalExtent = totalExtent2;
            } else {
                totalExtent = totalExtent2;
                totalHeight = 0.0f;
            }
        } else if (!cellText.format.wrapped) {
            BoringLayout.Metrics metrics2 = sharedMetrics;
            TextMeasureUtil.measureLayoutMetrics(cellText.text, metrics2, cellText.font, cellText.runs);
            float totalHeight3 = metrics2.bottom - metrics2.top;
            float totalExtent3 = 0.0f + metrics2.width;
            totalHeight = 0.0f + totalHeight3;
            totalExtent = totalExtent3;
        } else {
            if (sharedPaint == null) {
                sharedPaint = new TextPaint();
            }
            Rect rect = new Rect(0, 0, boxWidth, 0);
            if (!cellText.hasRotation()) {
                // Wrapped unrotated text is laid out at boxWidth and measured line by line.
                Layout layout = TextLayoutFactory.createLayout(rect, sharedPaint, cellText);
                totalExtent = measureLayoutWidth(layout, cellText);
                totalHeight = layout.getHeight();
            } else {
                BoringLayout.Metrics metrics3 = sharedMetrics;
                TextMeasureUtil.measureLayoutMetrics(cellText.text, metrics3, cellText.font, cellText.runs);
                float maxLineHeight = metrics3.bottom - metrics3.top;
                float textlineWidth = metrics3.width;
                // A slanted line can be boxHeight / sin(angle) long before wrapping. At 30 degrees
                // with boxHeight 50 that is 100 px, so 250 px of text adds two lines.
                float angle = (float) Math.toRadians(Math.abs(cellText.format.rotation));
                float sinAngle = FloatMath.sin(angle);
                float linePerHeight = boxHeight / sinAngle;
                // Extent added by the wrapped lines beyond the first one.
                float linesExtentY = ((int) (textlineWidth / linePerHeight) + 1 - 1) * (maxLineHeight / sinAngle);
                float lineNoWraped = textlineWidth < linePerHeight ? textlineWidth : linePerHeight;
                return (lineNoWraped + maxLineHeight * ((float) Math.tan(angle))) * FloatMath.cos(angle) + linesExtentY;
            }
        }
        if (cellText.hasRotation()) {
            // The extent is cos(a) × (width + height × tan(a)); at 45 degrees, width 100 and
            // height 20 give about 85 px. At ±90 degrees only the line height spans horizontally.
            if (cellText.format.rotation != 90 && cellText.format.rotation != -90) {
                float angle2 = (float) Math.toRadians(Math.abs(cellText.format.rotation));
                totalHeight = FloatMath.cos(angle2) * (totalExtent + (totalHeight * ((float) Math.tan(angle2))));
            }
            return totalHeight;
        }
        return totalExtent;
    }

    /**
     * Returns the last column index the overflow reaches, scanning right from colBase and adding
     * widths until they cover extraWidth. The scan stops before the first column whose searchCell
     * result is not 3 or that lies in a merged range, and ends at the last column. Example: 100 px
     * over two 64 px columns returns colBase + 2.
     */
    private static int findRowEnd(int extraWidth, int row, int colBase, SheetLayout sheetLayout) {
        int i = colBase + 1;
        int mergeStart = 0;
        while (i < sheetLayout.maxColumnCount) {
            SheetHost sheetModel = sheetLayout.sheetModel;
            boolean justMerge = sheetModel.searchCell(row, i, null) == 3 && sheetModel.getRangeAt(row, i) == null;
            if (!justMerge) {
                return i - 1;
            }
            mergeStart += sheetLayout.columnWidth(i);
            if (mergeStart >= extraWidth) {
                return i;
            }
            i++;
        }
        int mergeStart3 = sheetLayout.maxColumnCount + (-1);
        return mergeStart3;
    }

    /**
     * Scans rows from startRow up to, but not including, endRow for the type 1 text, at or left of
     * column, that overflows its own column the most. Returns the column index that overflow
     * reaches, column when nothing overflows, or 0 for alignments other than 1 and 2.
     */
    public static int findBestAutoFitRow(SheetLayout sheetLayout, int startRow, int endRow, int column) {
        int finalRow = 0;
        float maxExtra = 0.0f;
        int ceilScanCol = 0;
        short engMostAlign = 1;
        Sheet sheetModel = sheetLayout.sheetModel.getWrappedSheet();
        CellTextLayout cellText = sharedCell;
        cellText.clear();
        while (startRow < endRow) {
            int scanCol;
            // Walks left to the nearest cell with content; loadCell also sets contentType for the
            // test below.
            for (scanCol = column; scanCol >= 0 && !cellText.loadCell(sheetModel, startRow, scanCol); scanCol--) {
            }
            if (cellText.contentType == 1) {
                int boxWidth = sheetLayout.columnWidth(scanCol);
                Cell3 style = sheetModel.getCellFormat(startRow, scanCol);
                boolean isSpecialContent = cellText.isSpecialText(sheetModel, startRow, scanCol);
                cellText.loadFormat(style, sheetLayout.scale, isSpecialContent);
                // Only unwrapped, horizontal, non-shrinking, non-distributed text with an
                // alignment other than 3 is considered.
                if (cellText.format.alignMode != 3 && !cellText.format.shrink && !cellText.format.isDistributed() && !cellText.format.wrapped && !cellText.format.vertical) {
                    int boxHeight = sheetLayout.rowHeight(startRow);
                    cellText.prepareText(sheetLayout, style, boxWidth, boxHeight);
                    float testExtra = measureTextExtent(cellText, boxWidth, boxHeight) - boxWidth;
                    // Alignment 2 counts only half of the excess.
                    if (cellText.format.alignMode == 2) {
                        testExtra *= 0.5f;
                    }
                    if (testExtra > maxExtra) {
                        int enlarge = 0;
                        // A candidate left of the current best must also exceed the widths of the
                        // columns between them, because that much of its excess only reaches the
                        // best's column.
                        if (scanCol < ceilScanCol) {
                            for (int j = scanCol + 1; j <= ceilScanCol; j++) {
                                enlarge += sheetLayout.columnWidth(j);
                            }
                        }
                        if (testExtra - enlarge > maxExtra) {
                            maxExtra = testExtra;
                            engMostAlign = cellText.format.alignMode;
                            ceilScanCol = scanCol;
                            finalRow = startRow;
                        }
                    }
                    cellText.clear();
                }
            }
            startRow++;
        }
        // Rounds to whole pixels; alignment 2 asks findRowEnd for one pixel more.
        int roundExtra = (int) (0.5f + maxExtra);
        if (roundExtra > 0) {
            switch (engMostAlign) {
                case 1:
                    return findRowEnd(roundExtra, finalRow, ceilScanCol, sheetLayout);
                case 2:
                    return findRowEnd(roundExtra + 1, finalRow, ceilScanCol, sheetLayout);
                default:
                    return 0;
            }
        }
        return column;
    }

    /**
     * Returns the vertical extent in pixels, with the same case split as measureTextExtent.
     */
    private static float measureTextHeight(CellTextLayout cellText, int boxWidth, int boxHeight) {
        float totalExtent;
        float totalHeight;
        if (cellText.contentType != 1) {
            Paint.FontMetricsInt metrics = TextMeasureUtil.fontMetricsInt;
            TextMeasureUtil.loadFontMetrics(metrics, cellText.font);
            float lineHeight = metrics.bottom - metrics.top;
            float totalHeight2 = 0.0f + lineHeight;
            // Text width matters only when rotated; subscript and superscript add 10% of the line
            // height.
            float totalExtent2 = cellText.hasRotation() ? 0.0f + measureTextWidth(cellText) : 0.0f;
            if (cellText.font.subscript || cellText.font.superscript) {
                float space = lineHeight * 0.1f;
                totalHeight2 += space;
                totalExtent = totalExtent2;
                totalHeight = totalHeight2;
            } else {
                float totalHeight3 = totalHeight2;
                totalExtent = totalExtent2;
                totalHeight = totalHeight3;
            }
        } else if (!cellText.format.wrapped) {
            BoringLayout.Metrics metrics2 = sharedMetrics;
            TextMeasureUtil.measureLayoutMetrics(cellText.text, metrics2, cellText.font, cellText.runs);
            float totalHeight4 = metrics2.bottom - metrics2.top;
            float totalExtent3 = 0.0f + metrics2.width;
            totalHeight = 0.0f + totalHeight4;
            totalExtent = totalExtent3;
        } else {
            if (sharedPaint == null) {
                sharedPaint = new TextPaint();
            }
            Rect rect = new Rect(0, 0, boxWidth, 0);
            if (!cellText.hasRotation()) {
                Layout layout = TextLayoutFactory.createLayout(rect, sharedPaint, cellText);
                totalHeight = layout.getHeight();
                totalExtent = measureLayoutWidth(layout, cellText);
            } else {
                BoringLayout.Metrics metrics3 = sharedMetrics;
                TextMeasureUtil.measureLayoutMetrics(cellText.text, metrics3, cellText.font, cellText.runs);
                float textlineWidth = metrics3.width;
                float sinAngle = FloatMath.sin((float) Math.toRadians(Math.abs(cellText.format.rotation)));
                // A single line fits: its height is the slanted width; otherwise the lines fill the box.
                if ((int) (textlineWidth / (boxHeight / sinAngle)) + 1 < 2) {
                    return textlineWidth * sinAngle;
                }
                return boxHeight;
            }
        }
        if (cellText.hasRotation()) {
            // The extent is sin(a) × (width + height / tan(a)); at 30 degrees, width 100 and
            // height 20 give about 67 px. At ±90 degrees it is the width alone.
            if (cellText.format.rotation != 90 && cellText.format.rotation != -90) {
                float angle3 = (float) Math.toRadians(Math.abs(cellText.format.rotation));
                totalExtent = FloatMath.sin(angle3) * (totalExtent + (totalHeight / ((float) Math.tan(angle3))));
            }
            return totalExtent;
        }
        return totalHeight;
    }

    /**
     * Non-positive sizes become Integer.MAX_VALUE, meaning no limit. Returns the shared layout,
     * which the caller must clear.
     */
    private static CellTextLayout prepareCellText(SheetLayout sheetLayout, int col, int row, int boxWidth, int boxHeight) {
        if (boxWidth <= 0) {
            boxWidth = Integer.MAX_VALUE;
        }
        if (boxHeight <= 0) {
            boxHeight = Integer.MAX_VALUE;
        }
        sharedCell.layoutCell(sheetLayout, boxWidth, boxHeight, col, row);
        return sharedCell;
    }
}
