/*
 * Opens a compound document from either an InputStream or a RandomAccessFile. It finds the
 * workbook entry under one of its accepted names and exposes that entry as a LittleEndianInput. An
 * EncryptionHandler decides whether the stream must be replaced by the handler's stream. For
 * inputs above the size threshold, a second stream is opened for the same entry. clear releases
 * the compound document and whichever source was given, and getPassword reads the callback's text
 * each time it is called.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class WorkbookReader {
    /**
     * Names are tried in array order and the first entry found wins.
     */
    public static final String[] workbookNames = {"Workbook", "WORKBOOK"};
    private int workbookSize;
    private LittleEndianInput workbookStream;
    private LittleEndianInput largeWorkbookStream = null;
    private InputStream inputStream = null;
    private RandomAccessFile randomAccessFile = null;
    private boolean encrypted = false;
    private EditableSource callback;
    private int streamSize;
    private CompoundDocument fileSystem;

    public WorkbookReader(final InputStream inputStream, final EditableSource callback, final Workbook2 workbook) throws IOException {
        this.callback = callback;
        this.inputStream = inputStream;

        // streamSize is used only by isLargeFile. For a stream it is whatever available() reports
        // before any data has been read.
        this.streamSize = inputStream.available();


        this.fileSystem = new CompoundDocument(inputStream);

        this.openWorkbook(workbook);
    }

    public WorkbookReader(final RandomAccessFile randomAccessFile, final EditableSource callback, final Workbook2 workbook) throws IOException {
        this.callback = callback;
        this.randomAccessFile = randomAccessFile;
        this.streamSize = (int) randomAccessFile.length();
        this.fileSystem = new CompoundDocument(randomAccessFile);
        this.openWorkbook(workbook);
    }

    /**
     * getEntry signals a missing entry with FileNotFoundException, so each failed name moves on to
     * the next. If no name matches, the method never returns normally: when EncryptedPackage
     * exists it throws UnsupportedFormatException, and when that lookup also throws
     * FileNotFoundException it throws InvalidArgumentException.
     */
    private static String findWorkbookEntryName(final StorageDirectory fs) {
        for (int i = 0, iSize = workbookNames.length; i < iSize; i++) {
            final String workbookName = workbookNames[i];
            try {
                fs.getEntry(workbookName);
                return workbookName;
            } catch (final FileNotFoundException e) {
                // try the next candidate name
            }
        }
        try {
            fs.getEntry("EncryptedPackage");
            throw new UnsupportedFormatException("It is a OOXML encrypt file.");
        } catch (final FileNotFoundException e) {
            throw new InvalidArgumentException("It is not a biff8 file format.");
        }
    }

    /**
     * workbookSize is taken from the raw entry before any wrapping, so it stays the stored size
     * even when the stream is later replaced by a decrypted one.
     */
    private void openWorkbook(final Workbook2 workbook) throws IOException {
        final StorageDirectory entryDirectory = this.fileSystem.getRootFileSystem();
        final String entryName = findWorkbookEntryName(entryDirectory);
        final RecordInput di = entryDirectory.openStream(entryName);
        this.workbookSize = di.available();
        this.workbookStream = new LittleEndianInput(di);

        // workbookStream and workbookSize are already set when this reader is handed to
        // EncryptionHandler together with the workbook's WriteProtection.
        final EncryptionHandler encryptionHandler = new EncryptionHandler(this, workbook
                .getViewState());
        if (encryptionHandler.isEncrypted()) {
            this.encrypted = true;
            this.workbookStream = encryptionHandler.getStream();

            // When the input is encrypted, getStream is called a second time so the large-file
            // reader is also a stream from the handler, separate from the reference in
            // workbookStream.
            if (this.isLargeFile()) {
                this.largeWorkbookStream = encryptionHandler.getStream();
            }
        } else if (this.isLargeFile()) {
            // When the input is not encrypted, the same entry is opened a second time, giving
            // large files a reader that does not share a position with workbookStream.
            final DataReader InputStream = entryDirectory.openStream(entryName);
            this.largeWorkbookStream = new LittleEndianInput(InputStream);
        }
    }

    public final int getWorkbookSize() {
        return this.workbookSize;
    }

    public final boolean isLargeFile() {
        // larger than 5 MB
        return this.streamSize > 5242880;
    }

    public final CompoundDocument getFileSystem() {
        return this.fileSystem;
    }

    public final LittleEndianInput getWorkbookStream() {
        return this.workbookStream;
    }

    public final LittleEndianInput getLargeWorkbookStream() {
        return this.largeWorkbookStream;
    }

    public final boolean isEncrypted() {
        return this.encrypted;
    }

    /**
     * Each resource is set to null after release, so a second call skips what the first one
     * already handled. The compound document is disposed before its underlying file or stream is
     * closed.
     */
    public final void clear() throws IOException {
        if (this.fileSystem != null) {
            this.fileSystem.dispose();
            this.fileSystem = null;
        }

        if (this.randomAccessFile != null) {
            this.randomAccessFile.close();
            this.randomAccessFile = null;
        }

        if (this.inputStream != null) {
            this.inputStream.close();
            this.inputStream = null;
        }

    }

    /**
     * The password is not stored; it is asked of the callback each time this is called.
     */
    public final String getPassword() {
        return this.callback.getText();
    }
}
