package cn.norvavio.moffice.writer.view;

import unnamed.SelectionController;

final class ShapeToolChangeListener
implements SelectionController.ChangeListener
{
	final TextEditor editor;
	ShapeToolChangeListener(TextEditor editor)
	{
		super();
		this.editor = editor;
	}

	@Override
	public final void onSelectionChanged()
	{
		editor.refreshShell();
		// The context menu survives a selection change only while the shape tool holds a selection.
		if(!editor.shapeTool.isSelected())
			editor.dismissContextMenu();
	}
}
