package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import unnamed.ParagraphCollection.ParagraphCursor;

public final class DocumentWriter2
{
    private static String filePath;
    private static boolean autoSave;
    private static int saveCounter;

    private static OffsetList.ElementIterator pendingFieldIterator;
    private static WriterDocument document;
    private static final String TAG = null;
    private static HashMap<Integer, BookmarkTracker> writersByLevel;
    // True while the codes of the current field are suppressed.
    private static boolean hiddenField;
    final static byte[] copyBuffer;
    private OfficeEncryptionInfo companion;

    static {
        DocumentWriter2.writersByLevel = null;
        DocumentWriter2.hiddenField = false;
        copyBuffer = new byte[4096];
    }
    
    
    public DocumentWriter2(final WriterDocument writerDocument, final String filePath, final boolean autoSave, OfficeEncryptionInfo info) {
        DocumentWriter2.document = writerDocument;
        DocumentWriter2.filePath = filePath;
        DocumentWriter2.autoSave = autoSave;
        this.companion = info;
        DocumentWriter2.saveCounter = 0;
        final MarkerList docSections = DocumentWriter2.document.getMainStory().getRevisionModel();
        DocumentWriter2.writersByLevel = new HashMap<Integer, BookmarkTracker>();
        final TextDocument textDocument = (TextDocument)writerDocument.getStory(2);
        if (docSections != null) {
            DocumentWriter2.pendingFieldIterator = docSections.firstIterator();
            SectionPropsWriter.setSectionState(docSections.getHead(), (textDocument == null) ? null : textDocument.getLength());
            }
        else {
            DocumentWriter2.pendingFieldIterator = null;
            SectionPropsWriter.setSectionState(null, (textDocument == null) ? null : textDocument.getLength());
        }
    }
    
    private static boolean isBreakChar(final char c) {
        return c == '\t' || c == '\u000b' || c == '\f' || c == '\u000e';
    }
    
    public static void writeRange(final DocumentView text, final int aIdx, final int bIdx, final int specLevel, final TrackedXmlWriter xmlWriter, final int story) throws ReadIoException {
        writeContent(text, aIdx, bIdx, specLevel, xmlWriter, story);
    }
    
    private void writePartMap(final WriterDocument writerDocument, final Map<HeaderPart, IntPair3> map, final TextDocument textDocument) throws IOException {
        for (final Map.Entry<HeaderPart, IntPair3> entry : map.entrySet()) {
            final HeaderPart headerPart = entry.getKey();
            final IntPair3 story = entry.getValue();
            DocumentContext2.instance.styleCount = 2;
            final OutputStream outputStream = headerPart.getPackagePart().getOutputStream();
            final TrackedXmlWriter xmlWriter = new TrackedXmlWriter(outputStream, headerPart);
            HeaderFooterWriter.writeHeader(story, textDocument, xmlWriter, 2);
            xmlWriter.close();
            headerPart.commit();
        }
    }
    
    private static void closeQuietly(final Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        }
        catch (IOException e) {
        }
    }
    
    private static void copyThemeXml(final DocumentContext2 documentContext2) {
        final OutputStream outputStream = documentContext2.createImage(PartTypes.THEME).getPackagePart().getOutputStream();
        InputStream open = null;
        try {
            open = Environment2.getFileSystem().open("OfficeTheme.xml");
            while (true) {
                final int read = open.read(DocumentWriter2.copyBuffer);
                if (read <= 0) {
                    break;
                }
                outputStream.write(DocumentWriter2.copyBuffer, 0, read);
            }
            outputStream.close();
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
        finally {
            closeQuietly(open);
            closeQuietly(outputStream);
        }
    }
    
    private static void writeRun(final DocumentContext2 context, final DocumentView text, final Run run, final TrackedXmlWriter xmlWriter, final BookmarkTracker bookmarkTracker, final int story, final int relStart, final int nChars) throws ReadIoException {
        final PropertySet2 properties = run.getAttrs();
        bookmarkTracker.writeRangeMarkers(context, context.getCount(story), xmlWriter, story);
        final RevisionTracker revisions = context.revisions;
        revisions.startRevisions(properties, xmlWriter);
        final String[] strings = context.names;
        int attCount = 0;
        if (properties == null || properties.size() == 0) {
            attCount = 0;
        }
        else {
            final Object rsidR = properties.getValue(50);
            if (rsidR != null) {
                strings[0] = "w:rsidR";
                strings[1] = String.format("%08X", rsidR);
                attCount = 0 + 2;
            }
            final Object rsidDel = properties.getValue(49);
            if (rsidDel != null) {
                strings[attCount++] = "w:rsidDel";
                strings[attCount++] = String.format("%08X", rsidDel);
            }
            final Object rsidRPr = properties.getValue(51);
            if (rsidRPr != null) {
                strings[attCount++] = "w:rsidRPr";
                strings[attCount++] = String.format("%08X", rsidRPr);
            }
        }
        xmlWriter.startElement("w:r", context.names, attCount);
        RunPropertiesWriter.writeRunProperties(context, xmlWriter, properties);
        if (nChars > context.charBuffer.length) {
            context.charBuffer = new char[nChars + 32];
        }
        final char[] charBuffer = context.charBuffer;
        final int into = run.position() + relStart;
        text.readChars(into, into + nChars, charBuffer, 0);
        if (!text.getPageModel().isFieldChar(run)) {
            if (!run.getAttrs().getBoolean(28, false)) {
                int j = 0;
                while (j < nChars) {
                    int breakIndex;
                    for (breakIndex = j; breakIndex < nChars && !isBreakChar(charBuffer[breakIndex]); ++breakIndex) {}
                    if (breakIndex > j) {
                        String textTag;
                        if (context.currentLevel() == 1) {
                            if (context.revisions.revisionKind == 1) {
                                textTag = "w:delInstrText";
                            }
                            else {
                                textTag = "w:instrText";
                            }
                        }
                        else if (context.revisions.revisionKind == 1) {
                            textTag = "w:delText";
                        }
                        else {
                            textTag = "w:t";
                        }
                        if (context.currentLevel() != 1 || !DocumentWriter2.hiddenField) {
                            if (charBuffer[j] == ' ' || charBuffer[breakIndex - 1] == ' ') {
                                xmlWriter.beginElement(textTag, "xml:space", "preserve");
                            }
                            else {
                                xmlWriter.beginElement(textTag);
                            }
                            xmlWriter.writeEscapedChars(charBuffer, j, breakIndex);
                            xmlWriter.endElement(textTag);
                        }
                    }
                    if (breakIndex < nChars) {
                        if (isBreakChar(charBuffer[breakIndex])) {
                            final char ch = charBuffer[breakIndex];
                            switch (ch) {
                                case '\t': {
                                    xmlWriter.writeEmptyElementVarargs("w:tab");
                                    break;
                                }
                                case '\u000b': {
                                    xmlWriter.writeEmptyElementVarargs("w:br");
                                    break;
                                }
                                case '\f': {
                                    xmlWriter.writeEmptyElementVarargs("w:br", "w:type", "page");
                                    break;
                                }
                                case '\u000e': {
                                    xmlWriter.writeEmptyElementVarargs("w:br", "w:type", "column");
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                        else {
                            final char breakChar = charBuffer[breakIndex];
                            final String symbolFont = properties.getString(19);
                            final Integer symbolCode = properties.getInt(20);
                            if ('(' == breakChar && symbolFont != null && symbolCode != null) {
                                final ArrayList<String> list = new ArrayList<String>();
                                final String font = properties.getString(19);
                                list.add("w:font");
                                list.add(font);
                                final Integer code = properties.getInt(20);
                                list.add("w:char");
                                list.add(Integer.toHexString(code));
                                xmlWriter.writeEmptyElementList("w:sym", list);
                                xmlWriter.endElement("w:sym");
                            }
                        }
                    }
                    j = breakIndex + 1;
                }
                context.addCount(story, nChars);
                checkAutosave(nChars);
            }
            else {
                for (int k = 0; k < nChars; ++k) {
                    final char charOrEmbedded = charBuffer[k];
                    fieldChar: {
                        if ('\u0005' == charOrEmbedded) {
                            if (story == 0) {
                                final HyperlinkLayer.HyperlinkNode nodeAt = context.getDocument().getMainStory().getBookmarkModel().findHyperlinkAt(context.getCount(story));
                                if (nodeAt != null) {
                                    xmlWriter.writeEmptyElementVarargs("w:commentReference", "w:id", Integer.toString(CommentWriter.getMappedId(nodeAt.getBookmark().getOffset())));
                                }
                            }
                            else if (3 == story) {
                                xmlWriter.writeEmptyElementVarargs("w:annotationRef");
                            }
                        }
                        else {
                            final CharPosition node = text.getCommentModel().findNodeAt(into + k);
                            final int n = (node == null || text.getCommentModel().isEndNode(node)) ? 0 : ((FieldLayer.FieldNode)node).fieldType;
                            String fldCharType;
                            if (charOrEmbedded == '\u0013') {
                                context.pushLevel(1);
                                boolean hidden = false;
                                if (n == FieldType.FieldEmbed.getCode() || n == FieldType.FieldShape.getCode()) {
                                    hidden = run.getAttrs().getBoolean(404, false);
                                    if (n == FieldType.FieldShape.getCode()) {
                                        hidden = true;
                                    }
                                }
                                DocumentWriter2.hiddenField = hidden;
                                fldCharType = "begin";
                            }
                            else if (charOrEmbedded == '\u0014') {
                                fldCharType = "separate";
                                final int[] levelStack = context.levelStack;
                                levelStack[context.stackTop - 1] = 0;
                            }
                            else {
                                if (charOrEmbedded != '\u0015') {
                                    break fieldChar;
                                }
                                fldCharType = "end";
                                --context.stackTop;
                                if (DocumentWriter2.hiddenField) {
                                    DocumentWriter2.hiddenField = false;
                                    break fieldChar;
                                }
                                DocumentWriter2.hiddenField = false;
                            }
                            if (!DocumentWriter2.hiddenField) {
                                xmlWriter.writeEmptyElementVarargs("w:fldChar", "w:fldCharType", fldCharType);
                            }
                        }
                    }
                    context.addCount(story, 1);
                }
            }
        }
        else {
            final char specialChar = charBuffer[0];
            checkAutosave(1);
            int n2;
            if ('\u0001' == specialChar) {
                n2 = 1;
            }
            else if ('\b' == specialChar) {
                if (DocumentWriter2.hiddenField) {
                    n2 = 1;
                }
                else {
                    n2 = 0;
                }
            }
            else {
                n2 = 0;
            }
            final Item item = text.getBaseLayout().getItem(text.getParagraphModel().findCellMarker(run.position()).getCellIndex());
            if (item != null) {
                final int depth = item.getDepth();
                if (n2 != 0 && 75 == depth && (item.getLink() != null || item.getProperty(467) != null || item.getRenderSource() != null)) {
                    ObjectWriter.writeObject(DocumentContext2.instance, xmlWriter, item);
                }
                else if (n2 == 0 && ((75 == depth && item.getLink() != null) || OoxmlValues.hasPageGeometry(item) || item.getRenderSource() != null)) {
                    DrawingWriter2.writeDrawing(DocumentContext2.instance, xmlWriter, item);
                }
                else if (!DocumentWriter2.hiddenField || '\b' == specialChar) {
                    VmlShapeWriter.writePict(DocumentContext2.instance, xmlWriter, item);
                }
            }
            context.addCount(story, nChars);
        }
        xmlWriter.endElement("w:r");
        revisions.endRevisions(properties, xmlWriter);
        bookmarkTracker.writeRangeMarkers(context, context.getCount(story), xmlWriter, story);
    }
    
    private static void writeRelationships(final DocumentContext2 context, final ArchiveReader archiveReader) {
        int n = 0;
        for (final Map.Entry<String, String> entry : context.getDocument().getLayoutCache().getValues().entrySet()) {
                final String key = entry.getKey();
                final String value = entry.getValue();
                ++n;
                context.putNamedPicture(value, DiagramDrawingPart.create(archiveReader, n, key));
            }
    }
    
    private static void writeStyles(final ArchiveReader archiveReader) throws IOException {
        final StyleSheet2 getStyleSheet = DocumentWriter2.document.getStyleSheet();
        if (getStyleSheet == null) {
            return;
        }
        final StylesPart stylesPart = StylesPart.getInstance(archiveReader);
        final OutputStream outputStream = stylesPart.getPackagePart().getOutputStream();
        final DocumentContext2 instance = DocumentContext2.instance;
        final TrackedXmlWriter xmlWriter = new TrackedXmlWriter(outputStream, stylesPart);
        xmlWriter.beginElement("w:styles", "xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        xmlWriter.beginElement("w:docDefaults");
        xmlWriter.beginElement("w:rPrDefault");
        RunPropertiesWriter.writeRunProperties(instance, xmlWriter, getStyleSheet.getDefaultFontProps());
        xmlWriter.endElement("w:rPrDefault");
        xmlWriter.beginElement("w:pPrDefault");
        ParagraphPropertiesWriter.writeParagraphProperties(instance, xmlWriter, getStyleSheet.getDefaultParaProps());
        xmlWriter.endElement("w:pPrDefault");
        xmlWriter.endElement("w:docDefaults");
        final ArrayList<Style2> styles = getStyleSheet.getStyles();
        for (int size = styles.size(), i = 0; i < size; ++i, checkAutosave(5)) {
            final Style2 style2 = styles.get(i);
            StyleWriter.writeStyle(DocumentContext2.instance, xmlWriter, style2);
        }
        xmlWriter.endElement("w:styles");
        xmlWriter.close();
        stylesPart.commit();
    }
    
    private static void copyMediaFiles() {
        Map<String, List<PictureDataPart>> stylesByName = null;
        stylesByName = DocumentContext2.instance.stylesByName;
        if (stylesByName == null || stylesByName.isEmpty()) {
            return;
        }
        for (final Map.Entry<String, List<PictureDataPart>> entry : stylesByName.entrySet()) {
            final String key = entry.getKey();
            final List<PictureDataPart> list = entry.getValue();
            if (list == null) {
                continue;
            }
            for (int size = list.size(), i = 0; i < size; ++i) {
                final PictureDataPart partImpl = list.get(i);
                OutputStream outputStream = null;
                InputStream inputStream = null;
                try {
                    outputStream = partImpl.getPackagePart().getOutputStream();
                    inputStream = new FileInputStream(key);
                    int read = 0;
                    while ((read = inputStream.read(DocumentWriter2.copyBuffer)) != -1) {
                        outputStream.write(DocumentWriter2.copyBuffer, 0, read);
                    }
                }
                catch (FileNotFoundException e) {
                }
                catch (Exception e) {
                }
                finally {
                    closeQuietly(inputStream);
                    closeQuietly(outputStream);
                }
            }
        }
    }
    
    private static HashMap<Integer, Integer> remapIds(final HashMap<Integer, FaceEntry> map, final HashMap<Integer, Integer> map2) {
        final HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
        for (final Map.Entry<Integer, FaceEntry> entry : map.entrySet()) {
            final Integer n = map2.get(entry.getKey());
            if (n != null) {
                hashMap.put(entry.getValue().getMaxLevel(), n);
            }
        }
        return hashMap;
    }
    
    public static void writeContent(final DocumentView text, int into, final int n, final int specLevel, final TrackedXmlWriter xmlWriter, final int story) throws ReadIoException {
        final HashMap<Integer, BookmarkTracker> writersByLevel = DocumentWriter2.writersByLevel;
        BookmarkTracker value = DocumentWriter2.writersByLevel.get(story);
        if (value == null) {
            value = new BookmarkTracker(DocumentWriter2.document, story);
            DocumentWriter2.writersByLevel.put(story, value);
        }
        ParagraphCursor paragraphCursor = text.getLineModel().paragraphAt(into);
        TagUtil.assertEquals(paragraphCursor.position(), into);
        while (into < n) {
            if (LayoutBuilder.isDeeperThan(paragraphCursor, specLevel)) {
                final DocumentContext2 instance = DocumentContext2.instance;
                final LayoutBuilder layoutBuilder = new LayoutBuilder(text, paragraphCursor, specLevel + 1);
                xmlWriter.beginElement("w:tbl");
                TableWriter5.writeTableProperties(instance, xmlWriter, layoutBuilder.props.getProperties());
                xmlWriter.beginElement("w:tblGrid");
                final int[] lineOffsets = layoutBuilder.lineOffsets;
                for (int i = 1; i < lineOffsets.length; ++i) {
                    xmlWriter.writeEmptyElementVarargs("w:gridCol", "w:w", Integer.toString(lineOffsets[i] - lineOffsets[i - 1]));
                }
                final Object gridExtra = layoutBuilder.props.getProperties().getValue(320);
                if (gridExtra != null) {
                    xmlWriter.writeRawText((String)gridExtra);
                }
                xmlWriter.endElement("w:tblGrid");
                final ArrayList<LineLayout2> lines = layoutBuilder.lines;
                for (int size = lines.size(), j = 0; j < size; ++j) {
                    final LineLayout2 lineLayout2 = lines.get(j);
                    xmlWriter.beginElement("w:tr");
                    xmlWriter.beginElement("w:trPr");
                    RowPropertiesWriter.writeRowProperties(instance, lineLayout2, xmlWriter);
                    xmlWriter.endElement("w:trPr");
                    for (int size2 = lineLayout2.runs.size(), k = 0; k < size2; ++k) {
                        xmlWriter.beginElement("w:tc");
                        final LayoutContext2 layoutContext2 = lineLayout2.runs.get(k);
                        xmlWriter.beginElement("w:tcPr");
                        CellPropertiesWriter.writeCellProperties(xmlWriter, layoutContext2);
                        xmlWriter.endElement("w:tcPr");
                        writeContent(text, layoutContext2.rowFormat.position(), layoutContext2.cellFormat.nextParagraph().position(), layoutContext2.owner.level, xmlWriter, story);
                        xmlWriter.endElement("w:tc");
                        value.writeRangeMarkers(instance, instance.getCount(story), xmlWriter, story);
                    }
                    xmlWriter.beginElement("w:tblPrEx");
                    final Object rowExtra = lineLayout2.props.getProperties().getValue(326);
                    if (rowExtra != null) {
                        xmlWriter.writeRawText((String)rowExtra);
                    }
                    xmlWriter.endElement("w:tblPrEx");
                    xmlWriter.endElement("w:tr");
                    instance.addCount(story, 1);
                    value.writeRangeMarkers(instance, instance.getCount(story), xmlWriter, story);
                }
                xmlWriter.endElement("w:tbl");
                paragraphCursor = layoutBuilder.endPos.nextParagraph();
            }
            else {
                final DocumentContext2 instance2 = DocumentContext2.instance;
                final int end = text.getLineModel().rangeEnd(paragraphCursor);
                final Run lastRun = text.getColumnModel().runAt2(end - 1);
                xmlWriter.beginElement("w:p");
                MarkerList.Marker nodeMark = null;
                // A page break closing a paragraph of the main story ends the pending section.
                if (story == 0 && DocumentWriter2.pendingFieldIterator != null && !DocumentWriter2.pendingFieldIterator.isHead() && '\f' == text.charAt(paragraphCursor.getRange().end - 1)) {
                    nodeMark = (MarkerList.Marker)DocumentWriter2.pendingFieldIterator.getNode();
                    DocumentWriter2.pendingFieldIterator.moveNext();
                }
                ParagraphPropertiesWriter.writeParagraphProperties(instance2, xmlWriter, paragraphCursor.getAttrs(), lastRun.getAttrs(), nodeMark);
                paragraphCursor.position();
                Run currentRun = text.getColumnModel().runAt2(paragraphCursor.position());
                while (currentRun != lastRun) {
                    boolean b = false;
                    final int length = currentRun.getLength();
                    final ArrayList<Integer> collectMarkerIds = value.collectMarkerIds(instance2, xmlWriter, story, instance2.getCount(story), length);
                    if (collectMarkerIds.size() > 0) {
                        b = true;
                    }
                    if (b) {
                        // Split the run at every marker position inside it.
                        final int length2 = currentRun.getLength();
                        final int count = instance2.getCount(story);
                        int index = 0;
                        int l;
                        for (int j = 0; j < length2; j += l) {
                            if (index == 0) {
                                l = collectMarkerIds.get(index) - count;
                                ++index;
                            }
                            else if (index >= collectMarkerIds.size()) {
                                l = length2 - j;
                            }
                            else {
                                l = collectMarkerIds.get(index) - j - count;
                                ++index;
                            }
                            writeRun(instance2, text, currentRun, xmlWriter, value, story, j, l);
                        }
                    }
                    else {
                        writeRun(instance2, text, currentRun, xmlWriter, value, story, 0, length);
                    }
                    currentRun = currentRun.next3();
                }
                value.writeRangeMarkers(instance2, instance2.getCount(story), xmlWriter, story);
                xmlWriter.endElement("w:p");
                instance2.addCount(story, 1);
                value.writeRangeMarkers(instance2, instance2.getCount(story), xmlWriter, story);
                paragraphCursor = paragraphCursor.nextParagraph();
            }
            if (paragraphCursor.isEnd()) {
                into = n;
            }
            else {
                into = paragraphCursor.position();
            }
        }
    }
    
    private void writeOtherParts(final WriterDocument writerDocument, final Map<FooterPart, IntPair3> map, final TextDocument textDocument) throws IOException {
        for (final Map.Entry<FooterPart, IntPair3> entry : map.entrySet()) {
            final FooterPart footerPart = entry.getKey();
            final IntPair3 story = entry.getValue();
            DocumentContext2.instance.styleCount = 2;
            final OutputStream outputStream = footerPart.getPackagePart().getOutputStream();
            final TrackedXmlWriter xmlWriter = new TrackedXmlWriter(outputStream, footerPart);
            HeaderFooterWriter.writeFooter(story, textDocument, xmlWriter, 2);
            xmlWriter.close();
            footerPart.commit();
        }
    }
    
    private static void copyEmbeddedFiles(final DocumentContext2 instance) {
        final Set<LabelTriple> set = instance.numberings.keySet();
        if (set.isEmpty()) {
            return;
        }
        int n = 1;
        for (final LabelTriple triple : set) {
            final EmbeddedPackagePart embeddedPart = instance.numberings.get(triple);
            try {
                final String label = triple.first;
                final File file = new File(label);
                if (file.exists()) {
                    FileUtil.copy(new FileInputStream(file), embeddedPart.getPackagePart().getOutputStream());
                    final String pictureName = triple.third;
                    final String picturePath = triple.second;
                    if (pictureName == null || pictureName.length() <= 0 || picturePath == null || picturePath.length() <= 0) {
                        continue;
                    }
                    final File pictureFile = new File(picturePath);
                    if (!pictureFile.exists()) {
                        continue;
                    }
                    final PictureDataPart picturePart = PictureDataPart.create(embeddedPart, n++, pictureName);
                    FileUtil.copy(new FileInputStream(pictureFile), picturePart.getPackagePart().getOutputStream());
                }
            }
            catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
            catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
    
    private static void writeHyperlinkTargets(final DocumentContext2 context, final ArchiveReader archiveReader) {
        final HashMap<String, Part> namedPictures = context.namedPictures;
        final HashMap<String, Part> namedPictures2 = context.namedPictures;
        if (namedPictures2.size() > 0) {
            for (final Map.Entry<String, Part> entry : namedPictures2.entrySet()) {
                final String key = entry.getKey();
                final Part part = entry.getValue();
                OoxmlValues.writeFileContents(part, key);
            }
        }
    }
    
    private void writeNumbering(final ArchiveReader archiveReader) throws IOException {
        final Part numberingPart = Part.createPart(archiveReader, PartTypes.NUMBERING);
        final OutputStream outputStream = numberingPart.getPackagePart().getOutputStream();
        final TrackedXmlWriter xmlWriter = new TrackedXmlWriter(outputStream, numberingPart);
        xmlWriter.beginElement("w:numbering", "xmlns:wpc", "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas", "xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006", "xmlns:o", "urn:schemas-microsoft-com:office:office", "xmlns:r", "http://schemas.openxmlformats.org/package/2006/relationships", "xmlns:m", "http://schemas.openxmlformats.org/officeDocument/2006/math", "xmlns:v", "urn:schemas-microsoft-com:vml", "xmlns:wp14", "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "xmlns:wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "xmlns:w10", "urn:schemas-microsoft-com:office:word", "xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xmlns:w14", "http://schemas.microsoft.com/office/word/2010/wordml", "xmlns:wpg", "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup", "xmlns:wpi", "http://schemas.microsoft.com/office/word/2010/wordprocessingInk", "xmlns:wne", "http://schemas.microsoft.com/office/word/2006/wordml", "xmlns:wps", "http://schemas.microsoft.com/office/word/2010/wordprocessingShape", "mc:Ignorable", "w14 wp14");
        final DocumentContext2 instance = DocumentContext2.instance;
        final StyleSheets headerFooterStore = DocumentWriter2.document.getHeaderFooterStore();
        final StyleSheet2 styleSheet = instance.getDocument().getStyleSheet();
        final HashMap<Integer, CodeGroup> lists = headerFooterStore.classes.getClasses();
        final HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
        // Map list ids to the ids of the paragraph styles that refer to them.
        for (final Map.Entry<Integer, CodeGroup> entry : lists.entrySet()) {
                final Integer n = entry.getKey();
                final CodeGroup group = entry.getValue();
                if (styleSheet == null) {
                    continue;
                }
                for (int size = styleSheet.size(), i = 0; i < size; ++i) {
                    final Style2 style2 = styleSheet.getStyleAt(i);
                    if (4 != style2.getType()) {
                        continue;
                    }
                    final PropertySet2 properties = style2.getProperties();
                    if (properties == null) {
                        continue;
                    }
                    final Integer int1 = properties.getInt(195, -1);
                    if (int1 == null || n.intValue() != int1.intValue()) {
                        continue;
                    }
                    hashMap.put(group.info.classId, style2.getId());
                }
            }
        final HashMap<Integer, FaceEntry> overrides = headerFooterStore.faces.getFaces();
        final HashMap<Integer, Integer> remapIds = remapIds(overrides, hashMap);
        for (final Map.Entry<Integer, FaceEntry> entry : overrides.entrySet()) {
                final int index = instance.indexOfUnique(entry.getKey(), true);
                NumberingWriter.writeFace(instance, index, entry.getValue(), hashMap, remapIds, xmlWriter);
                checkAutosave(5);
            }
        for (final Map.Entry<Integer, CodeGroup> entry : lists.entrySet()) {
            final int index2 = instance.indexOfValue(entry.getKey(), true);
            NumberingWriter.writeCodeGroup(instance, index2, entry.getValue(), xmlWriter);
            checkAutosave(5);
        }
        xmlWriter.endElement("w:numbering");
        xmlWriter.close();
        numberingPart.commit();
    }
    
    private static void dispose() {
        DocumentWriter2.pendingFieldIterator = null;
        VmlShapeWriter.clear();
        CommentWriter.dispose();
        SectionPropsWriter.dispose();
    }
    
    private void writeToPath(final String path) throws DocumentException {
        ArchiveReader archiveReader = null;
        try {
            document.lock();
            archiveReader = ArchiveReader.create(new File(path));
            final DocumentContext2 context = new DocumentContext2(DocumentWriter2.document, archiveReader);
            writeRelationships(context, archiveReader);
            writeNumbering(archiveReader);
            final DocumentContext2 instance = DocumentContext2.instance;
            final HyperlinkLayer bookmarkModel = instance.getDocument().getMainStory().getBookmarkModel();
            if (bookmarkModel != null && !bookmarkModel.isEmpty()) {
                final Part commentsPart = Part.createPart(archiveReader, PartTypes.COMMENTS);
                instance.styleCount = 3;
                final OutputStream outputStream = commentsPart.getPackagePart().getOutputStream();
                final TrackedXmlWriter xmlWriter = new TrackedXmlWriter(outputStream, commentsPart);
                CommentWriter.write(instance, xmlWriter);
                xmlWriter.close();
                commentsPart.commit();
            }
            final DocumentContext2 instance2 = DocumentContext2.instance;
            instance2.resetCounters();
            final OutputStream outputStream2 = archiveReader.getPackagePart().getOutputStream();
            final TrackedXmlWriter xmlWriter2 = new TrackedXmlWriter(outputStream2, archiveReader);
            instance2.styleCount = 0;
            xmlWriter2.beginElement("w:document", "xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xmlns:wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "xmlns:v", "urn:schemas-microsoft-com:vml", "xmlns:w10", "urn:schemas-microsoft-com:office:word", "xmlns:o", "urn:schemas-microsoft-com:office:office", "xmlns:wp14", "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing", "xmlns:w14", "http://schemas.microsoft.com/office/word/2010/wordml", "xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006", "mc:Ignorable", "w14 wp14");
            xmlWriter2.beginElement("w:body");
            final DocumentView mainStory = DocumentWriter2.document.getMainStory();
            writeRange(mainStory, 0, mainStory.getLength(), 0, xmlWriter2, 0);
            if (DocumentWriter2.pendingFieldIterator != null && !DocumentWriter2.pendingFieldIterator.isHead()) {
                SectionPropsWriter.writeSectionProps((MarkerList.Marker)DocumentWriter2.pendingFieldIterator.getNode(), instance2, xmlWriter2);
                DocumentWriter2.pendingFieldIterator.moveNext();
            }
            xmlWriter2.endElement("w:body");
            xmlWriter2.endElement("w:document");
            xmlWriter2.close();
            writeStyles(archiveReader);
            final Part fontsPart = Part.createPart(archiveReader, PartTypes.FONT_TABLE);
            final OutputStream outputStream3 = fontsPart.getPackagePart().getOutputStream();
            final TrackedXmlWriter xmlWriter3 = new TrackedXmlWriter(outputStream3, fontsPart);
            xmlWriter3.beginElement("w:fonts", "xmlns:mc", "http://schemas.openxmlformats.org/markup-compatibility/2006", "xmlns:r", "http://schemas.openxmlformats.org/package/2006/relationships", "xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xmlns:w14", "http://schemas.microsoft.com/office/word/2010/wordml", "mc:Ignorable", "w14");
            xmlWriter3.beginElement("w:font", "w:name", "Times New Roman");
            xmlWriter3.writeEmptyElementVarargs("w:panose1", "w:val", "02020603050405020304");
            xmlWriter3.writeEmptyElementVarargs("w:charset", "w:val", "00");
            xmlWriter3.writeEmptyElementVarargs("w:family", "w:val", "roman");
            xmlWriter3.writeEmptyElementVarargs("w:pitch", "w:val", "variable");
            xmlWriter3.writeEmptyElementVarargs("w:sig", "w:usb0", "E0002AFF", "w:usb1", "C0007841", "w:usb2", "00000009", "w:usb3", "00000000", "w:csb0", "000001FF", "w:csb1", "00000000");
            xmlWriter3.endElement("w:font");
            xmlWriter3.endElement("w:fonts");
            xmlWriter3.close();
            fontsPart.commit();
            final DocumentContext2 instance3 = DocumentContext2.instance;
            instance3.resetCounters();
            final WriterDocument storyDocument = instance3.getDocument();
            final TextDocument textDocument = (TextDocument)storyDocument.getStory(2);
            if (textDocument != null) {
                final Map<HeaderPart, IntPair3> paragraphStyles = instance3.paragraphStyles;
                if (paragraphStyles != null && !paragraphStyles.isEmpty()) {
                    this.writePartMap(storyDocument, paragraphStyles, textDocument);
                }
                final Map<FooterPart, IntPair3> charStyles = instance3.charStyles;
                if (charStyles != null && !charStyles.isEmpty()) {
                    this.writeOtherParts(storyDocument, charStyles, textDocument);
                }
            }
            final Part settingsPart = Part.createPart(archiveReader, PartTypes.SETTINGS);
            final OutputStream outputStream4 = settingsPart.getPackagePart().getOutputStream();
            final TrackedXmlWriter xmlWriter4 = new TrackedXmlWriter(outputStream4, settingsPart);
            xmlWriter4.beginElement("w:settings", "xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
            final PropertySet2 properties = DocumentWriter2.document.getProperties();
            final int pageFitMode = properties.getInt(341, 0);
            final Object zoomPercent = properties.getValue(340);
            if (pageFitMode != 0 && zoomPercent != null) {
                xmlWriter4.writeEmptyElementVarargs("w:zoom", "w:val", PageLayoutConstants.getPageFitMode(pageFitMode), "w:percent", Integer.toString((Integer)zoomPercent));
            }
            else if (pageFitMode != 0 && zoomPercent == null) {
                xmlWriter4.writeEmptyElementVarargs("w:zoom", "w:val", PageLayoutConstants.getPageFitMode(pageFitMode));
            }
            else if (pageFitMode == 0 && zoomPercent != null) {
                xmlWriter4.writeEmptyElementVarargs("w:zoom", "w:percent", Integer.toString((Integer)zoomPercent));
            }
            if (properties.getBoolean(346, false)) {
                xmlWriter4.writeEmptyElementVarargs("w:evenAndOddHeaders");
            }
            final float defaultTabStop = properties.getFloat(332, -1.0f);
            if (-1.0f != defaultTabStop) {
                xmlWriter4.writeIntElement("w:defaultTabStop", (int)(defaultTabStop * 20.0f));
            }
            final Object horizontalGrid = properties.getValue(349);
            if (horizontalGrid != null) {
                xmlWriter4.writeIntElement("w:displayHorizontalDrawingGridEvery", (Integer)horizontalGrid);
            }
            final Object verticalGrid = properties.getValue(350);
            if (verticalGrid != null) {
                xmlWriter4.writeIntElement("w:displayVerticalDrawingGridEvery", (Integer)verticalGrid);
            }
            xmlWriter4.beginElement("w:compat");
            if (properties.getBoolean(343, false)) {
                xmlWriter4.writeEmptyElementVarargs("w:balanceSingleByteDoubleByteWidth");
            }
            if (properties.getBoolean(342, false)) {
                xmlWriter4.writeEmptyElementVarargs("w:doNotExpandShiftReturn");
            }
            if (properties.getBoolean(348, false)) {
                xmlWriter4.writeEmptyElementVarargs("w:adjustLineHeightInTable");
            }
            xmlWriter4.writeEmptyElementVarargs("w:compatSetting", "w:name", "compatibilityMode", "w:uri", "http://schemas.microsoft.com/office/word", "w:val", "14");
            xmlWriter4.endElement("w:compat");
            if (properties.getBoolean(338, false)) {
                xmlWriter4.writeEmptyElementVarargs("w:noPunctuationKerning");
            }
            final int charSpacingControl = properties.getInt(337, -1);
            if (-1 != charSpacingControl) {
                xmlWriter4.writeValAttr("w:characterSpacingControl", PageLayoutConstants.getCharSpacingControl(charSpacingControl));
            }
            final int lineBreakRule = properties.getInt(339, -1);
            if (1 == lineBreakRule) {
                xmlWriter4.writeEmptyElementVarargs("w:strictFirstAndLastChars");
            }
            else if (2 == lineBreakRule) {
                final String noBreakBefore = properties.getString(333, null);
                final int lineBreakLanguage = properties.getInt(334, 0);
                final String noBreakAfter = properties.getString(335, null);
                properties.getInt(336, 0);
                final String languageTag = PageLayoutConstants.getLanguageTag(lineBreakLanguage);
                if (noBreakAfter != null && languageTag != null) {
                    xmlWriter4.writeEmptyElementVarargs("w:noLineBreaksAfter", "w:lang", languageTag, "w:val", noBreakAfter);
                }
                if (noBreakBefore != null && languageTag != null) {
                    xmlWriter4.writeEmptyElementVarargs("w:noLineBreaksBefore", "w:lang", languageTag, "w:val", noBreakBefore);
                }
            }
            xmlWriter4.writeValAttr("w:decimalSymbol", ".");
            xmlWriter4.writeValAttr("w:listSeparator", ",");
            xmlWriter4.endElement("w:settings");
            xmlWriter4.close();
            settingsPart.commit();
            copyMediaFiles();
            copyThemeXml(context);
            final WriterDocument contextDocument = context.getDocument();
            final PropertyHolder sectionProps = contextDocument.getLegacyState();
            final PackageProperties coreProperties = archiveReader.getCoreProperties();
            if (coreProperties != null) {
                DocPropsWriter.writeCoreProperties(contextDocument, coreProperties);
            }
            final StatisticsProps statisticsProps = (StatisticsProps)archiveReader.getStatistics();
            if (statisticsProps != null) {
                StatisticsWriter.writeStatistics(contextDocument, statisticsProps);
            }
            final PriorityList priorityList = sectionProps.getPriorityList();
            if (priorityList.hasEntries()) {
                final CustomPropertySource customProperties = archiveReader.getCustomProperties();
                if (customProperties != null) {
                    CustomPropsWriter.writeCustomProperties(priorityList, customProperties);
                }
            }
            copyEmbeddedFiles(context);
            writeHyperlinkTargets(context, archiveReader);
            DocumentContext2.instance.dispose();
            archiveReader.save();
        }
        catch (DocReadException ex) {
            throw new DocumentException(ex.getMessage());
            }
        catch (IOException ex2) {
            throw new DocumentException(ex2.getMessage());
        }
        catch (Exception ex3) {
            throw new DocumentException(ex3.getMessage());
        }
        finally
        {
            if (archiveReader != null) {
                final File tempFile = archiveReader.getContainer().getTempFile();
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            }
            dispose();
            document.unlock();
        }
    }
    
    // Aborts the write when an autosave runs over a modified document.
    private static void checkAutosave(final int n) throws ReadIoException {
        final WriterDocument document = DocumentWriter2.document;
        final String filePath = DocumentWriter2.filePath;
        DocumentWriter2.saveCounter += n;
        if (DocumentWriter2.saveCounter > 10) {
            DocumentWriter2.saveCounter = 0;
            if (DocumentWriter2.autoSave && DocumentWriter2.document.isModified()) {
                FileUtil.deleteFile(DocumentWriter2.filePath);
                DocumentWriter2.document.unlock();
                throw new ReadIoException("forbid autosave");
            }
        }
    }
    
    public final void write() throws DocumentException {
        if (this.companion != null && this.companion.password != null && this.companion.password.length() != 0) {
            final String tempPath = String.valueOf(Environment2.getPrimaryDir()) + "modifyTemp.docx";
            try {
                this.writeToPath(tempPath);
                final String targetPath = DocumentWriter2.filePath;
                final String password = this.companion.password;
                final DocumentEncryptor encryptor = new DocumentEncryptor();
                encryptor.setPassword(password);
                encryptor.encrypt(tempPath, targetPath, String.valueOf(Environment2.getPrimaryDir()) + "enTemp.pptx");
            }
            finally {
                new File(tempPath).delete();
            }
        }
        else {
            this.writeToPath(DocumentWriter2.filePath);
        }
    }
    
}
