/*
 * Maps a color marker in a format string to a short palette index, either by color name, looked up
 * case-insensitively, or by a numeric color offset by 7.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;

public final class ColorIndexLookup {

    private static final Map<String, Short> NAME_TO_INDEX = new TreeMap<String, Short>(String.CASE_INSENSITIVE_ORDER);


    public static Short findIndex(int fmt, String str) {
        Matcher m;
        // Only formats numbered 6, 8, 24, 26, 38, 40 or 164 and up are checked; any other input
        // returns null.
        if (str != null && str.length() != 0 && (fmt >= 164 || fmt == 6 || fmt == 8 || fmt == 38 || fmt == 40 || fmt == 24 || fmt == 26) && (m = FormatPatterns.COLOR.matcher(str)).find()) {
            str = m.group(1);
            String clrIndex = m.group(2);
            if (clrIndex == null) {
                return NAME_TO_INDEX.get(str);
            } else {
                // A numeric group of "3" gives index 10.
                return (short) (Short.parseShort(clrIndex) + 7);
            }
        }
        return null;
    }

    static {
        ColorEntry[] colors = ColorEntry.list(false);
        for (ColorEntry clr: colors) {
            final String name = clr.getName();
            final short index = clr.getIndex();
            NAME_TO_INDEX.put(name, index);
            // Also registers spaced and percent-sign spellings, so a name A_B_PERCENT is found as
            // "A B PERCENT" and as "A B%".
            if (name.indexOf('_') > 0) {
                NAME_TO_INDEX.put(name.replace('_', ' '), index);
            }
            if (name.indexOf("_PERCENT") > 0) {
                NAME_TO_INDEX.put(name.replace("_PERCENT", "%").replace('_', ' '), index);
            }
        }
    }

}
