/*
 * Keeps a string array and a list of recorded integer indexes, together with public references to
 * a Workbook2 and a PartWriter2. It also provides static helpers for putting text into XML:
 * escapeXml handles all five predefined entity characters, escapeMarkup only &, < and >, and
 * escapeControlChars rewrites control characters using the table below.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

public final class SharedStringTable {
    // Replacement text for control characters, indexed by character code; tab, LF and CR stay as they are
    private static final String[] CONTROL_ESCAPES = new String[]{null, "_x0001_", "_x0002_", "_x0003_", "_x0004_", "_x0005_", "_x0006_", "_x0007_", "_x0008_", null, null, "_x000B_", "_x000C_", "_x000D_", "_x000E_", "_x000F_", "_x0010_", "_x0011_", "_x0012_", "_x0013_", "_x0014_", "_x0015_", "_x0016_", "_x0017_", "_x0018_", "_x0019_", "_x001A_", "_x001B_", "_x001C_", "_x001D_", "_x001E_", "_x001F_"};
    public PartWriter2 relationships;
    private String[] strings;
    /**
     * Indexes recorded by addIndex, kept in insertion order; the same value may appear more than
     * once.
     */
    private Vector<Integer> indexes;
    public Workbook2 book;

    public SharedStringTable(Workbook2 book, PartWriter2 relationships) {
        this.indexes = new Vector<>();
        this.relationships = relationships;
        this.book = book;
    }

    /**
     * Prints the stack trace and always returns false.
     */
    public static boolean printError(Throwable error) {
        error.printStackTrace();
        return false;
    }

    /**
     * "&" is replaced first so the ampersands added by later replacements are not escaped again.
     * Example: "a<b" becomes "a&lt;b", not "a&amp;lt;b".
     */
    public static String escapeXml(String text) {
        if(text.indexOf("&") != -1) {
            text = text.replaceAll("&", "&amp;");
        }

        if(text.indexOf("<") != -1) {
            text = text.replaceAll("<", "&lt;");
        }

        if(text.indexOf(">") != -1) {
            text = text.replaceAll(">", "&gt;");
        }

        if(text.indexOf("\'") != -1) {
            text = text.replaceAll("\'", "&apos;");
        }

        if(text.indexOf("\"") != -1) {
            text = text.replaceAll("\"", "&quot;");
        }

        return text;
    }

    /**
     * Same order as escapeXml, but quotes and apostrophes are left unchanged.
     */
    public static String escapeMarkup(String text) {
        if(text.indexOf("&") != -1) {
            text = text.replaceAll("&", "&amp;");
        }

        if(text.indexOf("<") != -1) {
            text = text.replaceAll("<", "&lt;");
        }

        if(text.indexOf(">") != -1) {
            text = text.replaceAll(">", "&gt;");
        }

        return text;
    }

    /**
     * Characters at or above the table length of 32 pass through unchanged, and the original
     * string is returned when nothing was replaced. Example: a, char 1, b becomes a_x0001_b.
     */
    public static String escapeControlChars(String text) {
        boolean changed = false;
        StringBuilder builder = new StringBuilder(text.length());
        int length = text.length();

        for(int i = 0; i < length; ++i) {
            char c = text.charAt(i);
            if(c >= 0 && c < CONTROL_ESCAPES.length && CONTROL_ESCAPES[c] != null) {
                builder.append(CONTROL_ESCAPES[c]);
                changed = true;
            } else {
                builder.append(c);
            }
        }

        return changed?builder.toString():text;
    }

    /**
     * Copies the list into a new array, so later changes to the list do not affect it.
     */
    public final void setStrings(List<String> values) {
        this.strings = new String[values.size()];
        values.toArray(this.strings);
    }

    public final String[] getStrings() {
        return this.strings;
    }

    public final void addIndex(int index) {
        this.indexes.add(Integer.valueOf(index));
    }

    /**
     * Linear scan over the Vector; true as soon as any recorded value matches.
     */
    public final boolean containsIndex(int index) {
        for(Integer value : this.indexes) {
            if(value.intValue() == index) {
                return true;
            }
        }

        return false;
    }
}
