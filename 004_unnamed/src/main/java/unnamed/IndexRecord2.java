package unnamed;

/**
 * A color of the color behavior records: a 4-byte model followed by three 4-byte values. Model 0 is
 * RGB (TripleValueRecord), 1 is HSL (TripleIndexRecord) and 2 an index into the color scheme
 * (SingleIndexRecord).
 */
public abstract class IndexRecord2 {
    public static final int MODEL_RGB = 0;
    public static final int MODEL_HSL = 1;
    public static final int MODEL_INDEX = 2;

    protected final int first;
    protected final int second;
    protected final int third;

    protected IndexRecord2(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Decodes the 16 bytes of one color; an unknown model gives null.
     */
    public static IndexRecord2 parse(byte[] b) {
        int model = ByteUtil.readInt(b, 0);
        int first = ByteUtil.readInt(b, 4);
        int second = ByteUtil.readInt(b, 8);
        int third = ByteUtil.readInt(b, 12);
        switch (model) {
            case MODEL_RGB:
                return new TripleValueRecord(first, second, third);
            case MODEL_HSL:
                return new TripleIndexRecord(first, second, third);
            case MODEL_INDEX:
                return new SingleIndexRecord(first);
            default:
                return null;
        }
    }

    public final int getFirstValue() {
        return first;
    }

    public final int getSecondValue() {
        return second;
    }

    public final int getThirdValue() {
        return third;
    }
}
