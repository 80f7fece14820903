/*
 * Hosts a sheet tab strip that switches between three layouts: the tab strip alone (default), a
 * title bar whose title button shows the selected tab's name (edit), and the tab strip plus an OK
 * button (collapsed). Entries are gathered with setData and pushed to the inner TabsHost by show
 * or refreshTabs. onMeasure and onSizeChanged feed the width into TabsHost and let
 * updateTabDisplay pick default or edit from how many tabs fit. Taps on the title or action
 * buttons force collapsed and turn autoMode off; OK goes to edit and turns it back on.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;

import java.util.ArrayList;

public class EvolutionTabsHost extends FrameLayout implements View.OnClickListener {
    public ImageButton okButton;
    public Button titleButton;
    public Button firstActionButton;
    public Button secondActionButton;
    public TabHostRelativeLayout tabRelativeLayout;
    public TabsHost tabsHost;
    private ArrayList<TabsHost.TabEntry> tabItems;
    private LayoutInflater inflater;
    /**
     * Layout codes: edit shows only the title bar, collapsed shows the tab strip with the OK
     * button, and default shows the tab strip alone.
     */
    private final int modeEdit = 0;
    private final int modeCollapsed = 1;
    private final int modeDefault = 2;
    private int mode;
    /**
     * True while the layout follows how many tabs fit; the title and action buttons set it false,
     * and OK sets it true again.
     */
    private boolean autoMode;
    private boolean editing;
    /**
     * Set by the first onSizeChanged; until then updateTabDisplay reapplies a layout even when
     * mode already matches it.
     */
    private boolean sizeMeasured = false;
    private ModeListener modeListener;
    /**
     * Starts at -1, so the orientation-gated branches of onMeasure cannot fire before the first
     * onSizeChanged, and that first size change always counts as a rotation.
     */
    private int orientation;
    /**
     * Posted after a rotation: if the title bar is visible but was laid out with zero width, it
     * asks for one more layout pass.
     */
    private Runnable relayoutRunnable;

    public interface ModeListener {
        public void onCollapseChanged(boolean collapsed);
    }

    /**
     * Inflates ss_write_expend_tabhost as the only child and binds its buttons, starting in
     * default mode with autoMode on; the host's own click also reaches onClick but matches no
     * branch.
     */
    public EvolutionTabsHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabItems = new ArrayList<TabsHost.TabEntry>();
        relayoutRunnable = new Runnable() {
            public void run() {
                if (tabRelativeLayout.getVisibility() == VISIBLE && tabRelativeLayout.getWidth() == 0) {
                    tabRelativeLayout.requestLayout();
                }
            }
        };
        modeListener = null;
        inflater = LayoutInflater.from(getContext());
        View convertView = inflater
                .inflate(R.layout.ss_write_expend_tabhost, null);
        addView(convertView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        okButton = (ImageButton) convertView.findViewById(R.id.write_expand_tabhost_OK);
        okButton.setOnClickListener(this);
        titleButton = (Button) convertView.findViewById(R.id.write_expand_tabhost_title);
        firstActionButton = (Button) convertView.findViewById(R.id.write_expand_tabhost_first_action);
        secondActionButton = (Button) convertView.findViewById(R.id.write_expand_tabhost_second_action);
        titleButton.setOnClickListener(this);
        firstActionButton.setOnClickListener(this);
        secondActionButton.setOnClickListener(this);

        tabRelativeLayout = (TabHostRelativeLayout) convertView
                .findViewById(R.id.write_expand_tabhost_titlebar);
        tabsHost = (TabsHost) convertView.findViewById(R.id.write_expand_tabHostBase);
        mode = modeDefault;
        autoMode = true;
        editing = false;
        orientation = -1;
        setOnClickListener(this);
    }

    /**
     * Only appends locally; show or refreshTabs hands the list to tabsHost. Zeroing the first
     * entry's margins needs its view's layout params to be LinearLayout.LayoutParams, which
     * TabButton sets.
     */
    public void setData(TabsHost.TabEntry entry) {
        // the first tab has no left margin
        if (tabItems.size() == 0) {
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) entry.view
                    .getLayoutParams();
            param.setMargins(0, 0, 0, 0);
            entry.view.setLayoutParams(param);
        }
        tabItems.add(entry);
    }

    /**
     * Clears only the local list; resetTabs also clears tabsHost.
     */
    public void clearTabItems() {
        tabItems.clear();
    }

    public final int getTabCount() {
        return tabItems.size();
    }

    public void setListener(ModeListener l) {
        modeListener = l;
    }

    public void setAuto(boolean auto) {
        autoMode = auto;
    }

    @Override
    public void onClick(View v) {
        if (v == titleButton) {
            autoMode = false;
            switchMode(modeCollapsed);
            mode = modeCollapsed;
            SpreadsheetTracker.trackEvent("et_collapseToolBar");
        } else if (v == firstActionButton) {
            autoMode = false;
            switchMode(modeCollapsed);
            mode = modeCollapsed;
            SpreadsheetTracker.trackEvent("et_collapseToolBar");
        } else if (v == secondActionButton) {
            autoMode = false;
            switchMode(modeCollapsed);
            mode = modeCollapsed;
            SpreadsheetTracker.trackEvent("et_collapseToolBar");
        } else if (v == okButton) {
            autoMode = true;
            switchMode(modeEdit);
            mode = modeEdit;
            SpreadsheetTracker.trackEvent("et_ok");
        }
    }

    private int getOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Only the collapsed layout reports true to the listener. The edit branch reads the selected
     * entry from tabsHost, so its data must be non-null and the selected index in range.
     */
    private void switchMode(int m) {
        if (m == modeCollapsed) {
            tabRelativeLayout.setVisibility(GONE);
            tabsHost.setVisibility(VISIBLE);
            okButton.setVisibility(VISIBLE);
            // If the OK button came out of the layout pass with zero width, one more layout is
            // requested 50 ms later.
            postDelayed(new Runnable() {
                public void run() {
                    if (okButton.getWidth() == 0) {
                        okButton.requestLayout();
                    }
                }
            }, 50);
            if (modeListener != null) {
                modeListener.onCollapseChanged(true);
            }
        } else if (m == modeDefault) {
            tabsHost.setVisibility(VISIBLE);
            tabRelativeLayout.setVisibility(GONE);
            okButton.setVisibility(GONE);
            if (modeListener != null) {
                modeListener.onCollapseChanged(false);
            }
        } else {
            tabRelativeLayout.setVisibility(VISIBLE);
            // The entry is captured now, and its text is copied 50 ms later; its view must be a
            // Button.
            final TabsHost.TabEntry entry = tabsHost.getData().get(
                    tabsHost.getSelectedIndex());
            postDelayed(new Runnable() {

                public void run() {
                    titleButton.setText(((Button)entry.view).getText());
                }
            }, 50);
            tabsHost.setVisibility(GONE);
            tabsHost.startItemAnimations();
            okButton.setVisibility(GONE);
            if (modeListener != null) {
                modeListener.onCollapseChanged(false);
            }
        }
        mode = m;
        // Every branch ends by storing the new mode and scrolling tabsHost to the selected tab.
        tabsHost.scrollToSelected();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        tabsHost.onMeasure(widthMeasureSpec, heightMeasureSpec);

        tabsHost.setDispalyWidth(widthSize);
        // updateTabDisplay acts only when autoMode is on, so the checks below still run for the
        // manual case.
        updateTabDisplay();

        int disCount = tabsHost.getVisibleTabCount();
        /* debug */
        new StringBuilder("isAuto:").append(autoMode).append("; orientation:")
                .append(orientation == getOrientation()).append("; displaycount:")
                .append(disCount).append("; date:").append(tabsHost.getData().size())
                .append("; mode:").append(mode).toString();
        // With 5 tabs and 3 visible, autoMode off, an unchanged orientation and default mode, the
        // bar collapses. With autoMode on, all tabs visible and collapsed mode, default returns.
        // In the last branch, manual collapsed mode returns to default only when the visible count
        // is strictly greater than the tab count, with no orientation check.
        if (!autoMode && orientation == getOrientation() && disCount < tabsHost.getData().size()
                && modeDefault == mode) {
            switchMode(modeCollapsed);
        } else if (autoMode && orientation == getOrientation()
                && disCount >= tabsHost.getData().size() && modeCollapsed == mode) {
            switchMode(modeDefault);
        } else if (!autoMode && modeCollapsed == mode && disCount > tabsHost.getData().size()) {
            switchMode(modeDefault);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        tabsHost.setDispalyWidth(w);

        if (orientation != getOrientation()) {
            orientation = getOrientation();

            // Every tab view is cast to TabButton; any rename popup that is still open is closed
            // on rotation.
            for (TabsHost.TabEntry tabEntry : tabsHost.getData()) {
                if (((TabButton)tabEntry.view).isRenaming())
                    ((TabButton)tabEntry.view).hideRenameEditor();
            }

            // In default layout turning portrait, or in edit layout turning landscape, automatic
            // layout is forced for a single updateTabDisplay call, and the caller's autoMode is
            // restored afterwards.
            if (modeDefault == mode && getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                boolean autoFlag = autoMode;
                autoMode = true;
                updateTabDisplay();
                autoMode = autoFlag;
            } else if (mode == modeEdit && getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                boolean autoFlag = autoMode;
                autoMode = true;
                updateTabDisplay();
                autoMode = autoFlag;
            }

            postDelayed(relayoutRunnable, 100);
        }
        sizeMeasured = true;
    }

    /**
     * Picks default when every tab fits (visible count at least the tab count), else edit; for
     * example 4 tabs with 4 visible gives default, and 6 with 4 gives edit. It never picks
     * collapsed, and it reports collapsed=false before choosing. It returns early when autoMode is
     * off, data is null or no tab is visible. After sizeMeasured is set, a layout already in place
     * is not reapplied.
     */
    public final void updateTabDisplay() {
        if (!autoMode)
            return;
        if (tabsHost.getData() == null || tabsHost.getVisibleTabCount() == 0)
            return;

        if (modeListener != null) {
            modeListener.onCollapseChanged(false);
        }
        int dispaly = tabsHost.getVisibleTabCount();
        if (dispaly >= tabsHost.getData().size()) {
            if (mode != modeDefault || !sizeMeasured) {
                okButton.setVisibility(GONE);
                editing = false;
                tabsHost.setVisibility(VISIBLE);
                tabRelativeLayout.setVisibility(GONE);
                mode = modeDefault;
            }
        } else {
            if (mode != modeEdit || !sizeMeasured) {
                okButton.setVisibility(GONE);
                editing = true;
                final TabsHost.TabEntry entry = tabsHost.getData().get(
                        tabsHost.getSelectedIndex());
                tabRelativeLayout.setVisibility(VISIBLE);
                postDelayed(new Runnable() {
                    public void run() {
                        // autoMode is cleared around setText, so any updateTabDisplay call made
                        // meanwhile returns at once.
                        final boolean save = autoMode;
                        autoMode = false;
                        titleButton.setText(((Button)entry.view).getText());
                        autoMode = save;
                    }
                }, 50);
                tabsHost.setVisibility(GONE);
                mode = modeEdit;
            }
        }
    }

    public void setSelected(int i) {
        tabsHost.setSelected(i);
        tabsHost.scrollToSelected();
    }

    public final void resetTabs() {
        tabsHost.clearTabs();
        tabItems.clear();
    }

    /**
     * Pushes the local entries and reloads. 50 ms later the title button gets the selected tab's
     * name, read from tabItems, so the selected index must fall inside that list and its view must
     * be a TabButton.
     */
    public final void refreshTabs() {
        tabsHost.setData(tabItems);
        tabsHost.reload();
        postDelayed(new Runnable() {
            public void run() {
                titleButton.setText(((TabButton)tabItems.get(tabsHost.getSelectedIndex()).view)
                        .getText());
            }
        }, 50);
    }

    /**
     * Unlike refreshTabs, the title is not set here. Instead updateTabDisplay runs 100 ms later
     * and chooses the layout from the visible tab count at that time.
     */
    public final void show() {
        tabsHost.setData(tabItems);
        tabsHost.show();
        postDelayed(new Runnable() {
            public void run() {
                updateTabDisplay();
            }
        }, 100);
    }
}
