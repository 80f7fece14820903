package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The storage of a file-backed Cache: the most recently used entries stay in memory, every entry
 * is also written to files in the cache's location (one for the key, one for the value, named
 * after the cache and the key's hash), and an entry pushed out of memory is read back from its
 * files when asked for again. Files are written on a background thread; waitFor waits for them.
 */
public final class CacheStorageImpl implements CacheStorage {

	/**
	 * Entries kept in memory at most; slide bitmaps are large.
	 */
	private static final int MEMORY_ENTRIES = 8;

	private final CacheView cache;

	private final File directory;

	private final StorageHandler keyHandler;

	private final StorageHandler valueHandler;

	private final LinkedHashMap<Object, CacheEntry> memory = new LinkedHashMap<Object, CacheEntry>(16, 0.75f, true);

	private final Object writeLock = new Object();

	private int pendingWrites;

	private long issuedWrites;

	private long doneWrites;

	private CacheStorageImpl(CacheView cache, String location, StorageHandler keyHandler, StorageHandler valueHandler) {
		this.cache = cache;
		this.directory = new File(location);
		this.keyHandler = keyHandler;
		this.valueHandler = valueHandler;
	}

	public static CacheStorage create(CacheView cache, String location, StorageHandler keyHandler,
			StorageHandler valueHandler) {
		return new CacheStorageImpl(cache, location, keyHandler, valueHandler);
	}

	private String baseName(Object key) {
		return cache.getName() + "_" + Integer.toHexString(key.hashCode());
	}

	private File keyFile(Object key) {
		return new File(directory, baseName(key) + ".key");
	}

	private File valueFile(Object key) {
		return new File(directory, baseName(key) + ".val");
	}

	private void write(CacheEntry entry) throws IOException {
		directory.mkdirs();
		keyHandler.write(entry.getKey(), keyFile(entry.getKey()));
		valueHandler.write(entry.getValue(), valueFile(entry.getKey()));
	}

	/**
	 * Writes the entry's files on a background thread.
	 */
	private void writeLater(final CacheEntry entry) {
		final long ticket;
		synchronized (writeLock) {
			pendingWrites++;
			ticket = issuedWrites++;
		}
		new Thread("CacheStorageWriter") {
			@Override
			public void run() {
				try {
					synchronized (writeLock) {
						while (doneWrites != ticket) {
							writeLock.wait();
						}
					}
					write(entry);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} finally {
					synchronized (writeLock) {
						doneWrites++;
						pendingWrites--;
						writeLock.notifyAll();
					}
				}
			}
		}.start();
	}

	/**
	 * Moves the least recently used entries out of memory until MEMORY_ENTRIES remain; their
	 * files hold them from then on.
	 */
	private void trim() {
		ArrayList<CacheEntry> evicted = new ArrayList<CacheEntry>();
		synchronized (this) {
			Iterator<Map.Entry<Object, CacheEntry>> it = memory.entrySet().iterator();
			while (memory.size() > MEMORY_ENTRIES && it.hasNext()) {
				evicted.add(it.next().getValue());
				it.remove();
			}
		}
		if (!evicted.isEmpty()) {
			try {
				waitFor(0);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		for (CacheEntry entry : evicted) {
			cache.getEvents().fireEvicted(entry);
		}
	}

	@Override
	public final void put(CacheEntry entry) throws CacheException {
		if (!cache.getConfig().isEnabled()) {
			return;
		}
		boolean replaced;
		synchronized (this) {
			replaced = memory.put(entry.getKey(), entry) != null;
		}
		writeLater(entry);
		if (replaced) {
			cache.getEvents().fireUpdated();
		} else {
			cache.getEvents().fireAdded();
		}
		trim();
	}

	@Override
	public final CacheEntry get(Object key) throws CacheException {
		if (!cache.getConfig().isEnabled()) {
			return null;
		}
		synchronized (this) {
			CacheEntry entry = memory.get(key);
			if (entry != null) {
				return entry;
			}
		}
		try {
			waitFor(0);
			File file = valueFile(key);
			if (!file.exists() || !key.equals(keyHandler.read(keyFile(key)))) {
				return null;
			}
			CacheEntry entry = new CacheEntry(key, valueHandler.read(file));
			synchronized (this) {
				memory.put(key, entry);
			}
			trim();
			return entry;
		} catch (IOException e) {
			throw new CacheException(e);
		} catch (InterruptedException e) {
			throw new CacheException(e);
		}
	}

	@Override
	public final synchronized boolean containsKey(Object key) {
		return memory.containsKey(key) || valueFile(key).exists();
	}

	/**
	 * Returns the entry that was in memory, or the key when only its files were there; null when
	 * the key was not stored.
	 */
	@Override
	public final Object remove(Object key) {
		try {
			waitFor(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Object removed;
		synchronized (this) {
			removed = memory.remove(key);
		}
		boolean deleted = valueFile(key).delete();
		keyFile(key).delete();
		if (removed == null && deleted) {
			removed = key;
		}
		if (removed != null) {
			cache.getEvents().fireRemoved();
		}
		return removed;
	}

	@Override
	public final void removeAll() throws CacheException {
		try {
			waitFor(0);
		} catch (InterruptedException e) {
			throw new CacheException(e);
		}
		synchronized (this) {
			memory.clear();
		}
		final String prefix = cache.getName() + "_";
		File[] files = directory.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(prefix)
						&& name.substring(prefix.length()).matches("[0-9a-f]+\\.(key|val)");
			}
		});
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		cache.getEvents().fireCleared();
	}

	/**
	 * Waits until every entry's files are written.
	 */
	@Override
	public final void flush() throws IOException {
		try {
			waitFor(0);
		} catch (InterruptedException e) {
			throw new IOException(e.toString());
		}
		cache.getEvents().fireFlushed();
	}

	/**
	 * Drops the entries held in memory; their files stay.
	 */
	@Override
	public final void dispose() {
		synchronized (this) {
			memory.clear();
		}
	}

	/**
	 * Waits for the background writes still running, at most delay ms; 0 waits until all are
	 * done.
	 */
	@Override
	public final void waitFor(long delay) throws InterruptedException {
		long end = System.currentTimeMillis() + delay;
		synchronized (writeLock) {
			while (pendingWrites > 0) {
				if (delay > 0) {
					long left = end - System.currentTimeMillis();
					if (left <= 0) {
						return;
					}
					writeLock.wait(left);
				} else {
					writeLock.wait();
				}
			}
		}
	}
}
