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
		if (view == null)
			return;
		// INVISIBLE also counts as shown, so it gets hidden.
		if (view.getVisibility() != View.GONE) {
			hideView(view);
			return;
		} else {
			view.setVisibility(View.VISIBLE);
			arrowIcon.setBackgroundResource(R.drawable.ic_button_arrow_down);
			toggleButton.setSelected(true);
			return;
		}
	}

	/**
	 * Keeps the arrow and the toggle's selected state in step with the toolbar's visibility.
	 */
	public final void hideView(View view) {
		view.setVisibility(View.GONE);
		arrowIcon.setBackgroundResource(R.drawable.ic_button_arrow_up);
		toggleButton.setSelected(false);
	}

	public final void onClick(View view) {
		// Clicks on any other view are ignored.
		switch (view.getId()) {
			default:
				break;

			case 2131231599:
				reader.finish();
				break;

			case 2131231584:
				reader.toggleZoomBar();
				break;

			case 2131231585:
				reader.toggleFullscreen();
				break;

			case 2131231598:
				toggleView();
				break;

			case 2131231597:
				reader.exitFullscreen();
				break;
		}
	}
}
