package cn.norvavio.moss.engine.sort;

import unnamed.NameTableUtil;
import unnamed.Sheet;

/**
 * Compares two cells by the place of their text in one custom list (a row of the locale's name
 * table: week days, months, ...). Text of the list comes first, in list order; other cells follow
 * and are compared by CellValueComparator.
 */
public final class CustomListComparator implements CellValueComparison {

    private static CustomListComparator instance;

    /**
     * Shared by every caller, like CellValueComparator's settings, until clear().
     */
    private static int listIndex = -1;
    private static boolean caseSensitive = false;

    public static void configure(int customListIndex, boolean matchCase) {
        listIndex = customListIndex;
        caseSensitive = matchCase;
    }

    public static void clear() {
        instance = null;
        listIndex = -1;
        caseSensitive = false;
    }

    private CustomListComparator() {
    }

    public static CustomListComparator getInstance() {
        if (instance == null) {
            instance = new CustomListComparator();
        }
        return instance;
    }

    /** The place of the cell's text in the list, or -1 for a cell that is not text of the list. */
    private static int indexOf(Sheet sheet, int row, int col) {
        if (listIndex < 0 || listIndex >= NameTableUtil.NAME_TABLE.length || sheet.getCellType(row, col) != 1) {
            return -1;
        }
        String text = sheet.getCellString(row, col);
        String[] list = NameTableUtil.NAME_TABLE[listIndex];
        for (int i = 0; i < list.length; i++) {
            if (caseSensitive ? list[i].equals(text) : list[i].equalsIgnoreCase(text)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int compareCells(Sheet sheet, int row1, int col1, int row2, int col2) {
        int i1 = indexOf(sheet, row1, col1);
        int i2 = indexOf(sheet, row2, col2);
        if (i1 >= 0 && i2 >= 0) {
            return i1 - i2;
        }
        if (i1 >= 0) {
            return -1;
        }
        if (i2 >= 0) {
            return 1;
        }
        return CellValueComparator.getInstance().compareCells(sheet, row1, col1, row2, col2);
    }
}
