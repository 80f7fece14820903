package unnamed;

/**
 * The build atom of a shape's build (BuildAtom, 0x2B03): build type, build id and the shape id.
 */
public final class BuildTarget extends PptAtom {
    protected BuildTarget(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected BuildTarget(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getGroupId() {
        return ByteUtil.readInt(data, 4);
    }

    public final int getShapeId() {
        return ByteUtil.readInt(data, 8);
    }
}
