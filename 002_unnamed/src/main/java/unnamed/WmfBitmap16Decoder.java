/*
 * Decodes 16-bit bitmap rows into a PixelBuffer. Each two-byte pixel is read, converted to an
 * opaque ARGB int and stored at a flipped row index. Once every row is read, all pixels are handed
 * to the buffer with one setColors call.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;

public final class WmfBitmap16Decoder extends WmfBitmapDecoder {

    @Override
    final PixelBuffer decodePixels(PictReader pictReader, ImageInfo2 info, int size, int width, int height) throws OutOfMemoryError, IOException {
        int row = 1;
        PixelBuffer bitmap = new PixelBuffer(width, height, Bitmap.Config.RGB_565);
        int[] pixels = new int[width * height];
        // Bytes to skip after each row so the row ends on a four-byte boundary; for width 3, (48 +
        // 31) >> 5 << 2 gives 8 bytes, minus 6 data bytes leaves 2.
        int padding = ((((width * 16) + 31) >> 5) << 2) - (width * 2);
        // Rows are stored bottom-up as RGB555
        while (row <= height) {
            int column = 0;
            while (column < width) {
                int value = pictReader.readUnsignedShort();
                // The low five bits move to bits 3 to 7, bits 5 to 9 to bits 11 to 15, and bits 10
                // to 14 to bits 19 to 23, with alpha forced to 0xFF; row 1 fills the last image
                // row.
                pixels[((height - row) * width) + column] = ((value & 31) << 3) | ((0xff000000 | ((value & 31744) << 9)) | ((value & 992) << 6));
                column++;
            }
            pictReader.skip(padding);
            row++;
        }
        bitmap.setColors(pixels);
        return bitmap;
    }
}
