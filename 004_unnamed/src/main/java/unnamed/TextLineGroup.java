/*
 * Groups the children of one text line, laid out horizontally left to right and not auto-sized.
 * ShapeGroup.addChild sends nodes into the last of these groups.
 */
package unnamed;

/**
 * 文本行组类，表示组织在一行中的一组节点元素。
 */
public class TextLineGroup extends Frame {

    /**
     * 构造函数
     * 创建一个空的文本行组，并初始化文本方向和自动调整大小属性
     */
    public TextLineGroup() {
        super((Node2) null, (FloatRectangle) null, 0, 0);
        setTextDirection(Orientation.HORZ_LTR);
        setAutoSized(false);
    }

    /**
     * 检查第一个文本运行的文本是否满足 BidiUtils.isRightToLeft2
     * @return 第一个文本运行满足条件时返回true，否则（包括没有文本运行）返回false
     */
    public final boolean hasText() {
        boolean isTextEmpty = true;
        Frame frame = getChildren().getFirst();
        while (true) {
            if (frame != null) {
                // Children that are not TextRun are skipped.
                if (!(frame instanceof TextRun)) {
                    frame = frame.getNext();
                    continue;
                }

                // Only the first TextRun is tested. The loop returns right after it, so later runs
                // are never checked.
                if (BidiUtils.isRightToLeft2(((TextRun) frame).getText2().substring(0))) {
                    isTextEmpty = false;
                }
            }

            // Returns false when there is no TextRun at all, or when the first one fails the test.
            return !isTextEmpty;
        }
    }

    /**
     * 以关联方式克隆当前文本行组
     *
     * @param parent 新克隆节点的父节点
     * @return 克隆后的文本行组
     * @throws Exception 克隆过程中可能发生的异常
     */
    @Override
    public final Frame cloneWithParent(Frame parent) throws Exception {
        return cloneLinked(parent, true);
    }

    /**
     * 将节点添加到最后一个子节点的子列表中
     *
     * @param childNode 要添加的子节点
     */
    public final void addChild(Frame childNode) {
        // Nodes go one level down, into the last child's child list, so the group must already
        // have at least one child when this is called.
        getChildren().getLast().getChildren().addLast(childNode);
    }
}
