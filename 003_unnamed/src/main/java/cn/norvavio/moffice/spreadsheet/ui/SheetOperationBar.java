/*
 * Builds a centered bar holding an insert button and a delete button, wrapped in a
 * SheetOpBaseButtonBar and given a fixed background. The two buttons are public so the owner can
 * attach click handlers; the bar attaches none.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.ui.common.SheetOpBaseButtonBar;
import cn.norvavio.moffice.spreadsheet.ui.common.SheetOpBaseButtonBar.BarItem_button;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作表标签操作面板
 *
 */
public class SheetOperationBar extends LinearLayout {
	
	public final BarItem_button firstButton;
	public final BarItem_button secondButton;
	
	public SheetOpBaseButtonBar buttonBar;
	
	public SheetOperationBar(Context context) {
		super(context);
		// 居中
		setGravity(Gravity.CENTER);
		// 第一个按钮
		firstButton = new BarItem_button(context);
		// 按钮文本
		firstButton.setText(context.getString(R.string.sheet_operation_insert));
		// 第二个按钮
		secondButton = new BarItem_button(context);
		// 按钮文本
		secondButton.setText(context.getString(R.string.sheet_operation_delete));
		// The order in this list is the order handed to the button bar, with insert first.
		List<Button> buttons = new ArrayList<Button>();
		buttons.add(firstButton);
		buttons.add(secondButton);
		// 按钮栏
		buttonBar = new SheetOpBaseButtonBar(context, buttons);
		// 添加按钮栏
		addView(buttonBar);
		
		// 设置布局参数
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT));
		// 背景
		setBackgroundResource(R.drawable.et_sheetopdialog_bg);
	}
}
