/*
 * Callbacks for one upload's lifecycle: start, a result with file name, document URL, message and
 * success flag, cancellation, and finish.
 */
package unnamed;

public interface UploadListener {
    
    /**
     * 开始
     */
    void onUploadStart();

    /**
     * 结束
     *
     * @param result
     *        成功或失败
     */
    void onUploadResult(String fileName, String docUrl, String msg, boolean result);
    
    /**
     * 上传取消
     */
    void onUploadCancel();
    
    /**
     * 结束
     */
    void onUploadFinish();
}
