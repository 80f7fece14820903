/*
 * Key callbacks that handle nothing: both methods return false for any event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public class KeyEventAdapter {
	public boolean onKeyDown(View view, int keyCode, KeyEvent keyEvent) {
		return false;
	}
	public boolean onKeyUp(View view, int keyCode, KeyEvent keyEvent) {
		return false;
	}
}
