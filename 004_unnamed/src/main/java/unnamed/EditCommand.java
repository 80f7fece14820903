/*
 * Base command whose defaults can always execute, can always be undone, are always recorded and do
 * nothing on execute. It holds a text body tree, slot, shape and target for a default undo. When
 * all four are set, that undo moves the nodes from after the shape up to the target into a scratch
 * chain. It then moves the saved tree's contents to the target's place.
 */
package unnamed;

/**
 * 可执行命令。
 */
public class EditCommand {
    private NodeTree textBody;
    private ElementNode slot;
    private Node2 shape;
    private Node2 target;
    protected BaseController context;
    /**
     * -1 when built with a context; the no-argument constructor leaves it 0 and context null.
     */
    protected int position;

    /**
     * 构造器。
     */
    public EditCommand() {
    }

    /**
     * 构造器。
     *
     * @param context 上下文。
     */
    public EditCommand(BaseController context) {
        this.context = context;
        this.position = -1;
    }

    /**
     * 该命令可否undo。
     *
     * @return 如果可以undo，返回true。
     */
    public boolean canUndo() {
        return true;
    }

    /**
     * 该命令可否redo。
     *
     * @return 可以返回true。
     */
    public boolean canRedo() {
        return false;
    }

    /**
     * 返回上下文。
     *
     * @return 上下文。
     */
    public final BaseController getContext() {
        return context;
    }

    /**
     * 返回undo时恢复的文本。
     *
     * @return 节点。
     */
    public final NodeTree getTextBody() {
        return textBody;
    }

    public final Node2 getShape() {
        return shape;
    }

    public final Node2 getTarget() {
        return target;
    }

    public final ElementNode getSlot() {
        return slot;
    }

    /**
     * 标记该命令所作出的修改。
     */
    public void markModified() {
        // Marks the active tool's frame with its descendants and ancestors dirty; nothing happens
        // when the tool has no frame.
        Frame requestor = this.context.getApp().getActiveTool().getState();
        if (requestor!=null) {
            requestor.markDescendants(true);
            requestor.setDirty(true);
            requestor.markAncestors(true);
        }
    }

    /**
     * 该命令是否应该被记录到编辑历史（以支持Undo/Redo）。
     *
     * @return 如果可以，返回true。
     */
    public boolean isRecorded() {
        return true;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 检测该命令是否可以被执行。
     *
     * @return 如果可以执行返回true。
     */
    public boolean canExecute() {
        return true;
    }

    public final void setTextBody(NodeTree body) {
        this.textBody = body;
    }

    public final void setSlot(ElementNode location) {
        this.slot = location;
    }

    public void execute() {
    }

    /**
     * 默认的undo实现。
     */
    public void undo() {
        // All four references must be set, otherwise undo does nothing.
        if (this.textBody != null && this.slot != null && this.shape != null
                && this.target != null) {
            Node2 child = this.target;
            NodeChain buffer = new NodeChain();
            this.slot.getRepository().moveNode(new NodeIndex(buffer), this.shape.getNext(), child);
            // An empty saved tree is not moved, so the range is only taken out.
            if (this.textBody.getCount() > 0) {
                this.textBody.moveNode(
                        new NodeIndex(child),
                        this.textBody.getRoot(), null);
            }
        }
    }

    public final void setShape(Node2 shape) {
        this.shape = shape;
    }

    public final void setTarget(Node2 next) {
        this.target = next;
    }
}
