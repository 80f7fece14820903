/*
 * Replacement for the Dropbox client's DropboxException (com.dropbox.client2 is not served in the
 * form the code needs): a failed request.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    private static final long serialVersionUID = 1L;

    public DropboxException(String message) {
        super(message);
    }

    public DropboxException(Throwable cause) {
        super(cause);
    }
}
