package unnamed;

import java.nio.charset.Charset;

/**
 * A string of a binary presentation (CString, 0x0FBA) in UTF-16LE; its instance tells what it is
 * for in its container (in the headers and footers: 0 the date, 1 the header, 2 the footer).
 */
public final class TextAtom extends PptAtom {
    protected TextAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TextAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final String getText() {
        return new String(data, Charset.forName("UTF-16LE"));
    }

    public final int getTextType() {
        return getInstance();
    }
}
