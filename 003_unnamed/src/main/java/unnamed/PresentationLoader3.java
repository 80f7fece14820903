package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Controller for loading a document
 */
public final class PresentationLoader3 {

    /**
     * Reader for data source
     */
    private XlsxReader reader;
    private ImageLoadQueue itemDispatcher;
    private LoadProgress renderState;
    private EditableSource dataSource;
    private Workbook2 book;
    /**
     * Null until loadAll creates it, so applyMedia must not be called before loadAll.
     */
    private MediaRelationMapper mediaMapper;
    private IncrementalSheetReader2 sheetReader;

    private ContextRegistry context;
    private PresentationResources resources;

    /**
     * Create new instance
     *
     * @param book       book to load into
     * @param reader     reader for data source
     * @param dataSource data source passed to the load progress
     */
    public PresentationLoader3(Workbook2 book, XlsxReader reader, EditableSource dataSource) {
        this.book = book;
        this.reader = reader;
        // Progress is measured against the reader's total part bytes.
        renderState = new LoadProgress(dataSource, reader.getTotalPartBytes());
        this.dataSource = dataSource;
        itemDispatcher = new ImageLoadQueue(this);
        context = new ContextRegistry();
        resources = new PresentationResources();
    }

    public final void applyMedia(List<String> ids) {
        mediaMapper.assignMedia(ids);
    }

    /**
     * Registers a handler for loading the given sheet
     *
     * @param sheet     book layer
     * @param fileId    file id of section
     * @param inference index passed to the section handler
     */
    public final void addSection(Sheet sheet, String fileId, int inference) {
        // Worksheet parts get the image loader, which shares this loader's context and resources.
        // Chartsheet parts and all other parts get handlers that only publish the sheet when
        // opened.
        SectionHandler section;
        if (reader.isWorksheetPart(fileId)) {
            section = new TiledImageLoader(sheet, fileId, this, inference, context, resources);
        } else if (reader.isChartsheetPart(fileId)) {
            section = new TypedSlideSection(sheet, fileId, this, inference);
        } else {
            section = new OtherSlideSection(sheet, fileId, this, inference);
        }
        itemDispatcher.register(sheet, section);
    }

    /**
     * Get a reference to the work book
     *
     * @return the work book loaded by this loader
     */
    public final Workbook2 getBook() {
        return book;
    }

    /**
     * Loads the workbook part and the parts read after it
     *
     * @throws IOException if a part stream can't be read
     */
    public final void loadAll() throws IOException {
        // The mapper is created and filled before the workbook part is parsed, so applyMedia can
        // use it from then on.
        mediaMapper = new MediaRelationMapper(this);
        mediaMapper.open();

        // load the workbook part
        InputStream inputStream = reader.getWorkbookPart().getInputStream();
        WorksheetHandler workbookReader = new WorksheetHandler(this);
        XmlReader parser = new XmlReader(inputStream, workbookReader, NamespaceResolver.getInstance());
        parser.setProgressListener(renderState.getSink());
        parser.run();

        // Listeners are notified once the workbook part has been read, before the remaining parts.
        renderState.onLayerChanged(book);
        book.getListeners().onRefresh();

        // Parts are read in this order: the theme part with its related parts, then the styles part,
        // then the shared strings part.
        DiagramPartReader diagramReader = new DiagramPartReader(this, resources, book.getMacroStore(), reader);
        diagramReader.open();

        ExternalStylesReader stylesReader = new ExternalStylesReader(this, context);
        stylesReader.open();

        // sheetReader is assigned only here, so resumeSheet throws NullPointerException if called
        // before loadAll reaches this point.
        sheetReader = new IncrementalSheetReader2(this);
        sheetReader.open();
    }

    public final void processPending() throws IOException {
        itemDispatcher.openCurrent();
    }

    public final void finishPending() throws IOException {
        itemDispatcher.openRemaining();
    }

    public final boolean isStreaming() {
        return reader.isLargeFile();
    }

    public final void release() {
        itemDispatcher.releaseAll();
        renderState.complete();
    }

    public final void flushAll() throws IOException {
        itemDispatcher.openAll();
    }

    public final XlsxReader getReader() {
        return reader;
    }

    public final LoadProgress getRenderState() {
        return renderState;
    }

    public final EditableSource getDataSource() {
        return dataSource;
    }

    /**
     * For small files the range is only selected. For large files it is opened at once, and a read
     * failure is printed instead of thrown.
     */
    public final void handleRange(Sheet sheet, int offset, int limit) {
        if (!reader.isLargeFile()) {
            itemDispatcher.selectAt(sheet, offset, limit);
        } else {
            try {
                itemDispatcher.openAt(sheet, offset, limit);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void handleSection(Sheet sheet) {
        itemDispatcher.setCurrent(sheet);
    }

    /**
     * Reads until at least requiredTarget records are passed on, aborts progress reporting, then
     * reads one more batch.
     */
    public final void resumeSheet(int requiredTarget) throws IOException {
        sheetReader.loadUntil(requiredTarget);
        renderState.abort();
        sheetReader.flushBatch();
    }
}
