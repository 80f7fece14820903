/*
 * Turns a walked document tree into characters and marker nodes in a TextDocument: text runs,
 * field begin, separator and end markers, the terminating character of each block, table row
 * records, and bookmark spans linked to later references. Callers drive it in a fixed order per
 * block: setSectionProps, startSection, the block's content, then writeBlock or writeBlockDirect.
 * That last call inserts the block character and stores the resulting cursor so
 * applyCharacterOffset can patch it for a table cell. Field depth, the pending begin marker and
 * the accumulated flag carry over between blocks, while the section state is replaced at each
 * startSection.
 */
package unnamed;

import java.util.HashMap;

/**
 * Writes runs, field markers, table rows, bookmarks and their references into the
 * TextDocument. It tracks field nesting depth, a sticky flag for the next field end, and the
 * state of the current section.
 */
abstract class AbstractElementWriter
{
    /**
     * State of the block being written; it is null until startSection, and both writeBlockStyled
     * and applyCharacterOffset dereference it, so startSection must run before either.
     */
    @Deprecated
    private SectionState currentSection;
    protected TextDocument elementFactory;
    private Converter formatter;
    protected ElementDispatcher listWriter;
    /**
     * Bookmarks keyed by their getIndentRight id; the map is created by the first registerBookmark
     * with a name, so registerStyleRef returns early until then.
     */
    private HashMap<Long, BookmarkEntry> pageLinks = null;
    protected StyleIdRegistry styleContext;
    /**
     * Section properties from setSectionProps; writeBlockStyled reads them when the content has a
     * footer, writeTextBox reads them, and paragraph numbering is given them, so they must be set
     * for the block first.
     */
    private PageMargins endProps;
    /**
     * Accumulated by updateFlag as a logical OR of page-break flags, then consumed and cleared
     * when the next end marker is created.
     */
    private boolean lastFlag;
    /**
     * Document settings from setDocumentSettings, used by createStyle, writeTextBoxLater, images
     * and shapes; the walker replaces them for each text body.
     */
    private TableGridSpacing endProps2;
    /**
     * Most recent begin marker from beginFieldSection whose type may still be FieldEmpty; addText
     * resolves its type from the next text written, and a separator or end from beginFieldSection
     * resets it to null.
     */
    private FieldLayer.FieldNode lastFlag2;
    /**
     * Current field nesting depth, raised by each begin marker and lowered by each end marker in
     * createFieldMarker.
     */
    protected int listDepth;
    protected ConcatenatedText layoutModel;
    protected ChartObjectWriter tableFormatter;

    /**
     * Clears the document's base layout items before anything is written; field depth starts at
     * zero with no pending begin marker and the flag unset.
     */
    protected AbstractElementWriter(TextDocument elementFactory, StyleIdRegistry styleContext, Converter formatter) {
        this.elementFactory = elementFactory;
        elementFactory.getBaseLayout().clearItems();
        this.styleContext = styleContext;
        this.formatter = formatter;
        tableFormatter = new ChartObjectWriter();
        listWriter = new ElementDispatcher();
        layoutModel = this.elementFactory.getSectionModel();
        lastFlag2 = null;
        listDepth = 0;
        lastFlag = false;
    }

    /**
     * Writes a table row: row-level properties come from TableWriter4.createTable (an empty set
     * when it returns null) and are inserted with the row's fill character alongside the caller's
     * writeTable properties; returns the cursor for that character.
     */
    private static ParagraphCollection.ParagraphCursor write(TextDocument docContext, PropertySet2 propertyModel, TableRowProperties rowProps) {
        PropertyBuilder recordProps = TableWriter4.createTable(docContext, rowProps);
        PropertySet2 paragraphProps = recordProps == null ? PropertySet2.EMPTY : recordProps.build();
        return OoxmlAttributeConverter.insertCharacterWithStyle(docContext, rowProps.getFillChar(), paragraphProps,
            propertyModel);
    }

    /**
     * Writes a begin marker, the field text with no properties, and a separator marker, leaving
     * the field open; the matching end marker comes from closeSection or closeGroup. The type is
     * taken from this text directly, and an empty text writes only the two markers.
     */
    private void addFieldText(String text) {
        int fieldIndex = addCharRun('\u0013', null, false);
        FieldLayer.FieldNode fieldStart = createFieldMarker('\u0013', fieldIndex);
        fieldStart.fieldType = getCodeFor(text);
        if (text.length() > 0) {
            OoxmlAttributeConverter.insertText(elementFactory, text, PropertySet2.EMPTY);
        }
        fieldIndex = addCharRun('\u0014', null, false);
        createFieldMarker('\u0014', fieldIndex);
    }

    private void updateFlag(Boolean whenSet) {
        // A null flag counts as false; the OR keeps a flag set by an earlier call until
        // createFieldMarker clears it.
        boolean clearFlag = whenSet == null ? false : whenSet.booleanValue();
        lastFlag = lastFlag || clearFlag;
    }

    /**
     * Returns the code of the first FieldType, in declaration order, whose uppercased name begins
     * the trimmed, uppercased text, so leading spaces and case are ignored; for example '  abc
     * def' matches a constant named ABC. When one name is a prefix of another, the one declared
     * first wins, and no match gives FieldEmpty's code.
     */
    private static int getCodeFor(String fieldName) {
        for (FieldType fieldKind : FieldType.values()) {
            String keywordToken = fieldKind.toString().toUpperCase();
            if (fieldName.toUpperCase().trim().indexOf(keywordToken) == 0) {
                return fieldKind.getCode();
            }
        }
        return FieldType.FieldEmpty.getCode();
    }

    /**
     * Resolves an extended run style against the document settings from setDocumentSettings into a
     * fresh builder.
     */
    private PropertyBuilder createStyle(ExtendedRunStyle style) {
        PropertyBuilder props = new PropertyBuilder();
        StyleApplier.applyStyle(endProps2, props, style, styleContext, elementFactory);
        return props;
    }

    /**
     * Writes an end character and its marker; createFieldMarker then lowers the depth and computes
     * the end marker's options.
     */
    private void endField() {
        int fieldInfo = addCharRun('\u0015', null, false);
        createFieldMarker('\u0015', fieldInfo);
    }

    /**
     * With a style sheet, properties are resolved through style ids; without one, the format's own
     * properties are applied directly.
     */
    private void applyStyles(PropertyBuilder tempProps, FormatProperties style, StyleSheet4 styleSheet, Converter conv) {
        if (styleSheet != null) {
            DocPropertyConverter.applyStyleId(tempProps, style, styleSheet, styleContext, conv);
        } else {
            DocPropertyConverter.applyStyleProps(tempProps, style, conv);
        }
    }

    /**
     * Empty text inserts nothing but still reaches the pending-type check below.
     */
    private void addText(String text, PropertySet2 props) {
        if (text.length() > 0) {
            OoxmlAttributeConverter.insertText(elementFactory, text, props);
        }
        // Only a begin marker still at FieldEmpty is resolved, so the first text after it decides
        // the type and later text leaves it alone.
        if (lastFlag2 != null && FieldType.FieldEmpty.getCode() == lastFlag2.fieldType) {
            lastFlag2.fieldType = getCodeFor(text);
        }
    }

    public int addCharRun(char charCode, RunProperties style, boolean visible) {
        return addCharRunWithLink(charCode, style, visible, null);
    }

    /**
     * Builds the character's properties from fixed flags, the optional link item with two extra
     * flags, and the optional run style with its font, then inserts the character and returns the
     * index insertCharacterText reports; callers pass that index to createFieldMarker.
     */
    public int addCharRunWithLink(char charCode, RunProperties style, boolean visible, Item link) {
        PropertyBuilder tempProps = new PropertyBuilder();
        tempProps.setBoolean(28, true);
        if (visible) {
            tempProps.setBoolean(404, visible);
        }
        if (link != null) {
            tempProps.setItem(56, link);
            tempProps.setBoolean(30, true);
            tempProps.setBoolean(29, true);
        }
        if (visible) {
            tempProps.setBoolean(404, visible);
        }
        if (style != null) {
            StyleApplier.applyWithFont(tempProps, style, styleContext);
        }
        return OoxmlAttributeConverter.insertCharacterText(elementFactory, charCode, tempProps.build());
    }

    /**
     * Variant without a style sheet, so format properties are applied directly.
     */
    public final ParagraphCollection.ParagraphCursor writeBlock(RunBase section, int groupIndex, Converter formatter) {
        return writeBlockStyled(section, null, groupIndex, formatter);
    }

    /**
     * Variant that resolves format properties through the given style sheet.
     */
    public final ParagraphCollection.ParagraphCursor writeBlockDirect(RunBase section, StyleSheet4 styleSheet, int groupIndex, Converter formatter) {
        return writeBlockStyled(section, styleSheet, groupIndex, formatter);
    }

    /**
     * Writes the block's terminating character after its content. Paragraph formatting goes into
     * propertyModel, while numbering formatting goes into a separate set used when inserting the
     * character itself. The node located at the section's start offset receives propertyModel, and
     * that cursor is stored as the section's last run for applyCharacterOffset. Needs startSection
     * first, and setSectionProps as well when the content has a footer.
     */
    protected ParagraphCollection.ParagraphCursor writeBlockStyled(RunBase section, StyleSheet4 styleSheet, int groupIndex, Converter formatter) {
        PropertyBuilder propertyModel = new PropertyBuilder();
        FormatProperties content = section.getFirstPart();
        PropertyBuilder tempProps2 = null;
        if (content != null) {
            ShapeBase3 references = content.getFooter();
            // With a footer a revision object is built: its id comes from the section's bottom
            // value through trackValue, or is a fresh random id when that value is null, and the
            // paragraph set records it under three entries.
            if (references != null) {
                PageMargins pageModel = endProps;
                TextDocument docContext = elementFactory;
                Bookmark2 object = new Bookmark2(3);
                OoxmlAttributeConverter.copyRevisionInfo(object, references);
                Integer docId = pageModel.getBottom();
                int pageId = docId == null ? OoxmlAttributeConverter.insertRandomId(docContext) :
                    OoxmlAttributeConverter.trackValue(docContext, docId.intValue());
                propertyModel.setInt(199, pageId);
                propertyModel.setBoolean(198, true);
                propertyModel.setItem(197, object);
                // The object's properties start from its kind and take the content's styles; when
                // a text box is present, they also take the merged paragraph set, which then
                // carries the text box styles, and the direct overrides between the two formats.
                PropertyBuilder tempProps = new PropertyBuilder(object.getKind());
                applyStyles(tempProps, content, styleSheet, formatter);
                FormatProperties textBoxContent = references.getTextBox();
                if (textBoxContent != null) {
                    applyStyles(propertyModel, textBoxContent, styleSheet, formatter);
                    tempProps.merge(propertyModel);
                    DocPropertyConverter.applyDirectOverrides(tempProps, content, textBoxContent);
                }
                object.setKind(tempProps.build());
            } else {
                // Without a footer the content's styles go straight into the paragraph set.
                applyStyles(propertyModel, content, styleSheet, formatter);
            }
        }
        TextBoxHolder iterator = content != null ? content.getNumbering() : null;
        if (iterator != null) {
            tempProps2 = new PropertyBuilder();
            DocPropertyConverter.applyParagraph(tempProps2, iterator, endProps, elementFactory, styleContext);
        }
        // Depth is recorded only for a positive group index; the walker passes 0 for top-level
        // blocks and the cell index inside tables, so a cell with index 0 records no depth either.
        if (groupIndex > 0) {
            OoxmlAttributeConverter.setTableDepth(propertyModel, groupIndex);
        }
        Integer list = currentSection.sectionIndex;
        SectionState formatManager = currentSection;
        TextDocument docContext = elementFactory;
        char symbol = section.getChar();
        int propertyTypeIndex = currentSection.sectionIndex.intValue();
        PropertySet2 c = tempProps2 == null ? PropertySet2.EMPTY : tempProps2.build();
        PropertySet2 placeholder = propertyModel == null ? PropertySet2.EMPTY : propertyModel.build();
        OoxmlAttributeConverter.insertCharacterText(docContext, symbol, c);
        return formatManager.lastRun = OoxmlAttributeConverter.locateNode(docContext, propertyTypeIndex, placeholder);
    }

    /**
     * The four record writers differ only in which TableWriter4.writeTable overload fills the cell
     * properties: plain, with row settings, with paragraph properties, or with both; each then
     * inserts the row through write.
     */
    public ParagraphCollection.ParagraphCursor writeRecordPlain(TableRowProperties rowProps) {
        StyleIdRegistry context = styleContext;
        PropertyBuilder propertyModel = new PropertyBuilder();
        TableWriter4.writeTable(propertyModel, rowProps, styleContext);
        return write(elementFactory, propertyModel.build(), rowProps);
    }

    public ParagraphCollection.ParagraphCursor writeRecordWithGroup(TableRowProperties rowProps, TableRowSettings options) {
        StyleIdRegistry context = styleContext;
        PropertyBuilder propertyModel = new PropertyBuilder();
        TableWriter4.writeTable(propertyModel, rowProps, options, styleContext);
        return write(elementFactory, propertyModel.build(), rowProps);
    }

    public ParagraphCollection.ParagraphCursor writeRecordWithKey(TableRowProperties rowProps, ParagraphRef props) {
        StyleIdRegistry context = styleContext;
        PropertyBuilder propertyModel = new PropertyBuilder();
        TableWriter4.writeTable(propertyModel, rowProps, props, styleContext);
        return write(elementFactory, propertyModel.build(), rowProps);
    }

    public ParagraphCollection.ParagraphCursor writeRecordWithKeyAndGroup(TableRowProperties rowProps, ParagraphRef props,
        TableRowSettings options) {
        StyleIdRegistry context = styleContext;
        PropertyBuilder propertyModel = new PropertyBuilder();
        TableWriter4.writeTable(propertyModel, rowProps, props, options, styleContext);
        return write(elementFactory, propertyModel.build(), rowProps);
    }

    /**
     * Links a reference to a bookmark registered earlier under the same id. It returns silently if
     * no bookmark was registered yet, the reference has no id, or the id is unknown. Start and end
     * positions are computed from the bookmark's recorded index, the current document length and
     * the anchor, so they reflect everything written up to this call.
     */
    protected final void registerStyleRef(FlagStyle style) {
        HashMap<Long, BookmarkEntry> tempIds = pageLinks;
        if (pageLinks == null) {
            return;
        }
        Long entity_idx = style.getIndentRight();
        if (entity_idx == null) {
            return;
        }
        BookmarkEntry bookmarkInfo = pageLinks.get(entity_idx);
        if (bookmarkInfo == null) {
            return;
        }
        TextDocument docContext = elementFactory;
        // The frame model is built on demand before a node is inserted into it.
        if (docContext.getFrameModel() == null) {
            docContext.refreshAll();
        }
        StyleLayer bookmarkLinks = docContext.getFrameModel();
        NamedSpanAnchor span = bookmarkInfo.getBookmark();
        int start = bookmarkInfo.getIndex();
        int elementCount = OoxmlAttributeConverter.getLength(docContext);
        int position = OoxmlAttributeConverter.getCellStartPosition(start, elementCount, span, docContext);
        // A named node at the start and a node at the end are inserted and pointed at each other,
        // so either one can reach its partner.
        StyleLayer.StyleNode content = new StyleLayer.StyleNode();
        content.setOffset(position);
        bookmarkLinks.insertAt(position, content);
        content.setName(span.getName());
        ParagraphLayer notes = docContext.getNoteModel();
        int index = OoxmlAttributeConverter.getCellEndPosition(elementCount, span, docContext);
        ParagraphLayer.ParagraphNode reference = new ParagraphLayer.ParagraphNode();
        reference.setOffset(index);
        notes.insertAt(index, reference);
        content.setParagraph(reference);
        reference.setStyle(content);
    }

    /**
     * Adds a marker node at the character index returned by addCharRun and tracks field depth;
     * only end markers get computed options.
     */
    protected final FieldLayer.FieldNode createFieldMarker(char styleRule, int headIdx) {
        FieldLayer.FieldNode fieldMarker = elementFactory.getCommentModel().addFieldAt(headIdx);
        fieldMarker.kind = styleRule;
        // 0x13 begins a field and 0x15 ends it; the nesting depth is tracked between them
        if ('\u0013' == styleRule) {
            ++listDepth;
        } else if ('\u0015' == styleRule) {
            --listDepth;
            // End-marker options: 2 while still inside an outer field, 16 when the flag was set,
            // 128 when the marker just before it is a separator (0x14, which is 20). For example,
            // closing an inner field at depth 2 with the flag set and a separator before it gives
            // 2 | 16 | 128 = 146.
            int fieldOpt = listDepth > 0 ? 2 : 0;
            fieldOpt = lastFlag ? (fieldOpt | 16) : (fieldOpt & -17);
            // Clearing here limits the flag to a single end marker.
            lastFlag = false;
            // The cast requires the previous node to be a field marker.
            fieldOpt = 20 == ((FieldLayer.FieldNode) fieldMarker.getPrev()).kind ? (fieldOpt | 128) :
                (fieldOpt & -129);
            fieldMarker.setFieldType(fieldOpt);
        }
        return fieldMarker;
    }

    /**
     * A field run puts its formula and numeric id on top of the resolved style and writes its
     * display text; getFieldId must not be null. Any other run is written as plain text with the
     * style.
     */
    public void writeTextNode(TextRun7 textNode, ExtendedRunStyle style) {
        boolean block = textNode instanceof FieldRun;
        if (block) {
            FieldRun linkNode = (FieldRun) textNode;
            PropertyBuilder extraStyle = null;
            if (style != null) {
                extraStyle = createStyle(style);
            }
            String link = linkNode.getFormula();
            if (extraStyle == null) {
                extraStyle = new PropertyBuilder();
            }
            extraStyle.setString(19, link);
            Integer entity = linkNode.getFieldId();
            if (extraStyle == null) {
                extraStyle = new PropertyBuilder();
            }
            extraStyle.setInt(20, entity.intValue());
            PropertySet2 styleApply = extraStyle == null ? PropertySet2.EMPTY : extraStyle.build();
            String fieldText = linkNode.getText();
            addText(fieldText, styleApply);
        } else {
            String text = textNode.getText();
            writeText(text, style);
        }
    }

    /**
     * Writes one field marker for a break element; a null break type writes nothing and leaves the
     * page-break flag untouched.
     */
    public void beginFieldSection(SectionBreakBase section, RunProperties style) {
        Character fieldCode = null;
        SectionBreakBase.BreakType fieldKind = section.getBreakType();
        if (fieldKind == null) {
            return;
        }
        switch (fieldKind) {
            case BEGIN:
                fieldCode = '\u0013';
                break;
            case SEPARATE:
                fieldCode = '\u0014';
                break;
            case END:
                fieldCode = '\u0015';
                break;
        }
        int headRef = addCharRun(fieldCode.charValue(), style, false);
        FieldLayer.FieldNode fieldMarker = createFieldMarker(fieldCode.charValue(), headRef);
        // Only a begin marker becomes pending for type resolution; a separator or end clears any
        // pending one.
        lastFlag2 = '\u0013' == fieldCode.charValue() ? fieldMarker : null;
        Boolean action = section.isPageBreak();
        updateFlag(action);
    }

    /**
     * Opens a field from the container's legacy text and adds its page-break flag; the walker
     * closes it with closeSection after the children.
     */
    public void writeSectionHeader(Container2 group) {
        String fieldText = group.getLegacyText();
        addFieldText(fieldText);
        Boolean action = group.isPageBreak();
        updateFlag(action);
    }

    /**
     * Opens a field the same way but without a page-break flag; the walker closes it with
     * closeGroup.
     */
    public void writeSectionFooter(ContainerList node) {
        String fieldText = node.getLegacyText();
        addFieldText(fieldText);
    }

    public void setSectionProps(PageMargins formatProps) {
        endProps = formatProps;
    }

    public void setDocumentSettings(TableGridSpacing tableModel) {
        endProps2 = tableModel;
    }

    /**
     * Turns the block most recently written by writeBlockStyled into a table-cell end. Its
     * attributes gain three entries, one of them the cell index, and its last character is
     * overwritten with the cell's character. For a run ending at 10, the character at 9 is mapped
     * to a store offset and replaced.
     */
    public void applyCharacterOffset(TextElement cellStruct) {
        PropertyBuilder tempProps = new PropertyBuilder();
        tempProps.setBoolean(183, true);
        tempProps.setInt(184, cellStruct.getIndex());
        tempProps.setBoolean(186, true);
        // The run's existing attributes are copied first and the new entries added to them; the
        // combined set replaces the run's value at the end.
        PropertyBuilder tempProps2 = new PropertyBuilder(currentSection.lastRun.getAttrs());
        tempProps2.putAll(tempProps);
        char cellChar = cellStruct.getCharacter();
        int index = elementFactory.getLineModel().rangeEnd(currentSection.lastRun) - 1;
        TextModel layoutModel = elementFactory.getHeaderModel();
        int offset = layoutModel.toStoreOffset(index);
        layoutModel.getStore().setCharAt(offset, cellChar);
        currentSection.lastRun.setValue(tempProps2.build());
    }

    /**
     * Delegates to the dispatcher with the current document settings; the styled variant below
     * also passes the style sheet.
     */
    public void writeImage(ContentMarkerImpl imageInfo, ExtendedRunStyle style, Converter formatter, DocumentPartType partType) {
        ElementDispatcher formatterManager = listWriter;
        TextDocument elementFactory = this.elementFactory;
        StyleIdRegistry styleContext = this.styleContext;
        listWriter.apply(this.elementFactory, imageInfo, style, this.styleContext, partType, endProps2, formatter);
    }

    public void writeImageStyled(ContentMarkerImpl imageInfo, ExtendedRunStyle style, StyleSheet4 styleSheet, Converter formatter, DocumentPartType partType) {
        ElementDispatcher formatterManager = listWriter;
        TextDocument elementFactory = this.elementFactory;
        StyleIdRegistry styleContext = this.styleContext;
        listWriter.apply(this.elementFactory, imageInfo, style, this.styleContext, styleSheet, partType, endProps2, formatter);
    }

    /**
     * Without a style the text gets an empty property set; like writeTextNode it ends in addText,
     * which may resolve a pending field type.
     */
    public void writeText(String text, ExtendedRunStyle style) {
        PropertyBuilder extraStyle = null;
        if (style != null) {
            extraStyle = createStyle(style);
        }
        PropertySet2 placeholder = extraStyle == null ? PropertySet2.EMPTY : extraStyle.build();
        addText(text, placeholder);
    }

    /**
     * Text of a tracked insertion. The id comes from endProps' gutter, so setSectionProps must have
     * run first. writeTextBoxLater, for deleted text, instead uses endProps2's left value (the
     * run's rsidDel). The marks are the editor's: an insertion is 46 (what markDeletion writes), a
     * deletion 45 (markInsertion), as the .doc reader, the typing and the writers take them.
     */
    public void writeTextBox(String text, ExtendedRunStyle style, NumberingDefinition numbering,
        DocumentPartType partType, TextDocument propOwner) {
        PageMargins pageModel = endProps;
        TextDocument docContext = elementFactory;
        PropertyBuilder propertyModel = new PropertyBuilder();
        Integer subDocument = endProps.getGutter();
        // The id is allocated or tracked before the emptiness check, so it happens even for empty
        // text.
        int pageId = subDocument == null ? OoxmlAttributeConverter.insertRandomId(docContext) :
            OoxmlAttributeConverter.trackValue(docContext, subDocument.intValue());
        OoxmlAttributeConverter.markDeletion(propertyModel, numbering, pageId);
        if (style != null) {
            StyleApplier.applyStyle(endProps2, propertyModel, style, styleContext, propOwner);
        }
        if (text.length() > 0) {
            OoxmlAttributeConverter.insertText(elementFactory, text, propertyModel.build());
        }
    }

    /**
     * Counterpart of writeTextBox that needs setDocumentSettings rather than setSectionProps
     * first; both resolve style against propOwner, unlike createStyle, which uses this writer's
     * document.
     */
    public void writeTextBoxLater(String text, ExtendedRunStyle style, NumberingDefinition numbering,
        DocumentPartType partType, TextDocument propOwner) {
        TextDocument docContext = elementFactory;
        PropertyBuilder propertyModel = new PropertyBuilder();
        Integer subDocument = endProps2.getLeft();
        int pageId = subDocument == null ? OoxmlAttributeConverter.insertRandomId(docContext) :
            OoxmlAttributeConverter.trackValue(docContext, subDocument.intValue());
        OoxmlAttributeConverter.markInsertion(propertyModel, numbering, pageId);
        if (style != null) {
            StyleApplier.applyStyle(endProps2, propertyModel, style, styleContext, propOwner);
        }
        if (text.length() > 0) {
            OoxmlAttributeConverter.insertText(elementFactory, text, propertyModel.build());
        }
    }

    /**
     * Delegates to the chart writer with the current document settings and the converter given at
     * construction rather than one passed per call.
     */
    public void writeShape(SectionBase section, ExtendedRunStyle style) {
        TextDocument docContext = elementFactory;
        ChartObjectWriter sectionWriter = tableFormatter;
        StyleIdRegistry styleContext = this.styleContext;
        tableFormatter.configure(elementFactory, section, style, this.styleContext, endProps2, formatter);
    }

    public TextDocument getContext() {
        return elementFactory;
    }

    /**
     * Closes the innermost open field with an end marker; it pairs with writeSectionHeader.
     */
    public void closeSection() {
        endField();
    }

    /**
     * Closes the innermost open field with an end marker; it pairs with writeSectionFooter.
     */
    public void closeGroup() {
        endField();
    }

    /**
     * Records the current document length as the block's start offset and drops the previous
     * block's last run.
     */
    public final void startSection() {
        currentSection = new SectionState(OoxmlAttributeConverter.getLength(elementFactory));
    }

    /**
     * Stores the anchor with the current document length as its start index, keyed by its id.
     * Anchors without a name are ignored, the map is created even when the id is null, and a later
     * anchor with the same id replaces the earlier one.
     */
    protected final void registerBookmark(NamedSpanAnchor span) {
        if (span.getName() != null) {
            if (pageLinks == null) {
                pageLinks = new HashMap<>();
            }
            Long entity_idx = span.getIndentRight();
            if (entity_idx != null) {
                int bookmarkIndex = OoxmlAttributeConverter.getLength(elementFactory);
                BookmarkEntry bookmarkInfo = new BookmarkEntry(bookmarkIndex, span);
                pageLinks.put(entity_idx, bookmarkInfo);
            }
        }
    }

    /**
     * Start offset of the current block and the cursor writeBlockStyled stored for it.
     */
    private static final class SectionState
    {
        private ParagraphCollection.ParagraphCursor lastRun;
        private Integer sectionIndex;

        SectionState(int sectionIndex) {
            this.sectionIndex = Integer.valueOf(sectionIndex);
        }
    }

    /**
     * Bookmark anchor paired with the document length at the moment it was registered.
     */
    final class BookmarkEntry
    {
        private int bookmarkIndex;
        private NamedSpanAnchor bookmark;

        BookmarkEntry(int bookmarkIndex, NamedSpanAnchor bookmark) {
            this.bookmarkIndex = bookmarkIndex;
            this.bookmark = bookmark;
        }

        public final NamedSpanAnchor getBookmark() {
            return bookmark;
        }

        public final int getIndex() {
            return bookmarkIndex;
        }
    }
}
