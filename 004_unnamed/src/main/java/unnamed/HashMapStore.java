/*
 * Keeps pairs in an unsynchronized HashMap; get returns defaultVal when the key is absent or
 * mapped to null.
 */
package unnamed;

import java.util.HashMap;

public final class HashMapStore implements KeyValueStore {
	private HashMap<Object, Object> map;
	
	{
		map = new HashMap<Object, Object>();
	}
	
	@Override
	public final void put(Object key, Object value) {
		map.put(key, value);
	}

	@Override
	public final Object get(Object key, Object defaultVal) {
		Object ret = map.get(key);
		return ret != null ? ret : defaultVal;
	}
	
}
