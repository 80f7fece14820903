package unnamed;

import java.io.IOException;

/**
 * Where a Cache keeps its entries.
 */
public interface CacheStorage {

	public void put(CacheEntry entry) throws CacheException;

	public CacheEntry get(Object key) throws CacheException;

	public boolean containsKey(Object key);

	public Object remove(Object key);

	public void removeAll() throws CacheException;

	public void flush() throws IOException;

	public void dispose();

	public void waitFor(long delay) throws InterruptedException;
}
