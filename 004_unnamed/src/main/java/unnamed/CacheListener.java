package unnamed;

/**
 * Hears the changes of a Cache through its CacheEvents.
 */
public interface CacheListener extends Cloneable {

	public void onEntryAdded() throws CacheException;

	public void onEntryUpdated() throws CacheException;

	public void onEntryRemoved() throws CacheException;

	public void onFlushed();

	public void onCleared();

	/**
	 * The entry has left memory; its value may be released.
	 */
	public void onEvicted(CacheEntry entry);

	public Object clone();
}
