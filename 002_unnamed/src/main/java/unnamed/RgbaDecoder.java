/*
 * Converts interleaved RGBA samples, scaled to 8 bits by unpackBits, into ARGB pixels for the
 * sampled grid of a tile, keeping each pixel's own alpha.
 */
package unnamed;

/** This class decodes RGBA image data. */
public final class RgbaDecoder extends BaseDecoder {
    public RgbaDecoder(TiffImage config) {
        super(config);
    }

    @Override
    public final void decodeRow(Tile2 tile) {
        int xStart = tile.getXOffset();
        int y = tile.getYOffset();
        int incx = Tile2.gridSize;
        int incy = Tile2.gridSize;
        int xmax = tile.getWidth(), ymax = tile.getHeight();
        int count = 0;
        int color;

        Tile2.byteBuffer = unpackBits(Tile2.byteBuffer, xmax);
        for (; y < ymax; y += incy) {
            for (int x = xStart; x < xmax; x += incx) {
                // Four bytes per pixel in R, G, B, A order, with alpha moved to the top byte.
                // Bytes 0x10, 0x20, 0x30, 0xFF give 0xff102030.
                int index = (y * xmax + x) * 4;
                int a = Tile2.byteBuffer[index + 3] & 0xff;
                int r = Tile2.byteBuffer[index] & 0xff;
                int g = Tile2.byteBuffer[index + 1] & 0xff;
                int b = Tile2.byteBuffer[index + 2] & 0xff;
                color = (a << 24) | (r << 16) | (g << 8) | b;
                Tile2.intBuffer[count++] = color;
            }
        }
    }
}
