package unnamed;

import java.io.IOException;

/**
 * An HTTP request that the server answered with a status other than success, for example 401 for
 * wrong credentials or 404 for a missing resource.
 */
public class HttpStatusException extends IOException {
    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public HttpStatusException(int statusCode, String reason) {
        super(statusCode + " " + reason);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
