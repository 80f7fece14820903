package unnamed;

/**
 * The PALETTE record (sid 0x92): the colours of palette indexes 8 to 63, the standard ones until a
 * workbook's record replaces them.
 */
public final class RecordStream2 extends BiffRecord {
    public static final short sid = 0x92;

    private static final int FIRST_INDEX = 8;

    private static final int[] DEFAULT_COLORS = {
        0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
        0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080,
        0x9999FF, 0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF,
        0x000080, 0xFF00FF, 0xFFFF00, 0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF,
        0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF, 0xFF99CC, 0xCC99FF, 0xFFCC99,
        0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699, 0x969696,
        0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333
    };

    /** Red, green and blue of each entry from index 8 on. */
    private byte[][] colors;

    public RecordStream2() {
        this.colors = new byte[DEFAULT_COLORS.length][];
        for (int i = 0; i < DEFAULT_COLORS.length; i++) {
            int rgb = DEFAULT_COLORS[i];
            this.colors[i] = new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb};
        }
    }

    public RecordStream2(LittleEndianInput in) {
        int count = in.readUShort();
        this.colors = new byte[count][];
        for (int i = 0; i < count; i++) {
            this.colors[i] = new byte[]{in.readByte(), in.readByte(), in.readByte()};
            in.readByte();
        }
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2 + this.colors.length * 4;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.colors.length);
        for (byte[] rgb : this.colors) {
            out.write(rgb);
            out.writeByte(0);
        }
    }

    /**
     * Red, green and blue of a palette index, or null for an index the palette does not hold.
     */
    public final byte[] readBytes(int index) {
        int i = index - FIRST_INDEX;
        return i >= 0 && i < this.colors.length ? this.colors[i] : null;
    }

    /**
     * The opaque ARGB colour of a palette index (0 to 7 are the fixed colours black, white, red,
     * green, blue, yellow, magenta and cyan), or 0 for one the palette does not hold.
     */
    public final int readColor(int index) {
        if (index >= 0 && index < FIRST_INDEX) {
            return 0xFF000000 | DEFAULT_COLORS[index];
        }
        byte[] rgb = readBytes(index);
        if (rgb == null) {
            return 0;
        }
        return 0xFF000000 | (rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | (rgb[2] & 0xFF);
    }

    public final void writeEntry(short index, byte red, byte green, byte blue) {
        byte[] rgb = readBytes(index);
        if (rgb != null) {
            rgb[0] = red;
            rgb[1] = green;
            rgb[2] = blue;
        }
    }
}
