package cn.norvavio.moffice.writer.view;

/**
 * Deferred call that shows the captured text in the editor's timestamp popup.
 */
final class TimestampRunnable
implements Runnable
{
	final TextEditor editor;
	final String text;

	TimestampRunnable(TextEditor editor, String text)
	{
		super();
		this.editor = editor;
		this.text = text;
	}

	@Override
	public final void run()
	{
		editor.showTimestampPopup(text);
	}
}
