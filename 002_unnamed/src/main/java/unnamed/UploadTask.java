/*
 * One uploadFiles row as read by SyncDatabase: the local-path key, upload type, priority and
 * status.
 */
package unnamed;

public final class UploadTask {
    public String localPathMd5 = "";
    public int uploadType;
    public int priority;
    public int status;

    public UploadTask(String localPathMd5_, int uploadType, int priority, int status) {
        this.localPathMd5 = localPathMd5_;
        this.uploadType = uploadType;
        this.priority = priority;
        this.status = 0;
    }
}
