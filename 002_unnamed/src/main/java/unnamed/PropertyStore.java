package unnamed;

import java.util.HashMap;

/**
 * The keyed properties of a drawing item (geometry, paint, state, text style, ...): a setter
 * records the store in the open undo transaction before it writes, so undo restores the values.
 */
public final class PropertyStore extends MapBase {
    @Tracked(depth = 1)
    HashMap<Integer, Object> values = new HashMap<>();

    public final Object get(int key) {
        return this.values.get(key);
    }

    public final boolean getBoolean(int key, boolean defaultValue) {
        Object value = this.values.get(key);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
    }

    public final int getInt(int key, int defaultValue) {
        Object value = this.values.get(key);
        return value instanceof Integer ? ((Integer) value).intValue() : defaultValue;
    }

    public final float getFloat(int key, float defaultValue) {
        Object value = this.values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    public final String getStringOrDefault(int key, String defaultValue) {
        Object value = this.values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    /**
     * A null value removes the key.
     */
    public final void set(int key, Object value) {
        beforeChange();
        if (value == null) {
            this.values.remove(key);
        } else {
            this.values.put(key, value);
        }
    }

    public final void setBoolean(int key, boolean value) {
        set(key, Boolean.valueOf(value));
    }

    public final void setInt(int key, int value) {
        set(key, Integer.valueOf(value));
    }

    public final void setFloat(int key, float value) {
        set(key, Float.valueOf(value));
    }

    public final void remove(int key) {
        set(key, null);
    }

    public final void setString(int key, String value) {
        set(key, value);
    }

    public final boolean contains(int key) {
        return this.values.containsKey(key);
    }

    /**
     * A new store with the values of base, overlaid by those of over; attached to no undo
     * manager.
     */
    public static PropertyStore merge(PropertyStore base, PropertyStore over) {
        PropertyStore store = new PropertyStore();
        store.values.putAll(base.values);
        store.values.putAll(over.values);
        return store;
    }

    /**
     * A store with the same values, attached to no undo manager.
     */
    public final PropertyStore copy() {
        PropertyStore store = new PropertyStore();
        store.values.putAll(this.values);
        return store;
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.values.clear();
    }
}
