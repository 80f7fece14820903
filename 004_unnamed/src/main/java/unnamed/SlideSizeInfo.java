package unnamed;

/**
 * The document atom of a binary presentation (DocumentAtom, 0x03E9): the slide and notes page
 * sizes in master units (576 an inch) and the kind of slide size.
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

    public final int getSlideSizeType() {
        return ByteUtil.readUnsignedShort(data, 34);
    }
}
