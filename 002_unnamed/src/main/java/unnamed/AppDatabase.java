package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite base of the app's databases (history, widget, cloud storages, sync, LiveSpace): it
 * opens the named database file of the app, hands creation, opening and upgrades to the
 * subclass, and offers the table operations that the subclasses use.
 */
public abstract class AppDatabase {

    /** A cursor of a query; the receiver closes it. */
    public static final class QueryResult {
        public final Cursor cursor;

        QueryResult(Cursor cursor) {
            this.cursor = cursor;
        }

        public void close() {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private final SQLiteOpenHelper helper;

    protected AppDatabase(Context context, String name, int version) {
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                AppDatabase.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                AppDatabase.this.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                AppDatabase.this.onOpen(db);
            }
        };
    }

    /** Creates the tables of a new database. */
    protected abstract void onCreate(SQLiteDatabase db);

    /** Brings the tables of an older database to the current version. */
    protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /** Runs on every open. */
    protected abstract void onOpen(SQLiteDatabase db);

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public final void execSql(String sql) {
        db().execSQL(sql);
    }

    /** The row id of the new row, or -1 when the insert failed (e.g. the key exists). */
    public final long insert(String table, ContentValues values) {
        return db().insert(table, null, values);
    }

    /** True when at least one row was changed. */
    public final boolean update(String table, ContentValues values, String where) {
        return db().update(table, values, where, null) > 0;
    }

    /** True when at least one row was deleted. */
    public final boolean delete(String table, String where) {
        return db().delete(table, where, null) > 0;
    }

    public final QueryResult query(String table, String[] columns, String where, String orderBy,
            String limit) {
        return new QueryResult(db().query(table, columns, where, null, null, null, orderBy, limit));
    }

    public final QueryResult rawQuery(String sql, String[] args) {
        return new QueryResult(db().rawQuery(sql, args));
    }

    /**
     * Removes the rows of the table that match the condition (the history's removal of one
     * record, its one caller); true when there were any.
     */
    public final boolean exists(String table, String where) {
        return delete(table, where);
    }

    protected final String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    protected final int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public final void close() {
        helper.close();
    }
}
