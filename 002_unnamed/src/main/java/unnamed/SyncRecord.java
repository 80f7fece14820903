/*
 * A row of the syncRecordFiles table. The key is md5Hex of the local path, and it is linked to a
 * remote file and folder, a version, a modification time, a user name and a storage key. Fields
 * are public and mutable, and SyncDatabase converts them to and from ContentValues. The
 * constructors fill different subsets and leave the rest at empty strings or zero.
 */
package unnamed;

public final class SyncRecord {
    public String localPathMd5 = "";
    public String localPath = "";
    public String netFile = "";
    public String netFolder = "";
    public long lastModifyTime = 0L;
    public int fileVersion = 0;
    public String username = "";
    public String storageKey = "";

    public SyncRecord() {
    }

    public SyncRecord(String localPathMd5_, String localPath, String netFile, String netFolder, int fileVersion, long lastModifyTime, String username, String server) {
        this.localPathMd5 = localPathMd5_;
        this.localPath = localPath;
        this.netFile = netFile;
        this.netFolder = netFolder;
        this.fileVersion = fileVersion;
        this.lastModifyTime = lastModifyTime;
        this.username = username;
        this.storageKey = server;
    }

    public SyncRecord(String localPath, String netFile , String netFolder, int fileVersion, long lastModifyTime, String username, String server) {
        // Derives the key from localPath, so the same path always yields the same row key.
        this.localPathMd5 = Md5Util.md5Hex(localPath);
        this.localPath = localPath;
        this.netFile = netFile;
        this.netFolder = netFolder;
        this.fileVersion = fileVersion;
        this.lastModifyTime = lastModifyTime;
        this.username = username;
        this.storageKey = server;
    }

    public SyncRecord(String localPath) {
        this.localPath = localPath;
        this.localPathMd5 = Md5Util.md5Hex(localPath);
    }

    public SyncRecord(String localPath, FileNode file, CloudService2 storage) {
        this.localPathMd5 = Md5Util.md5Hex(localPath);
        this.localPath = localPath;
        this.netFile = file.parentId;
        this.netFolder = file.id;
        // checksum must be decimal integer text, or Integer.parseInt throws NumberFormatException;
        // modifiedDate is stored as Date.getTime milliseconds.
        this.fileVersion = Integer.parseInt(file.checksum);
        this.lastModifyTime = file.modifiedDate.getTime();
        this.username = storage.info1;
        this.storageKey = storage.key;
    }

    /**
     * Leaves both path fields empty. SyncDatabase.copyRecordFields reads only the four fields set
     * here from its source record.
     */
    public SyncRecord(String netFile, String netFolder, int fileVersion, long lastModifyTime) {
        this.netFile = netFile;
        this.netFolder = netFolder;
        this.fileVersion = fileVersion;
        this.lastModifyTime = lastModifyTime;
    }
}
