/*
 * Replacement for ftp4j's FTPClient (ftp4j is not served by any registry), over commons-net's
 * FTPClient: connect, log in, walk and list directories, rename, and download or upload with
 * progress and resume. Transfers are binary and passive.
 */
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class FTPClient {
    private static final int BUFFER_SIZE = 8192;

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    /** The data stream of the running transfer, closed by abortCurrentDataTransfer. */
    private volatile java.io.Closeable transferStream;
    private volatile boolean aborted;

    public FTPClient() {
        ftp.setControlEncoding("UTF-8");
    }

    /** Connects and reads the welcome reply; a refusal disconnects and throws FTPException. */
    public String[] connect(String host, int port) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        if (ftp.isConnected()) {
            throw new IllegalStateException("already connected");
        }
        try {
            ftp.connect(host, port);
        } catch (MalformedServerReplyException e) {
            throw new FTPIllegalReplyException(e.getMessage());
        }
        int code = ftp.getReplyCode();
        if (!FTPReply.isPositiveCompletion(code)) {
            String text = ftp.getReplyString();
            ftp.disconnect();
            throw new FTPException(code, text);
        }
        return ftp.getReplyStrings();
    }

    /** Logs in, then sets passive mode and binary type. */
    public void login(String username, String password) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        if (!ftp.login(username, password)) {
            throw refusal();
        }
        ftp.enterLocalPassiveMode();
        if (!ftp.setFileType(FTP.BINARY_FILE_TYPE)) {
            throw refusal();
        }
    }

    /** Closes the control connection, after a QUIT when sendQuitCommand is set. */
    public void disconnect(boolean sendQuitCommand) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    /** The charset of file names on the control connection. */
    public void setCharset(String charset) {
        ftp.setControlEncoding(charset);
    }

    public String currentDirectory() throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        String dir = ftp.printWorkingDirectory();
        if (dir == null) {
            throw refusal();
        }
        return dir;
    }

    public void changeDirectory(String path) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        if (!ftp.changeWorkingDirectory(path)) {
            throw refusal();
        }
    }

    public void changeDirectoryUp() throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        if (!ftp.changeToParentDirectory()) {
            throw refusal();
        }
    }

    public void rename(String oldName, String newName) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException {
        checkConnected();
        if (!ftp.rename(oldName, newName)) {
            throw refusal();
        }
    }

    /** Lists the working directory. */
    public FTPFile[] list() throws IllegalStateException, IOException, FTPIllegalReplyException,
            FTPException {
        checkConnected();
        org.apache.commons.net.ftp.FTPFile[] entries = ftp.listFiles();
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw refusal();
        }
        FTPFile[] files = new FTPFile[entries.length];
        for (int i = 0; i < entries.length; i++) {
            org.apache.commons.net.ftp.FTPFile entry = entries[i];
            FTPFile file = new FTPFile();
            file.setName(entry.getName());
            file.setSize(Math.max(0L, entry.getSize()));
            if (entry.isDirectory()) {
                file.setType(FTPFile.TYPE_DIRECTORY);
            } else if (entry.isSymbolicLink()) {
                file.setType(FTPFile.TYPE_LINK);
            } else {
                file.setType(FTPFile.TYPE_FILE);
            }
            Calendar stamp = entry.getTimestamp();
            file.setModifiedDate(stamp != null ? stamp.getTime() : null);
            files[i] = file;
        }
        return files;
    }

    public void download(String remoteFileName, File localFile) throws IllegalStateException,
            IOException, FTPIllegalReplyException, FTPException, FTPAbortedException {
        download(remoteFileName, localFile, 0L, null);
    }

    /**
     * Downloads a file of the working directory. With restartAt > 0 the server starts at that
     * offset and the bytes are appended to the local file.
     */
    public void download(String remoteFileName, File localFile, long restartAt,
            FTPDataTransferListener listener) throws IllegalStateException, IOException,
            FTPIllegalReplyException, FTPException, FTPAbortedException {
        checkConnected();
        OutputStream out = new FileOutputStream(localFile, restartAt > 0);
        try {
            ftp.setRestartOffset(restartAt);
            InputStream in = ftp.retrieveFileStream(remoteFileName);
            if (in == null) {
                fail(listener);
                throw refusal();
            }
            transfer(in, out, in, listener);
        } finally {
            out.close();
        }
    }

    /**
     * Uploads a file into the working directory under its own name. With restartAt > 0 the
     * server continues its copy at that offset and only the rest of the file is sent.
     */
    public void upload(File file, long restartAt, FTPDataTransferListener listener)
            throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException,
            FTPAbortedException {
        checkConnected();
        InputStream in = new FileInputStream(file);
        try {
            if (restartAt > 0 && in.skip(restartAt) != restartAt) {
                throw new IOException("cannot skip to " + restartAt + " in " + file);
            }
            ftp.setRestartOffset(restartAt);
            OutputStream out = ftp.storeFileStream(file.getName());
            if (out == null) {
                fail(listener);
                throw refusal();
            }
            transfer(in, out, out, listener);
        } finally {
            in.close();
        }
    }

    /**
     * Ends the running transfer by closing its data connection; the transferring thread then
     * reports it aborted. The server ends its side as the connection closes, whether or not the
     * caller asks for the ABOR command.
     */
    public void abortCurrentDataTransfer(boolean sendAborCommand) throws IOException {
        java.io.Closeable stream = transferStream;
        if (stream != null) {
            aborted = true;
            stream.close();
        }
    }

    /**
     * Copies in to out, one of which is the data connection (data), and reads the server's
     * closing reply.
     */
    private void transfer(InputStream in, OutputStream out, java.io.Closeable data,
            FTPDataTransferListener listener) throws IOException, FTPException, FTPAbortedException {
        aborted = false;
        transferStream = data;
        if (listener != null) {
            listener.started();
        }
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (listener != null) {
                    listener.transferred(n);
                }
            }
            data.close();
        } catch (IOException e) {
            transferStream = null;
            try {
                data.close();
                ftp.completePendingCommand();
            } catch (IOException ignored) {
                // the reply to a broken transfer adds nothing to the error
            }
            if (aborted) {
                if (listener != null) {
                    listener.aborted();
                }
                throw new FTPAbortedException();
            }
            fail(listener);
            throw e;
        }
        transferStream = null;
        if (!ftp.completePendingCommand()) {
            fail(listener);
            throw refusal();
        }
        if (listener != null) {
            listener.completed();
        }
    }

    private static void fail(FTPDataTransferListener listener) {
        if (listener != null) {
            listener.failed();
        }
    }

    private FTPException refusal() {
        return new FTPException(ftp.getReplyCode(), ftp.getReplyString());
    }

    private void checkConnected() {
        if (!ftp.isConnected()) {
            throw new IllegalStateException("not connected");
        }
    }
}
