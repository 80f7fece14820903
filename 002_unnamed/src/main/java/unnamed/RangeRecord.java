package unnamed;

/**
 * The drawing record (0xF008) of one drawing: the number of its shapes and the last shape id
 * given out. The record's instance is the drawing's id.
 */
public class RangeRecord extends FixedRecord {
    public static final short RECORD_ID = (short) 0xF008;

    public RangeRecord() {
        super(RECORD_ID, 2);
    }

    public final int getDrawingId() {
        return getInstance();
    }

    public final int getShapeCount() {
        return values[0];
    }

    public final void setShapeCount(int count) {
        values[0] = count;
    }

    public final int getLastShapeId() {
        return values[1];
    }

    public final void setLastShapeId(int shapeId) {
        values[1] = shapeId;
    }
}
