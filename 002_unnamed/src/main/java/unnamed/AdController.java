/*
 * Forwards file-request operations to a CloudFileService built in the public constructor and
 * returns its int results unchanged. The config, token and lastRequestTime are static, so every
 * instance and caller shares them and the latest construction's config wins. Two of the send
 * methods reset lastRequestTime and report zero progress before delegating; the others pass
 * straight through.
 */
package unnamed;

import android.content.Context;

import java.util.List;

class AdController {
    /**
     * Shared by all instances; each public construction overwrites it and then sets the proxy
     * settings key on it.
     */
    public static StorageServiceConfig config = null;
    private static String token = null;
    /**
     * Reset to 0 by sendRequestWithOptions and sendBatch; nothing else in this class writes it.
     */
    public static long lastRequestTime = 0;

    /**
     * Set only by the public constructor; the protected constructor leaves it null.
     */
    private CloudFileService backend = null;

    //--------------------------------------------------------------------------
    // Constructors and initialisers
    //--------------------------------------------------------------------------

    protected AdController() {
    }

    /**
     * A null config selects StorageServiceConfig.getInstance(). Each construction replaces the
     * shared static config and sets its settings key.
     */
    public AdController(Context context, StorageServiceConfig config)
    {
        if(config == null)
            AdController.config = StorageServiceConfig.getInstance();
        else
            AdController.config = config;

        // Runs after the assignment, so the key is set on whichever config is now shared,
        // including the getInstance singleton.
        AdController.config.getProxySettings().setKey("company.var.pal");

        backend = new CloudFileService(context);
    }

    /**
     * Status 200 becomes 1, the listed statuses pass through unchanged and every other code
     * becomes 2; for example 404 returns 404 and 500 returns 2.
     */
    protected static int mapStatusCode(int code) {
        switch(code) {
            case 200: return 1;
            case 304: return 304;
            case 401: return 401;
            case 404: return 404;
            case 409: return 409;
            case 413: return 413;
            case 507: return 507;
            default: return 2;
        }
    }

    public static void setToken(String token) { AdController.token = token; }
    public static String getToken() { return token; }

    //--------------------------------------------------------------------------
    // Operations
    //--------------------------------------------------------------------------

    public int sendRequest(FileEntry3 request)
    {
        return backend.sendRequest(request);
    }

    public int sendRequestWithKey(FileEntry3 entry1,String key)
    {
        return backend.sendRequestWithKey(entry1, key);
    }

    public int sendRequestWithOptions(FileEntry3 request, String boundary, long expectedLength, int executeDelay, long requestId, CommandPayload callback) {
        lastRequestTime = 0;

        CloudService.reportProgress(0.0F);

        return backend.sendRequestWithOptions(request,boundary,expectedLength,executeDelay, requestId, callback);
    }

    public int sendRequestWithHeaders(FileEntry3 entry1,String rootPath,String fileName,String content) {
        return backend.sendRequestWithHeaders(entry1, rootPath, fileName, content);
    }

    public int sendRequestWithCallback(FileEntry3 request, ChunkReader callback, boolean extraData) {
        // Uses notifyProgress rather than reportProgress and leaves lastRequestTime untouched.
        CloudService.notifyProgress(0.0F);
        return backend.sendRequestWithCallback(request,callback,extraData);
    }

    public int sendBatch(String fileName,List<FileEntry3> requests) {

        lastRequestTime = 0;

        CloudService.reportProgress(0.0F);

        return backend.sendBatch(fileName,requests);
    }

    public int sendWithPolicy(String label,LoginInfo loginInfo) {
        return backend.sendWithPolicy(label,loginInfo);
    }

    public int removeByName(String id) {
        return backend.removeByName(id);
    }

    //--------------------------------------------------------------------------
    // Property accessors
    //--------------------------------------------------------------------------

    public int getPendingCount() { return backend.getPendingCount(); }
    public int getFailedCount() { return backend.getFailedCount(); }
}
