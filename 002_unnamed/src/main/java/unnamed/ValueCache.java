/*
 * Memoises a Container's z-index per string key in a static TreeMap shared by all callers. The
 * values stay until reset clears the map.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

public final class ValueCache {
	private static Map<String, Integer> cache = new TreeMap<String, Integer>();

	/**
	 * A null key skips the cache, and a miss with a null marker returns null without storing
	 * anything. The first z-index stored for a key is returned even if later markers differ.
	 */
	public static Integer resolveInteger(String key, Container marker) {
		Integer result;
		if (key == null) {
			if (marker == null) {
				result = null;
			} else {
				result = marker.getZIndex();
			}
		} else {
			result = cache.get(key);
			if (result == null && marker != null) {
				result = marker.getZIndex();
				if (key != null) {
					cache.put(key, result);
				}
			}
		}
		return result;
	}

	public static void reset() {
		cache.clear();
	}
}
