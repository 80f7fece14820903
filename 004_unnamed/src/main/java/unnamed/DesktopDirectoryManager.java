/*
 * Desktop directory manager that keeps its temp and backup folders under the user's home
 * directory, written with backslash separators. The getters create the folder before returning its
 * path, the ensure methods only create it, and clearing empties the temp folder but keeps the
 * folder itself.
 */
package unnamed;

import java.io.File;

public final class DesktopDirectoryManager extends DirectoryManager {

    private static String tempDirPath() {

        return System.getProperty("user.home") + "\\AcmeDocs\\temp\\presentation\\";
    }

    private static String backupDirPath() {
        return System.getProperty("user.home") + "\\AcmeDocs\\backup\\presentation\\";
    }

    @Override
    public final String getTempPath() {
        // Creating the folder first lets callers write into the returned path without checking
        // that it exists.
        ensureTempDir();
        return tempDirPath();
    }

    @Override
    public final String getBackupPath() {
        ensureBackupDir();
        return backupDirPath();
    }

    @Override
    public final void ensureTempDir() {
        String path = tempDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void ensureBackupDir() {
        String path = backupDirPath();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void clearTempDir() {
        // The existence check comes first because the inherited delete lists the folder's
        // children.
        String path = tempDirPath();
        if (new File(path).exists()) {
            deleteRecursively(path);
        }
    }

    @Override
    public final void ensureDirectory(String path) {
        File file = new File(path);
        if (file.isFile()) {
            if (!file.exists()) {
                file.mkdirs();
            }
        } else if (path.endsWith("/")) {
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            // A path without a trailing slash gets "/" appended, and java.io.File drops that
            // slash, so the named directory itself is created.
            File dir = new File(path + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

}
