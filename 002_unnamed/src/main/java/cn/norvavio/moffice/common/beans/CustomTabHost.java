package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;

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
        LayoutInflater.from(context).inflate(R.layout.public_custom_tabhost, this, true);
        tabHost = (TabHost) findViewById(R.id.tabhost);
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
