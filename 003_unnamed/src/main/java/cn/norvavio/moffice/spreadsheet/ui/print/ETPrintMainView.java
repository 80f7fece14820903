/*
 * Drives the spreadsheet print panel, which has a title bar, a row of four tab buttons and an
 * ETPrintTabHost whose panels edit page setup, print settings, print area and preview. show()
 * loads the active workbook's print data into the tab host, hides and locks the shared back board,
 * and starts on the first tab; hide() saves and gives the back board back. Button clicks switch
 * tabs and set a PanelMode that decides which tab button stays visible, while each tab change
 * picks the matching PrintComponent as printController, the target of save on confirm and restore
 * on cancel. Orientation changes resize the buttons and push the shared grid surface below the
 * panel through its top margin, which resetMargins clears when the panel is left.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.R;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.print.PrintComponent;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.ui.common.EtTitleBar;

import unnamed.ScreenUtil;

public class ETPrintMainView extends FrameLayout implements View.OnClickListener, TabHost.OnTabChangeListener,
        ActivityController.OrientationListener, PrintComponent.DirtyListener {
    
    /**
     * Tab buttons in the order setMode indexes them: 0 main, 1 page setting, 2 print area, 3
     * preview; setMode only toggles the first three.
     */
    private static final int[] tabButtonIds = {
            R.id.phone_page_print_panel_tab_main,
            R.id.phone_page_print_panel_tab_page_setting,
            R.id.phone_page_print_panel_tab_print_area,
            R.id.phone_page_print_panel_tab_preview_settings
    };
    public EtTitleBar titleBar;
    private View rootView = null;
    private View spareView = null;
    private View contentView = null;
    private LinearLayout buttonBar = null;

    private ImageView confirmIcon;
    private ImageView applyIcon;

    private Button confirmButton;
    private Button cancelButton;

    private LinearLayout areaTabLayout;

    private ETPrintTabHost tabHost;
    /**
     * Starts as MAIN; confirm and cancel read it to decide whether to go back to the main tab or
     * to leave the panel.
     */
    private PanelMode mode = PanelMode.MAIN;
    
    private Spreadsheet spreadsheet;
    /**
     * Panel of the selected tab, set in onTabChanged; it is null before the first tab change and
     * after hide, and save and restore are skipped while it is null.
     */
    private PrintComponent printController;

    public ETPrintMainView(Context context, AttributeSet atrs) {
        super(context, atrs);
        // The cast requires that the view be inflated with a Spreadsheet activity as its context;
        // this reference later supplies the tab tags and the workbook.
        spreadsheet = (Spreadsheet) context;
        rootView = LayoutInflater.from(spreadsheet).inflate(R.layout.phone_page_print_panel, null);
        contentView = rootView;
        // The inflated layout must be attached before the findViewById lookups on this view below
        // can reach its children.
        addView(contentView);

        buttonBar = (LinearLayout) findViewById(R.id.phone_page_print_panel_button_bar);
        tabHost = (ETPrintTabHost) contentView.findViewById(R.id.phone_page_print_panel_tab_host);
        // The tab tags are these localized strings; onClick selects tabs and onTabChanged maps
        // them to panel indexes by comparing against the same strings.
        tabHost.addTab(spreadsheet.getString(R.string.et_page_settings), R.id.print_tab_pages);
        tabHost.addTab(spreadsheet.getString(R.string.et_settings), R.id.print_tab_settings);
        tabHost.addTab(spreadsheet.getString(R.string.public_print_edit_carea), R.id.print_tab_area);
        tabHost.addTab(spreadsheet.getString(R.string.public_print_preview), R.id.print_tab_preview);
        areaTabLayout = (LinearLayout) tabHost.findViewById(R.id.print_tab_area);

        tabHost.setOnTabChangedListener(this);
        tabHost.setOnPrintChangeListener(this);
        initViews();

        Activity activity = (Activity) context;
        // Panning instead of resizing keeps the panel's layout fixed when the soft keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    enum PanelMode {
        MAIN,
        PAGE_SETTING,
        AREA_SETTING
    }

    /**
     * A null mode is ignored and the current mode kept; only AREA_SETTING turns the title bar's
     * dirty mode on, the other two turn it off.
     */
    private void setMode(PanelMode pm) {
        if (pm != null) {
            this.mode = pm;
        } else {
            return;
        }
        switch (this.mode) {
            case MAIN:
                findViewById(tabButtonIds[0]).setVisibility(View.VISIBLE);
                findViewById(tabButtonIds[1]).setVisibility(View.GONE);
                findViewById(tabButtonIds[2]).setVisibility(View.GONE);
                titleBar.setDirtyMode(false);
                break;
            case PAGE_SETTING:
                findViewById(tabButtonIds[1]).setVisibility(View.VISIBLE);
                findViewById(tabButtonIds[0]).setVisibility(View.GONE);
                findViewById(tabButtonIds[2]).setVisibility(View.GONE);
                titleBar.setDirtyMode(false);
                break;
            case AREA_SETTING:
                findViewById(tabButtonIds[2]).setVisibility(View.VISIBLE);
                findViewById(tabButtonIds[0]).setVisibility(View.GONE);
                findViewById(tabButtonIds[1]).setVisibility(View.GONE);
                titleBar.setDirtyMode(true);
                break;
            default:
        }
    }

    private void initViews() {
        titleBar = (EtTitleBar) contentView.findViewById(R.id.rom_define_bar_titlebar);
        titleBar.titleText.setText(R.string.public_print_title);

        confirmIcon = (ImageView) contentView.findViewById(R.id.phone_page_print_panel_btn_confirm_icon);
        applyIcon = (ImageView) contentView.findViewById(R.id.phone_page_print_panel_btn_apply);
        confirmButton = (Button) contentView.findViewById(R.id.phone_page_print_panel_btn_confirm);
        cancelButton = (Button) contentView.findViewById(R.id.phone_page_print_panel_btn_cancel);

        confirmIcon.setOnClickListener(this);
        applyIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        for (int id : tabButtonIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Goes through the same click path as the cancel button, so the current panel is restored and
     * the mode handled as in onClick.
     */
    public final void triggerCancel() {
        findViewById(R.id.phone_page_print_panel_btn_cancel).performClick();
    }

    private void saveSettings() {
        if (printController != null) {
            printController.save();
        }
    }

    @Override
    public final void onOrientationChanged(int i) {
        // Works only while shown; show() calls this itself right after becoming visible, so the
        // layout is applied then.
        if (getVisibility() == View.VISIBLE) {
            LinearLayout tabContainer = (LinearLayout) buttonBar.getChildAt(0);
            final int childCount = tabContainer.getChildCount();

            int screenWidth = ScreenUtil.getScreenWidth(spreadsheet);

            for (int j = 0; j < childCount; j++) {
                View v = tabContainer.getChildAt(j);
                if (v instanceof Button) {
                    ViewGroup.LayoutParams lp = v.getLayoutParams();
                    // Each Button in the first child of the button bar gets half the screen width,
                    // for example 540 px each on a 1080 px wide screen.
                    lp.width = screenWidth / 2;
                    v.setLayoutParams(lp);
                }
            }
            // Measuring with zero specs (UNSPECIFIED) gives the natural heights even before a
            // layout pass.
            buttonBar.measure(0, 0);
            titleBar.measure(0, 0);
            int distance = 0;
            distance += buttonBar.getMeasuredHeight();
            distance += titleBar.getMeasuredHeight();
            // The grid surface's top margin becomes the summed heights so the grid starts below
            // the title bar and button bar, e.g. 96 + 120 = 216 px.
            MarginLayoutParams mlp = (MarginLayoutParams) SpreadsheetToolbarManager.gridSurfaceView.getLayoutParams();
            if (distance < 0) {
                distance = -distance;
            }
            if (mlp != null) {
                mlp.setMargins(0, distance, 0, 0);
                SpreadsheetToolbarManager.gridSurfaceView.setLayoutParams(mlp);
            }
            // Passes the orientation on to every panel of the tab host.
            tabHost.applyOrientation(i);
        }
    }

    @Override
    public final void onGlobalLayoutChanged(int i) {
    }

    @Override
    public final void onDirtyChanged(boolean d) {
        // The title bar's dirty mode follows the dirty flag reported by the panels.
        titleBar.setDirtyMode(d);
    }

    public final void destroy() {
        // After this, spreadsheet and tabHost are null, so show, onClick and onTabChanged must not
        // run again.
        spreadsheet = null;
        if (tabHost != null) {
            tabHost.destroy();
            tabHost = null;
        }
    }

    /**
     * Puts every tab button back to the divider background and the normal text color; callers then
     * highlight the selected one.
     */
    private void resetButtonStyles() {
        for (int id : tabButtonIds) {
            findViewById(id).setBackgroundResource(R.drawable.phone_public_panel_group_divider);
            ((Button) findViewById(id)).setTextColor(0xff4e5d6d);
        }
    }

    /**
     * Undoes the top margin set in onOrientationChanged; it is static because it only touches the
     * shared grid surface.
     */
    private static void resetMargins() {
        MarginLayoutParams mlp = (MarginLayoutParams) SpreadsheetToolbarManager.gridSurfaceView.getLayoutParams();
        if (mlp != null) {
            mlp.setMargins(0, 0, 0, 0);
            SpreadsheetToolbarManager.gridSurfaceView.setLayoutParams(mlp);
        }
    }
    
    public final void hide() {
        // Saving before clearing printController keeps the last edits; a cancel after hide finds
        // no controller to restore.
        saveSettings();
        printController = null;
        
        setVisibility(View.GONE);
        SpreadsheetToolbarManager.backBoardView.setInputLocked(false);
        SpreadsheetToolbarManager.backBoardView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View arg0) {
        // Clearing all styles first means at most one tab button ends up highlighted.
        resetButtonStyles();
        switch (arg0.getId()) {

            case R.id.phone_page_print_panel_tab_main:
                tabHost.setCurrentTabByTag(spreadsheet.getString(R.string.et_page_settings));
                findViewById(arg0.getId()).setBackgroundResource(R.drawable.phone_public_default_background_pressed);
                ((Button) findViewById(arg0.getId())).setTextColor(0xff419ef1);
                setMode(PanelMode.MAIN);
                break;
            case R.id.phone_page_print_panel_tab_page_setting:
                findViewById(arg0.getId()).setBackgroundResource(R.drawable.phone_public_default_background_pressed);
                ((Button) findViewById(arg0.getId())).setTextColor(0xff419ef1);
                // Switching and setting the mode happen only when another tab is showing, so a
                // repeated click just repaints the button.
                if (!tabHost.getCurrentTabTag().equals(spreadsheet.getString(R.string.et_settings))) {
                    tabHost.setCurrentTabByTag(spreadsheet.getString(R.string.et_settings));
                    setMode(PanelMode.PAGE_SETTING);
                }
                break;
            case R.id.phone_page_print_panel_tab_print_area:
                tabHost.setCurrentTabByTag(spreadsheet.getString(R.string.public_print_edit_carea));
                findViewById(arg0.getId()).setBackgroundResource(R.drawable.phone_public_default_background_pressed);
                ((Button) findViewById(arg0.getId())).setTextColor(0xff419ef1);
                setMode(PanelMode.AREA_SETTING);
                break;
            case R.id.phone_page_print_panel_tab_preview_settings:
                tabHost.setCurrentTabByTag(spreadsheet.getString(R.string.public_print_preview));
                findViewById(arg0.getId()).setBackgroundResource(R.drawable.phone_public_default_background_pressed);
                ((Button) findViewById(arg0.getId())).setTextColor(0xff419ef1);
                break;
            case R.id.phone_page_print_panel_btn_confirm:
            // Outside MAIN, confirm saves the current panel and returns to the main tab through
            // its own click handler; in MAIN it leaves the panel by switching the toolbar to mode
            // 3 if that was the previous mode, or to mode 0 otherwise, and drops the grid margin.
            case R.id.phone_page_print_panel_btn_confirm_icon:
                if (mode != PanelMode.MAIN) {
                    saveSettings();
                    findViewById(R.id.phone_page_print_panel_tab_main).performClick();
                } else {
                    if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
                        SpreadsheetToolbarManager.getInstance().switchMode(3);
                    } else {
                        SpreadsheetToolbarManager.getInstance().switchMode(0);
                    }
                    resetMargins();
                }
                break;
            case R.id.phone_page_print_panel_btn_cancel:
                // Cancel always restores the current panel first, then returns to the main tab or
                // leaves the panel as confirm does, but without saving.
                if (printController != null) {
                    printController.restore();
                }
                if (mode != PanelMode.MAIN) {
                    findViewById(R.id.phone_page_print_panel_tab_main).performClick();
                } else {
                    if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
                        SpreadsheetToolbarManager.getInstance().switchMode(3);
                    } else {
                        SpreadsheetToolbarManager.getInstance().switchMode(0);
                    }
                    resetMargins();
                }
                break;
            case R.id.phone_page_print_panel_btn_apply:
                // Apply leaves the panel like confirm in MAIN, but in any mode and without calling
                // save here.
                if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
                    SpreadsheetToolbarManager.getInstance().switchMode(3);
                } else {
                    SpreadsheetToolbarManager.getInstance().switchMode(0);
                }
                resetMargins();
                break;
            default:
        }
    }

    @Override
    public void onTabChanged(String s) {
        // Without a workbook nothing changes, and printController keeps the previous tab's panel.
        if (spreadsheet.getWorkbook() == null) {
            return;
        }
        boolean setting = s.equals(spreadsheet.getString(R.string.public_print_edit_carea));
        ViewGroup.LayoutParams lp = getLayoutParams();

        // The print area tab shrinks this view to its content height and hides the tab host
        // content; every other tab fills the parent.
        if (s.equals(spreadsheet.getString(R.string.public_print_edit_carea))) {
            LayoutParams wc_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            setLayoutParams(wc_lp);
            tabHost.setVisibility(View.GONE);
        } else {
            LayoutParams mp_lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            setLayoutParams(mp_lp);
            tabHost.setVisibility(View.VISIBLE);
        }

        // Index of the print component that belongs to the selected tab
        int pageType = 0;
        // Worked mapping: the preview tag gives 3, settings gives 1, page settings gives 0, and
        // any other tag, the print area, gives 2, matching the slots ETPrintTabHost fills.
        if (s.equals(spreadsheet.getString(R.string.public_print_preview))) {
            pageType = 3;
        } else if (s.equals(spreadsheet.getString(R.string.et_settings))) {
            pageType = 1;
        } else if (!s.equals(spreadsheet.getString(R.string.et_page_settings))) {
            pageType = 2;
        }
        printController = tabHost.getTab((short) pageType);
        // The newly selected panel starts with a cleared dirty flag.
        printController.clearDirty();
    }

    public final void show() {
        // A failed load is only logged; the panel is still shown.
        if (!tabHost.loadPrintData(spreadsheet.getWorkbook())) {
            Log.d("et-log", "init print data failed");
        }
        spreadsheet.getWorkbook().getRecalcQueue().clear();

        setVisibility(View.VISIBLE);
        onOrientationChanged(spreadsheet.getResources().getConfiguration().orientation);
        // TabHost fires no change callback when index 0 is already selected, so onTabChanged is
        // called directly to set printController; otherwise setCurrentTab(0) triggers it.
        if (tabHost.getCurrentTab() == 0) {
            this.onTabChanged(tabHost.getCurrentTabTag());
        } else {
            tabHost.setCurrentTab(0);
        }

        resetButtonStyles();
        findViewById(R.id.phone_page_print_panel_tab_main)
                .setBackgroundResource(R.drawable.phone_public_default_background_pressed);
        ((Button) findViewById(R.id.phone_page_print_panel_tab_main)).setTextColor(0xff419ef1);
        
        // The back board is hidden and locked while the panel is open; hide() unlocks and shows it
        // again.
        SpreadsheetToolbarManager.backBoardView.setVisibility(View.GONE);
        SpreadsheetToolbarManager.backBoardView.setInputLocked(true);
        titleBar.setDirtyMode(false);
        // Called last so the main-mode button visibility and title bar state apply whichever tab
        // was shown before.
        setMode(PanelMode.MAIN);
    }
}
