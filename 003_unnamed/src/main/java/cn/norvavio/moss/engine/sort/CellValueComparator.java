/*
 * Compares two cells of one sheet for sorting, first by their value type codes and then by value
 * within the same type. Text is lower-cased or not, and ordered by stroke or pinyin, according to
 * two static flags. configure sets those flags; clear resets them and drops the lazily created
 * shared instance. The settings therefore hold for every caller until cleared.
 */
package cn.norvavio.moss.engine.sort;

import unnamed.Sheet;

/**
 * 比较两个单元格的值。如果两个单元格都包含数值，则按数值大小比较两个单元格；如果都包含布尔值，则TRUE大于FALSE；如果都包含字符串，则
 * 按拼音或笔画的字典顺序比较两个单元格。对于不同类型的值，数值小于字符串，字符串小于逻辑值。
 * 
 */
public final class CellValueComparator implements CellValueComparison {

    /**
     * Shared instance; clear() sets it to null and the next getInstance() makes a new one.
     */
    private static CellValueComparator instance;

    /**
     * Static so that configure() affects the shared instance. Both default to false, and clear()
     * restores them.
     */
    private static boolean caseSensitive = false;
    private static boolean useStrokeOrder = false;

    /**
     * 清空CellValueComparator对象。在排序时使用完毕后需要调用。
     */
    public static void clear() {
        instance = null;
        caseSensitive = false;
        useStrokeOrder = false;
    }

    /**
     * 配置。
     * 
     * @param caseSensitive
     *            是否区分大小写。
     * @param strokeOrder
     *            为true时，如果两个单元格都包含文本类型的值，这两个的值会按照汉字笔画的字典顺序比较。
     *            否则两个值按照汉字拼音的字典顺序比较。
     */
    public static void configure(boolean caseSensitive, boolean strokeOrder) {
        CellValueComparator.caseSensitive = caseSensitive;
        CellValueComparator.useStrokeOrder = strokeOrder;
    }

    private CellValueComparator() {
    }

    public static CellValueComparator getInstance() {
        if (instance == null) {
            instance = new CellValueComparator();
        }
        return instance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see cn.norvavio.moss.engine.sort.CellValueComparison#compareCells(unnamed.Sheet,
     * int, int, int, int)
     */
    @Override
    public final int compareCells(final Sheet sheet, final int row1, final int col1,
            final int row2, final int col2) {
        // 1. 两个单元格恒等
        if (row1 == row2 && col1 == col2) {
            return 0;
        }

        // 值类型：0 数值，1 文本，3 空，4 逻辑值
        final int t1 = sheet.getCellType(row1, col1);
        final int t2 = sheet.getCellType(row2, col2);
        assert (t1 != 2);
        assert (t2 != 2);

        // 2. 两个单元格都为空
        if (t1 == 3 && t2 == 3) {
            return 0;
        }

        // 3. 如果有一个单元格为空，则为空的单元格应排在最后
        if (t1 == 3) {
            // Returns 1 whenever the first cell is empty, whatever the sort direction. RowSorter
            // checks for empty cells itself before it calls this method and flips the sign.
            return 1;
        } else if (t2 == 3) {
            return -1;
        }

        // 4. 两个单元格都不为空
        // 4.1 如果两个单元格的值类型不一样，则按类型比较
        if (t1 != t2) {
            // The type codes order mixed values: a number (0) against text (1) gives -1, and text
            // against a boolean (4) gives -3.
            return t1 - t2;
        }

        // 4.2 类型一样，按值比较
        switch (t1) {
        case 4: {
            boolean b1 = sheet.getCellBoolean(row1, col1);
            boolean b2 = sheet.getCellBoolean(row2, col2);
            if (b1 != b2) {
                // TRUE ranks above FALSE.
                return b1 ? 1 : -1;
            } else {
                return 0;
            }
        }
        case 0: {
            double num1 = sheet.getCellNumber(row1, col1);
            double num2 = sheet.getCellNumber(row2, col2);
            // Yields -1, 0 or 1 instead of a difference of doubles.
            if (num1 != num2) {
                return (num1 > num2) ? 1 : -1;
            } else {
                return 0;
            }
        }
        case 1: {
            String str1 = sheet.getCellString(row1, col1);
            String str2 = sheet.getCellString(row2, col2);
            // Lower-casing both sides makes 'A' and 'a' equal. When case matters, compareLatin's
            // own rule orders them.
            if (!caseSensitive) {
                str1 = str1.toLowerCase();
                str2 = str2.toLowerCase();
            }
            return useStrokeOrder ? StrokeComparator.getInstance().compare(str1, str2)
                    : ChineseComparator.getInstance().compare(str1, str2);
        }
        // Two cells of type 5 always compare equal; any other code not handled above throws.
        case 5:
            return 0;
        default:
            throw new RuntimeException("错误的值类型 : " + t1);
        }
    }
}
