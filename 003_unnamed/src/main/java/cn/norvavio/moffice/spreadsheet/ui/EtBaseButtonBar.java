/*
 * Spreadsheet version of BaseButtonBar that sizes itself to its content and provides the
 * spreadsheet menu separator through the createSeparatorDrawable hook. Each operation bar here
 * builds its buttons and passes them to this class.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.BaseButtonBar;
import cn.norvavio.moffice.R;

import java.util.List;

public class EtBaseButtonBar extends BaseButtonBar {

    public EtBaseButtonBar(Context context, List<Button> itemList) {
        super(context, itemList);

        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
    }
    
    @Override
    protected final Drawable createSeparatorDrawable() {
        // Each call loads a new drawable from the resources.
        return getContext().getResources().getDrawable(R.drawable.spreadsheet_menu_item_separator);
    }
}
