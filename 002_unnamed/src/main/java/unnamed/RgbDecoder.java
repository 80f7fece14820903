/*
 * Converts RGB samples, scaled to 8 bits by unpackBits, into opaque ARGB pixels for the sampled
 * grid of a tile. It reads either interleaved triples or three separate planes.
 */
package unnamed;

/** This class decodes RGB image data. */
public final class RgbDecoder extends BaseDecoder {
    public RgbDecoder(TiffImage config) {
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

        Tile2.byteBuffer = unpackBits(Tile2.byteBuffer, xmax);
        if (!config.planar) {
            for (; y < ymax; y += incy)
                for (int x = xStart; x < xmax; x += incx) {
                    // Three bytes per pixel: with xmax 4, pixel (2,1) starts at (4+2)*3 = 18.
                    int index = (y * xmax + x) * 3;
                    int r = Tile2.byteBuffer[index++] & 0xff;
                    int g = Tile2.byteBuffer[index++] & 0xff;
                    int b = Tile2.byteBuffer[index] & 0xff;
                    Tile2.intBuffer[count++] = 0xff << 24 | (r << 16) | (g << 8) | b;
                } // end of for (...)
        } else { // RGB in separated planes
            // Each plane is xmax * ymax bytes, red first, then green, then blue. unpackBits counts
            // one band per row for planar data.
            int offset1 = xmax * ymax;
            int offset2 = offset1 * 2;
            for (; y < ymax; y += incy)
                for (int x = xStart; x < xmax; x += incx) {
                    int index = y * xmax + x;
                    int r = Tile2.byteBuffer[index] & 0xff;
                    int g = Tile2.byteBuffer[offset1 + index] & 0xff;
                    int b = Tile2.byteBuffer[offset2 + index] & 0xff;
                    Tile2.intBuffer[count++] = 0xff << 24 | (r << 16) | (g << 8) | b;
                } // end of for (...)
        }
    }
}
