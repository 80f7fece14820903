/*
 * Shows and hides the reader's toolbar, keeping an arrow icon and a toggle button's selected state
 * in step with it, and routes toolbar button clicks to reader actions by view ID.
 */
package cn.norvavio.moffice.pdf;

import android.view.View;

import cn.norvavio.moffice.R;

public final class ToolbarController {

	private PDFReader reader;
	private View toggleButton;
	private View arrowIcon;

	public ToolbarController(PDFReader reader) {
		this.reader = reader;
		toggleButton = reader.findViewById(R.id.btn_toggle);
		arrowIcon = reader.findViewById(R.id.btn_toggle_arrow);
	}

	public final void toggleView() {
		View view = reader.getToolbar();
		// If the reader has no toolbar, there is nothing to toggle.
		if (view == null)
			return;
		// INVISIBLE also counts as shown, so it gets hidden.
		if (view.getVisibility() != View.GONE) {
			hideView(view);
			return;
		} else {
			// In the shown state the arrow points down and the toggle button is selected; hideView
			// sets the opposite.
			view.setVisibility(View.VISIBLE);
			arrowIcon.setBackgroundResource(R.drawable.ic_button_arrow_down);
			toggleButton.setSelected(true);
			return;
		}
	}

	public final void hideView(View view) {
		view.setVisibility(View.GONE);
		arrowIcon.setBackgroundResource(R.drawable.ic_button_arrow_up);
		toggleButton.setSelected(false);
	}

	public final void onClick(View view) {
		// IDs not listed fall to default and are ignored.
		switch (view.getId()) {
			default:
				break;

			case R.id.pdf_maintoolbar_backBtn:
				reader.finish();
				break;

			case R.id.pdf_main_topbar_zoom:
				reader.toggleZoomBar();
				break;

			case R.id.pdf_main_topbar_fullscreen:
				reader.toggleFullscreen();
				break;

			case R.id.pdf_maintoolbar_showToolbarBtn:
				toggleView();
				break;

			case R.id.pdf_screenbackBtn:
				reader.exitFullscreen();
				break;
		}
	}
}
