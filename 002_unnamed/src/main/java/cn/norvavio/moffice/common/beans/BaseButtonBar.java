/*
 * Horizontal bar that inflates a scrollable container and fills it with the supplied buttons,
 * placing a separator image between each adjacent pair. The constructor stores the list and runs
 * init before adding the inflated view, so all children exist before the bar is attached. Whenever
 * the size changes, each separator's visibility is copied from a neighbouring button, so a hidden
 * button does not leave a stray separator behind.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

public class BaseButtonBar extends LinearLayout{
	private LinearLayout buttonLayout;//按钮容器
	private EditScrollView scrollView;//按钮滚动条
	private List<Button> buttons = new ArrayList<Button>();//按钮集合
	private View rootView;//视图
	
	public BaseButtonBar(Context context,List<Button> buttons) {
		super(context);
		rootView = LayoutInflater.from(context).inflate(R.layout.public_base_buttonbar, null);
		scrollView = (EditScrollView)rootView.findViewById(R.id.base_buttonbar_scrollView);
		buttonLayout = (LinearLayout)rootView.findViewById(R.id.base_buttonbar_layout);
		this.buttons = buttons;
		init();
		addView(rootView);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// With children B0,S,B1,S,B2 from three buttons, B0 passes its visibility to the separator
		// after it, and B1 and B2 each pass theirs to the separator before them; a single child is
		// skipped because it has no separator.
		if (buttonLayout.getChildCount() != 1) {
			for (int i = 0;i < buttonLayout.getChildCount();i++) {
				if (i == 0 && buttonLayout.getChildAt(i) instanceof Button) {
					buttonLayout.getChildAt(i+1).setVisibility(buttonLayout.getChildAt(i).getVisibility());
				} else if (buttonLayout.getChildAt(i) instanceof Button) {
					buttonLayout.getChildAt(i-1).setVisibility(buttonLayout.getChildAt(i).getVisibility());
				}
			}
		}
	}
	private void init() {
		int buttonNum = buttons.size();
		for (int i = 0;i < buttonNum;i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundDrawable(createSeparatorDrawable());
			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			// A separator goes in before every button except the first, so n buttons give 2n-1
			// children; the image built for index 0 is never added.
			if (i > 0 && i <= buttonNum-1) {
				buttonLayout.addView(imageView);
			}
			buttonLayout.addView(buttons.get(i));
		}
		// Once there are more than four buttons the scroll width is fixed at 235 dp, e.g. 352 px
		// at density 1.5, and the remaining buttons scroll.
		if (buttonNum > 4) {//当大于4个按钮时,scroll调整为235dp
			scrollView.getLayoutParams().width = (int)(235 * OfficeApp.density);
		}
		
	}
	protected Drawable createSeparatorDrawable() {
		return IconCache.getInstance().getMenuSeparator();
	}
	
	public static class BarItem_button extends Button {

		private final int textColor;
		private final int itemHeight;
		private final int textSize;
		private final int itemWidth;
		private final int backgroundRes;

		public BarItem_button(Context context) {
			super(context);
			itemHeight = context.getResources().getDimensionPixelSize(R.dimen.et_base_button_bar_item_height);
			itemWidth = context.getResources().getDimensionPixelSize(R.dimen.et_base_button_bar_item_width);
			textSize = context.getResources().
					getDimensionPixelSize(R.dimen.et_base_button_bar_textsize) ;
			textColor = context.getResources().getColor(R.color.et_base_button_bar_item_text_color);
			backgroundRes = R.drawable.public_item_selected_bg_selector;

			setTextColor(textColor);
			// getDimensionPixelSize already returns pixels, so the size is set in PX units to
			// avoid scaling it a second time.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			setBackgroundResource(backgroundRes);
			LayoutParams lp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, itemHeight);
			setMinWidth(itemWidth);
			setMinHeight(itemHeight);
			setLayoutParams(lp);
		}
		

		@Override
		public void setEnabled(boolean enabled) {
			super.setEnabled(enabled);
		}

	}
}
