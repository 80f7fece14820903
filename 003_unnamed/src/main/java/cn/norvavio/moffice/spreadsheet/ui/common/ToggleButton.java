/*
 * A two-state switch built on a horizontal scroll view, where scroll position 0 is the left state
 * and any other position is the right state. Clicks on the arrow flip it, a released drag snaps to
 * the nearer side, and an orientation change snaps it again. Each move tells the toggle listener
 * which side it reached. While locked, clicks are ignored and touches on the scroll view are
 * swallowed.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;

public class ToggleButton extends LinearLayout implements
		android.view.View.OnClickListener, android.view.View.OnTouchListener,
		ActivityController.OrientationListener {
	private ToggleListener toggleListener;
	private ImageView arrowButton;
	private HorizontalScrollView scrollView;
	private LinearLayout contentView;
	private TextView leftText;
	private TextView rightText;
	private boolean locked;
	private Spreadsheet spreadsheet;

	public static interface ToggleListener {
		public void onScrolledLeft();

		public void onScrolledRight();
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.arrowButton = null;
		this.scrollView = null;
		this.locked = false;
		// The hosting context must be a Spreadsheet; this view registers itself there for
		// orientation changes.
		this.spreadsheet = (Spreadsheet) context;
		this.contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				2130903120, null);
		this.contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		addView(this.contentView);
		this.arrowButton = ((ImageView) this.contentView
				.findViewById(2131231069));
		this.scrollView = ((HorizontalScrollView) this.contentView
				.findViewById(2131231068));
		this.leftText = ((TextView) this.contentView
				.findViewById(2131231067));
		this.rightText = ((TextView) this.contentView
				.findViewById(2131231070));
		this.arrowButton.setOnClickListener(this);
		this.scrollView.setOnTouchListener(this);
		this.spreadsheet.addOrientationListener(this);
	}

	public final void scrollToLeft() {
		this.scrollView.scrollTo(0, 0);
		if (this.toggleListener != null) {
			this.toggleListener.onScrolledLeft();
		}
	}

	public final void scrollToRight() {
		// 65535 is past the content width, and the scroll view clamps it to its right end. Unlike
		// onClick, scrollToLeft and scrollToRight jump without animation.
		this.scrollView.scrollTo(65535, 0);
		if (this.toggleListener != null) {
			this.toggleListener.onScrolledRight();
		}
	}

	public final boolean isScrolledRight() {
		if (this.scrollView.getScrollX() != 0) {
			return true;
		} else {
			return false;
		}
	}

	public final void onOrientationChanged(int i) {
		// Snaps left only if less than a quarter of the view width is scrolled; for example, width
		// 400 puts the switch point at 100.
		int scrollWidth = this.scrollView.getWidth() / 4;
		if (this.scrollView.getScrollX() < scrollWidth) {
			this.scrollView.smoothScrollTo(0, 0);
			if (this.toggleListener != null) {
				this.toggleListener.onScrolledLeft();
			}
		} else {
			this.scrollView.smoothScrollTo(65535, 0);
			if (this.toggleListener != null) {
				this.toggleListener.onScrolledRight();
			}
		}
	}

	public final void onGlobalLayoutChanged(int flg) {
		//do nothing
	}

	public final void lock() {
		this.locked = true;
	}

	@Override
	public void onClick(View v) {
		if (this.locked) {
			return;
		}
		// Flips from the current position: at 0 it animates right, otherwise it animates left.
		if (this.scrollView.getScrollX() == 0) {
			this.scrollView.smoothScrollTo(65535, 0);
			if (this.toggleListener != null) {
				this.toggleListener.onScrolledRight();
			}
		} else {
			this.scrollView.smoothScrollTo(0, 0);
			if (this.toggleListener != null) {
				this.toggleListener.onScrolledLeft();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action;

		// Returning true consumes every touch while locked, so the scroll view cannot be dragged.
		if (this.locked) {
			return true;
		} else {
			action = event.getAction();
		}

		int paramViewWidth = this.scrollView.getWidth();

		// Action 1 is ACTION_UP. The release is snapped by the same quarter-width rule and then
		// consumed, so the scroll view's own handling of it is skipped. Other actions return
		// false, so dragging still works.
		if ((v == this.scrollView) && (action == 1)) {
			if (this.scrollView.getScrollX() < paramViewWidth / 4) {
				this.scrollView.smoothScrollTo(0, 0);
				if (this.toggleListener != null) {
					this.toggleListener.onScrolledLeft();
				}
			} else {
				this.scrollView.smoothScrollTo(65535, 0);
				if (this.toggleListener != null) {
					this.toggleListener.onScrolledRight();
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public void setLeftText(String text) {
		this.leftText.setText(text);
	}

	public void setOnToggleListener(ToggleListener listener) {
		this.toggleListener = listener;
	}

	public void setRightText(String text) {
		this.rightText.setText(text);
	}

	public final void unlock() {
		this.locked = false;
	}
}
