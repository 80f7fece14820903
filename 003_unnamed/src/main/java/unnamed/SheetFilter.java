/*
 * Keeps an auto filter over a rectangular sheet range: the first row is the header, and the rows
 * below it are shown or hidden by per-column rules. Rules are stored in filters, keyed by their
 * column offset (the rule's priority), and applyFilters evaluates them lazily into columnRows, one
 * RangeSet of passing rows per column. refreshRows intersects those sets and hides every data row
 * outside the result. The public add*Filter methods store a rule, evaluate it and refresh rows
 * inside an event batch, then notify the table cache and the workbook. The range is mirrored into
 * a hidden built-in name of the sheet, which load reads back and which setRange and handleShift
 * rewrite.
 */
package unnamed;

import cn.norvavio.moss.engine.sort.ChineseComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Instances come only from load or create, since the constructor is private.
 */
public class SheetFilter
{

    /**
     * Sheet whose cells are read and whose rows are shown or hidden; it is also the route to the
     * workbook, the link table and the event bus.
     */
    private final Sheet sheet;

    /**
     * Used only by autoFill in this class.
     */
    private RangeShifter2 sorter;

    /**
     * Filter range; its first row is the header, and data rows run from getFirstRow() + 1 to
     * getLastRow(). setRange replaces it, while collectFilterValues grows it in place through
     * normalizeDownward.
     */
    private CellRange3 range;

    // rows left visible by each column's filter, null where the column has none
    private List<RangeSet> columnRows;

    // true when at least one column has a filter applied
    private boolean anyColumnFiltered;

    // true once the stored rules have been evaluated into columnRows
    private boolean filtersApplied = false;

    /**
     * Stored rules; a rule's priority is its column offset from range.getFirstColumn(), so
     * priority 0 is the first column. addFilterReplacing keeps at most one rule per priority, and
     * getColumns and getFilters hand out this same list.
     */
    private List<Rule> filters;

    /**
     * Sets the range first, which writes the built-in name, then creates one null slot per column,
     * so columnRows.size() equals range.getColumnCount(). handleShift adds and removes slots as
     * columns are inserted or deleted inside the range.
     */
    private SheetFilter(Sheet sheet, RangeShifter2 sorter, CellRange3 range)
    {
        this.sheet = sheet;
        this.sorter = sorter;
        setRange(range);

        int ncols = range.getColumnCount();
        columnRows = new ArrayList<RangeSet>(ncols);
        for (int i = 0; i < ncols; i++)
        {
            columnRows.add(null);
        }
    }

    /**
     * Rebuilds a filter from the sheet's built-in name and the stored criteria records, returning
     * null when the name is missing or does not hold exactly one Area3dToken. The area must lie
     * within the EXCEL97 row and column limits with first <= last, otherwise IllegalStateException
     * is thrown. Rules are only converted here, not evaluated: filtersApplied stays false, so the
     * first call that needs row results runs applyFilters.
     */
    public static SheetFilter load(Sheet sheet, RangeShifter2 sorter, SheetInfoRecord infoRecord,
            List<CellRange2> criteriaRecords)
    {
        SheetFilter filter = null;

        // A sheet not found in its workbook gives a negative index and is rejected before the name
        // lookup, which uses the one-based sheetIndex + 1.
        int sheetIndex = sheet.getWorkbook().indexOfSheet(sheet);
        if (sheetIndex < 0)
        {
            throw new IllegalArgumentException("No sheetIndex found");
        }

        // the filter range is kept in a built-in name of the sheet
        ExternalBookData linkTable = sheet.getWorkbook().getLinkTable();
        // (byte)13 with sheetIndex + 1 is the same key that setRange and removeFilters use, so all
        // three address one name.
        Table3d name = linkTable.getBuiltinName((byte)13, sheetIndex + 1);

        if (name != null)
        {
            FormulaToken[] formulas = name.getTokens();
            if (formulas != null && formulas.length == 1 && formulas[0] instanceof Area3dToken)
            {
                Area3dToken ptg = (Area3dToken)formulas[0];

                if (ptg.getFirstRow() < 0 || ptg.getFirstRow() > ptg.getLastRow()
                        || ptg.getLastRow() > FileFormat2.EXCEL97.getMaxRow() || ptg.getFirstColumn() < 0
                        || ptg.getFirstColumn() > ptg.getLastColumn()
                        || ptg.getLastColumn() > FileFormat2.EXCEL97.getMaxColumn())
                    throw new IllegalStateException("bad range for Area3DPtg in NameRecord of auto filter");

                // Worked example: an area over columns 2..6 is 6 - 2 + 1 = 5 columns wide, so an
                // info record saying 4 is rewritten to 5.
                if (infoRecord.getColumnCount() != ptg.getLastColumn() - ptg.getFirstColumn() + 1)
                {
                    // keep the info record in step with the range width
                    infoRecord.setColumnCount(
                            (short)(ptg.getLastColumn() - ptg.getFirstColumn() + 1));
                }

                CellRange3 range = new CellRange3(ptg.getFirstRow(), ptg.getLastRow(),
                        ptg.getFirstColumn(), ptg.getLastColumn());
                // The constructor calls setRange, which writes the same area back into the name
                // and marks the name hidden.
                filter = new SheetFilter(sheet, sorter, range);

                ArrayList<Rule> rules = new ArrayList<Rule>(
                        criteriaRecords.size());
                // Records that Rule.fromRule cannot convert come back as null and are dropped, so
                // the rule count can be smaller than criteriaRecords.size().
                for (int idx = 0, nrecords = criteriaRecords.size(); idx < nrecords; idx++)
                {
                    CellRange2 rec = criteriaRecords.get(idx);
                    Rule r = Rule.fromRule(rec);
                    if (r != null)
                    {
                        rules.add(r);
                    }
                }
                filter.filters = rules;
                // Set from the rule count alone, before any evaluation; until the rules are
                // applied, hasFilters reads filters.isEmpty() instead of this flag.
                filter.anyColumnFiltered = rules.size() > 0;
            }
        }

        return filter;
    }

    /**
     * Starts a filter with no rules over the selection. With normalize true, the selection is
     * first passed to RangeSelectionUtil.normalizeSelection, and that same object then becomes the
     * range.
     */
    public static SheetFilter create(Sheet sheet, RangeShifter2 sorter, CellRange3 selection,
            boolean normalize)
    {
        if (normalize)
            RangeSelectionUtil.normalizeSelection(selection, sheet);

        SheetFilter filter = new SheetFilter(sheet, sorter, selection);
        filter.filters = new ArrayList<Rule>();
        return filter;
    }

    /**
     * Evaluates a custom rule of up to two criteria on one column and stores the passing data rows
     * in its slot. Rows are visited through the sheet's cell iterator; the empty rows between
     * cells are not visited one by one but share the result of a single test. Null values are
     * treated as empty strings. If both operators are NONE it returns without touching columnRows,
     * so the column keeps its earlier result.
     */
    private void applyRule(int col, Criterion.Operator oprUnary, String valueUnary,
            CombinedRule.Operator oprLogic, Criterion.Operator op1,
            String value1)
    {
        assert range.getFirstColumn() <= col && col <= range.getLastColumn();

        // when only the second criterion is set, it becomes the first one
        Criterion.Operator op;
        String value;
        // Example: oprUnary NONE with op1 GREATER and '5' makes op GREATER with '5' and clears
        // op1, so matchCondition tests only one criterion.
        if (oprUnary == Criterion.Operator.NONE)
        {
            if (op1 == Criterion.Operator.NONE)
            {
                return;
            } else
            {
                op = op1;
                value = value1;
                op1 = Criterion.Operator.NONE;
            }
        } else
        {
            op = oprUnary;
            value = valueUnary;
        }
        if (value == null)
        {
            value = "";
        }
        if (value1 == null)
        {
            value1 = "";
        }

        // Each criterion is prepared once per column rather than per cell. This covers its parsed
        // value for typed comparisons, whether its trimmed text is empty (kept as ignoreCase) and
        // a lower-cased wildcard regex for EQUAL and NOT_EQUAL. Example: ' A*b ' gives the regex
        // 'a.*b'.
        CellValue val = CellValue.parseTrimmed(value);
        boolean ignoreCase0 = value.trim().length() == 0;
        String regex0 = wildcardToRegex(value.trim().toLowerCase());

        CellValue val1 = CellValue.parseTrimmed(value1);
        boolean ignoreCase1 = value1.trim().length() == 0;
        String regex1 = wildcardToRegex(value1.trim().toLowerCase());

        // prev starts at the header row, so a first cell in row firstRow + 3 leaves firstRow + 1
        // .. firstRow + 2 as a gap.
        int prev = range.getFirstRow();
        boolean prevMatch = false;
        // prepared and prevMatch cache the result of testing one empty row; every later gap reuses
        // it.
        boolean prepared = false;
        RangeSet rangeSet = new RangeSet();
        for (Sheet.CellIterator cells = sheet.iterateCells(range.getFirstRow() + 1, range.getLastRow(), col,
                col); cells.hasNext();)
        {
            cells.advance();
            int curr = cells.getRow();

            // rows without a cell all match the same way, so one of them is tested
            if (prev + 1 < curr)
            {
                // Worked trace with header row 0, last row 10 and cells in rows 1, 4 and 10. Row 1
                // is tested directly. At row 4 the gap 2..3 is found, row 2 is tested once, and
                // 2..3 is added if it matches. At row 10 the gap 5..9 reuses that result without a
                // new test.
                if (!prepared)
                {
                    prevMatch = matchCondition(
                            new SortCell(sheet, prev + 1, col), op,
                            value, val, ignoreCase0, regex0, oprLogic, op1, value1,
                            val1, ignoreCase1, regex1);
                    prepared = true;
                }
                if (prevMatch)
                {
                    rangeSet.addRange(prev + 1, curr - 1);
                }
            }

            if (matchCondition(new SortCell(sheet, curr, col), op,
                    value, val, ignoreCase0, regex0, oprLogic, op1, value1,
                    val1, ignoreCase1, regex1))
            {
                rangeSet.addValue(curr);
            }

            prev = curr;
        }

        // empty rows after the last cell
        if (prev + 1 <= range.getLastRow())
        {
            // Rows after the last cell up to getLastRow() are added as one range; if no gap was
            // tested yet, one empty row is tested now. When the column has no cells at all, prev
            // is still the header row and this single test decides the whole data area.
            if (prepared)
            {
                if (prevMatch)
                {
                    rangeSet.addRange(prev + 1, range.getLastRow());
                }
            } else
            {
                if (matchCondition(new SortCell(sheet, prev + 1, col),
                        op, value, val, ignoreCase0, regex0, oprLogic, op1,
                        value1, val1, ignoreCase1, regex1))
                {
                    rangeSet.addRange(prev + 1, range.getLastRow());
                }
            }
        }

        // Marks the filter as active even when rangeSet is empty; an empty set makes refreshRows
        // hide every data row of the range.
        anyColumnFiltered = true;
        columnRows.set(indexOfFilterSlot(col), rangeSet);
    }

    /**
     * Keeps data rows whose cell has exactly the fill pattern cellColorType and whose fill colors
     * match fg and bg through colorMatches. Only rows the cell iterator returns are tested, so
     * rows without a cell never pass. For pattern 1, the cell's background is compared to fg and
     * its foreground to bg. applyFilters swaps its arguments for that pattern, so in both branches
     * the rule's foreground meets the cell's fill foreground and the rule's background meets the
     * cell's fill background.
     */
    private void applyCellColor(int col, short cellColorType, int fg,
            int bg)
    {
        RangeSet rangeSet = new RangeSet();
        for (Sheet.CellIterator cells = sheet.iterateCells(range.getFirstRow() + 1, range.getLastRow(), col,
                col); cells.hasNext();)
        {
            cells.advance();
            Cell3 cell = sheet.getCellFormat(cells.getRow(), col);
            if (cell.getFillPattern() == cellColorType)
            {
                if (cell.getFillPattern() == 1)
                {
                    if (colorMatches(cell.getFillBackgroundColor(), fg) && colorMatches(cell.getFillForegroundColor(), bg))
                    {
                        rangeSet.addValue(cells.getRow());
                    }
                } else
                {
                    if (colorMatches(cell.getFillForegroundColor(), fg) && colorMatches(cell.getFillBackgroundColor(), bg))
                    {
                        rangeSet.addValue(cells.getRow());
                    }
                }
            }
        }

        anyColumnFiltered = true;
        columnRows.set(indexOfFilterSlot(col), rangeSet);
    }

    /**
     * Removes the first rule with the same priority (column offset), then appends the new one. A
     * replaced rule therefore moves to the end, and the list order is the order in which columns
     * were last filtered. If the list held two rules for that column, only the first is removed.
     */
    private static void addFilterReplacing(List<Rule> filters, Rule rule)
    {
        for (int idx = 0, nfilters = filters.size(); idx < nfilters; idx++)
        {
            Rule origin = filters.get(idx);
            if (origin.getPriority() == rule.getPriority())
            {
                filters.remove(idx);
                break;
            }
        }
        filters.add(rule);
    }

    /**
     * Passes the visible cells of the column to the visitor, ignoring the column's own filter.
     * Returns whether a visible row without a cell was found.
     */
    private boolean scanRows(int col, SheetFilter.RowVisitor visitor)
    {
        // The column's own result is left out below, so rows hidden only by this column's filter
        // still count as visible here.
        int colIndex = indexOfFilterSlot(col);

        // rows visible through the filters of the other columns
        RangeSet rows = new RangeSet();
        // 0..65535 is the starting set, so with no other column filtered every row up to 65535
        // passes the intersection.
        rows.addRange(0, 65535);
        for (int j = 0, ncolumns = columnRows.size(); j < ncolumns; j++)
        {
            if (j != colIndex && columnRows.get(j) != null)
            {
                rows = RangeSet.intersect(rows, columnRows.get(j));
            }
        }

        // terminated ends the scan once the visitor returns false. hasVisibleRows records that
        // some visible row in the range has no cell, which callers turn into a blank entry.
        boolean terminated = false;
        boolean hasVisibleRows = false;
        int prev = range.getFirstRow();
        for (Sheet.CellIterator cells = sheet.iterateCells(range.getFirstRow() + 1, range.getLastRow(), col,
                col); !terminated && cells.hasNext();)
        {
            cells.advance();
            int curr = cells.getRow();

            // look for a visible row without a cell
            for (prev++; !hasVisibleRows && prev < curr; prev++)
            {
                // Visibility rule: with any column filtered, a row is visible exactly when it is
                // in rows, and the sheet's hidden flag is ignored. With no column filtered, a row
                // is visible when the sheet does not hide it. Example: anyColumnFiltered false and
                // row 7 hidden by hand makes row 7 not visible.
                if ((anyColumnFiltered || !sheet.isRowHidden(prev))
                        && (!anyColumnFiltered || rows.contains(prev)))
                {
                    // Once one visible empty row is found, later gaps are skipped, since the
                    // answer can no longer change.
                    hasVisibleRows = true;
                    break;
                }
            }

            if ((anyColumnFiltered || !sheet.isRowHidden(curr))
                    && (!anyColumnFiltered || rows.contains(curr)))
            {
                // The visitor sees only visible rows that have a cell; a false return ends the
                // outer loop at its next check.
                terminated = !visitor.visit(curr);
            }

            prev = curr;
        }

        // The trailing rows after the last cell are checked the same way unless the visitor
        // already stopped the scan. A stopped scan can therefore report false even if a visible
        // empty row lies further down.
        for (prev++; !terminated && !hasVisibleRows && prev <= range.getLastRow(); prev++)
        {
            if ((anyColumnFiltered || !sheet.isRowHidden(prev))
                    && (!anyColumnFiltered || rows.contains(prev)))
            {
                hasVisibleRows = true;
                break;
            }
        }

        return hasVisibleRows;
    }

    /**
     * Tests one criterion against one cell. The ordering operators GREATER, LESS, GREATER_EQUAL
     * and LESS_EQUAL require the cell type paired with the criterion's parsed type: 11 with 0, 12
     * with 1, 13 with 5 and 14 with 4. Any other parsed type throws IllegalArgumentException, as
     * does any other operator on that path. EQUAL and NOT_EQUAL instead compare the lower-cased
     * cell text with the wildcard regex.
     */
    private static boolean matchOne(SortCell cell, Criterion.Operator op, String value,
            CellValue val, boolean ignoreCase, String regex)
    {
        boolean match;
        if (op != Criterion.Operator.EQUAL && op != Criterion.Operator.NOT_EQUAL)
        {
            // the cell must hold the same kind of value as the criterion
            switch (val.getType())
            {
            case 11:
                if (cell.getType() != 0)
                    return false;
                break;
            case 12:
                if (cell.getType() != 1)
                    return false;
                // For parsed type 12, the cell text is compared with the untrimmed criterion
                // string through ChineseComparator. The result is returned directly, without
                // reaching the numeric switch below.
                switch (op)
                {
                case GREATER:
                    return ChineseComparator.getInstance().compare(cell.getText(),
                            value) > 0;
                case LESS:
                    return ChineseComparator.getInstance().compare(cell.getText(),
                            value) < 0;
                case GREATER_EQUAL:
                    return ChineseComparator.getInstance().compare(cell.getText(),
                            value) >= 0;
                case LESS_EQUAL:
                    return ChineseComparator.getInstance().compare(cell.getText(),
                            value) <= 0;
                default:
                    throw new IllegalArgumentException("wrong oporation type");
                }
            case 13:
                if (cell.getType() != 5)
                    return false;
                break;
            case 14:
                if (cell.getType() != 4)
                    return false;
                break;
            default:
                throw new IllegalArgumentException("wrong oporation type");
            }
            // The other three types fall through to a numeric comparison of cell.getNumber() with
            // the parsed value, which this cast requires to be a Double. Example: GREATER against
            // a parsed 10.0 passes a cell number 12 and fails 10.
            switch (op)
            {
            case GREATER:
                match = cell.getNumber() > ((Double)val.getValue()).doubleValue();
                break;
            case LESS:
                match = cell.getNumber() < ((Double)val.getValue()).doubleValue();
                break;
            case GREATER_EQUAL:
                match = cell.getNumber() >= ((Double)val.getValue()).doubleValue();
                break;
            case LESS_EQUAL:
                match = cell.getNumber() <= ((Double)val.getValue()).doubleValue();
                break;
            default:
                throw new IllegalArgumentException("wrong oporation type");
            }
        } else if (!ignoreCase && val.getType() == 12 && cell.getType() != 1)
        {
            // A non-empty criterion whose parsed type is 12 never matches a cell of another type,
            // for NOT_EQUAL as well as EQUAL, because the negation below is not reached.
            match = false;
        } else
        {
            // equality is tested on the text through the wildcard pattern
            match = Pattern.matches(regex, cell.getText().toLowerCase());
            if (op != Criterion.Operator.EQUAL)
            {
                match = !match;
            }
        }

        return match;
    }

    /**
     * Combines up to two criteria. The second is evaluated only when op1 is neither null nor NONE;
     * opLogic AND needs both to match, and any other opLogic value needs either one. When a second
     * criterion is present, it is evaluated even if the first already decides the result.
     */
    private boolean matchCondition(SortCell cell, Criterion.Operator op0, String value0,
            CellValue val0, boolean ignoreCase0, String regex0,
            CombinedRule.Operator opLogic, Criterion.Operator op1, String value1,
            CellValue val1, boolean ignoreCase1, String regex1)
    {
        boolean match0 = matchOne(cell, op0, value0, val0, ignoreCase0, regex0);
        if (op1 != null && op1 != Criterion.Operator.NONE)
        {
            boolean match1 = matchOne(cell, op1, value1, val1, ignoreCase1, regex1);
            match0 = opLogic == CombinedRule.Operator.AND ? match0 && match1 : match0 || match1;
        }
        return match0;
    }

    /** Shows and hides the rows of the range from the column results. */
    private void refreshRows()
    {
        // anyColumnFiltered is recomputed here, so clearing a slot to null before this call can
        // switch the filter off.
        anyColumnFiltered = false;
        for (int j = 0, ncolumns = columnRows.size(); j < ncolumns; j++)
        {
            if (columnRows.get(j) != null)
            {
                anyColumnFiltered = true;
                break;
            }
        }

        // Rows passing every filtered column; with no filtered column this is all of 0..65535, so
        // every data row is shown.
        RangeSet rows = new RangeSet();
        rows.addRange(0, 65535);
        for (int j = 0, ncolumns = columnRows.size(); j < ncolumns; j++)
        {
            RangeSet v = columnRows.get(j);
            if (v != null)
            {
                rows = RangeSet.intersect(rows, v);
            }
        }

        // Only data rows are touched, since both iterators start at getFirstRow() + 1 and the
        // header row keeps its state. Example: data rows 1..10 and a result of {2, 5..6} show rows
        // 2, 5 and 6 and hide 1, 3, 4 and 7..10.
        for (Iterator<Integer> rangeIter = rows.rangeIterator(range.getFirstRow() + 1, range.getLastRow()); rangeIter
                .hasNext();)
        {
            int row = rangeIter.next().intValue();
            sheet.setRowHidden(row, false);
        }
        for (Iterator<Integer> gapIter = rows.gapIterator(range.getFirstRow() + 1, range.getLastRow()); gapIter
                .hasNext();)
        {
            int row = gapIter.next().intValue();
            sheet.setRowHidden(row, true);
        }
    }

    /** Drops all rules and shows every row of the range again. */
    private void resetFilter()
    {
        // Runs the lazy evaluation first so the slots hold results before they are cleared; the
        // reset happens only when some column is filtered.
        applyFilters();

        if (anyColumnFiltered)
        {
            filters.clear();
            for (int i = 0, ncols = range.getColumnCount(); i < ncols; i++)
                columnRows.set(i, null);
            anyColumnFiltered = false;

            // With every slot null, refreshRows unhides all data rows of the range.
            refreshRows();

            // the header row stays visible
            if (sheet.isRowHidden(range.getFirstRow()))
            {
                sheet.setRowHidden(range.getFirstRow(), false);
            }
        }
    }

    /** Evaluates the stored rules once. */
    private void applyFilters()
    {
        // The guard makes evaluation happen once; handleShift clears filtersApplied after row
        // changes so the next use evaluates again.
        if (!filtersApplied)
        {
            try
            {
                for (Rule rule : filters)
                {
                    // A rule's priority is its column offset, so priority 2 over a range starting
                    // at column 3 evaluates column 5.
                    int colIndex = rule.getPriority() + range.getFirstColumn();
                    if (rule.getType() == Rule.Type.TOP10)
                    {
                        Top10Rule topRule = (Top10Rule)rule;
                        applyTopN(colIndex, topRule.top, topRule.percent, (int)topRule.rank);
                    } else if (rule.getType() == Rule.Type.COLOR)
                    {
                        ColorRule crule = (ColorRule)rule;
                        // stopIfTrue separates the two color kinds. addFillFilter stores true, and
                        // those rules go to applyFillColor, which compares the font color.
                        // addFontFilter stores false, and those rules go to applyCellColor, which
                        // compares the fill.
                        if (crule.stopIfTrue)
                        {
                            applyFillColor(colIndex, crule.color.getForegroundColor());
                        } else
                        {
                            // For pattern 1 the foreground and background are passed swapped,
                            // which pairs with the swapped comparison inside applyCellColor.
                            if (crule.color.getPattern() != 1)
                            {
                                applyCellColor(colIndex, (short)crule.color.getPattern(),
                                        crule.color.getForegroundColor(), crule.color.getBackgroundColor());
                            } else
                            {
                                applyCellColor(colIndex, (short)crule.color.getPattern(),
                                        crule.color.getBackgroundColor(), crule.color.getForegroundColor());
                            }
                        }
                    } else if (rule.getType() == Rule.Type.CUSTOM)
                    {
                        CombinedRule customRule = (CombinedRule)rule;
                        Criterion.Operator unaryOpr = Criterion.Operator.NONE;
                        Criterion.Operator binaryOpr = Criterion.Operator.NONE;
                        String unaryVal = "";
                        String binaryVal = "";
                        // A criterion whose valueType is NOT_USED counts as absent, so its
                        // operator stays NONE. applyRule then drops it, and when the first
                        // criterion is absent the second is promoted.
                        if (customRule.first != null && customRule.first.valueType != Criterion.ValueType.NOT_USED)
                        {
                            unaryOpr = customRule.first.operator;
                            unaryVal = customRule.first.value.toString();
                        }
                        if (customRule.second != null && customRule.second.valueType != Criterion.ValueType.NOT_USED)
                        {
                            binaryOpr = customRule.second.operator;
                            binaryVal = customRule.second.value.toString();
                        }
                        applyRule(colIndex, unaryOpr, unaryVal, customRule.operator, binaryOpr, binaryVal);
                    } else if (rule.getType() == Rule.Type.DYNAMIC)
                    {
                        DynamicRule dynamicRule = (DynamicRule)rule;
                        applyDynamic(colIndex, dynamicRule.dynamicType);
                    } else if (rule.getType() == Rule.Type.FILTERS)
                    {
                        FilterRule filterRule = (FilterRule)rule;
                        // A FILTERS rule with no values leaves the column unfiltered. With values
                        // but no date groups it uses applyValueFilter; otherwise it uses the
                        // inline scan below.
                        if (filterRule.values != null && filterRule.values.size() > 0)
                        {
                            if (filterRule.dateFilters == null || filterRule.dateFilters.size() <= 0)
                            {
                                applyValueFilter(colIndex, filterRule.values);
                            } else
                            {
                                // values and date groups together
                                List<String> values = filterRule.values;
                                List<PeriodRule> dtgoups = filterRule.dateFilters;
                                RangeSet rangeSet = new RangeSet();
                                // An empty string in values, compared ignoring case, makes rows
                                // without a cell pass.
                                boolean filterBlank = containsIgnoreCase(values, "");

                                int prev = range.getFirstRow();
                                for (Sheet.CellIterator cells = sheet.iterateCells(range.getFirstRow() + 1, range
                                        .getLastRow(), colIndex, colIndex); cells.hasNext();)
                                {
                                    cells.advance();
                                    int curr = cells.getRow();

                                    // rows without a cell are blank
                                    if (filterBlank && prev + 1 < curr)
                                    {
                                        prev++;
                                        rangeSet.addRange(prev, curr - 1);
                                    }

                                    // a number shown in a date or time format
                                    boolean isDate = false;
                                    double d = 0;
                                    // Only a cell of type 0 whose number CalendarConverter accepts
                                    // as a date value and whose format category is DATE, TIME or
                                    // DATE_TIME is treated as a date. Every other cell is matched
                                    // by its formatted text.
                                    if (sheet.getCellType(curr, colIndex) == 0)
                                    {
                                        Cell3 cellFormat = sheet.getCellFormat(curr, colIndex);
                                        NumberFormatSpec.FormatCategory cat = NumberFormatSpec.categoryOf(
                                                cellFormat.getFormatIndex(), cellFormat.getFormatString());

                                        d = sheet.getCellNumber(curr, colIndex);
                                        if (CalendarConverter.isDateValue(d)
                                                && (cat == NumberFormatSpec.FormatCategory.DATE
                                                        || cat == NumberFormatSpec.FormatCategory.TIME
                                                        || cat == NumberFormatSpec.FormatCategory.DATE_TIME))
                                        {
                                            isDate = true;
                                        }
                                    }

                                    if (isDate)
                                    {
                                        // The date parts come from the deprecated Date accessors:
                                        // getYear() counts from 1900 and getMonth() from 0, hence
                                        // the + 1900 and + 1. The time of day is taken from the
                                        // fraction of d instead.
                                        Date jdate = CalendarConverter.toDate(d, sheet.getWorkbook()
                                                .isTracking());

                                        // time of day in seconds
                                        int time = (int)Math.round((d - Math.floor(d))
                                                * 24.0 * 60.0 * 60.0);

                                        // Worked example: a fraction of 0.75 gives 64800 seconds,
                                        // so s = 0, m = 0 and h = 18. A fraction that rounds to
                                        // 86400 gives hours 24, which % 24 turns into 0 while the
                                        // date parts stay unchanged.
                                        int s = time % 60;
                                        int minites = time / 60;
                                        int m = minites % 60;
                                        int hours = minites / 60;
                                        int h = hours % 24;
                                        int y = jdate.getYear() + 1900;
                                        int mo = jdate.getMonth() + 1;
                                        int d0 = jdate.getDate();

                                        boolean match = false;
                                        // A date cell passes when any date group matches; date
                                        // cells are never compared with the text values.
                                        for (int i = 0, n = dtgoups.size(); i < n; i++)
                                        {
                                            if (dtgoups.get(i).matches(y, mo, d0, h, m, s))
                                            {
                                                match = true;
                                                break;
                                            }
                                        }

                                        if (match)
                                        {
                                            rangeSet.addValue(curr);
                                        }
                                    } else
                                    {
                                        // Text matching uses the trimmed formatted text and
                                        // ignores case, so a cell showing ' Yes ' passes the value
                                        // 'yes'.
                                        if (containsIgnoreCase(
                                                values,
                                                sheet.getFormattedText(curr, colIndex).trim()))
                                        {
                                            rangeSet.addValue(curr);
                                        }
                                    }

                                    prev = curr;
                                }

                                // Rows after the last cell are blank too; with no cells at all,
                                // prev is still the header row and the whole data area passes.
                                if (filterBlank && prev + 1 <= range.getLastRow())
                                {
                                    prev++;
                                    rangeSet.addRange(prev, range.getLastRow());
                                }

                                anyColumnFiltered = true;
                                columnRows.set(indexOfFilterSlot(colIndex), rangeSet);
                            }
                        }
                    } else if (rule.getType() == Rule.Type.ICON
                            || rule.getType() == Rule.Type.EXTLST)
                    {
                        // icon and extension filters are not evaluated
                    } else
                    {
                        // Any other rule type stops evaluation with IllegalStateException. The
                        // finally block below still marks the rules as applied, so the rules after
                        // it in the list are not evaluated on later calls either.
                        throw new IllegalStateException();
                    }
                }
            } finally
            {
                filtersApplied = true;
            }
        }
    }

    /**
     * Evaluates a dynamic rule on one column. The branch is chosen by the enum's tag order: tags
     * up to belowAverage's use the column average, tags up to yearToDate's use a period relative
     * to the current date, and the rest use a fixed month or quarter of any year. Only cells the
     * iterator returns with type 0 can pass, so rows without a cell are hidden by this rule.
     */
    private void applyDynamic(int col, DynamicRule.DynamicType dynamicType)
    {
        RangeSet rowsToShow = new RangeSet();

        if (dynamicType.tag <= DynamicRule.DynamicType.belowAverage.tag)
        {
            // numeric cells of the column
            ArrayList<SortCell> cells = new ArrayList<SortCell>();

            for (Sheet.CellIterator cellIterator = sheet.iterateCells(range.getFirstRow() + 1, range
                    .getLastRow(), col, col); cellIterator.hasNext();)
            {
                cellIterator.advance();
                SortCell cell = new SortCell(sheet, cellIterator.getRow(), col);
                if (cell.getType() == 0)
                {
                    cells.add(cell);
                }
            }

            int ncells = cells.size();
            double total = 0;
            for (int idx = 0; idx < ncells; idx++)
            {
                SortCell cell = cells.get(idx);
                total += cell.getNumber();
            }
            // With no qualifying cell the average is 0, but the loops below then add nothing, so
            // every data row is hidden. Example: the numbers 1, 2 and 6 average 3; aboveAverage
            // keeps the row of 6, belowAverage keeps the rows of 1 and 2, and a value equal to the
            // average passes neither.
            double average = ncells == 0 ? 0 : total / ncells;

            switch (dynamicType)
            {
            case aboveAverage:
                for (int idx = 0; idx < ncells; idx++)
                {
                    SortCell cell = cells.get(idx);
                    if (cell.getNumber() > average)
                    {
                        rowsToShow.addValue(cell.getRowIndex());
                    }
                }
                break;

            case belowAverage:
                for (int idx = 0; idx < ncells; idx++)
                {
                    SortCell cell = cells.get(idx);
                    if (cell.getNumber() < average)
                    {
                        rowsToShow.addValue(cell.getRowIndex());
                    }
                }
                break;

            default:
                throw new IllegalStateException();
            }
        } else if (dynamicType.tag <= DynamicRule.DynamicType.yearToDate.tag)
        {
            // periods relative to today, as [begin, end)
            boolean tracking = sheet.getWorkbook().isTracking();
            double filterBeginDate, filterEndDate;
            // The calendar uses the default time zone and the current time. Calendar.set with
            // these six fields leaves milliseconds untouched, so clearing them once here puts
            // every boundary exactly on midnight.
            Calendar now = new GregorianCalendar();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            int week_day = now.get(Calendar.DAY_OF_WEEK);
            now.set(Calendar.MILLISECOND, 0);

            // Months and days out of range roll over because GregorianCalendar is lenient by
            // default. month - 1 in January gives December of the previous year, and day + 1 on a
            // month's last day gives the first of the next month.
            switch (dynamicType)
            {
            case lastMonth:
                now.set(year, month - 1, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case thisMonth:
                now.set(year, month, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month + 1, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case nextMonth:
                now.set(year, month + 1, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month + 2, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case lastQuarter:
                // month / 3 * 3 is the first month of the current quarter. In May (month 4) it is
                // 3, April, so lastQuarter runs from January 1 to April 1. In February it is 0,
                // and the begin month -3 rolls back to October of the previous year.
                now.set(year, month / 3 * 3 - 3, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month / 3 * 3, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case thisQuarter:
                now.set(year, month / 3 * 3, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month / 3 * 3 + 3, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case nextQuarter:
                now.set(year, month / 3 * 3 + 3, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month / 3 * 3 + 6, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case lastWeek:
                // DAY_OF_WEEK is 1 on Sunday, so day - (week_day - 1) is the Sunday that starts
                // the current week. Example: Wednesday the 17th has week_day 4, giving Sunday the
                // 14th. lastWeek is then [7th, 14th), thisWeek [14th, 21st) and nextWeek [21st,
                // 28th).
                now.set(year, month, day - (week_day - 1 /* sunday */) - 7, 0,
                        0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month, day - (week_day - 1), 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case thisWeek:
                now.set(year, month, day - (week_day - 1 /* sunday */), 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month, day - (week_day - 1) + 7, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case nextWeek:
                now.set(year, month, day - (week_day - 1) + 7, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month, day - (week_day - 1) + 14, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case lastYear:
                now.set(year - 1, 0, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, 0, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case thisYear:
                now.set(year, 0, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year + 1, 0, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case nextYear:
                now.set(year + 1, 0, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year + 2, 0, 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case yesterday:
                now.set(year, month, day - 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month, day, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case today:
                now.set(year, month, day, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month, day + 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case tomorrow:
                now.set(year, month, day + 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                now.set(year, month, day + 2, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            case yearToDate:
                now.set(year, 0, 1, 0, 0, 0);
                filterBeginDate = CalendarConverter.toSerial(now.getTime(),
                        tracking);
                // yearToDate ends at the start of tomorrow, so dates falling on today are
                // included.
                now.set(year, month, day + 1, 0, 0, 0);
                filterEndDate = CalendarConverter.toSerial(now.getTime(), tracking);
                break;

            default:
                throw new IllegalStateException();
            }

            for (Sheet.CellIterator cellIterator = sheet.iterateCells(range.getFirstRow() + 1, range
                    .getLastRow(), col, col); cellIterator.hasNext();)
            {
                cellIterator.advance();
                // Only type-0 cells are compared, using their raw serial number; a value equal to
                // the end boundary belongs to the next period, not this one.
                if (sheet.getCellType(cellIterator.getRow(), col) == 0)
                {
                    double value = sheet.getCellNumber(
                            cellIterator.getRow(), col);

                    if (filterBeginDate <= value && value < filterEndDate)
                    {
                        rowsToShow.addValue(cellIterator.getRow());
                    }
                }
            }
        } else
        {
            // months and quarters of any year
            if (dynamicType == DynamicRule.DynamicType.NULL)
            {
                return;
            }
            boolean tracking = sheet.getWorkbook().isTracking();

            int beginMonth, endMonth;

            // beginMonth and endMonth use Calendar's 0-based months, the same base as
            // Date.getMonth(). Q2 therefore keeps months 3..5, April to June, in any year.
            switch (dynamicType)
            {
            case M1:
                beginMonth = endMonth = Calendar.JANUARY;
                break;
            case M2:
                beginMonth = endMonth = Calendar.FEBRUARY;
                break;
            case M3:
                beginMonth = endMonth = Calendar.MARCH;
                break;
            case M4:
                beginMonth = endMonth = Calendar.APRIL;
                break;
            case M5:
                beginMonth = endMonth = Calendar.MAY;
                break;
            case M6:
                beginMonth = endMonth = Calendar.JUNE;
                break;
            case M7:
                beginMonth = endMonth = Calendar.JULY;
                break;
            case M8:
                beginMonth = endMonth = Calendar.AUGUST;
                break;
            case M9:
                beginMonth = endMonth = Calendar.SEPTEMBER;
                break;
            case M10:
                beginMonth = endMonth = Calendar.OCTOBER;
                break;
            case M11:
                beginMonth = endMonth = Calendar.NOVEMBER;
                break;
            case M12:
                beginMonth = endMonth = Calendar.DECEMBER;
                break;

            case Q1:
                beginMonth = Calendar.JANUARY;
                endMonth = Calendar.MARCH;
                break;
            case Q2:
                beginMonth = Calendar.APRIL;
                endMonth = Calendar.JUNE;
                break;
            case Q3:
                beginMonth = Calendar.JULY;
                endMonth = Calendar.SEPTEMBER;
                break;
            case Q4:
                beginMonth = Calendar.OCTOBER;
                endMonth = Calendar.DECEMBER;
                break;

            default:
                throw new IllegalStateException();
            }

            for (Sheet.CellIterator cellIterator = sheet.iterateCells(range.getFirstRow() + 1, range
                    .getLastRow(), col, col); cellIterator.hasNext();)
            {
                cellIterator.advance();
                if (sheet.getCellType(cellIterator.getRow(), col) == 0)
                {
                    double value = sheet.getCellNumber(
                            cellIterator.getRow(), col);
                    Date date = CalendarConverter.toDate(value, tracking);
                    // toDate converts the serial with the workbook's isTracking() flag, as the
                    // other date conversions in this class do.
                    if (beginMonth <= date.getMonth() && date.getMonth() <= endMonth)
                    {
                        rowsToShow.addValue(cellIterator.getRow());
                    }
                }
            }
        }

        // Reached by all three branches except the NULL return; the slot is replaced even when no
        // row passed.
        anyColumnFiltered = true;
        columnRows.set(indexOfFilterSlot(col), rowsToShow);
    }

    /**
     * Keeps data rows whose trimmed formatted text equals one of values, ignoring case; when
     * values contains an empty string, rows with no cell pass too. Example with header row 0, data
     * rows 1..8 and values ['a', '']: a cell 'A' in row 3 and 'b' in row 6 keep rows 1..5 and 7..8
     * and hide row 6.
     */
    private void applyValueFilter(int col, List<String> values)
    {
        RangeSet rangeSet = new RangeSet();
        boolean filterBlank = containsIgnoreCase(values, "");

        int prev = range.getFirstRow();
        for (Sheet.CellIterator cells = sheet.iterateCells(range.getFirstRow() + 1, range.getLastRow(), col,
                col); cells.hasNext();)
        {
            cells.advance();
            int curr = cells.getRow();

            // rows without a cell are blank
            if (filterBlank && prev + 1 < curr)
            {
                // The increment only moves the start of the blank gap; prev is overwritten with
                // curr below.
                prev++;
                rangeSet.addRange(prev, curr - 1);
            }

            if (containsIgnoreCase(values, sheet.getFormattedText(curr, col).trim()))
            {
                rangeSet.addValue(curr);
            }

            prev = curr;
        }

        if (filterBlank && prev + 1 <= range.getLastRow())
        {
            prev++;
            rangeSet.addRange(prev, range.getLastRow());
        }

        anyColumnFiltered = true;
        columnRows.set(indexOfFilterSlot(col), rangeSet);
    }

    /**
     * Keeps the rows of the rank highest or lowest numbers in the column, counting only cells of
     * type 0 or 4. With percent, rank becomes that share of the cell count, rounded down by
     * integer division. It is then clamped to at least 1 and at most the cell count. Ties with the
     * boundary value are all kept, so more than rank rows can pass.
     */
    private void applyTopN(int col, boolean top, boolean percent, int rank)
    {
        ArrayList<SortCell> cells = new ArrayList<SortCell>();
        for (Sheet.CellIterator cellIterator = sheet.iterateCells(range.getFirstRow() + 1, range.getLastRow(),
                col, col); cellIterator.hasNext();)
        {
            cellIterator.advance();
            SortCell cell = new SortCell(sheet, cellIterator.getRow(), col);
            if (cell.getType() == 0
                    || cell.getType() == 4)
            {
                cells.add(cell);
            }
        }

        if (percent)
        {
            // Example: 7 cells at 10 percent gives 7 * 10 / 100 = 0, which is raised to 1 below.
            // With no cells, rank is raised to 1 and then lowered to 0, so the list is cleared and
            // every data row is hidden.
            rank = cells.size() * rank / 100;
        }
        if (rank <= 0)
        {
            rank = 1;
        }
        if (rank > cells.size())
        {
            rank = cells.size();
        }

        Collections.sort(cells, SortCell.getNumericComparator());
        int ncells = cells.size();

        ArrayList<SortCell> list;
        if (rank > 0)
        {
            // The top cells are taken from the end of the numerically sorted list and the bottom
            // ones from its start.
            if (top)
            {
                // cells equal to the last one taken are taken too
                int idx = ncells - rank;
                // Worked example with sorted values 1, 3, 5, 5, 8. Top rank 2 starts at index 3,
                // finds that index 2 is also 5 and moves to 2, keeping 5, 5 and 8. Top rank 3
                // starts at index 2 and stops because 3 differs, keeping the same three cells.
                while (idx > 0)
                {
                    if (SortCell.getNumericComparator().compare(cells.get(idx - 1), cells.get(idx)) == 0)
                    {
                        idx--;
                    } else
                    {
                        break;
                    }
                }
                list = new ArrayList<SortCell>(ncells - idx);
                for (; idx < ncells; idx++)
                {
                    list.add(cells.get(idx));
                }
            } else
            {
                // Bottom rank 3 on the same values ends at the 5 at index 2; index 3 is also 5, so
                // rank grows to 4 and 1, 3, 5, 5 are kept. Bottom rank 2 stops at once and keeps 1
                // and 3.
                while (rank < cells.size())
                {
                    if (SortCell.getNumericComparator().compare(cells.get(rank), cells.get(rank - 1)) == 0)
                    {
                        rank++;
                    } else
                    {
                        break;
                    }
                }
                list = new ArrayList<SortCell>(rank);
                for (int idx = 0; idx < rank; idx++)
                {
                    list.add(cells.get(idx));
                }
            }
        } else
        {
            list = cells;
            list.clear();
        }

        // The kept cells are re-sorted by row, so their rows are added to the RangeSet in row
        // order.
        Collections.sort(list, SortCell.getRowComparator());
        RangeSet rangeSet = new RangeSet();
        for (int idx = 0, size = list.size(); idx < size; idx++)
        {
            SortCell cell = list.get(idx);
            rangeSet.addValue(cell.getRowIndex());
        }

        anyColumnFiltered = true;
        columnRows.set(indexOfFilterSlot(col), rangeSet);
    }

    /**
     * Returns true when the stored rules hide rowIndex, ignoring the sheet's own hidden flags; the
     * header row and rows outside the range are never filtered. Evaluation happens here on first
     * use, and the result is the complement of the intersection of every non-null column set.
     * Example: the sets {2..5} and {4..9} leave 4..5, so row 3 is filtered and row 4 is not.
     */
    public final boolean isRowFiltered(int rowIndex)
    {
        if (rowIndex <= range.getFirstRow() || rowIndex > range.getLastRow())
        {
            return false;
        }
        if (!filtersApplied)
        {
            applyFilters();
        }

        RangeSet rows = new RangeSet();
        rows.addRange(0, 65535);
        for (int j = 0, ncolumns = columnRows.size(); j < ncolumns; j++)
        {
            RangeSet columnRowSet = columnRows.get(j);
            if (columnRowSet != null)
            {
                rows = RangeSet.intersect(rows, columnRowSet);
            }
        }

        return !rows.contains(rowIndex);
    }

    /**
     * Stores a dynamic rule for the absolute column col, evaluates it and updates row visibility;
     * a col outside the range throws IllegalArgumentException. The steps follow one order that
     * every add*Filter method shares: validate the column, replace the column's rule, evaluate
     * inside an event batch, then touch the table cache and mark the workbook dirty.
     */
    public final void addDynamicFilter(int col, DynamicRule.DynamicType dynamicType)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col outof range");
        }

        Rule rule = new DynamicRule((short)colIndex, dynamicType, 0, 0);
        addFilterReplacing(filters, rule);

        sheet.getEventBus().beginBatch();
        try
        {
            // The new rule is already in filters, so if nothing was evaluated yet, applyFilters
            // evaluates every rule including this one. If rules were already applied, that call
            // does nothing and the explicit applyDynamic computes the new column. refreshRows
            // comes last so it sees both.
            applyFilters();
            applyDynamic(col, dynamicType);
            refreshRows();
        } finally
        {
            // endBatch runs in finally, so a throwing rule cannot leave the batch open.
            sheet.getEventBus().endBatch();
        }

        // The cache is touched only after the batch has ended, when the rows are already shown or
        // hidden; markSubtotal covers the whole filter range, header included.
        ChainCalculator cache = sheet.getWorkbook().getTableCache();
        if (cache != null)
        {
            cache.markSubtotal(sheet.getSheetIndex(), range.getFirstRow(), range.getLastRow(),
                    range.getFirstColumn(), range.getLastColumn());
        }

        if (cache != null)
        {
            // A CircularReferenceException from clearMarks is swallowed, so filtering still
            // completes and the workbook is still marked dirty.
            try
            {
                cache.clearMarks();
            } catch (FormulaCalculator.CircularReferenceException err)
            {
                // ignored
            }
        }
        sheet.getWorkbook().setDirty(true);
        sheet.getWorkbook().getChangeTracker().reset();

        // requestEnd followed by requestStart closes the change; the add*Filter methods,
        // clearColumnFilter and autoFill all end with this pair.
        sheet.getEventBus().requestEnd();
        sheet.getEventBus().requestStart();
    }

    /**
     * Runs the same sequence as addDynamicFilter, with a FILTERS rule built from values;
     * applyValueFilter describes how rows pass.
     */
    public final void addValueFilter(int col, List<String> values)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        Rule rule = FilterRule.create((short)colIndex, values, null);
        addFilterReplacing(filters, rule);

        sheet.getEventBus().beginBatch();
        try
        {
            applyFilters();
            // The values list passed in is evaluated directly here, and the stored rule was built
            // from that same list.
            applyValueFilter(col, values);
            refreshRows();
        } finally
        {
            sheet.getEventBus().endBatch();
        }

        ChainCalculator cache = sheet.getWorkbook().getTableCache();
        if (cache != null)
        {
            cache.markSubtotal(sheet.getSheetIndex(), range.getFirstRow(), range.getLastRow(),
                    range.getFirstColumn(), range.getLastColumn());
        }

        if (cache != null)
        {
            try
            {
                cache.clearMarks();
            } catch (FormulaCalculator.CircularReferenceException err)
            {
                // ignored
            }
        }
        sheet.getWorkbook().setDirty(true);
        sheet.getWorkbook().getChangeTracker().reset();

        sheet.getEventBus().requestEnd();
        sheet.getEventBus().requestStart();
    }

    /**
     * Only stores the rule and changes no row. Once the rules have been applied, the new rule is
     * not evaluated until filtersApplied is cleared again by a row change in handleShift.
     */
    public final void addCriteria(Rule rule)
    {
        addFilterReplacing(filters, rule);
    }

    public final CellRange3 getRange()
    {
        return range;
    }

    /**
     * Before evaluation it reports whether any rule is stored. Afterwards it returns
     * anyColumnFiltered, which the apply methods set and refreshRows recomputes from the slots.
     */
    public final boolean hasFilters()
    {
        return !filtersApplied ? !filters.isEmpty() : anyColumnFiltered;
    }

    /**
     * The filter rules of the columns, one per filtered column, in the order they were added.
     */
    public final List<Rule> getColumns()
    {
        // The live rule list is returned, so changes a caller makes to it affect what applyFilters
        // and the getters see.
        return filters;
    }

    /**
     * Converts each rule in list order with Rule.toRule, skipping rules it returns null for.
     */
    public final List<CellRange2> getRecords()
    {
        List<CellRange2> records = new ArrayList<CellRange2>(filters.size());
        for (int idx = 0, nfilters = filters.size(); idx < nfilters; idx++)
        {
            Rule rule = filters.get(idx);
            CellRange2 rec = Rule.toRule(rule);
            if (rec != null)
            {
                records.add(rec);
            }
        }
        return records;
    }

    /**
     * Stores a rule of up to two criteria joined by oprLogic, then runs the same update sequence
     * as addDynamicFilter. The stored criteria come from Criterion.parse, but this column is
     * evaluated now from the raw operator and value arguments through applyRule. A later
     * re-evaluation uses the stored criteria instead, through their value's toString().
     */
    public final void addCustomFilter(int col, Criterion.Operator oprUnary, String valueUnary,
            CombinedRule.Operator oprLogic, Criterion.Operator opr1, String value1)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col outof range");
        }

        Criterion unary = Criterion.parse(oprUnary, valueUnary);
        Criterion binary = Criterion.parse(opr1, value1);

        Rule rule = new CombinedRule((short)colIndex, oprLogic, unary, binary);
        addFilterReplacing(filters, rule);

        sheet.getEventBus().beginBatch();
        try
        {
            applyFilters();
            applyRule(col, oprUnary, valueUnary, oprLogic, opr1, value1);
            refreshRows();
        } finally
        {
            sheet.getEventBus().endBatch();
        }

        ChainCalculator cache = sheet.getWorkbook().getTableCache();
        if (cache != null)
        {
            cache.markSubtotal(sheet.getSheetIndex(), range.getFirstRow(), range.getLastRow(),
                    range.getFirstColumn(), range.getLastColumn());
        }

        if (cache != null)
        {
            try
            {
                cache.clearMarks();
            } catch (FormulaCalculator.CircularReferenceException err)
            {
                // ignored
            }
        }
        sheet.getWorkbook().setDirty(true);
        sheet.getWorkbook().getChangeTracker().reset();

        sheet.getEventBus().requestEnd();
        sheet.getEventBus().requestStart();
    }

    /**
     * Stores a top or bottom rule and runs the same update sequence as addDynamicFilter; rank is
     * clamped inside applyTopN, not here.
     */
    public final void addTopNFilter(int col, boolean top, boolean percent, int rank)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col outof range");
        }

        Rule rule = new Top10Rule((short)colIndex, top, percent, rank);
        addFilterReplacing(filters, rule);

        sheet.getEventBus().beginBatch();
        try
        {
            applyFilters();
            applyTopN(col, top, percent, rank);
            refreshRows();
        } finally
        {
            sheet.getEventBus().endBatch();
        }

        ChainCalculator cache = sheet.getWorkbook().getTableCache();
        if (cache != null)
        {
            cache.markSubtotal(sheet.getSheetIndex(), range.getFirstRow(), range.getLastRow(),
                    range.getFirstColumn(), range.getLastColumn());
        }

        if (cache != null)
        {
            try
            {
                cache.clearMarks();
            } catch (FormulaCalculator.CircularReferenceException err)
            {
                // ignored
            }
        }
        sheet.getWorkbook().setDirty(true);
        sheet.getWorkbook().getChangeTracker().reset();

        sheet.getEventBus().requestEnd();
        sheet.getEventBus().requestStart();
    }

    /** Moves or resizes the filter after rows or columns of the sheet changed. */
    public final void handleShift(RangeChange rangeChange)
    {
        // deleting the header row removes the auto filter
        if (rangeChange.kind == RangeChange.ChangeKind.DELCOL
                || rangeChange.kind == RangeChange.ChangeKind.DELROW)
        {
            // The header row spans the full width. Deleting rows or columns whose range contains
            // it removes the whole filter through the editor and returns.
            CellRange4 headerRow = new CellRange4(range.getFirstRow(), range.getFirstColumn(), range.getFirstRow(),
                    range.getLastColumn());
            if ((rangeChange.range.containsRange(headerRow)))
            {
                sheet.getEditor().removeFilter();

                return;
            }
        }

        CellRange4 oldRangeIntl = new CellRange4(range.getFirstRow(), range.getFirstColumn(), range.getLastRow(), range
                .getLastColumn());
        // RangeShifter.applyChange gives the area after the change, or null when it no longer
        // exists; an unchanged area needs no update.
        CellRange4 newRangeIntl = RangeShifter.applyChange(rangeChange, oldRangeIntl);
        if (newRangeIntl == null)
        {
            sheet.getEditor().removeFilter();

        } else if (!newRangeIntl.equals(oldRangeIntl))
        {
            if (rangeChange.kind == RangeChange.ChangeKind.CUTPASTE)
            {
                // A cut and paste that moves the range first drops all rules and shows every row
                // again.
                resetFilter();
            }

            // The new area is written back to the built-in name before the slots and rules are
            // adjusted.
            setRange(RangeSelectionUtil.toSelection(newRangeIntl));

            switch (rangeChange.kind)
            {
            case INSCOL:
                // Columns inserted at or left of the first column move the range without adding
                // columns inside it, so slots are added only when the insertion starts inside.
                // Example: for range columns 2..6 with columns 4..5 inserted, null slots go in at
                // offsets 2 and 3, and rules with priority 2 or more move right by 2.
                if (rangeChange.range.topLeft.column > oldRangeIntl.topLeft.column)
                {
                    for (int c = rangeChange.range.topLeft.column; c <= rangeChange.range.bottomRight.column; c++)
                    {
                        columnRows.add(c - oldRangeIntl.topLeft.column, null);
                    }
                    // rules at or right of the inserted columns move right
                    for (Rule rule : filters)
                    {
                        if (rule.getPriority() >= rangeChange.range.topLeft.column - oldRangeIntl.topLeft.column)
                        {
                            rule.setPriority((short)(rule.getPriority() + rangeChange.range.bottomRight.column
                                    - rangeChange.range.topLeft.column + 1));
                        }
                    }
                }
                break;

            case DELCOL:
            {
                // Example: range columns 2..8 with columns 4..5 deleted gives the intersection
                // 4..5. Slots 3 and then 2 are removed, highest first so the indexes stay valid.
                // Rules at priority 2 or 3 are dropped, and rules beyond 3 move left by 2.
                CellRange4 intersection = rangeChange.range.intersection(oldRangeIntl);
                if (intersection != null)
                {
                    for (int c = intersection.bottomRight.column; c >= intersection.topLeft.column; c--)
                    {
                        columnRows.remove(c - oldRangeIntl.topLeft.column);
                    }
                    // rules right of the deleted columns move left, rules on them go
                    for (int idx = filters.size() - 1; idx >= 0; idx--)
                    {
                        // The list is walked from the end, so removing by index does not skip the
                        // rule that follows.
                        Rule rule = filters.get(idx);
                        if (rule.getPriority() > intersection.bottomRight.column
                                - oldRangeIntl.topLeft.column)
                        {
                            rule.setPriority((short)(rule.getPriority() - intersection
                                    .width()));
                        } else if (rule.getPriority() >= intersection.topLeft.column
                                - oldRangeIntl.topLeft.column)
                        {
                            filters.remove(idx);
                        }
                    }
                }
            }
                break;

            case INSROW:
            case DELROW:
            case COPYPASTE:
            {
                // the rules are evaluated again on next use
                int n = columnRows.size();
                for (int i = 0; i < n; i++)
                {
                    columnRows.set(i, null);
                }
                // anyColumnFiltered is left as it was; hasFilters reads the rule list until the
                // rules are evaluated again.
                filtersApplied = false;
            }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Stores a COLOR rule with stopIfTrue true, the color as foreground and pattern 1, then runs
     * the same update sequence as addDynamicFilter. applyFillColor then keeps cells whose font
     * color matches color, and getFillColor later returns this foreground.
     */
    public final void addFillFilter(int col, int color)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col outof range");
        }

        Color3 fillColor = new Color3();
        fillColor.setForegroundColor(color);
        fillColor.setBackgroundColor(0xFF000000);
        fillColor.setPattern(1);

        Rule rule = new ColorRule((short)colIndex, true, fillColor);
        addFilterReplacing(filters, rule);

        sheet.getEventBus().beginBatch();
        try
        {
            applyFilters();
            applyFillColor(col, color);
            refreshRows();
        } finally
        {
            sheet.getEventBus().endBatch();
        }

        ChainCalculator cache = sheet.getWorkbook().getTableCache();
        if (cache != null)
        {
            cache.markSubtotal(sheet.getSheetIndex(), range.getFirstRow(), range.getLastRow(),
                    range.getFirstColumn(), range.getLastColumn());
        }

        if (cache != null)
        {
            try
            {
                cache.clearMarks();
            } catch (FormulaCalculator.CircularReferenceException err)
            {
                // ignored
            }
        }
        sheet.getWorkbook().setDirty(true);
        sheet.getWorkbook().getChangeTracker().reset();

        sheet.getEventBus().requestEnd();
        sheet.getEventBus().requestStart();
    }

    /**
     * Stores a COLOR rule with stopIfTrue false and runs the same update sequence as
     * addDynamicFilter. For AUTO_COLOR the rule keeps Color3's default pattern with the default
     * foreground and background. For any other color it gets pattern 1 with color as its
     * foreground, which getFontColor returns later.
     */
    public final void addFontFilter(int col, int color)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col outof range");
        }

        Color3 fillColor = new Color3();
        if (color == AUTO_COLOR)
        {
            fillColor.setForegroundColor(DEFAULT_FOREGROUND);
            fillColor.setBackgroundColor(DEFAULT_BACKGROUND);
        } else
        {
            fillColor.setPattern(1);
            fillColor.setForegroundColor(color);
            fillColor.setBackgroundColor(DEFAULT_BACKGROUND);
        }

        Rule rule = new ColorRule((short)colIndex, false, fillColor);
        addFilterReplacing(filters, rule);

        sheet.getEventBus().beginBatch();
        try
        {
            applyFilters();
            applyFontColor(col, color);
            refreshRows();
        } finally
        {
            sheet.getEventBus().endBatch();
        }

        ChainCalculator cache = sheet.getWorkbook().getTableCache();
        if (cache != null)
        {
            cache.markSubtotal(sheet.getSheetIndex(), range.getFirstRow(), range.getLastRow(),
                    range.getFirstColumn(), range.getLastColumn());
        }

        if (cache != null)
        {
            try
            {
                cache.clearMarks();
            } catch (FormulaCalculator.CircularReferenceException err)
            {
                // ignored
            }
        }
        sheet.getWorkbook().setDirty(true);
        sheet.getWorkbook().getChangeTracker().reset();

        sheet.getEventBus().requestEnd();
        sheet.getEventBus().requestStart();
    }

    /**
     * Keeps data rows whose cell font color matches color through colorMatches, or, when color is
     * 64, whose font color is -16777216; rows without a cell never pass.
     */
    private void applyFillColor(int col, int color)
    {
        RangeSet rangeSet = new RangeSet();
        for (Sheet.CellIterator cells = sheet.iterateCells(range.getFirstRow() + 1, range.getLastRow(), col,
                col); cells.hasNext();)
        {
            cells.advance();
            CharStyle style = sheet.getCellFormat(cells.getRow(), col).getFont();
            if (colorMatches(style.getColor(), color))
            {
                rangeSet.addValue(cells.getRow());
            }
            // black counts as the automatic color
            if (64 == color && -16777216 == style.getColor())
            {
                rangeSet.addValue(cells.getRow());
            }
        }

        anyColumnFiltered = true;
        columnRows.set(indexOfFilterSlot(col), rangeSet);
    }

    /**
     * Matches on the cell fill. For AUTO_COLOR a row passes when its fill pattern is 0. Otherwise
     * a pattern-1 cell is compared by its fill foreground and any other cell by its fill
     * background. Rows without a cell never pass.
     */
    private void applyFontColor(int col, int color)
    {
        RangeSet rangeSet = new RangeSet();
        for (Sheet.CellIterator cells = sheet.iterateCells(range.getFirstRow() + 1, range.getLastRow(), col,
                col); cells.hasNext();)
        {
            cells.advance();
            Cell3 cell = sheet.getCellFormat(cells.getRow(), col);
            if (color == AUTO_COLOR)
            {
                if (cell.getFillPattern() == 0)
                {
                    rangeSet.addValue(cells.getRow());
                }
            } else
            {
                if (cell.getFillPattern() == 1)
                {
                    if (colorMatches(cell.getFillForegroundColor(), color))
                    {
                        rangeSet.addValue(cells.getRow());
                    }
                } else
                {
                    if (colorMatches(cell.getFillBackgroundColor(), color))
                    {
                        rangeSet.addValue(cells.getRow());
                    }
                }
            }
        }

        anyColumnFiltered = true;
        columnRows.set(indexOfFilterSlot(col), rangeSet);
    }

    /**
     * Shows all rows and drops all rules of the sheet's current filter, then deletes the built-in
     * name that load reads, so the filter is not rebuilt from it. The filter from
     * sheet.getEditor().getFilter() is used without a null check, so a filter must exist.
     */
    public static void removeFilters(Sheet sheet)
    {
        SheetFilter filter = sheet.getEditor().getFilter();
        filter.resetFilter();

        int sheetIndex = sheet.getWorkbook().indexOfSheet(sheet);
        ExternalBookData linkTable = sheet.getWorkbook().getLinkTable();
        linkTable.removeBuiltinName((byte)13, sheetIndex + 1);
    }

    /** Turns a filter pattern with '*' and '?' into a regular expression. */
    private static String wildcardToRegex(String wildcard)
    {
        // N * 3 / 2 is only a starting capacity; escaping can double the length, and the buffer
        // grows as needed.
        int N = wildcard.length();
        StringBuffer s = new StringBuffer(N * 3 / 2);

        // The pattern is escaped one character at a time. For example "a*b.c" becomes "a.*b\.c",
        // and "a?c" becomes "a.c", which matches exactly one character in the middle.
        for (int i = 0; i < N; i++)
        {
            char c = wildcard.charAt(i);
            if (c == '*')
            {
                s.append(".*");
            } else if (c == '?')
            {
                s.append(".");
            } else if ((c & 0xff00) == 0)
            {
                // other ASCII characters besides letters and digits are escaped
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                        || (c >= '0' && c <= '9'))
                    s.append(c);
                else
                    s.append('\\').append(c);
            } else
            {
                // Chars from 256 upward are copied unchanged; no regex metacharacter lies in that
                // range.
                s.append(c);
            }
        }

        return s.toString();
    }

    /**
     * In colorMatches, SYSTEM_COLOR, DEFAULT_FOREGROUND and DEFAULT_BACKGROUND count as one class:
     * any two of them match each other, for example 64 and 32767.
     */
    private static boolean isSpecialColor(int color)
    {
        return color == SYSTEM_COLOR
                || color == DEFAULT_FOREGROUND
                || color == DEFAULT_BACKGROUND;
    }

    /**
     * Converts an absolute column to its offset in columnRows. The assert runs only with
     * assertions enabled; otherwise a column outside the range reaches columnRows as an
     * out-of-range index.
     */
    private int indexOfFilterSlot(int col)
    {
        assert range.getFirstColumn() <= col && col <= range.getLastColumn();
        return col - range.getFirstColumn();
    }

    /**
     * Callback for scanRows, called once for each visible data row that has a cell, in the order
     * the cell iterator returns them.
     */
    private interface RowVisitor
    {
        /** Returns false to stop the scan. */
        boolean visit(int row);
    }

    /** Collects the distinct texts of the visible cells of the column, plus "" for blanks. */
    private Collection<String> collectFilterValues(int col)
    {
        // time1 and time2 only feed the timing line printed to standard output at the end.
        long time1 = System.currentTimeMillis();

        // the range may have grown downwards; new rows pass every column
        int oldLastRow = range.getLastRow();
        // Rows added below the old last row are appended to every existing column set, so the new
        // rows stay visible until the rules are evaluated again. Example: a last row of 20 growing
        // to 25 adds 21..25 to each non-null set.
        RangeSelectionUtil.normalizeDownward(range, sheet);
        if (oldLastRow < range.getLastRow())
        {
            for (int j = 0, ncolumns = columnRows.size(); j < ncolumns; j++)
            {
                RangeSet rowSet = columnRows.get(j);
                if (rowSet != null)
                {
                    rowSet.addRange(oldLastRow + 1, range.getLastRow());
                }
            }
        }

        if (!filtersApplied)
        {
            applyFilters();
        }

        // Local holder that lets the anonymous visitor set a flag, because captured locals must be
        // effectively final.
        class Flag
        {
            boolean hasBlank = false;
        }
        final Set<SortCell> cells = new HashSet<SortCell>();
        final Flag flag = new Flag();
        boolean hasRows = scanRows(col, new SheetFilter.RowVisitor()
        {
            @Override
            public final boolean visit(int curr)
            {
                SortCell cell = new SortCell(sheet, curr, col);
                // A cell of type 3 or with empty text counts as blank and is not collected.
                if (cell.getType() == 3 || cell.getText().length() == 0)
                {
                    flag.hasBlank = true;
                } else
                {
                    cells.add(cell);
                }

                // Collection stops once 1000 cells are held. Later rows are not visited, so values
                // and blank rows further down are not reported.
                return cells.size() < 1000;
            }
        });
        // A blank entry appears when a visible row has no cell or a visible cell is blank.
        hasRows |= flag.hasBlank;

        final String BLANK = "";

        int nvalues = cells.size();
        SortCell[] values = new SortCell[nvalues];
        cells.toArray(values);

        if (nvalues > 150)
        {
            for (int i = 0; i < nvalues; i++)
            {
                values[i].getCellValueByParser();
            }
        }

        Arrays.sort(values, SortCell.getValueComparator());

        ArrayList<String> valueList = new ArrayList<String>();
        for (int i = 0; i < nvalues; i++)
        {
            valueList.add(values[i].getText());
        }
        // The blank entry, an empty string, always goes after the sorted values.
        if (hasRows)
        {
            valueList.add(BLANK);
        }

        long time2 = System.currentTimeMillis();
        System.out.println("getColFilterValues() used " + (time2 - time1) + " ms");

        return valueList;
    }

    /**
     * Value type for a fill pattern with resolved foreground and background colors. equals and
     * hashCode use all three fields, so getFillStyles can collect styles in a HashSet. Example:
     * defaultFill hashes to 0 ^ (64 >>> 10) ^ (65 >>> 20) = 0.
     */
    public static final class FillStyle
    {
        public short pattern;

        public int foreground;

        public int background;

        public FillStyle(short pattern, int foreground, int background)
        {
            this.pattern = pattern;
            this.foreground = foreground;
            this.background = background;
        }

        @Override
        public final boolean equals(Object obj)
        {
            boolean result;
            if (obj instanceof SheetFilter.FillStyle)
            {
                SheetFilter.FillStyle that = (SheetFilter.FillStyle)obj;
                result = that.pattern == pattern && that.foreground == foreground
                        && that.background == background;
            } else
            {
                result = false;
            }
            return result;
        }

        @Override
        public final int hashCode()
        {
            // The right shifts drop the low bits of the colors, so styles differing only there
            // share a hash but are still told apart by equals.
            return pattern ^ (foreground >>> 10) ^ (background >>> 20);
        }

        @Override
        public final String toString()
        {
            StringBuilder desc = new StringBuilder();
            desc.append("pattern:").append(pattern).append(" foreground:")
                    .append(foreground).append(" background:").append(background);
            return desc.toString();
        }
    }

    /**
     * resolveColor leaves 64 and 65 as they are, so DEFAULT_FOREGROUND and DEFAULT_BACKGROUND pass
     * through resolution unchanged.
     */
    private static int AUTO_COLOR = 64;
    private static int SYSTEM_COLOR = 32767;
    private static int DEFAULT_FOREGROUND = AUTO_COLOR;
    private static int DEFAULT_BACKGROUND = AUTO_COLOR + 1;

    /**
     * getFillStyles passes these palette indexes to resolveColor for cells whose fill uses default
     * colors.
     */
    private static int BLACK_INDEX = 8;

    private static int WHITE_INDEX = 9;

    /**
     * Fill with pattern 0 and the default colors; getFillStyles lists it last.
     */
    private static FillStyle defaultFill = new FillStyle((short)0, DEFAULT_FOREGROUND,
            DEFAULT_BACKGROUND);

    /**
     * Passes range.copy() rather than the range field to the sorter's autoFillRange, inside an
     * event batch.
     */
    public final void autoFill(boolean flag, int i)
    {
        sheet.getEventBus().beginBatch();
        try
        {
            sorter.autoFillRange(flag, range.copy(), i);
        } finally
        {
            sheet.getEventBus().endBatch();
            // The clipboard mark is cleared and the view refreshed even if the fill throws.
            // The workbook is marked dirty only on success.
            sheet.getWorkbook().getRecalcQueue().clear();

            sheet.getEventBus().requestEnd();
            sheet.getEventBus().requestStart();
        }

        sheet.getWorkbook().setDirty(true);
    }

    /**
     * Converts every rule with Rule.toRecord for the given range and this sheet, keeping list
     * order and skipping null results.
     */
    public final List<CfRuleRecord> getCfRuleRecords(CellRange3 cellrange3)
    {
        List<CfRuleRecord> list = new ArrayList<CfRuleRecord>(filters.size());
        for (int i = 0; i < filters.size(); i++)
        {
            Rule rule = filters.get(i);

            CfRuleRecord rec = Rule.toRecord(cellrange3, rule, sheet);
            if (rec != null)
                list.add(rec);
        }

        return list;
    }

    /** Maps a palette color to its actual value; the automatic colors stay as they are. */
    final int resolveColor(int rgb)
    {
        // Only colors other than 64 and 65 for which PaletteMatcher.isTransparent is true are
        // looked up in the workbook's view settings, by their value cast to short.
        if (rgb != AUTO_COLOR && rgb != AUTO_COLOR + 1 && PaletteMatcher.isTransparent(rgb))
            rgb = sheet.getWorkbook().getViewSettings().getColor((short)rgb);
        return rgb;
    }

    /**
     * Lists the distinct font colors among visible cells of the column, ignoring the column's own
     * filter. SYSTEM_COLOR counts as AUTO_COLOR, and other colors are resolved. AUTO_COLOR is
     * moved to the end and is also added when a visible row has no cell. The other colors follow
     * HashSet iteration order and are not sorted.
     */
    public final List<Integer> getColors(final int col)
    {
        final Set<Integer> colors = new HashSet<Integer>();
        boolean hasBlank = scanRows(col, new SheetFilter.RowVisitor()
        {
            @Override
            public boolean visit(int row)
            {
                int rgb = sheet.getCellFormat(row, col).getFont().getColor();
                if (rgb == SYSTEM_COLOR)
                {
                    colors.add(AUTO_COLOR);
                } else
                {
                    colors.add(resolveColor(rgb));
                }
                return true;
            }
        });

        // the automatic color goes last
        List<Integer> result = new ArrayList<Integer>(colors.size());
        boolean containsAuto = false;
        Iterator<Integer> iter = colors.iterator();
        while (iter.hasNext())
        {
            Integer rgb = iter.next();
            if (rgb.intValue() == AUTO_COLOR)
            {
                containsAuto = true;
            } else
            {
                result.add(rgb);
            }
        }

        if (hasBlank || containsAuto)
        {
            result.add(Integer.valueOf(AUTO_COLOR));
        }

        return result;
    }

    /**
     * Lists the distinct fill styles among visible cells of the column, ignoring its own filter,
     * with colors resolved. For pattern 1 the foreground becomes WHITE_INDEX, and the background
     * is the cell's fill foreground, or WHITE_INDEX when that is the default. For other patterns,
     * a default foreground becomes BLACK_INDEX and a default background becomes WHITE_INDEX.
     */
    public final List<SheetFilter.FillStyle> getFillStyles(final int col)
    {
        final Set<SheetFilter.FillStyle> styles = new HashSet<SheetFilter.FillStyle>();
        boolean hasBlank = scanRows(col, new SheetFilter.RowVisitor()
        {
            @Override
            public boolean visit(int row)
            {
                int bg, fg;
                Cell3 cell = sheet.getCellFormat(row, col);
                if (cell.getFillPattern() == 1)
                {
                    fg = resolveColor(WHITE_INDEX);
                    bg = cell.getFillForegroundColor() == DEFAULT_FOREGROUND ? resolveColor(WHITE_INDEX)
                            : resolveColor(cell.getFillForegroundColor());
                } else
                {
                    if (cell.getFillForegroundColor() == DEFAULT_FOREGROUND)
                    {
                        fg = resolveColor(BLACK_INDEX);
                    } else
                    {
                        fg = resolveColor(cell.getFillForegroundColor());
                    }
                    if (cell.getFillBackgroundColor() == DEFAULT_BACKGROUND)
                    {
                        bg = resolveColor(WHITE_INDEX);
                    } else
                    {
                        bg = resolveColor(cell.getFillBackgroundColor());
                    }
                }
                SheetFilter.FillStyle normal = new SheetFilter.FillStyle(cell.getFillPattern(), fg, bg);
                styles.add(normal);
                return true;
            }
        });

        // the default fill goes last
        List<SheetFilter.FillStyle> result = new ArrayList<SheetFilter.FillStyle>(styles.size());
        boolean containsDef = false;
        Iterator<SheetFilter.FillStyle> iter = styles.iterator();
        while (iter.hasNext())
        {
            SheetFilter.FillStyle fill = iter.next();
            // A style equal to defaultFill is held back and appended last; it is also appended
            // when a visible row has no cell.
            if (fill.equals(defaultFill))
            {
                containsDef = true;
            } else
            {
                result.add(fill);
            }
        }

        if (hasBlank || containsDef)
        {
            result.add(defaultFill);
        }

        return result;
    }

    /**
     * Removes every rule for the column and updates row visibility; nothing happens when no column
     * is filtered or the column had no rule. applyFilters runs before the slot is cleared, so the
     * remaining rules are evaluated if they were not yet and the cleared slot is not refilled.
     * refreshRows then recomputes anyColumnFiltered.
     */
    public final void clearColumnFilter(int col)
    {
        if (anyColumnFiltered)
        {
            int idx = indexOfFilterSlot(col);

            boolean filterChanged = false;
            for (Iterator<Rule> iter = filters.iterator(); iter.hasNext();)
            {
                Rule rule = iter.next();
                if (rule.getPriority() == idx)
                {
                    iter.remove();
                    filterChanged = true;
                }
            }
            if (!filterChanged)
                return;

            applyFilters();
            columnRows.set(idx, null);

            sheet.getEventBus().beginBatch();
            try
            {
                refreshRows();
            } finally
            {
                sheet.getEventBus().endBatch();
            }

            ChainCalculator cache = sheet.getWorkbook().getTableCache();
            if (cache != null)
            {
                cache.markSubtotal(sheet.getSheetIndex(), range.getFirstRow(), range.getLastRow(),
                        range.getFirstColumn(), range.getLastColumn());
            }

            if (cache != null)
            {
                try
                {
                    cache.clearMarks();
                } catch (FormulaCalculator.CircularReferenceException err)
                {
                    // ignored
                }
            }
            sheet.getWorkbook().setDirty(true);
            sheet.getWorkbook().getChangeTracker().reset();

            sheet.getEventBus().requestEnd();
            sheet.getEventBus().requestStart();
        }
    }

    /**
     * Returns the type of the first rule whose priority is the column's offset, or null when the
     * column has none.
     */
    public final Rule.Type getFilterType(int col)
    {
        int idx = indexOfFilterSlot(col);
        for (int i = 0; i < filters.size(); i++)
        {
            Rule rule = filters.get(i);
            if (rule.getPriority() == idx)
            {
                return rule.getType();
            }
        }
        return null;
    }

    /**
     * Copies the values from collectFilterValues into an array in the same order, with the blank
     * entry last when present.
     */
    public final String[] getFilterValues(int col)
    {
        Collection<String> c = collectFilterValues(col);
        String[] values = new String[c.size()];
        Iterator<String> iter = c.iterator();
        for (int i = 0; iter.hasNext(); i++)
        {
            String val = iter.next();
            values[i] = val;
        }
        return values;
    }

    /**
     * Returns the values of the column's FILTERS rule, with an empty string appended when it
     * includes blanks. The loop keeps the last matching rule rather than the first, and a column
     * without such a rule gives an empty list.
     */
    public final List<String> getFilterValueList(int col)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        FilterRule frule = null;
        for (int idx = 0, nfilters = filters.size(); idx < nfilters; idx++)
        {
            Rule r = filters.get(idx);
            frule = r.getPriority() == colIndex && r.getType() == Rule.Type.FILTERS ? (FilterRule)r
                    : frule;
        }

        List<String> values = new ArrayList<String>();
        if (frule != null)
        {
            if (frule.values != null)
                values.addAll(frule.values);
            if (frule.includeBlanks)
                values.add("");
        }
        return values;
    }

    /**
     * True when the column's first rule is CUSTOM, with a first criterion that is a STRING
     * NOT_EQUAL to an empty string and no usable second criterion; any other first rule gives
     * false.
     */
    public final boolean isNonBlankFilter(int col)
    {
        boolean result = false;
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        for (int idx = 0, nfilters = filters.size(); idx < nfilters; idx++)
        {
            Rule r = filters.get(idx);
            if (r.getPriority() == colIndex)
            {
                if (r.getType() == Rule.Type.CUSTOM)
                {
                    CombinedRule customRule = (CombinedRule)r;
                    boolean first = customRule.first != null
                            && customRule.first.valueType == Criterion.ValueType.STRING
                            && customRule.first.operator == Criterion.Operator.NOT_EQUAL
                            && customRule.first.value.equals("");
                    boolean second = (customRule.second == null
                            || customRule.second.valueType == Criterion.ValueType.NOT_USED || customRule.second.operator == Criterion.Operator.NONE);

                    result = first && second;
                }
                break;
            }
        }

        return result;
    }

    /**
     * Same test as isNonBlankFilter, with EQUAL in place of NOT_EQUAL.
     */
    public final boolean isBlankFilter(int col)
    {
        boolean result = false;
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        for (int idx = 0, nfilters = filters.size(); idx < nfilters; idx++)
        {
            Rule r = filters.get(idx);
            if (r.getPriority() == colIndex)
            {
                if (r.getType() == Rule.Type.CUSTOM)
                {
                    CombinedRule customRule = (CombinedRule)r;
                    boolean first = customRule.first != null
                            && customRule.first.valueType == Criterion.ValueType.STRING
                            && customRule.first.operator == Criterion.Operator.EQUAL
                            && customRule.first.value.equals("");
                    boolean second = (customRule.second == null
                            || customRule.second.valueType == Criterion.ValueType.NOT_USED || customRule.second.operator == Criterion.Operator.NONE);

                    result = first && second;
                }
                break;
            }
        }

        return result;
    }

    /**
     * Returns one representative value of the column's first rule. For FILTERS it is an empty
     * string when blanks are included, otherwise its first value, or null when it has none. For
     * CUSTOM it is the first criterion's value when that is an EQUAL on a STRING with no usable
     * second criterion. Anything else gives null.
     */
    public final String getFilterValue(int col)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        for (int i = 0, nfilters = filters.size(); i < nfilters; i++)
        {
            Rule r = filters.get(i);
            if (r.getPriority() == colIndex)
            {
                if (r.getType() == Rule.Type.FILTERS)
                {
                    FilterRule frule = (FilterRule)r;

                    if (frule.includeBlanks)
                    {
                        return "";
                    } else if (frule.values == null || frule.values.size() == 0)
                    {
                        return null;
                    } else
                    {
                        return frule.values.get(0);
                    }
                } else if (r.getType() == Rule.Type.CUSTOM)
                {
                    CombinedRule customRule = (CombinedRule)r;
                    boolean first = customRule.first != null
                            && customRule.first.valueType == Criterion.ValueType.STRING
                            && customRule.first.operator == Criterion.Operator.EQUAL;
                    boolean second = customRule.second == null
                            || customRule.second.valueType == Criterion.ValueType.NOT_USED
                            || customRule.second.operator == Criterion.Operator.NONE;
                    if (first && second)
                    {
                        return (String)customRule.first.value;
                    } else
                    {
                        return null;
                    }
                } else
                {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns the column's first rule when it is CUSTOM, and null otherwise.
     */
    public final CombinedRule getCustomFilter(int col)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        for (int i = 0, nfilters = filters.size(); i < nfilters; i++)
        {
            Rule r = filters.get(i);
            if (r.getPriority() == colIndex)
            {
                if (r.getType() == Rule.Type.CUSTOM)
                {
                    return (CombinedRule)r;
                } else
                {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Returns the foreground of the column's first rule when it is a COLOR rule with stopIfTrue
     * set, as addFillFilter creates; font-type color rules and other rules give null.
     */
    public final Integer getFillColor(int col)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        for (int i = 0, nfilters = filters.size(); i < nfilters; i++)
        {
            Rule r = filters.get(i);
            if (r.getPriority() == colIndex)
            {
                if (r.getType() == Rule.Type.COLOR)
                {
                    ColorRule cr = (ColorRule)r;
                    if (!cr.stopIfTrue)
                    {
                        return null;
                    }
                    return Integer.valueOf(cr.color.getForegroundColor());
                } else
                {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * For a COLOR rule without stopIfTrue, returns the foreground when its pattern is 1 and the
     * background otherwise. A rule from addFontFilter with a real color has pattern 1, so the
     * requested color comes back.
     */
    public final Integer getFontColor(int col)
    {
        int colIndex = col - range.getFirstColumn();
        if (colIndex < 0 || colIndex >= range.getColumnCount())
        {
            throw new IllegalArgumentException("col out of range");
        }

        for (int i = 0, nfilters = filters.size(); i < nfilters; i++)
        {
            Rule r = filters.get(i);
            if (r.getPriority() == colIndex)
            {
                if (r.getType() == Rule.Type.COLOR)
                {
                    ColorRule cr = (ColorRule)r;
                    if (cr.stopIfTrue)
                    {
                        return null;
                    }
                    if (cr.color.getPattern() != 1)
                        return Integer.valueOf(cr.color.getBackgroundColor());
                    else
                        return Integer.valueOf(cr.color.getForegroundColor());
                } else
                {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Before evaluation it answers from the stored rules, afterwards from the column's slot. A
     * stored rule that produced no result, such as an ICON rule, therefore reports false once the
     * rules are applied.
     */
    public final boolean hasFilter(int col)
    {
        if (!filtersApplied)
        {
            for (Iterator<Rule> iter = filters.iterator(); iter.hasNext();)
            {
                Rule r = iter.next();
                if (r.getPriority() + range.getFirstColumn() == col)
                {
                    return true;
                }
            }
            return false;
        } else
        {
            if (!anyColumnFiltered)
            {
                return false;
            }
            return columnRows.get(indexOfFilterSlot(col)) != null;
        }
    }

    /**
     * Returns the same live list as getColumns.
     */
    public final List<Rule> getFilters()
    {
        return filters;
    }

    /**
     * Linear scan with String.equalsIgnoreCase; a null key gives false, and every list element
     * must be non-null.
     */
    private static boolean containsIgnoreCase(List<String> list, String key)
    {
        for (int idx = 0, nvalues = list.size(); idx < nvalues; idx++)
        {
            if (list.get(idx).equalsIgnoreCase(key))
            {
                return true;
            }
        }
        return false;
    }

    /** Stores the range in the sheet's built-in filter name and keeps it. */
    private void setRange(CellRange3 range)
    {
        Workbook2 workbook = sheet.getWorkbook();
        int sheetIndex = sheet.getWorkbook().indexOfSheet(sheet);
        ExternalBookData linkTable = workbook.getLinkTable();
        Table3d name = linkTable.getBuiltinName((byte)13, sheetIndex + 1);
        // The name is created on first use, so the constructor also registers it for a new filter.
        if (name == null)
        {
            name = linkTable.addBuiltinName((byte)13, sheetIndex + 1);
        }
        // The name is hidden on every call, including a name loaded from the file.
        name.setHidden(true);

        int externSheet = sheet.getWorkbook().getLinkTable().getExternSheetIndex(sheetIndex);
        // The area uses the sheet's extern sheet index and four false flags and replaces any
        // earlier tokens; load expects back exactly this single Area3dToken.
        Area3dToken ptg = new Area3dToken(range.getFirstRow(), range.getLastRow(), range
                .getFirstColumn(), range.getLastColumn(), false, false, false, false, externSheet);
        name.setTokens(new FormulaToken[] { ptg });

        // The field is assigned last, so while the name is written this.range still holds the
        // previous range, or null during construction.
        this.range = range;
    }

    /**
     * Two colors match when they are equal, when both resolve to the same value, or when both are
     * special colors. Example: 64 and 65 match by the last rule even though they differ and
     * resolveColor leaves both unchanged.
     */
    private boolean colorMatches(int colorA, int colorB)
    {
        return colorA == colorB
                || resolveColor(colorA) == resolveColor(colorB)
                || isSpecialColor(colorA) && isSpecialColor(colorB);
    }
}
