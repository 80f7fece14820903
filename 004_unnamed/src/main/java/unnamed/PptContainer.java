package unnamed;

/**
 * A container record of a binary presentation read whole: its header (version and instance, type)
 * and the records of its body as children.
 */
public abstract class PptContainer extends ContainerBox {
    private int options;
    private int type;

    protected PptContainer(DataReader reader, int start, int length) {
        byte[] data = new byte[length];
        try {
            reader.readFully(data);
        } catch (RuntimeException e) {
            this.reporter.report(e);
        }
        init(data, 0, length);
    }

    protected PptContainer(byte[] data, int start, int length) {
        init(data, start, length);
    }

    private void init(byte[] data, int start, int length) {
        options = ByteUtil.readUnsignedShort(data, start);
        type = ByteUtil.readUnsignedShort(data, start + 2);
        children = PptRecord.parseAll(data, start + HEADER_SIZE, length - HEADER_SIZE);
    }

    @Override
    public final long getTypeId() {
        return type;
    }

    /**
     * The instance field of the header (the upper 12 bits of its first short).
     */
    public final int getInstance() {
        return options >> 4;
    }

    /**
     * The first child of the given type and instance, or null.
     */
    public final PptRecord findChild(long typeId, int instance) {
        for (PptRecord child : children) {
            if (child != null && child.getTypeId() == typeId
                    && child instanceof PptContainer && ((PptContainer) child).getInstance() == instance) {
                return child;
            }
        }
        return null;
    }
}
