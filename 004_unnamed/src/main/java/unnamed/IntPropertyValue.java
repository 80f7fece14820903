package unnamed;

/**
 * A boolean time variant: one byte, non-zero for true.
 */
public final class IntPropertyValue extends PropertyValue2 {
    public IntPropertyValue(byte[] data) {
        super(data);
    }

    @Override
    public Object getValue() {
        return Boolean.valueOf(data.length > 0 && data[0] != 0);
    }
}
