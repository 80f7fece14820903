/*
 * Holds an image's width, height, bit depth, kind, colour count and transparency, read from a
 * PictReader. read builds an instance and calls readHeader, which reads these fields at fixed
 * positions and skips the bytes between them. readExtra is a separate call that fills transparency
 * and flag. Until it runs, transparency stays 255 and isFlagSet returns false. flagged changes
 * only through setFlagged and is unrelated to flag.
 */
package unnamed;

/**
 * 图像信息类.
 *
 */
public final class ImageInfo2 {
    int flag;

    public int width;

    public int height;

    int colorCount;

    int bitCount;

    public int kind;

    int transparency = 255;

    private boolean flagged = false;

    /**
     * 读取图像信息.
     *
     * @param in 文件输入流
     * @return 得到的图形信息
     */
    public static ImageInfo2 read(final PictReader in) {
        ImageInfo2 info = new ImageInfo2();
        info.readHeader(in);
        return info;
    }

    /**
     * 设置标记.
     *
     * @param f 标记
     */
    public void setFlagged(final boolean f) {
        flagged = f;
    }

    /**
     * 读取图像头.
     *
     * @param in 文件输入流
     */
    public void readHeader(final PictReader in) {
        // The leading int is discarded. Width and height use readInt while the other ints use
        // readIntLe, so their byte orders can differ.
        in.readIntLe();
        width = in.readInt();
        height = in.readInt();
        in.skip(2);
        bitCount = in.readUnsignedShort();
        kind = in.readIntLe();
        in.skip(12);
        colorCount = in.readIntLe();
        in.skip(4);
    }

    public void readExtra(final PictReader in) {
        in.skip(2);
        transparency = in.readUnsignedByte();
        flag = in.readUnsignedByte();
    }

    /**
     * 返回像素的位深度.
     *
     * @return 位深度
     */
    public int getBitCount() {
        return bitCount;
    }

    /**
     * 返回调色板的颜色深度.
     *
     * @return 调色板的颜色深度
     */
    public int getColorCount() {
        return colorCount;
    }

    /**
     * 返回透明度.
     *
     * @return 透明度
     */
    public int getTransparency() {
        return transparency;
    }


    /**
     * 标记是否设置.
     *
     * @return 标记是否设置
     */
    public boolean isFlagSet() {
        return flag == 1;
    }

    /**
     * 是否已标记.
     *
     * @return 已标记则返回true
     */
    public boolean getFlagged() {
        return flagged;
    }
}
