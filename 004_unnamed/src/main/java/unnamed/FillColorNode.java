package unnamed;

/**
 * 填充颜色节点类
 * 继承自ShapeNode，保存填充和边界矩形
 */
public class FillColorNode extends ShapeNode {
    // 填充颜色
    private Fill fillColor;
    // 边界矩形
    private FloatRectangle bounds3;

    /**
     * 构造函数
     * 初始化节点为固定状态、锁定状态和可扩展状态
     */
    public FillColorNode() {
        setFixed(true);
        setLocked(true);
        setExpandable(true);
    }

    /**
     * 获取边界矩形
     * @return 边界矩形
     */
    public final FloatRectangle getBounds() {
        // Null until setBounds is called, because there is no default rectangle.
        return bounds3;
    }

    /**
     * 获取填充颜色
     * @return 填充对象
     */
    public final Fill getFillColor() {
        // There is no parent fallback here, so this returns null until setFillColor is called.
        return fillColor;
    }

    /**
     * 设置填充颜色
     * @param fillColor 要设置的填充对象
     */
    public final void setFillColor(Fill fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * 设置边界矩形
     * @param bounds3 要设置的边界矩形
     */
    public final void setBounds(FloatRectangle bounds3) {
        this.bounds3 = bounds3;
    }
}
