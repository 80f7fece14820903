package unnamed;

/**
 * A record of a BIFF8 stream: a 2-byte sid, a 2-byte data length and that many bytes of data.
 * Subclasses give the sid and the data; strings inside records are BIFF8 unicode strings (an
 * option byte, then one byte per character, or two when bit 0 of the option byte is set).
 */
public abstract class BiffRecord extends BaseRecord {

    protected abstract int getDataSize();

    protected abstract void writeData(DataRecord out);

    /**
     * The size of the record with its 4-byte header.
     */
    @Override
    public int getSize() {
        return 4 + getDataSize();
    }

    public final void writeTo(DataRecord out) {
        out.writeShort(getSid());
        out.writeShort(getDataSize());
        writeData(out);
    }

    @Override
    public final int write(DataRecord out) {
        writeTo(out);
        return getSize();
    }

    @Override
    public final int serialize(final int offset, final byte[] data) {
        writeTo(new DataRecord() {
            private int pos = offset;

            @Override
            public void write(byte[] bytes) {
                write(bytes, 0, bytes.length);
            }

            @Override
            public void write(byte[] bytes, int position, int length) {
                System.arraycopy(bytes, position, data, this.pos, length);
                this.pos += length;
            }

            @Override
            public void writeByte(int value) {
                data[this.pos++] = (byte) value;
            }

            @Override
            public void writeDouble(double value) {
                writeLong(Double.doubleToLongBits(value));
            }

            @Override
            public void writeInt(int value) {
                writeShort(value);
                writeShort(value >> 16);
            }

            @Override
            public void writeLong(long value) {
                writeInt((int) value);
                writeInt((int) (value >> 32));
            }

            @Override
            public void writeShort(int value) {
                writeByte(value);
                writeByte(value >> 8);
            }
        });
        return getSize();
    }

    /**
     * Reads the option byte and count characters. Rich-text runs and phonetic data that follow the
     * characters are skipped.
     */
    protected static String readUnicode(LittleEndianInput in, int count) {
        int options = in.readUByte();
        int runs = (options & 0x08) != 0 ? in.readUShort() : 0;
        int extra = (options & 0x04) != 0 ? in.readInt() : 0;
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append((char) ((options & 0x01) != 0 ? in.readUShort() : in.readUByte()));
        }
        for (int i = 0; i < runs * 4 + extra && in.available() > 0; i++) {
            in.readByte();
        }
        return sb.toString();
    }

    /**
     * Writes the option byte and the characters, two bytes each when one of them is above 0xFF.
     */
    protected static void writeUnicode(DataRecord out, String text) {
        boolean wide = isWide(text);
        out.writeByte(wide ? 1 : 0);
        for (int i = 0; i < text.length(); i++) {
            if (wide) {
                out.writeShort(text.charAt(i));
            } else {
                out.writeByte(text.charAt(i));
            }
        }
    }

    /**
     * The bytes writeUnicode writes for text.
     */
    protected static int unicodeSize(String text) {
        return 1 + text.length() * (isWide(text) ? 2 : 1);
    }

    private static boolean isWide(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }
}
