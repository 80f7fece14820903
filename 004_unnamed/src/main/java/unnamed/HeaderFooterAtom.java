package unnamed;

/**
 * The header of one entry of the PowerPoint 9 outline text properties (OutlineTextPropsHeaderExAtom,
 * 0x0FAF): the id of what the entry belongs to and the text it styles (its text type in the low
 * short, the index under that type in the high short). The StyleTextProp9Atom of the entry follows it.
 */
public final class HeaderFooterAtom extends PptAtom {
    protected HeaderFooterAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected HeaderFooterAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getShapeId() {
        return ByteUtil.readInt(data, 0);
    }

    public final int getMajorIndex() {
        return ByteUtil.readUnsignedShort(data, 4);
    }

    public final int getMinorIndex() {
        return ByteUtil.readUnsignedShort(data, 6);
    }
}
