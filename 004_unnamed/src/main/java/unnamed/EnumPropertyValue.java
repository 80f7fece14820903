package unnamed;

/**
 * An integer time variant: a signed 4-byte integer.
 */
public final class EnumPropertyValue extends PropertyValue2 {
    public EnumPropertyValue(byte[] data) {
        super(data);
    }

    @Override
    public Object getValue() {
        return Integer.valueOf(intAt(0));
    }
}
