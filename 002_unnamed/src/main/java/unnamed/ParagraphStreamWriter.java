/*
 * Writes the properties of each visited paragraph into the WordDocument stream and collects a PLC
 * of paragraph boundaries, which end() writes to the 0Table stream. begin() must run first, as it
 * reads the default font size from style 0 and creates the PLC builder. Each visitItem then
 * encodes, writes and links one paragraph, and end() closes the last entry.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

final class ParagraphStreamWriter implements ContentWalker.ContentVisitor {
  DocumentWriter document;
  int storyType;
  float defaultFontSize = 12;
  DocStream wordStream;
  DocStream tableStream;
  PlcBuilder paragraphPlc;
  PlcEntry lastParagraph;

  public ParagraphStreamWriter(DocumentWriter doc, int storyType) {
    this.document = doc;
    this.storyType = storyType;

    DocFile2 wordDoc = doc.getWordDoc().getRoot();

    this.tableStream = wordDoc.getStream("0Table");
    this.wordStream = wordDoc.getStream("WordDocument");
  }

  /**
   * Each paragraph is written as a 2-byte length followed by the encoded data, and its entry
   * records the stream offset of that length. The new entry starts with both bounds at cpEnd, and
   * the previous entry's end is moved to cpEnd, so each entry ends where the next one is placed.
   */
  private void writeParagraph(int cpEnd, PropertySet2 properties) throws IOException {
    ArrayList<byte[]> sprmBuilder = new ArrayList<byte[]>();
    int size = ParagraphSprmEncoder.computeParagraphSize(properties, sprmBuilder,
        defaultFontSize, document.getStringList());
    byte[] sprmData = SprmBuilder.concat(sprmBuilder, size);

    // append the paragraph properties
    byte[] sprmSize = new byte[2];

    ByteUtil.putShort(sprmSize, 0, (short) sprmData.length);

    int sprmPos = wordStream.getOffset();
    wordStream.write(sprmSize);
    wordStream.write(sprmData);

    FileOffsetRecord offset = new FileOffsetRecord();

    offset.setFileOffset(sprmPos);

    PlcEntry paraEntry = new PlcEntry(cpEnd, cpEnd, offset.toByteArray());

    paragraphPlc.add(paraEntry);

    if (lastParagraph != null) {
      lastParagraph.setEnd(cpEnd);
    }

    lastParagraph = paraEntry;
  }

  @Override
  public final void visitItem(int position, Object data, ContentWalker.ContentPosition location) throws IOException {
    PropertySet2 pPr = (PropertySet2) data;

    writeParagraph(position, pPr);
  }

  @Override
  public final void begin() throws IOException {
    Style2 defStyle = document.getDocument().getStyleSheet().findStyle(0, true);

    if (defStyle != null) {
      defaultFontSize = defStyle.getResolvedProperties().getFloat(10, 10.5f);
    }

    paragraphPlc = new PlcBuilder(12);
  }

  @Override
  public final void end() throws IOException {
    if (lastParagraph == null) {
      writeParagraph(0, document.getDocument().getProperties());
    }

    // The last entry ends at the main story's end, one less when a trailing mark exists: 100
    // becomes 99.
    int docEndChar = document.getFkpTables().getDocumentCounts().getMainEndCp();

    if (document.getFkpTables().getDocumentCounts().hasTrailingMark()) {
      --docEndChar;
    }

    lastParagraph.setEnd(docEndChar);

    tableStream.write(paragraphPlc.toByteArray());
  }
}
