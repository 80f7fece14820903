/*
 * Holds one static map from string tag to any object, shared by all callers; putting an existing
 * tag replaces its value, and getting an unknown tag returns null.
 */
package cn.norvavio.moffice.presentation.ui.note;

import java.util.HashMap;

public final class NoteStore {
    private static HashMap<String, Object> store = new HashMap<>();

    public static void clear() {
        store.clear();
    }

    public static void put(String tag, Object note) {
        store.put(tag, note);
    }

    public static Object get(String tag) {
        return store.get(tag);
    }
}
