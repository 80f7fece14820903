package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * JPEG 이미지를 별도로 처리하는 객체
 */
public final class PdfImageFile {

    private int width;
    private int height;
    private byte[] data;
    private String format;

    public final byte[] getData() {
        return this.data;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final String getFormat() {
        return this.format;
    }

    public PdfImageFile(int width, int height, byte[] data) {
        format = "JPEG";
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public PdfImageFile(String filename) {
        format = "JPEG";
        Bitmap image = BitmapFactory.decodeFile(filename);
        if (image == null) {
            return;
        }
        this.width = image.getWidth();
        this.height = image.getHeight();
        try {
            // Encode the jpeg to a byte array. we use a very high quality.
            ByteArrayOutputStream jpegBytes = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, jpegBytes);
            jpegBytes.close();
            this.data = jpegBytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
