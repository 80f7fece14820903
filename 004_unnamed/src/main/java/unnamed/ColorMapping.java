package unnamed;

/**
 * The slide atom of a slide or master (SlideAtom, 0x03EF): its layout (geometry and placeholder
 * kinds), the persist id of its master and its flags: bit 0 the master's shapes are shown, bit 1
 * the master's colour scheme is used, bit 2 the master's background.
 */
public final class ColorMapping extends PptAtom {
    protected ColorMapping(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected ColorMapping(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getLayoutId() {
        return ByteUtil.readInt(data, 0);
    }

    /**
     * The slide id of the master this slide follows, 0 for a master.
     */
    public final int getMasterId() {
        return ByteUtil.readInt(data, 12);
    }

    public final int getSchemeSourceId() {
        return getMasterId();
    }

    public final boolean isShowMasterShapes() {
        return (ByteUtil.readUnsignedShort(data, 20) & 1) != 0;
    }

    public final boolean isSchemeInherited() {
        return (ByteUtil.readUnsignedShort(data, 20) & 2) != 0;
    }

    public final boolean isBackgroundInherited() {
        return (ByteUtil.readUnsignedShort(data, 20) & 4) != 0;
    }
}
