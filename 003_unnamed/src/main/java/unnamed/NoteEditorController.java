/*
 * Shows and hides the cell-note EditText over the grid. init must run before getInstance, which
 * returns null until then. show saves the toolbar mode, places and sizes the shared noteEditText
 * over the given rectangle, then switches to mode 7; hide and the back key both restore the saved
 * mode. Losing focus or pressing back sets the view's id to -983 and posts a ViewClickCommand for
 * it to the grid surface.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.NoteEditText;
import cn.norvavio.moffice.spreadsheet.view.TextOverlay;

public final class NoteEditorController implements NoteEditText.KeyPreImeListener, TextOverlay {

	private static NoteEditorController instance;

	public static NoteEditorController getInstance() {
		return instance;
	}

	public static void init() {
		instance = new NoteEditorController();
	}

	/**
	 * Toolbar mode saved by show and restored by hide and by the back key.
	 */
	private int mode;

	/**
	 * Note text size at zoom 1, scaled by the sheet zoom in show.
	 */
	private final int baseFontSize;

	private NoteEditorController() {
		this.mode = 0;
		this.baseFontSize = 12;
	}

	@Override
	public final void show(Rect rect, String text) {
		EditText editText = SpreadsheetToolbarManager.noteEditText;
		int left = rect.left;
		int top = rect.top;
		this.mode = SpreadsheetToolbarManager.getInstance().getMode();
		// the note editor is not opened in these modes
		if ((this.mode == 5) || (this.mode == 6) || (this.mode == 2))
			return;
		// In mode 1 the open cell edit is committed first; if that fails the note is not shown,
		// otherwise the mode to restore becomes 0.
		if (this.mode == 1) {
			boolean dismissed = SpreadsheetToolbarManager.cellPopup.commitEditAndRun(null);
			if (!dismissed)
				return;
			this.mode = 0;
		}
		editText.setVisibility(View.VISIBLE);
		// The box is clamped to the left edge and to the grid's top, then moved down by the height
		// of backBoardView.
		if (left < 0)
			left = 0;
		int contentTop = SpreadsheetToolbarManager.gridSurfaceView.getTop();
		if (top < contentTop)
			top = contentTop;
		double zoom = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel().zoomLevel;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.right
				- rect.left, rect.bottom - rect.top);
		layoutParams.setMargins(left, top + SpreadsheetToolbarManager.backBoardView.getHeight(), 0, 0);
		editText.setFocusable(true);
		editText.setText(text);
		// The size is truncated to an int: zoom 1.5 gives 18.
		editText.setTextSize((int) (this.baseFontSize * zoom));
		editText.setLayoutParams(layoutParams);
		// Puts the cursor at the end, so text must not be null.
		editText.setSelection(text.length());
		// Removes the old focus listener so focus changes during setup do not post the commit
		// below.
		editText.setOnFocusChangeListener(null);

		SpreadsheetToolbarManager.getInstance();
		Activity activity = (Activity) SpreadsheetToolbarManager.gridSurfaceView.getContext();
		Window window = activity.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		// keep only the adjust-pan bit, then clear the adjust-resize bit
		windowParams.softInputMode = (windowParams.softInputMode & 0x20);
		windowParams.softInputMode = (windowParams.softInputMode & 0xFFFFFFEF);
		window.setAttributes(windowParams);

		// Focus, the new focus listener and the keyboard are set up 300 ms later, on the view's
		// message queue.
		editText.postDelayed(new Runnable() {
			@Override
			public final void run() {
				EditText focusTarget = editText;
				focusTarget.requestFocus();
				focusTarget
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public final void onFocusChange(View view,
									boolean hasFocus) {
								// Only focus loss counts, and only while both views are still
								// visible; after hide the view is gone and nothing is posted.
								if (hasFocus)
									return;
								if ((view.getVisibility() == View.VISIBLE)
										&& (SpreadsheetToolbarManager.noteEditText
												.getVisibility() == View.VISIBLE)) {
									SpreadsheetToolbarManager.noteEditText
											.setId(-983);
									SpreadsheetToolbarManager.gridSurfaceView
											.addViewListener(new ViewClickCommand(
													SpreadsheetToolbarManager.noteEditText));
								}
							}
						});

				((InputMethodManager) editText.getContext().getSystemService("input_method"))
						.showSoftInput(editText, 0);
			}
		}, 300L);
		SpreadsheetToolbarManager.getInstance().switchMode(7);
	}

	@Override
	public final void hide() {
		View view = SpreadsheetToolbarManager.noteEditText;
		view.setVisibility(View.GONE);
		((InputMethodManager) view.getContext().getSystemService("input_method"))
				.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// Returns to the mode saved in show, which is 0 if show committed a cell edit.
		SpreadsheetToolbarManager.getInstance().switchMode(this.mode);
	}

	@Override
	public final String getText() {
		return SpreadsheetToolbarManager.noteEditText.getText().toString();
	}

	@Override
	public final boolean isVisible() {
		// isShown is true only when the view and all its ancestors are visible.
		return SpreadsheetToolbarManager.noteEditText.isShown();
	}

	@Override
	public final boolean handleKeyPreIme(int keyCode) {
		boolean handled = false;
		// The back key: the note is committed as on focus loss, the keyboard hidden
		// and the saved mode restored. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View view = SpreadsheetToolbarManager.noteEditText;
			view.setId(-983);
			SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(view));
			((InputMethodManager) view.getContext().getSystemService("input_method"))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
			SpreadsheetToolbarManager.getInstance().switchMode(this.mode);
			handled = true;
		}
		return handled;
	}

}
