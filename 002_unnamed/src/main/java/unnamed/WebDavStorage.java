/*
 * Implements FileSource over a WebDavSession. decryptFile and encryptFile upload a local file,
 * decryptText downloads to a local path, getFileByName reads a remote file's path and modified
 * time, and verifyPassword moves a remote file to a new name. connect has to succeed first,
 * because it creates the session that every other method uses. appendSpace, set from the
 * constructor flag, makes uploads and renames put a space before the file name.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.documentmanager.storage.common.DownloadManager;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class WebDavStorage implements FileSource {

    private WebDavSession client = null;
    private boolean appendSpace;

    public WebDavStorage(boolean is11) {
        appendSpace = is11;
    }

    @Override
    public SyncRecord decryptFile(File file, String destDir, FileCallback keyOffset)
            throws Exception {
        String path = file.getAbsolutePath();
        // Uploads a copy made beside the source with ".tmp" appended. The finally block removes
        // that copy whether or not the upload succeeds.
        String temp = path + ".tmp";
        try {
            FileUtil.copyFile(path, temp);
            File dest = new File(temp);
            if (!destDir.endsWith(File.separator)) {
                destDir = destDir + File.separator;
            }

            String destPath;
            if (appendSpace) {
                destPath = destDir + " " + file.getName();
            } else {
                destPath = destDir + file.getName();
            }
            // Releases a lock on the session first when one is present. Any error from checking or
            // unlocking is ignored, and the upload still runs.
            try {
                if (client.isLocked()) {
                    client.unlock();
                }
            } catch (Exception e) {
            }
            client.putFile(destPath, dest);
            if (appendSpace) {
                // In appendSpace mode, waits three seconds after the upload before reading the
                // file back.
                SystemClock.sleep(3000);
            }
            // The read-back uses destDir plus the plain name, without the space, in both modes. A
            // 404 there becomes FSE_FILENOTFOUND.
            return getFileByName(destDir + file.getName());
        } finally {
            FileUtil.deleteFile(temp);
        }
    }

    @Override
    public String decryptText(String filepath, String destpath, FileCallback cb)
            throws Exception {
        client.setPath(filepath);
        final InputStream inputStream = client.getInputStream();
        final File file = new File(destpath + ".tmp");
        try {
            // The stream is written to a ".tmp" file, which is renamed to destpath only when the
            // write reports success. The finally deletion then removes any leftover temporary
            // file, and destpath is returned either way.
            if (DownloadManager.writeStreamToFile(file, inputStream, cb)) {
                file.renameTo(new File(destpath));
            }
        } finally {
            FileUtil.deleteFile(file.getAbsolutePath());
        }
        return destpath;
    }

    @Override
    public SyncRecord encryptFile(File srcFile, String destSpec, FileCallback cb)
            throws Exception {
        // Uploads into the parent folder of destSpec under the source file's own name. destSpec
        // "/a/b.doc" and source "c.doc" upload to "/a/c.doc" where the separator is '/'.
        return decryptFile(srcFile, new File(destSpec).getParent(), cb);
    }

    @Override
    public SyncRecord getFileByName(String destPath) throws Exception {
        try {
            // setPath can throw HttpStatusException. A 404 is turned into FSE_FILENOTFOUND, and
            // other statuses and I/O errors are rethrown unchanged.
            client.setPath(destPath);
        } catch (HttpStatusException e) {
            if (e.getStatusCode() == 404) {
                throw new ClientException(ErrorCode.FSE_FILENOTFOUND);
            } else {
                throw e;
            }
        } catch (IOException e) {
            throw e;
        }
        File file = new File(destPath);

        // The record's parent is taken from destPath with File.getParent, and its time is the
        // session's last-modified value.
        return new SyncRecord(client.getPath(), file.getParent(), 0,
                client.getLastModified());
    }

    @Override
    public SyncRecord getFileByPath(String fullPath) throws Exception {
        return null;
    }

    @Override
    public boolean verifyPassword(String filepath, String password)
            throws Exception {

        client.setPath(filepath);
        String destPath = filepath
                .substring(0, filepath.lastIndexOf("/") + 1);
        if (!destPath.endsWith(File.separator)) {
            destPath = destPath + destPath;
        }

        // The new name is the password argument, preceded by a space in appendSpace mode.
        if (!appendSpace) {
            destPath += password;
        } else {
            destPath = destPath + " " + password;
        }

        try {
            client.moveTo(destPath);
        } catch (Exception e) {
            // In appendSpace mode a failed move is ignored and true is still returned. Otherwise
            // the error propagates.
            if (appendSpace) {
                // Do nothing
            } else {
                throw e;
            }
        }
        return true;
    }

    public boolean connect(String account, String user, String password) {
        try {
            // Any StorageException, whether rejected credentials or a server error, yields false
            // and leaves the previous session in place.
            client = WebDavClients.createClient(account, user, password);
        } catch (StorageErrors.StorageException e) {
            return false;
        }
        return true;
    }

}
