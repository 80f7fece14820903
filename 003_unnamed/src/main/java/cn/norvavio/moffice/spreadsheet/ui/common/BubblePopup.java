/*
 * Shows a content view in a popup bubble above a point near an anchor view, with an arrow image
 * aimed at that point. showAtOffset measures the content, picks a position that keeps the bubble
 * on screen, aligns the arrow through positionArrow, then shows the popup.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.Environment2;

public class BubblePopup extends ArrowAnchoredPopup {
	/**
	 * Forty units scaled by the property store density. It is used as the top y whenever the
	 * bubble cannot fit above the anchor point.
	 */
	protected final int minEdgeMarginPx;

	public BubblePopup(View contentView, View anchorView)
	{
		super(contentView, anchorView);
		minEdgeMarginPx = (int) (40.0f * Environment2.getPropertyStore().density);
	}
	
	/**
	 * Shows one arrow, hides the other, and sets the left margin so the arrow's centre sits at
	 * bubbleX, clamped to stay inside the container. Only 2131231401 picks the up arrow. With
	 * arrow width 20 and container width 300, bubbleX 5 is clamped to 10, giving margin 0.
	 */
	@Override
	protected final void positionArrow(int whereToDisplay, int bubbleX)
	{
		View arrowToPosition, arrowToHide;
		int width = this.arrowUp.getMeasuredWidth();
		if(whereToDisplay == 2131231401) {
			arrowToPosition = this.arrowUp;
		} else {
			arrowToPosition = this.arrowDown;
		}
		if(whereToDisplay == 2131231401) {
			arrowToHide = this.arrowDown;
		} else {
			arrowToHide = this.arrowUp;
		}
		arrowToPosition.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams)arrowToPosition.getLayoutParams();
		if (bubbleX < width / 2)
		{
			bubbleX = width / 2;
		}
		else if (bubbleX > this.contentContainer.getMeasuredWidth() - width / 2)
		{
			bubbleX = this.contentContainer.getMeasuredWidth() - width / 2;
		}
		arrowParams.leftMargin = (bubbleX - width / 2);
		arrowToHide.setVisibility(View.GONE);
	}
	
	public final void showAt(int offsetXPx, int offsetYPx)
	{
		showAtOffset(offsetXPx, offsetYPx, false);
	}
	
	public final void showAtOffset(int offsetXPx, int offsetYPx, boolean focusable)
	{
		super.ensureInitialized();
		this.popupWindow.setFocusable(focusable);
		int[] anchorOffset = new int[2];
		this.anchorView.getLocationOnScreen(anchorOffset);
		int anchorX = anchorOffset[0] + offsetXPx;
		int anchorY = anchorOffset[1] + offsetYPx;
		this.contentContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.contentContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		this.contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int height = this.contentView.getMeasuredHeight();
		int width = this.contentContainer.getMeasuredWidth();
		this.arrowDown.getLayoutParams();
		int maxWidth = this.windowManager.getDefaultDisplay().getWidth();
		// The bubble's bottom edge meets the anchor point. If that would go above the screen top,
		// the bubble is pinned at the margin and the arrow is aimed at the screen centre instead.
		int y = anchorY - height;
		int comfyWidth = Math.min(width, maxWidth);
		int x;
		
		if(y < 0) {
			y = this.minEdgeMarginPx;
			anchorX = maxWidth / 2;
		}
		
		// Screen 1080 and bubble 400: anchorX 1000 overflows the right edge, so x = 680 minus
		// density. anchorX 500 centres the bubble at x = 300. anchorX 100 pins it near the left
		// edge.
		if(anchorX + comfyWidth / 2 > maxWidth) {
			x = (int) (maxWidth - comfyWidth - this.density);
		} else if(anchorX > comfyWidth / 2) {
			x = anchorX - comfyWidth / 2;
		} else {
			x = (int) this.density;
		}
		
		positionArrow(2131231402, anchorX - x);
		this.popupWindow.showAtLocation(this.anchorView, 0, x, y);
	}
	
	@Override
	protected final void ensureInitialized() {
		super.ensureInitialized();
	}

}
