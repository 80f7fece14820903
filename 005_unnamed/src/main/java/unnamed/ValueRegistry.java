package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values sit behind SoftRef, so a stored key can later yield null.
 */
public final class ValueRegistry {
	/** @category Types **/
	/** A slot that additionally holds per-key sub entries. **/
	final class Entry extends Slot {
		Map<RenderKey, SoftRef<Slot>> subEntries;
		
		public Entry() {
			// Synchronized so sub entries can be touched from several threads.
			this.subEntries = Collections.synchronizedMap(new HashMap<RenderKey, SoftRef<Slot>>());
		}
	}
	
	/** Holds a single data object and its associated task. **/
	class Slot {
		/**
		 * A background task that is associated with producing and
		 * retrieving the value in this slot.
		 */
		BackgroundWorker task;
		/** the value stored in this slot. **/
		Object value;

	}
	
	/** @category State **/
	/**
	 * A map from key to a reference wrapping the value slot.
	 */
	private Map<Integer, SoftRef<Entry>> entries;
	
	/** @category Initialization **/
	public ValueRegistry() {
		// Synchronized because put and the getters may be called from different threads.
		this.entries = Collections.synchronizedMap(
			new HashMap<Integer, SoftRef<Entry>>()
		);
	}
	
	/** @category Utility **/
	private Entry findEntry(final Integer key) {
		SoftRef<Entry> ref;
		Entry entry;
		
		ref = entries.get(key);
		if (ref != null) {
			ref.get();
			entry = ref.get();
		} else {
			entry = null;
		}
		return entry;
	}
	
	/** @category Methods **/
	/**
	 * Stores a new value under the given <var>key</var>, replacing any
	 * previous entry.
	 * @param key Identifier for this key-value pair.
	 * @param value Data calculated for this <var>key</var>.
	 * @param task Background worker calculating this data.
	 */
	public final void put(
		Integer key,
		RecordingCanvas value,
		RenderTask task
	) {
		Entry entry;
		
		entry = new Entry();
		entry.value = value;
		entry.task = task;
		// The previous entry and its task are dropped here, not cancelled.
		this.entries.put(key, new SoftRef<Entry>(entry));
	}
	
	/**
	 * Retrieves the value stored in the given <var>key</var>.
	 * @param key Identifier for this key-value pair.
	 * @return <code>RecordingCanvas</code>associated with <var>key</var>
	 * if it has been previously stored.
	 */
	public final RecordingCanvas getValue(final Integer key) {
		Entry entry;
		
		/* Resolve a valid entry. */
		if ((entry = this.findEntry(key)) != null)
			return (RecordingCanvas)entry.value;
		// Null when the key was never stored or its reference yields null.
		return null;
	}
	
	/**
	 * Retrieves the task associated with the value in the given
	 * <var>key</var>.
	 * @param key Identifier for this key-value pair.
	 * @return Task that is calculating the value associated
	 * with <var>key</var> if it has been previously stored.
	 */
	public final RenderTask getOwner(final Integer key) {
		Entry entry;
		
		/* Resolve a valid entry. */
		if ((entry = this.findEntry(key)) != null)
			return (RenderTask)entry.task;
		// Null when the key was never stored or its reference yields null.
		return null;
	}
}
