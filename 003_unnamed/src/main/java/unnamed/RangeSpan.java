/*
 * Inline span that draws a cell or range reference inside formula text as a coloured chip. It
 * keeps the range, sheet index and four per-end absolute flags needed to rebuild the reference.
 * The constructor reads '$' markers from the initial text, and getReferenceText returns the
 * constructor's text until setRangeBounds changes the range; after that the text is rebuilt from
 * the range and flags. getSize and draw both measure that text, and getSize only ever widens
 * spanWidth. A static selectedSpan holds the most recently selected span, and selecting a span
 * makes its sheet the active one in the workbook.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

public class RangeSpan extends SelectableSpan
{
    /**
     * Extra width added to the measured text; draw centres the text inside the resulting width.
     */
    private static final int horizontalPadding = ZoomMetrics.dipToPx(20);
    /**
     * Most recently selected span; select(true, ...) deselects the previous one before replacing
     * it.
     */
    public static RangeSpan selectedSpan;
    /**
     * Kept equal to range by the constructor and setRangeBounds, and handed out by getRangeCopy.
     */
    private final CellRange4 rangeCopy = new CellRange4();
    /**
	 * The anchor point for this range
	 */
    public Point anchorPoint = new Point();

    public Point dragPoint = new Point();
    /**
	 * Controls the refed row/column is relative or absolute
	 */
    public boolean startRowAbsolute = false;
    public boolean startColumnAbsolute = false;
    public boolean endRowAbsolute = false;
    public boolean endColumnAbsolute = false;
    /**
	 * This is set when the range has changed, prompting for retriggered gen
	 */
    private boolean rangeChanged = false;
    /**
	 * Cached reference text, if exists
	 */
    private String cachedReference = null;
    /**
	 * The index of the sheet this range points to
	 */
    public final int sheetIndex;
    /**
	 * Whether or not to include the sheet name in the reference text
	 */
    public final boolean includeSheetName;
    /**
     * Taken from SpanColors.nextColor, so successive spans cycle through the six colours.
     */
    public final SpanColors.RangeColor colorScheme;
    private final CellRange4 range;
    /**
     * Starts at the selected drawable's minimum width; getSize may raise it but never lowers it.
     */
    int spanWidth;

    public RangeSpan(CellRange4 range, int sheetIndex, boolean includeSheetName, String selectedReference)
    {
        // The selected reference serves both as the cached text and as the text scanned for '$'
        // markers.
        this(range, sheetIndex, includeSheetName, selectedReference, selectedReference);
    }

    public RangeSpan(CellRange4 range, int sheetIndex, boolean includeSheetName, String selectedReference, String text)
    {
        colorScheme = SpanColors.nextColor();
        this.range = range;
        this.rangeCopy.copyFrom(this.range);
        this.sheetIndex = sheetIndex;
        this.includeSheetName = includeSheetName;
        this.selectedDrawable = SpanColors.getSelectedDrawable(this.colorScheme);
        this.drawable = SpanColors.getDrawable(this.colorScheme);
        this.spanWidth = this.selectedDrawable.getMinimumWidth();
        this.cachedReference = selectedReference;
        // Splitting on ':' tells one reference from two. For example, "$A$1" gives one part and
        // "A1:B$3" gives two.
        String[] split = text.split(":");
        if (split.length == 1)
        {
            // just a single cell
            Workbook2 ss = getActiveSheet();
            CellRange4 test = ss.getSheet(this.sheetIndex).getExpandedRange(this.range);
            if (!test.equals(this.range))
            {
                this.range.copyFrom(test);
                this.rangeCopy.copyFrom(test);
            }
            // A leading '$' makes the column absolute, and a '$' after the first character makes
            // the row absolute, at both ends. "$A$1" sets all four flags, "A$1" only the row
            // flags, and "$A1" only the column flags.
            if (split[0].startsWith("$"))
            {
                this.startColumnAbsolute = true;
                this.endColumnAbsolute = true;
            }
            if (split[0].indexOf('$', 1) != -1)
            {
                this.startRowAbsolute = true;
                this.endRowAbsolute = true;
            }
        }
        else if (split.length == 2)
        {
            // Exactly one of full-row and full-column means each part is only rows or only
            // columns, such as "$1:3" or "$A:C". There a '$' is directly followed by a digit for a
            // row flag or by anything else for a column flag, so "$1:3" sets only
            // startRowAbsolute.
            if (this.isFullColumn() ^ this.isFullRow())
            {
                if (split[0].startsWith("$"))
                {
                    if (Character.isDigit(split[0].charAt(1)))
                        this.startRowAbsolute = true;
                    else
                        this.startColumnAbsolute = true;
                }
                if (split[1].startsWith("$"))
                {
                    if (Character.isDigit(split[1].charAt(1)))
                        this.endRowAbsolute = true;
                    else
                        this.endColumnAbsolute = true;
                }
            }
            else
            {
                // Otherwise each part is an ordinary cell reference and gets the same leading and
                // inner '$' tests as the single case, applied to its own end.
                if (split[0].startsWith("$"))
                    this.startColumnAbsolute = true;
                if (split[0].indexOf('$', 1) != -1)
                    this.startRowAbsolute = true;
                if (split[1].startsWith("$"))
                    this.endColumnAbsolute = true;
                if (split[1].indexOf('$', 1) != -1)
                    this.endRowAbsolute = true;
            }
        }
    }

    /**
     * Builds reference text with no '$' markers. An optional quoted or plain sheet prefix ending
     * in '!' comes first. Inner quotes are doubled, so a sheet named my'sheet becomes
     * 'my''sheet'!.
     */
    public static String buildReference(CellRange4 range, int sheetIndex, boolean includeSheetName)
    {
        StringBuffer buffBase = new StringBuffer();
        Workbook2 ss = DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
        if (includeSheetName)
        {
            String sheetName;
            sheetName = ss.getSheet(sheetIndex).name();
            sheetName = DigitLocalizer.localizeDigits(sheetName);
            if (needsQuoting(sheetName))
            {
                buffBase.append("'" + sheetName.replace("'", "''") + "'");
            }
            else
            {
                buffBase.append(sheetName);
            }

            buffBase.append("!");
        }

        String reference;
        // get column row range
        if (ss.getSheet(sheetIndex).isExactMergedArea(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column))
        {
            // just a single cell
            StringBuffer buff = buffBase;
            // A range that exactly matches a merged area is written as its top-left cell alone.
            buff.append(CellAddress2.columnLetters(range.topLeft.column)).append(CellAddress2.rowNumber(range.topLeft.row));
            reference = buff.toString();

        }
        else
        {
            // both or neither of full rows and full columns
            if (!((range.width() == 256) ^ (range.height() == 65536)))
            {
                // The XOR is false when the range is full in both directions or in neither, so
                // whole-sheet and ordinary ranges are formatted by RangeSelectionUtil. Only a
                // range that is full in exactly one direction takes the two forms below.
                reference = buffBase.append(RangeSelectionUtil.toSelection(range).formatAsString()).toString();

            }
            else if (range.width() == 256)
            {
                // The range spans all 256 columns, so only the two row numbers are written, joined
                // by ':'.
                StringBuffer sb = buffBase;
                sb.append(CellAddress2.rowNumber(range.topLeft.row));
                sb.append(':');
                sb.append(CellAddress2.rowNumber(range.bottomRight.row));
                reference = sb.toString();

            }
            else if (range.height() == 65536)
            {
                // The range spans all 65536 rows, so only the two column letter groups are
                // written, joined by ':'.
                StringBuffer sb = buffBase;
                sb.append(CellAddress2.columnLetters(range.topLeft.column));
                sb.append(':');
                sb.append(CellAddress2.columnLetters(range.bottomRight.column));
                reference = sb.toString();
            }
            else
            {
                reference = buffBase.toString();
            }
        }
        return reference;
    }

    /**
     * Always workbook 0 of the engine, the same workbook that buildReference reads.
     */
    private static Workbook2 getActiveSheet()
    {
        return DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
    }

    /**
     * Quotes names that start with a digit or contain a space or listed punctuation; underscore is
     * allowed.
     * An empty name throws at charAt(0).
     */
    private static boolean needsQuoting(String name)
    {
        // don't bother checking if it starts with a digit
        if (!Character.isDigit(name.charAt(0)))
        {
            // if there are non-letter characters
            for (char c : name.toCharArray())
            {
                if (c == '_')
                    continue;
                // Letters outside ASCII and digits after the first character never force quoting.
                // For example, "Sheet 1" is quoted because of the space, while "Sheet_1" is not.
                if (" !#$%&'()*+,-./:;<=>?@[\\]^`{|}~".contains(String.valueOf(c)))
                    return true;
            }
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Plain selection never scrolls the grid.
     */
    @Override
    public final SelectableSpan select(boolean select, TextView view)
    {
        return this.select(select, view, false);
    }

    /**
     * Deselecting only reaches the base class, so selectedSpan keeps pointing at this span
     * afterwards.
     */
    public final SelectableSpan select(boolean select, TextView view, boolean includeSheet)
    {
        if (select)
        {
            if (selectedSpan != null && selectedSpan.isSelected())
            {
                selectedSpan.select(false, view, false);
            }
            getActiveSheet().setActiveIndex(this.sheetIndex);
            RangeSpan.selectedSpan = this;
            if (includeSheet)
            {
                // With includeSheet, any running grid scroll is stopped before the range is
                // scrolled to the centre of the view.
                SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
                SelectionNavigator.scrollToRange(this.range, SelectionNavigator.ScrollMode.CENTER);
            }
        }
        return super.select(select, view);
    }

    /**
     * Until setRangeBounds runs, the constructor's text is returned unchanged. After that the text
     * is rebuilt on every call, with '$' markers taken from the four flags.
     */
    public final String getReferenceText()
    {
        if (!this.rangeChanged)
        {
            return this.cachedReference;
        }
        StringBuffer buffBase = new StringBuffer();
        Workbook2 ss = RangeSpan.getActiveSheet();
        if (this.includeSheetName)
        {
            String sheetName;
            sheetName = ss.getSheet(this.sheetIndex).name();
            sheetName = DigitLocalizer.localizeDigits(sheetName);
            if (RangeSpan.needsQuoting(sheetName))
            {
                buffBase.append("'" + sheetName.replace("'", "''") + "'");
            }
            else
            {
                buffBase.append(sheetName);
            }

            buffBase.append("!");
        }

        String reference;
        // get column row range
        if (ss.getSheet(this.sheetIndex).isExactMergedArea(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column) && this.startColumnAbsolute == this.endColumnAbsolute && this.startRowAbsolute == this.endRowAbsolute)
        {
            // just a single cell
            StringBuffer buff = buffBase;
            // Merged area whose start and end flags match is written as one cell. For example, it
            // is written "$B3" when only the columns are absolute.
            if (this.startColumnAbsolute)
                buff.append('$');
            buff.append(CellAddress2.columnLetters(range.topLeft.column));
            if (this.startRowAbsolute)
                buff.append('$');
            buff.append(CellAddress2.rowNumber(range.topLeft.row));
            reference = buff.toString();

        }
        else if (ss.getSheet(this.sheetIndex).isExactMergedArea(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column))
        {
            // Merged area whose start and end flags differ: the top-left cell is written on both
            // sides of ':' so each end carries its own markers.
            StringBuffer buff = buffBase;
            if (this.startColumnAbsolute)
                buff.append('$');
            buff.append(CellAddress2.columnLetters(range.topLeft.column));
            if (this.startRowAbsolute)
                buff.append('$');
            buff.append(CellAddress2.rowNumber(range.topLeft.row));
            buff.append(':');
            if (this.endColumnAbsolute)
                buff.append('$');
            buff.append(CellAddress2.columnLetters(range.topLeft.column));
            if (this.endRowAbsolute)
                buff.append('$');
            buff.append(CellAddress2.rowNumber(range.topLeft.row));
            reference = buff.toString();

        }
        else if (this.isFullRow() && this.isFullColumn())
        {
            // A range spanning the whole sheet is written cell to cell, like an ordinary range.
            StringBuffer buff = buffBase;
            if (this.startColumnAbsolute)
                buff.append('$');
            buff.append(CellAddress2.columnLetters(range.topLeft.column));
            if (this.startRowAbsolute)
                buff.append('$');
            buff.append(CellAddress2.rowNumber(range.topLeft.row));
            if (!range.topLeft.equals(range.bottomRight))
            {
                buff.append(':');
                if (this.endColumnAbsolute)
                    buff.append('$');
                buff.append(CellAddress2.columnLetters(range.bottomRight.column));
                if (this.endRowAbsolute)
                    buff.append('$');
                buff.append(CellAddress2.rowNumber(range.bottomRight.row));
            }
            reference = buff.toString();

        }
        else if (this.isFullRow())
        {
            // Every row is covered, so only column letters and the column flags are used, for
            // example "$A:C".
            StringBuffer buff = buffBase;
            if (this.startColumnAbsolute)
                buff.append('$');
            buff.append(CellAddress2.columnLetters(range.topLeft.column));
            buff.append(':');
            if (this.endColumnAbsolute)
                buff.append('$');
            buff.append(CellAddress2.columnLetters(range.bottomRight.column));
            reference = buff.toString();

        }
        else if (this.isFullColumn())
        {
            // Every column is covered, so only row numbers and the row flags are used, for example
            // "$2:5".
            StringBuffer buff = buffBase;
            if (this.startRowAbsolute)
                buff.append('$');
            buff.append(CellAddress2.rowNumber(range.topLeft.row));
            buff.append(':');
            if (this.endRowAbsolute)
                buff.append('$');
            buff.append(CellAddress2.rowNumber(range.bottomRight.row));
            reference = buff.toString();

        }
        else
        {
            // Ordinary range; the ':' and second cell are left out when both corners are the same
            // cell.
            StringBuffer buff = buffBase;
            if (this.startColumnAbsolute)
                buff.append('$');
            buff.append(CellAddress2.columnLetters(range.topLeft.column));
            if (this.startRowAbsolute)
                buff.append('$');
            buff.append(CellAddress2.rowNumber(range.topLeft.row));
            if (!range.topLeft.equals(range.bottomRight))
            {
                buff.append(':');
                if (this.endColumnAbsolute)
                    buff.append('$');
                buff.append(CellAddress2.columnLetters(range.bottomRight.column));
                if (this.endRowAbsolute)
                    buff.append('$');
                buff.append(CellAddress2.rowNumber(range.bottomRight.row));
            }
            reference = buff.toString();
        }
        return reference;
    }

    public final boolean isFullRow()
    {
        // True when rows 0 through 65535 are all covered, which is the column-only form "A:C".
        return range.topLeft.row == 0 && range.bottomRight.row == (65536 - 1);
    }

    public final boolean isFullColumn()
    {
        // True when columns 0 through 255 are all covered, which is the row-only form "2:5".
        return range.topLeft.column == 0 && range.bottomRight.column == (256 - 1);
    }

    public final CellRange4 getRangeCopy()
    {
        // Returns the field itself, so a caller that modifies it changes this span's copy.
        return this.rangeCopy;
    }

    @Override
	public final void applySelection(TextView view, Spannable text)
    {
        this.select(true, view, false);
        super.applySelection(view, text);
        // After selecting without scrolling and letting the base class apply its state, the text
        // selection is set to exactly this span's start and end.
        Selection.setSelection(text, text.getSpanStart(this), text.getSpanEnd(this));
    }

    public final void setRange(CellRange4 range)
    {
        // Only the four bounds are copied, so the span never keeps the caller's range object.
        this.setRangeBounds(range.topLeft.row, range.topLeft.column, range.bottomRight.row, range.bottomRight.column);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
    {
        // The span stores its drawing position before painting.
        this.x = (int) x;
        this.y = y;
        this.top = top;
        this.bottom = bottom;
        Drawable underline = this.getDrawable();
        int tempTextWidth = (int) paint.measureText(this.getReferenceText());
        int w;
        // The chip width is the larger of the padding plus text width and spanWidth. For example,
        // with 60 px of text, padding of 40 px and a spanWidth of 80, w is 100 and the text starts
        // 20 px right of x.
        if (RangeSpan.horizontalPadding + tempTextWidth > this.spanWidth)
        {
            w = RangeSpan.horizontalPadding + tempTextWidth;
        }
        else
        {
            w = this.spanWidth;
        }
        Paint.FontMetrics paintMetrics = paint.getFontMetrics();
        underline.setBounds(0, 0, w, (int) (paintMetrics.bottom - paintMetrics.top));
        canvas.save();
        // The drawable is font-height tall and shifted up by the text size so it sits behind the
        // baseline text.
        canvas.translate(x, y - (int) paint.getTextSize());
        underline.draw(canvas);
        canvas.restore();
        canvas.drawText(this.getReferenceText(), (w - tempTextWidth) / 2 + x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
    {
        int tempTextWidth = (int) paint.measureText(this.getReferenceText());
        // spanWidth only grows, so a shorter reference keeps the widest width measured so far.
        this.spanWidth = RangeSpan.horizontalPadding + tempTextWidth > this.spanWidth ? tempTextWidth + RangeSpan.horizontalPadding : this.spanWidth;
        return this.spanWidth;
    }

    public final void setRangeBounds(int startRow, int startColumn, int endRow, int endColumn)
    {
        // The first change switches getReferenceText from the constructor's text to rebuilding
        // from the range and flags.
        if (!this.rangeChanged)
        {
            this.rangeChanged = true;
            this.cachedReference = null;
        }
        this.range.set(startRow, startColumn, endRow, endColumn);
        // range and its copy are updated together so getRangeCopy stays in step.
        this.rangeCopy.copyFrom(this.range);
    }
}
