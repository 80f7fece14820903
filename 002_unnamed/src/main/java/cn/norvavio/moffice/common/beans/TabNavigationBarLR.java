/*
 * Two-button tab bar with a divider between the buttons, inflated from a layout looked up by name.
 * A button listener is wrapped so that a click first marks that tab selected, then calls the
 * caller's listener. Selecting swaps the two buttons' backgrounds, and outside style 1 also their
 * text colours. selectTab reads the current style, so setStyle must come before selection to
 * affect it. Measuring widens both buttons to the width of the wider one.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.Environment2;
import unnamed.StringTable;

public class TabNavigationBarLR extends LinearLayout {

    /**
     * 1 selects the first look; any other value takes the default branches in setStyle and
     * selectTab.
     */
    private int style;

    private int selectedIndex;

    private StringTable resourceHelper;
    private Button leftButton;
    private Button rightButton;
    private View dividerView;

    public TabNavigationBarLR(Context context) {
        this(context, null);
    }

    public TabNavigationBarLR(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = 1;
        selectedIndex = 0;
        init();
    }

    /**
     * Returns null for any index other than 0 or 1. The wrapper captures the caller's listener,
     * which it checks for null.
     */
    private OnClickListener createTabClickListener(int tabIndex, final OnClickListener clickListener) {
        OnClickListener tabOnClickListener = null;
        if (tabIndex == 0) {
            tabOnClickListener = new android.widget.LinearLayout.OnClickListener() {

                public final void onClick(View view) {
                    selectTab(0);
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            };
        } else if (1 == tabIndex) {
            tabOnClickListener = new android.widget.LinearLayout.OnClickListener() {

                public final void onClick(View view) {
                    selectTab(1);
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            };
        }
        return tabOnClickListener;
    }

    private void init() {
        resourceHelper = Environment2.getStringTable();
        LayoutInflater.from(getContext()).inflate(resourceHelper.lookupName("public_tab_navigation_bar_lr"), this, true);
        leftButton = (Button) findViewById(resourceHelper.lookupTitle("tab_btn_left"));
        rightButton = (Button) findViewById(resourceHelper.lookupTitle("tab_btn_right"));
        dividerView = findViewById(resourceHelper.lookupTitle("tab_divider"));
        // Applies the style 1 text and divider colours at start; no tab is highlighted until
        // selectTab runs.
        int targetStyle = 1;
        setStyle(targetStyle);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Assumes the inflated layout's first child is the LinearLayout holding the buttons; only
        // its Button children are measured and resized.
        LinearLayout linearLayout = (LinearLayout) getChildAt(0);
        int childCount = linearLayout.getChildCount();
        int childWidth = 0;
        int horizontalMax = 0;
        // First pass measures each button to find the widest; for example, widths 80 and 120 give
        // 120.
        for (childWidth = 0; childWidth < childCount; childWidth++) {
            View child = linearLayout.getChildAt(childWidth);
            int childWidthForChild;
            if (child instanceof Button) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                childWidthForChild = child.getMeasuredWidth();
                if (horizontalMax < childWidthForChild) {
                    horizontalMax = childWidthForChild;
                }
            }
        }

        // Second pass gives every button that width and full height before the normal measure lays
        // them out.
        for (childWidth = 0; childWidth < childCount; childWidth++) {
            View childView = linearLayout.getChildAt(childWidth);
            if (childView instanceof Button) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = horizontalMax;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setButtonPressed(int buttonIndex) {
        selectTab(buttonIndex);
    }

    /**
     * Replaced again on the next selectTab, which sets its own backgrounds.
     */
    public void setItemBackgroundSelector(int bgResId) {
        leftButton.setBackgroundResource(bgResId);
        rightButton.setBackgroundResource(bgResId);
    }

    public void setItemTextSelector(int textColor) {
        leftButton.setTextColor(textColor);
        rightButton.setTextColor(textColor);
    }

    public void setLeftButtonOnClickListener(int textRes, OnClickListener l) {
        setLeftButtonOnClickListener(getContext().getString(textRes), l);
    }

    public void setLeftButtonOnClickListener(String content, OnClickListener clickListener) {
        leftButton.setText(content);
        // A null listener leaves any earlier listener in place, so clicks then do not select the
        // tab.
        if (clickListener != null) {
            leftButton.setOnClickListener(createTabClickListener(0, clickListener));
        }
    }

    public void setRightButtonOnClickListener(int textRes, OnClickListener l) {
        setRightButtonOnClickListener(getContext().getString(textRes), l);
    }

    public void setRightButtonOnClickListener(String content, OnClickListener clickListener) {
        rightButton.setText(content);
        if (clickListener != null) {
            rightButton.setOnClickListener(createTabClickListener(1, clickListener));
        }
    }

    /**
     * Only 0 and 1 change visuals; any other index just updates selectedIndex.
     */
    private void selectTab(int index) {
        selectedIndex = index;
        if (index == 0) {
            // Style 1 switches only backgrounds and keeps the text colours from setStyle; other
            // styles also swap text colours between the selected and unselected tab.
            if (style == 1) {
                leftButton.setBackgroundResource(resourceHelper.lookupLabel("public_tab_selector_white"));
                rightButton.setBackgroundResource(resourceHelper.lookupLabel("public_item_selected_bg_selector"));
            } else {
                leftButton.setBackgroundResource(resourceHelper.lookupLabel("public_tab_selector_blue"));
                rightButton.setBackgroundResource(resourceHelper.lookupLabel("public_button_color_selector"));
                leftButton.setTextColor(0xff6eb4f3);
                rightButton.setTextColor(0xff4e5d6d);
            }
        } else if (1 == index) {
            if (style == 1) {
                leftButton.setBackgroundResource(resourceHelper.lookupLabel("public_item_selected_bg_selector"));
                rightButton.setBackgroundResource(resourceHelper.lookupLabel("public_tab_selector_white"));
            } else {
                leftButton.setBackgroundResource(resourceHelper.lookupLabel("public_button_color_selector"));
                rightButton.setBackgroundResource(resourceHelper.lookupLabel("public_tab_selector_blue"));
                leftButton.setTextColor(0xff4e5d6d);
                rightButton.setTextColor(0xff6eb4f3);
            }
        }
    }

    public void setStyle(int styleId) {
        style = styleId;
        // Any value other than 1 falls to the default branch.
        switch (style) {
        default:
            leftButton.setTextColor(0xff4e5d6d);
            rightButton.setTextColor(0xff4e5d6d);
            dividerView.setBackgroundColor(0xffaab5c0);
            break;

        case 1:
            leftButton.setTextColor(0xffffffff);
            rightButton.setTextColor(0xffffffff);
            dividerView.setBackgroundColor(0xffffffff);
            break;
        }
    }
}
