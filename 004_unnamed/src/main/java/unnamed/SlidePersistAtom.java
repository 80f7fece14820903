package unnamed;

/**
 * The entry of one slide, master or notes page in a slide list (SlidePersistAtom, 0x03F3): the
 * persist id of its record, the number of texts placed on it and its slide id.
 */
public final class SlidePersistAtom extends PptAtom {
    protected SlidePersistAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected SlidePersistAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getPersistId() {
        return ByteUtil.readInt(data, 0);
    }

    public final int getSlideId() {
        return ByteUtil.readInt(data, 12);
    }
}
