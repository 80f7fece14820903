package unnamed;

/**
 * Text stored one byte a character, the low bytes of its UTF-16 code units (TextBytesAtom,
 * 0x0FA8).
 */
public final class SymbolRun extends PptAtom {
    protected SymbolRun(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected SymbolRun(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final String getText() {
        char[] chars = new char[data.length];
        for (int i = 0; i < data.length; i++) {
            chars[i] = (char) (data[i] & 0xFF);
        }
        return new String(chars);
    }
}
