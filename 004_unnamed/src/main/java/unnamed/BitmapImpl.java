/*
 * Wraps an Android Bitmap behind the BaseBitmap type: constructors either allocate a new bitmap or
 * adopt a given native object, and the accessors forward width, height and the raw object to it.
 * Allocation failures are caught, printed and recorded by setting the inherited createResult to
 * OOM, which leaves bitmap null; getWidth and getHeight read the bitmap directly, so they depend
 * on a successful allocation.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapImpl extends BaseBitmap {
    /**
     * ARGB_8888 is used by the size-only and pixel-array constructors; the constructor that takes
     * a Config uses that argument instead.
     */
    private android.graphics.Bitmap.Config defaultConfig;
    private Bitmap bitmap;

    /**
     * Leaves bitmap null until a native image is supplied elsewhere.
     */
    public BitmapImpl() {
        this.defaultConfig = Bitmap.Config.ARGB_8888;
    }

    private BitmapImpl(int width, int height) {
        this.defaultConfig = Bitmap.Config.ARGB_8888;

        try {
            this.bitmap = Bitmap.createBitmap(width, height, this.defaultConfig);
        } catch (Error e) {
            e.printStackTrace();
            super.createResult = BaseBitmap.CreateResult.OOM;
        }

    }

    private BitmapImpl(int width, int height, Bitmap.Config config) {
        this.defaultConfig = Bitmap.Config.ARGB_8888;

        try {
            this.bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Error e) {
            e.printStackTrace();
            super.createResult = BaseBitmap.CreateResult.OOM;
        }

    }

    /**
     * Adopts the given object as is; anything that is not a Bitmap fails the cast with
     * ClassCastException.
     */
    private BitmapImpl(Object nativeImage) {
        this.defaultConfig = Bitmap.Config.ARGB_8888;
        this.bitmap = (Bitmap)nativeImage;
    }

    private BitmapImpl(int[] colors, int offset, int stride, int width, int height) {
        this.defaultConfig = Bitmap.Config.ARGB_8888;

        try {
            this.bitmap = Bitmap.createBitmap(colors, offset, stride, width, height, this.defaultConfig);
        } catch (Error e) {
            e.printStackTrace();
            super.createResult = BaseBitmap.CreateResult.OOM;
        }

    }

    @Override
    public final Object toNative() {
        return this.bitmap;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    @Override
    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public final void recycle() {
        // Skips a null or already recycled bitmap, so calling recycle more than once is harmless.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }

    }
}
