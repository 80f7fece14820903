package unnamed;

/**
 * 形状节点基类
 * 继承自Frame，构造时将扩展尺寸设为0
 */
public class BaseShapeNode extends Frame {
    /**
     * 默认构造函数
     * 初始化形状节点，设置默认扩展尺寸为0
     */
    public BaseShapeNode() {
        super((Node2) null, (FloatRectangle) null, 0, 0);
        // Every constructor zeroes the extent after the Frame constructor runs, so all subclasses
        // start at 0 by 0.
        setExtent(0.0f, 0.0f);
    }

    /**
     * 带边界框的构造函数
     * @param node 节点
     * @param bounds 边界框
     */
    protected BaseShapeNode(Node2 node, FloatRectangle bounds) {
        super(node, bounds, 0, 0);
        setExtent(0.0f, 0.0f);
    }

    /**
     * 带边界框和两个整数参数的构造函数
     * @param node 节点
     * @param bounds 边界框
     * @param x 传给父类的第一个整数参数
     * @param y 传给父类的第二个整数参数
     */
    protected BaseShapeNode(Node2 node, FloatRectangle bounds, int x, int y) {
        super(node, bounds, x, y);
        setExtent(0.0f, 0.0f);
    }
}
