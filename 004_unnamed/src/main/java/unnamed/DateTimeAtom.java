package unnamed;

/**
 * A date and time field in a text (DateTimeMCAtom, 0x0FF7): the position of the field's character
 * and the index of its date format.
 */
public final class DateTimeAtom extends PptAtom {
    protected DateTimeAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected DateTimeAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getPosition() {
        return ByteUtil.readInt(data, 0);
    }

    public final int getFormatIndex() {
        return data[4] & 0xFF;
    }
}
