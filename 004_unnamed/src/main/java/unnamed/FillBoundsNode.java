package unnamed;

/**
 * 填充边界节点类，保存形状的图像填充样式和边界矩形。
 * 继承自 ShapeNode。
 */
public class FillBoundsNode extends ShapeNode {
    // 图像填充样式
    private PictureShape2 fillStyle;
    // 边界矩形
    private FloatRectangle bounds2;

    /**
     * 构造函数
     * 初始化节点为固定状态、锁定状态和可扩展状态
     */
    public FillBoundsNode() {
        setFixed(true);
        setLocked(true);
        setExpandable(true);
    }

    /**
     * 获取边界矩形
     * @return 边界矩形
     */
    public final FloatRectangle getBounds() {
        // Null until setBounds is called, because the constructor sets no rectangle.
        return bounds2;
    }

    /**
     * 获取图像填充样式
     * @return 图像填充样式对象
     */
    public final Fill getFillStyle() {
        // The fill is stored and set as an ImageFill but returned as a Fill.
        return fillStyle;
    }

    /**
     * 设置图像填充样式
     * @param fillStyle 要设置的图像填充样式
     */
    public final void setFillStyle(PictureShape2 fillStyle) {
        this.fillStyle = fillStyle;
    }

    /**
     * 设置边界矩形
     * @param bounds2 要设置的边界矩形
     */
    public final void setBounds(FloatRectangle bounds2) {
        this.bounds2 = bounds2;
    }
}
