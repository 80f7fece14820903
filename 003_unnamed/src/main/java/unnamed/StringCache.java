/*
 * Keeps a table of strings by integer id, filled in bulk from Event2 records or one at a time
 * through addString. Plain strings can stay as encoded bytes until first read, while rich-text
 * strings are kept as Event2 objects. Once the list reaches 25000 entries, addString writes every
 * entry to a SQLite table and clears the list. After that, ids below flushedCount are read from
 * the table, and the rest map to list positions offset by flushedCount.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class StringCache {
	private final int flushThreshold = 25000;
	int flushedCount = 0;
	List<String> strings = new ArrayList<String>();
	/**
	 * Runs parallel to strings: a non-null slot holds undecoded bytes for that index, which are
	 * decoded and cleared on first read.
	 */
	private List<byte[]> compressedValues;
	/**
	 * Count of non-null slots in compressedValues; when it drops to zero the list is released.
	 */
	private int compressedCount = 0;
	private IndexMap<Event2> richStrings = new SparseIndexMap<Event2>(); // rich-text string
	private boolean tableCreated = false;

	/**
	 * Takes a list index, not a full id; a null slot falls back to the rich string's text, or to
	 * an empty string when neither exists.
	 */
	private String decompressString(final int id) {
		if (this.compressedValues != null
				&& id < this.compressedValues.size()
				&& this.compressedValues.get(id) != null) {
			this.strings.set(id, Event2
					.decodeString(this.compressedValues.get(id)));
			this.compressedValues.set(id, null);
			if (--this.compressedCount <= 0) {
				this.compressedValues = null;
			}
		}
		String result = this.strings.get(id);
		if (result == null) {
			if (richStrings.get(id) == null) {
				result = "";
			} else {
				result = richStrings.get(id).getString();
			}
		}
		return result;
	}

	public final void readStrings(final Iterator<Event2> strings, final int indexOff,
			final int totalCount) {
		// Only the first call sizes the list, filling it with totalCount nulls so later calls can
		// fill slots at any offset; a plain-string index at or past that size makes set throw.
		if (this.strings.size() == 0) {
			this.strings = new ArrayList<String>(totalCount);
			for (int i = 0; i < totalCount; ++i) {
				this.strings.add(null);
			}
		}
		for (int i = 0; strings.hasNext(); ++i) {
			final Event2 str = strings.next();
			// Rich strings go only into richStrings, leaving their slot in strings null.
			if (str.getRunCount() > 0) {
				this.richStrings.put(i + indexOff, str);
			} else {
				this.strings.set(i + indexOff, str.getString());
			}
		}
	}

	public final void readAllStrings(final Iterator<Event2> strings, final int totalCount) {
		this.strings = new ArrayList<String>(totalCount);
		// Each iteration below appends exactly one entry to both lists, keeping them aligned by
		// index.
		this.compressedValues = ((totalCount == 0) ? null : new ArrayList<byte[]>(
				totalCount));
		for (int i = 0; i < totalCount; ++i) {
			final Event2 rsrd = strings.next();
			if (rsrd.getRunCount() > 0) {
				if (!rsrd.isDecoded()) {
					rsrd.decode();
				}
				this.richStrings.put(i, rsrd);
				this.compressedValues.add(null);
				this.strings.add(null);
			} else if (!rsrd.isDecoded()) {
				this.compressedValues.add(rsrd.getEncodedBytes());
				++this.compressedCount;
				this.strings.add(null);
			} else {
				this.compressedValues.add(null);
				this.strings.add(rsrd.getString());
			}
		}
	}

	public final String getString(final int id) {
		if (!this.hasString(id)) {
			throw new IllegalArgumentException("获取String出错");
		}
		if (id < this.flushedCount) {
			final String sql = "select stringValue from moffice_et_string where stringId = "
					+ id;
			final Cursor cursor = TempDatabase.getDatabase().rawQuery(sql,
					null);
			if (!cursor.moveToFirst()) {
				throw new IllegalArgumentException("找不到该ID对应的String数据，请检查ID");
			}
			final String str = cursor.getString(0);
			cursor.close();
			return str;
		}
		return this.decompressString(id - this.flushedCount);
	}

	public final int addString(final String str) {
		this.strings.add(str);
		if (this.strings.size() >= this.flushThreshold) {
			if (!this.tableCreated) {
				TempDatabase.getDatabase().execSQL(
						"drop table if exists moffice_et_string");
				TempDatabase
						.getDatabase()
						.execSQL(
								"create table if not exists moffice_et_string(stringId int not null, stringValue text, PRIMARY KEY (stringId))");
				this.tableCreated = true;
			}
			TempDatabase.getDatabase().beginTransaction();
			try {
			for (int size = this.strings.size(), n = 0; n < size; ++n) {
				final int id = this.flushedCount + n;
				// decompressString also supplies text for encoded and rich-only entries, so each
				// row stores a plain string.
				final String stored = this.decompressString(n);
				TempDatabase.getDatabase().execSQL(
						"insert into moffice_et_string values(?, ?)",
						new Object[] { id, stored });
			}
			TempDatabase.getDatabase().setTransactionSuccessful();
			} finally {
				TempDatabase.getDatabase().endTransaction();
			}
			System.out.println("存入所有字符串");
			this.flushedCount += this.strings.size();
			this.strings.clear();
		}
		// A flush leaves the list empty, so the 25000th string added with flushedCount 0 returns
		// -1 + 25000 = 24999.
		return this.strings.size() - 1 + this.flushedCount;
	}

	public final boolean hasString(final int id) {
		return id < this.strings.size() + this.flushedCount;
	}

	public final Event2 getRichString(final int id) {
		return (this.richStrings == null) ? null : this.richStrings.get(id);
	}

	public final boolean hasRichString(final int id) {
		return (this.richStrings == null) ? false : this.richStrings.containsKey(id);
	}

	static final class StringIterator implements Iterator {
		final StringCache owner;
		private int position;

		StringIterator(final StringCache owner) {
			super();
			this.owner = owner;
			this.position = 0;
		}

		@Override
		public final boolean hasNext() {
			// Walks every id, from those stored in the table through those still in memory.
			return this.position < this.owner.strings.size()
					+ this.owner.flushedCount;
		}

		@Override
		public final Object next() {
			// A stored rich string is returned as is; otherwise the plain text is wrapped in a new
			// Event2.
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
}
