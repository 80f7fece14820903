/*
 * Keeps cloud service entries in a SQLite table named list, in a store called "storage" at schema
 * version 8, and maps its rows to CloudService2 objects. onCreate builds the table and seeds
 * built-in services chosen by UI language, channel and popup permission. onUpgrade rebuilds the
 * table through listUpgrade, reseeds the built-ins and carries over only rows with coulddelete =
 * 1. queryServices turns rows into objects and assigns each a type from its url and name, compared
 * against string resources read through the stored context. The insert, update and delete methods
 * go through AppDatabase helpers and report success as a boolean.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CloudServiceDatabase extends AppDatabase {
    public CloudServiceDatabase(final Context applicationContext) {
        // Passes the store name and schema version 8 to AppDatabase; onUpgrade receives the old
        // and new version numbers.
        super(applicationContext, "storage", 8);
        this.context = applicationContext;
    }

    // Fills the given table with the built-in services for the current UI language and channel
    private void insertDefaultServices(final SQLiteDatabase sqLiteDatabase, final boolean b) {
        final List<String> generatedTableNames = new ArrayList<>();
        // b is true only when called from onUpgrade, which fills the temporary listUpgrade table
        // instead of list.
        final String tableName = b ? "listUpgrade" : "list";
        // The live space entry reuses the gdoc_scope url, but its key still differs from the gdoc
        // entry's because the key hashes the name as well.
        if (OfficeApp.getInstance().isPopupAllowed()) {
            generatedTableNames.add(buildInsertSql(tableName, this.context.getString(R.string.documentmanager_liveSpace), this.context.getString(R.string.gdoc_scope)));
        }
        // Traced by language: any UI language other than Chinese or Japanese seeds dropbox, gdoc
        // and boxnet. Japanese seeds dropbox and gdoc. Chinese seeds only gdoc, and skips it for
        // the two listed channels.
        if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_chinese) {
            generatedTableNames.add(buildInsertSql(tableName, this.context.getString(R.string.dropbox), this.context.getString(R.string.dropboxurl)));
            if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_japan) {
                generatedTableNames.add(buildInsertSql(tableName, this.context.getString(R.string.gdoc), this.context.getString(R.string.gdoc_scope)));
                generatedTableNames.add(buildInsertSql(tableName, this.context.getString(R.string.boxnet), this.context.getString(R.string.boxneturl)));
            }
            else {
                generatedTableNames.add(buildInsertSql(tableName, this.context.getString(R.string.gdoc), this.context.getString(R.string.gdoc_scope)));
            }
        }
        else {
            final String umengChannel = OfficeApp.getInstance().getUmengChannel();
            if (!"cn00305".equals(umengChannel) && !"cn00246".equals(umengChannel)) {
                generatedTableNames.add(buildInsertSql(tableName, this.context.getString(R.string.gdoc), this.context.getString(R.string.gdoc_scope)));
            }
        }
        // Each statement runs with execSQL. key is the primary key, so two entries with the same
        // name and url would make the second INSERT throw.
        final Iterator<String> iterator = generatedTableNames.iterator();
        while (iterator.hasNext()) {
            sqLiteDatabase.execSQL(iterator.next());
        }
    }

    /**
     * Builds one INSERT for table s, with name s2 and url s3. The key is the md5 hex of name
     * followed by url, the info fields are empty, and coulddelete is 0, which keeps built-ins out
     * of the onUpgrade copy. For example ("list", "N", "U") gives VALUES ("<md5 of NU>", "N", "U",
     * "", "", "", 0).
     */
    private static String buildInsertSql(final String s, final String s2, final String s3) {
        return  "INSERT INTO "+s+" "+"(key, name, url, info1, info2, info3, coulddelete) VALUES (\"" + Md5Util.md5Hex(s2 + s3) + "\", \"" + s2 + "\", \"" + s3 + "\", \"\", \"\", \"\", 0);";
    }

    /**
     * s is a WHERE clause without the keyword, or null for every row. Rows always come from list.
     */
    private CloudService2[] queryServices(final String s) {
        // The column order matches the constructor's arguments, with key last.
        final String[] array = { "name", "url", "info1", "info2", "info3", "coulddelete", "key" };
        final QueryResult query = this.query("list", array, s, null, null);
        final Cursor cursor = query.cursor;
        // On an empty result moveToFirst returns false and isAfterLast is already true, so the
        // loop is skipped and an empty array comes back.
        cursor.moveToFirst();
        final CloudService2[] array2 = new CloudService2[cursor.getCount()];
        int index = 0;
        while (!cursor.isAfterLast()) {
            // coulddelete is stored as an integer, and any value above 0 reads as true.
            array2[index] = new CloudService2(this.getString(cursor, array[0]), this.getString(cursor, array[1]), this.getString(cursor, array[2]), this.getString(cursor, array[3]), this.getString(cursor, array[4]), cursor.getInt(cursor.getColumnIndexOrThrow(array[5])) > 0, this.getString(cursor, array[6]));
            final CloudService2 cloudService2 = array2[index];
            // The checks run in a fixed order and the first match wins. A url that starts with the
            // ftp string after upper-casing gives 3, whatever the name. Then the name is matched
            // for dropbox 4, live space 1, gdoc 5 and smartbiz 7. A url starting with boxneturl
            // gives 6 (this test is case-sensitive), and everything else gives 2.
            if (cloudService2.url.toUpperCase().startsWith(this.context.getString(R.string.ftp))) {
                cloudService2.type = 3;
            }
            else {
                if (cloudService2.name.equals(this.context.getString(R.string.dropbox))) {
                    cloudService2.type = 4;
                }
                else {
                    if (cloudService2.name.equals(this.context.getString(R.string.documentmanager_liveSpace))) {
                        cloudService2.type = 1;
                    }
                    else {
                        if (cloudService2.name.equals(this.context.getString(R.string.gdoc))) {
                            cloudService2.type = 5;
                        }
                        else {
                            if (cloudService2.name.equals(this.context.getString(R.string.smartbiz))) {
                                cloudService2.type = 7;
                            }
                            else {
                                if (cloudService2.url.startsWith(this.context.getString(R.string.boxneturl))) {
                                    cloudService2.type = 6;
                                }
                                else {
                                    cloudService2.type = 2;
                                }
                            }
                        }
                    }
                }
            }
            array2[index] = cloudService2;
            cursor.moveToNext();
            ++index;
        }
        // Both the query wrapper and the cursor are closed only after every row has been copied
        // into an object.
        query.close();
        cursor.close();
        return array2;
    }

    @Override
    public final void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // coulddelete defaults to 1, so a row inserted without that column counts as user-added
        // and survives upgrades.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `list` (key CHAR(32) NOT NULL PRIMARY KEY,name TEXT NOT NULL default \"\",url TEXT NOT NULL default \"\",info1 TEXT NOT NULL default \"\",info2 TEXT NOT NULL default \"\", info3 TEXT NOT NULL default \"\", coulddelete INT UNSIGNED NOT NULL default 1 );");
        // Seeds the built-ins straight into list.
        this.insertDefaultServices(sqLiteDatabase, false);
    }

    // Rebuilds the table with fresh defaults, keeping only the user-added (deletable) entries
    @Override
    public final void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
        // Nothing is rebuilt when the versions are equal.
        if (n != n2) {
            // Makes sure list exists so the INSERT ... SELECT below has a source even if the table
            // was missing.
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `list` (key CHAR(32) NOT NULL PRIMARY KEY,name TEXT NOT NULL default \"\",url TEXT NOT NULL default \"\",info1 TEXT NOT NULL default \"\",info2 TEXT NOT NULL default \"\", info3 TEXT NOT NULL default \"\", coulddelete INT UNSIGNED NOT NULL default 1 );");
            // Drops any leftover listUpgrade so the new one starts empty.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS listUpgrade;");
            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `listUpgrade` (key CHAR(32) NOT NULL PRIMARY KEY,name TEXT NOT NULL default \"\",url TEXT NOT NULL default \"\",info1 TEXT NOT NULL default \"\",info2 TEXT NOT NULL default \"\", info3 TEXT NOT NULL default \"\", coulddelete INT UNSIGNED NOT NULL default 1 );");
            // Built-ins are reseeded first, so their names and urls follow the current language
            // and channel.
            this.insertDefaultServices(sqLiteDatabase, true);
            // Only user-added rows are copied over. The old built-in rows, with coulddelete 0, are
            // discarded and replaced by the fresh ones.
            sqLiteDatabase.execSQL("INSERT INTO listUpgrade (key, name, url, info1, info2, info3,coulddelete)SELECT key, name, url, info1, info2, info3,coulddelete FROM list WHERE coulddelete = 1 ;");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS list;");
            // The rebuilt table takes the name list, so queries never see listUpgrade.
            sqLiteDatabase.execSQL("ALTER TABLE listUpgrade RENAME TO list;");
        }
    }

    /**
     * Returns true when insert yields a positive row id.
     */
    public final boolean insertService(final CloudService2 cloudService2) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("key", cloudService2.key);
        contentValues.put("name", cloudService2.name);
        contentValues.put("url", cloudService2.url);
        contentValues.put("info1", cloudService2.info1);
        contentValues.put("info2", cloudService2.info2);
        contentValues.put("info3", cloudService2.info3);
        // A Boolean is stored as 1 or 0, which queryServices reads back through its > 0 test.
        contentValues.put("coulddelete", Boolean.valueOf(cloudService2.coulddelete));
        return this.insert("list", contentValues) > 0L;
    }

    /**
     * Matches rows by the old name s, not by key, so every row with that name is rewritten. The
     * key is replaced by the given object's key, and coulddelete is left unchanged.
     */
    public final boolean updateService(final String s, final CloudService2 cloudService2) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("key", cloudService2.key);
        contentValues.put("name", cloudService2.name);
        contentValues.put("url", cloudService2.url);
        contentValues.put("info1", cloudService2.info1);
        contentValues.put("info2", cloudService2.info2);
        contentValues.put("info3", cloudService2.info3);
        // String.valueOf turns a null name into the text "null", and sqlEscapeString quotes it for
        // the WHERE clause.
        return this.update("list", contentValues, "name=" + DatabaseUtils.sqlEscapeString(String.valueOf(s)));
    }

    @Override
    public final void onOpen(final SQLiteDatabase sqLiteDatabase) {
        // Runs on every open and only recreates a missing table; it seeds no defaults.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `list` (key CHAR(32) NOT NULL PRIMARY KEY,name TEXT NOT NULL default \"\",url TEXT NOT NULL default \"\",info1 TEXT NOT NULL default \"\",info2 TEXT NOT NULL default \"\", info3 TEXT NOT NULL default \"\", coulddelete INT UNSIGNED NOT NULL default 1 );");
    }

    public final CloudService2[] queryServicesByName(String s) {
        return this.queryServices("name=" + DatabaseUtils.sqlEscapeString(String.valueOf(s)));
    }

    /**
     * Removes the row whose primary key equals s; the result comes from AppDatabase.delete.
     */
    public final boolean deleteServiceByKey(final String s) {
        return this.delete("list", "key=" + DatabaseUtils.sqlEscapeString(String.valueOf(s)));
    }

    /**
     * key is the primary key, so at most one row matches. null is returned when none does.
     */
    public final CloudService2 queryServiceByKey(final String s) {
        CloudService2 cloudService2 = null;
        final CloudService2[] queryServices = this.queryServices("key=" + DatabaseUtils.sqlEscapeString(String.valueOf(s)));

        if (queryServices != null) {
            if (queryServices.length > 0) {
                cloudService2 = queryServices[0];
            }
        }
        return cloudService2;
    }

    public final CloudService2[] queryAllServices() {
        return this.queryServices(null);
    }

    /**
     * Used to read the string resources that name the built-ins and drive type classification.
     */
    public final Context context;
}
