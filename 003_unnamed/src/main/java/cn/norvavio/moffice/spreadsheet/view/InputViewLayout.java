/*
 * Wraps the excel_input_view layout: the constructor inflates it without a parent and adds it as a
 * child filling the width with its content height.
 */
package cn.norvavio.moffice.spreadsheet.view;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 内嵌输入框的布局
 */
public class InputViewLayout extends LinearLayout {
	LinearLayout inputView;
	
	public InputViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.excel_input_view, null);
		addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

}
