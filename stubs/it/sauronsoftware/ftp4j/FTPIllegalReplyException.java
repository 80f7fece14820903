/*
 * Replacement for ftp4j's FTPIllegalReplyException (ftp4j is not served by any registry): the
 * server answered with something that is no FTP reply.
 */
package it.sauronsoftware.ftp4j;

public class FTPIllegalReplyException extends Exception {
    private static final long serialVersionUID = 1L;

    public FTPIllegalReplyException(String message) {
        super(message);
    }
}
