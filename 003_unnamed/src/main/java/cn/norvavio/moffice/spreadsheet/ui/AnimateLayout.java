/*
 * Plays a short sliding animation of a bitmap above a static cover bitmap, using two image views
 * stacked in this frame layout. setCoverViewPos places and shows the cover. animateBitmap sizes
 * the moving view to its bitmap, places it at the start point and slides it. When the slide ends,
 * dismiss hides and clears both views. Both views are anchored top-left, so every position comes
 * from the left and top margins.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimateLayout extends FrameLayout{

	private ImageView animView,coverView;
	public AnimateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		animView = new ImageView(context);
		coverView = new ImageView(context);
		animView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		coverView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		// coverView is added first, so animView draws above it.
		this.addView(coverView);
		this.addView(animView);
	}

	/**
	 * startX and startY are absolute margins within this layout, while toX and toY are distances
	 * from that start, because the translation runs from 0. For example, start (100, 40) with toX
	 * 50 and toY 0 ends the slide at x 150, y 40.
	 */
	public final void animateBitmap(Bitmap animBitmap,int startX,int toX,int startY,int toY){
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)animView.getLayoutParams();
		layoutParams.height =  animBitmap.getHeight();
		layoutParams.width =  animBitmap.getWidth();
		layoutParams.setMargins(startX, startY, 0, 0);
		animView.setLayoutParams(layoutParams);
		
		TranslateAnimation transanim = new TranslateAnimation(0,toX,0,toY);
		// The slide lasts 500 ms.
		transanim.setDuration(500);
		
		animView.setVisibility(View.VISIBLE);
		animView.setBackgroundDrawable(new BitmapDrawable(animBitmap));
		
		transanim.setAnimationListener(new AnimationListener() {	
			public void onAnimationStart(Animation animation) {}
			
			public void onAnimationRepeat(Animation animation) {}
			
			// Ending the slide also clears the cover, so a cover placed by setCoverViewPos lasts
			// only until the next animation finishes.
			public void onAnimationEnd(Animation animation) {
				dismiss();
			}
		});
		animView.startAnimation(transanim);
	}

	/**
	 * Setting the backgrounds to null also releases the bitmap drawables that the views were
	 * holding.
	 */
	public final void dismiss(){
		coverView.setVisibility(View.GONE);
		coverView.setBackgroundDrawable(null);
		animView.setVisibility(View.GONE);
		animView.setBackgroundDrawable(null);
	}

	/**
	 * Uses the same sizing and margin placement as animateBitmap but does not animate, so the
	 * cover stays visible until dismiss runs.
	 */
	public void setCoverViewPos(Bitmap bitmap, int startX, int startY){
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)coverView.getLayoutParams();
		layoutParams.height =  bitmap.getHeight();
		layoutParams.width =  bitmap.getWidth();
		layoutParams.setMargins(startX, startY, 0, 0);
		coverView.setLayoutParams(layoutParams);
		
		coverView.setVisibility(View.VISIBLE);
		coverView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
}
