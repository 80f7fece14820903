/*
 * Decodes, scales, samples and saves Android bitmaps, and reads image dimensions without decoding
 * pixels. The decode methods return null instead of throwing when decoding fails. On out-of-memory
 * they request garbage collection and call Environment2.setInitialized(true) before giving up.
 * saveBitmap writes a PNG into a temporary file in the target's folder and only then replaces the
 * target, so a failed compress leaves an existing file in place. closeQuietly lets streams be
 * closed on every path without a checked exception.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils3 {

    private static int count = 0;

    /**
     * Returns null for a null stream, for undecodable data, or on out-of-memory; the stream is
     * left open for the caller to close.
     */
    public static Bitmap decodeStream(InputStream inputStream) {
        if (null != inputStream) {
            try {
                return BitmapFactory.decodeStream(inputStream);
            } catch (OutOfMemoryError e) {
                e.getMessage();
                System.gc();
                Environment2.setInitialized(true);
            }
        }
        return null;
    }

    /**
     * Null-safe, and a holder that already reports itself recycled is skipped, so calling this
     * twice recycles it only once.
     */
    public static void recycle(BitmapHolder deckTop) {
        if (deckTop != null && !deckTop.isRecycled()) {
            deckTop.recycle();
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        File filePath = null;
        File tempFile = null;
        try {
            filePath = new File(PathUtil.getParentPath(path));
            tempFile = File.createTempFile("temp", ".png", filePath);
            try {
                out = new FileOutputStream(tempFile);
            } catch (FileNotFoundException e) {
            }
            // A FileNotFoundException from opening the temp file is swallowed above, leaving out
            // null and ending here with false.
            if (out == null)
                return false;
            // The quality argument has no effect for PNG, which is lossless.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                closeQuietly(out);
                tempFile.delete();
                return false;
            }
            out.flush();
            out.close();
            // Replace the target with the written temp file
            if(tempFile.exists()) {
                File file = new File(path);
                // The old target is removed only after the new image is fully written; true
                // reports that the image was written, whatever moveFile does.
                if (file.exists())
                    file.delete();
                String oldPath = tempFile.getAbsolutePath();
                FileUtil.moveFile(oldPath, path);
            }
            return true;
        } catch (IOException e) {
            // Failures of temp-file creation, flush or close end here: the stream is closed, any
            // temp file is deleted and false is returned.
            closeQuietly(out);
            if (tempFile != null)
                tempFile.delete();
            String error = "create temp file in dir " + filePath.toString() + " failed.";
            return false;
        }
    }

    private static void closeQuietly(Closeable in) {
        if (null != in) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    public static Bitmap decodeScaledFile(String pathName, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeFile(pathName, opts);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                float densityScale = Environment2.getPropertyStore().densityDpi / 71.9989F;
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                float widthScale = (float)width / (float)bitmapWidth;
                float heightScale = (float)height / (float)bitmapHeight;
                matrix.setScale(widthScale, heightScale);

                // Crop a density-dependent border of at least one pixel
                int pad = Math.max(1, (int)(0.5 * densityScale * widthScale));
                // The crop starts at (pad, pad) and keeps width minus pad by height minus pad, so
                // pad columns are dropped on the left and pad rows on the top only. Example: a
                // 1000x800 file targeted at 500x400 with densityDpi 480 gives densityScale about
                // 6.67 and pad = max(1, (int)(0.5*6.67*0.5)) = 1. The 999x799 region is then
                // scaled by 0.5 to about 500x400.
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap, pad,
                        pad, bitmapWidth - pad, bitmapHeight - pad,
                        matrix, true);
                // The full-size source is recycled once the scaled copy exists; on out-of-memory
                // the catch recycles it instead.
                bitmap.recycle();
                return tempBitmap;
            }
        } catch (OutOfMemoryError error) {
            error.getMessage();
            if (bitmap != null) {
                bitmap.recycle();
            }

            System.gc();
            Environment2.setInitialized(true);
        }
        return null;
    }

    public static Bitmap decodeSampledFile(String path) {
        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = new FileInputStream(file);
            // This pass fills only outWidth and outHeight; the stream is closed and reopened
            // because this read consumed it.
            BitmapFactory.decodeStream(in, null, options);
            closeQuietly(in);
            in = null;
            // Halve the sample until both halved dimensions drop below 500
            int sampleSize = 1;
            // For 3000x2000 the sample goes 1, 2, 4 and stops when 3000/4/2 = 375 and 2000/4/2 =
            // 250 are both below 500, so the decode is 750x500.
            while (options.outWidth / sampleSize / 2 >= 500 || options.outHeight / sampleSize / 2 >= 500) {
                sampleSize *= 2;
            }

            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = sampleSize;
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, sampleOptions);
        } catch (FileNotFoundException error) {
            error.getMessage();
        } finally {
            closeQuietly(in);
        }
        return bitmap;
    }

    public static Bitmap decodeFile(String pathName) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(pathName);
        } catch (OutOfMemoryError outErr) {
            outErr.getMessage();
            System.gc();
            Environment2.setInitialized(true);
        }

        return bitmap;
    }

    public static int[] getImageSize(String path) {
        // {-1, -1} is returned for a null path, a missing file, a directory, or any exception
        // while reading bounds.
        int[] size = new int[]{-1, -1};
        if(path != null) {
            File file = new File(path);
            if(file.exists() && !file.isDirectory()) {
                FileInputStream stream = null;

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    stream = new FileInputStream(path);
                    BitmapFactory.decodeStream(stream, null, options);
                    size[0] = options.outWidth;
                    size[1] = options.outHeight;
                } catch (Exception e) {
                    return size;
                } finally {
                    closeQuietly(stream);
                }
            }
        }

        return size;
    }
}
