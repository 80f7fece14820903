package unnamed;

import java.nio.charset.Charset;

/**
 * Text stored in UTF-16LE (TextCharsAtom, 0x0FA0); paragraphs end in a carriage return.
 */
public final class TextRun6 extends PptAtom {
    protected TextRun6(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TextRun6(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final String getText() {
        return new String(data, Charset.forName("UTF-16LE"));
    }
}
