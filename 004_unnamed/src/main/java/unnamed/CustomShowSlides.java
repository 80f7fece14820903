package unnamed;

/**
 * The slide ids of a custom show (NamedShowSlidesAtom, 0x0412).
 */
public final class CustomShowSlides extends PptAtom {
    protected CustomShowSlides(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected CustomShowSlides(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int[] getSlideIds() {
        int[] ids = new int[data.length / 4];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ByteUtil.readInt(data, i * 4);
        }
        return ids;
    }
}
