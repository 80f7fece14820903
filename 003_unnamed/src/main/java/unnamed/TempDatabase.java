/*
 * Keeps one lazily opened SQLite database per process, in a file named by a random UUID chosen
 * when the class loads. getDatabase opens or reopens it, using the app's data directory when a
 * context exists. deleteDatabase closes it and deletes the file, and a later getDatabase creates
 * it again.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.UUID;

public final class TempDatabase {
    private static SQLiteDatabase database;
    private static String fileName = UUID.randomUUID().toString() + ".data";
    private static String filePath = "/data/data/test.example.engine/" + fileName;

    public static void deleteDatabase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        new File(filePath).delete();
    }

    public static SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (OfficeApp2.getInstance().getContext() != null) {
                filePath = OfficeApp2.getInstance().getContext().getApplicationInfo().dataDir + "/" + fileName;
            }
            database = SQLiteDatabase.openOrCreateDatabase(filePath, null);
        }
        return database;
    }
}
