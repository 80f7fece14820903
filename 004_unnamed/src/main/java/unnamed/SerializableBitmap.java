/*
 * Wraps an Android Bitmap as a BaseBitmap that can also be decoded from a file and written through
 * Java serialization. decodeFile calls decodeWithFallback, which reserves room in BitmapCache3 and
 * then calls decodeScaled again with less memory at stake each time, until a bitmap comes back or
 * the options run out. decodeScaled asks PictureBitmapLoader for the whole image or a clipped
 * region and retries once with ARGB_4444. The serialization hooks hand the pixel data to
 * ImageFacade instead of writing fields.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableBitmap extends BaseBitmap
{
    /**
     * ARGB_8888 is used by the size-only and pixel-array constructors; the constructor taking a
     * Config uses its argument.
     */
    private android.graphics.Bitmap.Config defaultConfig;
    private Bitmap bitmap;

    public SerializableBitmap()
    {
        defaultConfig = Bitmap.Config.ARGB_8888;
    }

    private SerializableBitmap(int width, int height)
    {
        defaultConfig = Bitmap.Config.ARGB_8888;
        try
        {
            bitmap = Bitmap.createBitmap(width, height, defaultConfig);
        } catch (Error ex) {
            ex.printStackTrace();
            createResult = BaseBitmap.CreateResult.OOM;
        }
    }

    private SerializableBitmap(int width, int height, Bitmap.Config config)
    {
        defaultConfig = Bitmap.Config.ARGB_8888;
        try
        {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (Error ex) {
            ex.printStackTrace();
            createResult = BaseBitmap.CreateResult.OOM;
        }
    }

    private SerializableBitmap(Object nativeImage)
    {
        defaultConfig = Bitmap.Config.ARGB_8888;
        bitmap = (Bitmap)nativeImage;
    }

    private SerializableBitmap(int colors[], int offset, int stride, int width, int height)
    {
        defaultConfig = Bitmap.Config.ARGB_8888;
        try
        {
            bitmap = Bitmap.createBitmap(colors, offset, stride, width, height, defaultConfig);
        } catch (Error ex) {
            ex.printStackTrace();
            createResult = BaseBitmap.CreateResult.OOM;
        }
    }

    /**
     * The scale sizes are truncated to int before reaching the loader, so 99.9 becomes 99. A clip
     * picks a region decode from its left, top, right and bottom edges; a null clip decodes the
     * full image and is the only path that uses bMem. A null result leads to one more try on the
     * same loader after switching it to ARGB_4444; if that also fails, null is returned.
     */
    private static Bitmap decodeScaled(String urlString, IntRectangle clip, float scaleW, float scaleH, boolean bMem)
        throws IOException
    {
        // Image size is read once and shared by both attempts.
        ImageInfo imageInfo = ImageSizes.getImageSize(urlString);
        PictureBitmapLoader bmp = new PictureBitmapLoader();
        Rect region = null;
        Bitmap bitmap;
        if (clip != null)
        {
            region = new Rect(clip.getLeft(), clip.getTop(), clip.getRight(), clip.getBottom());
            bitmap = bmp.loadRegion(imageInfo, region, (int)scaleW, (int)scaleH);
        }
        else
        {
            bitmap = bmp.load(imageInfo, (int)scaleW, (int)scaleH, bMem);
        }
        if (bitmap == null)
        {
            // retry with a smaller pixel format
            bmp.setPreferredConfig(Bitmap.Config.ARGB_4444);
            if (clip != null)
                bitmap = bmp.loadRegion(imageInfo, region, (int)scaleW, (int)scaleH);
            else
                bitmap = bmp.load(imageInfo, (int)scaleW, (int)scaleH, bMem);
        }
        return bitmap;
    }

    /**
     * Works in up to three stages: reserve cache space and decode at the requested size; on null,
     * clear BitmapCache3 and try the same size again; then, only when aggressive is true, retry at
     * shrinking sizes. Returns null if every stage fails.
     */
    protected static Bitmap decodeWithFallback(String url, IntRectangle clip, int scaledWidth, int scaledHeight, boolean aggressive)
        throws IOException
    {
        // The reservation is sized for ARGB_8888 at the full requested size, the larger of the two
        // formats decodeScaled may use.
        BitmapCache3.getInstance().ensureCapacity(BitmapUtils.computeBitmapBytes(Bitmap.Config.ARGB_8888, scaledWidth, scaledHeight));
        Bitmap bitmap = decodeScaled(url, clip, scaledWidth, scaledHeight, aggressive);
        if (bitmap == null)
        {
            BitmapCache3.getInstance().clear();
            bitmap = decodeScaled(url, clip, scaledWidth, scaledHeight, aggressive);
        }
        if (bitmap == null && aggressive)
        {
            // Each step multiplies by 0.8 and truncates: from 1000x800 the loop tries 800x640,
            // 640x512 and 512x409 (409.6 truncated), then stops after three hops.
            double imageScale = 0.8;
            int width = (int)((float)scaledWidth * imageScale);
            int height = (int)((float)scaledHeight * imageScale);
            int maxHops = 3;
            // shrink the target size step by step, at most three times
            while (maxHops != 0 && width != 0 && height != 0 && bitmap == null)
            {
                // Passes true for bMem on every shrunken attempt, whatever the caller passed.
                bitmap = decodeScaled(url, clip, width, height, true);
                width = (int)(width * imageScale);
                height = (int)(height * imageScale);
                maxHops--;
            }

        }
        return bitmap;
    }

    public static SerializableBitmap create(int width, int height, BitmapConfig config)
    {
        return new SerializableBitmap(width, height, BitmapUtils.toBitmapConfig(config));
    }

    /**
     * hasAlpha is passed on as the aggressive flag, so it turns on the shrinking retries and is
     * the bMem value for the load. An IOException is printed and yields null; a decode that
     * returns null still produces a wrapper whose bitmap is null.
     */
    public static SerializableBitmap decodeFile(String url, int width, int height, boolean hasAlpha)
    {
        try
        {
            Bitmap image = decodeWithFallback(url, null, width, height, hasAlpha);
            return new SerializableBitmap(image);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads back only what writeObject wrote through ImageFacade and keeps the decoded native
     * object; the two hooks must stay in step.
     */
    private void readObject(ObjectInputStream stream)
    {
        bitmap = ((Bitmap)ImageFacade.decode(stream, -1, -1, false).toNative());
    }

    private void writeObject(ObjectOutputStream stream)
    {
        ImageFacade.encode(this, stream);
    }

    /**
     * Adopts the given object as the bitmap; a non-Bitmap fails the cast.
     */
    public static SerializableBitmap wrap(Object nativeImage)
    {
        return new SerializableBitmap(nativeImage);
    }

    @Override
    public final Object toNative()
    {
        return bitmap;
    }

    public final Bitmap getBitmap()
    {
        return bitmap;
    }

    @Override
    public final int getHeight()
    {
        return bitmap.getHeight();
    }

    @Override
    public final int getWidth()
    {
        return bitmap.getWidth();
    }

    @Override
    public void recycle()
    {
        // Skips a null or already recycled bitmap, so repeated calls are harmless.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    /**
     * Replaces the reference without recycling the bitmap held before.
     */
    public final void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
}
