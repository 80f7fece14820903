/*
 * Reads an image file's type and pixel size without decoding its pixels. The file is opened
 * through a BufferedInputStream so that the sniffers in detectFormat can mark and reset it. The
 * stream, back at its start, is then handed to the reader that matches the type. A failure, an
 * empty file or an unknown type gives null.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageSizes {
    public static AssetManager assetManager = null;
    public static final String TAG = null;

    public static ImageInfo readSize(String path) {
        ImageInfo imageInfo = null;
        InputStream inputStreamT = null;
        try {
            inputStreamT = openBuffered(path);
            if (inputStreamT == null) {
                return null;
            }
            // Taken before sniffing, so it is the count of bytes the stream reports at its start,
            // used as the file size.
            int byteSize = inputStreamT.available();
            int imageType = detectFormat(inputStreamT);
            // For raster formats, inJustDecodeBounds makes BitmapFactory fill only outWidth and
            // outHeight.
            if (imageType == 3 || imageType == 1 || imageType == 2 || imageType == 4) {
                Options options = new Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStreamT, null, options);
                int imageWidth = options.outWidth;
                int imageHeight = options.outHeight;
                Rect bitmapBounds = new Rect(0, 0, imageWidth, imageHeight);
                imageInfo = new ImageInfo(path, imageType, bitmapBounds.width(), bitmapBounds.height(), byteSize);
            } else if (imageType == 6) {
                SizeF2 mSize = WmfReader.readSizeFromStream(inputStreamT);
                if (mSize == null) {
                    return null;
                }
                int width = (int) mSize.getWidth();
                int height = (int) mSize.getHeight();
                imageInfo = new ImageInfo(path, imageType, width, height, byteSize);
            } else if (imageType == 5) {
                // Type 5 is sized by PictReader over the same stream, and the reader is closed
                // before the size is checked.
                RecordReader3 reader = new PictReader(inputStreamT, 88);
                SizeF2 mSize1 = reader.readSize();
                reader.close();
                if (mSize1 == null) {
                    return null;
                }
                int width = (int) mSize1.getWidth();
                int height = (int) mSize1.getHeight();
                imageInfo = new ImageInfo(path, imageType, width, height, byteSize);
            } else if (imageType == 7) {
                BufferReader reader2 = new BufferReader(inputStreamT);
                int bsize = reader2.available();
                // The TIFF directory is read at offset 0, and tags 256 and 257 supply width and
                // height; the byte size here comes from the BufferReader rather than from the
                // earlier count.
                TagReader imageTag = new TagReader(reader2, 0);
                imageInfo = new ImageInfo(path, imageType, (int) imageTag.getLong(256), (int) imageTag.getLong(257), bsize);
            }
            // Closed here and again in finally; the second close covers every early return and
            // caught error.
            inputStreamT.close();
        } catch (OutOfMemoryError e) {
        } catch (IOException e2) {
        } finally {
            if (inputStreamT != null) {
                try {
                    inputStreamT.close();
                } catch (IOException e3) {
                }
            }
        }
        return imageInfo;
    }

    /**
     * FileInputStream cannot mark, so it is wrapped with a buffer sized to the file and capped at
     * 32768 bytes. An empty or unreadable file returns null, and in that case the raw stream is
     * closed so no handle stays open.
     */
    private static InputStream openBuffered(String path) {
        InputStream bufferedStreamT = null;
        int bufferSize = 32768;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            int fileSize = inputStream.available();
            if (fileSize > 0) {
                if (fileSize < 32768) {
                    bufferSize = fileSize;
                }
                bufferedStreamT = new BufferedInputStream(inputStream, bufferSize);
            }
        } catch (OutOfMemoryError e) {
        } catch (FileNotFoundException e2) {
        } catch (IOException e3) {
        }
        if (bufferedStreamT == null && inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e4) {
            }
        }
        return bufferedStreamT;
    }

    /**
     * Static synchronized, with an inner block on the same class monitor, so only one size read
     * runs at a time.
     */
    public static synchronized ImageInfo getImageSize(String path) {
        ImageInfo readSize;
        synchronized (ImageSizes.class) {
            readSize = readSize(path);
        }
        return readSize;
    }

    /**
     * Checks run in a fixed order, each leaving the stream at its start for the next one; 0 means
     * no match or an I/O error.
     */
    private static int detectFormat(InputStream inputStream) {
        try {
            if (ImageSniffer.isBmp(inputStream)) {
                return 3;
            }
            if (ImageSniffer.isPng(inputStream)) {
                return 1;
            }
            if (ImageSniffer.isJpeg(inputStream)) {
                return 2;
            }
            if (ImageSniffer.isGif(inputStream)) {
                return 4;
            }
            if (ImageSniffer.isEmf(inputStream)) {
                return 5;
            }
            if (ImageSniffer.isWmf(inputStream)) {
                return 6;
            }
            if (ImageSniffer.isTiff(inputStream)) {
                return 7;
            }
            return 0;
        } catch (IOException e) {
            return 0;
        }
    }
}
