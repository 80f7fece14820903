/*
 * Picks which positions in one line of auto-fill source cells form a run of the requested series
 * kind, then repeats that pattern across the fill range. setSource must come before loadCells,
 * which builds a grid of SeriesCell by line and position; computeSeries then resets the result,
 * runs one fill routine chosen by SeriesItemType, and writes the chosen positions into
 * selectedIndices. The used flags on the cells survive between calls, so later calls on the same
 * line skip cells that earlier runs already claimed. Most routines drop trailing blank picks with
 * trimSelection, and each routine tiles its picks with extendSelection, period itemCount, up to
 * totalCount.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeriesFiller2 {
    /* limit row or column */
    private int itemCount;

    /* the max rows/columns */
    private int totalCount;

    /* could not be null */
    private SheetView source;

    /**
     * Positions picked by the last computeSeries call, in the order picked and followed by their
     * tiled copies; cleared at the start of each call.
     */
    public List<Integer> selectedIndices = new ArrayList<Integer>();

    /**
     * Indexed first by line (the and argument) and then by position 0..itemCount-1; built by
     * loadCells, and its used flags carry over between computeSeries calls.
     */
    private List<List<SeriesCell>> cells;

    /* the sheet whose shared strings supply the cell texts */
    private Sheet sheet;

    /**
     * The sheet's shared strings give the text and the double value behind each cellRef.
     */
    public SeriesFiller2(Sheet sheet) {
        this.sheet = sheet;
    }

    /** fill with custom item list.
        @param and index of the line in cells
    */
    private void fillCustomList(int and, SeriesResult result) {
        List<SeriesCell> cellz = cells.get(and);
        // Custom lists that match the first text found; several may match, and later cells narrow
        // them down.
        List<String[]> ary = new ArrayList<String[]>();
        int total = SeriesFiller2.this.itemCount;
        SeriesCell cell = null;
        String[] item = null;

        int cnt;
        // Looks for the first unused text cell that matches at least one custom list; if none
        // does, cnt stays at total, nothing is filled and the follow-up loop never runs.
        for(cnt = 0; cnt < total; cnt++) {
            cell = cellz.get(cnt);
            if (cell.used)
                continue;
            if (!IdRegistry.isTextId(cell.cellRef))
                continue;
            // 找到第一个匹配的自定义列表
            String a = sheet.getSharedStrings().stringOf(cell.cellRef);
            NameTableUtil.collectMatchingRows(a, ary);
            if (ary.size() > 0) {
                item = ary.get(0);
                break;
            }
        }
        // b becomes true once a single list is settled on; while several candidates remain, the
        // loop below drops each list that lacks the next cell's text.
        boolean b = ary.size() <= 1; // 匹配到一个以上的自定义列表，那么我们先使用第一个作为后面的自定义列表。

        // 第一个单元项
        if (cnt < total) {
            result.listItem = item;
            result.count = 1;
            result.filled = true;
            result.unfilled = false;
            cell.used = true;
            selectedIndices.add(cnt);
        }

        // 后面是否连续
        for(cnt++; cnt < total; cnt++) {
            cell = cellz.get(cnt);
            if (cell.used)
                break;
            if (!IdRegistry.isTextId(cell.cellRef)) // 只有字符是才匹配
                break;
            String a = sheet.getSharedStrings().stringOf(cell.cellRef);
            if (!b) {
                // Walking backwards keeps the remaining indices valid while entries are removed.
                for (int i = ary.size() - 1; i >= 0; i--) {
                    if (NameTableUtil.indexOfIgnoreCase(ary.get(i), a) == -1) {
                        ary.remove(i);
                    }
                }
            }
            if(0 == ary.size()) {
                break; // 已不再匹配任何一个自定义列表（截断连续性）
            }
            // Once only one candidate is left, it becomes the list reported in result.listItem.
            if (!b && ary.size() == 1) {
                b = true;
                item = ary.get(0);
                result.listItem = item;
            }

            // Each further cell must appear in the chosen list, ignoring case; the first cell that
            // doesn't ends the run.
            int index = NameTableUtil.indexOfIgnoreCase(item, a);
            if (index == -1) {
                break;
            } else {
                result.count++;
                cell.used = true;
                selectedIndices.add(cnt);
            }
        }
        // trimSelection returns itemCount, so count becomes the run length and the run repeats
        // every itemCount positions up to totalCount; limit is the size after tiling.
        if (result.filled) {
            int d = this.trimSelection(and);
            result.count = selectedIndices.size();
            this.extendSelection(d);
            result.limit = selectedIndices.size();
        }
    }

    /** select all items for a format fill.
        @param result for the result description
    */
    private void fillAll(SeriesResult result) {
        // Every position in the line is taken, used or not, and no used flag is changed.
        result.filled = true;
        result.unfilled = false;
        result.count = itemCount;
        // limit stays at totalCount here rather than taking the selection size.
        result.limit = totalCount;

        for(int cnt = 0; cnt < itemCount; cnt++)
            selectedIndices.add(cnt);
        // Example: itemCount 2 and totalCount 5 give picks 0,1 and then the copies 2,3,4.
        this.extendSelection(itemCount);
    }

    /**
     * Selects the first unused cell with a nonzero subtype, plus the cells right after it that
     * also have one. Since loadCells sets subtype only for double ids, every picked cell is
     * numeric.
     */
    private void fillDates(int and, SeriesResult result) {
        List<SeriesCell> cellz = cells.get(and);
        SeriesCell cell = null;
        // find the first
        for(int cnt = 0; cnt < itemCount; cnt++) {
            cell = cellz.get(cnt);
            if (cell.used)
                continue;
            if (cell.subtype != 0) {
                result.count = 1;
                result.filled = true;
                result.unfilled = false;
                cell.used = true;
                selectedIndices.add(cnt);
                // find the rest
                for(cnt++; cnt < itemCount; cnt++) {
                    cell = cellz.get(cnt);
                    // A used cell or a plain cell with subtype 0 ends the run.
                    if (cell.used)
                        break;
                    if (cell.subtype != 0) {
                        result.count++;
                        cell.used = true;
                        selectedIndices.add(cnt);
                    }
                    else{
                        break;
                    }
                }
                // Only the first run is taken, so the outer search stops here.
                break;
            }
        }
        if (result.filled) {
            int d = this.trimSelection(and);
            result.count = selectedIndices.size();
            this.extendSelection(d);
            result.limit = selectedIndices.size();
        }
    }

    /**
     * Selects a run of text cells that differ only in their last group of digits. The first unused
     * text containing digits fixes the text before and after that group, and each following text
     * must share both. Example: "Item12a" gives head "Item" and tail "a", so "Item13a" continues
     * the run while "Item13b" or "Lot13a" ends it.
     */
    private void fillTextWithNumber(int and, SeriesResult result) {
        List<SeriesCell> cellz = cells.get(and);
        SeriesCell cell = null;
        Pattern p = Pattern.compile("[0-9]+");
        String head = "";
        String tail = "";

        // find the first
        int cnt;
        for(cnt = 0; cnt < itemCount; cnt++) {
            cell = cellz.get(cnt);
            if (cell.used)
                continue;
            if (IdRegistry.isTextId(cell.cellRef)) {
                String str = sheet.getSharedStrings().stringOf(cell.cellRef);
                Matcher m = p.matcher(str);
                if (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    // Keeps advancing so that start and end mark the last digit run, not the
                    // first.
                    while (m.find()) {
                        start = m.start();
                        end = m.end();
                    }
                    head = str.substring(0, start);
                    tail = str.substring(end);
                    break;
                }
            }
        }

        // fill the first
        if (cnt < itemCount) {
            result.count = 1;
            result.filled = true;
            result.unfilled = false;
            cell.used = true;
            selectedIndices.add(cnt);
        }

        // continue the rest
        int index;
        // Starts right after the first pick; when nothing was found, index begins past itemCount
        // and the loop is skipped.
        for(index = cnt + 1; index < itemCount; index++) {
            cell = cellz.get(index);
            if (cell.used)
                break;
            if (!IdRegistry.isTextId(cell.cellRef))
                break;

            boolean match = true;
            if (IdRegistry.isTextId(cell.cellRef)) {
                String str = sheet.getSharedStrings().stringOf(cell.cellRef);
                Matcher m = p.matcher(str);
                if (m.find()) {
                    int start;
                    int end;
                    do {
                        start = m.start();
                        end = m.end();
                    } while (m.find());

                    String ss = str.substring(0, start);
                    // The prefix and suffix around the last digit run must both equal those of the
                    // first cell; the digits themselves are not compared.
                    match = tail.equals(str.substring(end)) && head.equals(ss);
                } else {
                    match = false;
                }
            }

            if (!match)
                break;

            result.count++;
            cell.used = !IdRegistry.isNullId(cell.cellRef);
            selectedIndices.add(index);
        }

        if (result.filled) {
            int d= this.trimSelection(and);
            result.count = selectedIndices.size();
            this.extendSelection(d);
            result.limit = selectedIndices.size();
        }
    }

    /**
     * Picks only the first unused cell, whatever it holds, and repeats that single position every
     * itemCount positions up to totalCount, with no trimming.
     */
    private void fillValue(int and, SeriesResult result) {
        List<SeriesCell> cellz = cells.get(and);
        for(int cnt = 0; cnt < itemCount; cnt++) {
            SeriesCell cell = cellz.get(cnt);
            if (cell.used) {
                continue;
            }
            result.filled = true;
            result.unfilled = false;
            result.count = 1;
            cell.used = true;
            selectedIndices.add(cnt);
            break;
        }

        if (result.filled) {
            this.extendSelection(itemCount);
            result.limit = selectedIndices.size();
        }
    }

    /** Fills a run of numbers; blanks inside the run are skipped when more than two
        numbers with evenly spaced blanks form an arithmetic sequence.
    */
    private void fillNumber(int and, SeriesResult result) {
        // step (1) if all is empty/numbers and more than two item and equal or arithmetic sequence
        List<SeriesCell> cellz = cells.get(and);
        // Decides whether blanks between numbers are skipped in step two.
        boolean arith = true;
        // Counts the numeric cells in the first run of numbers and blanks; the blanks themselves
        // are not counted.
        int emptyCount = 0;
        // Positions of that run, numbers and blanks alike.
        List<Integer> extract = new ArrayList<Integer>();

        int cnt;
        for(cnt = 0; cnt < itemCount; cnt++) {
            SeriesCell cell = cellz.get(cnt);
            if (cell.used) {
                continue;
            }
            if (cell.subtype == 0 && IdRegistry.isDoubleId(cell.cellRef)) {
                emptyCount = 1;
                extract.add(cnt);
                break;
            }
        }
        // The run continues over plain numbers and blanks, and ends at a used cell, a cell with a
        // subtype or any other content.
        for(cnt++; cnt < itemCount; cnt++) {
            SeriesCell cell = cellz.get(cnt);
            if (cell.used)
                break;
            if (cell.subtype == 0) {
                if (!IdRegistry.isNullId(cell.cellRef)
                    && !IdRegistry.isDoubleId(cell.cellRef))
                    break;
                if (IdRegistry.isDoubleId(cell.cellRef))
                    emptyCount++;
                extract.add(cnt);
            }
            else{
                break;
            }
        }
        // At least three numbers are needed before a constant step is checked.
        if (emptyCount > 2) {
            // Trailing blanks are dropped so that only blanks lying between numbers are counted.
            for (int i= extract.size()-1; i >= 0; i--) {
                SeriesCell cell = cellz.get(extract.get(i));
                if (IdRegistry.isNullId(cell.cellRef)) {
                    extract.remove(i);
                }
                else
                    break;
            }

            // ct counts the runs of blanks and between holds the length of the first run; every
            // later run must have that same length.
            int ct = 0, between = -1;
            for(int i = 0; i < extract.size(); i++) {
                SeriesCell cell = cellz.get(extract.get(i));
                if (IdRegistry.isNullId(cell.cellRef)) {
                    i++;
                    int b = 1; // count empty
                    for(; i < extract.size(); i++) {
                        cell = cellz.get(extract.get(i));
                        if (IdRegistry.isNullId(cell.cellRef))
                            b++;
                        else
                            break;
                    }
                    if (between != -1) {
                        if (between != b) {
                            arith = false; // empty are not equal @ ct
                            break;
                        }
                    }
                    else{
                        between = b;
                    }
                    ct++;
                }
            }
            // Example: 1, _, 3, _, 5 has two blank runs of length 1, so ct is 2. In 1, _, 2, _, _,
            // 3 the run lengths differ, and 1, 2, 3 has no blanks, giving ct 0; both of these set
            // arith to false.
            if (ct < 2) { // not align with empty
                arith = false;
            } else {
                for (int a = extract.size() - 1; a >= 0; a--) {
                    SeriesCell cell = cellz.get(extract.get(a));
                    if (IdRegistry.isNullId(cell.cellRef)){
                        extract.remove(a);
                    }
                }
                List<BigDecimal> diff = new ArrayList<BigDecimal>();
                for(int a = 0; a < extract.size(); a++) {
                    SeriesCell cell = cellz.get(extract.get(a));
                    double aa = sheet.getSharedStrings().doubleOf(cell.cellRef);
                    // Going through Double.toString keeps decimal steps exact: 0.1, 0.2, 0.3
                    // differ by exactly 0.1 each, whereas plain double subtraction gives two
                    // slightly different steps.
                    diff.add(new BigDecimal(Double.toString(aa)));
                }
                // Every consecutive difference must equal the first one; at least three values
                // exist here because emptyCount was above two.
                BigDecimal diu = diff.get(1).subtract(diff.get(0));
                for(int a = 2; a < diff.size(); a++) {
                    if (diu.compareTo(diff.get(a).subtract(diff.get(a-1))) != 0) {
                        arith = false;
                        break;
                    }
                }
            }
        } else {
            arith = false;
        }
        // step two
        {
            // Step two rescans the same line from its start, and this time it selects cells.
            List<SeriesCell> cellUp = cells.get(and);
            SeriesCell cell = null;
            int total = SeriesFiller2.this.itemCount;

            // find the first number
            for (cnt = 0; cnt < total; cnt++) {
                cell = cellUp.get(cnt);
                if (cell.used)
                    continue;
                if (cell.subtype == 0) {
                    if (IdRegistry.isDoubleId(cell.cellRef))
                        break;
                }
            }

            // fill the first number
            if (cnt < total) {
                result.count = 1;
                result.filled = true;
                result.unfilled = false;
                cell.used = true;
                selectedIndices.add(cnt);
            }

            // check the rest continued numbers
            for(cnt++; cnt < total; cnt++) {
                cell = cellUp.get(cnt);
                if (cell.used)
                    break;
                if (cell.subtype != 0) {
                    break; // not number
                } else {
                    if (!IdRegistry.isNullId(cell.cellRef)
                        && !IdRegistry.isDoubleId(cell.cellRef))
                        break; // not number
                }
                // When arith holds, blanks are neither selected nor marked used and the run goes
                // on past them; otherwise blanks are selected like numbers.
                if (arith && IdRegistry.isNullId(cell.cellRef)) {
                    // blanks inside an arithmetic sequence are skipped
                } else {
                    result.count++;
                    cell.used = true;
                    selectedIndices.add(cnt);
                }
            }
        }
        // With arith false, blanks selected at the end of the run are dropped here and returned to
        // unused.
        if (result.filled) {
            int d = this.trimSelection(and);
            result.count = selectedIndices.size();
            this.extendSelection(d);
            result.limit = selectedIndices.size();
        }
    }

    // filled all empty.
    private void fillBlank(int and, SeriesResult result) {
        List<SeriesCell> cellz = cells.get(and);
        // Unlike the other routines, this takes every unused blank across the whole line, not only
        // one contiguous run.
        for(int b = 0; b < itemCount; b++) {
            SeriesCell cell = cellz.get(b);
            if ((!cell.used) && IdRegistry.isNullId(cell.cellRef)) {
                cell.used = true;
                result.count++;
                // The running limit is replaced by the tiled selection size below.
                result.limit++;
                result.unfilled = false;
                result.filled = true;
                selectedIndices.add(b);
            }
        }

        if (result.filled) {
            this.extendSelection(itemCount);
            result.limit = selectedIndices.size();
        }
    }

    // repeats the selected indices every expand items up to totalCount
    private void extendSelection(int expand) {
        // With no picks there is no pattern to repeat.
        if(0 == selectedIndices.size()) {
            return;
        }
        int start = selectedIndices.get(0) + expand;
        // Reads back entries this loop has just appended, so the picks repeat every expand
        // positions until a position reaches totalCount. Example: picks 0,1 with expand 3 and
        // totalCount 8 give 0,1,3,4,6,7.
        for(int b = 1; start < SeriesFiller2.this.totalCount; b++) {
            selectedIndices.add(start);
            start = selectedIndices.get(b) + expand;
        }
    }

    /**
     * Removes trailing blank picks and clears their used flags so later calls can take them, then
     * returns itemCount to serve as the tiling period. It expects the first pick to be non-blank.
     */
    private int trimSelection(int and) {
        int old = itemCount;
        List<SeriesCell> cellz = cells.get(and);
        SeriesCell cell = cellz.get(selectedIndices.get(selectedIndices.size() - 1));
        while (IdRegistry.isNullId(cell.cellRef)) {
            cell.used = false;
            selectedIndices.remove(selectedIndices.size() - 1);
            cell = cellz.get(selectedIndices.get(selectedIndices.size() - 1));
            assert cell != null; // 头一项被填充，否则不进入细分功能（手动与自动选择）
        }
        return old;
    }

    /**
     * Must be called before loadCells, which reads the line count and the tiling bound from this
     * view.
     */
    public final void setSource(SheetView source) {
        this.source = source;
    }

    /**
     * Clears the selection and resets result, then runs the routine for the given type. TEXT,
     * FORMULA, BOOL, ERROR, ALLNUM and ALL have no case, so they leave result unfilled. With
     * assertions off, an out-of-range line or a null result returns without doing anything.
     */
    public final void computeSeries(SeriesItemType type, int and, SeriesResult result) {
        assert result != null && and >= 0 && and < cells.size();
        if (and >= 0 && and < cells.size()) {
            if (result != null) {
                selectedIndices.clear();
                result.type = type;
                result.filled = false;
                result.unfilled = true;
                result.count = 0;
                result.limit = 0;
                switch(type) {
                    case SERIESITEM_TYPE_CUSTOMLIST:
                        fillCustomList(and, result);
                        break;
                    case SERIESITEM_TYPE_NUMBER:
                        fillNumber(and, result);
                        break;
                    case SERIESITEM_TYPE_DATE:
                        fillDates(and, result);
                        break;
                    case SERIESITEM_TYPE_FORMAT:
                        fillAll(result);
                        break;
                    case SERIESITEM_TYPE_NULL:
                        fillBlank(and, result);
                        break;
                    case SERIESITEM_TYPE_VALUE:
                        fillValue(and, result);
                        break;
                    case SERIESITEM_TYPE_TEXTNUM:
                        fillTextWithNumber(and, result);
                        break;
                }

                // A fill counts only if it chose at least one cell and left a nonzero limit;
                // otherwise filled is switched back off.
                if (!result.unfilled && result.filled) {
                    if (result.count == 0 || result.limit == 0)
                        result.filled = false;
                    else
                        return;
                }
            } else {
                return;
            }
        } else {
            assert false;
            return;
        }

    }

    /**
        @param itemCount 自动填充源的个数
    */
    public final void loadCells(int itemCount) {
        assert source != null && itemCount > 0;
        // totalCount, the bound for tiled positions, comes from getFirstRow, and the number of
        // lines comes from getLastRow.
        totalCount = source.getFirstRow();
        int lastIndex = source.getLastRow();

        assert totalCount >= itemCount && lastIndex > 0;

        this.itemCount = itemCount;
        cells = new ArrayList<List<SeriesCell>>();
        // One list per line, each holding itemCount cells read from the source at (col, row).
        for(int row = 0; row < lastIndex; row++) {
            List<SeriesCell> rows = new ArrayList<SeriesCell>();
            for (int col = 0; col < itemCount; col++) {
                SeriesCell seriesCell = new SeriesCell();
                seriesCell.cellRef = this.source.getColumnSpan(col, row);
                // Only numeric cells get a subtype; text and blank cells keep 0, which fillDates
                // and fillNumber rely on.
                if (IdRegistry.isDoubleId(seriesCell.cellRef))
                    seriesCell.subtype = source.getRowSpan(col, row);
                rows.add(seriesCell);
            }
            cells.add(rows);
        }
    }
}
