package unnamed;

/**
 * 缩放形状节点类。
 * 继承自ShapeNode类，保存形状尺寸、位置偏移和缩放因子。
 */
public class ScaledShapeNode extends ShapeNode {
    // 形状的宽度
    private int width;
    // 形状的高度
    private int height;
    // X轴偏移量
    private int offsetX;
    // Y轴偏移量
    private int offsetY;
    // X轴缩放因子，默认为1.0
    private float scaleX;
    // Y轴缩放因子，默认为1.0
    private float scaleY;

    /**
     * 构造函数
     * 初始化缩放形状节点，设置默认的缩放因子为1.0
     */
    public ScaledShapeNode() {
        // Scales start at 1.0 so an untouched node is unscaled. Width, height and offsets start at
        // 0.
        scaleX = 1.0f;
        scaleY = 1.0f;
        setFixed(true);
        setLocked(true);
        setExpandable(true);
    }

    /**
     * 获取X轴偏移量
     * @return 当前X轴偏移量
     */
    public final int getOffsetX2() {
        // Offsets, sizes and scales are stored without range checks, so a zero or negative scale
        // is kept as given.
        return offsetX;
    }

    /**
     * 获取Y轴偏移量
     * @return 当前Y轴偏移量
     */
    public final int getOffsetY2() {
        return offsetY;
    }

    /**
     * 获取形状的宽度
     * @return 当前宽度
     */
    public final int getWidth2() {
        return width;
    }

    /**
     * 获取形状的高度
     * @return 当前高度
     */
    public final int getHeight2() {
        return height;
    }

    /**
     * 设置形状的宽度
     * @param width 要设置的宽度
     */
    public final void setWidth2(int width) {
        this.width = width;
    }

    /**
     * 设置形状的高度
     * @param height 要设置的高度
     */
    public final void setHeight2(int height) {
        this.height = height;
    }

    /**
     * 设置X轴偏移量
     * @param offsetX 要设置的X轴偏移量
     */
    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * 设置Y轴偏移量
     * @param offsetY 要设置的Y轴偏移量
     */
    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * 获取X轴缩放因子
     * @return 当前X轴缩放因子
     */
    public final float getScaleX() {
        return scaleX;
    }

    /**
     * 获取Y轴缩放因子
     * @return 当前Y轴缩放因子
     */
    public final float getScaleY() {
        return scaleY;
    }

    /**
     * 设置X轴缩放因子
     * @param scaleX 要设置的X轴缩放因子
     */
    public final void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    /**
     * 设置Y轴缩放因子
     * @param scaleY 要设置的Y轴缩放因子
     */
    public final void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }
}
