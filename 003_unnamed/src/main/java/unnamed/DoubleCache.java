/*
 * Stores doubles under consecutive integer ids, keeping recent values in an in-memory list and
 * writing the whole list to a SQLite table once it fills. Ids below flushedCount live in the table
 * and the rest sit in buffer at position id minus flushedCount, so add and getDouble both rely on
 * that split.
 */
package unnamed;

import android.database.Cursor;

final class DoubleCache {
	private DoubleList2 buffer;
	/**
	 * Number of values already written to the table; also the id of the first entry in buffer.
	 */
	private int flushedCount;
	private final int flushThreshold;
	private boolean tableCreated;

	public DoubleCache() {
		super();
		this.buffer = new DoubleList2();
		this.flushedCount = 0;
		this.flushThreshold = 80 * 1024 * 8;
		this.tableCreated = false;
	}

	public final int add(final double value) {
		this.buffer.add(value);
		if (this.buffer.size() >= this.flushThreshold) {
			// The table is dropped and recreated only on this instance's first flush, so rows left
			// from earlier use are discarded while later flushes append to it.
			if (!this.tableCreated) {
				TempDatabase.getDatabase().execSQL(
						"drop table if exists moffice_et_double");
				TempDatabase
						.getDatabase()
						.execSQL(
								"create table if not exists moffice_et_double(doubleId int not null, doubleValue double, PRIMARY KEY (doubleId))");
				this.tableCreated = true;
			}
			System.out.println("开始把所有Double存入SQLite");
			TempDatabase.getDatabase().beginTransaction();
			try {
			for (int size = this.buffer.size(), n = 0; n < size; ++n) {
				final int id = this.flushedCount + n;
				final double stored = this.buffer.get(n);
				TempDatabase.getDatabase().execSQL(
						"insert into moffice_et_double values(" + id + ", "
								+ stored + ")");
			}
			TempDatabase.getDatabase().setTransactionSuccessful();
			} finally {
				TempDatabase.getDatabase().endTransaction();
			}
			System.out.println("存入所有Double");
			this.flushedCount += this.buffer.size();
			this.buffer.clear();
		}
		// Id of the value just added; a flush leaves the buffer empty, so the first flush, at
		// 655360 values, returns 0 - 1 + 655360 = 655359.
		return this.buffer.size() - 1 + this.flushedCount;
	}

	public final double getDouble(final int id) {
		if (id >= this.buffer.size() + this.flushedCount) {
			throw new IllegalArgumentException("获取Double数值出错");
		}
		if (id < this.flushedCount) {
			final String sql = "select doubleValue from moffice_et_double where doubleId = "
					+ id;
			final Cursor cursor = TempDatabase.getDatabase()
					.rawQuery(sql, null);
			if (!cursor.moveToFirst()) {
				throw new IllegalArgumentException("找不到该ID对应的Double数据，请检查ID");
			}
			final double value = cursor.getDouble(0);
			cursor.close();
			return value;
		}
		final int index = id - this.flushedCount;
		return this.buffer.get(index);
	}
}
