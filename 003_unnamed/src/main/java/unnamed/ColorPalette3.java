/*
 * Wraps a RecordStream2 palette: it reads and writes entries, finds nearest colors through
 * ColorMatcher, and keeps a table of 40 colors collected at construction. Index 64 is
 * special-cased in getEntry and getColor and answered without reading the stream.
 */
package unnamed;

public final class ColorPalette3 {
    private RecordStream2 reader;
    /**
     * True when the caller supplied the palette stream instead of it being created here; it can be
     * changed later.
     */
    private boolean external = false;
    private int[] colorTable = new int[40];

    public ColorPalette3() {
        this.reader = new RecordStream2();
        this.collectColors();
    }

    public ColorPalette3(RecordStream2 palette) {
        this.external = true;
        this.reader = palette;
        this.collectColors();
    }

    /**
     * Scans indexes 8..63 and keeps the first 40 distinct colors in order. If fewer are distinct,
     * the rest of the table is padded with the color at index 8; with 30 distinct colors, slots
     * 30..39 all hold index 8's color.
     */
    private void collectColors() {
        int count = 0;
        for (int index = 8; index < 64; ++index) {
            int color = this.reader.readColor(index);
            boolean found = false;
            for (int i = 0; i < count; ++i) {
                if (color != this.colorTable[i]) continue;
                found = true;
                break;
            }
            if (!found) {
                this.colorTable[count++] = color;
            }
            if (count != 40) continue;
            break;
        }
        if (count < 40) {
            while (count < 40) {
                this.colorTable[count++] = this.reader.readColor(8);
            }
        }
    }

    public final void applyRecord(DataRecord record) {
        this.reader.writeTo(record);
    }

    public final void setEntry(short index, byte red, byte green, byte blue) {
        this.reader.writeEntry(index, red, green, blue);
    }

    /**
     * Returns null when the stream has no entry at index.
     */
    public final PixelFormat getEntry(short index) {
        if (index == 64) {
            return PixelFormat.Format64.getInstance();
        }
        byte[] data = this.reader.readBytes(index);
        return data != null ? new PaletteEntry(index, data) : null;
    }

    public final int getColor(short value) {
        // Index 64 returns 16777215 (0xFFFFFF) instead of a stream color.
        return value == 64 ? 16777215 : this.reader.readColor(value);
    }

    /**
     * The matcher's index, including its fallback 0, goes through getEntry, so the result is null
     * whenever the stream has no entry at that index.
     */
    public final PixelFormat findEntry(int red, int green, int blue) {
        int index = new ColorMatcher(this.reader, red, green, blue).findNearestIndex();
        return this.getEntry((short)index);
    }

    public final boolean isExternal() {
        return this.external;
    }

    /**
     * Returns the internal array, so changes made by the caller alter this table.
     */
    public final int[] getColorTable() {
        return this.colorTable;
    }

    public final RecordStream2 getReader() {
        return this.reader;
    }

    public final void setExternal(boolean external) {
        this.external = external;
    }

    /**
     * Unpacks 0xRRGGBB: 0x336699 gives red 0x33, green 0x66 and blue 0x99. It returns a palette
     * index, not a color.
     */
    public final int findNearestColor(int rgb) {
        int red = rgb >> 16 & 0xFF;
        int green = rgb >> 8 & 0xFF;
        int blue = rgb & 0xFF;
        ColorMatcher matcher = new ColorMatcher(this.reader, red, green, blue);
        return matcher.findNearestIndex();
    }

    /**
     * Immutable PixelFormat view of one entry. getBitsPerPixel returns the palette index, and
     * getPalette returns the channels as unsigned shorts, so a byte of -1 becomes 255.
     */
    private static final class PaletteEntry
    extends PixelFormat {
        private short index;
        private byte red;
        private byte green;
        private byte blue;

        private PaletteEntry(short index, byte red, byte green, byte blue) {
            this.index = index;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public PaletteEntry(short index, byte[] rgb) {
            this(index, rgb[0], rgb[1], rgb[2]);
        }

        @Override
        public final short getBitsPerPixel() {
            return this.index;
        }

        @Override
        public final short[] getPalette() {
            return new short[]{(short)(this.red & 0xFF), (short)(this.green & 0xFF), (short)(this.blue & 0xFF)};
        }
    }
}
