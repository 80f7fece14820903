package unnamed;

/**
 * The settings of the headers and footers (HeadersFootersAtom, 0x0FDA): the date format and the
 * flags (0x1 date shown, 0x2 today's date, 0x4 a fixed date, 0x8 slide number, 0x10 header,
 * 0x20 footer).
 */
public final class PlaceholderAtom extends PptAtom {
    protected PlaceholderAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected PlaceholderAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    /**
     * The date format index.
     */
    public final int getLevel() {
        return ByteUtil.readShort(data, 0);
    }

    public final int getFlags() {
        return ByteUtil.readUnsignedShort(data, 2);
    }
}
