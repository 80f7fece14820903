package unnamed;

import java.util.ArrayList;

/**
 * The listeners of one Cache; its storage reports each change here.
 */
public final class CacheEvents {

	private final CacheView cache;

	private final ArrayList<CacheListener> listeners = new ArrayList<CacheListener>();

	public CacheEvents(CacheView cache) {
		this.cache = cache;
	}

	public final CacheView getCache() {
		return cache;
	}

	public final synchronized void addListener(CacheListener listener, CacheEvictionType type) {
		listeners.add(listener);
	}

	private synchronized CacheListener[] snapshot() {
		return listeners.toArray(new CacheListener[listeners.size()]);
	}

	public final void fireAdded() {
		for (CacheListener l : snapshot()) {
			l.onEntryAdded();
		}
	}

	public final void fireUpdated() {
		for (CacheListener l : snapshot()) {
			l.onEntryUpdated();
		}
	}

	public final void fireRemoved() {
		for (CacheListener l : snapshot()) {
			l.onEntryRemoved();
		}
	}

	public final void fireFlushed() {
		for (CacheListener l : snapshot()) {
			l.onFlushed();
		}
	}

	public final void fireCleared() {
		for (CacheListener l : snapshot()) {
			l.onCleared();
		}
	}

	public final void fireEvicted(CacheEntry entry) {
		for (CacheListener l : snapshot()) {
			l.onEvicted(entry);
		}
	}
}
