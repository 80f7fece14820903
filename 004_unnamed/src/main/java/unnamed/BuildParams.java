package unnamed;

/**
 * How a shape's text is built (ParaBuildAtom, 0x2B09): 0 all at once, 1 by paragraph, 2 custom, 3
 * as a whole; the build level; whether the background is animated with it.
 */
public final class BuildParams extends PptAtom {
    protected BuildParams(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected BuildParams(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getBuildType() {
        return ByteUtil.readInt(data, 0);
    }

    public final boolean getAnimBackground() {
        return data.length > 8 && data[8] != 0;
    }
}
