/*
 * Turns the shell's read mode on when the layout mode becomes 1, and off for any other value.
 */
package cn.norvavio.moffice.writer.view;

final class LayoutModeHandler
implements LayoutConfig.LayoutModeListener
{
	final TextEditor editor;
	LayoutModeHandler(TextEditor editor)
	{
		super();
		this.editor = editor;
	}

	@Override
	public final void onLayoutModeChanged(int layoutMode)
	{
		editor.getShellController().getModeManager().setReadMode(layoutMode == 1);
	}
}
