/*
 * Runs a list of commands as one unit. execute calls each child in insertion order and records
 * whether any of them can be undone, and undo walks the children from last to first. The history
 * reads the silent flag and does not push a silent group onto the redo stack after undoing it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 表示一组应该同时执行的命令。
 */
public final class CommandGroup extends EditCommand {
    private boolean silent = false;

    // 要执行的命令
    private ArrayList<EditCommand> children = new ArrayList<EditCommand>();

    /**
     * Set by the last execute; false until execute has run, so a group that has not run reports
     * that it cannot be undone.
     */
    private boolean childUndoable = false;

    /**
     * 构造器。
     *
     * @param context 上下文。
     */
    public CommandGroup(BaseController context) {
        super(context);
    }

    /**
     * 构造器。
     *
     * @param context 上下文。
     * @param cmds    命令集。
     */
    public CommandGroup(BaseController context, Collection<EditCommand> cmds) {
        this(context);

        children.addAll(cmds);
    }

    /**
     * 判断是否可以undo。
     *
     * @return 如果上次执行时任意一个子命令可以undo，返回true。
     */
    public final boolean canUndo() {
        return childUndoable;
    }

    /**
     * 返回所有子命令。
     *
     * @return 子命令集。
     */
    public final ArrayList<EditCommand> getChildren() {
        return children;
    }

    /**
     * 返回命令组不可重做标记。
     *
     * @return 如果是Silent，返回true。
     */
    public final boolean isSilent() {
        return silent;
    }

    /**
     * 加入子命令。
     *
     * @param cmd 子命令。
     */
    public final void addChild(EditCommand cmd) {
        children.add(cmd);
    }

    /**
     * 设置命令不可重作。
     *
     * @param isSilent 为true时，undo后不会压入重做栈。
     */
    public final void setSilent(boolean isSilent) {
        this.silent = isSilent;
    }

    /**
     * 执行所有子命令。
     */
    public final void execute() {
        // Reset first so the value reflects only this run.
        childUndoable = false;
        for (EditCommand cmd : children) {
            cmd.execute();
            // Every child still runs after one reports that it can be undone; the OR only
            // accumulates. Example: children answering false, true, false give true.
            this.childUndoable = this.childUndoable || cmd.canUndo();
        }
    }

    /**
     * 撤销所有子命令，从最后一个到第一个。
     */
    public final void undo() {
        // Reverse order undoes later edits before the earlier ones they may rest on; an empty
        // group makes count -1, so the loop does not run.
        int count = children.size() - 1;
        for (int i = count; i >= 0; --i) {
            children.get(i).undo();
        }
    }

    /**
     * 调试用。
     */
    public final String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("CmdGroup: (");
        for (EditCommand child : children) {
            buf.append(child.getClass().getSimpleName()).append(", ");
        }
        buf.append("_END_)\n");
        return buf.toString();
    }
}
