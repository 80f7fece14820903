/*
 * Decodes one-bit-per-pixel bitmaps into a PixelBuffer using two colours. The colours are opaque
 * black and white, or two colour entries read from the stream when the info is not flagged. Each
 * bit picks one of the colours for its pixel, rows are filled bottom-up, and the reader is finally
 * moved to the end of the record data.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

public final class WmfBitmap1Decoder extends WmfBitmapDecoder {

    @Override
    final PixelBuffer decodePixels(PictReader reader, ImageInfo2 info, int size, int width, int height) throws OutOfMemoryError, IOException {
        int numByte;
        int t1, b;
        int paddingBits;
        int[] pixels;
        int color1 = 0;
        int color2 = 0;
        reader.getPosition();
        // End of the record data; used by the final seek so the reader ends there however many
        // bytes the rows consumed.
        int finish = reader.getPosition() + size;
        PixelBuffer bitmap = new PixelBuffer(width, height, Bitmap.Config.RGB_565);

        // Defaults are opaque black for a zero bit and opaque white for a one bit.
        color1 = -16777216;
        color2 = -1;
        // Each colour entry is followed by one skipped byte, so the two entries take eight bytes.
        if (!info.getFlagged()) {
            color1 = reader.readColorRgb();
            reader.skip(1);
            color2 = reader.readColorRgb();
            reader.skip(1);
        }
        // Bytes holding one row of bits, rounded up; width 10 needs 2.
        if (width % 8 == 0) {
            numByte = width / 8;
        } else {
            numByte = width / 8 + 1;
        }
        // Rows are padded to a multiple of four bytes
        t1 = 1 * width + 31;
        // Row length in bytes rounded to four; for width 10, (10 + 31) >> 5 << 2 is 4, so
        // paddingCount is 2.
        paddingBits = t1 >> 5 << 2;
        int paddingCount = paddingBits - numByte;

        pixels = new int[width * height];

        for (int row = 1; row <= height; ++row) {
            int bits = 8;
            for (int by = 0; by < numByte; ++by) {
                b = reader.readUnsignedByte();
                // The last byte of a row may hold fewer pixels than eight; for width 10 only its
                // first 2 bits are used.
                if (by == numByte - 1 && width % 8 != 0) {
                    bits = width % 8;
                }

                for (int bit = 0; bit < bits; ++bit) {
                    // Bits are taken most significant first: bit 0 shifts by 7, bit 7 by 0.
                    int patch = b >> 8 - bit - 1 & 1;
                    if (patch == 0) {
                        pixels[(height - row) * width + by * 8 + bit] = color1;
                    } else {
                        pixels[(height - row) * width + by * 8 + bit] = color2;
                    }
                }
            }

            reader.skip(paddingCount);
        }

        bitmap.setColors(pixels);

        // Moves the reader to the end of the record data.
        reader.seek(finish);

        return bitmap;
    }
}
