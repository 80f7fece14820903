package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * Builds a workbook from the streams of its compound document.
 */
public final class WorkbookBuilder {

    protected Workbook2 book;
    protected WorkbookReader source;
    protected EditableSource context;
    protected ProgressTracker formatWriter;
    protected TaskScheduler eventDispatcher;
    protected boolean completed;

    public WorkbookBuilder(Workbook2 book, WorkbookReader source,
            EditableSource context) {
        this.book = book;
        this.source = source;
        this.context = context;
        this.formatWriter = new ProgressTracker(context,
                source.getWorkbookSize());
        this.eventDispatcher = new TaskScheduler(this);
        this.completed = false;
    }

    // Copies a storage with its nested storages and streams into the project
    private void copyStorage(VbaProject project, StorageDirectory node)
            throws IOException {
        String name = node.getName();
        for (Iterator iter = node.entries(); iter.hasNext();) {
            StorageEntry entry = (StorageEntry) iter.next();
            if (entry.isDocument()) {
                project.addStream(name, entry.getName(), readEntryBytes(entry));
            } else if (entry.isDirectory()) {
                project.addStorage(name, entry.getName());
                copyStorage(project, (StorageDirectory) entry);
            }

        }
    }

    private static byte[] readEntryBytes(StorageEntry node) throws IOException {
        if (!node.isDocument()) {
            throw new IOException("Entry '" + node.getName()
                    + "' is not a DocumentEntry");
        }

        StreamEntry docNode = (StreamEntry) node;
        DataReader localInputStream = new DataReader(docNode);
        int bytesLeft = localInputStream.available();

        byte[] arrayOfBytes = new byte[bytesLeft];
        localInputStream.read(arrayOfBytes);
        return arrayOfBytes;
    }

    private StorageDirectory findEntry(String name) {
        for (Iterator iter = source.getFileSystem().getRoot().entries(); iter.hasNext();) {
            StorageEntry entry = (StorageEntry) iter.next();
            if (entry instanceof StorageDirectory) {
                StorageDirectory store = (StorageDirectory) entry;
                if (store.getName().equals(name)) {
                    return store;
                }
            }
        }
        return null;
    }

    public final Workbook2 getBook() {
        return book;
    }

    public final void addTypedRecord(Sheet sheet, int index,
            int index2, int nextSheetIndex, int type) {

        ChunkWriter task = null;
        switch (type) {
            case 0x00: {
                task = new IncrementalSheetReader(sheet, index,
                        index2, this, nextSheetIndex);
                break;
            }

            case 0x01: {
                task = new PlainBlockWriter(sheet, index,
                        index2, this, nextSheetIndex);
                break;
            }
            case 0x02: {
                task = new BlockWriter(sheet, index, index2, this, nextSheetIndex);
                break;
            }
        }
        if (task != null) {
            this.eventDispatcher.registerTask(sheet, task);
        }
    }

    public final void parseRecords() throws IOException {
        RecordReader2 factory = new RecordReader2(this, this.context);
        factory.parse(this.source.getWorkbookStream());
    }

    public final void flushFormats() throws IOException {
        this.eventDispatcher.startFirst();
    }

    public final void finishWriting() throws IOException {

        this.eventDispatcher.runUntilDone();
        this.formatWriter.finish();
        this.completed = true;
    }

    public final void finishStreaming() throws IOException {
        this.eventDispatcher.finishAll();
        this.formatWriter.finish();
        this.completed = true;
    }

    public final void closeStreams() throws IOException {
        this.eventDispatcher.finishPending();
    }

    public final WorkbookReader getSource() {
        return this.source;
    }

    public final ProgressTracker getFormatWriter() {
        return this.formatWriter;
    }

    public final void readSummaryInfo() {
        CompoundDocument fs = this.source.getFileSystem();

        // SummaryInformation
        DataReader summary;
        try {
            summary = fs
                    .openStream("\u0005SummaryInformation");

            byte[] buffer =
                    new byte[summary.available()];
            summary.read(buffer);
            this.book.setPreviewBytes(buffer);

        } catch (IOException localIOException3) {
        }

        // DocumentSummaryInformation
        try {
            summary = fs
                    .openStream("\u0005DocumentSummaryInformation");

            byte[] buffer =
                    new byte[summary.available()];
            summary.read(buffer);
            this.book.setPreviewData(buffer);

        } catch (IOException localIOException4) {
        }

    }

    public final void readPivotCache() throws IOException {

        StorageDirectory entry = findEntry("_SX_DB_CUR");

        if (entry != null) {
            ProjectStreams cache = book.getFontTable();
            for (Iterator iter = entry.entries(); iter.hasNext();) {
                StorageEntry sub = (StorageEntry) iter.next();
                cache.addStream(sub.getName(), readEntryBytes(sub));
            }
        }
    }

    public final void readExtensions() throws IOException {

        StorageDirectory entry = findEntry(VbaProject.ROOT_STORAGE_NAME);
        if (entry != null) {
            copyStorage(book.getNameTable(), entry);
        }
    }

    public final void readControls() throws IOException {
        StreamEntry entry = null;
        for (Iterator iter = source.getFileSystem().getRoot().entries(); iter.hasNext();) {
            StorageEntry next = (StorageEntry) iter.next();

            if (next instanceof StreamEntry
                    && ((StreamEntry) next).getName().equals("Ctls")) {
                entry = (StreamEntry) next;
                break;
            }
        }

        if (entry != null) {
            byte[] buffer = readEntryBytes(entry);
            book.getStyleTable().setData(buffer);
        }
    }

    public final void writeCell(Sheet sheet, int column, int row) {
        if (!this.completed)
            if (!this.source.isLargeFile())
                this.eventDispatcher.onTaskRange(sheet, column, row);
            else
                try {
                    this.eventDispatcher.tryResumeTask(sheet, column, row);
                } catch (IOException e) {
                    // ignored
                }
    }

    public final void writeRecord(Sheet sheet) {
        this.eventDispatcher.setResumeKey(sheet);
    }
}
