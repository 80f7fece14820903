/*
 * Bar whose content is inflated from a layout looked up by name through the shared StringTable,
 * and which serves as the content of a full-width popup shown at the bottom of a given view. A
 * touch outside the popup calls dismiss. Besides closing the popup, dismiss shows the tips line
 * again and resets its text. hideTips hides that line, and setPageIndex appends a page-location
 * message to it. setShortText formats a short bracketed preview on the other line.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import unnamed.Environment2;
import unnamed.StringTable;

public class MemeryBar extends LinearLayout {
	private PopupWindow popupWindow;

	private TextView shortTextView;

	private TextView tipsTextView;

	public MemeryBar(final Context context) {
		this(context, null);
	}

	public MemeryBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		StringTable stringTable = Environment2.getStringTable();
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(stringTable.lookupName("writer_memerybar"), this, true);
		setBackgroundColor(-5454098);
		this.popupWindow = new PopupWindow(context);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
		this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(final View view, final MotionEvent event) {
				boolean isDismiss = false;
				// A touch outside the popup dismisses it and consumes the
				// event.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					MemeryBar.this.dismiss();
					isDismiss = true;
				}
				return isDismiss;
			}
		});
		this.popupWindow.setTouchable(true);

		this.popupWindow.setOutsideTouchable(true);
		// The popup's content is this bar itself, so showing the popup displays this view.
		this.popupWindow.setContentView(this);
		// View ids are also resolved by name through the string table.
		this.shortTextView = (TextView) findViewById(stringTable.lookupTitle("memery_shorttext"));
		this.tipsTextView = (TextView) findViewById(stringTable.lookupTitle("memery_tips"));
	}

	public final void dismiss() {
		StringTable stringTable = Environment2.getStringTable();
		this.popupWindow.dismiss();
		this.tipsTextView.setVisibility(View.VISIBLE);
		// Undoes the effects of hideTips and setPageIndex, so the next show starts from the base
		// tips text.
		this.tipsTextView.setText(stringTable.getString("writer_memery_tips"));
	}

	public final void hideTips() {
		this.tipsTextView.setVisibility(View.GONE);
	}

	public void setPageIndex(final int pageIndex) {
		StringTable stringTable = Environment2.getStringTable();
		String format = getContext().getString(stringTable.lookupCode("writer_pptview_locatepage"), Integer.toString(pageIndex));
		// The message is appended to the current text rather than replacing it, so repeated calls
		// add one message each until dismiss resets the text.
		this.tipsTextView.setText(this.tipsTextView.getText().toString() + " " + format);
	}

	public void setShortText(final String text) {
		// Length is measured on the trimmed text, but the untrimmed text is shown. For example,
		// "ab" becomes "( ab )", a 25-character text becomes "( " plus its first 18 characters
		// plus "...)", and text of one non-blank character or less is shown unchanged.
		int length = text.trim().length();
		if (length > 1) {
			StringBuffer sbf = new StringBuffer();
			sbf.append("( ");
			if (length > 18) {
				sbf.append(text.substring(0, 18)).append("...)");
			} else {
				sbf.append(text).append(" )");
			}
			this.shortTextView.setText(sbf.toString());
		} else {
			this.shortTextView.setText(text);
		}
	}

	public final void show(final View view) {
		if (!this.popupWindow.isShowing()) {
			// Calling this while the popup is showing does nothing.
			this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		}
	}
}
