/*
 * Refreshes the editor's popups on this handler's thread for every message, whatever it contains.
 */
package cn.norvavio.moffice.writer.view;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler
	extends Handler
{
	final TextEditor editor;
	RefreshHandler(TextEditor editor)
	{
		super();
		this.editor = editor;
	}

	@Override
	public final void handleMessage(Message message)
	{
		editor.refreshPopups();
	}
}
