package cn.norvavio.moffice.writer.view;

final class LayoutModeHandler
implements LayoutModeNotifier.OnModeChangedListener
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
		// Mode 1 turns the shell's layout mode on. Any other value turns it off.
		editor.getShellController().setLayoutMode(layoutMode == 1);
	}
}
