/*
 * Browses a Dropbox account one folder at a time. It keeps each listed folder's children in a map
 * and pushes previously visited folders on a stack, so the caller can step back. navigateTo and
 * goBack reuse the cached listing unless it is missing or the folder was loaded more than 80
 * seconds ago; in that case they relist through listChildren, which sorts the entries and caches
 * them again. loadFolder relists on every call. findChild searches only the cached listing of the
 * current folder, so it finds nothing until that folder has been listed.
 */
package unnamed;

import android.os.Message;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFileItem;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxItem;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxStorage;

import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

/**
 * 简单的dropbox文件浏览器。
 */
public final class DropboxBrowser {
    /**
     * 已加载文件夹的子项缓存，键为文件夹的hashCode。
     */
    private HashMap<String, DropboxItem[]> cache = new HashMap<String, DropboxItem[]>();

    /**
     * 浏览历史。
     */
    private Stack<DropboxItem> historyStack = new Stack<DropboxItem>();

    /**
     * 根目录文件夹
     */
    private DropboxItem rootFolder = null;

    /**
     * 当前打开的文件夹。
     */
    private DropboxItem currentFolder = null;

    private DropboxStorage api;

    /**
     * 简单的dropbox文件浏览器。
     */
    public DropboxBrowser(DropboxStorage api) {
        this.api = api;
        try {
            // If fetching the root entry fails, the exception is only printed and rootFolder stays
            // null, so getRoot then returns null.
            rootFolder = new DropboxItem(api.fetchRootEntry());
        } catch (DropboxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载item下的文件（文件夹在前，各自按名称排序），并放入缓存。
     */
    private DropboxItem[] listChildren(DropboxItem item) throws HttpStatusException, IOException,
              DropboxException {
        // This is a network call; any failure propagates to the caller before cache.put runs, so
        // the existing cache entry is left unchanged.
        DropboxItem[] totalItems = api.listFolder(item.entry);
        // 将文件与文件夹分开排序。
        ArrayList<DropboxItem> folders = new ArrayList<DropboxItem>();
        ArrayList<DropboxItem> files = new ArrayList<DropboxItem>();

        for (DropboxItem v : totalItems) {
            if (v.entry.isDir) {
                folders.add(v);
            } else {
                files.add(v);
            }
        }

        // Folders and files are sorted separately and then concatenated, so every folder precedes
        // every file. For example, entries b.txt, folder Z and a.doc become Z, a.doc, b.txt.
        NameComparator com = new NameComparator();
        if (folders.size() > 0) {
            Collections.sort(folders, com);
        }
        if (files.size() > 0) {
            Collections.sort(files, com);
        }
        folders.addAll(files);
        DropboxItem[] items = folders.toArray(new DropboxItem[folders.size()]);
        // The key is the folder's hashCode as a string, so a later lookup finds this listing only
        // through an item with the same hashCode.
        cache.put(String.valueOf(item.hashCode()), items);
        return items;
    }

    private static long now() {
        return new Date().getTime();
    }

    public final String getLocalPath(DropboxItem item) {
        // Builds the local mirror path from the app's dropbox directory, a separator, the account
        // user name and then the item's path, which is appended with no separator added.
        String tmpPath = OfficeApp.getInstance().dropboxPath + File.separator + api.getUserName() + item.getPath();
        return tmpPath;
    }

    /**
     * 进入文件夹并返回其下的文件。
     */
    public final DropboxFileItem navigateTo(DropboxItem folder) {
        // The previous folder is pushed before switching so that goBack can return to it;
        // navigating to the same folder twice pushes it twice.
        if (currentFolder != null) {
            historyStack.add(currentFolder);
        }
        currentFolder = folder;
        DropboxItem[] items = cache.get(String.valueOf(folder.hashCode()));
        // 如果缓存超过80秒以上，则自动重新加载。
        if (now() - folder.loadedAt.getTime() > 80000 || items == null) {
            try {
                items = listChildren(folder);
                folder.loadedAt = new Date();
            } catch (Exception e) {
                // On failure items becomes null even if an older cached listing existed, and the
                // returned DropboxFileItem carries null items.
                items = null;
            }
        }
        currentFolder = folder;
        return new DropboxFileItem(items, folder);
    }

    /**
     * 重新加载folder底下的items。
     * 加载失败时，items值为null。
     */
    public final DropboxFileItem loadFolder(DropboxItem folder) {
        DropboxItem[] items = null;

        try {
            // Unlike navigateTo, this skips the age check and leaves currentFolder, history and
            // loadedAt untouched, though a successful listChildren still overwrites the cache
            // entry.
            items = listChildren(folder);
        } catch (Exception e) {
            items = null;
        } 

        return new DropboxFileItem(items, folder);
    }

    /**
     * 在当前文件夹底下找到名字为name的条目。
     */
    public final DropboxItem findChild(String name) {
        // Requires currentFolder to have been set by navigateTo or goBack; names are compared
        // exactly, including case.
        DropboxItem[] items = cache.get(String.valueOf(currentFolder.hashCode()));
        if (items != null) {
            for (DropboxItem item : items) {
                if (name.equals(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取root结点。
     */
    public final DropboxItem getRoot() {
        return rootFolder;
    }

    /**
     * 回退到浏览历史中的上一个文件夹。
     */
    public final DropboxFileItem goBack() {
        // Returns null when there is no current folder or no history. The popped folder is not
        // pushed back, so repeated calls walk further back.
        if (currentFolder != null && historyStack.size() > 0) {
            DropboxItem item = historyStack.pop();
            Message msg = Message.obtain();
            msg.obj = item;
            currentFolder = item;
            DropboxItem[] items = cache.get(String.valueOf(item.hashCode()));
            // Same 80-second rule as navigateTo, but a failed reload keeps whatever the cache
            // held, which may be null.
            if (now() - item.loadedAt.getTime() > 80000 || items == null) {
                try {
                    items = listChildren(item);
                    item.loadedAt = new Date();
                } catch (Exception e) {
                    // 重新加载失败时沿用缓存中的内容
                }
            }
            currentFolder = item;
            return new DropboxFileItem(items, item);
        }
        return null;
    }

    /**
     * 获取当前文件夹。
     */
    public final DropboxItem getCurrent() {
        return this.currentFolder;
    }

    /**
     * 查看当前历史中最新一个文件夹对象。
     */
    public final DropboxItem peekHistory() {
        if (historyStack.size() > 0) {
            return historyStack.peek();
        }
        return null;
    }

    /**
     * Raw Comparator that casts both arguments to DropboxItem. It uses a Chinese-locale Collator
     * at PRIMARY strength, so case and accent differences are ignored, and it creates a new
     * Collator for every comparison.
     */
    private static final class NameComparator implements Comparator {
        /**
         * 按中文排序规则比较两个名称，只区分基本字母。
         */
        @Override
        public final int compare(Object o1, Object o2) {
            DropboxItem b = (DropboxItem) o1;
            DropboxItem b2 = (DropboxItem) o2;
            Collator collator = Collator.getInstance(Locale.CHINA);
            collator.setStrength(Collator.PRIMARY);
            int ret = collator.compare(b.getName(), b2.getName());
            return ret;
        }
    }

}
