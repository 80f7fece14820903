/*
 * Holds the current view mode number and a read-mode flag, and notifies registered listeners after
 * every change, even when the value is unchanged. Mode 1 is fullscreen and 0 is the default;
 * setFullscreen switches between them.
 */
package cn.norvavio.moffice.shell;

import java.util.ArrayList;

public final class ViewModeManager {
	
	public static final String[] modeSuffixes = new String[] {
		".default", ".fullscreen", ".search",
		".zoom", ".share", ".font", ".table",
	};

	private boolean readMode = false;
	private int mode = 0;
	
	ArrayList<ModeListener> listeners = new ArrayList();

	public static interface ModeListener {
		
		public void onModeChanged(int mode);
		
	}

	private void notifyListeners() {
		// Listeners receive only the mode number, even when read mode changed, so they must call
		// isReadMode themselves.
		for (int i = 0, size = this.listeners.size(); i < size; i++) {
			((ModeListener) this.listeners.get(i)).onModeChanged(this.mode);
		}
	}

	public final void addListener(ModeListener l) {
		// Nulls are ignored but duplicates are not, so a listener added twice is notified twice.
		if (l != null) {
			this.listeners.add(l);
		}
	}

	public final int getMode() {
		return mode;
	}

	public final boolean isFullscreenMode() {
		return this.mode == 1;
	}
	
	public final boolean isReadMode() {
		return this.readMode;
	}

	public final void removeListener(ModeListener l) {
		this.listeners.remove(l);
	}

	public final void setFullscreen(boolean enabled) {
		if (enabled) {
			setMode(1);
		} else {
			setMode(0);
		}
	}

	public final void setMode(int newMode) {
		this.mode = newMode;
		notifyListeners();
	}

	public final void setReadMode(boolean enable) {
		this.readMode = enable;
		notifyListeners();
	}
}
