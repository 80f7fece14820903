package unnamed;

/**
 * A float time variant: a 4-byte IEEE float.
 */
public final class FloatPropertyValue extends PropertyValue2 {
    public FloatPropertyValue(byte[] data) {
        super(data);
    }

    @Override
    public Object getValue() {
        return Float.valueOf(Float.intBitsToFloat(intAt(0)));
    }
}
