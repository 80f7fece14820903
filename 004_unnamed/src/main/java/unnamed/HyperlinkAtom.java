package unnamed;

/**
 * The id of a hyperlink (ExHyperlinkAtom, 0x0FD3), which InteractiveInfo.getTargetId names.
 */
public final class HyperlinkAtom extends PptAtom {
    protected HyperlinkAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected HyperlinkAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final int getNumber() {
        return ByteUtil.readInt(data, 0);
    }
}
