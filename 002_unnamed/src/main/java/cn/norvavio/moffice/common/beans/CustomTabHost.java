package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import cn.norvavio.moffice.R;

/**
 * A TabHost whose tab strip stays hidden: the dialogs that hold it switch tabs with buttons of
 * their own, by tag. Each tab's content is a ready-made view.
 */
public class CustomTabHost extends FrameLayout {
    private final TabHost tabHost;
    private boolean setUp;

    public CustomTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabHost = new TabHost(context, null);
        tabHost.setId(R.id.tabhost);
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        TabWidget tabs = new TabWidget(context);
        tabs.setId(android.R.id.tabs);
        tabs.setVisibility(GONE);
        frame.addView(tabs, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(context);
        content.setId(android.R.id.tabcontent);
        frame.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        tabHost.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabHost, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Readies the tab host once; adding a tab does it too. */
    public void setupTabs() {
        if (!setUp) {
            tabHost.setup();
            setUp = true;
        }
    }

    public void addTab(String tag, final View content) {
        setupTabs();
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String t) {
                return content;
            }
        }));
    }

    public int getTabCount() {
        return tabHost.getTabWidget().getTabCount();
    }

    public int getCurrentTab() {
        return tabHost.getCurrentTab();
    }

    public String getCurrentTabTag() {
        return tabHost.getCurrentTabTag();
    }

    public void setCurrentTabByTag(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        tabHost.setOnTabChangedListener(listener);
    }
}
