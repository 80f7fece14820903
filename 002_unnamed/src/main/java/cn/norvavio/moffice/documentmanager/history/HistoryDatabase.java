/*
 * Keeps one SQLite row per opened document in the dochistory table of docmanager.db. Rows are
 * keyed by the 32-character MD5 hex of the file path, so saveRecord, updateLayout, updateViewTime,
 * hasRecord and findRecord all reach a row through the same hash. Reads come back through
 * RecordCursor, which maps columns onto DocumentItem fields: modifytime to createTime, viewtime to
 * modifyTime, layoutmode to sourceType and layoutscale to fileSize. The table is created on create
 * and again on every open, and clear drops and rebuilds it.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import cn.norvavio.moffice.documentmanager.DocumentItem;
import cn.norvavio.moffice.documentmanager.DocumentItem.ItemType;
import cn.norvavio.moffice.documentmanager.DocumentItem.SourceType;
import unnamed.AppDatabase;
import unnamed.DateUtils;
import unnamed.Md5Util;

/**
 * dochistory table
 */
public final class HistoryDatabase extends AppDatabase {

    /*
     * table record
     */
    public static final class RecordCursor {
        /**
         * Wrapped query result; its inner cursor starts before the first row, so next() must
         * return true before readRecord() is called.
         */
        QueryResult cursor;

        public RecordCursor(QueryResult cursor) {
            this.cursor = cursor;
        }

        /**
         * Looks the column up by name on every read, so a column left out of the query's
         * projection throws instead of returning a wrong value.
         */
        private String getString(String column) {
            int i = cursor.cursor.getColumnIndexOrThrow(column);
            return cursor.cursor.getString(i);
        }

        public boolean next() {
            return cursor.cursor.moveToNext();
        }

        /**
         * Returns null, discarding the row, when type or modifytime is null; viewtime and the
         * layout columns are optional and leave their fields untouched when out of range.
         */
        public DocumentItem readRecord() {
            DocumentItem result = new DocumentItem();
            result.filePath = getString("filepath");
            String s = getString("type");
            if (s == null) {
                return null;
            }
            // Stored type text is upper-cased before the enum lookup, so a lowercase stored name
            // still matches its constant; text naming no constant throws IllegalArgumentException.
            result.itemType = ItemType.valueOf(s.toUpperCase());
            s = getString("modifytime");
            if (s == null) {
                return null;
            }
            result.createTime = DateUtils.parseDate(s);
            long n = cursor.cursor.getLong(cursor.cursor
                    .getColumnIndexOrThrow("viewtime"));
            // Viewtime is epoch milliseconds; rows migrated from version 2 carry the default 0,
            // which passes this check and becomes the epoch date.
            if (n >= 0) {
                result.modifyTime = new Date(n);
            }
            s = getString("layoutmode");
            if (s != null) {
                result.sourceType = SourceType.valueOf(s
                        .toUpperCase());
            }
            float layoutScale = cursor.cursor
                    .getFloat(cursor.cursor.getColumnIndexOrThrow("layoutscale"));
            // Only a positive scale is copied, so the column default of 0 leaves fileSize as
            // DocumentItem sets it.
            if (layoutScale > 0) {
                result.fileSize = layoutScale;
            }
            return result;
        }

    }

    public HistoryDatabase(Context context) {
        super(context, "docmanager.db", 3);
    }

    private String tableName = "dochistory";

    /**
     * fileid holds the MD5 hex of filepath, which is why every lookup builds its WHERE clause from
     * Md5Util.md5Hex and not from the path text.
     */
    private String createTableSql = "CREATE TABLE IF NOT EXISTS `"
            + tableName
            + "` (fileid CHAR(32) PRIMARY KEY,"
            + "filepath TEXT,type TEXT,modifytime TEXT,viewtime TIMESTAMP(14) NOT NULL DEFAULT CURRENT_TIMESTAMP,"
            + "layoutmode TEXT NOT NULL DEFAULT 'NONE'," +
            "layoutscale FLOAT NOT NULL DEFAULT 0" + ");";

    private String dropTableSql = "DROP TABLE IF EXISTS " + tableName;

    @Override
    protected final void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    protected final void onOpen(SQLiteDatabase db) {
        // Re-running the IF NOT EXISTS statement on open restores the table if it is missing and
        // does nothing when it is already there.
        db.execSQL(createTableSql);
    }

    @Override
    protected final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                   int newVersion) {
        // Only the step from 2 to 3 keeps existing rows, adding the three new columns with
        // defaults viewtime 0, layoutmode 'NONE' and layoutscale 0; any other version pair drops
        // all history and recreates the table.
        if (oldVersion == 2 && newVersion == 3) {
            db.execSQL("ALTER TABLE dochistory ADD COLUMN viewtime TIMESTAMP(14) NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE dochistory ADD COLUMN layoutmode TEXT NOT NULL DEFAULT 'NONE'");
            db.execSQL("ALTER TABLE dochistory ADD COLUMN layoutscale FLOAT NOT NULL DEFAULT 0");
        } else {
            db.execSQL(dropTableSql);
            db.execSQL(createTableSql);
        }
    }

    public final void updateLayout(String filePath, SourceType layoutMode,
                                   float layoutScale) {
        ContentValues values = new ContentValues();
        values.put("layoutmode", layoutMode.toString());
        values.put("layoutscale", layoutScale);
        update(tableName, values, "fileid='" + Md5Util.md5Hex(filePath) + "'");
    }

    /**
     * Writes all seven columns; itemType, modifyTime and sourceType are dereferenced here, so each
     * must be non-null.
     */
    public final void saveRecord(DocumentItem item) {
        ContentValues values = new ContentValues();
        values.put("fileid", Md5Util.md5Hex(item.filePath));
        values.put("filepath", item.filePath);
        values.put("type", item.itemType.toString());
        values.put("modifytime", DateUtils.formatDate(item.createTime));
        values.put("viewtime", item.modifyTime.getTime());
        values.put("layoutmode", item.sourceType.toString());
        values.put("layoutscale", item.fileSize);
        insert(tableName, values);
    }


    /**
     * Returns null when no row matches or when readRecord rejects the row; the query result is
     * closed on both paths.
     */
    public final DocumentItem findRecord(String filePath) {
        String[] columns = {"fileid", "filepath", "type", "modifytime", "viewtime", "layoutmode", "layoutscale"};
        RecordCursor cursor = null;
        QueryResult queryResult = query(tableName, columns, "fileid='" + Md5Util.md5Hex(filePath) + "'", null, null);
        if (queryResult.cursor.getCount() == 0) {
            queryResult.close();
        } else {
            cursor = new RecordCursor(queryResult);
        }

        if (cursor != null) {
            DocumentItem item = null;
            if (cursor.next()) {
                item = cursor.readRecord();
            }
            cursor.cursor.close();
            return item;
        } else {
            return null;
        }
    }

    /**
     * Deletes every history record by dropping and recreating the table.
     */
    public final void clear() {
        execSql(dropTableSql);
        execSql(createTableSql);
    }

    public final boolean hasRecord(DocumentItem item) {
        return exists(tableName, "fileid='" + Md5Util.md5Hex(item.filePath) + "'");
    }

    /**
     * Stamps the current time in epoch milliseconds, the value listRecords sorts on and readRecord
     * turns into modifyTime.
     */
    public final void updateViewTime(String filePath) {
        ContentValues values = new ContentValues();
        values.put("viewtime", new Date().getTime());
        update(tableName,
                values, "fileid='" + Md5Util.md5Hex(filePath) + "'");
    }

    public final boolean tableExists() {
        QueryResult cursor = rawQuery("SELECT name FROM sqlite_master"
                + " where type='table' and name = '"
                + tableName + "'", (String[]) null);
        boolean exists = cursor.cursor.getCount() != 0;
        cursor.close();
        return exists;
    }

    /**
     * Records ordered by view time ascending.
     */
    public final RecordCursor listRecords() {
        String[] columns = {"fileid", "filepath", "type", "modifytime", "viewtime", "layoutmode", "layoutscale"};
        // Oldest viewed first; the caller owns the returned cursor and must close its inner cursor
        // after iterating with next() and readRecord().
        QueryResult queryResult = query(tableName, columns, null, "viewtime asc", null);
        return new RecordCursor(queryResult);
    }

}
