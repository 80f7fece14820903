/*
 * Describes an image file found by ImageSizes: its path, type code, pixel size and byte size. Type
 * codes follow ImageSizes.detectFormat, where 1 to 4 are raster formats decoded by BitmapFactory,
 * 5 and 6 are vector metafiles and 7 is TIFF.
 */
package unnamed;

public final class ImageInfo {
    int byteSize;
    int height;
    String path;
    int type;
    int width;

    /**
     * Leaves the byte size at -1 when the caller has no size to give.
     */
    public ImageInfo(String path, int type, int width, int height) {
        this(path, type, width, height, -1);
    }

    public ImageInfo(String path, int type, int width, int height, int byteSize) {
        this.path = path;
        this.type = type;
        this.width = width;
        this.height = height;
        this.byteSize = byteSize;
    }

    public final int getByteSize() {
        return this.byteSize;
    }

    public final boolean isVector() {
        if (this.type == 5 || this.type == 6) {
            return true;
        }
        return false;
    }

    public final boolean isBitmapFormat() {
        if (this.type == 3 || this.type == 2 || this.type == 1 || this.type == 4) {
            return true;
        }
        return false;
    }

    public final int getHeight() {
        return this.height;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getWidth() {
        return this.width;
    }
}
