package unnamed;

/**
 * The document atom of a binary presentation (DocumentAtom, 0x03E9): the slide and notes page
 * sizes in master units (576 an inch), the number of the first slide, the kind of slide size and
 * whether the title slide omits its placeholders.
 */
public final class SlideSizeInfo extends PptAtom {
    protected SlideSizeInfo(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected SlideSizeInfo(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getSlideWidth() {
        return ByteUtil.readInt(data, 0);
    }

    public final int getSlideHeight() {
        return ByteUtil.readInt(data, 4);
    }

    public final int getNotesWidth() {
        return ByteUtil.readInt(data, 8);
    }

    public final int getNotesHeight() {
        return ByteUtil.readInt(data, 12);
    }

    public final int getFirstSlideNumber() {
        return ByteUtil.readShort(data, 32);
    }

    public final int getSlideSizeType() {
        return ByteUtil.readUnsignedShort(data, 34);
    }

    /**
     * False when the title slide omits its placeholders (fOmitTitlePlace).
     */
    public final boolean isShowPlaceholders() {
        return data[37] == 0;
    }
}
