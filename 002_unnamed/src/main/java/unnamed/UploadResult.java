/*
 * Carries the outcome of one upload. An UploadStatus, a numeric code and an optional exception are
 * fixed at construction. The file, the storage and a message are public mutable fields that start
 * as null and are set by the wider constructors or afterwards. UploadNotifier keys its string
 * resources by the same statuses.
 */
package unnamed;

import java.io.File;

public final class UploadResult {
    public static enum UploadStatus {
        /**
         * 开始发送数据
         */
        postingData, 
        /**
         * 数据已经发送完毕，等待返回
         */
        waitingReturn, 
        /**
         * 上传完成
         */
        finish, 
        /**
         * 返回值错误
         */
        notExceptReturn, 
        /**
         * 上传出错
         */
        error,
        /**
         * 开始上传
         */
        start, 
        /**
         * 共享权限冲突
         */
        shareConflict, 
        /**
         * 文件冲突
         */
        conflict;
    }

    public final UploadStatus state;
    public final int code;
    public final Exception error;
    /**
     * Left null by the three-argument constructor.
     */
    public File file = null;
    public CloudService2 storage = null;
    public String message = null;

    public UploadResult(UploadStatus state, int code, Exception error) {
        this.state = state;
        this.code = code;
        this.error = error;
    }

    public UploadResult(UploadStatus state, int code, Exception error, File file) {
        this.state = state;
        this.code = code;
        this.error = error;
        this.file = file;
    }

    public UploadResult(UploadStatus state, int code, Exception error, File file, CloudService2 storage, String message) {
        this.state = state;
        this.code = code;
        this.error = error;
        this.file = file;
        this.storage = storage;
        this.message = message;
    }
}
