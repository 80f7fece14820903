/*
 * Sorts the rows of a cell range by up to three key columns, or, with byRow set, its columns by up
 * to three key rows, and reports the result as two index arrays. The constructor sets the static
 * options of CellValueComparator and CustomListComparator and picks one of them. sort() collects
 * the visible lines, orders them with this object's compare, slots hidden lines back in place and
 * builds the inverse mapping. It then clears the shared comparator state. The sheet is only read
 * here.
 */
package cn.norvavio.moss.engine.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.CellRange3;
import unnamed.FileFormat2;
import unnamed.Sheet;

/**
 * 对某个区域的行，按该区域各列中的一个或多个的值进行排序。
 * 
 */
public final class RowSorter implements Comparator {

    /**
     * The range being sorted. sort() narrows it for a header and clamps it, and its final first
     * row or column is the base for the key offsets and both result arrays.
     */
    CellRange3 sheet;
    SortConfig config;
    /**
     * Either the custom-list comparator or CellValueComparator, chosen by customListIndex.
     */
    CellValueComparison comparator;
    Sheet view;
    /**
     * Holds absolute line indexes (rows, or columns with byRow) in their new order; null until
     * sort() runs.
     */
    int[] sortedRows;
    /**
     * Inverse of sortedRows: entry k is the new absolute index of the line that started at the
     * first index + k.
     */
    int[] rowMapping;

    public RowSorter(CellRange3 padding, SortConfig cfg, Sheet v) {
        this.sheet = padding.copy();
        this.config = (SortConfig) cfg.clone();
        this.view = v;

        // 配置字符串比较方式（笔画排序或拼音排序）
        CellValueComparator.configure(cfg.matchCase, cfg.byStroke);
        // 设置自定义排序
        CustomListComparator.configure(cfg.customListIndex, cfg.matchCase);
        // Both configure calls set static fields shared by every user of those comparators, so
        // creating another RowSorter before sort() runs would replace these settings.
        if (cfg.customListIndex >= 0) {// 自定义序列排序
            comparator = CustomListComparator.getInstance();
        } else {
            comparator = CellValueComparator.getInstance();
        }
    }

    /**
     * 获取排序后当前区域范围内，当前行与排序前相比发生的变化。注意，排序涉及到的是当前区域范围。
     * 
     * @return change[i]表示排序后移到第change[i]行。
     */
    public final int[] getRowMapping() {
        return rowMapping;
    }

    /**
     * 获取用于排序的矩形区域。
     * 
     * @return 排序所涉及的单元格。
     */
    public final CellRange3 getSheet() {
        return sheet;
    }

    /**
     * 获取排序后当前区域范围内，排序后行具体排列情况。注意，排序涉及到的是当前区域范围。
     * 
     * @return order[i]表示排序后升序移到第i行的、是排序前的第order[i]行。
     */
    public final int[] getSortedRows() {
        return sortedRows;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        // x and y are absolute row indexes, or column indexes when byRow is set. Each key is an
        // offset added to the range's first row or column.
        final Integer x = (Integer) obj1;
        final Integer y = (Integer) obj2;

        if (x == y) {
            return 0;
        }

        // 单元格类型3表示空单元格
        // 按行排序
        if (config.byRow) {
            // 按第一关键字比较
            int row1 = sheet.getFirstRow() + config.key1Column;
            // Empty key cells sort last whatever the direction, because these checks run before
            // the ascending flag is applied. Two empties fall through to the next key.
            boolean e1 = view.getCellType(row1, x) == 3;
            boolean e2 = view.getCellType(row1, y) == 3;
            if (e1 && e2) {
                if (config.keyCount < 2) {
                    // With no key left, ties keep the original order by index. No two distinct
                    // lines ever compare equal, so the result does not depend on the sort's
                    // stability.
                    return x < y ? -1 : 1;
                }
            } else if (e1) {
                return 1;
            } else if (e2) {
                return -1;
            } else {
                int r = comparator.compareCells(view, row1, x, row1, y);
                if (r != 0) {
                    // Descending just negates the comparator's result; for example, a result of -1
                    // from comparing 3 with 5 becomes 1.
                    return config.key1Ascending ? r : -r;
                }
                if (config.keyCount < 2) {
                    return x < y ? -1 : 1;
                }
            }

            // 按第二关键字比较
            int row2 = sheet.getFirstRow() + config.key2Column;
            e1 = view.getCellType(row2, x) == 3;
            e2 = view.getCellType(row2, y) == 3;
            if (e1 && e2) {
                if (config.keyCount < 3) {
                    return x < y ? -1 : 1;
                }
            } else if (e1) {
                return 1;
            } else if (e2) {
                return -1;
            } else {
                int r = comparator.compareCells(view, row2, x, row2, y);
                if (r != 0) {
                    return config.key2Ascending ? r : -r;
                }
                if (config.keyCount < 3) {
                    return x < y ? -1 : 1;
                }
            }

            // 按第三关键字比较
            int row3 = sheet.getFirstRow() + config.key3Column;
            e1 = view.getCellType(row3, x) == 3;
            e2 = view.getCellType(row3, y) == 3;
            if (e1 && e2) {
                return x < y ? -1 : 1;
            } else if (e1) {
                return 1;
            } else if (e2) {
                return -1;
            } else {
                int r = comparator.compareCells(view, row3, x, row3, y);
                if (r != 0) {
                    return config.key3Ascending ? r : -r;
                }
                return x < y ? -1 : 1;
            }
        }
        // 按列排序
        else {
            // 按第一关键字比较
            int col1 = sheet.getFirstColumn() + config.key1Column;
            // The same three-key cascade as above, with x and y as rows and the keys as columns.
            boolean e1 = view.getCellType(x, col1) == 3;
            boolean e2 = view.getCellType(y, col1) == 3;
            if (e1 && e2) {
                if (config.keyCount < 2) {
                    return x < y ? -1 : 1;
                }
            } else if (e1) {
                return 1;
            } else if (e2) {
                return -1;
            } else {
                int r = comparator.compareCells(view, x, col1, y, col1);
                if (r != 0) {
                    return config.key1Ascending ? r : -r;
                }
                if (config.keyCount < 2) {
                    return x < y ? -1 : 1;
                }
            }

            // 按第二关键字比较
            int col2 = sheet.getFirstColumn() + config.key2Column;
            e1 = view.getCellType(x, col2) == 3;
            e2 = view.getCellType(y, col2) == 3;
            if (e1 && e2) {
                if (config.keyCount < 3) {
                    return x < y ? -1 : 1;
                }
            } else if (e1) {
                return 1;
            } else if (e2) {
                return -1;
            } else {
                int r = comparator.compareCells(view, x, col2, y, col2);
                if (r != 0) {
                    return config.key2Ascending ? r : -r;
                }
                if (config.keyCount < 3) {
                    return x < y ? -1 : 1;
                }
            }

            // 按第三关键字比较
            int col3 = sheet.getFirstColumn() + config.key3Column;
            e1 = view.getCellType(x, col3) == 3;
            e2 = view.getCellType(y, col3) == 3;
            if (e1 && e2) {
                return x < y ? -1 : 1;
            } else if (e1) {
                return 1;
            } else if (e2) {
                return -1;
            } else {
                int r = comparator.compareCells(view, x, col3, y, col3);
                if (r != 0) {
                    return config.key3Ascending ? r : -r;
                }
                return x < y ? -1 : 1;
            }
        }
    }

    /**
     * 对选定的矩形区域进行排序。
     */
    public final void sort() {
        // Column-key mode: a header row is stepped over by moving the first row down by one before
        // any bound is read.
        if (!config.byRow) { // 按列排序
            if (config.hasHeader) {
                sheet.setFirstRow(sheet.getFirstRow() + 1);
            }
            // Clamping happens before any bound is read, so every count and index below uses the
            // clamped range.
            sheet.clampTo(FileFormat2.EXCEL97);

            final int rsCount = sheet.getRowCount();
            final int startRow = sheet.getFirstRow();
            final boolean skipHidden = config.skipFiltered;

            // 跳过筛选掉的行
            final List<Integer> rows = new ArrayList<Integer>(rsCount);
            final int endRow = sheet.getLastRow();
            for (int r = startRow; r <= endRow; r++) {
                if (!skipHidden || !view.isRowHidden(r)) {
                    rows.add(Integer.valueOf(r));
                }
            }
            // 对跳过筛选行后的范围进行排序
            Collections.sort(rows, this);

            // 将排序结果与筛选行穿插组合
            sortedRows = new int[rsCount];
            // Hidden rows keep their slots, and the visible slots take the sorted visible rows in
            // turn. Example: rows 10-13 with row 11 hidden and sorted visible rows 13, 10, 12 give
            // sortedRows 13, 11, 10, 12.
            int index = 0;
            for (int offset = 0; offset < rsCount; offset++) {
                if (skipHidden && view.isRowHidden(startRow + offset)) {
                    // 跳过尚被筛选的行
                    sortedRows[offset] = startRow + offset;
                } else {
                    sortedRows[offset] = rows.get(index++).intValue();
                }
            }

            // 生成行变化数组
            rowMapping = new int[sortedRows.length];
            for (int i = 0; i < sortedRows.length; i++) {
                // Inverts that result: for the example, rowMapping becomes 12, 11, 13, 10, so the
                // row that started at 10 moves to 12.
                rowMapping[sortedRows[i] - startRow] = i + startRow;
            }
        } else { // 按行排序
            // Row-key mode mirrors the branch above on columns: a header column is skipped, hidden
            // columns keep their place, and the arrays hold column indexes based on the first
            // column.
            if (config.hasHeader) {
                sheet.setFirstColumn(sheet.getFirstColumn() + 1);
            }
            sheet.clampTo(FileFormat2.EXCEL97);

            final List<Integer> rows = new ArrayList<Integer>();
            final boolean skipHidden = config.skipFiltered;
            final int startCol = sheet.getFirstColumn();
            final int endCol = sheet.getLastColumn();

            // 跳过筛选掉的列
            for (int c = startCol; c <= endCol; c++) {
                if (!skipHidden || !view.isColumnHidden(c)) {
                    rows.add(Integer.valueOf(c));
                }
            }

            // 对跳过筛选列后的范围进行排序
            Collections.sort(rows, this);

            // 将排序结果与筛选列穿插组合
            sortedRows = new int[sheet.getLastColumn() - sheet.getFirstColumn() + 1];
            int index = 0;
            for (int offset = 0; offset < sortedRows.length; offset++) {
                if (skipHidden && view.isColumnHidden(sheet.getFirstColumn() + offset)) {
                    // 跳过尚被筛选的列
                    sortedRows[offset] = sheet.getFirstColumn() + offset;
                } else {
                    sortedRows[offset] = rows.get(index++).intValue();
                }
            }

            rowMapping = new int[sortedRows.length];
            for (int i = 0; i < sortedRows.length; i++) {
                rowMapping[sortedRows[i] - sheet.getFirstColumn()] = sheet.getFirstColumn() + i;
            }
        }

        // 释放内存
        ChineseComparator.clear();
        // These clears reset the static options set in the constructor and drop the shared
        // instances, so another sort needs a new RowSorter.
        StrokeComparator.clear();
        CellValueComparator.clear();
        CustomListComparator.clear();
    }

}
