/*
 * Full-screen panel showing two equal-width columns side by side, each an image above a centred
 * black label. Callers attach actions through setLeftClickListener and setRightClickListener. A
 * shared touch listener gives each image a pressed background while it is held. The panel's own
 * onTouchEvent consumes every touch that reaches it.
 */
package cn.norvavio.moffice.presentation.ui.weibo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Environment2;
import unnamed.ViewUtils;

public class ChooseView extends FrameLayout {
	private int padding = 12;
	private Context context;
	private int screenWidth;
	private int screenHeight;
	
	private ImageView leftImage;
	private ImageView rightImage;
	private TextView leftLabel;
	private TextView rightLabel;
	
	public ChooseView(Context context) {
		super(context);
		this.context = context;		
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setWillNotDraw(false);
		
		screenWidth = ViewUtils.getScreenWidth(this.context);
		screenHeight = ViewUtils.getScreenHeight(this.context);
		
		// 保证宽度为较短的一边
		if(screenWidth > screenHeight){
			// XOR swap without a temporary. For example, 800 and 480: w=800^480, then h=480^w=800,
			// then w=w^800=480.
			screenWidth ^= screenHeight;
			screenHeight ^= screenWidth;
			screenWidth ^= screenHeight;
		}		
		// Outer horizontal row with 12px top padding holding both columns.
		LinearLayout ketl = new LinearLayout(this.context);
		ketl.setOrientation(LinearLayout.HORIZONTAL);
		ketl.setPadding(0, padding, 0, 0);		
		
		leftImage = new ImageView(this.context);		
		leftImage.setScaleType(ImageView.ScaleType.FIT_XY);
		leftImage.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		leftImage.setOnTouchListener(touchListener);
		
		rightImage = new ImageView(this.context);
		rightImage.setScaleType(ImageView.ScaleType.FIT_XY);
		rightImage.setOnTouchListener(touchListener);
		
		leftLabel = new TextView(this.context);
		leftLabel.setPadding(0, padding, 0, 0);
		leftLabel.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		leftLabel.setGravity(Gravity.CENTER);
		leftLabel.setTextColor(Color.BLACK);
		
		FrameLayout.LayoutParams rightLabelParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		rightLabel = new TextView(this.context);
		rightLabel.setPadding(0, padding, 0, 0);
		rightLabel.setLayoutParams(rightLabelParams);
		rightLabel.setGravity(Gravity.CENTER);
		rightLabel.setTextColor(Color.BLACK);
		
		LinearLayout ketlLeft = new  LinearLayout(this.context);
		ketlLeft.setOrientation(LinearLayout.VERTICAL);
		// Zero width plus weight 1 on both columns splits the row equally; the 12px right margin
		// is the gap between them.
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		leftLp.weight = 1;
		leftLp.rightMargin = padding;
		ketlLeft.setLayoutParams(leftLp);
		ketlLeft.addView(leftImage);
		ketlLeft.addView(leftLabel);
		
		LinearLayout ketlRight = new LinearLayout(this.context);
		ketlRight.setOrientation(LinearLayout.VERTICAL);		
		LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		rightLp.weight = 1;
		ketlRight.setLayoutParams(rightLp);	
		ketlRight.addView(rightImage);
		ketlRight.addView(rightLabel);
		
		ketl.addView(ketlLeft);
		ketl.addView(ketlRight);
		
		this.addView(ketl);		
	}
	
	/**
	 * Shared by both images, so the pressed background follows whichever image is touched.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Shows a pressed background on press and clears it on release or cancel. Returning false
			// for a clickable view lets the click listeners still receive the event.
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				Environment2.getStringTable();
				v.setBackgroundResource(2130838533);
			}
			else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
				v.setBackgroundResource(0);
			}
			// Unclickable images consume the event themselves; clickable ones pass it on to their
			// click listener.
			return !v.isClickable();
		}
	};
	
	/**
	 * Consuming every touch that reaches the panel keeps touches from passing to views underneath
	 * it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e){
		return true;
	}
	
	/**
	 * The listener goes on the image only, so tapping the label below it does not fire it.
	 */
	public void setLeftClickListener(OnClickListener l){
		this.leftImage.setOnClickListener(l);
	}
	
	public void setRightClickListener(OnClickListener l){
		this.rightImage.setOnClickListener(l);
	}
	
	
}
