package unnamed;

/**
 * 形状风格类，保存填充颜色、四条边框、阴影等样式属性。
 */
public class ShapeStyle3 extends GapLayout {
    // 填充颜色
    private Fill fillColor;
    // 上边框样式
    private LineFormat2 topBorder;
    // 下边框样式
    private LineFormat2 bottomBorder;
    // 左边框样式
    private LineFormat2 leftBorder;
    // 右边框样式
    private LineFormat2 rightBorder;
    // 填充样式方向
    private TextDirection fillStyle;
    // 线条样式
    private VAlign lineStyle;
    // 阴影颜色
    private Fill shadowColor;

    // 透明度
    private float opacity;
    // 是否启用阴影，默认为false
    private boolean shadowEnabled = false;

    // X轴阴影偏移量，默认为0
    private int shadowOffsetX = 0;
    // Y轴阴影偏移量，默认为0
    private int shadowOffsetY = 0;

    /**
     * 构造函数
     * 初始化形状风格组件
     */
    public ShapeStyle3() {
        // Not fixed, but locked and expandable. Shadow is off with zero offsets, and opacity
        // starts at 0.0 because it has no initializer.
        setFixed(false);
        setLocked(true);
        setExpandable(true);
        shadowEnabled = false;
    }

    /**
     * 获取填充颜色
     * @return 填充颜色对象
     */
    public final Fill getFillColor() {
        // Null until setFillColor is called. The shadow color is likewise null until it is set.
        return fillColor;
    }

    /**
     * 获取阴影颜色
     * @return 阴影颜色对象
     */
    public final Fill getShadowColor() {
        return shadowColor;
    }

    /**
     * 获取填充样式方向
     * @return 填充样式方向
     */
    public final TextDirection getFillStyle() {
        return fillStyle;
    }

    /**
     * 获取线条样式
     * @return 线条样式
     */
    public final VAlign getLineStyle() {
        return lineStyle;
    }

    /**
     * 获取上边框样式
     * @return 上边框样式对象，如果不存在则创建新的默认边框
     */
    public final LineFormat2 getTopBorder() {
        if (topBorder == null) {
            // Each missing border is created on first access with a new Fill and width 0, then
            // kept. Each side gets its own object and is never null.
            topBorder = new LineFormat2(new Fill(), 0.0f);
        }
        return topBorder;
    }

    /**
     * 获取下边框样式
     * @return 下边框样式对象，如果不存在则创建新的默认边框
     */
    public final LineFormat2 getBottomBorder() {
        if (bottomBorder == null) {
            bottomBorder = new LineFormat2(new Fill(), 0.0f);
        }
        return bottomBorder;
    }

    /**
     * 获取左边框样式
     * @return 左边框样式对象，如果不存在则创建新的默认边框
     */
    public final LineFormat2 getLeftBorder() {
        if (leftBorder == null) {
            leftBorder = new LineFormat2(new Fill(), 0.0f);
        }
        return leftBorder;
    }

    /**
     * 获取右边框样式
     * @return 右边框样式对象，如果不存在则创建新的默认边框
     */
    public final LineFormat2 getRightBorder() {
        if (rightBorder == null) {
            rightBorder = new LineFormat2(new Fill(), 0.0f);
        }
        return rightBorder;
    }

    /**
     * 获取X轴阴影偏移量
     * @return X轴阴影偏移量
     */
    public final int getShadowOffsetX() {
        // Offsets are kept even while the shadow is disabled.
        return shadowOffsetX;
    }

    /**
     * 获取Y轴阴影偏移量
     * @return Y轴阴影偏移量
     */
    public final int getShadowOffsetY() {
        return shadowOffsetY;
    }

    /**
     * 检查是否启用阴影
     * @return 是否启用阴影
     */
    public final boolean isShadowEnabled() {
        return shadowEnabled;
    }

    /**
     * 获取透明度
     * @return 透明度值
     */
    public final float getOpacity() {
        // There is no range check, so any float set here is returned as is.
        return opacity;
    }

    /**
     * 设置线条样式
     * @param lineStyle 要设置的线条样式
     */
    public final void setLineStyle(VAlign lineStyle) {
        this.lineStyle = lineStyle;
    }

    /**
     * 设置填充样式方向
     * @param fillStyle 要设置的填充样式方向
     */
    public final void setFillStyle(TextDirection fillStyle) {
        this.fillStyle = fillStyle;
    }

    /**
     * 设置透明度
     * @param opacity 要设置的透明度值
     */
    public final void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * 设置是否启用阴影
     * @param enabled 是否启用阴影
     */
    public final void setShadowEnabled(boolean enabled) {
        this.shadowEnabled = enabled;
    }

    /**
     * 设置阴影颜色
     * @param shadowColor 要设置的阴影颜色
     */
    public final void setShadowColor(Fill shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * 设置填充颜色
     * @param fillColor 要设置的填充颜色
     */
    public final void setFillColor(Fill fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * 设置X轴阴影偏移量
     * @param offsetX 要设置的X轴偏移量
     */
    public final void setShadowOffsetX(int offsetX) {
        this.shadowOffsetX = offsetX;
    }

    /**
     * 设置Y轴阴影偏移量
     * @param offsetY 要设置的Y轴偏移量
     */
    public final void setShadowOffsetY(int offsetY) {
        this.shadowOffsetY = offsetY;
    }
}
