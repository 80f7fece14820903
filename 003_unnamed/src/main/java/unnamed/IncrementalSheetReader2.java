package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads records in batches and passes them to the book's event queue
 */
public final class IncrementalSheetReader2 {

    private XmlReader parser;

    /**
     * Number of records after which parsing is suspended
     */
    private int limit;

    /**
     * Batch of records that will be passed to the event queue
     */
    private List<Event2> pendingElements = null;

    /**
     * Handler that collects the records
     */
    private SheetRecordBuilder batchHandler = null;

    /**
     * Number of records passed on so far
     */
    private int emittedCount = 0;

    private PresentationLoader3 loader;

    public IncrementalSheetReader2(PresentationLoader3 loader) {
        this.loader = loader;
        pendingElements = new ArrayList<>();
    }

    /**
     * Reads the next batch of records and passes it to the event queue
     *
     * @throws IOException if record reading fails
     */
    public final void flushBatch() throws IOException {
        // Does nothing before open or once parsing has ended. Each call collects into a fresh
        // list, inserts it after the records already passed on, and advances the count.
        if (batchHandler != null && !batchHandler.isEnded()) {
            pendingElements = new ArrayList<>();
            batchHandler.setRecords(pendingElements);
            parser.resume();
            loader.getBook().getEventQueue().addTokens(pendingElements.iterator(), emittedCount, batchHandler.getCodePage());
            emittedCount = emittedCount + pendingElements.size();
        }
    }

    /**
     * Suspends when emitted plus pending records exceed the limit, but only while the code page is
     * nonzero. With the first limit of 128, parsing stops on the 129th record. The limit then
     * rises to 6553600, so later batches run much longer.
     */
    public final void suspendIfFull() {
        if (emittedCount + pendingElements.size() > limit && batchHandler.getCodePage() != 0) {
            this.parser.suspend();
            limit = 6553600;
        }
    }

    public final void open() throws IOException {
        // Limits the first batch to 128 records.
        limit = 128;
        PackagePart2 part = loader.getReader().getSharedStringsPart();

        if (part != null) {
            InputStream stream = part.getInputStream();
            batchHandler = new SheetRecordBuilder(pendingElements, loader.getBook(), this);
            parser = new XmlReader(stream, batchHandler, NamespaceResolver.getInstance());
            parser.setProgressListener(loader.getRenderState().getSink());
            parser.run();

            // When the code page is 0, the record count is passed in its place.
            int length = (batchHandler.getCodePage() == 0) ?
                    pendingElements.size() :
                    batchHandler.getCodePage();
            loader.getBook().getEventQueue().addTokens(pendingElements.iterator(), 0, length);
            emittedCount = emittedCount + pendingElements.size();
        }
    }

    /**
     * Resumes parsing if fewer than count records have been passed on
     */
    public final void loadUntil(int count) throws IOException {
        // Sets the limit to count so the resumed parse suspends once more than count records are
        // collected. Does nothing before open, after the parse has ended, or once count is already
        // reached.
        if (batchHandler != null) {
            if (!batchHandler.isEnded()) {
                if (emittedCount < count) {
                    this.limit = count;
                    pendingElements = new ArrayList<>();
                    batchHandler.setRecords(pendingElements);
                    parser.resume();
                    loader.getBook().getEventQueue().addTokens(pendingElements.iterator(), emittedCount, batchHandler.getCodePage());
                    emittedCount = emittedCount + pendingElements.size();
                }
            }
        }
    }
}
