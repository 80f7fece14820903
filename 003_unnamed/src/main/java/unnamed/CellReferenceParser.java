/*
 * Parses A1-style cell and range references into zero-based CellRange4 corners. Both entry points
 * strip spaces and dollar signs and upper-case the text, then match it against a regex. Column
 * letters become numbers through columnIndex and row digits become integers, and one is subtracted
 * from each. The result is null when a corner fails the CellGrid bounds check.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CellReferenceParser {
    /**
     * find() is used, so the letters-then-digits pair may appear anywhere in the text; "$B$3"
     * normalizes to "B3", giving row 2 and column 1.
     */
    public static final Pattern CELL_PATTERN = Pattern.compile("(\\D+)(\\d+)");
    /**
     * Every group may be empty, so whole-row ("3:5") and whole-column ("A:C") forms match as well
     * as "A1:C5".
     */
    public static final Pattern RANGE_PATTERN = Pattern.compile("(\\D*)(\\d*):(\\D*)(\\d*)");

    /**
     * The row is checked with isValidX and the column with isValidY.
     */
    private static boolean isValid(Position position) {
        return CellGrid.isValidX(position.row) && CellGrid.isValidY(position.column);
    }

    public static CellRange4 parseCell(String text) {
        CellRange4 range = null;
        Matcher matcher = CELL_PATTERN.matcher(normalize(text));
        if (matcher.find()) {
            Position position = new Position();
            position.row = Integer.parseInt(matcher.group(2)) - 1;
            position.column = columnIndex(matcher.group(1)) - 1;
            range = new CellRange4();
            // A single cell becomes a range whose two corners hold the same position.
            range.topLeft.copyFrom(position);
            range.bottomRight.copyFrom(position);
            if (!isValid(range.topLeft)) {
                range = null;
            }
        }
        return range;
    }

    public static CellRange4 parseRange(String text) {
        CellRange4 range = null;
        Matcher matcher = RANGE_PATTERN.matcher(normalize(text));
        if (matcher.find()) {
            String colString1 = matcher.group(1);
            String rowString1 = matcher.group(2);
            String colString2 = matcher.group(3);
            String rowString2 = matcher.group(4);
            range = new CellRange4();
            // "3:5" has no letters, so rows 2..4 span columns 0 through 255. If the row groups are
            // empty too, as in ":", Integer.parseInt throws NumberFormatException.
            if (colString1.length() == 0) {
                range.topLeft.row = Integer.parseInt(rowString1) - 1;
                range.topLeft.column = 0;
                range.bottomRight.row = Integer.parseInt(rowString2) - 1;
                range.bottomRight.column = 255;
            } else if (rowString1.length() == 0) {
                range.topLeft.row = 0;
                range.topLeft.column = columnIndex(colString1) - 1;
                range.bottomRight.row = 65535;
                range.bottomRight.column = columnIndex(colString2) - 1;
            } else {
                range.topLeft.row = Integer.parseInt(rowString1) - 1;
                range.topLeft.column = columnIndex(colString1) - 1;
                range.bottomRight.row = Integer.parseInt(rowString2) - 1;
                range.bottomRight.column = columnIndex(colString2) - 1;
            }
            // Either corner out of bounds rejects the whole range.
            if (!isValid(range.topLeft) || !isValid(range.bottomRight)) {
                range = null;
            }
        }
        return range;
    }

    private static String normalize(String text) {
        return text.replaceAll("[ $]", "").toUpperCase();
    }

    /**
     * Reads the letters as a base-26 number with A=1. For "AB" the reversed text is "BA", so index
     * = 2 + 1*26 = 28, which callers turn into column 27. The compound assignment truncates the
     * double from Math.pow back to int.
     */
    private static int columnIndex(String s) {
        s = s.toUpperCase();
        StringBuilder reversed = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            reversed.append(s.charAt(s.length() - i - 1));
        }
        int index = reversed.charAt(0) - 64;
        for (int i = 1; i < reversed.length(); i++) {
            int base = 26;
            int exp = i;
            index += (reversed.charAt(i) - 64) * Math.pow(base, exp);
        }
        return index;
    }
}
