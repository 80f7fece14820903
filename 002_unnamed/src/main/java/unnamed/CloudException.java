package unnamed;

/**
 * Failure of a storage-server request or of reading the data to send. For a refused request the
 * message is the HTTP status, ":" and the server's reply text.
 */
public class CloudException extends Exception {

    public CloudException(String message) {
        super(message);
    }

    public CloudException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
