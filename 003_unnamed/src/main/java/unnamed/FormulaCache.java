/*
 * Stores formula byte arrays under consecutive ids, buffering them in a sparse map keyed by their
 * final id and writing the whole buffer to a SQLite BLOB table once its total size reaches 10 MB.
 * Ids below flushedCount are read back from the table and later ones from the map; the byte total,
 * not the entry count, triggers each flush.
 */
package unnamed;

import android.database.Cursor;

final class FormulaCache {
	private IndexMap<byte[]> buffer;
	private int flushedCount;
	private int bufferBytes;
	private final int flushThreshold;
	private boolean tableCreated;

	public FormulaCache() {
		super();
		this.buffer = new SparseIndexMap<byte[]>();
		this.flushedCount = 0;
		this.bufferBytes = 0;
		this.flushThreshold = 10 * 1024 * 1024;
		this.tableCreated = false;
	}

	public final int add(final byte[] b) {
		final int size = this.buffer.size();
		// The id is taken before the put, so ids run 0, 1, 2 and onward across flushes without
		// gaps; three 4 MB arrays trigger a flush on the third add, which still returns 2.
		final int id = this.flushedCount + size;
		this.buffer.put(id, b);
		this.bufferBytes += b.length;
		if (this.bufferBytes >= this.flushThreshold) {
			if (!this.tableCreated) {
				TempDatabase.getDatabase().execSQL(
						"drop table if exists moffice_et_formula");
				TempDatabase
						.getDatabase()
						.execSQL(
								"create table if not exists moffice_et_formula(formulaId int not null, formulaValue BLOB, PRIMARY KEY (formulaId))");
				this.tableCreated = true;
			}
			System.out.println("开始把公式存入数据库");
			TempDatabase.getDatabase().beginTransaction();
			try {
			// One argument array is reused for every row, and the values are bound rather than
			// concatenated so the bytes go in as a BLOB.
			final Object[] bindArgs = new Object[2];
			final SparseArrayIterator<byte[]> it = this.buffer.iterator();
			// The counter only limits the loop to buffer.size() steps; keys and values come from
			// the iterator.
			for (int i = this.buffer.size() - 1; i >= 0; --i) {
				it.advance();
				bindArgs[0] = it.key();
				bindArgs[1] = it.value();
				TempDatabase.getDatabase().execSQL(
						"insert into moffice_et_formula values(?, ?)",
						bindArgs);
			}
			TempDatabase.getDatabase().setTransactionSuccessful();
			} finally {
				TempDatabase.getDatabase().endTransaction();
			}
			System.out.println("公式存入数据库");
			this.flushedCount += this.buffer.size();
			this.bufferBytes = 0;
			this.buffer.clear();
		}
		return id;
	}

	public final byte[] getFormula(final int id) {
		byte[] result = null;
		// Ids at or beyond the total return null instead of throwing.
		if (id < this.buffer.size() + this.flushedCount) {
			if (id < this.flushedCount) {
				final String sql = "select formulaValue from moffice_et_formula where formulaId = "
						+ id;
				final Cursor cursor = TempDatabase.getDatabase().rawQuery(sql,
						null);
				if (!cursor.moveToFirst()) {
					throw new IllegalArgumentException("找不到该ID对应的公式数据，请检查ID: "
							+ id);
				}
				result = cursor.getBlob(0);
				cursor.close();
			} else {
				// The map is keyed by the full id, so no offset is subtracted here.
				result = this.buffer.get(id);
			}
		}
		return result;
	}
}
