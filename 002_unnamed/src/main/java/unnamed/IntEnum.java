/*
 * Base for constants that pair a label with an int, with toString giving the label. EnumLookup
 * finds a constant by exact label and returns null for an unknown one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class IntEnum {

    private String label;
    private int value;

    protected IntEnum(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public final int intValue() {
        return value;
    }

    @Override
    public final String toString() {
        return label;
    }

    public static final class EnumLookup {
        private Map<String, IntEnum> byLabel;

        public EnumLookup(IntEnum[] formats) {
            byLabel = new HashMap<String, IntEnum>(formats.length);
            for (int i = 0; i < formats.length; i++) {
                // A repeated label replaces the earlier entry, so the last constant with that
                // label wins.
                byLabel.put(formats[i].label, formats[i]);
            }
        }

        public final IntEnum lookup(String key) {
            return byLabel.get(key);
        }
    }
}
