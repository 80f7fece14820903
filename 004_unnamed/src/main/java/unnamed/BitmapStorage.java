/*
 * Static helpers that save thumbnails and bitmaps and read them back. saveToCache either snapshots
 * the presentation window or takes a given bitmap, then passes it to OfficeApp.saveThumbnail.
 * saveBitmap writes a PNG to a path, and getCacheDir and ensureCacheDir locate and create the
 * directory at OfficeApp.ptUiTempPath. decodeBitmap loads an image file and retries once after
 * asking BitmapCache3 for room.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapStorage {
    /**
     * With needCapture, the window snapshot is saved and recycled, and tem is left untouched; a
     * null snapshot saves nothing. Otherwise tem's bitmap is saved and tem is recycled, so the
     * caller must not use tem afterwards.
     */
    public static void saveToCache(BitmapHolder2 tem, String name, boolean needCapture) {
        if (needCapture) {
            Bitmap bitmap = captureScreen();
            if (bitmap != null) {
                OfficeApp.getInstance().saveThumbnail(name, bitmap, true);
                bitmap.recycle();
            }
        } else {
            OfficeApp.getInstance().saveThumbnail(name, tem.getBitmap(), false);
            tem.recycle();
        }
    }

    /**
     * Draws the presentation window's view tree into a new bitmap. Null when there is no
     * presentation or its window has no size yet.
     */
    private static Bitmap captureScreen() {
        cn.norvavio.moffice.presentation.Presentation presentation =
                cn.norvavio.moffice.presentation.Presentation.getInstance();
        if (presentation == null || presentation.getWindow() == null) {
            return null;
        }
        android.view.View root = presentation.getWindow().getDecorView().getRootView();
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /**
     * Creates the file if absent, otherwise overwrites it. Returns false on an IOException or when
     * the bitmap could not be compressed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String filename) {
        try {
            File f = new File(filename);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            try {
                // PNG is lossless, so the quality value has no effect; the stream is closed in
                // finally whether compress succeeds or throws.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a new StringBuffer on each call, so callers can append to it without changing
     * ptUiTempPath.
     */
    public static StringBuffer getCacheDir() {
        StringBuffer result = new StringBuffer(OfficeApp.getInstance().ptUiTempPath);
        return result;
    }

    /**
     * mkdir creates only the last path element, so the parent must already exist; any exception is
     * printed and swallowed.
     */
    public static void ensureCacheDir() {
        try {
            File scratchpad = new File(getCacheDir().toString());
            if (!scratchpad.exists()) {
                scratchpad.mkdir();
            }
        } catch (Exception e) {
            System.out.println("新建目录操作出错");
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file can't be decoded even after the retry, or when any Throwable is
     * thrown.
     */
    public static Bitmap decodeBitmap(String filename) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(filename);
            // After a failed decode, only the image bounds are read. If BitmapCache3 holds
            // anything, ensureCapacity is called with the byte size of an ARGB_8888 bitmap of
            // those dimensions, and the file is decoded once more.
            if (bitmap == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filename, options);
                BitmapCache3 bitmapCache = BitmapCache3.getInstance();

                int size = bitmapCache.getTotalSize();
                if (size > 0) {
                    long needSize = BitmapUtils.computeBitmapBytes(
                                    Bitmap.Config.ARGB_8888, options.outWidth,
                                    options.outHeight);
                    bitmapCache.ensureCapacity((int) needSize);
                }

                bitmap = BitmapFactory.decodeFile(filename);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("test", e.toString());
        }
        return bitmap;
    }
}
