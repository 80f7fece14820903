/*
 * Triggers a redo through the editor helper as soon as it is built; isRecorded is false, so
 * history never stores it.
 */
package unnamed;

/**
 * 重做命令。<br>
 * <br>
 * <strong>注意：构造时即执行重做，不会在栈中记录！</strong>
 */
public final class RedoCommand extends EditCommand {
    /**
     * 构造器。
     *
     * @param context 上下文。
     */
    public RedoCommand(BaseController context) {
        super(context);
        context.getApp().getEditorHelper().redo();
    }

    public final boolean isRecorded() {
        return false;
    }
}
