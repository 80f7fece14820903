/*
 * Walks a GeometryList's top-level children and drives a single DefaultElementWriter: RunBase
 * blocks become written blocks, and Paragraph elements become tables whose cells hold further
 * blocks or nested tables. For each block the writer gets its section properties and a fresh
 * section before the children, and the block character only after them, so content comes before
 * its terminator. Field containers are written as an opening, their children, then an end marker,
 * and may nest. The writer is created on the first walk and reused on later walks, along with the
 * document, style registry and converter it was built with.
 */
package unnamed;

final class DocumentTreeWalker
{
    private GeometryList document = null;
    private TextDocument context = null;
    private Converter formatter = null;
    private DefaultElementWriter writer;
    private StyleSheet4 styleSet = null;
    private StyleIdRegistry styleContext = null;

    /**
     * Each row writes every cell's content, patches that cell's last block with
     * applyCharacterOffset, then writes the row record, so cells come before their row. A null row
     * array writes nothing, a row with null cells writes no record, and a cell with null content
     * is not patched. The record takes the paragraph's properties when present.
     */
    private void writeTableElements(Paragraph paragraph) {
        DefaultElementWriter p = writer;
        TableRowProperties[] rows = paragraph.getRuns();
        if (rows == null) {
            return;
        }
        for (TableRowProperties row : rows) {
            ParagraphRef props = paragraph.getParagraphProperties();
            TableRowSettings options = paragraph.getBookmarks();
            TextElement[] cells = row.getCells();
            if (cells != null) {
                for (TextElement cell : cells) {
                    StyleChildType[] children = cell.getContent();
                    if (children != null) {
                        // The cell index becomes the block's group index, so blocks in a cell with
                        // index 0 get no table depth.
                        int rowHeader = cell.getIndex();
                        for (StyleChildType cellCursor : children) {
                            if (cellCursor instanceof RunBase) {
                                writeBlockElements((RunBase) cellCursor, rowHeader);
                            } else if (cellCursor instanceof Paragraph) {
                                writeTableElements((Paragraph) cellCursor);
                            }
                        }
                        // Patches the last block written for this cell; when the cell holds only
                        // nested tables, that is the last block written inside them.
                        writer.applyCharacterOffset(cell);
                    }
                }
                if (props != null) {
                    writer.writeRecordWithKeyAndGroup(row, props, options);
                } else {
                    writer.writeRecordWithGroup(row, options);
                }
            }
        }
    }

    /**
     * An empty run array writes nothing and leaves the section properties unchanged. Without a
     * list definition, text is written plainly. With one, deleted text (delText) goes through
     * writeTextBoxLater and other text through writeTextBox.
     */
    private void writeParagraphs(TextBody textRun, NumberingDefinition listItem) {
        DefaultElementWriter p = writer;
        Tagged[] runs = textRun.getRuns();
        // Reading runs.length requires getRuns to return an array.
        int count = runs.length;
        if (count == 0) {
            return;
        }
        // The body's end properties become the document settings before any run, so styles, shapes
        // and images in this body resolve against them.
        writer.setDocumentSettings(textRun.getEndProperties());
        ExtendedRunStyle textStyle = textRun.getProperties();
        for (int i = 0; i < count; ++i) {
            Tagged object = runs[i];
            if (object instanceof TextRun7) {
                TextRun7 child = (TextRun7) object;
                String text = child.getText();
                if (listItem == null) {
                    writer.writeText(text, textStyle);
                    continue;
                }
                if (child.isDeletedText()) {
                    writer.writeTextBoxLater(text, textStyle, listItem, DocumentPartType.TEXTBOX_DOCUMENT,
                        (TextDocument) context.getSubDocument());
                    continue;
                }
                writer.writeTextBox(text, textStyle, listItem, DocumentPartType.TEXTBOX_DOCUMENT,
                    (TextDocument) context.getSubDocument());
                continue;
            }
            if (object instanceof SectionBase) {
                writer.writeShape((SectionBase) object, textStyle);
                continue;
            }
            if (object instanceof SectionBreakBase) {
                writer.beginFieldSection((SectionBreakBase) object, textStyle);
                continue;
            }
            // Elements of any other type are skipped.
            if (!(object instanceof ContentMarkerImpl)) continue;
            if (styleSet != null) {
                writer.writeImageStyled((ContentMarkerImpl) object, textStyle, styleSet, formatter,
                    DocumentPartType.TEXTBOX_DOCUMENT);
                continue;
            }
            writer.writeImage((ContentMarkerImpl) object, textStyle, formatter, DocumentPartType.TEXTBOX_DOCUMENT);
        }
    }

    /**
     * Children are written in order: plain text bodies, each numbering level with its definition,
     * field containers, bookmarks and references. A reference resolves only against bookmarks
     * registered earlier in the walk, since registerStyleRef ignores unknown ids.
     */
    private void writeBlockElements(RunBase section, int headerIndex) {
        DefaultElementWriter p = writer;
        writer.setSectionProps(section.getSecondPart());
        writer.startSection();
        for (Styled sectionChild : section.getChildren()) {
            if (sectionChild instanceof TextBody) {
                TextBody textBlock = (TextBody) sectionChild;
                writeParagraphs(textBlock, null);
                continue;
            }
            if (sectionChild instanceof NumberingDefinition) {
                NumberingDefinition listDef = (NumberingDefinition) sectionChild;
                TextBody[] levels = listDef.getLevels();
                for (TextBody levelInfo : levels) {
                    writeParagraphs(levelInfo, listDef);
                }
                continue;
            }
            if (sectionChild instanceof ContainerList) {
                writeSectionNode((ContainerList) sectionChild);
                continue;
            }
            if (sectionChild instanceof Container2) {
                writeSectionGroup((Container2) sectionChild);
                continue;
            }
            if (sectionChild instanceof NamedSpanAnchor) {
                NamedSpanAnchor bookmark = (NamedSpanAnchor) sectionChild;
                writer.registerBookmark(bookmark);
                continue;
            }
            if (!(sectionChild instanceof FlagStyle)) continue;
            FlagStyle ref = (FlagStyle) sectionChild;
            writer.registerStyleRef(ref);
        }
        // The block character comes last, after all children, and uses the style sheet when one
        // was supplied.
        if (styleSet != null) {
            writer.writeBlockDirect(section, styleSet, headerIndex, formatter);
        } else {
            writer.writeBlock(section, headerIndex, formatter);
        }
    }

    /**
     * Top-level blocks get group index 0; anything other than a block or a table is skipped.
     */
    private void walkDocument() {
        if (writer == null) {
            writer = new DefaultElementWriter(context, styleContext, formatter);
        }
        GeometryList document = this.document;
        for (StyleChildType child : document.getGeometries()) {
            if (child instanceof RunBase) {
                writeBlockElements((RunBase) child, 0);
                continue;
            }
            if (!(child instanceof Paragraph)) continue;
            writeTableElements((Paragraph) child);
        }
    }

    /**
     * Opens the field from the container's legacy text, writes text bodies and nested containers
     * in order, then closes it; other child types are skipped.
     */
    private void writeSectionGroup(Container2 node) {
        DefaultElementWriter p = writer;
        writer.writeSectionHeader(node);
        for (Styled sectionChild : node.getChildren()) {
            if (sectionChild instanceof TextBody) {
                TextBody textBlock = (TextBody) sectionChild;
                writeParagraphs(textBlock, null);
                continue;
            }
            if (sectionChild instanceof ContainerList) {
                writeSectionNode((ContainerList) sectionChild);
                continue;
            }
            if (!(sectionChild instanceof Container2)) continue;
            writeSectionGroup((Container2) sectionChild);
        }
        writer.closeSection();
    }

    /**
     * Same shape as writeSectionGroup, but it reads getContainers and closes with closeGroup.
     */
    private void writeSectionNode(ContainerList node) {
        DefaultElementWriter p = writer;
        writer.writeSectionFooter(node);
        for (Styled sectionChild : node.getContainers()) {
            if (sectionChild instanceof TextBody) {
                TextBody textBlock = (TextBody) sectionChild;
                writeParagraphs(textBlock, null);
                continue;
            }
            if (sectionChild instanceof ContainerList) {
                writeSectionNode((ContainerList) sectionChild);
                continue;
            }
            if (!(sectionChild instanceof Container2)) continue;
            writeSectionGroup((Container2) sectionChild);
        }
        writer.closeGroup();
    }

    /**
     * Clears any style sheet left by a previous styled walk so this walk applies formats directly.
     */
    final void startWalk(GeometryList document, TextDocument context, StyleIdRegistry map, Converter formatter) {
        this.document = document;
        this.context = context;
        styleContext = map;
        this.formatter = formatter;
        styleSet = null;
        walkDocument();
    }

    /**
     * Keeps the style sheet for the whole walk, so blocks and images resolve formats through it.
     */
    final void startWalkWithStyles(GeometryList document, TextDocument context, StyleIdRegistry map, StyleSheet4 styleSet,
        Converter formatter) {
        this.document = document;
        this.context = context;
        styleContext = map;
        this.formatter = formatter;
        this.styleSet = styleSet;
        walkDocument();
    }
}
