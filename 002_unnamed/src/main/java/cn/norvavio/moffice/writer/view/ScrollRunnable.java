/*
 * When run, scrolls the editor to coordinates fixed at construction, for posting as a deferred
 * scroll.
 */
package cn.norvavio.moffice.writer.view;

final class ScrollRunnable
implements Runnable
{
	final TextEditor editor;
	final int x;
	final int y;

	ScrollRunnable(TextEditor editor, int i, int j)
	{
		super();
		this.editor = editor;
		x = i;
		y = j;
	}

	@Override
	public final void run()
	{
		editor.scrollTo(x, y);
	}
}
