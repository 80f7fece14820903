/*
 * Builds a bar of four white-text buttons whose labels come from string resources, wraps them in
 * an EtBaseButtonBar, and adds that bar as its only child. The buttons are public final fields, so
 * callers can attach their own click handlers. buttonBar gives access to the wrapped bar.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.BaseButtonBar;
import cn.norvavio.moffice.common.beans.BaseButtonBar.BarItem_button;
import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

public class CellOperationBar extends LinearLayout {
    /**
     * Fields follow position, not label: itemOne is copy, itemTwo cut, itemThree paste,
     * itemFour more.
     */
    public final BaseButtonBar.BarItem_button itemOne;
    public final BarItem_button itemTwo;
    public final BarItem_button itemThree;
    public final BarItem_button itemFour;
    public BaseButtonBar buttonBar;

    public CellOperationBar(Context context) {
        super(context);
        // Labels by field: itemOne uses ss_toolbar_delete, itemTwo uses ss_toolbar_copy, itemThree
        // uses ss_toolbar_paste, and itemFour uses public_more.
        itemOne = new BaseButtonBar.BarItem_button(context);
        itemOne.setText(context.getString(R.string.ss_toolbar_delete));
        itemTwo = new BaseButtonBar.BarItem_button(context);
        itemTwo.setText(context.getString(R.string.ss_toolbar_copy));
        itemThree = new BaseButtonBar.BarItem_button(context);
        itemThree.setText(context.getString(R.string.ss_toolbar_paste));
        itemFour = new BaseButtonBar.BarItem_button(context);
        itemFour.setText(context.getString(R.string.public_more));

        itemOne.setTextColor(Color.WHITE);
        itemTwo.setTextColor(Color.WHITE);
        itemThree.setTextColor(Color.WHITE);
        itemFour.setTextColor(Color.WHITE);

        // The list order is cut, copy, paste, more. It differs from the field numbering, since
        // itemTwo goes in before itemOne.
        List<Button> itemList = new ArrayList<Button>();
        itemList.add(itemTwo);
        itemList.add(itemOne);
        itemList.add(itemThree);
        itemList.add(itemFour);

        // The buttons are handed over in list order, so the ss_toolbar_copy button comes before
        // the ss_toolbar_delete button. The wrapped bar also supplies the spreadsheet separator
        // drawable.
        buttonBar = new EtBaseButtonBar(context, itemList);
        addView(buttonBar);

        // The bar sizes itself to its buttons in both directions.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }

}
