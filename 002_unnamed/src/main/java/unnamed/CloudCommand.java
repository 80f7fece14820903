/*
 * Holds the mutable state of one cloud operation. This covers its id and CommandType, a request
 * payload with the inputs, a response payload for the results, the outcome (result code, message,
 * done flag) and file metadata such as size and modification time. CommandFactory creates
 * instances with the id, type, payloads and a zero retry count already set. Other code then reads
 * the request and records results through the setters.
 */
package unnamed;

public final class CloudCommand {

    public static String FILE_TYPE = "file";
    public static String FOLDER_TYPE = "folder";
    public static String SHARE_FILE_TYPE = "sharefile";
    public static String SHARE_FOLDER_TYPE = "sharefolder";

    /**
     * Ids from CommandFactory start at 1, so 0 remains only on a command whose id was never set.
     */
    private long                id = 0;
    private CommandFactory.CommandType         type = null;
    private String              path = null;
    /**
     * Stays 0 until setResultCode is called; this class gives no meaning to particular codes.
     */
    private int                 resultCode = 0;
    private CommandPayload      request = null;
    private CommandPayload      response = null;
    private String              targetPath = null;
    /**
     * Every factory method sets this to 0, and only setRetryCount changes it.
     */
    private int                 retryCount = 0;
    private int                 progressCount = 0;
    private Object              userData = null;
    private boolean             done = false;
    /**
     * A command runs synchronously unless setExecutionType changes this.
     */
    private CloudService.ExecutionType             executionType = CloudService.ExecutionType.SYNCHRONOUSTYPE;
    private float		        progress = 0.0f;

    private int flags = 0;
    private String message = null;

    private long  timestamp    = 0;
    private long  lastModified = 0;
    private long  size         = 0;
    /**
     * Both range bounds are kept as strings and default to "0".
     */
    private String rangeStart = "0";
    private String rangeEnd   = "0";

    public final CommandFactory.CommandType getType() {
        return type;
    } 

    public final int getResultCode() {
        return resultCode;
    }

    public final CommandPayload getRequest() {
        return request;
    } 

    public final CommandPayload getResponse() {
        return response;
    } 

    public final int getRetryCount() {
        return retryCount;
    } 

    public final String getTargetPath() {
        return targetPath;
    } 

    public final boolean isDone() {
        return done;
    } 

    public final int getFlags() {
        return flags;
    } 

    public final long getTimestamp() {
        return timestamp;
    } 

    public final long getLastModified() {
        return lastModified;
    } 

    public final long getSize() {
        return size;
    } 

    public final String getRangeStart() {
        return rangeStart;
    } 

    public final String getRangeEnd() {
        return rangeEnd;
    } 

    public final void setId(long id) {
        this.id = id;
    } 

    public final void setExecutionType(CloudService.ExecutionType type) {
        this.executionType = type;
    } 

    public final void setType(CommandFactory.CommandType type) {
        this.type = type;
    } 

    public final void setRequest(CommandPayload payload) {
        this.request = payload;
    } 

    public final void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    } 

    public final void setResponse(CommandPayload response) {
        this.response = response;
    } 

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    } 

    public final void setSize(long size) {
        this.size = size;
    } 

    public final void setDone(boolean done) {
        this.done = done;
    } 

    public final void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    } 

    public final long getId() {
        return id;
    } 

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    /**
     * For an upload, 1 creates a new remote file and 0 overwrites the existing one.
     */
    public final void setFlags(int flags) {
        this.flags = flags;
    }
}
