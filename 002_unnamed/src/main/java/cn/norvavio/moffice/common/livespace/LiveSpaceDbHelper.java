/*
 * Keeps a small SQLite database with two tables keyed by a 32-character file digest: one for
 * downloaded-file records (file id, SHA-1, user id, version) and one for upload tasks. The schema
 * is created when the database is created and again on every open. An upgrade drops both tables
 * and rebuilds them. Download records pass through FileRecord: findDownloadRecord reads one row,
 * insertDownloadRecord writes one, and saveDownloadRecord inserts or updates depending on whether
 * a lookup by key finds a row.
 */
package cn.norvavio.moffice.common.livespace;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import unnamed.AppDatabase;
import unnamed.Md5Util;

public final class LiveSpaceDbHelper extends AppDatabase {
	/**
	 * In-memory row of the download table. The string fields start empty and the numbers start at
	 * zero, so a partly filled record never puts a null string into ContentValues.
	 */
	public static final class FileRecord {
		public String fileId = "";
		public String fileMd5 = "";
		public String fileSha1 = "";
		public String rawFileMd5 = "";
		public int userId = 0;
		public int fileVersion = 0;

		public FileRecord() {
		}

		/**
		 * Keys the record by the MD5 hex of the path and leaves every other field at its default.
		 */
		public FileRecord(String filePath) {
			this.fileMd5 = Md5Util.md5Hex(filePath);
		}

		/**
		 * Hashes filePath into fileMd5 and keeps the unhashed argument in rawFileMd5, so a caller
		 * that passes an already hashed key can put it back afterwards, as findDownloadRecord
		 * does.
		 */
		public FileRecord(String id, String filePath, String sha1, int uid,
				int version) {
			this.fileId = id;
			this.fileMd5 = Md5Util.md5Hex(filePath);
			this.fileSha1 = sha1;
			this.userId = uid;
			this.fileVersion = version;
			this.rawFileMd5 = filePath;
		}
	}

	public final String downloadTable = "livespacedownloadfiles",
			uploadTable = "livespaceuploadfiles";
	public final Context context;

	public LiveSpaceDbHelper(Context context) {
		super(context, "livespace", 3);
		this.context = context;
	}

	@Override
	protected final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS `" + downloadTable
				+ "` (filemd5 CHAR(32) PRIMARY KEY,fileid CHAR(20),"
				+ "filesha1 CHAR(40),userid INT UNSIGNED,filever INT UNSIGNED);");
		db.execSQL("CREATE TABLE IF NOT EXISTS `"
				+ uploadTable
				+ "` (filemd5 CHAR(32) PRIMARY KEY,username CHAR(128),filepath TEXT,"
				+ "tasktime TIMESTAMP(14),isupdate INT UNSIGNED);");
	}

	@Override
	protected final void onOpen(SQLiteDatabase db) {
		// Runs the same statements on every open. IF NOT EXISTS makes them do nothing when both
		// tables are present and recreates either table if it is missing.
		db.execSQL("CREATE TABLE IF NOT EXISTS `" + downloadTable
				+ "` (filemd5 CHAR(32) PRIMARY KEY,fileid CHAR(20),"
				+ "filesha1 CHAR(40),userid INT UNSIGNED,filever INT UNSIGNED);");
		db.execSQL("CREATE TABLE IF NOT EXISTS `"
				+ uploadTable
				+ "` (filemd5 CHAR(32) PRIMARY KEY,username CHAR(128),filepath TEXT,"
				+ "tasktime TIMESTAMP(14),isupdate INT UNSIGNED);");
	}

	@Override
	protected final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade discards every stored download and upload row, whatever the old and new
		// versions are, because each table is dropped and rebuilt empty.
		db.execSQL("drop table " + downloadTable);
		db.execSQL("CREATE TABLE IF NOT EXISTS `" + downloadTable
				+ "` (filemd5 CHAR(32) PRIMARY KEY,fileid CHAR(20),"
				+ "filesha1 CHAR(40),userid INT UNSIGNED,filever INT UNSIGNED);");
		db.execSQL("drop table " + uploadTable);
		db.execSQL("CREATE TABLE IF NOT EXISTS `"
				+ uploadTable
				+ "` (filemd5 CHAR(32) PRIMARY KEY,username CHAR(128),filepath TEXT,"
				+ "tasktime TIMESTAMP(14),isupdate INT UNSIGNED);");
	}

	public final boolean isUploadQueueEmpty() {
		// Orders by tasktime ascending with limit "0, 1", so at most the oldest task comes back;
		// only whether any row came back decides the result.
		QueryResult qr = query(uploadTable, new String[] { "filemd5", "username",
				"filepath", "tasktime" }, null, "tasktime asc", "0, 1");
		Cursor cursor = qr.cursor;

		try {
			boolean i = cursor.getCount() == 0;
			if (i) {
				return true;
			}
			cursor.moveToFirst();
		} finally {
			// Runs on both exits, so the cursor and the query wrapper are closed before either
			// boolean is returned.
			cursor.close();
			qr.close();
		}

		return false;
	}

	public final FileRecord findDownloadRecord(String fileMd5) {
		QueryResult qr = query(downloadTable, new String[] { "filemd5", "fileid",
				"filesha1", "userid", "filever" }, "filemd5="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(fileMd5)), null, null);
		Cursor cursor = qr.cursor;

		try {
			boolean i = cursor.getCount() == 0;
			if (i) {
				return null;
			}

			cursor.moveToFirst();
			// The stored filemd5 is passed as the path argument, so the constructor hashes it a
			// second time. For a stored key k, fileMd5 briefly becomes md5(k), and the next
			// assignment sets it back to k; rawFileMd5 is also k.
			FileRecord record = new FileRecord(getString(cursor, "fileid"), getString(cursor, "filemd5"),
					getString(cursor, "filesha1"), getInt(cursor, "userid"), getInt(cursor,
							"filever"));
			record.fileMd5 = record.rawFileMd5;
			return record;
		} finally {
			cursor.close();
			qr.close();
		}
	}

	public final boolean insertDownloadRecord(FileRecord fileRecord) {
		ContentValues values = new ContentValues();
		values.put("filemd5", fileRecord.fileMd5);
		values.put("fileid", fileRecord.fileId);
		values.put("filesha1", fileRecord.fileSha1);
		values.put("userid", fileRecord.userId);
		values.put("filever", fileRecord.fileVersion);
		// Reports success only when insert returns a value above zero.
		return insert("livespacedownloadfiles", values) > 0L;
	}

	public final boolean saveDownloadRecord(String key, String fileMd5, String filePath,
			String fileId, String fileSha1, int userid, int verid) {
		boolean result = false;
		// The lookup uses key. The insert branch keys the new row by the MD5 of filePath, while
		// the update branch matches the row by key and writes fileMd5 into its filemd5 column.
		if (findDownloadRecord(key) == null) {
			result = insertDownloadRecord(new FileRecord(fileId, filePath, fileSha1, userid, verid));
		} else {
			ContentValues values = new ContentValues();
			values.put("filemd5", fileMd5);
			values.put("fileid", fileId);
			values.put("filesha1", fileSha1);
			values.put("userid", userid);
			values.put("filever", verid);
			result = update("livespacedownloadfiles", values, "filemd5="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(key)));
		}
		return result;
	}
}
