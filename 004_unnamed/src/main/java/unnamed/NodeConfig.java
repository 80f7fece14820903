/*
 * Binds one animation node, the output property it writes and that property's index in the node;
 * restore only forwards to the node.
 */
package unnamed;

/**
 *    一个AnimEffect的一个VmlProperty的数据容器
 */
public final class NodeConfig {
    //    当前属性在动画节点中的index
    private int index;

    //    所用的动画节点
    private AnimEffect node;

    //    输出写入的vml属性
    private VmlProperty type;


    public final int getIndex() {
        return index;
    }

    public final AnimEffect getNode() {
        return node;
    }

    public final VmlProperty getType() {
        return type;
    }

    public final void setNode(AnimEffect node) {
        this.node = node;
    }

    public final void setType(VmlProperty type) {
        this.type = type;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void restore() {
        // Throws NullPointerException if setNode has not been called with a node.
        this.node.restore();
    }
}
