/*
 * Turns an ImageInfo from ImageSizes into an Android Bitmap close to a requested size. The type
 * code selects the path: raster types 1 to 4 go through BitmapFactory with subsampling, types 5
 * and 6 are parsed and drawn onto a scaled canvas, and type 7 is assembled from TIFF tiles. The
 * paths return null when the file is missing, unreadable or memory runs out, and decode wraps a
 * non-null result in BitmapImage. The Bitmap.Config held in config applies to every bitmap created
 * afterwards.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ImageDecoder {
    /**
     * Default pixel format; setConfig replaces it for later decodes.
     */
    private Config config = Config.ARGB_4444;
    private LoaderConfig listener = null;

    public ImageDecoder() {
        this(null);
    }

    public ImageDecoder(LoaderConfig listener) {
        this.listener = listener;
    }

    /**
     * Takes the smaller of the width and height ratios as scale, then subtracts one when it
     * exceeds 3, so the result comes out somewhat larger than asked. Example: 1000 by 800 to 200
     * by 200 gives min(5, 4) = 4, reduced to 3, so a 333 by 266 bitmap is drawn with the canvas
     * scaled by 1/3. A scale below 1 enlarges the image.
     */
    private Bitmap decodeVector(ImageInfo image, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        String path = image.path;
        int width = image.width;
        int height = image.height;
        float scale = (float) Math.min(((double) width) / ((double) reqWidth), ((double) height) / ((double) reqHeight));
        if (scale > 3.0f) {
            scale -= 1.0f;
        }
        int realHeight = (int) (((float) height) / scale);
        if (this.listener != null) {
            LoaderConfig current = this.listener;
        }
        boolean ok = false;
        CanvasDrawer2 drawer = null;
        try {
            // The whole file is read into memory because both readers are built from a byte array.
            InputStream inputStream = new FileInputStream(path);
            byte[] data;
            try {
                data = new byte[inputStream.available()];
                inputStream.read(data);
            } finally {
                inputStream.close();
            }
            RecordReader3 reader;
            // Type 6 uses WmfReader; any other type reaching here, which from decode means 5, uses
            // PictReader.
            if (image.type == 6) {
                reader = new WmfReader(data);
            } else {
                reader = new PictReader(data);
            }
            // The reader must run before its header and records are handed to the drawer.
            reader.run();
            drawer = new CanvasDrawer2(reader.getHeader(), reader.getRecords());
            bitmap = Bitmap.createBitmap((int) (((float) width) / scale), realHeight, this.config);
            Canvas canvas = new Canvas(bitmap);
            // The drawer draws at the image's own size, and the canvas scale shrinks that into the
            // bitmap.
            canvas.save();
            canvas.scale(1.0f / scale, 1.0f / scale);
            drawer.draw(canvas, width, height);
            // Set before restore and destroy, so a failure in those steps no longer discards the
            // finished bitmap.
            ok = true;
            canvas.restore();
            drawer.destroy();
        } catch (OutOfMemoryError e) {
            if (drawer != null) {
                drawer.destroy();
            }
            if (bitmap != null && !ok) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (FileNotFoundException e2) {
            if (drawer != null) {
                drawer.destroy();
            }
            if (bitmap != null && !ok) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (IOException e3) {
            if (drawer != null) {
                drawer.destroy();
            }
            if (bitmap != null && !ok) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Throwable th) {
            if (drawer != null) {
                drawer.destroy();
            }
            if (bitmap == null || ok) {
                throw th;
            }
            bitmap.recycle();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Picks a subsample of 8, 4, 2 or 1 from the same ratio, and the output size is the image size
     * divided by it, rounded up. Example: 3000 by 2000 to 500 by 500 gives min(6, 4) = 4, which is
     * not above 4, so 2, and a 1500 by 1000 bitmap.
     */
    private Bitmap decodeTiled(ImageInfo image, int reqWidth, int reqHeight) {
        String path = image.path;
        int width = image.width;
        int height = image.height;
        float scale = (float) Math.min(((double) width) / ((double) reqWidth), ((double) height) / ((double) reqHeight));
        int sampleSize;
        if (scale > 8.0f) {
            sampleSize = 8;
        } else if (scale > 4.0f) {
            sampleSize = 4;
        } else if (scale > 2.0f) {
            sampleSize = 2;
        } else {
            sampleSize = 1;
        }
        int realWidth = (width + sampleSize - 1) / sampleSize;
        int realHeight = (height + sampleSize - 1) / sampleSize;
        int ok = 0;
        Bitmap bitmap = null;
        Tile2 tile = null;
        TiffImage tiffImage = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            BufferReader bufferReader = new BufferReader(inputStream);
            tiffImage = new TiffImageDecoder(bufferReader, new RecordFlags()).getPage(0);
            bitmap = Bitmap.createBitmap(realWidth, realHeight, this.config);
            // Tile2 is given the subsample before any tile is read and is reset with 0 afterwards,
            // after success and after each caught failure alike.
            Tile2.init(sampleSize);
            int offset = 0;
            int i = 0;
            // Tiles are copied column by column: rowOffset restarts at 0 for each column, and
            // offset then advances by the width of that column's last tile. Each copy reads
            // Tile2.intBuffer with the tile width as its stride.
            while (i < tiffImage.tilesAcross) {
                int rowOffset = 0;
                int j = 0;
                while (j < tiffImage.tilesDown) {
                    tile = tiffImage.getTile(i, j);
                    bitmap.setPixels(Tile2.intBuffer, 0, tile.getTilesX(), offset, rowOffset, tile.getTilesX(), tile.getTilesY());
                    rowOffset += tile.getTilesY();
                    j++;
                }
                offset += tile.getTilesX();
                i++;
            }
            ok = 1;
        } catch (OutOfMemoryError e) {
            ok = 0;
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception e) {
            ok = 0;
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        // Cleanup runs after success and after caught failures: the TIFF page first, then Tile2,
        // then the file stream.
        if (tiffImage != null) {
            tiffImage.close();
        }
        Tile2.init(0);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * Returns null for type 0 or any unknown type, and when the chosen path fails.
     */
    public final Image2 decode(ImageInfo image, int reqWidth, int reqHeight) {
        Bitmap bitmap;
        if (image.isBitmapFormat()) {
            bitmap = decodeSampled(image, reqWidth, reqHeight);
        } else if (image.type == 5 || image.type == 6) {
            bitmap = decodeVector(image, reqWidth, reqHeight);
        } else if (image.type == 7) {
            bitmap = decodeTiled(image, reqWidth, reqHeight);
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            return new BitmapImage(bitmap);
        }
        return null;
    }

    public final void setConfig(Config config) {
        this.config = config;
    }

    /**
     * Same dispatch as decode, but returns the raw Bitmap.
     */
    public final Bitmap decodeBitmap(ImageInfo image, int reqWidth, int reqHeight) {
        if (image.isBitmapFormat()) {
            return decodeSampled(image, reqWidth, reqHeight);
        }
        if (image.type == 5 || image.type == 6) {
            return decodeVector(image, reqWidth, reqHeight);
        }
        if (image.type == 7) {
            return decodeTiled(image, reqWidth, reqHeight);
        }
        return null;
    }

    /**
     * Subsamples by the floor of the smaller size ratio, at least 1 and reduced by one above 3.
     * For factors 1 and 2 the decoded width is compared with reqWidth; outside 0.8 to 1.2 times
     * it, the bitmap is rescaled to exactly reqWidth by reqHeight, ignoring its aspect ratio.
     * Example: 1000 by 1000 to 400 by 400 gives floor(2.5) = 2, then 500 / 400 = 1.25, so it is
     * rescaled.
     */
    public final Bitmap decodeSampled(ImageInfo image, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        String path = image.path;
        int width = image.width;
        int height = image.height;
        try {
            int sampleSize = (int) Math.floor(Math.min(((double) width) / ((double) reqWidth), ((double) height) / ((double) reqHeight)));
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            if (sampleSize > 3) {
                sampleSize--;
            }
            if (this.listener != null) {
                LoaderConfig current = this.listener;
            }
            InputStream inputStream = new FileInputStream(path);
            Options options = new Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = this.config;
            try {
                // Decoding happens directly at the reduced size, and the stream is closed whether
                // or not it succeeds.
                bitmap = BitmapFactory.decodeStream(inputStream, new Rect(), options);
            } finally {
                inputStream.close();
            }
            if (sampleSize < 3 && bitmap != null) {
                float scale = (((float) width) / ((float) sampleSize)) / ((float) reqWidth);
                if (scale <= 0.8d || scale >= 1.2d) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
                    bitmap.recycle();
                    bitmap = scaledBitmap;
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (IOException e2) {
        }
        // After a caught error this is null if decoding itself failed, or the unscaled bitmap when
        // only the rescale ran out of memory.
        return bitmap;
    }
}
