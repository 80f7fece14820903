package unnamed;

/**
 * One key and value held by a Cache.
 */
public final class CacheEntry {

	private final Object key;

	private final Object value;

	public CacheEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	public final Object getKey() {
		return key;
	}

	public final Object getValue() {
		return value;
	}

	/**
	 * The value, as getValue gives it.
	 */
	public final Object getData() {
		return value;
	}
}
