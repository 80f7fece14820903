/*
 * Android directory manager that builds the temp path from the host's app name and the backup path
 * from its app channel, each with "presentation/" appended. The path getters create the directory
 * before returning it, the ensure methods only create it, and clearing empties the temp directory
 * through the inherited recursive delete.
 */
package unnamed;

import java.io.File;

public final class AndroidDirectoryManager extends DirectoryManager {

    @Override
    public final String getTempPath() {
        // The prefix is joined with no separator, so it must already end in one for
        // "presentation/" to become a subdirectory.
        String path = HostEnvironment.getInstance().getAppName() + "presentation/";
        File file = new File(path);
        if (!file.exists())
            file.mkdirs();
        return path;
    }

    @Override
    public final String getBackupPath() {
        String path = HostEnvironment.getInstance().getAppChannel() + "presentation/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    @Override
    public final void ensureTempDir() {
        String path = HostEnvironment.getInstance().getAppName() + "presentation/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void ensureBackupDir() {
        String path = HostEnvironment.getInstance().getAppChannel() + "presentation/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public final void clearTempDir() {
        String path = HostEnvironment.getInstance().getAppName() + "presentation/";
        if (new File(path).exists()) {
            // Only the contents are removed, because deleteRecursively never deletes the directory
            // it starts from.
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
            // slash, so the same directory is created.
            File dir = new File(path + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

}
