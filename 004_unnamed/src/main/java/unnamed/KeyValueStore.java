package unnamed;

/**
 * This interface makes a simple abstraction for storing something.
 *
 */
public interface KeyValueStore {
	
	public void put(Object key, Object value);
	
	/**
	 * Returns defaultVal when key has no value.
	 */
	public Object get(Object key, Object defaultVal);
}
