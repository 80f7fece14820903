/*
 * Reads an image header record from a PictReader and reports the image's position and size. The
 * constructor reads a type, a size, two rectangles and a signature. If the type is not 1, it
 * returns at once and leaves every later field unset. If the signature does not match the fixed
 * value, or the reserved short is nonzero, it seeks to the start plus size and stops, so fromSize
 * and toSize stay null. hasOffset then decides whether the getters return baseRect values directly
 * or offsetRect values scaled by the two sizes.
 */
package unnamed;

import java.io.IOException;

/**
 * 图像头类.
 *
 */
public final class ImageHeader extends ElementHost {

    int type;

    int size;

    IntRect baseRect;

    IntRect offsetRect;

    SizeF2 fromSize;

    SizeF2 toSize;

    long signature;


    int reserved;

    public ImageHeader(final PictReader in) throws IOException {
        int startPos;
        startPos = in.getPosition();
        type = in.readIntLe();
        if (type != 0x0001) {
            return;
        }
        size = in.readIntLe();

        baseRect = in.readRect();
        offsetRect = in.readRect();

        signature = in.readIntLe();
        if (signature != 0x464D4520) {
            in.seek(startPos + size);
            return;
        }
        in.skip(14);
        reserved = in.readUnsignedShort();
        if (reserved != 0) {
            in.seek(startPos + size);
            return;
        }
        in.skip(12);
        fromSize = in.readSizeInt();
        toSize = in.readSizeInt();
        in.seek(startPos + size);
    }

    /**
     * 返回图像的高度.
     *
     * @return 图像的高度
     */
    @Override
    public float getHeight() {
        if (!hasOffset()) {
            return baseRect.height;
        }
        // Example: fromSize height 100 and toSize height 200 give 2 * 100 = 200, so an offsetRect
        // height of 4000 yields 20.
        return offsetRect.height / (toSize.getHeight() / fromSize.getHeight() * 100);
    }

    /**
     * 返回图像的宽度.
     *
     * @return 图像的宽度
     */
    @Override
    public float getWidth() {
        if (!hasOffset()) {
            return baseRect.width;
        }
        return offsetRect.width / (toSize.getWidth() / fromSize.getWidth() * 100);
    }

    /**
     * 是否具有偏移量.
     *
     * @return 具有偏移量
     */
    public boolean hasOffset() {
        return fromSize != null && toSize != null && !(baseRect.x == 0 && baseRect.y == 0);
    }

    /**
     * 返回图像的x值.
     *
     * @return 图像的x值
     */
    public float getX() {
        return hasOffset() ? offsetRect.x / (toSize.getWidth() / fromSize.getWidth() * 100) : baseRect.x;
    }

    /**
     * 返回图像的y值.
     *
     * @return 图像的y值
     */
    public float getY() {
        return hasOffset() ? offsetRect.y / (toSize.getHeight() / fromSize.getHeight() * 100) : baseRect.y;
    }
}
