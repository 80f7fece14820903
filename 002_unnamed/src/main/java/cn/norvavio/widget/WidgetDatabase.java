/*
 * Keeps one row per document in the widgetcontent table of an AppDatabase named widget. A row
 * holds a path, an optional text snippet, and the path's MD5 as primary key. The widget provider
 * reads every row through loadAll and deletes rows by key. The find, insert, update and move
 * methods each act on one key, and every lookup or change is addressed by pathmd5, never by path.
 */
package cn.norvavio.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import unnamed.AppDatabase;

public final class WidgetDatabase extends AppDatabase {
    
    public static int maxFiles = 50;
    public static int maxHistory = 50;

    public static final class FileEntry
    {
        /**
         * The constructor replaces these defaults, so content can be null. The provider treats
         * null content as a sign to show a thumbnail or icon instead of text.
         */
        public String content = "";
        public String pathMd5 = "";
        public String path;
        public FileEntry(String path,String content,String pathMd5)
        {
            this.path = path;
            this.pathMd5 = pathMd5;
            this.content = content;
        }
    }
    
    public final String tableName;
    public final Context mContext;
    
    public WidgetDatabase(Context context) {
        super(context, "widget", 2);
        tableName = "widgetcontent";
        mContext = context;
    }

    @Override
    protected final void onCreate(SQLiteDatabase db) {
        // pathmd5 is the primary key, so each MD5 has at most one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `widgetcontent` (pathmd5  CHAR(50)  PRIMARY KEY,path CHAR(32) ,content TEXT);");
    }

    @Override
    protected final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row and recreates an empty table.
        db.execSQL("drop table widgetcontent");
        onCreate(db);
    }

    @Override
    protected final void onOpen(SQLiteDatabase db) {
        // This must stay identical to onCreate.
        db.execSQL("CREATE TABLE IF NOT EXISTS `widgetcontent` (pathmd5  CHAR(50)  PRIMARY KEY,path CHAR(32) ,content TEXT);");
    }
    
    // 获取所有文件名
    public final ArrayList<FileEntry> loadAll() {
        // Reads every row with no filter or ordering, so the list follows cursor order; an empty
        // table gives an empty list. The cursor and query result are closed even if reading
        // throws.
        AppDatabase.QueryResult queryResult = query(
                "widgetcontent", new String[]{ "path", "content", "pathmd5"},
                null, null, null);
        Cursor cursor = queryResult.cursor;
        
        try {
            cursor.moveToFirst();
            ArrayList<FileEntry> arrayList = new ArrayList<FileEntry>();

            while (!cursor.isAfterLast()) {
                arrayList.add(new FileEntry(getString(cursor, "path"),
                        getString(cursor, "content"), getString(cursor, "pathmd5")));
                cursor.moveToNext();
            }
            return arrayList;
        } finally {
            cursor.close();
            queryResult.close();
        }
    }

    public final FileEntry findByPathMd5(String pathMd5) {
        AppDatabase.QueryResult queryResult = query("widgetcontent", new String[] {
                "path", "content",
                "pathmd5" }, 
                "pathmd5='" + pathMd5 + "' ", null, null);
        
        Cursor cursor = queryResult.cursor;
        try {
            // Returns null when no row has this key; the primary key allows at most one match.
            if (cursor.getCount() == 0) {
                return null;
            }
            
            cursor.moveToFirst();
            FileEntry fileEntry = new FileEntry(
                    getString(cursor, "path"), 
                    getString(cursor, "content"),
                    getString(cursor, "pathmd5"));
            return fileEntry;
        } finally {
            cursor.close();
            queryResult.close();
        }
    }

    public final boolean deleteByPathMd5(String pathMd5) {
        return delete("widgetcontent", "pathmd5='" + pathMd5 + "'");
    }

    /**
     * Copies the snippet of the row at oldPathMd5 into a new row keyed newPathMd5 with the given
     * path. It returns false without writing if the old row is missing or the new key is already
     * taken. The old row is left in place.
     */
    public final boolean moveEntry(String path, String oldPathMd5, String newPathMd5) {
        FileEntry entry = findByPathMd5(oldPathMd5);
        if (entry != null && findByPathMd5(newPathMd5) == null)
        {
            return insertEntry(path, entry.content , newPathMd5) ;
        }
        return false ;
    }

    public final boolean insertEntry(String path, String content, String pathMd5) {
        ContentValues contentValues = new ContentValues(); 

        contentValues.put("path", path);
        contentValues.put("pathmd5", pathMd5);
        contentValues.put("content", content);

        // Returns true only when insert gives a value above 0.
        return insert("widgetcontent", contentValues) > 0L;
    }
    
    public final boolean updateEntry(String path, String content, String pathMd5) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("path", path);
        contentValues.put("pathmd5", pathMd5);
        contentValues.put("content", content);

        // Overwrites path and content of the row with this key; pathmd5 is rewritten with the same
        // value.
        return update("widgetcontent", contentValues, "pathmd5='" + pathMd5 + "'");
    }
}
