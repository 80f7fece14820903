/*
 * Builds a bar of two white-text buttons, replace and replace-all, labelled from et_searchbar
 * string resources. They are passed in that order to an EtBaseButtonBar, which becomes this view's
 * only child. Callers use the public final fields to attach handlers, and buttonBar exposes the
 * wrapped bar.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.BaseButtonBar;
import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

public class ReplaceOperationBar extends LinearLayout {
    public final BaseButtonBar.BarItem_button replaceItem;
    public final BaseButtonBar.BarItem_button replaceAllItem;
    public BaseButtonBar buttonBar;

    public ReplaceOperationBar(Context context) {
        super(context);

        replaceItem = new BaseButtonBar.BarItem_button(context);
        replaceItem
                .setText(context.getString(R.string.et_searchbar_replace_text));
        replaceAllItem = new BaseButtonBar.BarItem_button(context);
        replaceAllItem
                .setText(context.getString(R.string.et_searchbar_replaceall_text));

        replaceItem.setTextColor(Color.WHITE);
        replaceAllItem.setTextColor(Color.WHITE);

        // The list order is the order the bar receives: replace first, then replace-all.
        List<Button> itemList = new ArrayList<Button>();
        itemList.add(replaceItem);
        itemList.add(replaceAllItem);

        buttonBar = new EtBaseButtonBar(context, itemList);
        addView(buttonBar);

        // The view sizes itself to the button bar in both directions.
        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }

}
