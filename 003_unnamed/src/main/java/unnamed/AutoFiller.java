/*
 * Extends a block of sheet cells into an adjacent target range. autoFill works from the current
 * selection and only repeats formats, the paste command and formulas, while fillRange takes
 * explicit ranges and, for a default fill, also continues series of custom-list text, text with
 * embedded numbers, plain numbers and dates. Both open a RangeCursor over source and target and
 * load a SeriesFiller2, whose computeSeries results, written into the shared itemState record,
 * drive the per-line helpers. Every change happens between beginBatch and endBatch on the sheet's
 * event bus, with the target's formula ranges removed first and the calculation chain marked
 * afterwards. Numeric series come from a least-squares line or a fitted growth curve, whose
 * parameters pass between methods through the intercept and slope fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoFiller
{
    /**
     * Sheet every fill reads and writes: selection, merge table, shared strings, editor and event
     * bus; set once by the constructor.
     */
    private Sheet sheet;

    public AutoFiller(Sheet sheet)
    {
        this.sheet = sheet;
    }

    /**
     * Builds a COPYPASTE RangeChange from the source to only the part of the target outside it, as
     * diffRange computes, and lets the merge table apply it through applyShift.
     */
    private static void applyPasteCommand(Sheet sheet, CellRange4 fromR, CellRange4 toR)
    {
        CellRange4 range = diffRange(fromR, toR);
        RangeChange rc = new RangeChange(fromR, range, RangeChange.ChangeKind.COPYPASTE);
        sheet.getMergeTable().applyShift(rc, sheet);
    }

    /**
     * Fits y = a·b^x by regressing log10 of the values on their indices, then converting the
     * log-space intercept and slope back with 10^intercept and 10^slope. Example: 2, 4, 8 at
     * indices 0, 1, 2 give log slope and intercept of log10 2, so a = 2, b = 2 and index 3
     * predicts 16, up to rounding. Results follow the order of selectedIndices; an empty
     * selectedIndices only clears results.
     */
    private void fitGrowthSeries(List<Double> values, List<Integer> indices, List<Double> results, List<Integer> selectedIndices, boolean fix)
    {
        if (selectedIndices.isEmpty())
        {
            assert false;
            results.clear();
            return;
        }

        results.clear();
        // Sets the intercept and slope fields; if fitLogTrend returns early on bad input, the
        // fields keep the values of the previous fit.
        fitLogTrend(values, indices, fix);
        double a = Math.pow(10, intercept);
        double b = Math.pow(10, slope);

        int itemCount = selectedIndices.size();

        for (int i = 0; i < itemCount; i++)
        {
            int selectedIndex = selectedIndices.get(i);
            double x = Math.pow(b, selectedIndex) * a;
            results.add(x);
        }
    }

    /**
     * Parameters of the most recent fit, written by fitLinearRegression and read immediately after
     * by fitLinearSeries or fitGrowthSeries; nothing resets them between fills.
     */
    private double intercept;
    private double slope;

    /**
     * Needs non-empty lists of equal size with at least two entries. Values at or below zero only
     * trip an assertion; Math.log10 then yields -Infinity for 0 and NaN for negatives, which flow
     * into the fit.
     */
    private void fitLogTrend(List<Double> values, List<Integer> indices, boolean fix)
    {
        if (indices.isEmpty() || values.isEmpty() || indices.size() != values.size() || values.size() <= 1)
        {
            assert false;
            return;
        }

        // 转换到对数表。
        List<Double> lnValues = new ArrayList<>();
        for (int i = 0, c = values.size(); i < c; i++)
        {
            if (values.get(i) <= 0)
            {
                assert false;
            }

            lnValues.add(Math.log10(values.get(i)));
        }

        fitLinearRegression(lnValues, indices, fix);
    }

    /// <summary>
    /// 用一元线性回归计算回归方程的参数。
    ///
    /// 先求参数 b：
    ///   b= ∑ (xi - X)(yi - Y) / ∑(xi - X)(xi - X)
    /// 复杂度为 O(n^2)。
    ///
    /// 根据方程 a = Y - bX，取近似值：
    ///   ai = yi - b * xi
    /// 可以求得如下参数 a：
    ///   a = ∑ai/n
    /// </summary>
    /// <param name="fix">若为 false，则 b 取 ∑yi / ∑xi，a 取 0。</param>
    private void fitLinearRegression(List<Double> values, List<Integer> indices, boolean fix)
    {
        // One point gives no slope, so single points, empty or mismatched lists return at once and
        // leave intercept and slope unchanged.
        if (indices.isEmpty() || values.isEmpty() || indices.size() != values.size() || values.size() <= 1)
        {
            assert false;
            return;
        }

        double avgv = 0;
        double avgi = 0;

        {
            // 开始计算 b。
            double a = 0;
            double C = 0;

            // The pairwise sums equal n times the usual centred sums, so a / C is the ordinary
            // least-squares slope without computing means first. Example: values 1, 3, 5 at
            // indices 0, 1, 2 give a = 2 + 8 + 2 = 12 and C = 1 + 4 + 1 = 6, so the slope is 2.
            for (int i = 0, c = values.size(); i < c; i++)
            {
                // avgv and avgi hold plain sums, not averages; division by the count happens only
                // in the intercept.
                avgv += values.get(i);
                avgi += indices.get(i);

                for (int j = i + 1; j < c; j++)
                {
                    double xdiff = indices.get(i) - indices.get(j);
                    a += (values.get(i) - values.get(j)) * xdiff;
                    C += xdiff * xdiff;
                }
            }

            if (fix)
            {
                slope = a / C;
            }
            else
            {
                // With the last argument false, the slope is the ratio of the sums, a line through
                // the origin.
                slope = avgv / avgi;
            }
        }

        if (fix)
        {
            // Intercept = (Σy − slope·Σx) / n, the mean of the per-point intercepts; for the 1, 3,
            // 5 example (9 − 2·3) / 3 = 1, giving y = 2x + 1.
            intercept = (avgv - slope * avgi) / values.size();
        }
        else
        {
            intercept = 0;
        }
    }

    /**
     * Returns the part of rangeTo outside rangeFrom, on the condition that rangeTo extends
     * rangeFrom on exactly one side and shares its other three edges, which only assertions check.
     * Sides are tried top, bottom, left, right, and only the edge on the grown side moves.
     * Example: from rows 2–3 and to rows 2–9 over the same columns gives rows 4–9.
     */
    private static CellRange4 diffRange(CellRange4 rangeFrom, CellRange4 rangeTo)
    {
        CellRange4 rng = new CellRange4(rangeTo);

        if (rangeTo.topLeft.row < rangeFrom.topLeft.row)
        {
            assert rangeTo.topLeft.column == rangeFrom.topLeft.column;
            assert rangeTo.bottomRight.row == rangeFrom.bottomRight.row;
            assert rangeTo.bottomRight.column == rangeFrom.bottomRight.column;
            rng.bottomRight.row = rangeFrom.topLeft.row - 1;
        }
        else if (rangeTo.bottomRight.row > rangeFrom.bottomRight.row)
        {
            assert rangeTo.topLeft.row == rangeFrom.topLeft.row;
            assert rangeTo.topLeft.column == rangeFrom.topLeft.column;
            assert rangeTo.bottomRight.column == rangeFrom.bottomRight.column;
            rng.topLeft.row = rangeFrom.bottomRight.row + 1;
        }
        else if (rangeTo.topLeft.column < rangeFrom.topLeft.column)
        {
            assert rangeTo.topLeft.row == rangeFrom.topLeft.row;
            assert rangeTo.bottomRight.row == rangeFrom.bottomRight.row;
            assert rangeTo.bottomRight.column == rangeFrom.bottomRight.column;
            rng.bottomRight.column = rangeFrom.topLeft.column - 1;
        }
        else if (rangeTo.bottomRight.column > rangeFrom.bottomRight.column)
        {
            assert rangeTo.topLeft.row == rangeFrom.topLeft.row;
            assert rangeTo.topLeft.column == rangeFrom.topLeft.column;
            assert rangeTo.bottomRight.row == rangeFrom.bottomRight.row;
            rng.topLeft.column = rangeFrom.bottomRight.column + 1;
        }

        // The result must be valid and disjoint from the source; that holds only when one of the
        // four branches trimmed it.
        assert rng.isValid();
        assert !rng.intersects(rangeFrom);
        return rng;
    }

    /**
     * Side toward which autoFill extends the selection; RITGHT is the rightward case and is
     * referenced under that name.
     */
    public enum Direction
    {
        DOWN,
        UP,
        LEFT,
        RITGHT,
    }

    /**
     * 尝试自动填充。
     *
     * @param direction 填充方向。
     */
    public final void autoFill(Direction direction)
    {
        // rngFromSentry keeps the selection as it was, so it can be selected again once the fill
        // ends.
        CellRange4 rngFrom = new CellRange4(sheet.getSelectedRange());
        CellRange4 rngFromSentry = new CellRange4(rngFrom);
        CellRange4 rangeTo = new CellRange4(rngFrom);
        // reverseSeries is true when the source sits at the start of the target (DOWN, RITGHT),
        // and rowOrCol is true for vertical fills; both go to RangeCursor.open.
        boolean reverseSeries = false;
        boolean rowOrCol = true;
        switch (direction)
        {
            case DOWN:
                rowOrCol = true;
                // A one-row selection has nothing to fill from, so the row above joins it.
                // Selecting only row 5 gives rows 4–5, the source collapses to row 4, and row 5 is
                // filled. With several rows, the selection is the target and its top row is the
                // source. Row 0 has no row above, hence the assertion.
                if (rngFrom.topLeft.row == rngFrom.bottomRight.row)
                {
                    assert rngFrom.topLeft.row != 0;
                    rngFrom.topLeft.row--;
                    rangeTo = new CellRange4(rngFrom);
                }
                rngFrom.bottomRight.row = rngFrom.topLeft.row;
                reverseSeries = true;
                break;
            case UP:
                rowOrCol = true;
                if (rngFrom.topLeft.row == rngFrom.bottomRight.row)
                {
                    // Mirrors DOWN with the row below as source; the clamps further down treat
                    // 65535 as the last row.
                    assert rngFrom.bottomRight.row < 65535;
                    rngFrom.bottomRight.row++;
                    rangeTo = new CellRange4(rngFrom);
                }
                rngFrom.topLeft.row = rngFrom.bottomRight.row;
                break;
            case RITGHT:
                rowOrCol = false;
                if (rngFrom.topLeft.column == rngFrom.bottomRight.column)
                {
                    // Rightward fill takes the column to the left as source when only one column
                    // is selected.
                    assert rngFrom.topLeft.column != 0;
                    rngFrom.topLeft.column--;
                    rangeTo = new CellRange4(rngFrom);
                }
                rngFrom.bottomRight.column = rngFrom.topLeft.column;
                reverseSeries = true;
                break;
            case LEFT:
                rowOrCol = false;
                if (rngFrom.topLeft.column == rngFrom.bottomRight.column)
                {
                    // Leftward fill takes the column to the right as source; the clamps further
                    // down treat 255 as the last column.
                    assert rngFrom.bottomRight.column < 255;
                    rngFrom.bottomRight.column++;
                    rangeTo = new CellRange4(rngFrom);
                }
                rngFrom.topLeft.column = rngFrom.bottomRight.column;
                break;
            default:
                throw new IllegalArgumentException("填充方向错误");
        }

        // Takes the merge closure of the source. If that changes it, the target grows to contain
        // the new source, and its length along the fill is rounded up to a whole multiple of the
        // source length so every copy fits.
        CellRange4 newFrom = RangeSelectionUtil.mergeClosure(sheet, rngFrom);
        if (!newFrom.equals(rngFrom))
        {
            rangeTo.unionWith(newFrom);
            rngFrom.copyFrom(newFrom);
            if (direction == Direction.UP && rangeTo.height() % rngFrom.height() != 0)
            {
                // Example: source height 2 and target height 5 leave remainder 1, so delta is 1
                // and the top moves up to height 6. If the clamp at row 0 breaks the multiple
                // again, adjust moves the top back down, e.g. height 5 gives adjust 1 and height
                // 4.
                int delta = rngFrom.height() - rangeTo.height() % rngFrom.height();
                rangeTo.topLeft.row -= delta;
                if (rangeTo.topLeft.row < 0)
                {
                    rangeTo.topLeft.row = 0;
                }

                int adjust = rangeTo.height() % rngFrom.height();
                if (adjust != 0)
                {
                    rangeTo.topLeft.row += adjust;
                }
            }
            else if (direction == Direction.DOWN && rangeTo.height() % rngFrom.height() != 0)
            {
                // Same rounding at the bottom edge, clamped to row 65535; adjust trims the bottom
                // if the clamp left a partial copy.
                int delta = rngFrom.height() - rangeTo.height() % rngFrom.height();
                rangeTo.bottomRight.row += delta;
                if (rangeTo.bottomRight.row >= 65536)
                {
                    rangeTo.bottomRight.row = 65535;
                }

                int adjust = rangeTo.height() % rngFrom.height();
                if (adjust != 0)
                {
                    rangeTo.bottomRight.row -= adjust;
                }
            }
            else if (direction == Direction.RITGHT && rangeTo.width() % rngFrom.width() != 0)
            {
                // Column rounding for a rightward fill, clamped to column 255, then trimmed back
                // to a whole multiple.
                int delta = rngFrom.width() - rangeTo.width() % rngFrom.width();
                rangeTo.bottomRight.column += delta;
                if (rangeTo.bottomRight.column >= 256)
                {
                    rangeTo.bottomRight.column = 255;
                }

                int adjust = rangeTo.width() % rngFrom.width();
                if (adjust != 0)
                {
                    rangeTo.bottomRight.column -= adjust;
                }
            }
            else if (direction == Direction.LEFT && rangeTo.width() % rngFrom.width() != 0)
            {
                // Column rounding for a leftward fill, clamped to column 0, then trimmed back to a
                // whole multiple.
                int delta = rngFrom.width() - rangeTo.width() % rngFrom.width();
                rangeTo.topLeft.column -= delta;
                if (rangeTo.topLeft.column < 0)
                {
                    rangeTo.topLeft.column = 0;
                }

                int adjust = rangeTo.width() % rngFrom.width();
                if (adjust != 0)
                {
                    rangeTo.topLeft.column += adjust;
                }
            }
        }

        // Nothing lies outside the source, so there is nothing to fill.
        if (rngFrom.equals(rangeTo))
        {
            return;
        }

        // Both checks run before any change: the merge table must accept the newly covered area as
        // fully contained, or CellRefException is thrown, and the target must be editable outside
        // the source, or ImportException is thrown.
        if (!sheet.getMergeTable().isFullyContained(diffRange(rngFrom, rangeTo)))
        {
            throw new CellRefException();
        }

        if (!Access.isEditableExcept(sheet, rngFrom, rangeTo))
        {
            throw new ImportException();
        }

        // fillTarget and seriesSource are fields because the helpers read them. open must run
        // before setSource and loadCells, since loadCells takes the tag that open returns.
        this.fillTarget = new RangeCursor(this.sheet);

        int tag = fillTarget.open(rngFrom, rangeTo, rowOrCol, reverseSeries);
        SeriesFiller2 sc = new SeriesFiller2(this.sheet);
        sc.setSource(fillTarget);
        sc.loadCells(tag);
        this.seriesSource = sc;

        // All changes share one event batch; endBatch in finally closes it even if a step throws.
        sheet.getEventBus().beginBatch();
        try
        {
            // Formula ranges inside the target are dropped before any new content is written
            // there.
            sheet.getMergeTable().removeFormulaRanges(rangeTo);

            // Unlike a default fillRange, no series pass runs here: only formats, the paste
            // command and formulas are carried into the target.
            fillFormats();
            applyPasteCommand(sheet, rngFrom, rangeTo);

            this.fillFormulas();
            prepareFill();
            finishFill();

            // 计算链处理。
            ChainCalculator chain = sheet.getWorkbook().getTableCache();
            // When the workbook has a calculation chain, the whole target rectangle is marked for
            // recalculation, then the chain's marks are cleared.
            if (chain != null)
            {
                chain.markRectCalc(sheet.getSheetIndex(), rangeTo.topLeft.row, rangeTo.bottomRight.row, rangeTo.topLeft.column, rangeTo.bottomRight.column);
                chain.clearMarks();
            }

            // The active cell stays where it was while the selection returns to the range held in
            // rngFromSentry.
            int activeRow = sheet.getSelectionState().getRow();
            int activeCol = sheet.getSelectionState().getColumn();
            sheet.setSelection(rngFromSentry, activeRow, activeCol);
            sheet.getWorkbook().getListeners().onRefresh();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        }
        finally
        {
            sheet.getEventBus().endBatch();
        }
    }

    /**
     * 填充范围。
     */
    public final void fillRange(CellRange4 rngFrom, CellRange4 rangeTo, boolean isCopy)
    {
        // Caller supplies both ranges; the target must extend the source on one side only, as
        // diffRange requires, and the same containment and edit checks as in autoFill apply.
        if (!sheet.getMergeTable().isFullyContained(diffRange(rngFrom, rangeTo)))
        {
            throw new CellRefException();
        }

        if (!Access.isEditableExcept(sheet, rngFrom, rangeTo))
        {
            throw new ImportException();
        }

        if (rngFrom.equals(rangeTo))
        {
            return;
        }

        sheet.getEventBus().beginBatch();
        try
        {
            sheet.getMergeTable().removeFormulaRanges(rangeTo);

            // sameRows marks a horizontal fill and rowOrCol a vertical one; exactly one of them
            // should hold.
            boolean sameRows = rangeTo.topLeft.row == rngFrom.topLeft.row && rangeTo.bottomRight.row == rngFrom.bottomRight.row;
            boolean rowOrCol = rangeTo.topLeft.column == rngFrom.topLeft.column && rangeTo.bottomRight.column == rngFrom.bottomRight.column;

            // Both true means the rectangles coincide, so the method returns. Both false means the
            // target does not extend the source along one axis; that only trips an assertion and
            // the fill continues.
            if (sameRows == rowOrCol)
            {
                if (sameRows)
                {
                    return;
                }

                assert false;
            }

            // reverseSeries is true when the target keeps the source's start and runs past its end
            // (right or down), and false when it extends before the start; any other shape asserts
            // and defaults to true.
            boolean reverseSeries;
            if (sameRows)
            {
                if (rangeTo.topLeft.column == rngFrom.topLeft.column &&
                        rangeTo.bottomRight.column > rngFrom.bottomRight.column)
                {
                    reverseSeries = true;
                }
                else if (rangeTo.bottomRight.column == rngFrom.bottomRight.column &&
                        rangeTo.topLeft.column < rngFrom.topLeft.column)
                {
                    reverseSeries = false;
                }
                else
                {
                    assert false;
                    reverseSeries = true;
                }
            }
            else
            {
                if (rangeTo.topLeft.row == rngFrom.topLeft.row &&
                        rangeTo.bottomRight.row > rngFrom.bottomRight.row)
                {
                    reverseSeries = true;
                }
                else if (rangeTo.bottomRight.row == rngFrom.bottomRight.row &&
                        rangeTo.topLeft.row < rngFrom.topLeft.row)
                {
                    reverseSeries = false;
                }
                else
                {
                    assert false;
                    reverseSeries = true;
                }
            }

            // Only FillDefault and FillCopy are assigned in this method, so prepareFill and the
            // format, paste and formula step below always run, and fillCustomLists runs only for a
            // default fill.
            AutoFillType fillType = isCopy ? AutoFillType.aft_FillCopy : AutoFillType.aft_FillDefault;
            this.fillTarget = new RangeCursor(sheet);

            SheetEditor af = sheet.getEditor();
            // With active filters the source collapses to its first line for forward fills and its
            // last line for backward ones, widens to its merge closure, and the fill becomes a
            // plain copy, so no series is computed.
            if (af.hasFilter() && af.getFilter().hasFilters())
            {
                if (rowOrCol)
                {
                    if (reverseSeries)
                    {
                        rngFrom.bottomRight.row = rngFrom.topLeft.row;
                    }
                    else
                    {
                        rngFrom.topLeft.row = rngFrom.bottomRight.row;
                    }
                }
                else
                {
                    if (reverseSeries)
                    {
                        rngFrom.bottomRight.column = rngFrom.topLeft.column;
                    }
                    else
                    {
                        rngFrom.topLeft.column = rngFrom.bottomRight.column;
                    }
                }

                rngFrom.copyFrom(RangeSelectionUtil.mergeClosure(sheet, rngFrom));
                fillType = AutoFillType.aft_FillCopy;
            }

            int tag = this.fillTarget.open(rngFrom, rangeTo, rowOrCol, reverseSeries);

            SeriesFiller2 sc = new SeriesFiller2(sheet);
            sc.setSource(fillTarget);
            sc.loadCells(tag);
            this.seriesSource = sc;

            // +1 when filling past the source's end, −1 when filling before its start; helpers use
            // it as the step when a single value gives none.
            double direction = reverseSeries ? 1.0 : -1.0;

            if (fillType != AutoFillType.aft_FillValues)
            {
                // beginUpdate here pairs with endUpdate in finishFill.
                prepareFill();
            }

            switch (fillType)
            {
                case aft_FillDefault:
                    fillCustomLists(direction);
                    break;
                default:
                    break;
            }

            if (fillType != AutoFillType.aft_FillFormats)
            {
                fillFormats();
                applyPasteCommand(sheet, rngFrom, rangeTo);
                fillFormulas();
            }

            finishFill();
            // 计算链处理。
            ChainCalculator chain = sheet.getWorkbook().getTableCache();
            if (chain != null)
            {
                chain.markRectCalc(sheet.getSheetIndex(), rangeTo.topLeft.row, rangeTo.bottomRight.row, rangeTo.topLeft.column, rangeTo.bottomRight.column);
                chain.clearMarks();
            }

            // 恢复活动单元格在填充区域中的位置。
            int activeRow = sheet.getSelectionState().getRow();
            int activeCol = sheet.getSelectionState().getColumn();

            // The whole target becomes the selection; the active cell stays if it lies inside the
            // target, otherwise it moves to the target's top-left cell.
            if (rangeTo.containsCell(activeRow, activeCol))
            {
                sheet.setSelection(rangeTo, activeRow, activeCol);
            }
            else
            {
                sheet.setSelection(rangeTo, rangeTo.topLeft.row, rangeTo.topLeft.column);
            }

            sheet.getWorkbook().getListeners().onRefresh();
            sheet.getWorkbook().setDirty(true);
            sheet.getEventBus().requestStart();
        }
        finally
        {
            sheet.getEventBus().endBatch();
        }
    }

    private void finishFill()
    {
        // Closes the cursor update that prepareFill opened.
        this.fillTarget.endUpdate();
    }

    private void fillFormats()
    {
        SeriesResult result = this.itemState;
        // For each line, makes one computeSeries call for NULL-type items; when the result is
        // filled and not unfilled, it calls applyStyle with a null record at each of the first
        // limit selected indices. getLastRow serves as the exclusive bound of the line index.
        for (int i = 0, c = this.fillTarget.getLastRow(); i < c; i++)
        {
            seriesSource.computeSeries(SeriesItemType.SERIESITEM_TYPE_NULL, i, result);
            if (result.unfilled)
            {
                continue;
            }

            if (!result.filled)
            {
                continue;
            }

            for (int k = 0; k < result.limit; k++)
            {
                int index = seriesSource.selectedIndices.get(k);
                this.fillTarget.applyStyle(index, i, null, false);
            }
        }
    }

    /**
     * 填充公式。
     */
    private void fillFormulas()
    {
        SeriesResult r = itemState;
        // Each line keeps calling computeSeries for VALUE items until the result is unfilled or no
        // longer filled. Each filled result should have a single source cell, which is copied to
        // the remaining limit − 1 selected indices.
        for (int k = 0, rc = this.fillTarget.getLastRow(); k < rc; k++)
        {
            do
            {
                seriesSource.computeSeries(SeriesItemType.SERIESITEM_TYPE_VALUE, k, r);
                if (r.unfilled)
                {
                    break;
                }

                if (r.filled)
                {
                    assert r.count == 1;

                    // With the source already covering the whole result there is nothing to copy;
                    // continue jumps to the while test, which asks computeSeries again.
                    if (r.count == r.limit)
                    {
                        continue;
                    }

                    CellRecord cell1 = new CellRecord();

                    int column1 = seriesSource.selectedIndices.get(0);

                    // The two values handed to copyCellTo come from getColumnWidth and
                    // getRowHeight, swapped when isEditing is false; the same swap is applied to
                    // source and destination so both follow one orientation.
                    int cx1;
                    int cy1;
                    if (this.fillTarget.isEditing())
                    {
                        cx1 = this.fillTarget.getColumnWidth(column1);
                        cy1 = this.fillTarget.getRowHeight(k);
                    }
                    else
                    {
                        cx1 = this.fillTarget.getRowHeight(k);
                        cy1 = this.fillTarget.getColumnWidth(column1);
                    }

                    // cell1 is read after this call, so setStyle is what loads the source cell
                    // into it.
                    fillTarget.setStyle(column1, k, cell1);
                    for (int i = 1; i < r.limit; i++)
                    {
                        CellRecord cell2 = new CellRecord();
                        int column2 = seriesSource.selectedIndices.get(i);

                        // Cells with a non-zero valueType go through copyCellTo with both
                        // positions; a zero valueType just shares the source id.
                        if (cell1.valueType != 0)
                        {
                            int cx2;
                            int cy2;
                            if (this.fillTarget.isEditing())
                            {
                                cx2 = this.fillTarget.getColumnWidth(column2);
                                cy2 = this.fillTarget.getRowHeight(k);
                            }
                            else
                            {
                                cx2 = this.fillTarget.getRowHeight(k);
                                cy2 = this.fillTarget.getColumnWidth(column2);
                            }

                            sheet.getEditor().copyCellTo(cx1, cy1, cell1, sheet, cx2, cy2, cell2, false);
                        }
                        else
                        {
                            cell2.id = cell1.id;
                        }

                        fillTarget.applyStyle(column2, k, cell2, false);
                    }
                }
            }
            while (r.filled);
        }
    }

    /**
     * Series source and cursor of the current fill, assigned by autoFill or fillRange before any
     * helper runs.
     */
    private SeriesFiller2 seriesSource;
    private RangeCursor fillTarget;
    /**
     * One result record reused by every computeSeries call. Helpers treat count as the number of
     * leading positions that hold source cells and limit as the number of positions to write.
     */
    private SeriesResult itemState = new SeriesResult();

    private void prepareFill()
    {
        // fillTarget must be assigned before this call; the matching endUpdate is in finishFill.
        this.fillTarget.beginUpdate();
    }

    private void fillCustomLists(double direction)
    {
        // Per line, runs four passes in fixed order: custom-list text, text with numbers, plain
        // numbers, dates. Each pass repeats computeSeries for its item type until the result is
        // unfilled or not filled. The custom-list pass is inline; the others delegate to
        // fillTextNumbers, fillNumbers and fillDates, which read the same itemState.
        SeriesResult r = itemState;

        for (int k = 0, rc = fillTarget.getLastRow(); k < rc; k++)
        {
            do
            {
                seriesSource.computeSeries(SeriesItemType.SERIESITEM_TYPE_CUSTOMLIST, k, r);
                if (r.unfilled)
                {
                    break;
                }

                if (r.filled)
                {
                    List<Integer> targetIndices = new ArrayList<>();
                    List<Integer> xCoords = new ArrayList<>();
                    List<Integer> customListIndices = new ArrayList<>();
                    List<Integer> itemIndices = new ArrayList<>();
                    // Working copy of the list entries, so case changes never alter r.listItem.
                    String[] customList = new String[r.listItem.length];

                    for (int i = 0; i < customList.length; i++)
                    {
                        customList[i] = r.listItem[i];
                    }

                    boolean parState = false;
                    int upperCaseFlag = 0; // 0: 尚未处理大小写，1: 已处理。
                    for (int i = 0; i < r.limit; i++)
                    {
                        xCoords.add(i);
                        if (i < r.count)
                        {
                            int c = seriesSource.selectedIndices.get(i);
                            // getColumnSpan supplies the source cell's content id here.
                            int id = fillTarget.getColumnSpan(c, k);
                            if (IdRegistry.isTextId(id))
                            {
                                String text = sheet.getSharedStrings().stringOf(id);
                                // Only the first source text sets the case. A lowercase first
                                // letter lowercases the whole list, two uppercase leading letters
                                // uppercase it, and anything else keeps the list as stored.
                                if (upperCaseFlag == 0)
                                {
                                    if (Character.isLowerCase(text.charAt(0)))
                                    {
                                        // 第一个字符为小写。
                                        for (int m = 0; m < customList.length; m++)
                                        {
                                            customList[m] = customList[m].toLowerCase();
                                        }
                                    }
                                    else if (Character.isUpperCase(text.charAt(0)) && Character.isUpperCase(text.charAt(1)))
                                    {
                                        // 前两个字符为大写。
                                        for (int m = 0; m < customList.length; m++)
                                        {
                                            customList[m] = customList[m].toUpperCase();
                                        }
                                    }

                                    upperCaseFlag = 1;
                                }

                                customListIndices.add(i);
                                // Case-insensitive position of the source text in the list,
                                // expected to exist.
                                int customIndex = NameTableUtil.indexOfIgnoreCase(customList, text);
                                assert customIndex >= 0;
                                itemIndices.add(customIndex);
                            }
                        }
                    }

                    // No list text among the sources: every position receives an empty record.
                    if (customListIndices.size() == 0)
                    {
                        CellRecord cell = new CellRecord();
                        for (int i = 0; i < r.limit; i++)
                        {
                            int index = seriesSource.selectedIndices.get(i);
                            fillTarget.applyStyle(index, k, cell, false);
                        }
                        continue;
                    }

                    double step = 0;

                    // parState is always false here, so defaultStep starts false and only uneven
                    // spacing among three or more items sets it.
                    boolean defaultStep = parState;
                    if (customListIndices.size() > 2)
                    {
                        // 因为可能会有增长步长的情况，所以要判断相邻列表项索引值之间的差，如果都一样则是。
                        step = itemIndices.get(1) - itemIndices.get(0);
                        // Steps wrap around the list: in a 7-item list, indices 6 then 0 give −6 +
                        // 7 = 1.
                        if (step < 0)
                        {
                            step += r.listItem.length;
                        }

                        for (int i = 2; i < customListIndices.size(); i++)
                        {
                            double delta = itemIndices.get(i) - itemIndices.get(i - 1);
                            if (delta < 0)
                            {
                                delta += r.listItem.length;
                            }

                            if (step != delta)
                            {
                                defaultStep = true;
                                break;
                            }
                        }

                        // Even spacing keeps the common step. Uneven spacing switches to repeating
                        // the source pattern further down, with step set to direction.
                        if (!defaultStep)
                        {
                            step = (int) step;
                        }
                        else
                        {
                            step = direction;
                        }

                    }
                    else if (customListIndices.size() == 2)
                    {
                        step = itemIndices.get(1) - itemIndices.get(0);
                        if (step < 0)
                        {
                            step += r.listItem.length;
                        }
                    }
                    else
                    {
                        // A single list item advances by direction, one entry per position.
                        step = direction;
                    }

                    if (!defaultStep)
                    {
                        for (int i = 0; i < r.limit; i++)
                        {
                            // 计算 X 坐标到列表索引的映射。
                            int offset = (int) (step * (i - customListIndices.get(0)));
                            // Example: list of 7, first item at position 0 with index 5, step 1:
                            // position 3 gives (5 + 3) % 7 = 1. Negative offsets from backward
                            // fills are brought into 0..length−1 by adding the length.
                            int wrap = (itemIndices.get(0) + offset) % r.listItem.length;
                            if (wrap < 0)
                            {
                                wrap += r.listItem.length;
                            }

                            targetIndices.add(wrap);
                        }

                        CellRecord newCell = new CellRecord();
                        for (int i = 0; i < r.limit; i++)
                        {
                            int index = seriesSource.selectedIndices.get(i);
                            // Every position, sources included, is rewritten with the entry in the
                            // adapted case, added to shared strings.
                            newCell.id = sheet.getSharedStrings().addString(customList[targetIndices.get(i)]);
                            fillTarget.applyStyle(index, k, newCell, false);
                        }
                    }
                    else
                    {
                        // Uneven steps: the source block repeats with period count. Positions i +
                        // count, i + 2·count … receive the id of source i if it was a list text,
                        // otherwise a null record.
                        int customListIndex = 0;
                        for (int i = 0; i < r.count; i++)
                        {
                            CellRecord cell = null;
                            if (customListIndices.get(customListIndex) == i)
                            {
                                int index = seriesSource.selectedIndices.get(i);
                                cell = new CellRecord();
                                cell.id = fillTarget.getColumnSpan(index, k);
                                customListIndex++;
                            }

                            for (int j = r.count + i; j < r.limit; j += r.count)
                            {
                                fillTarget.applyStyle(seriesSource.selectedIndices.get(j), k, cell, false);
                            }
                        }
                    }
                }
            }
            while (r.filled);

            do
            {
                // Text containing a number, continued by fillTextNumbers.
                seriesSource.computeSeries(SeriesItemType.SERIESITEM_TYPE_TEXTNUM, k, r);
                if (r.unfilled)
                {
                    break;
                }

                if (r.filled)
                {
                    fillTextNumbers(k, direction);
                }
            }
            while (r.filled);

            do
            {
                // Plain numbers, continued by fillNumbers.
                seriesSource.computeSeries(SeriesItemType.SERIESITEM_TYPE_NUMBER, k, r);
                if (r.unfilled)
                {
                    break;
                }

                if (r.filled)
                {
                    fillNumbers(k, direction);
                }
            }
            while (r.filled);

            do
            {
                // Date and time values, continued by fillDates.
                seriesSource.computeSeries(SeriesItemType.SERIESITEM_TYPE_DATE, k, r);
                if (r.unfilled)
                {
                    break;
                }

                if (r.filled)
                {
                    fillDates(k, direction);
                }
            }
            while (r.filled);

        }
    }

    /**
     * 检查指定位置的单元格内容是否适合自动填充。
     */
    private boolean isBlankCell(int x, int y)
    {
        // Returns false for text containing a digit or found by NameTableUtil.findRowIgnoreCase,
        // and true for other text and for content that is neither number nor text. A number gives
        // true only when its display width is 0. In isRangeFillable the first argument receives a
        // row.
        boolean parState = false;
        CellRecord c = sheet.getCellInfo(x, y);

        if (IdRegistry.isDoubleId(c.id))
        {
            parState = sheet.getCellDisplayWidth(x, y) == 0;
        }
        else if (IdRegistry.isTextId(c.id))
        {
            String text = sheet.getSharedStrings().stringOf(c.id);
            if (NameUtil.containsDigit(text))
            {
                parState = false;
            }
            else if (NameTableUtil.findRowIgnoreCase(text) != null)
            {
                parState = false;
            }
            else
            {
                parState = true;
            }
        }
        else
        {
            parState = true;
        }

        return parState;
    }

    private static String padNumber(int digits, int value)
    {
        // Left-pads the decimal form of value with zeros up to digits characters: padNumber(3, 7)
        // is "007", and padNumber(2, 123) stays "123" because longer text is never shortened.
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        if (sb.length() >= digits)
        {
            return sb.toString();
        }

        int c = digits - sb.length();
        for (int i = 0; i < c; i++)
        {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * 填充数字 + 文本值。
     */
    private void fillTextNumbers(int k, double direction)
    {
        // Splits each source text into prefix, number and suffix around its last run of digits,
        // predicts the number at every position, and rebuilds each cell from prefix, zero-padded
        // number and suffix, padded to the widest source digit count. Example: "Item07", "Item09"
        // give "Item11" at the third position.
        List<Double> sequenceValues = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        List<Double> results = new ArrayList<>();
        List<Integer> resultIndices = new ArrayList<>();
        CellRecord cell1 = new CellRecord();
        String prefix = "";
        String suffix = "";
        int digits = 0;

        Pattern pattern = Pattern.compile("[0-9]+");
        for (int i = 0, c = this.itemState.limit; i < c; i++)
        {
            resultIndices.add(i);
            if (i < this.itemState.count)
            {
                int fromX = this.seriesSource.selectedIndices.get(i);
                fillTarget.setStyle(fromX, k, cell1);
                if (!IdRegistry.isNullId(cell1.id) && IdRegistry.isTextId(cell1.id))
                {
                    String text = sheet.getSharedStrings().stringOf(cell1.id);
                    Matcher matcher = pattern.matcher(text);
                    int start = -1;
                    int limit = -1;
                    // Only the last match survives, so "A1B22" splits into prefix "A1B", number 22
                    // and an empty suffix.
                    while (matcher.find())
                    {
                        start = matcher.start();
                        limit = matcher.end();
                    }

                    String numberString = text.substring(start, limit);
                    double value = Double.valueOf(numberString);
                    if (numberString.length() > digits)
                    {
                        digits = numberString.length();
                    }

                    // Prefix and suffix are overwritten for each source, so the last source text
                    // decides them for every result.
                    prefix = text.substring(0, start);
                    suffix = text.substring(limit);
                    indices.add(i);
                    sequenceValues.add(value);
                }
            }
        }

        // No source text: every position receives an empty record.
        if (sequenceValues.size() == 0)
        {
            CellRecord cell2 = new CellRecord();
            for (int i = 0, c = this.itemState.limit; i < c; i++)
            {
                int toX = this.seriesSource.selectedIndices.get(i);
                this.fillTarget.applyStyle(toX, k, cell2, false);
            }
            return;
        }

        if (sequenceValues.size() == 1)
        {
            // One number steps by direction per position; 5 at position 0 gives 5, 6, 7 on a
            // forward fill.
            double value = sequenceValues.get(0);
            for (int i = 0, c = this.itemState.limit; i < c; i++)
            {
                // 每个步长递增（或递减）1。
                results.add(value + direction * (i - indices.get(0)));
            }
        }
        else
        {
            // resultIndices holds 0..limit−1, so results gets one entry per position.
            fitLinearSeries(sequenceValues, indices, results, resultIndices, true);

            // 验证回归得到的数据是否靠谱。
            if ((results.get(1) - results.get(0)) != ((sequenceValues.get(1) - sequenceValues.get(0)) / (indices.get(1) - indices.get(0))))
            {
                // The fitted step between positions 0 and 1 must equal exactly the step between
                // the first two sources. Otherwise the fit is replaced: each source value is
                // repeated at its position plus multiples of count, so 3, 7 with count 2 give 3,
                // 7, 3, 7.
                for (int i = 0; i < indices.size(); i++)
                {
                    for (int j = indices.get(i); j < this.itemState.limit; j += this.itemState.count)
                    {
                        results.set(j, sequenceValues.get(i));
                    }
                }
            }
        }

        CellRecord cell2 = new CellRecord();
        for (int i = 0, c = this.itemState.limit; i < c; i++)
        {
            int toX = this.seriesSource.selectedIndices.get(i);
            // intValue truncates toward zero and the sign is dropped, so −2.0 is written as 2.
            int value = results.get(i).intValue();
            if (value < 0)
            {
                value = -value;
            }

            StringBuilder sb = new StringBuilder(prefix);
            sb.append(padNumber(digits, value));
            sb.append(suffix);
            cell2.id = sheet.getSharedStrings().addString(sb.toString());
            fillTarget.applyStyle(toX, k, cell2, false);
        }
    }

    /**
     * 填充日期。
     */
    private void fillDates(int k, double direction)
    {
        // Sorts source values into date-bearing and time-only groups by the kind that getRowSpan
        // returns, then hands each group to a SeriesFiller sharing this fill's result, cursor and
        // series source. Each ValueHolder stores the selected index, not the position, with the
        // cell's stored double.
        CellRecord cell = new CellRecord();
        List<ValueHolder> datesWithDate = new ArrayList<>();    // 包含日期信息的项。
        List<ValueHolder> datesWithTime = new ArrayList<>();    // 只有时间信息的项。
        boolean isDate = true; // 是否日期（否则是时间）。
        boolean parState = false; // 是否出现类型为 3 的项。
        boolean parState2 = false; // 是否出现类型为 1 的项。

        for (int i = 0; i < this.itemState.count; i++)
        {
            int index = this.seriesSource.selectedIndices.get(i);
            fillTarget.setStyle(index, k, cell);

            assert IdRegistry.isDoubleId(cell.id);

            ValueHolder dateValue = new ValueHolder();
            dateValue.index = index;
            dateValue.number = sheet.getSharedStrings().doubleOf(cell.id);

            dateValue.flag = true;
            // Kinds 1 and 3 count as dates and 2 as time; an unknown kind clears flag and keeps
            // isDate from the previous item.
            switch (this.fillTarget.getRowSpan(index, k))
            {
                case 1:
                    isDate = true;
                    parState2 = true;
                    break;
                case 2:
                    isDate = false;
                    break;
                case 3:
                    isDate = true;
                    parState = true;
                    break;
                default:
                    assert false;
                    dateValue.flag = false;
                    break;
            }

            if (isDate)
            {
                datesWithDate.add(dateValue);
            }
            else
            {
                datesWithTime.add(dateValue);
            }
        }

        SeriesFiller sc = new SeriesFiller(sheet, this.itemState, fillTarget, seriesSource);
        if (!datesWithDate.isEmpty())
        {
            // Dates only of kind 3 go to fillSeries; any kind 1 among them sends the group to
            // fillDateSeries.
            if (parState && !parState2)
            {
                sc.fillSeries(datesWithDate, k, direction);
            }
            else
            {
                sc.fillDateSeries(datesWithDate, k, direction);
            }
        }

        if (!datesWithTime.isEmpty())
        {
            sc.fillTimeSeries(datesWithTime, k, direction);
        }
    }

    private void fillNumbers(int k, double direction)
    {
        // Collects the numeric sources of the line and predicts every position. None gives empty
        // records and one steps by direction. Two or more use a growth fit if there are at least
        // three, none negative, and it reproduces them exactly; otherwise a least-squares line.
        // Example: 1, 3, 5 fit y = 2x + 1 and continue 7, 9.
        List<Double> numbers = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        List<Double> results = new ArrayList<>();
        List<Integer> resultIndices = new ArrayList<>();
        CellRecord cell = new CellRecord();

        boolean justPositiveNumbers = true;

        for (int i = 0; i < this.itemState.limit; i++)
        {
            int index = this.seriesSource.selectedIndices.get(i);
            resultIndices.add(i);

            if (i < this.itemState.count)
            {
                fillTarget.setStyle(index, k, cell);

                if (IdRegistry.isDoubleId(cell.id))
                {
                    double value = sheet.getSharedStrings().doubleOf(cell.id);
                    if (value < 0)
                    {
                        justPositiveNumbers = false;
                    }
                    numbers.add(value);
                    indices.add(i);
                }
            }
        }

        if (numbers.size() == 0)
        {
            CellRecord cell2 = new CellRecord();
            for (int i = 0; i < this.itemState.limit; i++)
            {
                int toX = this.seriesSource.selectedIndices.get(i);
                fillTarget.applyStyle(toX, k, cell2, false);
            }
            return;
        }
        else if (numbers.size() == 1)
        {
            double start = numbers.get(0);
            for (int i = 0; i < this.itemState.limit; i++)
            {
                // 每个步长递增（或递减）1。
                results.add(start + direction * (i - indices.get(0)));
            }
        }
        else
        {
            // Negative values or only two numbers skip the growth fit; the flag then means the
            // growth fit was accepted.
            if (!justPositiveNumbers || numbers.size() < 3)
            {
                justPositiveNumbers = false;
            }
            else
            {
                fitGrowthSeries(numbers, indices, results, resultIndices, true);

                // 验证回归得到的数据是否靠谱。
                for (int i = 0; i < numbers.size(); i++)
                {
                    // Double.equals requires bit-for-bit equality, so any rounding in log10 and
                    // pow falls back to the linear fit; number i is compared with the result at
                    // list position i.
                    if (!numbers.get(i).equals(results.get(i)))
                    {
                        justPositiveNumbers = false;
                        break;
                    }
                }
            }

            if (!justPositiveNumbers)
            {
                fitLinearSeries(numbers, indices, results, resultIndices, true);
            }
        }

        for (int i = 0; i < this.itemState.limit; i++)
        {
            int toX = this.seriesSource.selectedIndices.get(i);
            int value = sheet.getSharedStrings().addDouble(results.get(i));
            // The target cell is loaded first so that only id and valueType are replaced before
            // applyStyle writes it back.
            fillTarget.setStyle(toX, k, cell);

            cell.id = value;
            cell.valueType = 0;
            fillTarget.applyStyle(toX, k, cell, false);
        }
    }

    /**
     * 按回归方程计算各索引处的值。
     */
    private void fitLinearSeries(List<Double> values, List<Integer> indices, List<Double> results, List<Integer> selectedIndices, boolean fix)
    {
        // Each result is b·x + a for the matching entry of selectedIndices, using the fields
        // fitLinearRegression just set; an empty selectedIndices only clears results.
        if (selectedIndices.isEmpty())
        {
            assert false;
            results.clear();
            return;
        }

        results.clear();
        fitLinearRegression(values, indices, fix);
        double a = intercept;
        double b = slope;

        int itemCount = selectedIndices.size();

        for (int i = 0; i < itemCount; i++)
        {
            int selectedIndex = selectedIndices.get(i);
            double y = selectedIndex * b + a;
            results.add(y);
        }
    }

    /**
     * 判断指定范围是否可以自动填充。
     */
    public final boolean canAutoFill(CellRange4 rng)
    {
        // With an active filter returns true without looking at any cell. Otherwise returns false
        // at the first number, text containing a digit or text found by
        // NameTableUtil.findRowIgnoreCase, and true when no cell matches.
        SheetEditor af = sheet.getEditor();
        if (!af.hasFilter() || !af.getFilter().hasFilters())
        {
            Sheet.CellIterator iter = sheet.iterateCells(rng);
            while (iter.hasNext())
            {
                // advance must run before getCell on each pass of the iterator.
                iter.advance();
                CellRecord cell = iter.getCell();

                if (IdRegistry.isDoubleId(cell.id))
                {
                    return false;
                }

                if (IdRegistry.isTextId(cell.id))
                {
                    String s = sheet.getSharedStrings().stringOf(cell.id);
                    if (NameUtil.containsDigit(s))
                    {
                        return false;
                    }

                    if (NameTableUtil.findRowIgnoreCase(s) != null)
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 判断单行或单列的源范围中的单元格是否都适合填充。
     */
    public final boolean isRangeFillable(CellRange4 fromRange, CellRange4 viewRange)
    {
        // A source one row high spanning exactly viewRange's columns, or one column wide spanning
        // its rows, is checked cell by cell with isBlankCell; any other shape returns false.
        // Example: fromRange row 3, columns 1–4 with viewRange columns 1–4 tests cells (3,1) to
        // (3,4).
        if (fromRange.topLeft.row == fromRange.bottomRight.row
                && fromRange.topLeft.column == viewRange.topLeft.column
                && fromRange.bottomRight.column == viewRange.bottomRight.column)
        {
            // 只有一行。
            for (int x = fromRange.topLeft.column; x <= fromRange.bottomRight.column; x++)
            {
                if (!isBlankCell(fromRange.topLeft.row, x))
                {
                    return false;
                }
            }

            return true;
        }

        if (fromRange.topLeft.column == fromRange.bottomRight.column
                && fromRange.topLeft.row == viewRange.topLeft.row
                && fromRange.bottomRight.row == viewRange.bottomRight.row)
        {
            // 只有一列。
            for (int y = fromRange.topLeft.row; y <= fromRange.bottomRight.row; y++)
            {
                if (!isBlankCell(y, fromRange.topLeft.column))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }
}
