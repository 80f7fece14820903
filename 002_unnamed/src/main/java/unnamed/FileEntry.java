/*
 * Holds the metadata of one remote file or folder and builds it from a FileEntry3 listing item.
 * Both converting constructors parse the modify time, copy the folder flag and size, derive
 * fullPath, and set guid to the MD5 hex of fullPath, so entries with equal paths share a guid.
 * FileNavigator2 uses that guid as its cache key, and it uses lastAccessTime, set to the current
 * time here, to judge how old a cached listing is. The first constructor takes the path from the
 * resource itself, and the second joins the name to a given parent path.
 */
package unnamed;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ファイル情報を格納するクラス
 */
public final class FileEntry {

    private String deviceId;
    private String name;
    private String creationDate;
    private String guid;
    private String fullPath;
    private Date modifyTime;
    private boolean isFolderFlag;
    private long fileSize;
    private Date lastAccessTime;

    public FileEntry() {
    }

    public FileEntry(String guid, String name) {
        this.guid = guid;
        this.name = name;
    }

    public FileEntry(FileEntry3 resource) {
        name = resource.getName();
        // Parses HTTP-style dates made of weekday, day, month name, year, time and zone, in
        // English and read as GMT. A string in any other form falls to the catch.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String lastModify = resource.getLastModified();
        try {
            modifyTime = simpleDateFormat.parse(lastModify);
        } catch (ParseException e) {
            // Falls back to the epoch, or to the resource timestamp when that consists only of
            // digits, read as milliseconds since the epoch.
            modifyTime = new Date(0);
            String stamp = resource.getTimestamp();
            if (stamp != null && stamp.length() > 0 && stamp.matches("[0-9]+")) {
                modifyTime = new Date(Long.parseLong(stamp));
            }
        }
        isFolderFlag = resource.isFolder();
        fileSize = resource.getSize();
        fullPath = resource.getPath();

        // Only folders have their server prefix rewritten to match the root entries:
        // "/SHAREFOLDER/a/" becomes "//SHAREFOLDER/a/" and "/FOLDER/a/" becomes "/a/".
        // Only the prefix is changed, not later matches.
        if (isFolderFlag) {
            // Folders take their path from getFolderPath instead of getPath.
            fullPath = resource.getFolderPath();
            if (fullPath.startsWith("/SHAREFOLDER/")) {
                fullPath = "/" + fullPath;
            } else if (fullPath.startsWith("/FOLDER/")) {
                fullPath = "/" + fullPath.substring("/FOLDER/".length());
            }
        }

        // Computed after the prefix rewrite, so a folder's guid hashes the rewritten path.
        guid = Md5Util.md5Hex(fullPath);

        creationDate = resource.getCreationDate();
        deviceId = resource.getDeviceId();

        // Starts the cache-age clock that FileNavigator2 compares against its 80-second limit.
        lastAccessTime = new Date();

    }
    
    public FileEntry(FileEntry3 resource, String parentPath) {
        name = resource.getName();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String lastModify = resource.getLastModified();
        try {
            modifyTime = simpleDateFormat.parse(lastModify);
        } catch (ParseException e) {
            modifyTime = new Date(0);
            String stamp = resource.getTimestamp();
            if (stamp != null && stamp.length() > 0 && stamp.matches("[0-9]+")) {
                modifyTime = new Date(Long.parseLong(stamp));
            }
        }
        isFolderFlag = resource.isFolder();
        fileSize = resource.getSize();

        if (isFolderFlag) {
            // Folder paths end with a separator and file paths do not. Parent "/docs/" and name
            // "a" give "/docs/a/" for a folder and "/docs/a" for a file where the separator is
            // '/'. No separator is added after the parent here.
            fullPath = parentPath + name + File.separator;
        } else {
            fullPath = parentPath + name;
        }

        // Hashes the joined path. A later setFullPath call does not update guid.
        guid = Md5Util.md5Hex(fullPath);

        creationDate = resource.getCreationDate();
        deviceId = resource.getDeviceId();

        lastAccessTime = new Date();

    }

    /**
     * @return the isFolderFlag
     */
    public boolean isFolder() {
        return isFolderFlag;
    }

    /**
     * @param isFolderFlag
     *            the isFolderFlag to set
     */
    public void setFolder(boolean isFolderFlag) {
        this.isFolderFlag = isFolderFlag;
    }

    /**
     * @return the fullPath
     */
    public String getFullPath() {
        return fullPath;
    }

    /**
     * @return the fileSize
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "SmartBizFileData [guid=" + guid + ", name=" + name
                + ", modifyTime=" + modifyTime + ", isFolder=" + isFolderFlag
                + ", fileSize=" + fileSize + ", fullPath=" + fullPath
                + ", creationDate=" + creationDate + ", deviceID=" + deviceId
                + "]";
    }

    /**
     * @return the modifyTime
     */
    public Date getModifyTime() {
        return modifyTime;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param lastAccessTime
     *            the lastAccessTime to set
     */
    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    /**
     * @param guid
     *            the guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * @return the lastAccessTime
     */
    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    /**
     * guid stays tied to the old path unless setGuid is also called.
     */
    public void setFullPath(String path) {
        fullPath = path;
    }

    public String getPath() {

        // Returns null for folders and for an entry with no path. For a file it returns the full
        // path.
        if (fullPath == null || isFolderFlag) {
            return null;
        }
        if (isFolderFlag) {
            return fullPath.substring(0, fullPath.lastIndexOf('/') + 1);
        } else {
            return fullPath;
        }
    }

}
