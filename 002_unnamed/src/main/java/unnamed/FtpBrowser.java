/*
 * Keeps one FTP session and browses it as a directory tree, caching each directory's sorted
 * listing. connect must run first: it opens the FTPClient and builds the root entry, which
 * enterDirectory recognises by identity. enterDirectory pushes the current entry onto dirStack and
 * goUp pops it, so the stack mirrors the path walked down. Listings are reused for 80 seconds,
 * judged by the time stamped on the directory entry after its last load; refresh reloads
 * regardless, and logout drops the cache, client and stack.
 */
package unnamed;

import android.os.Message;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.StorageException;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FTPFileData;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FtpFileEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FtpHelper;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

public final class FtpBrowser {
    /**
     * Maps String.valueOf(entry.hashCode()) of a directory to its last sorted listing; only
     * listCurrent writes it, always under the key of currentDir.
     */
    private HashMap<String, FTPFileData[]> directoryCache = new HashMap<String, FTPFileData[]>();
    /**
     * Directories left by enterDirectory, most recent on top; goUp pops it and getParentDir peeks
     * at it.
     */
    private Stack<FTPFileData> dirStack = new Stack<FTPFileData>();
    private CloudService2 config;
    private FTPFileData currentDir = null;
    private FTPClient ftpClient = null;
    private FTPFileData rootDir = null;

    public FtpBrowser() {
    }

    public FtpBrowser(CloudService2 config) {
        super();
        this.config = config;
    }

    private static long nowMillis() {
        return new Date().getTime();
    }

    /**
     * Lists the server's working directory, drops folders named "." or "..", and returns folders
     * sorted by name followed by the remaining entries sorted by name. The result is cached under
     * currentDir, so callers must set currentDir to the directory being listed first; a null
     * currentDir makes the put throw.
     */
    private FTPFileData[] listCurrent() throws StorageException {
        FTPFileData[] files = FtpHelper.listFiles(this.ftpClient);
        List<FTPFileData> dirs = new ArrayList<FTPFileData>();
        List<FTPFileData> others = new ArrayList<FTPFileData>();
        int index = 0;
        while(true) {
            if(index >= files.length) {
                break;
            }

            FTPFileData file = files[index];
            if(file.isFolder()) {
                if(!file.getName().equals(".") && !file.getName().equals("..")) {
                    dirs.add(file);
                }
            }
            else {
                others.add(file);
            }

            ++index;
        }

        NameComparator comparator = new NameComparator();
        if(dirs.size() > 0) {
            Collections.sort(dirs, comparator);
        }

        if(others.size() > 0) {
            Collections.sort(others, comparator);
        }

        // directories first, then the other entries
        dirs.addAll(others);
        FTPFileData[] sorted = dirs.toArray(new FTPFileData[dirs.size()]);
        this.directoryCache.put(String.valueOf(this.currentDir.hashCode()), sorted);
        return sorted;
    }

    public final FtpFileEntry enterDirectory(FTPFileData dir) {
        FTPFileData[] files;
        // Only the exact root object built by connect skips the server-side change; any other
        // entry changes directory by its bare name, relative to the server's current directory.
        if(dir != this.rootDir) {
            String name = dir.getName();
            try {
                if(this.ftpClient != null) {
                    this.ftpClient.changeDirectory(name);
                }
            }
            catch(Exception e) {
                // A failed change is only logged; dir is still recorded as current, and
                // listCurrent then lists whatever directory the server is in.
                Log.w("FTPFileData.changeToParentDirectory", e.getMessage());
            }
        }

        if(this.currentDir != null) {
            this.dirStack.add(this.currentDir);
        }

        // Must precede listCurrent, which stores its result under currentDir's key.
        this.currentDir = dir;
        files = this.directoryCache.get(String.valueOf(dir.hashCode()));
        // reload when the cached listing is missing or older than 80 seconds
        if(FtpBrowser.nowMillis() - dir.getModifiedTime().getTime() > 80000L || files == null) {
            try {
                files = this.listCurrent();
                dir.setModifiedTime(new Date());
            }
            catch(Exception e) {
                files = null;
            }
        }

        this.currentDir = dir;
        return new FtpFileEntry(files, dir);
    }

    public final void connect(int port, String user, String password) throws StorageException {
        this.ftpClient = FtpHelper.connect(this.config.url, port, user, password);
        FTPFile file = new FTPFile();
        file.setName("/");
        file.setType(1);
        file.setModifiedDate(new Date());
        this.rootDir = new FTPFileData(file, "/");
    }

    public final String localPathOf(FTPFileData file) {
        return OfficeApp.getInstance().ftpPath + File.separator + this.config.getDecodedInfo1() + FtpHelper.getPath(this.ftpClient, file);
    }

    /**
     * Searches only the cached listing of currentDir, without contacting the server, by exact
     * case-sensitive name. Returns the first match, or null when no listing is cached or no name
     * matches.
     */
    public final FTPFileData findChild(String name) {
        FTPFileData[] files = this.directoryCache.get(String.valueOf(this.currentDir.hashCode()));
        if(files != null) {
            int index = 0;
            while(true) {
                if(index >= files.length) {
                    break;
                }

                FTPFileData file = files[index];
                if(name.equals(file.getName())) {
                    return file;
                }

                ++index;
            }
        }

        return null;
    }

    /**
     * rootDir and currentDir are left as they were, so isConnected becomes false while
     * getCurrentDir still returns the last directory.
     */
    public final void logout() {
        this.directoryCache = new HashMap<String, FTPFileData[]>();
        this.ftpClient = null;
        this.dirStack.removeAllElements();
    }

    public final boolean isConnected() {
        return this.ftpClient != null;
    }

    public final FTPClient getClient() {
        return this.ftpClient;
    }

    public final FTPFileData getRootDir() {
        return this.rootDir;
    }

    public final FTPFileData getCurrentDir() {
        return this.currentDir;
    }

    public final FTPFileData getParentDir() {
        return this.dirStack.size() > 0 ? this.dirStack.peek() : null;
    }

    /**
     * Relists currentDir however fresh its cache is and overwrites the cache entry; the entry's
     * timestamp is not updated here.
     */
    public final FtpFileEntry refresh() {
        FTPFileData[] files = null;
        try {
            files = this.listCurrent();
        }
        catch(StorageException e) {
            // an empty listing is returned on failure
        }

        return new FtpFileEntry(files, this.currentDir);
    }

    public final FtpFileEntry goUp() {
        // The parent is popped and made current before the server moves up, so if
        // changeDirectoryUp throws, null is returned with the stack and currentDir already on the
        // parent.
        if(this.currentDir != null && this.dirStack.size() > 0) {
            FTPFileData parent = this.dirStack.pop();
            Message.obtain().obj = parent;
            this.currentDir = parent;
            try {
                this.ftpClient.changeDirectoryUp();
            }
            catch(Exception e) {
                return null;
            }

            // Same 80-second rule as enterDirectory, except that a failed reload keeps the cached
            // listing, which may itself be null.
            FTPFileData[] files = this.directoryCache.get(String.valueOf(parent.hashCode()));
            if(FtpBrowser.nowMillis() - parent.getModifiedTime().getTime() > 80000L || files == null) {
                try {
                    files = this.listCurrent();
                    parent.setModifiedTime(new Date());
                }
                catch(Exception e) {
                    // keep the cached listing
                }
            }

            this.currentDir = parent;
            return new FtpFileEntry(files, parent);
        }

        return null;
    }

    private static final class NameComparator implements Comparator<FTPFileData> {
        private NameComparator() {
        }

        @Override
        public final int compare(FTPFileData first, FTPFileData second) {
            // PRIMARY strength ignores case and accent differences, so "a.doc" and "A.doc" compare
            // equal; Collections.sort is stable, so such names keep the server's order.
            Collator collator = Collator.getInstance(Locale.CHINA);
            collator.setStrength(Collator.PRIMARY);
            return collator.compare(first.getName(), second.getName());
        }
    }
}
