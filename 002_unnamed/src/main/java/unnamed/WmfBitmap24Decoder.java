/*
 * Decodes 24-bit bitmap rows into a PixelBuffer. Each pixel takes three bytes packed into an
 * opaque ARGB int, and rows are written from the bottom of the image up. The pixel array is passed
 * to setColors once the loop ends.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

public final class WmfBitmap24Decoder extends WmfBitmapDecoder {

    @Override
    final PixelBuffer decodePixels(PictReader pictReader, ImageInfo2 info, int size, int width, int height) throws IOException {
        int row = 1;
        PixelBuffer bitmap = new PixelBuffer(width, height, Bitmap.Config.RGB_565);
        int[] pixels = new int[width * height];
        // For width 5, (120 + 31) >> 5 << 2 gives 16 bytes per row, so 1 padding byte follows the
        // 15 data bytes.
        int padding = ((((width * 24) + 31) >> 5) << 2) - (width * 3);
        // Rows are stored bottom-up, three bytes per pixel
        while (row <= height) {
            for (int column = 0; column < width; column++) {
                // Java evaluates the operands left to right, so the first byte read lands in bits
                // 0 to 7, the second in 8 to 15 and the third in 16 to 23.
                pixels[((height - row) * width) + column] = pictReader.readUnsignedByte() | -16777216 | (pictReader.readUnsignedByte() << 8) | (pictReader.readUnsignedByte() << 16);
            }
            pictReader.skip(padding);
            row++;
        }
        bitmap.setColors(pixels);
        return bitmap;
    }
}
