/*
 * Replacement for the Dropbox client's DropboxServerException (com.dropbox.client2 is not served in
 * the form the code needs): the server refused a request; error holds the HTTP status.
 */
package com.dropbox.client2.exception;

public class DropboxServerException extends DropboxException {
    private static final long serialVersionUID = 1L;

    public static final int _401_UNAUTHORIZED = 401;
    public static final int _404_NOT_FOUND = 404;

    public final int error;

    public DropboxServerException(int error, String message) {
        super(error + " " + message);
        this.error = error;
    }
}
