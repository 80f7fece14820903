package unnamed;

/**
 * 布局助手类，继承自 BaseShapeNode。
 */
public class LayoutHelper extends BaseShapeNode {

    /**
     * 使用指定的节点和边界框构造布局助手。
     *
     * @param node 与此布局相关的节点
     * @param bounds 布局的边界矩形
     * @param depth 传给父类的第一个整数参数
     * @param index 传给父类的第二个整数参数
     */
    public LayoutHelper(Node2 node, FloatRectangle bounds, int depth, int index) {
        super(node, bounds, depth, index);
    }

    /**
     * 获取布局的最小宽度，此实现返回 0。
     *
     * @return 最小宽度
     */
    public int getMinWidth() {
        return 0;
    }

    /**
     * 获取布局的最小高度，此实现返回 0。
     *
     * @return 最小高度
     */
    public int getMinHeight() {
        return 0;
    }

    /**
     * 测量尺寸，此实现返回 0。
     *
     * @param textRenderer 用于文本渲染的构建器
     * @param maxWidth 可用的最大宽度
     * @return 测量结果
     */
    public int measureExtent(TextRenderer2 textRenderer, float maxWidth) {
        // Always returns 0, whatever the renderer or the maxWidth.
        return 0;
    }

    /**
     * 创建包含当前边界的矩形。
     *
     * @param textRenderer 用于文本渲染的构建器
     * @param x X 参数
     * @param y Y 参数
     * @return 创建的布局矩形
     */
    public FloatRectangle createBounds(TextRenderer2 textRenderer, int x, int y) {
        // The renderer, x and y are ignored, and the result depends only on measureInto.
        FloatRectangle rect = new FloatRectangle();
        measureInto(rect);
        return rect;
    }
}
