package unnamed;

/**
 * The shape record (0xF00A): the shape id and the shape flags (bit 0 group, 1 child, 2 patriarch,
 * 3 deleted, 4 OLE shape, 5 has master, 6 flip horizontal, 7 flip vertical, 8 connector, 9 has
 * anchor, 10 background, 11 has shape type); the instance is the shape type.
 */
public class ShapeRecord3 extends FixedRecord {
    public static final short RECORD_ID = (short) 0xF00A;

    public static final int FLAG_GROUP = 0x0001;
    public static final int FLAG_CHILD = 0x0002;
    public static final int FLAG_PATRIARCH = 0x0004;
    public static final int FLAG_DELETED = 0x0008;
    public static final int FLAG_OLESHAPE = 0x0010;
    public static final int FLAG_HAVEMASTER = 0x0020;
    public static final int FLAG_FLIPHORIZ = 0x0040;
    public static final int FLAG_FLIPVERT = 0x0080;
    public static final int FLAG_CONNECTOR = 0x0100;
    public static final int FLAG_HAVEANCHOR = 0x0200;
    public static final int FLAG_BACKGROUND = 0x0400;
    public static final int FLAG_HASSHAPETYPE = 0x0800;

    public ShapeRecord3() {
        super(RECORD_ID, 2);
        setVersion((short) 2);
    }

    public final int getShapeId() {
        return values[0];
    }

    public final int getId() {
        return values[0];
    }

    public final void setShapeId(int shapeId) {
        values[0] = shapeId;
    }

    /** The shape type, kept in the record's instance. */
    public final int getDepth() {
        return getInstance();
    }

    public final int getFlags() {
        return values[1];
    }

    public final void setFlags(int flags) {
        values[1] = flags;
    }

    public final void setShapeFlags(int flags) {
        values[1] = flags;
    }

    public final short getShapeType() {
        return getInstance();
    }
}
