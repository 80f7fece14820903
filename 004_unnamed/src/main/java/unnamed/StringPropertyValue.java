package unnamed;

/**
 * A string time variant: UTF-16LE characters, up to the first NUL.
 */
public final class StringPropertyValue extends PropertyValue2 {
    public StringPropertyValue(byte[] data) {
        super(data);
    }

    @Override
    public Object getValue() {
        StringBuilder text = new StringBuilder(data.length / 2);
        for (int i = 0; i + 1 < data.length; i += 2) {
            char c = (char) ((data[i] & 0xFF) | (data[i + 1] & 0xFF) << 8);
            if (c == 0) {
                break;
            }
            text.append(c);
        }
        return text.toString();
    }
}
