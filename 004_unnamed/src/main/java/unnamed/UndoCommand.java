/*
 * Triggers an undo through the editor helper as soon as it is built; isRecorded is false, so
 * history never stores it.
 */
package unnamed;

/**
 * 撤销命令。<br>
 * <br>
 * <strong>注意：构造时即执行撤销，不会在栈中记录！</strong>
 */
public final class UndoCommand extends EditCommand {
	/**
	 * 构造器。
	 *
	 * @param context
	 */
	public UndoCommand(BaseController context) {
		super(context);
		context.getApp().getEditorHelper().undo();
	}

	public final boolean isRecorded() {
		return false;
	}
}
