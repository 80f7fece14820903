/*
 * Turns an image file into an Android Bitmap sized for a requested display width and height,
 * choosing the decoder from the ImageInfo type. Bitmap formats go through BitmapFactory with a
 * sample size derived from the ratio of source to display size. Types 5 and 6 are parsed into
 * records and drawn on a Canvas, and type 7 is read as a TIFF and copied tile by tile. load
 * dispatches among these and, unless adjust is set, stretches the result to the exact request.
 * loadRegion decodes a sub-rectangle of type 1 or 2 files. New bitmaps are requested in
 * preferredConfig, ARGB_8888 unless setPreferredConfig changes it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 *位图解码器.实现图片的加载和解析以及缩放.
 */
public final class PictureBitmapLoader {
    private static final String TAG = null;
    /** * 	loader configuration */
    private LoaderConfig config = null;

    /** *    PreferredConfig */
    private Bitmap.Config preferredConfig = Bitmap.Config.ARGB_8888;

    /**
     * 默认构造方法.
     */
    public PictureBitmapLoader() {
        this(null);
    }

    /**
     * construct PictureLoader with configuration.
     *
     * @param aConfig which configuration to use
     */
    public PictureBitmapLoader(final LoaderConfig aConfig) {
        config = aConfig;
    }

    /**
     * 显示指定大小的图片.
     *
     * @param imageInfo -- 图片的信息
     * @param imagewidth  -- 显示宽度
     * @param imageheight -- 显示高度
     * @return -- 解码后的图像
     * @throws IOException
     */
    private Bitmap decodeSampled(final ImageInfo imageInfo, final int imagewidth, final int imageheight) throws IOException {
        String imagepath = imageInfo.path;
        int width = imageInfo.width;
        int height = imageInfo.height;
        // Taking the smaller of the two ratios keeps the sampled image at least roughly as large
        // as the display in both directions.
        double scaleFactor = 1.0 * width / imagewidth;
        double scaleFactor2 = 1.0 * height / imageheight;
        double scalFactor3 = Math.min(scaleFactor, scaleFactor2);
        FileInputStream inputStream = null;
        BitmapFactory.Options options = null;
        Rect rect = null;
        Bitmap bitmap = null;
        try {
            // Rounded to the nearest integer: a 4000x3000 image shown at 800x600 gives ratios 5
            // and 5, so factor 5, which the next step lowers to 4. A ratio of 0.3 rounds to 0 and
            // is raised to 1.
            int factor = (int) (scalFactor3 + 0.5);
            if (factor <= 0) {
                factor = 1;
            }
            // Factors above 3 are lowered by one, so the decode keeps somewhat more detail than
            // the ratio asks for.
            if (factor > 3)//如果大于3开始加速解析
            {
                factor--;
            }
            if (config != null) {
                LoaderConfig loaderConfig = config;
            }
            inputStream = new FileInputStream(imagepath);
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = factor;

            options.inPreferredConfig = preferredConfig;
            options.inDither = true;
            rect = new Rect();
            // BitmapFactory returns null when the file cannot be decoded, and the checks below
            // allow for that.
            bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), rect, options);

            inputStream.close();
            // 缩放倍率小于3时，若解码结果明显大于显示尺寸则缩放到显示尺寸
            if (factor < 3) {
                // Rescales only when a side of the decode exceeds the display by more than a
                // quarter: a 1000-wide decode for a 700-wide display is rescaled, one for 850 is
                // not unless the height triggers it. The result is stretched to exactly imagewidth
                // by imageheight.
                if (bitmap != null && (imagewidth < bitmap.getWidth() * 0.8 || imageheight < bitmap.getHeight() * 0.8)) {
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, imagewidth, imageheight, false);
                    // The original is recycled once the scaled copy exists, so only one full-size
                    // bitmap is kept.
                    bitmap.recycle();
                    bitmap = bitmap2;
                }
            }
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError, the sample size is raised by one. If no bitmap was
            // produced, the same file descriptor is decoded again.
            Log.d(ImageSizes.TAG, "androidPictureItem_outOfMemory");
            if (config != null) {
                LoaderConfig loaderConfig = config;
            }
            rect = new Rect();
            options.inSampleSize += 1;
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), rect, options);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return bitmap;
    }

    /**
     * decode PICT/WMF picture  NOTE: need special process.
     *
     * @param imageInfo   -  image information
     * @param imagewidth  -  image width
     * @param imageheight -  image height
     * @return Bitmap
     */
    private Bitmap decodeVector(final ImageInfo imageInfo, int imagewidth,
                                int imageheight) {

        String imagepath = imageInfo.path;
        int width = imageInfo.width;
        int height = imageInfo.height;

        // The smaller ratio is used and lowered by 1 above 3. A 3000x2000 picture for 600x400
        // gives 5, then 4, and a 750x500 bitmap. Below 1 the bitmap grows: 1000x1000 for 2000x2000
        // gives 0.5 and a 2000x2000 bitmap.
        float scaleFactor = (float) Math.min((double) width / imagewidth, (double) height / imageheight);
        if (scaleFactor > 3) {
            scaleFactor -= 1.0f;
        }

        int destWidth = (int) (width / scaleFactor);
        int destHeight = (int) (height / scaleFactor);
        Bitmap bitmap = null;
        CanvasDrawer2 canvasDrawer = null;
        InputStream inputStream = null;
        byte[] data;
        boolean flag = false;
        try {
            if (config != null) {
                LoaderConfig loaderConfig = config;
            }

            inputStream = new FileInputStream(imagepath);

            // The whole file is loaded into one array before parsing.
            data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();

            RecordReader3 pictReader;
            // load sends only types 5 and 6 here. Type 6 goes to the WMF reader and type 5 to the
            // PICT reader, and both supply a header and record list after run.
            if (imageInfo.type == 6) {
                pictReader = new WmfReader(data);
            } else {
                pictReader = new PictReader(data);
            }
            pictReader.run();
            // 对记录值进行绘制
            canvasDrawer = new CanvasDrawer2(pictReader.getHeader(), pictReader.getRecords());
            bitmap = Bitmap.createBitmap(destWidth, destHeight, preferredConfig);

            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            // Records are drawn in source coordinates, and this scale maps them onto the smaller
            // bitmap.
            canvas.scale(1 / scaleFactor, 1 / scaleFactor);
            canvasDrawer.draw(canvas, width, height);
            // flag marks a finished draw. Otherwise the finally block recycles the bitmap and
            // returns null, and that return also replaces any exception thrown after the bitmap
            // was created.
            flag = true;
            canvas.restore();
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "OutOfMemoryError", e);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
            }
            if (canvasDrawer != null) {
                // The drawer is released whether or not drawing finished.
                canvasDrawer.destroy();
            }
            if (bitmap != null && !flag) {
                bitmap.recycle();
                return null;
            }
        }
        return bitmap;
    }

    /**
     * decode TIFF picture NOTE: need special process.
     *
     * @param imageInfo
     * @param imagewidth
     * @param imageheight
     * @return Bitmap
     */
    private Bitmap decodeTiles(final ImageInfo imageInfo, final int imagewidth, final int imageheight) {
        String imagepath = imageInfo.path;
        int width = imageInfo.width;
        int height = imageInfo.height;
        Bitmap bitmap = null;
        FileInputStream fs = null;
        boolean success = true;

        // The sample step is the largest of 8, 4 or 2 that the size ratio exceeds, else 1; a ratio
        // of 5 gives 4.
        float scale = (float) Math.min((double) width / imagewidth, (double) height / imageheight);
        int samples = 1;
        if (scale > 8) { //如果大于8 开始加速解析
            samples = 8;
        }//如果大于4 开始加速解析
        else if (scale > 4) {
            samples = 4;
        }//如果大于2 开始加速解析
        else if (scale > 2) {
            samples = 2;
        }

        // Ceiling division gives a partial group its own pixel: width 1001 at step 4 gives 251
        // columns.
        int bmWidth = (width + samples - 1) / samples;
        int bmHeight = (height + samples - 1) / samples;

        Tile2 tile = null;
        TiffImage tiffImage = null;
        try {
            fs = new FileInputStream(imagepath);

            BufferReader bufferReader = new BufferReader(fs);
            RecordFlags flag = new RecordFlags();

            TiffImageDecoder decoder = new TiffImageDecoder(bufferReader, flag);
            // 只采用解析后的第0张图片
            tiffImage = decoder.getPage(0);

            int bmOffsetX = 0;
            int bmOffsetY = 0;
            bitmap = Bitmap.createBitmap(bmWidth, bmHeight, preferredConfig);
            Tile2.init(samples);
            // The outer loop walks tile columns left to right and the inner loop walks down each
            // column. y restarts at 0 for every column and grows by each tile's height, while x
            // grows by the last tile's width after the column.
            for (int j = 0; j < tiffImage.tilesAcross; j++) {
                bmOffsetY = 0;
                for (int i = 0; i < tiffImage.tilesDown; i++) {
                    tile = tiffImage.getTile(j, i);
                    // Pixels come from the static Tile2.intBuffer after each getTile call, with a
                    // row stride equal to the tile width.
                    bitmap.setPixels(Tile2.intBuffer, 0,
                            tile.getTilesX(), bmOffsetX, bmOffsetY,
                            tile.getTilesX(), tile.getTilesY());
                    bmOffsetY += tile.getTilesY();
                }
                bmOffsetX += tile.getTilesX();
            }
        } catch (Exception e) {
            Log.i("BitmapCreatorRaster", "NewFileNotFoundOrStreamOutOfMemory");
            success = false;
        }
        // The TIFF image is closed whether or not decoding succeeded, and fs is closed here only
        // after a failure.
        if (tiffImage != null) {
            tiffImage.close();
        }
        if (!success && fs != null) {
            try {
                fs.close();
            } catch (IOException e) {
                Log.i("BitmapCreatorRaster", "NewFileNotFoundOrStreamOutOfMemory");
            }
        }
        // Runs on every path, including failures, after the tile buffer has been used.
        Tile2.init(0);
        return bitmap;
    }

    /**
     * decode picture.
     *
     * @param imageInfo -  image information
     * @param width     -  image width
     * @param height    -  image height
     * @param adjust    -  whether execute adjust phase
     * @return decoded bitmap
     * @throws IOException exception when read picture from disk
     */
    public final Bitmap load(final ImageInfo imageInfo, final int width, final int height, final boolean adjust) throws IOException {
        Bitmap bitmap = null;
        // Types accepted by isBitmapFormat use BitmapFactory, 5 and 6 are drawn from records, and
        // 7 is read in tiles. Any other type leaves bitmap null.
        if (imageInfo.isBitmapFormat()) {
            bitmap = decodeSampled(imageInfo, width, height);
        } else if (imageInfo.type == 5 || imageInfo.type == 6) {
            bitmap = decodeVector(imageInfo, width, height);
        } else if (imageInfo.type == 7) {
            bitmap = decodeTiles(imageInfo, width, height);
        }
        // adjust bitmap which is decoded
        if (bitmap != null && !adjust && (width != bitmap.getWidth() || height != bitmap.getHeight())) {
            try {
                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width, height, false);
                bitmap.recycle();
                bitmap = bitmap2;
            } catch (OutOfMemoryError e) {
                Log.d(ImageSizes.TAG, "android PictureItem_outOfMemory");
            }
        }
        return bitmap;
    }

    /**
     * 根据原始矩形区域解码指定大小的区域图.
     *
     * @param imageinfo
     * @param imagerect
     * @param width
     * @param height
     * @return -- 解析的图片
     * @throws IOException
     */
    public final Bitmap loadRegion(final ImageInfo imageinfo, final Rect imagerect, final int width, final int height) throws IOException {
        Bitmap bitmap = null;
        BitmapFactory.Options options = null;

        // Only types 1 and 2 are decoded by region; anything else is refused before the file is
        // opened.
        if (imageinfo.type != 1 && imageinfo.type != 2) {
            throw new IOException("bitmap decode unsupported");
        }

        BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(imageinfo.path, false);

        options = new BitmapFactory.Options();
        int tmpwidth = imageinfo.width;
        int tmpheight = imageinfo.height;

        int samplesize;
        // Same sample-size rule as decodeSampled, based on the whole image rather than the region:
        // a 2000x1000 image for 400x200 gives 5, lowered to 4.
        double scaleFactor = 1.0 * tmpwidth / width;
        double scaleFactor2 = 1.0 * tmpheight / height;

        double scalFactor3 = Math.min(scaleFactor, scaleFactor2);
        samplesize = (int) (scalFactor3 + 0.5);

        if (samplesize <= 0) {
            samplesize = 1;
        }
        if (samplesize > 3)//如果大于3开始加速解析
        {
            samplesize--;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = samplesize;

        options.inPreferredConfig = preferredConfig;
        options.inDither = true;

        try {
            // The region decoder is recycled even when decodeRegion throws.
            bitmap = regionDecoder.decodeRegion(imagerect, options);
        } finally {
            regionDecoder.recycle();
        }

        return bitmap;
    }

    /**
     * set PreferredConfig.
     *
     * @param aConfig Bitmap.Config
     */
    public final void setPreferredConfig(final Bitmap.Config aConfig) {
        preferredConfig = aConfig;
    }
}
