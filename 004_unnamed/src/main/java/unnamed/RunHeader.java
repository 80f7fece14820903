package unnamed;

/**
 * A reference from a shape to one of the texts kept in the slide list (OutlineTextRefAtom,
 * 0x0F9E): the number of that text on the slide.
 */
public final class RunHeader extends PptAtom {
    protected RunHeader(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected RunHeader(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getRunIndex() {
        return ByteUtil.readInt(data, 0);
    }
}
