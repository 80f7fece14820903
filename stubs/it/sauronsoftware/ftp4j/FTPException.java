/*
 * Replacement for ftp4j's FTPException (ftp4j is not served by any registry): the server refused a
 * command; carries its reply code and text.
 */
package it.sauronsoftware.ftp4j;

public class FTPException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public FTPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return "FTP " + code + ": " + super.getMessage();
    }
}
