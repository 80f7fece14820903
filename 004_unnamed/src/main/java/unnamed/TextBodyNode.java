package unnamed;

/**
 * 文本主体节点类，继承自GapLayout基类，保存段落样式和索引号。
 */
public class TextBodyNode extends GapLayout {

    // 文本段落的主体内容
    private ParagraphStyle textBody;

    // 节点的索引号，默认为-1表示未设置
    private int num = -1;

    /**
     * 获取节点的索引号
     *
     * @return 节点的索引号
     */
    public final int getIndex() {
        // -1 until setIndex is called.
        return num;
    }

    /**
     * 获取文本段落的主体内容
     *
     * @return 文本段落主体内容
     */
    public final ParagraphStyle getTextBody() {
        return textBody;
    }

    /**
     * 返回文本主体的可见性
     *
     * @return 文本主体 isVisible() 的结果
     */
    public final boolean isTextEmpty() {
        // Throws NullPointerException if no text body has been set.
        return textBody.isVisible();
    }

    /**
     * 设置文本段落的主体内容
     *
     * @param textBody 要设置的文本段落主体内容
     */
    public final void setTextBody(ParagraphStyle textBody) {
        this.textBody = textBody;
    }

    /**
     * 以关联方式克隆当前节点，向当前节点追加一个新的 ContainerShape，
     * 并让副本共享文本主体内容
     *
     * @param parent 新节点的父节点
     * @return 克隆后的TextBodyNode副本
     */
    @Override
    public final Frame cloneWithParent(Frame parent) {
        // The ContainerShape is appended through this node's appendChild. The copy shares the
        // same ParagraphStyle object, so changes to it show in both.
        Frame result = cloneLinked(parent, true);
        TextBodyNode textBodyNode = (TextBodyNode) result;
        appendChild(new ContainerShape());
        textBodyNode.textBody = this.textBody;
        return result;
    }

    /**
     * 设置节点的索引号
     *
     * @param num 要设置的节点索引号
     */
    public final void setIndex(int num) {
        this.num = num;
    }

    /**
     * 向文本主体节点添加子节点
     * 若最后一个子节点存在则添加到其中，否则新建 ShapeGroup 后添加
     *
     * @param node 要添加的子节点
     */
    public final void appendChild(Frame node) {
        Frame child = getChildren().getLast();
        ShapeGroup textBody;
        if (child != null) {
            // The last child must be a ShapeGroup, or the cast throws. A new group is created only
            // when this node has no children.
            textBody = (ShapeGroup) child;
            if (textBody != null) {
                textBody.addChild(node);
                return;
            }
        }

        textBody = new ShapeGroup();
        getChildren().addLast(textBody);
        textBody.addChild(node);
    }
}
