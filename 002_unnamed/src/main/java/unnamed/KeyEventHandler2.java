/*
 * Key handler contract for key-down, key-up and shortcut events; EditorInputController2 builds
 * implementations by class name or takes a default.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public interface KeyEventHandler2 {

	public boolean onKeyDown(View view, int keyCode, KeyEvent keyEvent);
	public boolean onKeyUp(View view, int keyCode, KeyEvent keyEvent);
	/**
	 * Handles a key shortcut event.
	 */
	public boolean onKeyShortcut(View view, KeyEvent keyEvent);
}
