/*
 * Wraps one ftp4j FTPFile entry together with its full remote path. A null FTPFile stands for the
 * root folder: its name is the file separator and it counts as a folder. The modified-time field
 * is set to the construction time and can be changed with its setter; it is kept apart from the
 * server date that getModifiedDate returns.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.ftp;

import android.util.Log;

import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.util.Date;

public final class FTPFileData {
    private String path;
    private Date modifiedTime = null;
    private FTPFile ftpFile = null;

    public FTPFileData(FTPFile file, String path) {
        this.ftpFile = file;
        this.modifiedTime = new Date();
        this.path = path;
    }

    public final void setModifiedTime(Date modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public final String getName() {
        if (ftpFile == null) {
            return File.separator;
        }
        return ftpFile.getName();
    }

    public final String getPath() {
        return path;
    }

    /**
     * Unlike getName and isFolder, this accessor and the two below have no null check, so they
     * must not be called on the root entry.
     */
    public final long getSize() {
        return ftpFile.getSize();
    }

    public final int getType() {
        return ftpFile.getType();
    }

    public final boolean isFolder() {
        boolean isFolder = true;
        try {
            if (ftpFile != null) {
                if (ftpFile.getType() == FTPFile.TYPE_DIRECTORY) {
                    isFolder = true;
                } else {
                    isFolder = false;
                }
            } else {
                // 没有FTPFile时视为根目录
                isFolder = true;
            }
        } catch (Exception e) {
            // If reading the type throws, the entry is treated as a file rather than a folder.
            Log.w("FTPFileData.isFolder", e.getMessage());
            isFolder = false;
        }
        return isFolder;
    }

    public final Date getModifiedDate() {
        return ftpFile.getModifiedDate();
    }

    public final FTPFile getFtpFile() {
        return ftpFile;
    }

    public final Date getModifiedTime() {
        return this.modifiedTime;
    }
}
