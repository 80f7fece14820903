/*
 * Writes the document text into the WordDocument stream as a single piece and records a one-entry
 * piece table in the 0Table stream. The text starts at a 512-byte boundary and is copied in
 * 2048-character chunks, with an autosave check per chunk. It is encoded as Cp1252 or as two bytes
 * per character, depending on the first piece. A PLC spanning from the piece start to the text
 * length then describes it.
 */
package unnamed;

import java.io.IOException;

final class TextStreamWriter {
  DocumentWriter document = null;
  WordDocumentFile documentModel = null;
  DocStream wordStream = null;
  DocStream tableStream = null;

  public TextStreamWriter(DocumentWriter document) {
    this.document = document;
    this.documentModel = document.getWordDoc();

    DocFile2 wordDoc = this.documentModel.getRoot();
    this.wordStream = wordDoc.getStream("WordDocument");
    this.tableStream = wordDoc.getStream("0Table");
  }

  public final void writeTextStream() throws IOException {
    this.tableStream.write(2);

    {
      TextSource text = document.getFkpTables().getTextSource();
      PlcBuilder pieceTable = new PlcBuilder(PieceDescriptor.getRecordSize());
      ComplexPiece clx = documentModel.getComplexFileTable().getPieces()[0];
      PieceDescriptor pieceDescriptor = clx.getDescriptor();
      int alignOffset = wordStream.getOffset();

      // Pads to the next multiple of 512: an offset of 1300 leaves a remainder of 276, so 236 zero
      // bytes bring it to 1536.
      if ((alignOffset % 512) != 0) {
        alignOffset = 512 - (alignOffset % 512);

        byte[] pad = new byte[alignOffset];
        this.wordStream.write(pad);
      }

      pieceDescriptor.setFileOffset(this.wordStream.getOffset());

      final int BUFSIZ = 2048;

      char[] charBuffer = new char[BUFSIZ];
      int charPos = 0;
      int charLen = text.length();

      if (!clx.isUnicode()) {
        for (; charPos < charLen; charPos += charBuffer.length) {
          document.checkAutoSave();

          // Each chunk ends at the smaller of 2048 past its start and the text length; 5000
          // characters give chunks ending at 2048, 4096 and 5000.
          int leftChars = Math.min(charPos + BUFSIZ, charLen);
          text.getChars(charPos, leftChars, charBuffer, 0);
          byte[] byteBuf = String.valueOf(charBuffer, 0, leftChars - charPos).getBytes("Cp1252");

          wordStream.write(byteBuf);
        }
      } else {
        byte[] buffer = new byte[BUFSIZ * 2];
        int charBegin = 0;
        int charStart = 0;
        int charPrevEnd = 0;

        for (; charStart < charLen;) {
          document.checkAutoSave();

          int rightChars = Math.min(charLen - charStart, BUFSIZ);

          charPrevEnd = charPrevEnd + rightChars;
          text.getChars(charBegin, charPrevEnd, charBuffer, 0);

          for (int i = 0; i < rightChars; ++i) {
            char ch = charBuffer[i];

            // The low byte comes first, then the high byte: 0x20AC is written as 0xAC, 0x20.
            buffer[1 * (i << 1)] = (byte) (ch & 0xFF);
            buffer[1 * (i << 1) + 1] = (byte) (ch >> 8);
          }

          wordStream.write(buffer, 0, (1 * rightChars) << 1);

          charStart += rightChars;
          charBegin = charPrevEnd;
        }
      }

      {
        int pieceStart = clx.getStart();
        int pieceEnd = text.length();
        PlcEntry plcPiece = new PlcEntry(pieceStart, pieceEnd, pieceDescriptor.toByteArray());

        pieceTable.add(plcPiece);
      }

      {
        byte[] pieceTableData = pieceTable.toByteArray();
        byte[] pieceTableSize = new byte[4];

        // The piece table is prefixed by its byte length as a 4-byte integer.
        ByteUtil.putInt(pieceTableSize, 0, pieceTableData.length);
        this.tableStream.write(pieceTableSize);
        tableStream.write(pieceTableData);
      }
    }
  }
}
