package unnamed;

/**
 * The ftCmo sub-record (type 0x15) that opens every OBJ record: the object's type (5 chart, 25
 * note, ...), its id (the id of its drawing shape), its option flags and twelve reserved bytes, the
 * first four of which hold an index.
 */
public final class CommonObjectData extends ClientEntry {
    public static final int TYPE = 0x15;
    private static final int SIZE = 18;

    private static final int LOCKED = 0x0001;
    private static final int PRINTABLE = 0x0010;
    private static final int AUTO_FILL = 0x2000;
    private static final int AUTO_LINE = 0x4000;

    private short objectType;
    private int objectId;
    private int options;
    private int index;
    private int reserved1;
    private int reserved2;

    public CommonObjectData() {
        super(TYPE);
    }

    CommonObjectData(LittleEndianInput in, int length) {
        super(TYPE);
        this.objectType = in.readShort();
        this.objectId = in.readUShort();
        this.options = in.readUShort();
        this.index = in.readInt();
        this.reserved1 = in.readInt();
        this.reserved2 = in.readInt();
        in.skip(Math.min(length - SIZE, in.available()));
    }

    public final short getObjectType() {
        return this.objectType;
    }

    /** Sets the object type (5 chart, 25 note, ...). */
    public final void setDepth(short objectType) {
        this.objectType = objectType;
    }

    public final int getObjectId() {
        return this.objectId;
    }

    public final void setShapeId(int objectId) {
        this.objectId = objectId;
    }

    public final void setLocked(boolean locked) {
        setFlag(LOCKED, locked);
    }

    public final void setPrintable(boolean printable) {
        setFlag(PRINTABLE, printable);
    }

    public final void setAutoFill(boolean autoFill) {
        setFlag(AUTO_FILL, autoFill);
    }

    public final void setAutoLine(boolean autoLine) {
        setFlag(AUTO_LINE, autoLine);
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    private void setFlag(int flag, boolean on) {
        this.options = on ? this.options | flag : this.options & ~flag;
    }

    @Override
    protected int getDataSize() {
        return SIZE;
    }

    @Override
    protected void writeData(DataRecord out) {
        out.writeShort(this.objectType);
        out.writeShort(this.objectId);
        out.writeShort(this.options);
        out.writeInt(this.index);
        out.writeInt(this.reserved1);
        out.writeInt(this.reserved2);
    }
}
