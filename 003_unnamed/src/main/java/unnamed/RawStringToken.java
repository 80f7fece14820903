package unnamed;

import java.nio.charset.Charset;

/**
 * A string constant (token 0x17): the character count (at most 255), a flag byte whose bit 0
 * says the characters are 16 bits wide, then the characters.
 */
public final class RawStringToken extends FormulaToken {

    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Charset UTF16LE = Charset.forName("UTF-16LE");

    private final String value;
    private final boolean wide;

    public RawStringToken(String value) {
        if (value.length() > 255) {
            throw new IllegalArgumentException("String literals in formulas can't be bigger than 255 characters ASCII");
        }
        this.value = value;
        boolean w = false;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) > 0xff) {
                w = true;
                break;
            }
        }
        this.wide = w;
    }

    /** Reads the payload (the id is read). */
    public RawStringToken(RecordInput in) {
        int length = in.readUnsignedByte();
        this.wide = (in.readByte() & 0x01) != 0;
        byte[] chars = new byte[wide ? length * 2 : length];
        in.readFully(chars);
        this.value = new String(chars, wide ? UTF16LE : LATIN1);
    }

    @Override
    public int getType() {
        return 0x17;
    }

    @Override
    public int getSize() {
        return 3 + (wide ? value.length() * 2 : value.length());
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = 0x17;
        out[offset + 1] = (byte) value.length();
        out[offset + 2] = (byte) (wide ? 1 : 0);
        byte[] chars = value.getBytes(wide ? UTF16LE : LATIN1);
        System.arraycopy(chars, 0, out, offset + 3, chars.length);
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "RawStringToken [" + value + "]";
    }
}
