/*
 * Performs case-insensitive lookups in a shared table of string rows taken from the locale rules
 * for the default format. Searches run from the last row to the first. So when several rows hold a
 * name, findRowIgnoreCase returns the last of them and collectMatchingRows appends them in reverse
 * table order.
 */
package unnamed;

import java.util.List;

public final class NameTableUtil {
    /**
     * Read once, when the class is initialized.
     */
    public static String[][] NAME_TABLE = LocaleRules.forLanguage(OfficeApp2.defaultFormat).nameTable;

    public static void collectMatchingRows(String name, List<String[]> result) {
        for (int i = NAME_TABLE.length - 1; i >= 0; i--) {
            String[] row = NAME_TABLE[i];
            for (int j = 0; j < row.length; j++) {
                if (row[j].toLowerCase().equals(name.toLowerCase())) {
                    result.add(row);
                    // Stops at the first matching entry, so each row is added at most once.
                    break;
                }
            }
        }
    }

    public static int indexOfIgnoreCase(String[] arr, String key) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].toLowerCase().equals(key.toLowerCase())) {
                return i;
            }
        }
        // -1 means no entry matched, including for an empty array.
        return -1;
    }

    public static String[] findRowIgnoreCase(String name) {
        for (int i = NAME_TABLE.length - 1; i >= 0; i--) {
            String[] row = NAME_TABLE[i];
            for (int j = 0; j < row.length; j++) {
                if (row[j].toLowerCase().equals(name.toLowerCase())) {
                    return row;
                }
            }
        }
        return null;
    }
}
