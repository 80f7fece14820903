package cn.norvavio.moffice.writer.view;

/**
 * Deferred call that shows a shape's description (its name and time stamp) in the editor's popup.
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
		editor.showShapeDescription(text);
	}
}
