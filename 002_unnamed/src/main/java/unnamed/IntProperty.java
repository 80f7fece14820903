package unnamed;

/**
 * A property whose 4-byte value is the value itself: a number, a color, a set of boolean bits or a
 * blip index.
 */
public class IntProperty extends ShapeProperty {
    private final int value;

    public IntProperty(short id, int value) {
        super(id);
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final int getIntValue() {
        return value;
    }

    public final int intValue() {
        return value;
    }

    @Override
    public int serializeSimplePart(byte[] data, int pos) {
        ByteUtil.writeShort(data, pos, getId());
        ByteUtil.writeInt(data, pos + 2, value);
        return 6;
    }

    @Override
    public String toString() {
        return "IntProperty(" + getPropertyNumber() + " = " + value + ")";
    }
}
