/*
 * Replacement for ftp4j's FTPAbortedException (ftp4j is not served by any registry): a transfer
 * ended by FTPClient.abortCurrentDataTransfer.
 */
package it.sauronsoftware.ftp4j;

public class FTPAbortedException extends Exception {
    private static final long serialVersionUID = 1L;

    public FTPAbortedException() {
        super("transfer aborted");
    }
}
