/*
 * A horizontal bar of buttons inside a scroll view, with a thin vertical divider between
 * neighbouring buttons. The container's children therefore alternate button, divider, button. init
 * builds that order, and onSizeChanged relies on it to make each divider follow the visibility of
 * the button next to it. More than three buttons fixes the scroll view's width at 235 density
 * units.
 */
package cn.norvavio.moffice.spreadsheet.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.EditScrollView;

import java.util.ArrayList;
import java.util.List;

public class SheetOpBaseButtonBar extends LinearLayout {
    public LinearLayout buttonContainer;
    private List<Button> items;
    private View rootView;
    private EditScrollView scrollView;

    public SheetOpBaseButtonBar(Context context,
            List<Button> barButtonListener) {
        super(context);
        items = new ArrayList();
        rootView = LayoutInflater.from(context).inflate(
                2130903167, null);
        scrollView = ((EditScrollView) rootView.findViewById(2131231556));
        buttonContainer = ((LinearLayout) rootView.findViewById(2131231557));
        // The caller's list is kept as given, and its buttons are added to the container in list
        // order.
        this.items = barButtonListener;
        init();
        addView(rootView, -1, -1);
    }

    private void init() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // A divider is built for every button but added only before buttons after the first,
            // so n buttons get n - 1 dividers. Each divider is 1 density unit wide and full
            // height, with 10 px margins top and bottom, and centred (gravity 17 is
            // Gravity.CENTER).
            ImageView localImageView = new ImageView(getContext());
            localImageView.setBackgroundColor(-4081263);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                    (int) (1.0F * OfficeApp.density), -1);
            localLayoutParams.setMargins(0, 10, 0, 10);
            localLayoutParams.gravity = 17;
            localImageView.setLayoutParams(localLayoutParams);
            if ((i > 0) && (i <= size - 1)) {
                buttonContainer.addView(localImageView);
            }
            buttonContainer.addView(items.get(i));
        }
        if (size > 3) {
            scrollView.getLayoutParams().width = ((int) (235.0F * OfficeApp.density));
        }
    }

    protected void onSizeChanged(int i, int j, int k, int l) {
        super.onSizeChanged(i, j, k, l);
        // A lone child has no divider to adjust.
        if (buttonContainer.getChildCount() == 1) {
            return;
        }
        boolean flag = false;
        int i1 = 0;
        // Each button passes its visibility to the divider after it. The last button passes its
        // visibility to the divider before it, but only if no earlier child was GONE. With [B0, D,
        // B1]: if B1 is GONE and B0 visible, D is hidden; if B0 is GONE, D is hidden and B1 then
        // leaves it alone.
        while (i1 < buttonContainer.getChildCount()) {
            View view = buttonContainer.getChildAt(i1);
            if (view instanceof Button) {
                if (i1 == -1 + this.buttonContainer.getChildCount()) {
                    if (!flag) {
                        buttonContainer.getChildAt(i1 - 1).setVisibility(
                        		buttonContainer.getChildAt(i1).getVisibility());
                    }
                }
                else {
                	buttonContainer.getChildAt(i1 + 1).setVisibility(
                    		buttonContainer.getChildAt(i1).getVisibility());
                }
            }    
            if (buttonContainer.getChildAt(i1).getVisibility() == 8) {
                flag = true;
            }
            ++i1;
        }
    }
    
    public static class BarItem_button extends Button
    {
        private final int backgroundRes;
        private final int minHeight;
        private final int minWidth;
        private final int textColor;
        private final int textSizePx;
        
        /**
         * Reads the minimum size, text size and text colour from resources. The button wraps its
         * text in width and fills the bar in height.
         */
        public BarItem_button(Context context)
        {
            super(context);
            
        	Resources res = context.getResources();
        	minHeight = res.getDimensionPixelSize(2131362107);
        	minWidth = res.getDimensionPixelSize(2131362108);
        	textSizePx = res.getDimensionPixelSize(2131362109);
        	textColor = res.getColor(2131296259);
        	backgroundRes = 2130837907;
        	
        	setTextColor(textColor);
        	setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        	setBackgroundResource(backgroundRes);
        	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
        		       LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
            setMinWidth(minWidth);
            setMinHeight(minHeight);
            setLayoutParams(layoutParams);
        }
        
        public void setEnabled(boolean bEnabled)
        {
            super.setEnabled(bEnabled); 
        }
    }
}
