/*
 * Local SQLite store for file sync, built on AppDatabase with database name storage_sync at
 * version 1. Table syncRecordFiles links each local-path key to a remote file and folder, version,
 * modification time, user and storage key. Table uploadFiles holds upload tasks under the same
 * key, with a type, a priority, a puase flag, a status and an insertion timestamp. Public methods
 * build WHERE clauses from their arguments and call the inherited insert, update, delete and query
 * helpers. querySyncRecords and queryUploadTasks turn the result cursors into arrays of SyncRecord
 * and UploadTask.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class SyncDatabase extends AppDatabase {
    public SyncDatabase(Context context) {
        super(context, "storage_sync", 1);
    }

    @Override
    protected final void onCreate(SQLiteDatabase db) {
        // local_path_md5 is the primary key of both tables, so each holds at most one row per
        // local path. lastmodify_time is CHAR(32): recordToValues writes a long into it, and
        // querySyncRecords parses the text back with Long.parseLong.
        db.execSQL("CREATE TABLE IF NOT EXISTS `syncRecordFiles` (local_path_md5 CHAR(32) PRIMARY KEY, local_path TEXT NOT NULL, net_file TEXT, net_folder TEXT, file_version INT UNSIGNED, lastmodify_time CHAR(32), username TEXT NOT NULL, storage_key CHAR(32) NOT NULL );");
        // puase defaults to 1, status to 0, and tasktime is stamped at insert. taskToValues writes
        // neither puase nor tasktime, so a newly inserted task starts with puase 1, which is what
        // nextPendingTask selects.
        db.execSQL("CREATE TABLE IF NOT EXISTS `uploadFiles` (local_path_md5 CHAR(32) PRIMARY KEY, upload_type INT UNSIGNED, priority INT , puase INT DEFAULT 1, status INT DEFAULT 0, tasktime TIMESTAMP(14) DEFAULT CURRENT_TIMESTAMP );");
    }

    @Override
    protected final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        // Any version increase drops both tables and recreates them, discarding every sync record
        // and task.
        if(newVersion > oldVersion){
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS syncRecordFiles");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS uploadFiles");
            onCreate(sqlitedatabase);
        }
    }

    @Override
    protected final void onOpen(SQLiteDatabase db) {
        // Repeats the CREATE IF NOT EXISTS statements on every open, so a missing table is
        // recreated while existing tables and rows stay as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS `syncRecordFiles` (local_path_md5 CHAR(32) PRIMARY KEY, local_path TEXT NOT NULL, net_file TEXT, net_folder TEXT, file_version INT UNSIGNED, lastmodify_time CHAR(32), username TEXT NOT NULL, storage_key CHAR(32) NOT NULL );");
        db.execSQL("CREATE TABLE IF NOT EXISTS `uploadFiles` (local_path_md5 CHAR(32) PRIMARY KEY, upload_type INT UNSIGNED, priority INT , puase INT DEFAULT 1, status INT DEFAULT 0, tasktime TIMESTAMP(14) DEFAULT CURRENT_TIMESTAMP );");
    }

    public final SyncRecord findRecord(String localPathMd5) {
        SyncRecord[] records = querySyncRecords("local_path_md5='"
                + localPathMd5 + "'");
        // An empty result gives null. Since the key column is the primary key, at most one row can
        // match.
        return records.length > 0 ? records[0] : null;
    }

    public final SyncRecord[] findRecordsByStorageKey(String storageKey) {
        return querySyncRecords("storage_key='" + storageKey + "'");
    }

    public final boolean insertRecord(SyncRecord record) {
        // Reports success only when insert returns a positive number.
        return insert("syncRecordFiles", recordToValues(record)) > 0L;
    }

    public final boolean updateRecordByKey(String record, SyncRecord syncRecord) {
        // Writes every column from syncRecord, local_path_md5 included, into the row whose key
        // equals the record argument.
        return update("syncRecordFiles", recordToValues(syncRecord), "local_path_md5='" + record + "'");
    }

    public final boolean deleteRecord(String record) {
        return delete("syncRecordFiles", "local_path_md5='" + record + "'");
    }

    /**
     * Writes the row's own values back and sets puase to 0; returns false when no row has this
     * key. With puase 0 the row no longer matches nextPendingTask, which asks for puase 1, until
     * pauseAllTasks sets it back.
     */
    public final boolean enqueueTask(String record) {
        boolean updated = false;
        UploadTask task = findTask(record);
        if (task != null) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("local_path_md5", task.localPathMd5);
            contentvalues.put("upload_type", Integer.valueOf(task.uploadType));
            contentvalues.put("priority", Integer.valueOf(task.priority));
            contentvalues.put("status", Integer.valueOf(task.status));
            contentvalues.put("puase", Integer.valueOf(0));
            updated = update("uploadFiles", contentvalues, "local_path_md5='"
                    + record + "'");
        }
        return updated;
    }

    public final UploadTask findTask(String record) {
        UploadTask[] tasks = queryUploadTasks("local_path_md5='" + record
                + "'", null, null);
        // Null when no row matches.
        return tasks == null || tasks.length == 0 ? null : tasks[0];
    }

    public final boolean deleteTask(String record) {
        return delete("uploadFiles", "local_path_md5='" + record + "'");
    }

    public final boolean insertTask(UploadTask task) {
        return insert("uploadFiles", taskToValues(task)) > 0L;
    }

    public final boolean updateTaskByKey(String record, UploadTask task) {
        // puase and tasktime are not in taskToValues, so this update keeps their current values.
        return update("uploadFiles", taskToValues(task), "local_path_md5='" + record + "'");
    }

    public final UploadTask[] findTasksByPriority(int priority) {
        // The int is quoted, but SQLite applies the column's integer affinity to the literal, so
        // it compares as a number.
        return queryUploadTasks("priority='" + priority + "'", null, null);
    }
    /**
     * Scans priorities from 5 down to 0 and, within a level, takes the row with the oldest
     * tasktime; limit "0, 1" means one row from offset 0. Example: an older task at priority 2 and
     * a newer one at priority 4 give the priority-4 task. Priorities outside 0 to 5 are never
     * returned.
     */
    public final UploadTask nextPendingTask() {
        for (int pri = 5; pri >= 0; pri--) {
            UploadTask tasks[] = queryUploadTasks("priority='" + pri + "' and puase ='1' and status = 0", "tasktime asc", "0, 1");
            if (tasks != null && tasks.length > 0) {
                return tasks[0];
            }
        }
        return null;
    }
    public final boolean hasNoTasks() {
        // Looks at every row, whatever its puase or status.
        UploadTask[] tasks = queryUploadTasks(null, null, null);
        return tasks == null || tasks.length == 0;
    }
    public final void pauseAllTasks() {
        // Sets puase to 1 on every row, so each task with status 0 becomes selectable by
        // nextPendingTask again.
        execSql("update uploadFiles set puase='1'");
    }
    public final void resetRunningTasks() {
        // Moves rows left at status 1 back to 0 so that nextPendingTask can pick them; rows with
        // other status values are untouched.
        execSql("update uploadFiles set status='0' where status='1'");
    }
    /**
     * Copies only version, remote file, modification time and remote folder, then saves the target
     * under its own key. The target's path, user and storage key stay as they were.
     */
    public final void copyRecordFields(SyncRecord targetSyncRecord,
            SyncRecord sourceSyncRecord) {
        targetSyncRecord.fileVersion = sourceSyncRecord.fileVersion;
        targetSyncRecord.netFile = sourceSyncRecord.netFile;
        targetSyncRecord.lastModifyTime = sourceSyncRecord.lastModifyTime;
        targetSyncRecord.netFolder = sourceSyncRecord.netFolder;
        updateRecordByKey(targetSyncRecord.localPathMd5, targetSyncRecord);
    }
    private static ContentValues recordToValues(SyncRecord record) {
        ContentValues values = new ContentValues();
        values.put("local_path_md5", record.localPathMd5);
        values.put("local_path", record.localPath);
        values.put("net_file", record.netFile);
        values.put("net_folder", record.netFolder);
        values.put("file_version", Integer.valueOf(record.fileVersion));
        values.put("lastmodify_time", Long.valueOf(record.lastModifyTime));
        values.put("storage_key", record.storageKey);
        values.put("username", record.username);
        return values;
    }

    private static ContentValues taskToValues(UploadTask task) {
        ContentValues values = new ContentValues();
        values.put("local_path_md5", task.localPathMd5);
        values.put("upload_type", Integer.valueOf(task.uploadType));
        values.put("priority", Integer.valueOf(task.priority));
        values.put("status", Integer.valueOf(task.status));
        return values;
    }

    private SyncRecord[] querySyncRecords(String selection) {
        Cursor cursor = null;
        SyncRecord result[] = null;
        QueryResult query = query("syncRecordFiles", new String[] { "local_path_md5", "local_path", "net_file", "net_folder",
                "file_version" , "lastmodify_time" , "username","storage_key"}, selection, null, null);
        try {
            cursor = query.cursor;
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and a zero-length array comes back.
            cursor.moveToFirst();
            result = new SyncRecord[cursor.getCount()];
            for(int i = 0; !cursor.isAfterLast(); i++){
                result[i] = new SyncRecord(getString(cursor,"local_path_md5"), getString(cursor,"local_path"), getString(cursor,"net_file"), getString(cursor,"net_folder"), getInt(cursor,"file_version"),
                        Long.parseLong(getString(cursor,"lastmodify_time")), getString(cursor,"username"), getString(cursor,"storage_key"));
                cursor.moveToNext();
            }
        } finally {
            // Runs even if building a record throws, for example a NumberFormatException from
            // non-numeric lastmodify_time text, so the cursor and the QueryResult are always
            // closed.
            cursor.close();
            query.close();
        }
        return result;
    }

    private UploadTask[] queryUploadTasks(String selection, String orderBy, String limit) {
        Cursor cursor = null;
        UploadTask result[] = null;
        // Reads only four columns, so puase and tasktime never reach UploadTask. selection,
        // orderBy and limit pass straight to the inherited query.
        QueryResult query = query("uploadFiles", new String[] { "local_path_md5", "upload_type", "priority", "status"}, selection, orderBy, limit);
        try {
            cursor = query.cursor;
            cursor.moveToFirst();
            result = new UploadTask[cursor.getCount()];
            for(int i = 0; !cursor.isAfterLast(); i++){
                result[i] = new UploadTask(getString(cursor,"local_path_md5"), getInt(cursor,"upload_type"), getInt(cursor,"priority"), getInt(cursor,"status"));
                cursor.moveToNext();
            }
        } finally {
            cursor.close();
            query.close();
        }
        return result;
    }
}
