package unnamed;

/**
 * A slide number field in a text (SlideNumberMCAtom, 0x0FD8): the position of the field's
 * character, filled in with the number when the slide is shown.
 */
public final class PendingEntry extends PptAtom {
    protected PendingEntry(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected PendingEntry(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getPosition() {
        return ByteUtil.readInt(data, 0);
    }
}
