package unnamed;

/**
 * The header of a text (TextHeaderAtom, 0x0F9F): the kind of text that follows (0 title, 1 body,
 * 2 notes, 4 other, 5 centre body, 6 centre title, 7 half body, 8 quarter body).
 */
public final class TextHeaderRecord extends PptAtom {
    protected TextHeaderRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TextHeaderRecord(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getTextType() {
        return ByteUtil.readInt(data, 0);
    }

    /**
     * The index of the text among the texts of its type (the header's instance), which picks its
     * entry in the PowerPoint 9 outline text properties.
     */
    public final int getStyleIndex() {
        return getInstance();
    }
}
