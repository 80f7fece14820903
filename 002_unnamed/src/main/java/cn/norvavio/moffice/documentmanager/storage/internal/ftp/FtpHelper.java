/*
 * Static ftp4j helpers for the FTP storage. connect opens a client and logs in. listFiles turns
 * the listing of the client's current directory into FTPFileData entries with absolute paths.
 * getPath builds an entry's path from the current directory, and upload forwards to the client.
 * Library errors become ServerErrorException; a failed login disconnects and throws
 * LoginFailedException.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.ftp;

import android.util.Log;

import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.LoginFailedException;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.ServerErrorException;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.StorageException;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class FtpHelper {
    public static FTPClient connect(String host, int port, String username, String password) throws StorageException {
        String remote_host = host.trim();
        if (host.trim().toLowerCase().startsWith("ftp://")) {
            remote_host = host.trim().toLowerCase().replace("ftp://", "");
        }
        if (host.trim().toLowerCase().startsWith("ftps://")) {
            remote_host = host.trim().toLowerCase().replace("ftps://", "");
        }

        FTPClient client = new FTPClient();
        //Connect to the definite port 
        try {
            client.connect(remote_host, port);
        } catch (Exception e) {
            throw new ServerErrorException(e.getMessage());
        }
        // login with username and password
        try {
            client.login(username, password);
        } catch (Exception e) {
            try {
                // The false argument closes without sending QUIT; errors while closing are
                // ignored, so LoginFailedException is what reaches the caller.
                client.disconnect(false);
            } catch (Exception ignored) {
            }
            throw new LoginFailedException(username, password);
        }
        // set charset to UTF-8
        client.setCharset("utf8");
        return client;
    }

    /**
     * 获取文件Path
     * 
     * @return 文件Path
     */
    public static String getPath(FTPClient client, FTPFileData ftpFileData) {
        String path = "";
        try {
            // A file's path is the current directory plus its name, with no extra separator when
            // the directory is "/": "/" gives "/a.doc" and "/docs" gives "/docs/a.doc". Null or
            // directory entries yield the current directory.
            if (ftpFileData != null && ftpFileData.getType() != FTPFile.TYPE_DIRECTORY) {
                if (client.currentDirectory().equals("/")) {
                    path = client.currentDirectory() + ftpFileData.getName();
                } else {
                    path = client.currentDirectory() + File.separator + ftpFileData.getName();
                }
            } else {
                path = client.currentDirectory();
            }
        } catch (Exception e) {
            Log.w("FTPFileData.getPath", e.getMessage());
            // Any failure, including getType on a root entry that has no FTPFile, falls back to
            // "/".
            path = "/";
        }
        return path;
    }

    public static boolean upload(FTPClient client, File localFile, long position,
            FTPDataTransferListener tranListener) throws ServerErrorException {
        try {
            client.upload(localFile, position, tranListener);
            return true;
        } catch (Exception e) {
            throw new ServerErrorException(e.getMessage());
        }
    }

    /**
     * 获取文件列表。
     * @return 文件列表
     * @throws StorageException
     */
    public static FTPFileData[] listFiles(FTPClient client) throws StorageException {
        try {
            String cp = client.currentDirectory();
            FTPFile[] ftpFiles = client.list();
            FTPFileData[] ftpFileDatas = null;
            if (ftpFiles == null) {
                // A null listing returns null, not an empty array, so callers must handle both.
                return null;
            } else {
                List<FTPFileData> entries = new ArrayList<FTPFileData>(ftpFiles.length);
                for (int i = 0; i < ftpFiles.length; i++) {
                    // Skips ".", ".." and any name containing a slash or backslash, so only direct
                    // children are listed.
                    if (!isSingleName(ftpFiles[i].getName())) {
                        continue;
                    }
                    // cp gets a trailing separator once, so "/docs" and "a.doc" give
                    // "/docs/a.doc".
                    if (!cp.endsWith(File.separator)) {
                        cp = cp + File.separator;
                    }
                    entries.add(new FTPFileData(ftpFiles[i], cp + ftpFiles[i].getName()));
                }
                ftpFileDatas = entries.toArray(new FTPFileData[entries.size()]);
            }
            return ftpFileDatas;
        } catch (Exception e) {
            throw new ServerErrorException(e.getMessage());
        }
    }

    private static boolean isSingleName(String name) {
        // True only for a non-empty name that is neither "." nor ".." and contains no "/", no "\"
        // and no platform separator.
        return name != null && name.length() > 0
                && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !name.contains(File.separator);
    }
}
