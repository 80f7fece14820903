package unnamed;

/**
 * The file information block at the start of a Word 97 WordDocument stream. The first 32 bytes (the
 * FibBase) hold the version and the flags of an encrypted or obfuscated file; readFields reads the
 * rest: the 16-bit values, the 32-bit values with the text lengths of the stories, and the offset and
 * size pairs of the tables in the table stream (FibRgFcLcb), which serialize writes back.
 */
public final class FileHeaderReader {
    /** Size of the FibBase. */
    public static final int BASE_SIZE = 32;

    /** Slots of the stories' text lengths among the 32-bit values. */
    private static final int CB_MAC = 0;
    private static final int CCP_TEXT = 3;
    private static final int CCP_FTN = 4;
    private static final int CCP_HDD = 5;
    private static final int CCP_ATN = 7;
    private static final int CCP_EDN = 8;
    private static final int CCP_TXBX = 9;
    private static final int CCP_HDR_TXBX = 10;

    private final byte[] base;

    private short[] words = new short[14];
    private int[] longs = new int[22];
    /** fc and lcb of each table, two ints a slot. */
    private int[] fcLcb = new int[2 * 0x5D];
    private byte[] extra = new byte[0];
    private int size;

    /** Reads from the first bytes of the WordDocument stream; a shorter array reads as zeros. */
    public FileHeaderReader(byte[] bytes) {
        this.base = new byte[BASE_SIZE];
        System.arraycopy(bytes, 0, this.base, 0, Math.min(bytes.length, BASE_SIZE));
        computeSize();
    }

    /** Reads the FibBase from the start of the stream, which is left after it. */
    public FileHeaderReader(DataReader stream) {
        this.base = new byte[BASE_SIZE];
        stream.seek(0);
        stream.read(this.base);
        computeSize();
    }

    private int getShort(int offset) {
        return (base[offset] & 0xff) | (base[offset + 1] & 0xff) << 8;
    }

    private void setShort(int offset, int value) {
        base[offset] = (byte) value;
        base[offset + 1] = (byte) (value >> 8);
    }

    private void setFlag(int mask, boolean on) {
        setShort(10, on ? (getShort(10) | mask) : (getShort(10) & ~mask));
    }

    /**
     * Reads the whole block from the start of the word stream; the table stream is where its
     * offsets point.
     */
    public void readFields(DataReader wordStream, DataReader tableStream) {
        wordStream.seek(0);
        wordStream.read(this.base);
        this.words = new short[wordStream.readUnsignedShort()];
        for (int i = 0; i < this.words.length; i++) {
            this.words[i] = wordStream.readShort();
        }
        this.longs = new int[wordStream.readUnsignedShort()];
        for (int i = 0; i < this.longs.length; i++) {
            this.longs[i] = wordStream.readInt();
        }
        this.fcLcb = new int[2 * wordStream.readUnsignedShort()];
        for (int i = 0; i < this.fcLcb.length; i++) {
            this.fcLcb[i] = wordStream.readInt();
        }
        int cswNew = wordStream.available() >= 2 ? wordStream.readUnsignedShort() : 0;
        this.extra = new byte[Math.min(cswNew * 2, wordStream.available())];
        wordStream.read(this.extra);
        computeSize();
    }

    /** Works out the size that serialize writes. */
    public void computeSize() {
        this.size = BASE_SIZE + 2 + this.words.length * 2 + 2 + this.longs.length * 4 + 2
                + this.fcLcb.length * 4 + 2 + this.extra.length;
    }

    /** The size of the block as computeSize last found it. */
    public int getSize() {
        return this.size;
    }

    /** Writes the block to the start of buffer; output is the stream it will go into. */
    public void serialize(byte[] buffer, DocStream output) {
        System.arraycopy(this.base, 0, buffer, 0, BASE_SIZE);
        int offset = BASE_SIZE;
        ByteUtil.putShort(buffer, offset, this.words.length);
        offset += 2;
        for (short w : this.words) {
            ByteUtil.putShort(buffer, offset, w);
            offset += 2;
        }
        ByteUtil.putShort(buffer, offset, this.longs.length);
        offset += 2;
        for (int l : this.longs) {
            ByteUtil.putInt(buffer, offset, l);
            offset += 4;
        }
        ByteUtil.putShort(buffer, offset, this.fcLcb.length / 2);
        offset += 2;
        for (int v : this.fcLcb) {
            ByteUtil.putInt(buffer, offset, v);
            offset += 4;
        }
        ByteUtil.putShort(buffer, offset, this.extra.length / 2);
        offset += 2;
        System.arraycopy(this.extra, 0, buffer, offset, this.extra.length);
    }

    /** The number of table slots (fc/lcb pairs) of the block. */
    public int getSlotCount() {
        return this.fcLcb.length / 2;
    }

    /** The table stream offset of table slot index; 0 for a slot the block does not have. */
    public int getFc(int index) {
        return 2 * index < this.fcLcb.length ? this.fcLcb[2 * index] : 0;
    }

    public int getLcb(int index) {
        return 2 * index + 1 < this.fcLcb.length ? this.fcLcb[2 * index + 1] : 0;
    }

    /** Sets the offset of table slot index, growing the block to hold the slot. */
    public void setFc(int index, int value) {
        ensureSlot(index);
        this.fcLcb[2 * index] = value;
    }

    public void setLcb(int index, int value) {
        ensureSlot(index);
        this.fcLcb[2 * index + 1] = value;
    }

    private void ensureSlot(int index) {
        if (2 * index + 1 >= this.fcLcb.length) {
            this.fcLcb = java.util.Arrays.copyOf(this.fcLcb, 2 * index + 2);
        }
    }

    private int getLong(int index) {
        return index < this.longs.length ? this.longs[index] : 0;
    }

    /** nFib, the format version. */
    public int getFormatVersion() {
        return getShort(2);
    }

    public void setFileVersion(int version) {
        setShort(2, version);
    }

    public void setProductVersion(short version) {
        setShort(4, version);
    }

    /** fComplex: the file was fast-saved, so its text is in several pieces. */
    public boolean isComplex() {
        return (getShort(10) & 0x0004) != 0;
    }

    public void setFastSaved(boolean fastSaved) {
        setFlag(0x0004, fastSaved);
    }

    /** fWhichTblStm: the tables are in 1Table, not 0Table. */
    public boolean isTable1() {
        return (getShort(10) & 0x0200) != 0;
    }

    public void setTable1(boolean table1) {
        setFlag(0x0200, table1);
    }

    public void setEncrypted(boolean encrypted) {
        setFlag(0x0100, encrypted);
    }

    public void setObfuscated(boolean obfuscated) {
        setFlag(0x8000, obfuscated);
    }

    /** The flag byte after envr. */
    public void setEncryptionFlags(byte flags) {
        base[19] = flags;
    }

    /** lKey. */
    public void setKey(int key) {
        ByteUtil.putInt(base, 14, key);
    }

    /** A saved encrypted file is written to a second file that replaces the first. */
    public boolean needsCopy() {
        return isEncrypted();
    }

    /** fcMin: where the text starts in the word stream. */
    public void setBaseOffset(int offset) {
        ByteUtil.putInt(base, 24, offset);
    }

    /** fcMac: where the text ends in the word stream. */
    public void setFontOffset(int offset) {
        ByteUtil.putInt(base, 28, offset);
    }

    /** cbMac: the size of the word stream. */
    public void setTableOffset(int offset) {
        this.longs[CB_MAC] = offset;
    }

    /** ccpText: the characters of the main story. */
    public int getMainLength() {
        return getLong(CCP_TEXT);
    }

    public int getMainTextLength() {
        return getLong(CCP_TEXT);
    }

    public void setMainTextLength(int length) {
        this.longs[CCP_TEXT] = length;
    }

    /** ccpFtn. */
    public int getFootnoteLength() {
        return getLong(CCP_FTN);
    }

    public int getFootnoteTextLength() {
        return getLong(CCP_FTN);
    }

    public void setFootnoteTextLength(int length) {
        this.longs[CCP_FTN] = length;
    }

    public void setFootnoteCount(int length) {
        this.longs[CCP_FTN] = length;
    }

    /** ccpHdd. */
    public int getHeaderTextLength() {
        return getLong(CCP_HDD);
    }

    public void setHeaderTextLength(int length) {
        this.longs[CCP_HDD] = length;
    }

    public void setHeaderEndCp(int length) {
        this.longs[CCP_HDD] = length;
    }

    /** ccpAtn: the characters of the comments story. */
    public int getCommentTextLength() {
        return getLong(CCP_ATN);
    }

    public void setCommentTextLength(int length) {
        this.longs[CCP_ATN] = length;
    }

    public void setHeaderStoryCount(int length) {
        this.longs[CCP_ATN] = length;
    }

    /** ccpEdn. */
    public int getEndnoteTextLength() {
        return getLong(CCP_EDN);
    }

    public void setEndnoteTextLength(int length) {
        this.longs[CCP_EDN] = length;
    }

    public void setEndnoteCount(int length) {
        this.longs[CCP_EDN] = length;
    }

    /** ccpTxbx: the characters of the main textboxes story. */
    public int getHeaderLength() {
        return getLong(CCP_TXBX);
    }

    /** ccpHdd: the characters of the header story. */
    public int getCharCount() {
        return getLong(CCP_HDD);
    }

    public void setFootnoteEndCp(int length) {
        this.longs[CCP_TXBX] = length;
    }

    /** ccpHdrTxbx. */
    public int getHeaderTextboxLength() {
        return getLong(CCP_HDR_TXBX);
    }

    public void setHeaderTextboxLength(int length) {
        this.longs[CCP_HDR_TXBX] = length;
    }

    /** The offset of the first character of each story: they follow each other in this order. */
    int getStoryStart(int story) {
        int[] order = {CCP_TEXT, CCP_FTN, CCP_HDD, CCP_ATN, CCP_EDN, CCP_TXBX, CCP_HDR_TXBX};
        int start = 0;
        for (int i = 0; i < story; i++) {
            start += getLong(order[i]);
        }
        return start;
    }

    /** Slot 1: the stylesheet (Stshf). */
    public int getHeaderFootnotesOffset() {
        return getFc(1);
    }

    public void setHeaderFootnotesOffset(int value) {
        setFc(1, value);
    }

    public int getHeaderFootnotesSize() {
        return getLcb(1);
    }

    public void setHeaderFootnotesSize(int value) {
        setLcb(1, value);
    }

    /** Slot 4: the comment references (PlcfandRef), read again for their positions. */
    public int getFootnotesOffset() {
        return getFc(4);
    }

    public void setFootnotesOffset(int value) {
        setFc(4, value);
    }

    public int getFootnotesSize() {
        return getLcb(4);
    }

    public void setFootnotesSize(int value) {
        setLcb(4, value);
    }

    /** Slot 4: the comment references (PlcfandRef). */
    public int getEndnotesOffset() {
        return getFc(4);
    }

    public void setEndnotesOffset(int value) {
        setFc(4, value);
    }

    public int getEndnotesSize() {
        return getLcb(4);
    }

    public void setEndnotesSize(int value) {
        setLcb(4, value);
    }

    /** Slot 5: the comment text positions (PlcfandTxt). */
    public int getStylesOffset() {
        return getFc(5);
    }

    public void setStylesOffset(int value) {
        setFc(5, value);
    }

    public int getStylesSize() {
        return getLcb(5);
    }

    public void setStylesSize(int value) {
        setLcb(5, value);
    }

    /** Slot 12: the character property pages (PlcfBteChpx). */
    public int getTextFieldsSize() {
        return getLcb(12);
    }

    public int getTextFieldsOffset() {
        return getFc(12);
    }

    /** Slot 13: the paragraph property pages (PlcfBtePapx). */
    public int getTextFieldStoriesOffset() {
        return getFc(13);
    }

    public int getTextFieldStoriesSize() {
        return getLcb(13);
    }

    /** Slot 15: the font names (SttbfFfn). */
    public int getIgnoredFieldsOffset() {
        return getFc(15);
    }

    public void setIgnoredFieldsOffset(int value) {
        setFc(15, value);
    }

    public int getIgnoredFieldsSize() {
        return getLcb(15);
    }

    public void setIgnoredFieldsSize(int value) {
        setLcb(15, value);
    }

    /** Slot 40: the main story shape anchors (PlcSpaMom). */
    public int getDocumentPropertiesOffset() {
        return getFc(40);
    }

    public void setDocumentPropertiesOffset(int value) {
        setFc(40, value);
    }

    public int getDocumentPropertiesSize() {
        return getLcb(40);
    }

    public void setDocumentPropertiesSize(int value) {
        setLcb(40, value);
    }

    /** Slot 41: the header shape anchors (PlcSpaHdr). */
    public int getDocumentProperties2Offset() {
        return getFc(41);
    }

    public void setDocumentProperties2Offset(int value) {
        setFc(41, value);
    }

    public int getDocumentProperties2Size() {
        return getLcb(41);
    }

    public void setDocumentProperties2Size(int value) {
        setLcb(41, value);
    }

    /** Slot 16: the main story fields (PlcFldMom), read again as the fields the writer fills. */
    public int getCommentsTextOffset() {
        return getFc(16);
    }

    public void setCommentsTextOffset(int value) {
        setFc(16, value);
    }

    public int getCommentsTextSize() {
        return getLcb(16);
    }

    public void setCommentsTextSize(int value) {
        setLcb(16, value);
    }

    /** Slot 57: the textbox fields (PlcfFldTxbx). */
    public int getCommentsAuthorsOffset() {
        return getFc(57);
    }

    public void setCommentsAuthorsOffset(int value) {
        setFc(57, value);
    }

    public int getCommentsAuthorsSize() {
        return getLcb(57);
    }

    public void setCommentsAuthorsSize(int value) {
        setLcb(57, value);
    }

    /** Slot 21: the bookmark names (SttbfBkmk). */
    public int getDocumentLevelFieldsOffset() {
        return getFc(21);
    }

    public void setDocumentLevelFieldsOffset(int value) {
        setFc(21, value);
    }

    public int getDocumentLevelFieldsSize() {
        return getLcb(21);
    }

    public void setDocumentLevelFieldsSize(int value) {
        setLcb(21, value);
    }

    /** Slot 22: the bookmark starts (PlcfBkf). */
    public int getEndnoteStoriesOffset() {
        return getFc(22);
    }

    public void setEndnoteStoriesOffset(int value) {
        setFc(22, value);
    }

    public int getEndnoteStoriesSize() {
        return getLcb(22);
    }

    public void setEndnoteStoriesSize(int value) {
        setLcb(22, value);
    }

    /** Slot 23: the bookmark ends (PlcfBkl). */
    public int getFootnoteStoriesOffset() {
        return getFc(23);
    }

    public void setFootnoteStoriesOffset(int value) {
        setFc(23, value);
    }

    public int getFootnoteStoriesSize() {
        return getLcb(23);
    }

    public void setFootnoteStoriesSize(int value) {
        setLcb(23, value);
    }

    /** Slot 15: the font table (SttbfFfn), read again as the font names. */
    public int getFontTableOffset() {
        return getFc(15);
    }

    public void setFontTableOffset(int value) {
        setFc(15, value);
    }

    public int getFontTableSize() {
        return getLcb(15);
    }

    public void setFontTableSize(int value) {
        setLcb(15, value);
    }

    /** Slot 33: the piece table (Clx). */
    public int getComplexTableOffset() {
        return getFc(33);
    }

    /** Slot 36: the comment authors (GrpXstAtnOwners). */
    public int getListsOffset() {
        return getFc(36);
    }

    public void setListsOffset(int value) {
        setFc(36, value);
    }

    public int getListsSize() {
        return getLcb(36);
    }

    public void setListsSize(int value) {
        setLcb(36, value);
    }

    /** Slot 37: the comment bookmark names (SttbfAtnBkmk). */
    public int getListOverridesOffset() {
        return getFc(37);
    }

    public void setListOverridesOffset(int value) {
        setFc(37, value);
    }

    public int getListOverridesSize() {
        return getLcb(37);
    }

    public void setListOverridesSize(int value) {
        setLcb(37, value);
    }

    /** Slot 16: the main story fields (PlcFldMom). */
    public int getFieldPicturesOffset() {
        return getFc(16);
    }

    public int getFieldPicturesSize() {
        return getLcb(16);
    }

    /** Slot 10: the glossary entries (PlcfGlsy). */
    public int getPicturesOffset() {
        return getFc(10);
    }

    public void setPicturesOffset(int value) {
        setFc(10, value);
    }

    public int getPicturesSize() {
        return getLcb(10);
    }

    public void setPicturesSize(int value) {
        setLcb(10, value);
    }

    /** Slot 42: the comment bookmark starts (PlcfAtnBkf). */
    public int getCharsetFieldsOffset() {
        return getFc(42);
    }

    public void setCharsetFieldsOffset(int value) {
        setFc(42, value);
    }

    public int getCharsetFieldsSize() {
        return getLcb(42);
    }

    public void setCharsetFieldsSize(int value) {
        setLcb(42, value);
    }

    /** Slot 43: the comment bookmark ends (PlcfAtnBkl). */
    public int getFontFamiliesOffset() {
        return getFc(43);
    }

    public void setFontFamiliesOffset(int value) {
        setFc(43, value);
    }

    public int getFontFamiliesSize() {
        return getLcb(43);
    }

    public void setFontFamiliesSize(int value) {
        setLcb(43, value);
    }

    /** Slot 19: the comment fields (PlcfFldAtn). */
    public int getMainEndnotesOffset() {
        return getFc(19);
    }

    public void setMainEndnotesOffset(int value) {
        setFc(19, value);
    }

    public int getMainEndnotesSize() {
        return getLcb(19);
    }

    public void setMainEndnotesSize(int value) {
        setLcb(19, value);
    }

    /** Slot 50: the drawings (DggInfo). */
    public int getDrawingObjectsOffset() {
        return getFc(50);
    }

    public void setDrawingObjectsOffset(int value) {
        setFc(50, value);
    }

    public int getDrawingObjectsSize() {
        return getLcb(50);
    }

    public void setDrawingObjectsSize(int value) {
        setLcb(50, value);
    }

    /** Slot 51: the revision authors (SttbfRMark). */
    public int getFieldTableOffset() {
        return getFc(51);
    }

    public void setFieldTableOffset(int value) {
        setFc(51, value);
    }

    public int getFieldTableSize() {
        return getLcb(51);
    }

    public void setFieldTableSize(int value) {
        setLcb(51, value);
    }

    /** Slot 56: the textbox texts (PlcftxbxTxt). */
    public int getHeaderStoryOffset() {
        return getFc(56);
    }

    public void setHeaderStoryOffset(int value) {
        setFc(56, value);
    }

    public int getHeaderStorySize() {
        return getLcb(56);
    }

    public void setHeaderStorySize(int value) {
        setLcb(56, value);
    }

    /** Slot 11: the header stories (PlcfHdd). */
    public int getBookmarksOffset() {
        return getFc(11);
    }

    public void setBookmarksOffset(int value) {
        setFc(11, value);
    }

    public int getBookmarksSize() {
        return getLcb(11);
    }

    public void setBookmarksSize(int value) {
        setLcb(11, value);
    }

    /** Slot 17: the header fields (PlcfFldHdr), read again for the header story. */
    public int getTextboxesOffset() {
        return getFc(17);
    }

    public void setTextboxesOffset(int value) {
        setFc(17, value);
    }

    public int getTextboxesSize() {
        return getLcb(17);
    }

    public void setTextboxesSize(int value) {
        setLcb(17, value);
    }

    /** Slot 58: the header textbox texts (PlcfHdrtxbxTxt). */
    public int getHeaderTextboxesOffset() {
        return getFc(58);
    }

    public void setHeaderTextboxesOffset(int value) {
        setFc(58, value);
    }

    public int getHeaderTextboxesSize() {
        return getLcb(58);
    }

    public void setHeaderTextboxesSize(int value) {
        setLcb(58, value);
    }

    /** Slot 59: the header textbox fields (PlcffldHdrTxbx). */
    public int getHeaderTextboxBreaksOffset() {
        return getFc(59);
    }

    public void setHeaderTextboxBreaksOffset(int value) {
        setFc(59, value);
    }

    public int getHeaderTextboxBreaksSize() {
        return getLcb(59);
    }

    public void setHeaderTextboxBreaksSize(int value) {
        setLcb(59, value);
    }

    /** Slot 73: the list definitions (PlfLst). */
    public int getAnnotationsOffset() {
        return getFc(73);
    }

    public void setAnnotationsOffset(int value) {
        setFc(73, value);
    }

    public int getAnnotationsSize() {
        return getLcb(73);
    }

    public void setAnnotationsSize(int value) {
        setLcb(73, value);
    }

    /** Slot 75: the textbox breaks (PlcfTxbxBkd). */
    public int getCommentsTableOffset() {
        return getFc(75);
    }

    public void setCommentsTableOffset(int value) {
        setFc(75, value);
    }

    public int getCommentsTableSize() {
        return getLcb(75);
    }

    public void setCommentsTableSize(int value) {
        setLcb(75, value);
    }

    /** Slot 9: the glossary names (SttbfGlsy). */
    public void setPicturesDataOffset(int value) {
        setFc(9, value);
    }

    public int getPicturesDataSize() {
        return getLcb(9);
    }

    public void setPicturesDataSize(int value) {
        setLcb(9, value);
    }

    /** Slot 76: the header textbox breaks (PlcfTxbxHdrBkd). */
    public int getHeaderTextboxesStoriesOffset() {
        return getFc(76);
    }

    public void setHeaderTextboxesStoriesOffset(int value) {
        setFc(76, value);
    }

    public int getHeaderTextboxesStoriesSize() {
        return getLcb(76);
    }

    public void setHeaderTextboxesStoriesSize(int value) {
        setLcb(76, value);
    }

    /** Slot 112: the comment extras (AtrdExtra). */
    public int getPropertyExceptionsOffset() {
        return getFc(112);
    }

    public void setPropertyExceptionsOffset(int value) {
        setFc(112, value);
    }

    public int getPropertyExceptionsSize() {
        return getLcb(112);
    }

    public void setPropertyExceptionsSize(int value) {
        setLcb(112, value);
    }

    /** Slot 33: the piece table (Clx). */
    public void setCharStart(int value) {
        setFc(33, value);
    }

    public void setCharLength(int value) {
        setLcb(33, value);
    }

    /** Slot 12: the character property pages (PlcfBteChpx). */
    public void setPictureStart(int value) {
        setFc(12, value);
    }

    public void setPictureLength(int value) {
        setLcb(12, value);
    }

    /** Slot 13: the paragraph property pages (PlcfBtePapx). */
    public void setParagraphStart(int value) {
        setFc(13, value);
    }

    public void setParagraphLength(int value) {
        setLcb(13, value);
    }

    /** Slot 6: the section descriptors (PlcfSed). */
    public void setStyleStart(int value) {
        setFc(6, value);
    }

    public void setStyleLength(int value) {
        setLcb(6, value);
    }

    /** nFib: 0xC1 for Word 97 and later. */
    public int getVersion() {
        return getShort(2);
    }

    /** fEncrypted: the file is encrypted or obfuscated and needs a password. */
    public boolean isEncrypted() {
        return (getShort(10) & 0x0100) != 0;
    }

    /** fObfuscated: the file is XOR-obfuscated, and lKey holds the key and password verifier. */
    public boolean hasExtendedHeader() {
        return (getShort(10) & 0x8000) != 0;
    }

    /** lKey: the XOR key and verifier, or the size of the RC4 encryption header. */
    public int getHeaderFlags() {
        return getShort(14) | getShort(16) << 16;
    }
}
