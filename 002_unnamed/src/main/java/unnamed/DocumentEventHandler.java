/*
 * Receives a stream of content events and writes each one through one of four part writers: main
 * document, text boxes, headers and footers, or comments. The writer is picked by the
 * DocumentPartType the event carries. All four writers share one StyleIdRegistry and one Converter
 * built from the document's id sources, so style and font ids are common to every part. Events for
 * any part except comments run between document.lock and document.unlock. Some events set state
 * that later events read: the StyleSheet4 event switches block and image writes to their styled
 * variants, and the first-page flag decides whether a section break passes the six marked
 * header/footer slots to the main writer.
 */
package unnamed;

import java.util.HashMap;

/**
 * Root handler that writes content into a new document. It dispatches the
 * content to the writers of the document parts: main document, text boxes,
 * headers and footers, and comments.
 */
public final class DocumentEventHandler implements ContentVisitor {

    static {
        // Runs once when the class is loaded, creating the primary directory before any instance
        // is built.
        FileUtil.makeDirs(Environment2.getPrimaryDir());
    }

    /**
     * Target document; the constructor resets its docProperties and takes from it the stories each
     * part writer fills.
     */
    private WriterDocument document;

    /**
     * Receives cursor positions from reportPosition, and only for main-document block and record
     * writes.
     */
    private ProgressListener positionListener;

    /**
     * Style id table handed to every part writer and to the numbering and style-sheet writers, so
     * ids assigned while writing one part are the same ones the other parts see.
     */
    private StyleIdRegistry styleTable;

    /**
     * Font table built from the document's id counter and shared in the same way as styleTable.
     */
    private Converter fontTable;

    /**
     * Style sheet from the last StyleSheet4 event. While it is null, blocks and images are written
     * with the plain writer methods; once it is set, they are written with the styled ones.
     */
    private StyleSheet4 message2;

    /**
     * Set from the TabStopListBase event; it starts as null.
     */
    private TabStopListBase listener;

    /**
     * Writes each StyleSheet4 event into the document's style sheet.
     */
    private StyleSheetWriter sectionWriter;

    /**
     * Applies DocumentSettings events to a builder seeded with the current document properties.
     */
    private DocumentSettingsApplier fieldWriter;

    /**
     * Writer for story 0. Besides MAIN_DOCUMENT events, it also takes flag A/B style refs, comment
     * rendering and section layout, whatever part the event names.
     */
    private HyperlinkFieldWriter mainDocumentWriter;

    /**
     * Writer for story 5, used for TEXTBOX_DOCUMENT events.
     */
    private DefaultElementWriter textboxWriter;

    /**
     * Writer for story 2. Besides HEADER_DOCUMENT events, it holds the six header/footer slots
     * that are marked at a section break and cleared after layout.
     */
    private PageFieldWriter headerWriter;

    /**
     * Writer for story 3, used for COMMENT_DOCUMENT events and for the comment begin, end and
     * finish calls. Writes to it never take the document lock.
     */
    private RecordCache commentWriter;

    /*
     * Progress is reported at most once every 30 writes to the main document.
     */
    private int charsSinceFlush;

    /**
     * Set by the first-page event. When true, a section break marks and passes all six
     * header/footer slots; otherwise the main writer's default layout is used.
     */
    private boolean titlePageEnabled;

    public DocumentEventHandler(
            final WriterDocument docEngine,
            final ProgressListener progress) {
        // Properties are reset to the defaults here; visit(DocumentSettings) later builds on
        // whatever this field holds.
        docEngine.docProperties = PropertySet2.DEFAULT;
        this.document = docEngine;
        final TextDocument mainStory = (TextDocument) this.document.getStory(0);
        positionListener = progress;
        styleTable = new StyleIdRegistry(this.document.getIdSource());
        fontTable = new Converter(this.document.getIdCounter());
        message2 = null;
        listener = null;
        sectionWriter = new StyleSheetWriter();
        fieldWriter = new DocumentSettingsApplier();
        // Story indices used below are 0 for the main document, 5 for text boxes, 2 for headers
        // and footers, and 3 for comments. Each cast requires the story at that index to be a
        // TextDocument.
        mainDocumentWriter = new HyperlinkFieldWriter(mainStory, styleTable,
                fontTable);
        textboxWriter = new DefaultElementWriter(
                (TextDocument) this.document.getStory(5),
                styleTable, fontTable);
        headerWriter = new PageFieldWriter(
                (TextDocument) this.document.getStory(2),
                styleTable, fontTable);
        commentWriter = new RecordCache(
                (TextDocument) this.document.getStory(3),
                styleTable, fontTable);
        // The counter starts at zero, so the first progress report can come no earlier than the
        // 30th main-document write.
        charsSinceFlush = 0;
        titlePageEnabled = false;
    }

    /**
     * Appends a carriage return to the header/footer story.
     */
    private void insertCarriageReturn() {
        // The character is inserted with default paragraph and character properties into the story
        // the header writer fills.
        TextDocument story = headerWriter.getContext();
        document.lock();
        OoxmlAttributeConverter.insertCharacterWithStyle(story, '\r',
                PropertySet2.DEFAULT,
                PropertySet2.DEFAULT);
        document.unlock();
    }

    /**
     * Looks up the writer of a document part.
     * 
     * @return The writer or <code>null</code> for an unsupported part.
     */
    private AbstractElementWriter getSubDocument(DocumentPartType part) {
        final HyperlinkFieldWriter mainDocument = mainDocumentWriter;
        final DefaultElementWriter textbox = textboxWriter;
        // Each part maps to the single writer created in the constructor, so repeated events for
        // one part always reach the same writer instance and its state.
        switch (part) {
        case MAIN_DOCUMENT:
            return mainDocumentWriter;
        case TEXTBOX_DOCUMENT:
            return textboxWriter;
        case HEADER_DOCUMENT:
            return headerWriter;
        case COMMENT_DOCUMENT:
            return commentWriter;
        }

        return null;
    }

    /**
     * Signal current write offset to (external) listener.
     */
    private void reportPosition(final ParagraphCollection.ParagraphCursor cursor) {
        ProgressListener listener = positionListener;
        ++charsSinceFlush;
        // Integer division makes charsSinceFlush / 30 > 0 true once the count reaches 30. For
        // example, on the 30th write with the main writer complete, 30 / 30 = 1, so a report is
        // sent and the counter goes back to 0. If the writer is not complete yet, the counter
        // keeps growing (31, 32, ...) and the report comes on the first later write where it is
        // complete.
        if (charsSinceFlush / 30 > 0 && mainDocumentWriter.isComplete()) {
            // Only the cursor from the write that crossed the threshold is reported, not the
            // positions in between.
            positionListener.onProgress(cursor.position());
            charsSinceFlush = 0;
        }
    }

    /**
     * Stores the converted drawing parts in the document.
     * 
     * @param images
     *        The drawing parts.
     */
    private void storeDocumentProperties(
            HashMap<String, DiagramDrawingPart> images) {
        // An empty map is skipped, so resolvePaths runs only when there are drawing parts; the
        // resolved id-to-path pairs are added to the layout cache.
        if (images.size() > 0) {
            HashMap<String, String> imagePaths = OoxmlAttributeConverter.resolvePaths(images);
            document.getLayoutCache().putAll(imagePaths);
        }
    }

    @Override
    public final void visit(NamedSpanAnchor bookmark,
            DocumentPartType kind) {
        // Bookmarks are registered without taking the document lock, whatever the part.
        final AbstractElementWriter dom = getSubDocument(kind);
        dom.registerBookmark(bookmark);
    }

    @Override
    public final void visit(final TextRun7 text,
            final ExtendedRunStyle font, final DocumentPartType kind) {
        // This pattern repeats in the handlers below: the lock is taken for every part except
        // COMMENT_DOCUMENT and is released right after the single writer call.
        if (kind != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(kind);
        dom.writeTextNode(text, font);
        if (kind != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final SectionBase hyperlink,
            final ExtendedRunStyle attrs, final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter subdom = getSubDocument(type);
        subdom.writeShape(hyperlink, attrs);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final SectionBreakBase boxAttributes,
            final RunProperties props, final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        AbstractElementWriter subdom = getSubDocument(type);
        subdom.beginFieldSection(boxAttributes, props);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final Container2 trProperties,
            final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        // The Container2 event goes to writeSectionHeader, while the ContainerList event goes to
        // writeSectionFooter of the same part's writer.
        dom.writeSectionHeader(trProperties);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(TabStopListBase l) {
        listener = l;
    }

    @Override
    public final void visit(final ContainerList cells,
            final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter subdom = getSubDocument(type);
        subdom.writeSectionFooter(cells);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final FlagStyle ref,
            final DocumentPartType type) {
        final HyperlinkFieldWriter mainWriter = mainDocumentWriter;
        // Flags A or B always go to the main writer, even when the event names another part. Flag
        // C goes to the writer of the event's part. A ref with none of the three flags is dropped.
        if (ref.isFlagA() || ref.isFlagB()) {
            mainDocumentWriter.handlePlacement(ref);
        } else if (ref.isFlagC()) {
            final AbstractElementWriter dom = getSubDocument(type);
            dom.registerStyleRef(ref);
        }
    }

    @Override
    public final void visit(final TabListing numbering) {
        final WriterDocument owner = document;
        final StyleIdRegistry styleTable = this.styleTable;
        final Converter fontTable = this.fontTable;
        // A new NumberingWriter is built for each event and writes into the document's
        // header/footer store using the shared id tables.
        final NumberingWriter listWriter = new NumberingWriter(
                document.getHeaderFooterStore(),
                numbering, this.styleTable, this.fontTable);
        listWriter.writeNumbering();
    }

    @Override
    public final void visit(final RunBase footnote, int kind,
            final DocumentPartType type) {
        final WriterDocument doc = document;
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        final ParagraphCollection.ParagraphCursor cursor;
        // Once a StyleSheet4 has been seen, blocks are written against it; before that, the plain
        // writeBlock is used. Either way, the returned cursor is kept for the progress report.
        if (message2 != null) {
            cursor = dom.writeBlockDirect(footnote, message2, kind,
                    fontTable);
        } else {
            cursor = dom.writeBlock(footnote, kind, fontTable);
        }
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
        // Progress is reported after the lock is released, and only for the main document.
        if (DocumentPartType.MAIN_DOCUMENT == type) {
            reportPosition(cursor);
        }
    }

    @Override
    public final void visit(final PageMargins sectProps,
            final DocumentPartType type) {
        // Section properties and, below, document settings are passed to the part's writer without
        // taking the lock.
        final AbstractElementWriter dom = getSubDocument(type);
        dom.setSectionProps(sectProps);
    }

    @Override
    public final void visit(ExtendedRunStyle owner,
            LegacyStyle context) {
        final RecordCache annotation = commentWriter;
        // Rendering always goes through the main writer, which receives the comment writer
        // together with the owner style and the context.
        mainDocumentWriter.renderTo(owner, annotation, context);
    }

    @Override
    public final void visit(final TableGridSpacing properties,
            final DocumentPartType type) {
        final AbstractElementWriter dom = getSubDocument(type);
        dom.setDocumentSettings(properties);
    }

    @Override
    public final void visit(final SectionBreakWithRef type) {
        final HyperlinkFieldWriter body = mainDocumentWriter;
        final PageFieldWriter headerFooter = headerWriter;
        // Each slot is marked under the lock, and the break type is updated between marks, in this
        // order: even header, odd header, even footer, odd footer, first header, first footer. All
        // six references are read before clearSlots, so the next section starts with none.
        if (titlePageEnabled) {
            document.lock();
            headerWriter.markEvenHeader();
            document.unlock();
            type.setNewPage();
            document.lock();
            headerWriter.markOddHeader();
            document.unlock();
            type.setNewSection();
            document.lock();
            headerWriter.markEvenFooter();
            document.unlock();
            type.setEvenPage();
            document.lock();
            headerWriter.markOddFooter();
            document.unlock();
            type.setOddPage();
            document.lock();
            headerWriter.markFirstHeader();
            document.unlock();
            type.setContinuous();
            document.lock();
            headerWriter.markFirstFooter();
            document.unlock();
            type.setColumnBreak();
            document.lock();
            mainDocumentWriter.layoutTable(type,
                    headerWriter.getFirstSlot(),
                    headerWriter.getSecondSlot(),
                    headerWriter.getThirdSlot(),
                    headerWriter.getFourthSlot(),
                    headerWriter.getFifthSlot(),
                    headerWriter.getSixthSlot());
            document.unlock();
            // Cleared outside the lock and only after layoutTable has read all six slots, so the
            // next section starts with no slots marked.
            headerWriter.clearSlots();

        } else {
            // Without a title page no slots are marked, and the main writer lays out the section
            // from the break alone.
            document.lock();
            mainDocumentWriter.layoutTableDefault(type);
            document.unlock();
        }
    }

    @Override
    public final void visit(final DocumentSettings settings) {
        final DocumentSettingsApplier writer = this.fieldWriter;
        final WriterDocument doc = document;
        final PropertySet2 documentProperties = document.docProperties;
        // The builder starts from the current properties, so values from earlier settings events
        // stay unless this event changes them. The built set then replaces docProperties.
        final PropertyBuilder applier = new PropertyBuilder(
                document.docProperties);
        fieldWriter.apply(document, applier, settings);
        document.docProperties = applier.build();
    }

    @Override
    public final void visit(final StyleSheet4 sectProps) {
        final WriterDocument doc = document;
        // Stored before writing, so that later block and image events switch to the styled writer
        // methods; a later StyleSheet4 event replaces it.
        message2 = sectProps;
        sectionWriter.write(
                document.getStyleSheet(),
                sectProps, styleTable, fontTable);
    }

    @Override
    public final void visit(final DocumentPartType type) {
        final AbstractElementWriter subdom = getSubDocument(type);
        // Starts the part's section without taking the lock.
        subdom.startSection();
    }

    @Override
    public final void visit(final DocumentPartType type,
            final ParagraphStyle4 bidiAttrs) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter subdom = getSubDocument(type);
        final ParagraphStyle4.TextDirection dir = bidiAttrs.getDirection();
        String htmlAttr;
        // Writes U+202D (left-to-right override) for LTR or a null direction, and U+202E
        // (right-to-left override) for any other direction. The mark is written as text with no
        // run style, and finish(DocumentPartType) later writes U+202C to close it.
        if (dir != null) {
            htmlAttr = (ParagraphStyle4.TextDirection.LTR == dir) ? "\u202d"
                    : "\u202e";
        } else {
            htmlAttr = "\u202d";
        }
        subdom.writeText(htmlAttr, null);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final DocumentPartType type,
            final Directional emb) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter subdom = getSubDocument(type);
        final Directional.TextDirection dir = emb.getDirection();
        String htmlAttr;
        // Same scheme for embeddings: U+202A (left-to-right embedding) for LRE or a null
        // direction, and U+202B (right-to-left embedding) otherwise.
        if (dir != null) {
            htmlAttr = (Directional.TextDirection.LRE == dir) ? "\u202a"
                    : "\u202b";
        } else {
            htmlAttr = "\u202a";
        }
        subdom.writeText(htmlAttr, null);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final TextElement drawing,
            final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        dom.applyCharacterOffset(drawing);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(TableRowProperties field,
            final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        // This is the first of four record variants. The variant depends on whether a ParagraphRef
        // and/or TableRowSettings came with the event, and each one reports main-document progress
        // as a block write does.
        final ParagraphCollection.ParagraphCursor cursor = getSubDocument(
                type).writeRecordPlain(field);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
        if (DocumentPartType.MAIN_DOCUMENT == type) {
            reportPosition(cursor);
        }
    }

    @Override
    public final void visit(final TableRowProperties field,
            final TableRowSettings args, final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final ParagraphCollection.ParagraphCursor cursor = getSubDocument(
                type).writeRecordWithGroup(field, args);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
        if (DocumentPartType.MAIN_DOCUMENT == type) {
            reportPosition(cursor);
        }
    }

    @Override
    public final void visit(final TableRowProperties field,
            ParagraphRef opts, final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final ParagraphCollection.ParagraphCursor cursor = getSubDocument(
                type).writeRecordWithKey(field, opts);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
        if (DocumentPartType.MAIN_DOCUMENT == type) {
            reportPosition(cursor);
        }
    }

    @Override
    public final void visit(final TableRowProperties field,
            final ParagraphRef opts, final TableRowSettings args,
            final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final ParagraphCollection.ParagraphCursor cursor = getSubDocument(
                type).writeRecordWithKeyAndGroup(field, opts, args);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
        if (DocumentPartType.MAIN_DOCUMENT == type) {
            reportPosition(cursor);
        }
    }

    @Override
    public final void visit(final ContentMarkerImpl image,
            final ExtendedRunStyle attrs, final DocumentPartType type) {
        final AbstractElementWriter dom = getSubDocument(type);
        // Images use the styled variant once a StyleSheet4 is known. Image writes take no lock,
        // and the part type is passed through to the writer.
        if (message2 != null) {
            dom.writeImageStyled(image, attrs, message2, fontTable,
                    type);
        } else {
            dom.writeImage(image, attrs, fontTable, type);
        }
    }

    @Override
    public final void visit(final HeaderFooterKind kind,
            final HashMap<String, DiagramDrawingPart> images) {
        // The lock is held for the whole header switch; insertCarriageReturn locks again inside
        // it.
        document.lock();
        // A carriage return in the header and footer story closes the header just read.
        insertCarriageReturn();
        // EVEN, ODD and FIRST each start the matching header in the header writer. Any other kind
        // releases the lock and returns without storing its drawing parts.
        switch (kind) {
        case EVEN:
            headerWriter.beginEvenHeader();
            break;
        case ODD:
            headerWriter.beginOddHeader();
            break;
        case FIRST:
            headerWriter.beginFirstHeader();
            break;
        default:
            document.unlock();
            return;
        }
        storeDocumentProperties(images);
        document.unlock();
    }

    @Override
    public final void visit(final String text,
            final ExtendedRunStyle attrs, final NumberingDefinition listStyle,
            final DocumentPartType type) {
        final HyperlinkFieldWriter mainWriter = mainDocumentWriter;
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        // This text-box event uses writeTextBoxLater, while the next one uses writeTextBox. Both
        // pass the main story along with the part type.
        dom.writeTextBoxLater(text, attrs, listStyle, type,
                (TextDocument) document
                        .getMainStory());
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final String text,
            final ExtendedRunStyle attrs, final DocumentPartType type,
            final NumberingDefinition listStyle) {
        final HyperlinkFieldWriter mainWriter = mainDocumentWriter;
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        dom.writeTextBox(text, attrs, listStyle, type,
                (TextDocument) document
                        .getMainStory());
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void visit(final boolean hasFirstPage,
            final HashMap<String, DiagramDrawingPart> images) {
        // Read later by visit(SectionBreakWithRef) to choose between the slot-based layout and the
        // default layout.
        titlePageEnabled = hasFirstPage;
        storeDocumentProperties(images);

        final WriterDocument doc = document;
        final StyleSheet2 resources = document.getStyleSheet();
        // A base "Normal" style with id 0 is added only when the lookup for id 0 returns null, so
        // repeating this event does not add it twice.
        if (resources.getStyleByIdOrDefault(0) == null) {
            final PropertyBuilder charProps = new PropertyBuilder();
            charProps
                    .setFloat(10, 10.5f);
            charProps.setInt(153, 3);
            final Style2 normal = new Style2(0, "Normal",
                    4095, 4095,
                    1,
                    charProps.build());
            resources.addStyle(normal);
        }
    }

    @Override
    public final void reset() {
        // Clears the dispatcher cache and disposes only the comment and main writers; the text box
        // and header writers are left as they are.
        ElementDispatcher.clearCache();
        final RecordCache dom = commentWriter;
        dom.dispose();
        final HyperlinkFieldWriter story = mainDocumentWriter;
        story.dispose();
    }

    @Override
    public final void end(ExtendedRunStyle owner) {
        final RecordCache annotation = commentWriter;
        // Hands the owner style to the comment writer, with no lock, as for other comment writes.
        annotation.writeData(owner);
    }

    @Override
    public final void end(final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        dom.closeGroup();
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void end(final HeaderFooterKind kind,
            final HashMap<String, DiagramDrawingPart> images) {
        document.lock();
        // Mirrors the header event: a carriage return is written first, then the matching footer
        // is started. Unknown kinds return before their drawing parts are stored.
        insertCarriageReturn();
        switch (kind) {
        case EVEN:
            headerWriter.beginEvenFooter();
            break;
        case ODD:
            headerWriter.beginOddFooter();
            break;
        case FIRST:
            headerWriter.beginFirstFooter();
            break;
        default:
            document.unlock();
            return;
        }
        storeDocumentProperties(images);
        document.unlock();
    }

    @Override
    public final void begin(final SheetReference style) {
        final RecordCache annotation = commentWriter;
        annotation.putSample(style);
    }

    @Override
    public final void begin(DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        // This begin call invokes closeSection on the part's writer, while visit(DocumentPartType)
        // invokes startSection.
        dom.closeSection();
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void finish(SheetReference ref) {
        final RecordCache comment = commentWriter;
        comment.releaseEntry(ref);
    }

    @Override
    public final void finish(final DocumentPartType type) {
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.lock();
        }
        final AbstractElementWriter dom = getSubDocument(type);
        // U+202C (pop directional formatting) closes the override or embedding opened by the two
        // direction events.
        dom.writeText("\u202c", null);
        if (type != DocumentPartType.COMMENT_DOCUMENT) {
            document.unlock();
        }
    }

    @Override
    public final void collect(final HashMap<String, DiagramDrawingPart> images) {
        final RecordCache comment = commentWriter;
        // The comments part starts: the comment entry table is readied before its images are stored.
        commentWriter.ensureEntries();
        storeDocumentProperties(images);
    }
}
