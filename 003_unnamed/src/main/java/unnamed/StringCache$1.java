package unnamed;

import java.util.Iterator;

/**
 * Walks every id from 0 to the total count. It returns the stored rich string, or wraps a plain
 * string in a new Event2.
 */
final class StringCache$1 implements Iterator {
	final StringCache owner;
	private int position;

	StringCache$1(final StringCache owner) {
		super();
		this.owner = owner;
		this.position = 0;
	}

	@Override
	public final boolean hasNext() {
		return this.position < this.owner.strings.size()
				+ this.owner.flushedCount;
	}

	@Override
	public final Object next() {
		Event2 result = this.owner.getRichString(this.position);
		if (result != null) {
			++this.position;
		} else {
			result = new Event2(
					this.owner.getString(this.position++));
		}
		return result;
	}

	@Override
	public final void remove() {
	}
}
