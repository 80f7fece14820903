/*
 * Looks up each sampled pixel's palette index in three color maps and writes opaque ARGB pixels.
 * unpackSamples keeps indexes at their stored bit depth, unscaled.
 */
package unnamed;

/** This class decodes palette image data. */
public final class PaletteDecoder2 extends BaseDecoder {

    public PaletteDecoder2(TiffImage config) {
        super(config);
    }

    /** Gets the pixels of the tile, looked up in the color maps. */
    @Override
    public final void decodeRow(Tile2 tile) {
        int xStart = tile.getXOffset();
        int y = tile.getYOffset();
        int incx = Tile2.gridSize;
        int incy = Tile2.gridSize;
        int xmax = tile.getWidth(), ymax = tile.getHeight();
        int count = 0;
        Tile2.intBufferA = unpackSamples(Tile2.intBufferA, xmax);
        for (; y < ymax; y += incy)
            for (int x = xStart; x < xmax; x += incx) {
                int i = y * xmax + x;
                int index = Tile2.intBufferA[i];

                int r = 0;
                int g = 0;
                int b = 0;
                // An index outside any of the three maps gives opaque black instead of throwing.
                if (index >= 0 && index < config.redMap.length
                        && index < config.greenMap.length && index < config.blueMap.length) {
                    // Only the low 8 bits of each map entry are kept, so an entry 0x1234
                    // contributes 0x34.
                    r = config.redMap[index] & 0xff;
                    g = config.greenMap[index] & 0xff;
                    b = config.blueMap[index] & 0xff;
                }
                Tile2.intBuffer[count++] = (0xff << 24) | (r << 16) | (g << 8) | b;
            } // end of for (...)
    }
}
