/*
 * Keeps a persistent set of file and folder paths in StarDb's docstar table, one row per path.
 * Every public operation opens the database, does its work and closes it again in a finally block,
 * so no connection outlives a call. add2 and remove run inside a transaction and look the path up
 * first, so adding an existing path or removing an absent one changes nothing. One instance is
 * shared through getInstance.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.DocumentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档记录存储（docstar 表）
 */
public final class RecentFileStore {
    
    /**
     * 实例
     */
    private static RecentFileStore instance;
    
    /**
     * 数据库
     */
    private StarDb store;

    private RecentFileStore(Context context) {
        store = new StarDb(context);
    }
    
    /**
     * 单例
     */
    public static RecentFileStore getInstance(Context context) {
        // Created from the first context passed; later calls return the same instance regardless
        // of the context they pass.
        if (instance == null) {
            instance = new RecentFileStore(context);
        }
        return instance;
    }

    /**
     * 查找
     */
    private DocumentItem find(File fileToAdd) {
        DocumentItem foundItem = null;
        if (fileToAdd == null) {
            return null;
        }
        store.open();
        try {
            // When the table does not exist this returns null without querying; the finally block
            // still closes the store.
            if (!store.tableExists()) {
                return null;
            } else {
                foundItem = store.findByPath(fileToAdd.getPath());
            }
        } finally {
            store.close();
        }
        return foundItem;
    }

    /**
     * 删除
     */
    public final void remove(File fileToRemove) {
        if (fileToRemove == null)
            return;

        store.open();
        try {
            store.getDatabase().beginTransaction();
            DocumentItem doc = store.findByPath(fileToRemove.getPath());
            if (doc != null) {
                store.delete(doc);
            }

            // Marking success before endTransaction commits the delete; if findByPath or delete
            // throws, endTransaction runs without success and the transaction is rolled back.
            store.getDatabase().setTransactionSuccessful();
        } finally {
            store.getDatabase().endTransaction();
            store.close();
        }
    }

    /**
     * 是否存在。
     */
    public final boolean contains(File fileToFind) {
        return find(fileToFind) != null;
    }

    /**
     * 添加文件
     */
    public final void add2(File fileToAdd) {
        if (fileToAdd == null)
            return;
        store.open();
        try {
            store.getDatabase().beginTransaction();
            DocumentItem doc = store.findByPath(fileToAdd.getPath());
            if (doc == null) {
                doc = new DocumentItem();
                doc.filePath = fileToAdd.getPath();
                // The type is decided from the filesystem at add time: a directory becomes FOLDER,
                // and anything else, including a path that does not exist, becomes FILE.
                if (fileToAdd.isDirectory()) {
                    doc.itemType = DocumentItem.ItemType.FOLDER;
                } else {
                    doc.itemType = DocumentItem.ItemType.FILE;
                }
                store.insert(doc);
            }
            store.getDatabase().setTransactionSuccessful();
        } finally {
            store.getDatabase().endTransaction();
            store.close();
        }
    }

    /**
     * 列出所有文件（按存储的逆序）
     */
    public final void listAll(List<DocumentItem> result) {

        store.open();

        // A missing table leaves result untouched.
        if (!store.tableExists()) {
            store.close();
            return;
        }

        try {
            List<DocumentItem> list = new ArrayList<DocumentItem>();
            StarDb.RecordCursor rc = store.queryAll();
            while (rc.next()) {
                DocumentItem doc = rc.readRecord();
                if (doc != null) {
                    list.add(doc);
                }
            }
            rc.close();

            // Appends in reverse query order: rows returned as A, B, C are added as C, B, A.
            // result is appended to, not cleared.
            for (int i = 0; i < list.size(); ++i) {
                result.add(list.get(list.size() - 1 - i));
            }
        } finally {
            store.close();
        }
    }

    /**
     * 获取存储的记录数量，表不存在时返回-1
     */
    public final int count() {
        // Returns -1 only when the table is absent, which distinguishes a missing table from an
        // empty one (0).
        store.open();

        try {
            if (!store.tableExists()) {
                store.close();
                return -1;
            } else {
                return store.getCount();
            }
        } finally {
            store.close();
        }
    }

    /**
     * 清除
     */
    public final void clear() {
        store.open();
        try {
            // StarDb.clear drops and recreates the table, so afterwards it exists and count
            // returns 0.
            store.clear();
        } finally {
            store.close();
        }
    }
}
