/*
 * Keeps two static maps from string keys to integer ids and picks one by the source's item type.
 * Types 0 and 5 use one map, 2 and 6 use the other, and ids for any other type are never stored.
 * lookupOrCreateId returns the remembered id for a key; on a miss it takes the source's z-index
 * and records that. reset empties both maps so that a new load starts with no ids.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public final class CacheRegistry {

    private static Map<String, Integer> secondaryIds = new TreeMap<String, Integer>();

    private static Map<String, Integer> primaryIds = new TreeMap<String, Integer>();

    /**
     * Returns null only when the source is null. For a type outside the four mapped ones, or a
     * null key, the z-index is still returned but nothing is stored, so the next call computes it
     * again.
     */
    public static Integer lookupOrCreateId(String key, Container source) {
        if (source == null) {
            return null;
        }
        int tag = source.getItemType().getType();
        Integer found = findId(key, tag);
        if (found == null && source != null) {
            found = source.getZIndex();
            int id = found.intValue();
            if (key != null) {
                if (isPrimaryType(tag)) {
                    primaryIds.put(key, id);
                } else if (isSecondaryType(tag)) {
                    secondaryIds.put(key, id);
                }
            }
        }
        return found;
    }

    public static Integer currentId(Container source) {
        return source != null ? Integer.valueOf(source.getZIndex()) : null;
    }

    // story types 0 and 5 share one id map, 2 and 6 the other
    private static boolean isPrimaryType(int tag) {
        return tag == 0
            || 5 == tag;
    }

    private static boolean isSecondaryType(int tag) {
        return 2 == tag
            || 6 == tag;
    }

    public static void reset() {
        Map<String, Integer> primaryMap = CacheRegistry.primaryIds;
        Map<String, Integer> secondaryMap = CacheRegistry.secondaryIds;
        secondaryMap.clear();
        primaryMap.clear();
    }

    /**
     * Types outside 0, 5, 2 and 6 never touch either map and always give null.
     */
    public static Integer findId(String key, int tag) {
        Integer id = null;
        if (isPrimaryType(tag)) {
            id = primaryIds.get(key);
        } else if (isSecondaryType(tag)) {
            id = secondaryIds.get(key);
        }
        return id;
    }
}
