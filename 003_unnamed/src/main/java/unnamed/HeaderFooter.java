package unnamed;

/**
 * The HEADERFOOTER record (sid 0x89C) of a sheet: whether odd and even pages and the first page
 * have headers and footers of their own, whether they scale with the sheet and align with its
 * margins, and the even-page and first-page header and footer texts.
 */
public final class HeaderFooter extends BiffRecord {
    public static final short sid = 0x89C;

    private static final int DIFFERENT_ODD_EVEN = 0x01;
    private static final int DIFFERENT_FIRST = 0x02;
    private static final int SCALE_WITH_DOC = 0x04;
    private static final int ALIGN_WITH_MARGINS = 0x08;

    private byte[] viewGuid = new byte[16];
    private int flags = SCALE_WITH_DOC | ALIGN_WITH_MARGINS;
    private String evenHeader = "";
    private String evenFooter = "";
    private String firstHeader = "";
    private String firstFooter = "";

    public HeaderFooter() {
    }

    public HeaderFooter(LittleEndianInput in) {
        // The future record header: sid, flags and 8 reserved bytes.
        in.readShort();
        in.readShort();
        in.readInt();
        in.readInt();
        in.readFully(this.viewGuid);
        this.flags = in.readUShort();
        int evenHeaderLength = in.readUShort();
        int evenFooterLength = in.readUShort();
        int firstHeaderLength = in.readUShort();
        int firstFooterLength = in.readUShort();
        this.evenHeader = readText(in, evenHeaderLength);
        this.evenFooter = readText(in, evenFooterLength);
        this.firstHeader = readText(in, firstHeaderLength);
        this.firstFooter = readText(in, firstFooterLength);
    }

    private static String readText(LittleEndianInput in, int length) {
        if (length == 0) {
            return "";
        }
        return readUnicode(in, in.readUShort());
    }

    private static int textSize(String text) {
        return text.length() == 0 ? 0 : 2 + unicodeSize(text);
    }

    private static void writeText(DataRecord out, String text) {
        if (text.length() != 0) {
            out.writeShort(text.length());
            writeUnicode(out, text);
        }
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 38 + textSize(this.evenHeader) + textSize(this.evenFooter) + textSize(this.firstHeader)
                + textSize(this.firstFooter);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(sid);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(0);
        out.write(this.viewGuid);
        out.writeShort(this.flags);
        out.writeShort(this.evenHeader.length());
        out.writeShort(this.evenFooter.length());
        out.writeShort(this.firstHeader.length());
        out.writeShort(this.firstFooter.length());
        writeText(out, this.evenHeader);
        writeText(out, this.evenFooter);
        writeText(out, this.firstHeader);
        writeText(out, this.firstFooter);
    }

    private void setFlag(int flag, boolean set) {
        this.flags = set ? this.flags | flag : this.flags & ~flag;
    }

    public final boolean isDifferentOddEven() {
        return (this.flags & DIFFERENT_ODD_EVEN) != 0;
    }

    public final void setDifferentOddEven(boolean different) {
        setFlag(DIFFERENT_ODD_EVEN, different);
    }

    public final boolean isDifferentFirst() {
        return (this.flags & DIFFERENT_FIRST) != 0;
    }

    public final void setDifferentFirst(boolean different) {
        setFlag(DIFFERENT_FIRST, different);
    }

    public final boolean isScaleWithDoc() {
        return (this.flags & SCALE_WITH_DOC) != 0;
    }

    public final void setScaleWithDoc(boolean scale) {
        setFlag(SCALE_WITH_DOC, scale);
    }

    public final boolean isAlignWithMargins() {
        return (this.flags & ALIGN_WITH_MARGINS) != 0;
    }

    public final void setAlignWithMargins(boolean align) {
        setFlag(ALIGN_WITH_MARGINS, align);
    }

    public final String getEvenHeader() {
        return this.evenHeader;
    }

    public final void setEvenHeader(String text) {
        this.evenHeader = text != null ? text : "";
    }

    public final String getEvenFooter() {
        return this.evenFooter;
    }

    public final void setEvenFooter(String text) {
        this.evenFooter = text != null ? text : "";
    }

    public final String getFirstHeader() {
        return this.firstHeader;
    }

    public final void setFirstHeader(String text) {
        this.firstHeader = text != null ? text : "";
    }

    public final String getFirstFooter() {
        return this.firstFooter;
    }

    public final void setFirstFooter(String text) {
        this.firstFooter = text != null ? text : "";
    }
}
