/*
 * Holds a shape's index, offset and flags; the constructor stores its type argument in index and
 * sets visible to false.
 */
package unnamed;

public final class ShapeRecord {

    public int flags;
    public int offset;
    public short index;
    public boolean visible;

    public ShapeRecord(short type, int offset, int flags) {
        this.index = type;
        this.offset = offset;
        this.flags = flags;
        this.visible = false;
    }
}
