/*
 * Holds a shape's text as a list of TextLineGroup children, laid out horizontally left to right
 * and not auto-sized. Nodes added through addChild always go into the last line group.
 */
package unnamed;

/**
 * 形状组类，继承自Frame基类，其子节点为文本行组。
 */
public class ShapeGroup extends Frame {

    /**
     * 构造函数，初始化形状组。
     * 设置文本方向为从左到右，且自动尺寸调整为false。
     */
    public ShapeGroup() {
        setTextDirection(Orientation.HORZ_LTR);
        setAutoSized(false);
    }

    /**
     * 以关联方式克隆当前形状组。
     *
     * @param parent 父节点
     * @return 新克隆的形状组
     * @throws Exception 如果克隆过程中发生错误
     */
    @Override
    public final Frame cloneWithParent(Frame parent) throws Exception {
        // Delegates to cloneLinked with true, the same way TextLineGroup does.
        return cloneLinked(parent, true);
    }

    /**
     * 添加一个子节点到形状组中。
     * 如果组内已存在一个线组，则将节点添加到最后一个线组；
     * 否则，创建一个新的线组并添加到组内，然后再将节点添加到这个新线组中。
     *
     * @param childNode 要添加的子节点
     */
    public final void addChild(Frame childNode) {
        // 获取或创建一个线组
        Frame frame = this.getChildren().getLast();
        TextLineGroup lineGroup;
        // When a last child exists, it must be a TextLineGroup; any other type makes the cast
        // throw ClassCastException.
        if (frame != null) {
            lineGroup = (TextLineGroup) frame;
            if (lineGroup != null) {
                lineGroup.addChild(childNode);
                return;
            }
        }
        // 如果不存在线组，创建一个新的线组
        lineGroup = new TextLineGroup();
        this.getChildren().addLast(lineGroup);
        lineGroup.addChild(childNode);
    }
}
