/*
 * Decoded image abstraction with dimensions, lifetime control and compression to a stream in one
 * of two formats, each carrying a numeric code.
 */
package unnamed;

import java.io.OutputStream;

public interface Image2 {
    public enum ImageFormat {
        JPEG(0),
        PNG(1);
        
        final int code;

        private ImageFormat(int code) {
            this.code = code;
        }
    }

    /**
     * Returns whether compression succeeded; BitmapImage passes the int as the compression
     * quality.
     */
    boolean compress(ImageFormat imageFormat, int i, OutputStream outputStream);

    int getHeight();

    int getWidth();

    boolean isRecycled();

    void recycle();
}
