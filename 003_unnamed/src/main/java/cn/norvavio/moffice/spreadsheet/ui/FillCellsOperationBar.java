/*
 * Wraps a single white-text button in an EtBaseButtonBar and adds that bar as its only child,
 * sized to its content. fillItem gets no label here, so callers set its text and click handler
 * through the public field.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.BaseButtonBar;

import java.util.ArrayList;
import java.util.List;

public class FillCellsOperationBar extends LinearLayout {
    public final BaseButtonBar.BarItem_button fillItem;
    public BaseButtonBar buttonBar;

    public FillCellsOperationBar(Context context) {
        super(context);

        fillItem = new BaseButtonBar.BarItem_button(context);
        fillItem.setTextColor(Color.WHITE);


        // The single-item list still goes through the shared bar class, so this bar looks like the
        // other operation bars.
        List<Button> itemList = new ArrayList<Button>();
        itemList.add(fillItem);

        buttonBar = new EtBaseButtonBar(context, itemList);
        addView(buttonBar);

        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }

}
