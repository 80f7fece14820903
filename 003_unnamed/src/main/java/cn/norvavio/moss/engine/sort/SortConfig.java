/*
 * Holds the options of one sort as public fields. There are up to three keys, each a column (or
 * row) offset within the sorted range with its own direction, plus header, case, sort direction,
 * stroke-order and custom-list settings. The constructor checks only the key count, and the
 * factory methods build common single-key column sorts. clone gives RowSorter its own copy, and
 * toString writes a readable summary in Chinese.
 */
package cn.norvavio.moss.engine.sort;

/**
 * 封装排序时所需的各种配置信息。
 * 
 */
public final class SortConfig implements Cloneable {

    /**
     * Number of keys in use, 1 to 3. RowSorter reads the key2 and key3 fields only when this count
     * is high enough.
     */
    public int keyCount;
    /**
     * Key positions are offsets from the range's first column (first row when byRow is set), not
     * absolute indexes; RowSorter adds the base.
     */
    public int key1Column;
    public boolean key1Ascending;
    public int key2Column;
    public boolean key2Ascending;
    public int key3Column;
    public boolean key3Ascending;
    /**
     * When true, RowSorter leaves the first row (first column with byRow) out of the sort.
     */
    public boolean hasHeader;
    public boolean matchCase;
    /**
     * When true, RowSorter reorders columns by key rows; when false, it reorders rows by key
     * columns.
     */
    public boolean byRow;
    public boolean byStroke;
    /**
     * A value of 0 or more selects the custom-list comparator in RowSorter; -1 means no custom
     * list.
     */
    public int customListIndex;
    /**
     * Set to true by the constructor. When true, hidden rows or columns stay in place and only
     * visible ones are sorted.
     */
    public boolean skipFiltered;

    /**
     * 生成一个对单列数据进行排序的SortConfig对象。
     * 
     * @param ascending
     *            <code>true</code>表示升序，<code>false</code>表示降序。
     * @param column
     *            待排序数据所在的列。
     * @return 生成的SortConfig对象。
     */
    public static SortConfig ofColumn(boolean ascending, int column) {
        // One ascending or descending key, no header, case-sensitive, rows sorted by a column,
        // pinyin order and no custom list.
        return new SortConfig(1, column, ascending, 0, false, 0, false, false, true, false, false,
                -1);
    }

    /**
     * 生成一个对单列数据进行排序的SortConfig对象。排序时，第一行数据作为标题，不参与排序。
     * 
     * @param ascending
     *            <code>true</code>表示升序，<code>false</code>表示降序。
     * @param column
     *            待排序数据所在的列。
     * @return 生成的SortConfig对象。
     */
    public static SortConfig ofColumnWithHeader(boolean ascending, int column) {
        // Same as ofColumn except that the first row is treated as a header.
        return new SortConfig(1, column, ascending, 0, false, 0, false, true, true, false, false,
                -1);
    }

    /**
     * Constructor of <code>SortConfig</code>.
     * 
     * @param keyCount
     *            关键字的个数。可取值为1、2或3，表示只按1、2或3列排序。
     * @param key1Column
     *            第一个关键字对应的列。
     * @param key1Ascending
     *            对第一个关键字的排序顺序，<code>true</code>表示升序，<code>false</code>表
     *            示降序。
     * @param key2Column
     *            第二个关键字对应的列。
     * @param key2Ascending
     *            对第二个关键字的排序顺序，<code>true</code>表示升序，<code>false</code>表
     *            示降序。
     * @param key3Column
     *            第三个关键字对应的列。
     * @param key3Ascending
     *            对第三个关键字的排序顺序，<code>true</code>表示升序，<code>false</code>表
     *            示降序。
     * @param hasHeader
     *            第一行（或第一列）是否含有标题。
     * @param matchCase
     *            排序时，是否区分大小写。
     * @param byRow
     *            <code>true</code>表示按行排序，
     *            <code>false</code>表示按列排序。
     * @param byStroke
     *            <code>true</code>表示按照汉字笔画顺序排序。
     * @param customListIndex
     *            自定义序列的索引号，-1表示不进行自定义排序。
     * @throws IllegalArgumentException
     *             If <code>keyCount</code> is not 1, 2 or 3 .
     */
    public SortConfig(int keyCount, int key1Column, boolean key1Ascending, int key2Column,
            boolean key2Ascending, int key3Column, boolean key3Ascending, boolean hasHeader,
            boolean matchCase, boolean byRow, boolean byStroke, int customListIndex) {
        // Only the key count is validated: 0, 4 or any value outside 1 to 3 throws. Key positions
        // and customListIndex are stored unchecked.
        if (keyCount <= 0 || keyCount > 3) {
            throw new IllegalArgumentException("argument out of range");
        }
        this.keyCount = keyCount;
        this.key1Column = key1Column;
        this.key1Ascending = key1Ascending;
        this.key2Column = key2Column;
        this.key2Ascending = key2Ascending;
        this.key3Column = key3Column;
        this.key3Ascending = key3Ascending;
        this.hasHeader = hasHeader;
        this.matchCase = matchCase;
        this.byRow = byRow;
        this.byStroke = byStroke;
        this.customListIndex = customListIndex;
        this.skipFiltered = true; // always true
    }

    @Override
    public final Object clone() {
        try {
            // Object.clone copies every field. All fields are primitives, so the copy shares
            // nothing with the original, and because the class is Cloneable the catch is not
            // reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException("unexpected");
        }
    }

    @Override
    public final String toString() {
        StringBuilder s = new StringBuilder();
        s.append("按照" + (byRow ? '行' : '列') + "方向排序\n");
        s.append("主键:" + key1Column + (key1Ascending ? "(升序)" : "(降序)") + '\n');
        // The secondary and third keys are listed only when keyCount includes them, so unused key
        // fields never appear.
        if (keyCount > 1) {
            s.append("次键:" + key2Column + (key2Ascending ? "(升序)" : "(降序)") + '\n');
        }
        if (keyCount > 2) {
            s.append("三键:" + key3Column + (key3Ascending ? "(升序)" : "(降序)") + '\n');
        }
        if (hasHeader) {
            s.append("有标题" + (byRow ? '列' : '行') + '\n');
        }
        if (matchCase) {
            s.append("匹配大小写\n");
        }
        if (byStroke) {
            s.append("按笔画排序而非拼音\n");
        }
        if (customListIndex >= 0) {
            s.append("用户自定义序列:" + customListIndex + '\n');
        }
        return s.toString();
    }
}
