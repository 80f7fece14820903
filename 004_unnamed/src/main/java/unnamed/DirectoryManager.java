/*
 * Abstract handling of temp and backup directories, with one lazily created singleton picked by
 * the host platform type and a recursive delete shared by all subclasses.
 */
package unnamed;

import java.io.File;

public abstract class DirectoryManager {
    private static DirectoryManager instance = null;

    public abstract String getTempPath();

    public abstract String getBackupPath();

    public abstract void ensureTempDir();

    public abstract void ensureBackupDir();

    public abstract void clearTempDir();

    /**
     * Synchronized so that racing first calls create only one instance. A platform type other than
     * ANDROID or SUN_JAVA leaves the instance null, and null is returned.
     */
    public static synchronized DirectoryManager getInstance() {
        if (instance == null) {
            if (HostEnvironment.getInstance().getPlatformType() == PlatformType.ANDROID) {
                instance = new AndroidDirectoryManager();
            } else if (HostEnvironment.getInstance().getPlatformType() == PlatformType.SUN_JAVA) {
                instance = new DesktopDirectoryManager();
            }
        }
        return instance;
    }

    public abstract void ensureDirectory(String path);

    /**
     * Deletes depth first, emptying each subdirectory before its own delete, because File.delete
     * fails on a non-empty directory. The starting directory itself is kept.
     */
    public final void deleteRecursively(String path) {
        File f = new File(path);
        if (f.listFiles().length > 0) {
            for (File c : f.listFiles()) {
                if (c.isDirectory()) {
                    deleteRecursively(c.getAbsolutePath());
                }
                c.delete();
            }
        }

    }
}
