/*
 * Holds an int ARGB pixel array with its size, bitmap configuration and a Porter-Duff composition
 * mode, and turns it into an Android Bitmap. The pixel array starts null, so allocate() or
 * setColors() must run before setAlpha, setPixel or getBitmap. createPattern builds 8x8 two-color
 * patterns on top of this class. setFlag picks the composition mode that getXfermode later
 * returns.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public final class PixelBuffer implements ImageSource2 {

    /** The image composition mode used in drawing image. */
    private Xfermode xfermode;
    /** The pixels array. */
    private int[] pixels;
    /** The pixel buffer width. */
    private int width;
    /** The pixel buffer height. */
    private int height;
    /** The bitmap configuration. */
    private Bitmap.Config config;

    /** Creates a custom pixel buffer of specified <code>width</code>, {@code height} and configuration. */
    public PixelBuffer(int width, int height, Bitmap.Config config) {
        // Only the size and configuration are recorded; no pixel storage exists yet.
        this.width = width;
        this.height = height;
        this.config = config;
    }

    /** Sets the buffer composition mode. */
    @Override
    public final boolean setFlag(int mode) {
        // Three codes select DARKEN, LIGHTEN or XOR. 0x00CC0020 and every other code give SRC, and
        // the method returns true in all cases.
        switch (mode) {
            case 0x008800C6:
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);
                break;
            case 0x00EE0086:
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN);
                break;
            case 0x00660046:
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
                break;
            case 0x00CC0020:
            default:
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
                break;
        }
        return true;
    }

    /** Makes the pixels of the specified color fully transparent. */
    @Override
    public final void setAlpha(int color) {
        // Only exact ARGB matches change; each becomes 0, which is fully transparent black.
        int len = pixels.length;
        for (int i = 0; i < len; i++) {
            if (pixels[i] == color) {
                pixels[i] = 0;
            }
        }
    }

    /** Returns the image composition mode. */
    @Override
    public final Xfermode getXfermode() {
        return xfermode;
    }

    public static ImageSource2 createPattern(ColorValue2 colorVal, int patternIndex, int bgColor) {
        // Patterns are 8x8 in ARGB_4444, so the centre line is row or column 4 and the
        // anti-diagonal holds the cells with i + j == 7.
        int height = 8;
        int width = 8;
        PixelBuffer pattern = new PixelBuffer(width, height, Bitmap.Config.ARGB_4444);
        int[] colors = new int[width * height];

        // An unknown patternIndex leaves every entry 0, giving a fully transparent pattern.
        switch (patternIndex) {
            case 0: // horizontal line
                for (int i = 0; i < height; i++)
                    for (int j = 0; j < width; j++)
                        if (i == height / 2)
                            colors[i * width + j] = colorVal.getColor();
                        else
                            colors[i * width + j] = bgColor;
                break;
            case 1: // vertical line
                for (int i = 0; i < height; i++)
                    for (int j = 0; j < width; j++)
                        if (j == width / 2)
                            colors[i * width + j] = colorVal.getColor();
                        else
                            colors[i * width + j] = bgColor;
                break;
            case 2: // main diagonal
                for (int i = 0; i < height; i++)
                    for (int j = 0; j < width; j++)
                        if (i == j)
                            colors[i * width + j] = colorVal.getColor();
                        else
                            colors[i * width + j] = bgColor;
                break;
            case 3: // anti-diagonal
                for (int i = 0; i < height; i++)
                    for (int j = 0; j < width; j++) {
                        if (j + i == width - 1) {
                            colors[i * width + j] = colorVal.getColor();
                        } else
                            colors[i * width + j] = bgColor;
                    }
                break;
            case 4: // cross
                for (int i = 0; i < height; i++)
                    for (int j = 0; j < width; j++) {
                        // The cross joins row 4 and column 4, so 15 of the 64 cells take the
                        // pattern color.
                        if (i == height / 2 || j == width / 2)
                            colors[i * width + j] = colorVal.getColor();
                        else
                            colors[i * width + j] = bgColor;
                    }
                break;
            case 5: // diagonal cross
                for (int i = 0; i < height; i++)
                    for (int j = 0; j < width; j++) {
                        // With width 8 the two diagonals never share a cell, so 16 cells are
                        // colored.
                        if (i == j || i + j == width - 1)
                            colors[i * width + j] = colorVal.getColor();
                        else
                            colors[i * width + j] = bgColor;
                    }
                break;
            default:
                break;
        }
        // The colors array becomes the buffer's pixels directly, with no copy.
        pattern.setColors(colors);
        return pattern;
    }

    /** Returns the image as <code>Bitmap</code> instance. */
    @Override
    public final Bitmap getBitmap() throws OutOfMemoryError {
        // Bitmap.createBitmap needs pixels to hold at least width * height entries, so allocate or
        // setColors must have run first.
        return Bitmap.createBitmap(pixels, width, height, config);
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    /** Alocates array of pixels of size corresponding to width and height of this pixel buffer. */
    public final void allocate() {
        // Row-major storage, one int per pixel.
        pixels = new int[height * width];
    }

    public final int[] getPixels() {
        return pixels;
    }

    public final boolean hasAlpha() {
        // Only the two ARGB configurations count as having alpha.
        return config == Bitmap.Config.ARGB_4444 || config == Bitmap.Config.ARGB_8888;
    }

    /** Sets the pixel at the {@code (x, y)} location position in the buffer of pixels. */
    public final void setPixel(int x, int y, int color) {
        // Row-major: (x, y) maps to y * width + x. There is no bounds check, so an x at or past
        // width writes into the next row.
        pixels[y * width + x] = color;
    }

    public final void setColors(int[] colors) {
        // Stores the caller's array itself, so later changes by either side are shared. Its length
        // is not checked against width * height.
        pixels = colors;
    }
} // end of class PixelBuffer
