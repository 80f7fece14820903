/*
 * Picks a pixel decoder by the bitmap's bit count and runs it on the record data. Before decoding
 * it checks that the dimensions are positive, that the pixel count fits in an int and that the
 * padded rows fit in the given size; otherwise it returns null. Whether decoding succeeds, returns
 * null or runs out of memory, the reader is left at the end of the record data.
 */
package unnamed;

import java.io.IOException;

public abstract class WmfBitmapDecoder {

    private static final String TAG = null;

    public static PixelBuffer decode(PictReader pictReader, ImageInfo2 info, int width, int height, int size) throws IOException {
        // End of the record data, captured before any bytes are read so the finally block can
        // return to it.
        int position2 = pictReader.getPosition() + size;
        try {
            WmfBitmapDecoder wmfBitmapDecoder = null;
            // Bit counts other than 1, 4, 8, 16, 24 and 32 leave the decoder null, which leads to
            // a null result.
            switch (info.getBitCount()) {
                case 1:
                    wmfBitmapDecoder = new WmfBitmap1Decoder();
                    break;
                case 4:
                    wmfBitmapDecoder = new FourBitDecoder();
                    break;
                case 8:
                    wmfBitmapDecoder = new PaletteDecoder();
                    break;
                case 16:
                    wmfBitmapDecoder = new WmfBitmap16Decoder();
                    break;
                case 24:
                    wmfBitmapDecoder = new WmfBitmap24Decoder();
                    break;
                case 32:
                    wmfBitmapDecoder = new Rgba4444Decoder();
                    break;
            }
            if (wmfBitmapDecoder == null || width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
                return null;
            }
            // Rows are padded to a multiple of four bytes and must fit in the record data
            long stride = (((long) width * info.getBitCount() + 31) >> 5) << 2;
            if (stride * height > size) {
                return null;
            }
            return wmfBitmapDecoder.decodePixels(pictReader, info, size, width, height);
        } catch (OutOfMemoryError error) {
            // Bitmap too large to decode; fall through and return null
            String str = TAG;
        } finally {
            // Runs on success, on the null returns and after the caught error, so the caller
            // always resumes after the record.
            pictReader.seek(position2);
        }
        return null;
    }

    /**
     * Implementations read rows from the current reader position and may read up to size bytes.
     */
    abstract PixelBuffer decodePixels(PictReader pictReader, ImageInfo2 info, int size, int width, int height) throws OutOfMemoryError, IOException;
}
