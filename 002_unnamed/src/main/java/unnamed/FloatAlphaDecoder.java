/*
 * Converts CMYK samples from stripData into opaque RGB pixels for the sampled grid of a tile.
 * unpackSamples supplies raw values at full bit depth. Each pixel's cyan, magenta, yellow and
 * black are read either interleaved or from four separate planes. Both branches apply the same
 * conversion and write to Tile2.intBuffer in row order.
 */
package unnamed;

/**
 * This class decodes CMYK image data into RGB pixels.
 */
public final class FloatAlphaDecoder extends BaseDecoder {

    public FloatAlphaDecoder(TiffImage config) {
        super(config);
    }

    /** Gets the pixels of the tile, converted from the CMYK color model. */
    @Override
    public final void decodeRow(Tile2 tile) {
        int xStart = tile.getXOffset();
        int y = tile.getYOffset();
        int incx = Tile2.gridSize;
        int incy = Tile2.gridSize;
        int xmax = tile.getWidth(), ymax = tile.getHeight();
        int count = 0;
        int bps = config.bitsPerSample;
        // Largest sample value: 255 for 8 bits, 65535 for 16.
        double max = Math.pow(2, bps) - 1;

        int[] pixels = unpackSamples(null, xmax);
        if (!config.planar) {
            for (; y < ymax; y += incy) {
                for (int x = xStart; x < xmax; x += incx) {
                    // Interleaved data keeps four samples per pixel, so with xmax 4 pixel (2,1)
                    // starts at (4+2)*4 = 24.
                    int index = (y * xmax + x) * 4;
                    int sc = pixels[index];
                    int sm = pixels[index + 1];
                    int sy = pixels[index + 2];
                    int sk = pixels[index + 3];

                    // Each channel is (max - ink)(max - black) / max. At 8 bits, C 0 with K 0
                    // gives 255, C 255 gives 0, and K 128 with C 0 gives 127.
                    int cc = (int) (((max - sc) * (max - sk)) / max);
                    int cm = (int) (((max - sk) * (max - sm)) / max);
                    int cy = (int) (((max - sk) * (max - sy)) / max);

                    // Samples wider than 8 bits are shifted down so each channel fits one byte of
                    // the ARGB word.
                    if (bps > 8) {
                        cc >>= bps - 8;
                        cm >>= bps - 8;
                        cy >>= bps - 8;
                    }

                    int color = 0xff000000;
                    color |= cc << 16;
                    color |= cm << 8;
                    color |= cy;

                    Tile2.intBuffer[count++] = color;
                }
            }
        } else {
            // Planar data stores each ink as a full plane of xmax * ymax samples, in C, M, Y, K
            // order.
            int offset1 = xmax * ymax;
            int offset2 = offset1 * 2;
            int offset3 = offset1 * 3;
            for (; y < ymax; y += incy) {
                for (int x = xStart; x < xmax; x += incx) {
                    int index = y * xmax + x;
                    int sc = pixels[index];
                    int sm = pixels[offset1 + index];
                    int sy = pixels[offset2 + index];
                    int sk = pixels[index + offset3];

                    int cc = (int) (((max - sc) * (max - sk)) / max);
                    int cm = (int) (((max - sk) * (max - sm)) / max);
                    int cy = (int) (((max - sk) * (max - sy)) / max);

                    if (bps > 8) {
                        cc >>= bps - 8;
                        cm >>= bps - 8;
                        cy >>= bps - 8;
                    }

                    int color = 0xff000000;
                    color |= cc << 16;
                    color |= cm << 8;
                    color |= cy;

                    Tile2.intBuffer[count++] = color;
                }
            }
        }
    }
}
