package cn.norvavio.moss.engine.sort;

import unnamed.Sheet;

/**
 * RowSorter passes the results to Collections.sort, so implementations must give a consistent
 * total order.
 */
public interface CellValueComparison {

    /**
     * 比较两个单元格的值。
     * @param view
     *            包含待比较数据的Excel对象。
     * @param row1
     *            第一个单元格所在的行。
     * @param col1
     *            第一个单元格所在的列。
     * @param row2
     *            第二个单元格所在的行。
     * @param col2
     *            第二个单元格所在的列。
     * @return 如果前者大于后者，则返回正数；如果前者等于后者，则返回0；否则，返回负数。
     */
    int compareCells(Sheet view, int row1, int col1, int row2, int col2);

}
