/*
 * A named cache that holds its own config and events objects and passes every entry operation to
 * one storage object built for its location. Reads, writes, lookups, removal, flushing, waiting
 * and disposal all go straight to that storage. The cache itself refuses to be cloned.
 */
package unnamed;

import java.io.IOException;

public final class Cache implements CacheView {

	private String name;

	private CacheConfig config;

	private CacheEvents events;

	private String location;

	private CacheStorageImpl storage;

	public Cache(String name, String location) {
		this.name = name;
		config = new CacheConfig();
		events = new CacheEvents(this);
		config.setEnabled(true);
		this.location = location;
		// Storage is created last and is given this, so name, config, events and location are
		// already assigned when create runs. The cast requires create to return a
		// CacheStorageImpl; anything else ends construction with a ClassCastException.
		storage = (CacheStorageImpl) CacheStorageImpl.create(this, this.location, new StorageHandler(),
				new StorageHandler());
	}

	public final CacheEvents getEvents() {
		return events;
	}

	public final CacheConfig getConfig() {
		return config;
	}

	public final CacheStorage getStorage() {
		return storage;
	}

	public final String getLocation() {
		return location;
	}

	public final void put(CacheEntry entry) throws IllegalArgumentException,
			IllegalStateException, CacheException {
		storage.put(entry);
	}

	public final Object clone() throws CloneNotSupportedException {
		// Cloning is refused every time, even though CacheView extends Cloneable.
		throw new CloneNotSupportedException();
	}

	public final boolean contains(Object key) {
		return storage.containsKey(key);
	}

	public final void dispose() throws IllegalStateException {
		storage.dispose();
	}

	public final void flush() throws IllegalStateException, CacheException {
		try {
			storage.flush();
		} catch (IOException e) {
			e.printStackTrace();
			throw new CacheException();
		}
	}

	public final String getName() {
		return name;
	}

	public final CacheEntry get(Object key) throws IllegalStateException,
			CacheException {
		return storage.get(key);
	}

	public final void waitFor(long delay) throws InterruptedException {
		storage.waitFor(delay);
	}

	public final boolean remove(Object key) throws IllegalStateException {
		// True only when storage returned a non-null value for the key.
		return storage.remove(key) != null;
	}

	public final void removeAll() throws IllegalStateException, CacheException {
		storage.removeAll();
	}

}
