package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Converts a binary word processing document (MS-DOC) into a {@code WriterDocument}.
 *
 * <p>The reading process follows these steps:
 * <ol>
 *   <li>Parse the MS-DOC file structure</li>
 *   <li>Resolve formatting (styles, fonts)</li>
 *   <li>Process document content in segments</li>
 * </ol>
 */
public class DocReader {

    private static final String TAG = null;

    /** Offset computed for the header section, reused for tab stop processing */
    private int headerOffset = 0;

    /** The document being populated */
    private WriterDocument document = null;

    private CompoundDocument docSource = null;

    /** Input stream for stream-based reading (when not using CompoundDocument) */
    private InputStream inputStream = null;
    private boolean fromStream = false;

    /** Style index mapping */
    private Map<Integer, Integer> indexMap = null;

    /** Parsed Word document file */
    private WordDocumentFile parser = null;

    /** Progress listener for conversion updates */
    private ProgressListener options = null;

    /**
     * Cursor for tracking position within piece table.
     * Used internally to track current piece and character offset.
     */
    private static final class Cursor2 {
        /** Index of current piece */
        public int pieceIndex = 0;
        /** Character offset within document */
        public int charOffset = 0;

        /**
         * Default constructor initializing cursor to start.
         */
        private Cursor2() {
            super();
        }
    }

    /**
     * Creates a new document reader for the specified document and source.
     *
     * @param document Target document to populate
     * @param source   Compound document source
     * @param options  Progress listener for conversion updates
     */
    public DocReader(WriterDocument document, CompoundDocument source, ProgressListener options) {
        super();


        assert document != null : "[assert Error] parameter error @DocReader.java"
                                  + " DocReader::DocReader()";
        assert source != null : "[assert Error] parameter error @DocReader.java"
                                  + " DocReader::DocReader()";

        // initialize private data
        docSource = source;
        this.fromStream = false;

        // initialize reader with target document
        this.initialize(document, options);
    }

    /**
     * Creates a new document reader from an input stream.
     *
     * @param document Target document to populate
     * @param stream   Input stream containing MS-DOC data
     * @param options  Progress listener for conversion updates
     */
    public DocReader(WriterDocument document, InputStream stream, ProgressListener options) {
        super();


        assert document != null : "[assert Error] parameter error @DocReader.java"
                                  + " DocReader::DocReader()";
        assert stream != null : "[assert Error] parameter error @DocReader.java"
                                  + " DocReader::DocReader()";

        // initialize private data
        this.inputStream = stream;
        this.fromStream = true;

        // initialize reader with target document
        this.initialize(document, options);
    }

    /**
     * Initializes the reader with target document and source.
     *
     * @param document Target document
     * @param options  Progress listener
     */
    private void initialize(WriterDocument document, ProgressListener options) {
        String tempPath = null;

        assert // validate variables
                document != null : "[assert Error] parameter error @DocReader.java"
        + " DocReader::initDocReader()";


        assert // initialize private data
                this != null : "[assert Error] null pointer error @DocReader.java"
        + " DocReader::initDocReader()";
        this.document = document;
        this.options = options;

        // get working directory path
        tempPath = Environment2.getPrimaryDir();

        assert document != null : "[assert Error] null pointer error @DocReader.java"
        + " DocReader::initDocReader()";

        // load MS-DOC OLE binary format
        try {


            // get MS-DOC main parser
            if (fromStream) {
                this.parser = new WordDocumentFile(this.inputStream, tempPath);
            } else {
                this.parser = new WordDocumentFile(this.docSource, tempPath);
            }
        }

        // catch IOException
        catch (IOException e) {
            // parser stays null, so read() reports failure
        }
    }

    /**
     * Finds the piece table position corresponding to a character offset.
     * Uses binary search to locate the piece containing the specified position.
     *
     * @param table     Piece table
     * @param charIndex Character offset in document
     * @return Cursor indicating piece and offset within that piece
     */
    private static Cursor2 findPosition(PiecesTable table, int charIndex) {
        // initialize cursor
        int midpoint = -1;
        Cursor2 cursor = new Cursor2();


        // get position array
        final int[] positions = table.getPositions();

        // binary search in positions array; on a miss the last piece starting before charIndex is taken
        int high = positions.length - 1;
        int low = 0;
        while (true) {
            if (low > high) {
                midpoint = high;
                break;
            }
            midpoint = (low + high) / 2;
            int positionValue = positions[midpoint];
            if (positionValue < charIndex) {
                midpoint += 1;
                low = midpoint;
            } else if (positionValue > charIndex) {
                high = midpoint - 1;
            } else {
                break;
            }
        }

        // set initial cursor position
        cursor.pieceIndex = midpoint;

        // defense code
        if (cursor.pieceIndex < 0) cursor.pieceIndex = 0;

        // set cursor index
        cursor.charOffset = charIndex;

        // get piece start & length
        int pieceStart = table.getPositions()[cursor.pieceIndex];
        int length = table.getPieces()[cursor.pieceIndex].length;

        // find document index
        if (cursor.charOffset < pieceStart) {
            cursor.charOffset = pieceStart;
            return cursor;
        } else if (cursor.charOffset >= pieceStart + length) {
            cursor.pieceIndex++;
            return cursor;
        }

        return cursor;
    }


    /**
     * Renders a range of document content into a document view.
     * Processes character and paragraph runs to apply formatting.
     *
     * @param parser     Word document file parser
     * @param target     Target document view
     * @param converter  Content importer
     * @param cursor     Current position in piece table
     * @param fileOffset Start position passed to the importer
     * @param charCount  Number of characters to process
     * @param props      Format properties
     * @param docProps   Document properties
     * @throws IOException If reading fails
     */
    private static void renderRange(WordDocumentFile parser,
                                    DocumentView target,
                                    DocumentImporter converter,
                                    Cursor2 cursor,
                                    int fileOffset,
                                    int charCount,
                                    PictureLookup props,
                                    DocProperties docProps) throws IOException {

        // reset converter
        converter.reset();

        // get document lock
        final ReentrantLock lock = target.getDocumentLock().getDocumentLock();

        // get piece, indexing table
        final PiecesTable pieceTable = parser.getComplexFileTable();
        final ComplexPiece[] pieces = pieceTable.getPieces();
        final int[] table = pieceTable.getPositions();

        // get piece count, character & paragraph property find cursor
        final int cn = pieces.length;
        if (cursor.pieceIndex < 0 || cursor.pieceIndex >= cn || cursor.pieceIndex >= table.length) {
            return;
        }
        final CharRunCursor charCursor = parser.getCharRunCursor();
        final ParaRunCursor paraCursor = parser.getParaRunCursor();

        // rewind cursor
        charCursor.rewind();
        paraCursor.rewind();

        // seek cursor
        int dataLength = pieceTable.getCharIndex(cursor.charOffset);
        charCursor.seek(dataLength);
        paraCursor.seek(dataLength);

        // find 1st character & paragraph property
        CharRun chunk = charCursor.next();
        ParaRun para = paraCursor.next();

        // find 1st piece index
        ComplexPiece piece = pieces[cursor.pieceIndex];
        int pieceStart = table[cursor.pieceIndex];

        // read chunk data & convert by cursor sequence loop
        int readLen = 0;

        // lock document area to avoid other threads accessing it
        lock.lock();
        try {
        while (para != null) {

            // characters that the character property pages leave out (LibreOffice's end before a
            // table's last row-end mark) have no properties of their own
            if (chunk == null) {
                chunk = new CharRun(dataLength, para.getLimit(), pieceTable, new byte[0]);
            }

            // defense code
            if (cursor.charOffset < pieceStart) {
                cursor.charOffset = pieceStart;
                dataLength = piece.getDescriptor().getFileOffset();
                continue;
            }

            // calculate current piece available length
            int pieceLen = piece.getDescriptor().getFileOffset() + piece.offsetDelta - dataLength;

            // find minimum length of font, paragraph style, piece
            int occupiedLen = (chunk.getLimit() - dataLength);
            occupiedLen = Math.min(occupiedLen, para.getLimit() - dataLength);
            occupiedLen = Math.min(occupiedLen, pieceLen);

            int unupiedDoc = (chunk.getEnd() - cursor.charOffset);
            unupiedDoc = Math.min(unupiedDoc, para.getEnd() - cursor.charOffset);

            pieceLen = Math.min(occupiedLen, (unupiedDoc * (!piece.isUnicode() ? 1 : 2)));

            // If there is a valid length for fileLength -> execute conversion
            if (pieceLen > 0) {
                converter.writeTextRun(para, chunk,
                                       piece, fileOffset, pieceLen, dataLength,
                                       cursor.charOffset, props,
                                       docProps, lock);
            }

            // update dataLength
            dataLength += pieceLen;

            // characters consumed in this step
            pieceLen = pieceLen / (!piece.isUnicode() ? 1 : 2);
            int nextOffset = cursor.charOffset + pieceLen;

            // set current document length for loop check
            readLen += pieceLen;

            if (readLen >= charCount) break;

            // update cursor for while-loop check
            cursor.charOffset = nextOffset;

            if ((cursor.charOffset < pieceStart + piece.length)
                && (piece.getDescriptor().getFileOffset() + piece.offsetDelta > dataLength)) {

                // character property next
                if (dataLength >= chunk.getLimit() || cursor.charOffset >= chunk.getEnd())
                    chunk = charCursor.next();

                // keep the paragraph property while it still covers the position
                if (dataLength < para.getLimit() && cursor.charOffset < para.getEnd())
                    continue;

            } else {

                // document chunk next
                cursor.pieceIndex++;
                if (cursor.pieceIndex >= cn) break;
                piece = pieces[cursor.pieceIndex]; // piece change

                // update piece range to read
                cursor.charOffset = piece.getStart();

                // find piece start cp
                pieceStart = table[cursor.pieceIndex];

                // get piece start offset
                dataLength = piece.getDescriptor().getFileOffset();

                // seek & update character property
                charCursor.seek(dataLength);
                paraCursor.seek(dataLength);
                chunk = charCursor.next();
            }

            // paragraph property next
            para = paraCursor.next();
        }
        } finally {
            lock.unlock();
        }

        // cursor reset
        charCursor.reset();
        paraCursor.reset();
    }

    /**
     * Advances the cursor by a number of characters.
     *
     * @param parser Word document file
     * @param cursor Cursor to advance
     * @param delta  Number of characters to advance
     */
    private static void advance(WordDocumentFile parser, Cursor2 cursor, int delta) {
        // get piece table & piece, pick piece
        ComplexPiece[] pieces = parser.getComplexFileTable().getPieces();
        int[] table = parser.getComplexFileTable().getPositions();
        ComplexPiece piece = pieces[cursor.pieceIndex];

        // move to the piece containing the new offset
        cursor.charOffset += delta;
        int pieceStart = table[cursor.pieceIndex];
        while (cursor.charOffset >= pieceStart + piece.length
               && cursor.pieceIndex + 1 < pieces.length
               && cursor.pieceIndex + 1 < table.length) {
            piece = pieces[++cursor.pieceIndex];
            pieceStart = table[cursor.pieceIndex];
        }
    }

    /**
     * Ensures the document view ends with a line break.
     * Appends a carriage return, a paragraph of its own, unless the view already ends with one.
     *
     * @param target Document view to check and update
     */
    private static void ensureLineEnd(DocumentView target) {
        int docLength = target.getLength();
        if (docLength == 0 || target.charAt(docLength - 1) != '\r') {
            DocumentImporter.appendCharacter(target, '\r', PropertySet2.EMPTY);
            target.getLineModel().insertParagraph(docLength, PropertySet2.EMPTY);
        }
    }

    //
    //  * * * * * * * * * *    public API    * * * * * * * * * *  //
    //

    /**
     * Gets the encryption options the parser read or decrypted with.
     *
     * @return Encryption options, or null if parser not initialized
     */
    public final OfficeEncryptionInfo getInfo() {
        OfficeEncryptionInfo result = null;
        if (parser != null) {
            result = parser.getEncryptionOptions();
        }
        return result;
    }

    /**
     * Decrypts the document's streams with the password; an unencrypted document passes.
     *
     * @param password Password to try
     * @return true if the document is readable with it, false without a parser
     * @throws IOException If reading the streams fails
     */
    public final boolean checkPassword(String password)
    throws IOException {
        return parser != null && parser.decrypt(password);
    }

    /**
     * Checks if the document contains the specified name stream.
     *
     * @param name Stream name to check
     * @return true if the stream exists
     * @throws IOException If checking fails
     */
    public final boolean containsName(String name)
    throws IOException {
        boolean result = false;

        if (parser == null) {
            result = false;
        } else {
            result = parser.containsName(name);
        }

        return result;
    }

    /**
     * Reads and converts the binary document into the WriterDocument.
     * Executes the complete conversion process including:
     * <ul>
     *   <li>Resolving fonts and styles</li>
     *   <li>Processing document content</li>
     * </ul>
     *
     * @return true if conversion successful
     * @throws IOException    If reading fails
     * @throws DocumentStream If document model construction fails
     */
    public final boolean read()
    throws IOException, DocumentStream {

        // declare variables for section document
        Cursor2 cursor = null;
        int fileOffset = 0;
        int utf16Length = 0;

        // clear picture cache
        PictureCache2.getInstance().clear();

        // check if read available -> go if yes
        if (this.parser != null && this.parser.load(1)) {

            // initialize document value cache
            ValueCache.reset();

            // attach draw buffer
            document.getMainStory().getBaseLayout().clearItems();


            // set main document load length
            document.getMainStory().getPageModel().setFlags(parser.getFileHeader().getMainLength());

            // clean up the working directory
            FileUtil.clearDirectory(Environment2.getPrimaryDir());

            // set application version if present
            if (parser.getMacrosPath() != null)
                document.setAppVersion(parser.getMacrosPath());

            // apply character & paragraph style
            StyleApplier2.applyRangeFormatting(parser, document);

            // Font table mapping
            if (parser.getFontNames() != null) {
                // get font table
                CharacterProperties2 fonts = parser.getFontNames();
                HashMap<String, DocFontEntry> fontTable = BuiltinFontCache.getFontTable();
                DocFontEntry[] fontArray = fonts.getFonts();

                // register fonts not yet known
                for (int i = 0; i < fontArray.length; i++) {
                    String fontName = fontArray[i].getName();
                    if (!fontTable.containsKey(fontName)){
                        BuiltinFontCache.register(fontName, fontArray[i]);
                    }
                }
            } else {
                // set default font
                CharacterProperties2 fonts = new CharacterProperties2();
                DocFontEntry fontTimesNewRoman = BuiltinFontCache.getFontTable().get("Times New Roman");
                DocFontEntry[] fontArray = new DocFontEntry[]{fontTimesNewRoman};
                fonts.setCount((short) 1);
                fonts.setFonts(fontArray);
                parser.setIgnoredFields(fonts);
            }

            // copy footnote positions into the document range list
            if (parser.getFootnotes() != null) {
                FootnoteTable table = parser.getFootnotes();
                ArrayList<Integer> footnotes = document.getRangeList();
                for (int i = 0; i < table.getSize(); i++) {
                    footnotes.add(table.getBreak(i));
                }
            }

            // Map styles
            if (parser.getStyleDefinitions() != null) {
                indexMap = StyleMapBuilder.buildStyleMap(
                        parser.getStyleDefinitions(),
                        parser.getFontNames(),
                        document.getStyleSheet()
                );
            } else {
                WordDocumentFile parser = this.parser;
                StyleSheet2 styleSheet = document.getStyleSheet();
                Map<Integer, Integer> indexMap = new HashMap<>();
                PropertyBuilder properties = new PropertyBuilder();
                properties.setString(4, "宋体");
                properties.setString(3, "Times New Roman");
                properties.setInt(153, 3);
                Style2 normalStyle = new Style2(0, "正文", 4095, 0, 1, properties.build());
                styleSheet.addStyle(normalStyle);
                indexMap.put( 0,  0);
                FontLookup fonts = new FontLookup();
                WordStyleRegistry.StyleEntry font = new WordStyleRegistry.StyleEntry(1, 0);
                font.setName("正文");
                font.setId(0);
                fonts.setCount(1);
                fonts.setEntry(0, font);
                parser.setHeaderFootnotes(fonts);
                this.indexMap = indexMap;
            }

            // load auto number
            AutoNumTableBuilder.loadAutoNums(this.parser, document, this.indexMap);

            // shape objects
            ShapeGroupTraverser mapper = new ShapeGroupTraverser(this.parser, document);
            mapper.convertShapes();

            // Write entries of the main story
            EntryApplier.applyFormats(this.parser.getHeaderStories(), document.getMainStory());

            // Apply document default value to character property cache
            StyleApplier2.applyDefaults(this.parser, document);

            // main document read
            //  --> start write document text to document_buffer
            if (parser.getComplexFileTable().getPieces().length > 1
                && this.parser.getFileHeader().isComplex()) {
                DocumentReader reader = new DocumentReader(document, parser, indexMap, options);
                reader.read();
            } else {

                // get character properties, document properties
                PictureLookup docProps = this.parser.getStringTable();
                PictureLookup headerProps = this.parser.getBookmarkNames();
                DocProperties props = this.parser.getDocumentProperties();
                DocProperties headerAttrs = this.parser.getDocumentProperties2();

                // create writer document buffer
                StyleSheet2 styleSheet = document.getStyleSheet();
                TocFieldTracker tracker = new TocFieldTracker();

                ////////////////////////////////////////////////////////////
                //  #1 Header body

                if (parser.hasTextboxRange()) {
                    // get main parser
                    final WordDocumentFile lastParser = parser;

                    // collect header information
                    final FileHeaderReader fibReader = lastParser.getFileHeader();
                    final int fibVersion = lastParser.getFib().getHeaderStart();
                    final BookmarkTable table = lastParser.getBookmarksTable();
                    if (table != null && table.getSize() > 1) {

                        // find document offset from 1st piece
                        headerOffset = KeyframeBuilder.build(lastParser, document);

                        // find piece data to start reading
                        cursor = findPosition(lastParser.getComplexFileTable(), fibVersion);

                        // read data only if target document is available
                        final int docLength = fibReader.getCharCount();
                        if (docLength - headerOffset > 1) {
                            // get target story
                            final TextDocument header =
                                    (TextDocument) document.getStory(2);

                            // attach draw queue
                            header.getBaseLayout().clearItems();

                            // attach reader
                            final DocumentImporter converter = new DocumentImporter(header, styleSheet,
                                                                                   lastParser, indexMap,
                                                                                   tracker, options);

                            // advance cursor to skip 1st paragraph text
                            advance(lastParser, cursor, headerOffset);

                            // start document reading
                            renderRange(lastParser, header,
                                        converter, cursor,
                                        fibVersion, docLength - headerOffset - 1, headerProps,
                                        headerAttrs);

                            ensureLineEnd(header);

                            // write header, footnote entry
                            EntryApplier.applyFormats(parser.getTextboxes(), header);

                            // write contents textbox
                            EntryApplier.shiftOffsets(parser, header);

                            // Flush draw queue
                            header.getBaseLayout().refresh();
                        }
                    }
                }

                ////////////////////////////////////////////////////////////
                //  #2 Footnote

                if (parser.hasFieldsInBody() &&
                    parser.getFootnotes() != null &&
                    parser.getFootnotes().getSize() > 0) {
                    // get main parser
                    final WordDocumentFile lastParser = parser;

                    // get footnotes position
                    int footnoteOffset = lastParser.getFib().getCommentStart();
                    cursor = findPosition(lastParser.getComplexFileTable(), footnoteOffset);

                    // get target story
                    final TextDocument footnote =
                            (TextDocument) document.getOrCreateStory(3);

                    // attach draw queue
                    footnote.getBaseLayout().clearItems();

                    // attach reader
                    final DocumentImporter converter = new DocumentImporter(footnote, styleSheet,
                                                                           lastParser, indexMap,
                                                                           tracker, options);

                    // start document reading
                    renderRange(lastParser, footnote,
                                converter, cursor,
                                footnoteOffset, lastParser.getFileHeader().getCommentTextLength() - 1, docProps,
                                props);

                    ensureLineEnd(footnote);

                    // Apply field results
                    FieldResultApplier.applyFieldResults(lastParser, footnote);

                    // write header, footnote entry
                    EntryApplier.applyFormats(lastParser.getMainEndnotes(), footnote);

                    // Flush draw queue
                    footnote.getBaseLayout().refresh();
                }

                ////////////////////////////////////////////////////////////
                //  #3 Header Story

                if (parser.hasHeaderStory()) {
                    // get main parser
                    final WordDocumentFile lastParser = parser;

                    // get header text attributes & positions
                    HeaderStoryTable headerTextAttrs = lastParser.getHeaderStory();
                    final CommentsTable headerTextPos = lastParser.getCommentsTable();
                    if (headerTextAttrs != null) {
                        // find position variables
                        int fcStory = lastParser.getFib().getTextboxStart();
                        cursor = findPosition(lastParser.getComplexFileTable(), fcStory);

                        // Obtain write buffer for this document skeleton
                        DocumentView story =
                                document.getOrCreateStory(5);

                        // attach write queue
                        story.getBaseLayout().clearItems();

                        // attach reader
                        final DocumentImporter converter = new DocumentImporter(story, styleSheet,
                                                                               lastParser, indexMap,
                                                                               tracker, options);

                        // start document reading
                        renderRange(lastParser, story, converter, cursor, fcStory, lastParser.getFileHeader().getHeaderLength() - 1,
                                    docProps, props);

                        ensureLineEnd((TextDocument)story);

                        // Copy table entries into the story
                        TableEntryCopier.copyEntries(headerTextAttrs, headerTextPos,
                                    document.getMainStory().getBaseLayout(), story.getHyperlinkModel());

                        // write story entries
                        EntryApplier.applyFormats(lastParser.getCommentsAuthors(), (TextDocument)story);

                        // Flush write queue
                        story.getBaseLayout().refresh();
                    }
                }

                ////////////////////////////////////////////////////////////
                //  #4 Header Textbox

                if (parser.hasHeaderTextboxes()) {
                    // get main parser
                    final WordDocumentFile lastParser = parser;

                    // get header textbox text attributes
                    HeaderStoryTable attrs = lastParser.getHeaderTextboxes();
                    final CommentsTable info = lastParser.getHeaderTextboxesStories();
                    if (attrs != null) {
                        // find position variables
                        int textboxOffset = lastParser.getFib().getHeaderTextboxStart();
                        cursor = findPosition(lastParser.getComplexFileTable(), textboxOffset);

                        // Obtain write buffer for this document skeleton
                        TextDocument note =
                                (TextDocument) document.getOrCreateStory(6);

                        // attach write queue
                        note.getBaseLayout().clearItems();

                        // attach reader
                        final DocumentImporter converter = new DocumentImporter(note, styleSheet,
                                                                               lastParser, indexMap,
                                                                               tracker, options);

                        // start document reading
                        renderRange(lastParser, note, converter, cursor, textboxOffset, lastParser.getFileHeader().getHeaderTextboxLength() - 1,
                                    headerProps, headerAttrs);

                        ensureLineEnd(note);

                        // Copy table entries into the story
                        TableEntryCopier.copyEntries(attrs, info,
                                    document.getStory(2).
                                    getBaseLayout(), note.getHyperlinkModel());

                        // write header textbox entries
                        EntryApplier.applyFormats(lastParser.getHeaderTextboxBreaks(), note);

                        // Flush write queue
                        note.getBaseLayout().refresh();
                    }
                }

                ////////////////////////////////////////////////////////////
                //  #5 Main document body text

                // get main parser
                final WordDocumentFile lastParser = this.parser;
                lastParser.getFib();

                // start at the 1st piece
                cursor = new Cursor2();

                // find utf-16 Length, length is include para end char
                fileOffset = 0;
                utf16Length = lastParser.getFileHeader().getMainLength();

                // create converter
                final DocumentImporter converter = new DocumentImporter(document.getMainStory(),
                                                                       document.getStyleSheet(),
                                                                       lastParser, indexMap,
                                                                       tracker, options);

                // start document reading
                renderRange(lastParser, document.getMainStory(), converter, cursor, fileOffset, utf16Length,
                            docProps, props);

                // Apply character properties to mainstory
                SelectedAttributeApplier.applyAttributes(lastParser, document);

                ensureLineEnd((TextDocument)document.getMainStory());

                ////////////////////////////////////////////////////////////
                //  post processing

                if (lastParser.hasDocumentLevelFields()) {
                    TabStopApplier.applyTabs(lastParser, document, headerOffset);
                }

                // Flush draw buffers
                document.getMainStory().getBaseLayout().refresh();
            }

            // Flush draw buffers
            document.getMainStory().getBaseLayout().refresh();

            // initialize document value cache
            ValueCache.reset();

            // Save document summary object to writer document
            document.setUserData(this.parser.getSummaryStream());

            // update result
            return true;
        }

        return false;
    }
}
