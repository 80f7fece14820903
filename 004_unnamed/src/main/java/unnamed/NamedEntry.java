package unnamed;

import java.nio.charset.Charset;

/**
 * A font of a binary presentation's font list (FontEntityAtom, 0x0FB7): the face name (up to 32
 * UTF-16 characters, ended by a zero), the character set and the pitch and family byte. The name
 * is decoded when first asked for; refresh drops it again.
 */
public final class NamedEntry extends PptAtom {
    private String name;

    protected NamedEntry(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected NamedEntry(byte[] source, int start, int length) {
        super(source, start, length);
    }

    public final String getName() {
        if (name == null) {
            int end = 0;
            while (end + 1 < Math.min(64, data.length) && (data[end] != 0 || data[end + 1] != 0)) {
                end += 2;
            }
            name = new String(data, 0, end, Charset.forName("UTF-16LE"));
        }
        return name;
    }

    public final void refresh() {
        name = null;
    }

    public final int getCharset() {
        return data.length > 64 ? data[64] & 0xFF : -1;
    }

    public final int getFamily() {
        return data.length > 67 ? (data[67] & 0xF0) >> 4 : -1;
    }

    public final int getPitch() {
        return data.length > 67 ? data[67] & 0x0F : -1;
    }
}
