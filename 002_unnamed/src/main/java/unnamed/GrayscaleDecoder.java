/*
 * Maps gray samples to opaque pixels. unpackBits scales each sample to 8 bits, which is optionally
 * inverted and copied into red, green and blue.
 */
package unnamed;

/** This class decodes gray image data. */
public final class GrayscaleDecoder extends BaseDecoder {
    public GrayscaleDecoder(TiffImage config) {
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

        Tile2.byteBuffer = unpackBits(Tile2.byteBuffer, xmax);
        for (; y < ymax; y += incy)
            for (int x = xStart; x < xmax; x += incx) {
                int offset = y * xmax + x;
                int gray = Tile2.byteBuffer[offset] & 0xff;
                if (config.whiteIsZero) {
                    // With whiteIsZero a stored 0 becomes 255, i.e. white.
                    gray = 255 - gray;
                }
                // Example: gray 0x40 becomes 0xff404040.
                int color = 0xff000000 | gray << 16 | gray << 8 | gray;
                Tile2.intBuffer[count++] = color;
            } // end of for (...)
    }
}
