package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.Environment2;
import unnamed.StringTable;

public class MemeryBar extends LinearLayout {
	private PopupWindow popupWindow;

	private TextView shortTextView;

	private TextView tipsTextView;

	public MemeryBar(final Context paramContext) {
		this(paramContext, null);
	}

	public MemeryBar(final Context paramContext, final AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		StringTable localStringTable = Environment2.getStringTable();
		((LayoutInflater) paramContext.getSystemService("layout_inflater")).inflate(localStringTable.lookupName("writer_memerybar"), this, true);
		setBackgroundColor(-5454098);
		this.popupWindow = new PopupWindow(paramContext);
		// A non-null background lets the popup receive outside touches.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Full width and wrap-content height.
		this.popupWindow.setWidth(-1);
		this.popupWindow.setHeight(-2);
		this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(final View paramView, final MotionEvent paramMotionEvent) {
				boolean isDismiss = false;
				// A touch outside the popup dismisses it and consumes the
				// event.
				if (paramMotionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
					MemeryBar.this.dismiss();
					isDismiss = true;
				}
				return isDismiss;
			}
		});
		this.popupWindow.setTouchable(true);

		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setContentView(this);
		this.shortTextView = (TextView) findViewById(localStringTable.lookupTitle("memery_shorttext"));
		this.tipsTextView = (TextView) findViewById(localStringTable.lookupTitle("memery_tips"));
	}

	public final void dismiss() {
		StringTable localStringTable = Environment2.getStringTable();
		this.popupWindow.dismiss();
		// Resets the tip to its default text and shows it again, undoing hideTips and any page
		// suffix.
		this.tipsTextView.setVisibility(View.VISIBLE);
		this.tipsTextView.setText(localStringTable.getString("writer_memery_tips"));
	}

	public final void hideTips() {
		this.tipsTextView.setVisibility(View.GONE);
	}

	public void setPageIndex(final int paramInt) {
		StringTable localStringTable = Environment2.getStringTable();
		String format = getContext().getString(localStringTable.lookupCode("writer_pptview_locatepage"), Integer.toString(paramInt));
		// Appends to the current tip, so repeated calls stack suffixes until dismiss resets it.
		this.tipsTextView.setText(this.tipsTextView.getText().toString() + " " + format);
	}

	public void setShortText(final String paramString) {
		int i = paramString.trim().length();
		if (i > 1) {
			StringBuffer sbf = new StringBuffer();
			sbf.append("( ");
			if (i > 18) {
				sbf.append(paramString.substring(0, 18)).append("...)");
			} else {
				sbf.append(paramString).append(" )");
			}
			this.shortTextView.setText(sbf.toString());
		} else {
			this.shortTextView.setText(paramString);
		}
	}

	public final void show(final View paramView) {
		if (!this.popupWindow.isShowing()) {
			// 80 is bottom gravity. Calling this while the popup is showing does nothing.
			this.popupWindow.showAtLocation(paramView, 80, 0, 0);
		}
	}
}
