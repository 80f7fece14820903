package unnamed;

/**
 * A time variant value of the animation records: a boolean (IntPropertyValue), an integer
 * (EnumPropertyValue), a float (FloatPropertyValue) or a string (StringPropertyValue), decoded from
 * the little-endian bytes that follow the variant's type byte.
 */
public abstract class PropertyValue2 {
    protected final byte[] data;

    protected PropertyValue2(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    /** The decoded value: Boolean, Integer, Float or String. */
    public abstract Object getValue();

    public final byte[] getData() {
        return data;
    }

    protected final int intAt(int offset) {
        if (data.length < offset + 4) {
            return 0;
        }
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    @Override
    public String toString() {
        return String.valueOf(getValue());
    }
}
