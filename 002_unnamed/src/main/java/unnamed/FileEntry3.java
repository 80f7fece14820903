package unnamed;

/**
 * A file or folder as the storage server lists it. The remote path is the server's full path
 * ("/FOLDER/a/", "/FILE/a/b.txt", "/SHAREFOLDER/x/" or "/SHAREFILE/x/y"); the path is the caller's
 * ("/a/b.txt", "//SHAREFOLDER/x/y"), derived from the remote path when not set.
 */
public final class FileEntry3 {

    public static enum FileKind {
        FOLDER, FILE, TEMP
    }

    private String id;
    private String name;
    private String path;
    private String fullPath;
    private String lastModified;
    private String creationDate;
    private String timestamp;
    private long size;
    private FileKind kind = FileKind.FILE;
    private String fatherId;
    private String folderId;
    private String resourceName;
    private String deviceId;
    private boolean empty;
    private boolean isOwner;
    private boolean editPermission;
    private String owner;
    private String userName;
    private String author;
    private String authorName;

    public final String getId() {
        return id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    /**
     * The caller's path: the one set, else the remote path without its server prefix.
     */
    public final String getPath() {
        if (path != null || fullPath == null) {
            return path;
        }
        for (String prefix : new String[] { "/SHAREFOLDER/", "/SHAREFILE/" }) {
            if (fullPath.startsWith(prefix)) {
                return "//SHAREFOLDER/" + fullPath.substring(prefix.length());
            }
        }
        for (String prefix : new String[] { "/FOLDER", "/FILE" }) {
            if (fullPath.startsWith(prefix)) {
                return fullPath.substring(prefix.length());
            }
        }
        return fullPath;
    }

    public final void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    /**
     * The server path that requests on this entry go to, null until the server has listed it.
     */
    public final String getRemotePath() {
        return fullPath;
    }

    /**
     * The server path of a folder, always ending in "/".
     */
    public final String getFolderPath() {
        if (fullPath == null) {
            return null;
        }
        return fullPath.endsWith("/") ? fullPath : fullPath + "/";
    }

    public final String getLastModified() {
        return lastModified;
    }

    public final void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public final String getCreationDate() {
        return creationDate;
    }

    public final void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public final long getSize() {
        return size;
    }

    /**
     * Text that is not a number leaves the size 0.
     */
    public final void setSize(String size) {
        try {
            this.size = Long.parseLong(size.trim());
        } catch (Exception e) {
            this.size = 0;
        }
    }

    public final void setKind(FileKind kind) {
        this.kind = kind;
    }

    public final boolean isFolder() {
        return kind == FileKind.FOLDER;
    }

    public final void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public final void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public final void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public final void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public final void setEditPermission(boolean editPermission) {
        this.editPermission = editPermission;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
