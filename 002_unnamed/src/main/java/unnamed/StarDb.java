/*
 * Wraps the SQLite database star.db and its single docstar table. Each row holds the MD5 hex of a
 * file path as primary key, the path itself and the item type name. open creates a fresh helper
 * and writable database and close releases both, so every query method needs a preceding open.
 * Rows are found and deleted by recomputing the MD5 of a path, never through the stored path
 * column. RecordCursor turns cursor rows back into DocumentItem objects.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.norvavio.moffice.documentmanager.DocumentItem;

/**
 * 数据库操作类
 */
public final class StarDb {
    
    /**
     * 数据库表名
     */
    private String tableName;
    
    /**
     * 创建数据库表
     */
    private String createTableSql;
    
    /**
     * 删除表
     */
    private String dropTableSql;
    
    /**
     * 上下文
     */
    private final Context mContext;
    
    /**
     * 数据库帮助类
     */
    private StarDbHelper helper;
    
    /**
     * 数据库
     */
    private SQLiteDatabase database;

    /**
     * Creates the store for the given context.
     */
    public StarDb(Context ctx) {
        mContext = ctx;
        tableName = "docstar";
        // id为md5的filepath
        createTableSql = "CREATE TABLE " + tableName + " (fileid CHAR(32) PRIMARY KEY," + "filepath TEXT,"
                + "type TEXT);";
        dropTableSql = "DROP TABLE IF EXISTS " + tableName;
    }

    /**
     * 删除
     */
    public final boolean delete(DocumentItem doc) {
        // Returns true only when at least one row matched the path's digest.
        return database.delete(tableName, "fileid='" + Md5Util.md5Hex(doc.filePath) + "'", null) > 0;
    }

    /**
     * 插入数据
     */
    public final void insert(DocumentItem doc) {
        ContentValues values = new ContentValues();
        values.put("fileid", Md5Util.md5Hex(doc.filePath));
        values.put("filepath", doc.filePath);
        // Stored as the enum's toString; readRecord maps it back with valueOf after upper-casing.
        values.put("type", doc.itemType.toString());
        database.insert(tableName, null, values);
    }

    /**
     * 清除数据表
     */
    final void clear() {
        // Dropping and then recreating empties the table and also recreates it if it was missing.
        database.execSQL(dropTableSql);
        database.execSQL(createTableSql);
    }

    /**
     * 关闭数据库
     */
    public final void close() {
        // Both fields are nulled, so a second close does nothing, and open must be called again
        // before any query.
        if (helper != null) {
            helper.close();
            helper = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * 通过路径查询
     */
    public final DocumentItem findByPath(String path) {
        String[] fields = new String[] {"fileid", "filepath", "type"} ;
        RecordCursor rc = null;
        Cursor c = database.query(tableName, fields, "fileid='" + Md5Util.md5Hex(path)
                + "'", null, null, null, null);
        // An empty result closes the raw cursor and yields null; otherwise only the first row is
        // read. A row whose type is null also yields null.
        rc = c != null && c.getCount() != 0 ? new RecordCursor(c) : null;
        if (rc == null && c != null) {
            c.close();
        }
        if (rc != null) {
            DocumentItem doc = null;
            if (rc.next()) {
                doc = rc.readRecord();
            }
            rc.close();
            return doc;
        } else {
            return null;
        }
    }

    /**
     * 获取数据库的数据条数
     */
    public final int getCount() {
        String[] fields = new String[] {"fileid"} ;
        Cursor c = database.query(tableName, fields, null, null, null, null, null);
        // Stays -1 only if the query returned no cursor.
        int result = -1;
        if (c != null) {
            result = c.getCount();
            c.close();
        }
        return result;
    }

    /**
     * 表是否已经存在。
     */
    public final boolean tableExists() {
        // Looks the table name up in SQLite's sqlite_master catalog; any matching row means the
        // table exists.
        String sql = "SELECT name FROM sqlite_master where type='table' and " + "name = '" + tableName + "'";
        Cursor cursor = database.rawQuery(sql, null);
        boolean ret = cursor.getCount() != 0;
        cursor.close();
        return ret;
    }

    /**
     * 打开数据库
     */
    public final StarDb open() {
        // Each open builds a new helper. getWritableDatabase creates the table through onCreate on
        // first use, or drops and recreates it through onUpgrade when the stored version is older,
        // which discards all rows.
        helper = new StarDbHelper(mContext);
        database = helper.getWritableDatabase();
        return this;
    }

    public final SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 查询
     */
    public final RecordCursor queryAll() {
        String[] fields = new String[] {"fileid", "filepath", "type"} ;
        Cursor c_ = database.query(tableName, fields, null, null, null, null, null);
        // The caller owns the returned RecordCursor and must close it.
        return c_ != null ? new RecordCursor(c_) : null;
    }

    public static final class RecordCursor {
        
        /**
         * 底层游标
         */
        Cursor cursor;

        public RecordCursor(Cursor cursor) {
            this.cursor = cursor;
        }

        /**
         * 获取string
         */
        private String getString(String columnName) {
            int index = cursor.getColumnIndexOrThrow(columnName);
            return cursor.getString(index);
        }

        public final void close() {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        }

        public final boolean next() {
            return cursor.moveToNext();
        }

        public final DocumentItem readRecord() {
            DocumentItem item = new DocumentItem();
            item.filePath = getString("filepath");
            String itemTypeName = getString("type");
            // A null type makes the record null, and the callers skip it. A type name that matches
            // no ItemType constant throws IllegalArgumentException from valueOf.
            if (itemTypeName == null) {
                item = null;
            } else {
                item.itemType = DocumentItem.ItemType.valueOf(itemTypeName.toUpperCase());
            }
            return item;
        }

    }

    private final class StarDbHelper extends SQLiteOpenHelper {
        
        final static String DATABASE_NAME = "star.db";
        
        /**
         * Raising this number triggers onUpgrade, which drops every stored row.
         */
        final static int DATABASE_VERSION = 2;

        StarDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            db.execSQL(createTableSql);
        }

        @Override
        public final void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(dropTableSql);
            onCreate(db);
        }
    }
}
