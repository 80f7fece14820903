package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the strings of a StringCache in id order: a rich string as stored, any other as a
 * string without runs.
 */
final class StringCacheIterator implements Iterator<Event2> {
	private final StringCache cache;
	private final int count;
	private int next = 0;

	StringCacheIterator(StringCache cache) {
		this.cache = cache;
		this.count = cache.flushedCount + cache.strings.size();
	}

	@Override
	public final boolean hasNext() {
		return this.next < this.count;
	}

	@Override
	public final Event2 next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		int id = this.next++;
		if (this.cache.hasRichString(id)) {
			return this.cache.getRichString(id);
		}
		return new Event2(this.cache.getString(id));
	}
}
