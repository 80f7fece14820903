/*
 * Replacement for ftp4j's FTPDataTransferListener (ftp4j is not served by any registry): told of
 * the steps of an upload or download by FTPClient.
 */
package it.sauronsoftware.ftp4j;

public interface FTPDataTransferListener {
    void started();

    void transferred(int length);

    void completed();

    void aborted();

    void failed();
}
