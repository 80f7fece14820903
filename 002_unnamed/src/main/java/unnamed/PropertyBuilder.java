package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * The changeable form of PropertySet2: attributes keyed by int, put, read and removed one by one,
 * then frozen with build(). Putting null removes the key. A base builder, when set, answers the
 * reads of keys that this one lacks. The many setters differ only by the type of their value.
 */
public final class PropertyBuilder {
    private final TreeMap<Integer, Object> map = new TreeMap<Integer, Object>();
    private PropertyBuilder base;

    public PropertyBuilder() {
    }

    /** Starts with the entries of set (none for null). */
    public PropertyBuilder(PropertySet2 set) {
        putAll(set);
    }

    /** Freezes the entries into a set; the builder stays usable. */
    public PropertySet2 build() {
        if (map.isEmpty()) {
            return PropertySet2.EMPTY;
        }
        int[] keys = new int[map.size()];
        Object[] values = new Object[map.size()];
        int i = 0;
        for (Map.Entry<Integer, Object> e : map.entrySet()) {
            keys[i] = e.getKey();
            values[i++] = e.getValue();
        }
        return new PropertySet2(keys, values);
    }

    public PropertySet2 getValues() {
        return build();
    }

    public PropertySet2 getProperties() {
        return build();
    }

    public PropertySet2 toPropertySet() {
        return build();
    }

    public PropertySet2 toMap() {
        return build();
    }

    public PropertySet2 attributes() {
        return build();
    }

    public PropertyBuilder copy() {
        PropertyBuilder copy = new PropertyBuilder();
        copy.map.putAll(map);
        copy.base = base;
        return copy;
    }

    /** Reads of keys missing here go to base. */
    public void setBase(PropertyBuilder base) {
        this.base = base;
    }

    public int size() {
        return map.size();
    }

    public void clear() {
        map.clear();
    }

    public boolean has(int key) {
        return map.containsKey(key) || base != null && base.has(key);
    }

    public boolean hasProperty(int key) {
        return has(key);
    }

    public boolean contains(int key) {
        return has(key);
    }

    public boolean containsKey(int key) {
        return has(key);
    }

    public Object get(int key) {
        Object v = map.get(key);
        return v == null && base != null ? base.get(key) : v;
    }

    public Object getProperty(int key) {
        return get(key);
    }

    public Object getObject(int key) {
        return get(key);
    }

    public Object getValue(int key) {
        return get(key);
    }

    public Object getOrDefault(int key, Object def) {
        return has(key) ? get(key) : def;
    }

    /** The value of key unless it equals def; then null. */
    public Object getUnlessDefault(int key, Object def) {
        Object v = get(key);
        return v != null && v.equals(def) ? null : v;
    }

    public int getInt(int key) {
        return getInt(key, 0);
    }

    public int getInt(int key, int def) {
        return PropertySet2.toInt(get(key), def);
    }

    public float getFloat(int key, float def) {
        return PropertySet2.toFloat(get(key), def);
    }

    public boolean getBoolean(int key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(int key, boolean def) {
        return PropertySet2.toBoolean(get(key), def);
    }

    public boolean getFlag(int key) {
        return getBoolean(key, false);
    }

    public String getString(int key, String def) {
        Object v = get(key);
        return v == null ? def : v.toString();
    }

    /** Sets key to value; null removes it. */
    public void put(int key, Object value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public void set(int key, Object value) {
        put(key, value);
    }

    public void setObject(int key, Object value) {
        put(key, value);
    }

    public void setProperty(int key, Object value) {
        put(key, value);
    }

    public void putProperty(int key, Object value) {
        put(key, value);
    }

    public void setItem(int key, Object value) {
        put(key, value);
    }

    public void setValue(int key, Object value) {
        put(key, value);
    }

    public void setInt(int key, Integer value) {
        put(key, value);
    }

    public void setInt(int key, int value) {
        put(key, Integer.valueOf(value));
    }

    public void setFloat(int key, float value) {
        put(key, Float.valueOf(value));
    }

    public void setBoolean(int key, Boolean value) {
        put(key, value);
    }

    public void setBoolean(int key, boolean value) {
        put(key, Boolean.valueOf(value));
    }

    public void setString(int key, String value) {
        put(key, value);
    }

    public void remove(int key) {
        map.remove(key);
    }

    /** Puts every entry of set (none for null). */
    public void putAll(PropertySet2 set) {
        if (set != null) {
            for (int i = 0; i < set.keys.length; i++) {
                put(set.keys[i], set.values[i]);
            }
        }
    }

    public void putAll(PropertyBuilder other) {
        map.putAll(other.map);
    }

    public void copyAll(PropertySet2 set) {
        putAll(set);
    }

    public void copyFrom(PropertySet2 set) {
        putAll(set);
    }

    public void merge(PropertySet2 set) {
        putAll(set);
    }

    /** Puts every entry of other, whose values win. */
    public void merge(PropertyBuilder other) {
        putAll(other);
    }

    public void mergeFrom(PropertyBuilder other) {
        putAll(other);
    }

    /** Puts every entry of this builder into target. */
    public void mergeInto(PropertyBuilder target) {
        target.putAll(this);
    }

    /** Puts the entries of set whose keys lie in [from, to). */
    public void copyRange(PropertySet2 set, int from, int to) {
        if (set != null) {
            for (int i = 0; i < set.keys.length; i++) {
                if (set.keys[i] >= from && set.keys[i] < to) {
                    put(set.keys[i], set.values[i]);
                }
            }
        }
    }

    public void set(PropertySet2 set, int from, int to) {
        copyRange(set, from, to);
    }
}
