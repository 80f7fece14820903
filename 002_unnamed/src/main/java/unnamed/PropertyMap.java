/*
 * Wraps a string-to-string map that TextRenderer methods take as input. getValues returns the live
 * map, so changes made through it show up here.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PropertyMap {
    private Map<String, String> values = new HashMap<>();

    public final void putAll(Map<String, String> other) {
        values.putAll(other);
    }

    public final String getValue(String key) {
        return values.get(key);
    }

    public final Map<String, String> getValues() {
        return values;
    }
}
