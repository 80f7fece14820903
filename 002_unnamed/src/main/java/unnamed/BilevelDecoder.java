/*
 * Turns 1-bit samples in stripData into opaque black or white pixels. It visits every gridSize-th
 * column and row from the tile offset and packs the results densely into Tile2.intBuffer.
 */
package unnamed;

/** This class decodes bi-level image data. */
public final class BilevelDecoder extends BaseDecoder {
    public BilevelDecoder(TiffImage config) {
        super(config);
    }

    /** Gets the pixels of the tile into buffer. */
    @Override
    public final void decodeRow(Tile2 tile) {
        int xStart = tile.getXOffset();
        int y = tile.getYOffset();
        int incx = Tile2.gridSize;
        int incy = Tile2.gridSize;
        int xmax = tile.getWidth(), ymax = tile.getHeight();
        int count = 0;
        // With whiteIsZero, bit 0 becomes white and bit 1 black; otherwise it is the reverse.
        int color0 = config.whiteIsZero ? 0xffffffff : 0xff000000;
        int color1 = !config.whiteIsZero ? 0xffffffff : 0xff000000;
        int[] colors = {color0, color1};
        for (; y < ymax; y += incy)
            for (int x = xStart; x < xmax; x += incx) {
                // Rows are padded to whole bytes. With xmax 10 a row takes 16 bits, so pixel (3,1)
                // is bit 19, found in byte 2 at shift 4.
                int boffset = y * ((xmax + 7) / 8) * 8 + x;
                int ooffset = boffset / 8;
                int shift = 7 - (x % 8);
                int next = (stripData[ooffset] & 0xff) >> shift;
                next &= 0x01;

                next = colors[next];
                Tile2.intBuffer[count++] = next;
            }
    }
}
