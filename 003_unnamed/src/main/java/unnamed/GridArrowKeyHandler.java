/*
 * Maps the Android D-pad key codes 19 to 22 (up, down, left, right) to header-view moves and
 * resets the header anchor after any handled key. The right key moves via
 * moveDownFromAnchor(false); other codes return false.
 */
package unnamed;

import android.view.KeyEvent;

import cn.norvavio.moffice.spreadsheet.view.GridSurfaceView;

public final class GridArrowKeyHandler {

	public final boolean handleArrowKey(GridSurfaceView surface, KeyEvent event, int keyCode) {
		boolean handled = false;
		event.getMetaState();
		switch(keyCode) {
			case 19:
				surface.getHeaderView().moveUp();
				handled = true;
				break;
			case 20:
				surface.getHeaderView().moveDown();
				handled = true;
				break;
			case 21:
				surface.getHeaderView().moveLeft();
				handled = true;
				break;
			case 22:
				surface.getHeaderView().moveDownFromAnchor(false);
				handled = true;
		}

		if(handled) {
			surface.getHeaderView().resetAnchor();
		}

		return handled;
	}
}
