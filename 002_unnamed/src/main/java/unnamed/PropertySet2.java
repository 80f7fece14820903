package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * An immutable set of attributes keyed by int: the character (keys 1..150), paragraph (151..330)
 * and other properties of runs, paragraphs, styles and sections. Values are boxed numbers,
 * booleans, ToggleMode values or objects. Sets with the same entries are equal. PropertyBuilder
 * makes and changes them.
 *
 * merge modes: 1 takes the second set as it is, 2 lays the second set over the first (a null value
 * removes the key), 3 removes the second set's keys from the first.
 */
public final class PropertySet2 {
    /** The empty set. */
    public static final PropertySet2 EMPTY = new PropertySet2(new int[0], new Object[0]);
    /** The set of a new document, run or style that has no attributes of its own. */
    public static final PropertySet2 DEFAULT = EMPTY;
    /** Installed once by DefaultAttrsInitializer.init. */
    public static PropertyInitializer initializer;

    final int[] keys;
    final Object[] values;
    private int hash;

    /** A set of one entry. */
    public PropertySet2(int key, Object value) {
        this(new int[] {key}, new Object[] {value});
    }

    /** keys must be ascending; the arrays are kept. */
    PropertySet2(int[] keys, Object[] values) {
        this.keys = keys;
        this.values = values;
    }

    public static PropertySet2 of(int key, Object value) {
        return new PropertySet2(key, value);
    }

    /** A set from parallel arrays in any order; a later duplicate key wins. */
    public static PropertySet2 fromArrays(int[] keys, Object[] values) {
        PropertyBuilder builder = new PropertyBuilder();
        for (int i = 0; i < keys.length; i++) {
            builder.put(keys[i], values[i]);
        }
        return builder.build();
    }

    /** merge with mode 2: b over a. */
    public static PropertySet2 merge(PropertySet2 a, PropertySet2 b) {
        return merge(a, b, 2);
    }

    public static PropertySet2 overlay(PropertySet2 a, PropertySet2 b) {
        return merge(a, b, 2);
    }

    public static PropertySet2 create(PropertySet2 a, PropertySet2 b, int mode) {
        return merge(a, b, mode);
    }

    /** Combines a and b by mode (see the class comment); a null set counts as empty. */
    public static PropertySet2 merge(PropertySet2 a, PropertySet2 b, int mode) {
        if (a == null) {
            a = EMPTY;
        }
        if (b == null) {
            b = EMPTY;
        }
        if (mode == 1) {
            return b;
        }
        if (b.isEmpty()) {
            return a;
        }
        PropertyBuilder builder = new PropertyBuilder(a);
        for (int i = 0; i < b.keys.length; i++) {
            if (mode == 3) {
                builder.remove(b.keys[i]);
            } else {
                builder.put(b.keys[i], b.values[i]);
            }
        }
        return builder.build();
    }

    /** True when both hold the same entries; null equals only null. */
    public static boolean areEqual(PropertySet2 a, PropertySet2 b) {
        return Objects.equals(a, b);
    }

    public static boolean sameValues(PropertySet2 a, PropertySet2 b) {
        return Objects.equals(a, b);
    }

    public static boolean sameProperties(PropertySet2 a, PropertySet2 b) {
        return Objects.equals(a, b);
    }

    private int indexOf(int key) {
        return Arrays.binarySearch(keys, key);
    }

    public int size() {
        return keys.length;
    }

    public boolean isEmpty() {
        return keys.length == 0;
    }

    public boolean has(int key) {
        return indexOf(key) >= 0;
    }

    public boolean hasProperty(int key) {
        return has(key);
    }

    public boolean contains(int key) {
        return has(key);
    }

    /** The value of key, null when there is none. */
    public Object get(int key) {
        int i = indexOf(key);
        return i >= 0 ? values[i] : null;
    }

    public Object getProperty(int key) {
        return get(key);
    }

    public Object getProperty(Integer key) {
        return get(key.intValue());
    }

    public Object getAttribute(int key) {
        return get(key);
    }

    public Object getProp(int key) {
        return get(key);
    }

    public Object getObject(int key) {
        return get(key);
    }

    public Object getValue(int key) {
        return get(key);
    }

    /** The value of key, or def when there is none. */
    public Object get(int key, Object def) {
        int i = indexOf(key);
        return i >= 0 ? values[i] : def;
    }

    public Object getOrDefault(int key, Object def) {
        return get(key, def);
    }

    public Object getPropOrDefault(int key, Object def) {
        return get(key, def);
    }

    public int getInt(int key) {
        return getInt(key, 0);
    }

    public int getInt(int key, int def) {
        return toInt(get(key), def);
    }

    public float getFloat(int key) {
        return getFloat(key, 0f);
    }

    public float getFloat(int key, float def) {
        return toFloat(get(key), def);
    }

    public boolean getBoolean(int key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(int key, boolean def) {
        return toBoolean(get(key), def);
    }

    public String getString(int key) {
        return getString(key, null);
    }

    public String getString(int key, String def) {
        Object v = get(key);
        return v == null ? def : v.toString();
    }

    /** Copies the keys and values in key order into the arrays, which hold size() entries. */
    public void fillEntries(int[] ids, Object[] vals) {
        System.arraycopy(keys, 0, ids, 0, keys.length);
        System.arraycopy(values, 0, vals, 0, values.length);
    }

    public void copyTo(int[] ids, Object[] vals) {
        fillEntries(ids, vals);
    }

    /** The set itself: it cannot change. */
    public PropertySet2 copy() {
        return this;
    }

    /** Sets are shared and immutable, so there is nothing to release. */
    public void dispose() {
    }

    static int toInt(Object v, int def) {
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        if (v instanceof ToggleMode) {
            return ((ToggleMode) v).code;
        }
        return def;
    }

    static float toFloat(Object v, float def) {
        return v instanceof Number ? ((Number) v).floatValue() : def;
    }

    static boolean toBoolean(Object v, boolean def) {
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof ToggleMode) {
            return v == ToggleMode.ON;
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return def;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PropertySet2)) {
            return false;
        }
        PropertySet2 other = (PropertySet2) o;
        return Arrays.equals(keys, other.keys) && Arrays.deepEquals(values, other.values);
    }

    @Override
    public int hashCode() {
        if (hash == 0) {
            hash = 31 * Arrays.hashCode(keys) + Arrays.deepHashCode(values);
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keys.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(keys[i]).append('=').append(values[i]);
        }
        return sb.append('}').toString();
    }
}
