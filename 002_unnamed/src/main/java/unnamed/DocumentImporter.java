package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Writes document runs, paragraphs, and embedded objects into a
 * {@link DocumentView}.  Maps formatting properties to internal
 * property objects, resolves styles, and inserts inline pictures and OLE objects.
 */
public final class DocumentImporter {
    private DocumentView document = null;
    private StyleSheet2 styleSheet = null;
    private WordDocumentFile docInfo = null;
    private ShapeStyleApplier pictureHelper = null;
    private Map<Integer, Integer> idMap = null;
    private TocFieldTracker charFormatter = null;
    private ProgressListener progressListener = null;
    private TextObjectConverter shapeImporter = null;
    private int storyOffset = 0;
    private boolean pendingBreak = false;
    private static int updateCounter = 0;
    private static final int[] retryDelays = {100, 50, 50};

    int paragraphStart = 0;
    int sleepRetries = 0;

    public DocumentImporter() {
        initialize(null, null, null, null, null, null);
    }

    public DocumentImporter(final DocumentView document, final StyleSheet2 styleSheet, final WordDocumentFile docInfo, final Map<Integer, Integer> map, final TocFieldTracker charFormatter, final ProgressListener listener) {
        initialize(document, styleSheet, docInfo, map, charFormatter, listener);
    }

    private PropertySet2 buildCharProperties(final ParaRun paragraph, final CharRun run, final char[] text, final int length) {
        final PropertyBuilder builder = new PropertyBuilder();
        this.document.getDocumentLock().beforeChange();
        final FontLookup fontLookup = this.docInfo.getStyleDefinitions();
        ShapeDecoder.applyInstructions(builder, run.getPropertyData(), this.docInfo.getFontNames(), this.docInfo.getFieldTable(), null);
        if (length != 0) {
            this.charFormatter.trackMarks(builder, text);
        }
        final short rawStyleIndex = paragraph.getStyleIndex();
        short styleIndex;
        if (rawStyleIndex < 0) {
            styleIndex = 0;
        }
        else {
            styleIndex = rawStyleIndex;
        }
        final Integer value = this.idMap.get((int) styleIndex);
        int paragraphStyleId;
        if (value != null) {
            paragraphStyleId = value;
        }
        else {
            final Integer defaultValue = this.idMap.get(0);
            if (defaultValue == null) {
                paragraphStyleId = this.styleSheet.getStyleAt(0).getId();
            }
            else {
                paragraphStyleId = defaultValue;
            }
        }
        int charStyleIndex;
        if (builder.hasProperty(2)) {
            charStyleIndex = builder.getInt(2);
        }
        else {
            charStyleIndex = -1;
        }
        int charStyleId;
        if (this.charFormatter.isInToc()) {
            charStyleId = paragraphStyleId;
        }
        else if (charStyleIndex < fontLookup.getStyleCount()) {
            if (charStyleIndex < 0 || fontLookup.getStyle(charStyleIndex) == null) {
                charStyleId = 4095;
            }
            else {
                charStyleId = this.idMap.get(charStyleIndex);
                if (charStyleId == 65) {
                    charStyleId = 4095;
                }
            }
        }
        else {
            charStyleId = 4095;
        }
        builder.setInt(2, charStyleId);
        // 4095 means no character style, so the paragraph style is used
        final Style2 style = (charStyleId == 4095) ? this.styleSheet.getStyleByIdOrDefault(paragraphStyleId) : this.styleSheet.getStyleByIdOrDefault(charStyleId);
        ShapeDecoder.mergeInherited(style.getProperties(), builder);
        ShapeDecoder.finalizeProperties(this.document, style.getProperties(), builder, this.idMap, fontLookup);
        return PropertyFactory.create(builder.getValues());
    }

    private PropertySet2 buildParagraphProperties(final ParaRun paragraph, final Map<Integer, Integer> map) {
        this.document.getDocumentLock().beforeChange();
        final PropertyBuilder builder = new PropertyBuilder();
        final Integer value = map.get((int) paragraph.getStyleIndex());
        builder.setProperty(151, (value == null) ? map.get(0) : value);
        PropertyOpcodeDecoder.applyOpcodes(builder, paragraph.getPropertyData(), 2, this.docInfo.getFieldTable(), map);
        final ArrayList<Integer> paragraphIds = this.document.getDocumentLock().getRangeList();
        final Random random = new Random();
        if (builder.hasProperty(198) && builder.getBoolean(198) && !builder.hasProperty(199)) {
            final int nextInt = random.nextInt();
            paragraphIds.add(nextInt);
            builder.setInt(199, nextInt);
        }
        convertProperties(builder, map);
        if (builder.hasProperty(184) && builder.getInt(184) >= 2) {
            builder.setBoolean(186, true);
        }
        if (builder.hasProperty(184)) {
            builder.setBoolean(183, true);
        }
        if (builder.hasProperty(323)) {
            final Bookmark2 bookmark2 = (Bookmark2) builder.getProperty(323);
            final PropertyBuilder bookmarkBuilder = new PropertyBuilder(bookmark2.getKind());
            convertProperties(bookmarkBuilder, map);
            bookmark2.setKind(bookmarkBuilder.getValues());
        }
        return PropertyFactory.create(builder.getValues());
    }

    public static Run appendCharacter(final DocumentView documentView, final char c, final PropertySet2 propertyMap) {
        final int length = documentView.getLength();
        documentView.getHeaderModel().append(c);
        return documentView.getColumnModel().insertRun2(length, propertyMap);
    }

    private static String extractText(int start, final int length, final ComplexPiece textSource) {
        String substring;
        if (length <= 0) {
            substring = null;
        }
        else {
            int startIndex = start - textSource.getDescriptor().getFileOffset();
            int endIndex = startIndex + length;
            if (textSource.isUnicode()) {
                startIndex /= 2;
                endIndex /= 2;
            }
            substring = textSource.substring(startIndex, endIndex);
        }
        return substring;
    }

    public static void convertProperties(final PropertyBuilder propertyBuilder, final Map<Integer, Integer> map) {
        if (propertyBuilder.hasProperty(260)) {
            propertyBuilder.setProperty(260, StyleDecoder2.convertPairs((ArrayList) propertyBuilder.getProperty(260)));
        }
        if (propertyBuilder.hasProperty(261)) {
            propertyBuilder.setProperty(261, StyleDecoder2.convertPairs((ArrayList) propertyBuilder.getProperty(261)));
        }
        if (propertyBuilder.hasProperty(271)) {
            final ArrayList list = (ArrayList) propertyBuilder.getProperty(271);
            final int size = list.size();
            final CellLocation[] locations = new CellLocation[size];
            for (int i = 0; i < size; ++i) {
                final LevelNode levelNode = (LevelNode) list.get(i);
                locations[i] = new CellLocation();
                locations[i].setPosition(levelNode.getLow(), levelNode.getHigh());
                locations[i].setSpan(levelNode.getLevel());
                final BorderLine border = new BorderLine();
                final BorderCode borderRecord = levelNode.getChild();
                if (borderRecord.isNil()) {
                    border.setSpacing(255);
                }
                else {
                    border.setWidth(borderRecord.getLineWidth() / 8.0f);
                    if (borderRecord.getSpacing() >= 0) {
                        border.setSpacing(borderRecord.getSpacing());
                    }
                    border.setColor(ColorUtils.paletteColor((byte)borderRecord.getColorIndex()));
                    border.setOffset(borderRecord.getOffset() / 20.0f);
                    border.setSelected(borderRecord.isSelected());
                    border.setHidden(borderRecord.isHidden());
                }
                locations[i].setBorder(border);
            }
            propertyBuilder.setProperty(271, locations);
        }
        if (propertyBuilder.hasProperty(287)) {
            propertyBuilder.setProperty(287, StyleDecoder2.convertStyle((BorderWriter)propertyBuilder.getProperty(287)));
        }
        if (propertyBuilder.hasProperty(288)) {
            propertyBuilder.setProperty(288, StyleDecoder2.convertStyle((BorderWriter)propertyBuilder.getProperty(288)));
        }
        if (propertyBuilder.hasProperty(302)) {
            propertyBuilder.setProperty(302, StyleDecoder2.convertRowRange((ShapeFlags)propertyBuilder.getProperty(302)));
        }
        if (propertyBuilder.hasProperty(315)) {
            propertyBuilder.setProperty(315, StyleDecoder2.convertPairs((ArrayList) propertyBuilder.getProperty(315)));
        }
        if (propertyBuilder.hasProperty(327)) {
            propertyBuilder.setProperty(327, StyleDecoder2.convertTriggers((ArrayList) propertyBuilder.getProperty(327)));
        }
        if (propertyBuilder.hasProperty(289)) {
            propertyBuilder.setProperty(289, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(289), map));
        }
        if (propertyBuilder.hasProperty(290)) {
            propertyBuilder.setProperty(290, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(290), map));
        }
        if (propertyBuilder.hasProperty(291)) {
            propertyBuilder.setProperty(291, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(291), map));
        }
        if (propertyBuilder.hasProperty(292)) {
            propertyBuilder.setProperty(292, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(292), map));
        }
        if (propertyBuilder.hasProperty(293)) {
            propertyBuilder.setProperty(293, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(293), map));
        }
        if (propertyBuilder.hasProperty(294)) {
            propertyBuilder.setProperty(294, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(294), map));
        }
        if (propertyBuilder.hasProperty(295)) {
            propertyBuilder.setProperty(295, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(295), map));
        }
        if (propertyBuilder.hasProperty(296)) {
            propertyBuilder.setProperty(296, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(296), map));
        }
        if (propertyBuilder.hasProperty(297)) {
            propertyBuilder.setProperty(297, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(297), map));
        }
        if (propertyBuilder.hasProperty(298)) {
            propertyBuilder.setProperty(298, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(298), map));
        }
        if (propertyBuilder.hasProperty(299)) {
            propertyBuilder.setProperty(299, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(299), map));
        }
        if (propertyBuilder.hasProperty(300)) {
            propertyBuilder.setProperty(300, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(300), map));
        }
        if (propertyBuilder.hasProperty(301)) {
            propertyBuilder.setProperty(301, StyleDecoder2.convertStyleRecord((RecordBuffer)propertyBuilder.getProperty(301), map));
        }
    }

    private static void insertCharacter(final DocumentView documentView, final char c, final PropertySet2 propertyMap, final Item item) {
        final int length = documentView.getLength();
        documentView.getHeaderModel().append(c);
        documentView.getColumnModel().insertRun(length, propertyMap);
        final CellMarkerList paragraphModel = documentView.getParagraphModel();
        if (documentView.getType() != 0) {
            documentView.getType();
        }
        if (paragraphModel != null) {
            paragraphModel.addCellMarker(length, item.getAlignment());
        }
    }

    private static void insertObjectAt(final DocumentView documentView, final int position, final PropertySet2 propertyMap, final Item item) {
        documentView.getColumnModel().insertRun(position, propertyMap);
        final CellMarkerList paragraphModel = documentView.getParagraphModel();
        if (documentView.getType() != 0) {
            documentView.getType();
        }
        if (paragraphModel != null) {
            paragraphModel.addCellMarker(position, item.getAlignment());
        }
    }

    private void initialize(final DocumentView document, final StyleSheet2 styleSheet, final WordDocumentFile docInfo, final Map<Integer, Integer> idMap, final TocFieldTracker charFormatter, final ProgressListener progressListener) {
        this.document = document;
        this.docInfo = docInfo;
        this.styleSheet = styleSheet;
        this.idMap = idMap;
        this.charFormatter = charFormatter;
        this.progressListener = progressListener;
    }

    private void applyCharacterRuns(final char[] text, PropertySet2 propertyMap, final int offset, final PictureLookup pictureLookup, final DocProperties objectTable, final boolean inPlace) throws IOException {
        for (int length = text.length, i = 0; i < length; ++i) {
            final char c = text[i];
            if (c != '\u0013' && c != '\u0014' && c != '\u0015') {
                if (c == '\u0001' && propertyMap.hasProperty(32) && pictureLookup.hasPicture(propertyMap.getInt(32))) {
                    final int position = offset + i;
                    final ShapeEntry picture = pictureLookup.getPicture(propertyMap.getInt(32), true);
                    int inserted;
                    if (picture.getContent() == null) {
                        inserted = 0;
                    }
                    else {
                        ItemFactory.getInstance();
                        final Item create = ItemFactory.create(this.document.getBaseLayout());
                        if (picture.getSource() != null) {
                            final DocumentView document = this.document;
                            final FileData2 fileData = picture.getFileData();
                            final String name = fileData.getFile().getName();
                            final String absolutePath = fileData.getFile().getAbsolutePath();
                            int mediaIndex = document.getBaseLayout().getStyle().indexOf(name, MediaKind.PICTURE);
                            if (mediaIndex == -1) {
                                mediaIndex = document.getBaseLayout().getStyle().add(name, absolutePath, MediaKind.PICTURE);
                            }
                            create.setLink(new PictureFormat2(mediaIndex));
                        }
                        if (this.pictureHelper == null) {
                            this.pictureHelper = new ShapeStyleApplier();
                        }
                        this.pictureHelper.setContext(this.docInfo, this.document);
                        this.pictureHelper.applyShape(picture, create);
                        final PictureInfo pictureInfo = picture.getPictureInfo();
                        final ShapeStyle shapeStyle = (ShapeStyle)create.getGeometry();
                        final float width = pictureInfo.widthTwips / 20.0f;
                        final float height = pictureInfo.heightTwips / 20.0f;
                        final float scaleX = pictureInfo.scaleX / 1000.0f;
                        final float scaleY = pictureInfo.scaleY / 1000.0f;
                        ShapeStyle geometry;
                        if (shapeStyle == null) {
                            geometry = new ShapeStyle();
                        }
                        else {
                            geometry = shapeStyle;
                        }
                        geometry.setBoundsOld(new BoundsRect(0.0f, 0.0f, width, height));
                        geometry.setWidth(scaleX);
                        geometry.setHeight(scaleY);
                        create.setGeometry(geometry);
                        create.setVisible(false);
                        create.setHidden(true);
                        this.document.getBaseLayout().addItem(create);
                        if (inPlace) {
                            insertObjectAt(this.document, position, propertyMap, create);
                        }
                        else {
                            insertCharacter(this.document, c, propertyMap, create);
                        }
                        inserted = 1;
                    }
                    if (inserted != 0) {
                        continue;
                    }
                }
                else if (c == '\b') {
                    final int anchorPosition = offset + i;
                    ObjectAnchor anchor;
                    if (inPlace) {
                        anchor = objectTable.getAnchorAt(this.storyOffset + anchorPosition);
                    }
                    else {
                        anchor = objectTable.getAnchorAt(anchorPosition);
                    }
                    if (anchor != null) {
                        final int shapeId = anchor.getShapeId();
                        final Integer resolveInteger = ValueCache.resolveInteger(Integer.valueOf(shapeId).toString(), null);
                        Item existing;
                        if (resolveInteger == null) {
                            existing = null;
                        }
                        else {
                            existing = this.document.getSubDocument().getBaseLayout().getItem(resolveInteger);
                        }
                        Item create2;
                        if ((create2 = existing) == null) {
                            create2 = this.loadShape(shapeId);
                        }
                        if (create2 != null) {
                            final DocumentView document2 = this.document;
                            final WordDocumentFile docInfo = this.docInfo;
                            final ShapeStyle shapeStyle2 = (ShapeStyle)create2.getGeometry();
                            final float left = anchor.getLeft() / 20.0f;
                            final float top = anchor.getTop() / 20.0f;
                            final float right = anchor.getRight() / 20.0f;
                            final float bottom = anchor.getBottom() / 20.0f;
                            ShapeStyle geometry2;
                            if (shapeStyle2 == null) {
                                geometry2 = new ShapeStyle();
                            }
                            else {
                                geometry2 = shapeStyle2;
                            }
                            geometry2.setBoundsOld(new BoundsRect(left, top, right, bottom));
                            short gravity;
                            short color;
                            if (docInfo.getVersion() >= 217) {
                                color = (gravity = 2);
                            }
                            else {
                                gravity = anchor.getGravity();
                                color = anchor.getColor();
                            }
                            geometry2.setGravity(gravity);
                            geometry2.setColor(color);
                            create2.setGeometry(geometry2);
                            int state = 0;
                            switch (anchor.getState()) {
                                case 1: {
                                    state = 1;
                                    break;
                                }
                                case 2: {
                                    state = 2;
                                    break;
                                }
                                case 3: {
                                    state = 3;
                                    break;
                                }
                                case 4: {
                                    state = 4;
                                    break;
                                }
                                case 5: {
                                    state = 5;
                                    break;
                                }
                            }
                            geometry2.setState(state);
                            geometry2.setIndex(anchor.getIndex());
                            create2.setSizable(anchor.getFlagM());
                            create2.setMovable(anchor.getFlagN());
                            if (!create2.isChild()) {
                                final VectorNode animation = create2.getAnimation();
                                if (animation != null) {
                                    final CommandArgs commandArgs = animation.getCommandArgs();
                                    if (commandArgs != null && commandArgs.getSize() > 0) {
                                        final int depth = create2.getDepth();
                                        final BoundsRect bounds = create2.getGeometry().getBounds();
                                        animation.setCommandArgs(ShapeAdjustConverter.convertAdjVML2GSpace(commandArgs, depth, (bounds.right - bounds.left) / (bounds.bottom - bounds.top)));
                                    }
                                }
                            }
                            if (inPlace) {
                                insertObjectAt(this.document, anchorPosition, propertyMap, create2);
                            }
                            else {
                                insertCharacter(this.document, c, propertyMap, create2);
                            }
                        }
                    }
                    continue;
                }
            }
            else {
                // A field separator of an embedded object gets the object as a property
                if (propertyMap.hasProperty(28) && propertyMap.getBoolean(28) && c == '\u0014' && propertyMap.hasProperty(30) && propertyMap.getBoolean(30) && propertyMap.hasProperty(32)) {
                    if (propertyMap.hasProperty(32)) {
                        final HashMap<String, String> embeddedObjects = this.docInfo.getObjectPool();
                        final int objectId = propertyMap.getInt(32);
                        if (embeddedObjects != null && objectId != 0) {
                            ItemFactory.getInstance();
                            final Item create3 = ItemFactory.create(this.document.getBaseLayout());
                            final String fileName = "_" + Integer.toString(objectId) + ".bin";
                            final String filePath = Environment2.getPrimaryDir() + "/" + fileName;
                            if (embeddedObjects.containsKey(filePath)) {
                                int mediaIndex = this.document.getBaseLayout().getStyle().indexOf(fileName, MediaKind.OLE);
                                if (mediaIndex == -1) {
                                    mediaIndex = this.document.getBaseLayout().getStyle().add(fileName, filePath, MediaKind.OLE);
                                }
                                final ItemHeader itemHeader = new ItemHeader(mediaIndex);
                                itemHeader.setName(this.docInfo.getObjectPool().get(filePath));
                                create3.setHeader(itemHeader);
                                final PropertyBuilder builder = new PropertyBuilder(propertyMap);
                                builder.setProperty(56, create3);
                                this.document.getDocumentLock().beforeChange();
                                propertyMap = PropertyFactory.create(builder.getValues());
                            }
                            else {
                                propertyMap = null;
                            }
                        }
                        else {
                            propertyMap = null;
                        }
                    }
                }
            }
            if (inPlace) {
                this.document.getColumnModel().insertRun(offset + i, propertyMap);
            }
            else {
                appendCharacter(this.document, text[i], propertyMap);
            }
        }
    }

    private void insertText(final char[] text, final PropertySet2 propertyMap, final int offset, final boolean inPlace) {
        if (inPlace) {
            this.document.getColumnModel().insertRun(offset, propertyMap);
        }
        else {
            final DocumentView document = this.document;
            final int length = document.getLength();
            document.getHeaderModel().append(text, 0, text.length);
            document.getColumnModel().insertRun(length, propertyMap);
        }
    }

    private void pauseBriefly() {
        if (this.sleepRetries < DocumentImporter.retryDelays.length) {
            try {
                Thread.sleep(DocumentImporter.retryDelays[this.sleepRetries]);
                ++this.sleepRetries;
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    private boolean trackParagraphBreak(final PropertySet2 propertyMap, final int start, final int end) {
        final boolean hasAttribute;
        if (propertyMap.hasProperty(266) && end - start > 1) {
            ArrayList<Integer> list = this.document.getPageBreaks();
            if (list == null) {
                list = new ArrayList<Integer>();
            }
            list.add(start);
            list.add(end - 1);
            this.document.setPageBreaks(list);
            hasAttribute = true;
        }
        else {
            hasAttribute = false;
        }
        return hasAttribute;
    }

    private Item loadShape(final int shapeId) throws IOException {
        if (this.shapeImporter == null) {
            this.shapeImporter = new TextObjectConverter(this.docInfo, this.document);
        }
        final PropertyTable drawingObjects = this.docInfo.getDrawingObjects();
        ShapeContainer shapeContainer = null;
        List<BlipRecord> list = null;
        if (drawingObjects != null && (list = drawingObjects.getRecords()) != null) {
            shapeContainer = (ShapeContainer)drawingObjects.getRecord((short) (-4096));
        }
        if (list == null) {
            return null;
        }
        for (int size = list.size(), i = 0; i < size; ++i) {
            final BlipRecord record = list.get(i);
            if (record.getRecordType() == -4094) {
                final BlipRecord shape = ((ShapeContainer)((ShapeContainer)record).getChild((short)(-4093))).findShape(shapeId);
                if (shape != null) {
                    switch (shape.getRecordType()) {
                        case -4093: {
                            return this.shapeImporter.convertContainer((ShapeContainer)shape, shapeContainer, null);
                        }
                        case -4092: {
                            return this.shapeImporter.convertShape((ShapeContainer)shape, shapeContainer, null);
                        }
                        default: {
                            continue;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final void writeParagraph(final ParaRun paragraph, final int end) {
        this.document.getDocumentLock().lock();
        final PropertySet2 buildParagraphProperties = this.buildParagraphProperties(paragraph, this.idMap);
        this.document.getLineModel().insertParagraph(this.paragraphStart, buildParagraphProperties);
        final int paragraphStart = this.paragraphStart;
        final int nextStart = end + 1;
        this.pendingBreak |= this.trackParagraphBreak(buildParagraphProperties, paragraphStart, nextStart);
        this.paragraphStart = nextStart;
        this.document.getDocumentLock().unlock();
        if (this.document.getType() == 0) {
            if (++DocumentImporter.updateCounter % 30 == 0) {
                this.progressListener.onProgress(end);
            }
        }
    }

    public final void writeTextRun(final ParaRun paragraph, final CharRun run, final ComplexPiece textSource, final int baseOffset, final int length, final int textPosition, final int documentPosition, final PictureLookup pictureLookup, final DocProperties objectTable, final ReentrantLock reentrantLock) throws IOException {
        PropertySet2 buildCharProperties = null;
        // the stream offset just past the paragraph: textPosition is a stream offset too
        final int paragraphEnd = paragraph.getLimit();
        int charSize;
        if (!textSource.isUnicode()) {
            charSize = 1;
        }
        else {
            charSize = 2;
        }
        int endsParagraph = 0;
        int textLength = length;
        if (textPosition + length >= paragraphEnd) {
            final int ends = 1;
            endsParagraph = ends;
            textLength = length - charSize;
        }
        if (textLength > 0 || (textLength == 0 && endsParagraph == 1)) {
            char[] text = null;
            if (textLength > 0) {
                text = extractText(textPosition, textLength, textSource).toCharArray();
            }
            buildCharProperties = this.buildCharProperties(paragraph, run, text, textLength);
            if (textLength > 0) {
                if (EffectFactory.matchesIndexedRule(pictureLookup, buildCharProperties, text) || EffectFactory.matchesSimpleRule(buildCharProperties, text) || EffectFactory.matchesFlaggedRule(buildCharProperties, text)) {
                    this.applyCharacterRuns(text, buildCharProperties, documentPosition - baseOffset, pictureLookup, objectTable, false);
                }
                else {
                    this.insertText(text, buildCharProperties, documentPosition - baseOffset, false);
                }
            }
        }
        if (endsParagraph != 0) {
            final String extractText = extractText(paragraphEnd - charSize, charSize, textSource);
            final PropertySet2 buildParagraphProperties = this.buildParagraphProperties(paragraph, this.idMap);
            final char lastChar = extractText.charAt(0);
            final boolean b = buildParagraphProperties.hasProperty(184) && buildParagraphProperties.getInt(184) >= 2;
            appendCharacter(this.document, b ? '\r' : lastChar, buildCharProperties);
            this.document.getLineModel().insertParagraph(this.paragraphStart, buildParagraphProperties);
            final int paragraphStart = this.paragraphStart;
            final int newStart = this.document.getLength();
            this.pendingBreak |= this.trackParagraphBreak(buildParagraphProperties, paragraphStart, newStart);
            this.paragraphStart = newStart;
            if (this.document.getType() == 0) {
                // Progress is reported less often as the paragraph count grows
                int interval = 30;
                if (++DocumentImporter.updateCounter < 250) {
                    interval = 30;
                }
                else if (DocumentImporter.updateCounter < 1000) {
                    interval = 200;
                }
                else {
                    interval = 500;
                }
                if (DocumentImporter.updateCounter % interval == 0 && !this.pendingBreak) {
                    reentrantLock.unlock();
                    this.progressListener.onProgress(this.document.getLength());
                    this.pauseBriefly();
                    reentrantLock.lock();
                }
            }
        }
    }

    public final void writeCharacters(final ParaRun paragraph, final CharRun run, final char[] text, final int offset, final int storyOffset, final PictureLookup pictureLookup, final DocProperties objectTable) throws IOException {
        final PropertySet2 buildCharProperties = this.buildCharProperties(paragraph, run, text, text.length);
        if (!EffectFactory.matchesIndexedRule(pictureLookup, buildCharProperties, text) && !EffectFactory.matchesSimpleRule(buildCharProperties, text) && !EffectFactory.matchesFlaggedRule(buildCharProperties, text)) {
            this.insertText(text, buildCharProperties, offset, true);
        }
        else {
            this.storyOffset = storyOffset;
            this.applyCharacterRuns(text, buildCharProperties, offset, pictureLookup, objectTable, true);
        }
    }

    public final void reset() {
        this.paragraphStart = 0;
        DocumentImporter.updateCounter = 0;
        this.sleepRetries = 0;
    }
}
