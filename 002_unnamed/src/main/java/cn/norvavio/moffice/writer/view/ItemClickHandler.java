/*
 * Runs the chosen menu item's action id as a command on the editor, then dismisses the editor's
 * context menu.
 */
package cn.norvavio.moffice.writer.view;

import unnamed.ActionCommand;

final class ItemClickHandler
implements ArrowPopupMenu.ItemClickListener
{
	final TextEditor editor;
	ItemClickHandler(TextEditor editor)
	{
		super();
		this.editor = editor;
	}

	@Override
	public final void onItemSelected(int actionId)
	{
		editor.executeCommand(new ActionCommand(actionId));
		editor.contextMenu.dismiss();
	}
}
