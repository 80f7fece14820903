/*
 * Parses parts of spreadsheet text: the letter and digit halves of a cell reference such as
 * "AB12", hex color strings and boolean flags.
 */
package unnamed;

public final class CellAddressUtil {

    /**
     * Passes every character before the first digit to CellAddress2.columnIndex, so "AB12" passes
     * "AB". A string with no digit is passed whole.
     */
    public static int getColumnIndex(String value) {
        int count = value.length();
        int i = 0;
        while ((i < count) && !Character.isDigit(value.charAt(i))) {
            i++;

        }
        String colStr = value.substring(0, i);
        return CellAddress2.columnIndex(colStr);

    }

    /**
     * Packs the hex pairs as 0xRRGGBB. An 8-character value drops its first two characters, so
     * "FF336699" gives 0x336699. Any other length returns 0.
     */
    public static int parseArgbColor(String value) {
        int color = 0;
        if (value.length() == 8) {
            color += Integer.parseInt(value.substring(2, 4), 16) << 16;
            color += Integer.parseInt(value.substring(4, 6), 16) << 8;
            color += Integer.parseInt(value.substring(6, 8), 16);
        } else if (value.length() == 6) {
            color += Integer.parseInt(value.substring(0, 2), 16) << 16;
            color += Integer.parseInt(value.substring(2, 4), 16) << 8;
            color += Integer.parseInt(value.substring(4, 6), 16);

        }
        return color;

    }

    /**
     * "1" must match exactly, while "true" and "on" match in any letter case.
     */
    public static boolean parseBoolean(String str) {
        return str.equals("1") || str.toLowerCase().equals("true") || str.toLowerCase().equals("on");
    }


    /**
     * Parses the digits after the leading letters and subtracts one, so "AB12" gives row 11. A
     * string with no digits makes Integer.parseInt throw.
     */
    public static int getRowIndex(String value) {
        int i = 0;
        int count = value.length();
        while ((i < count) && !Character.isDigit(value.charAt(i))) {
            i++;

        }
        String numStr = value.substring(i);
        return Integer.parseInt(numStr) - 1;
    }


}
