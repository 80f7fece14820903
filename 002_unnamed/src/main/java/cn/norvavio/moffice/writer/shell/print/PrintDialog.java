/*
 * Full-screen print dialog with three tabs: print job settings (0), preview (1) and page setup
 * (2). All three panel views sit in one content anchor, and selectTab switches between them by
 * changing their visibility. The constructor builds the PrintPreviewContext shared by all three
 * panels, picks a tab layout from orientation and the tablet check, and wires the title buttons.
 * Once the page-setting view reports a change, the front title header is swapped for the
 * background header that carries OK and Cancel. OK applies the change, Cancel restores it, and
 * both return to tab 0. Both the back key and the back button go through back().
 */
package cn.norvavio.moffice.writer.shell.print;

import android.content.DialogInterface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.pagesetting.MySurfaceView;

import java.lang.ref.WeakReference;

import unnamed.BuildFlags;
import unnamed.ScreenUtil;

public final class PrintDialog extends CustomDialog.TrackedDialog implements DialogInterface.OnDismissListener, ActivityController.OrientationListener {
    private PrintPreviewContext printContext;
    /**
     * Starts at -1, which matches no tab, so the constructor's selectTab(0) is never skipped as a
     * repeat.
     */
    private int currentTab = -1;
    /**
     * True while the page-setup tab was opened from the print job panel's open-setting action.
     * back() reads it to decide whether to leave that tab or dismiss the dialog.
     */
    protected boolean settingsActive;
    private ViewGroup rootLayout;
    private boolean isLargeScreen;
    private boolean isPadLayout;
    /**
     * Set only for tablet layouts. It stays null on phones, and onGlobalLayoutChanged checks for
     * that before resizing.
     */
    private View tabsContent;
    private ViewGroup contentAnchor;
    private View rightMarginView;
    private View anchorView;
    private View titleFrontHeader;
    private View titleBackgroundHeader;
    private Button okButton;
    private Button cancelButton;
    private View closeButton;
    /**
     * Used to post header visibility swaps so that they run after the current event has been
     * handled.
     */
    private Handler mHandler;
    private View backButton;
    private TextView titleText;
    private View tabDivider;
    private View settingTab;
    private View previewTab;
    private View pageSettingTab;
    private View printJobView;
    private PrintJobPanel printJobPanel;
    private View printPreviewView;
    private PrintPreview printPreview;
    private View pageSettingPanelView;
    private PageSettingPanel pageSettingPanel;

    public PrintDialog(ActivityController activity, SaveDialog.PathProvider printOptions) {
        super(activity, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);

        // Registers for orientation callbacks. onDismiss removes the registration again.
        activity.addOrientationListener(this);
        printContext = new PrintPreviewContext();
        printContext.activity = activity;
        printContext.printOptions = printOptions;
        // The dialog is held weakly, so panels can dismiss it without keeping it alive.
        printContext.dialogRef = new WeakReference<>(this);
        // The context also carries the document's canvas renderer, so the panels can reach it.
        printContext.renderer = ((Writer) activity).getTextEditor().getCanvasRenderer();

        isLargeScreen = BuildFlags.isPadVersion();
        isPadLayout = ScreenUtil.isTablet(activity);
        mHandler = new Handler();

        if (rootLayout == null) {
            rootLayout = new FrameLayout(printContext.activity);
            setContentView(rootLayout);
        }
        rootLayout.removeAllViews();
        LayoutInflater.from(printContext.activity).inflate(R.layout.writer_print, rootLayout);
        ViewGroup tabsAnchor = (ViewGroup) rootLayout.findViewById(R.id.writer_print_tabs_anchor);
        DisplayMetrics metrics = printContext.activity.getResources().getDisplayMetrics();
        boolean isLandscape = metrics.widthPixels > metrics.heightPixels;
        // bit 0: landscape, bit 1: pad layout
        switch ((isLandscape ? 1 : 0) | (isPadLayout ? 2 : 0)) {
            case 0:
            case 1:
            default:
                LayoutInflater.from(printContext.activity).inflate(R.layout.writer_print_tabs, tabsAnchor);
                break;
            case 2:
                LayoutInflater.from(printContext.activity).inflate(R.layout.writer_print_tabs_pad, tabsAnchor);
                tabsContent = tabsAnchor.findViewById(R.id.writer_print_tabs_content);
                tabsContent.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(printContext.activity) * 0.3D);
                break;
            case 3:
                LayoutInflater.from(printContext.activity).inflate(R.layout.writer_print_tabs_pad, tabsAnchor);
                tabsContent = tabsAnchor.findViewById(R.id.writer_print_tabs_content);
                tabsContent.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(printContext.activity) * 0.23D);
                break;
        }
        if (contentAnchor != null) {
            contentAnchor.removeAllViews();
            contentAnchor = null;
        }
        contentAnchor = (ViewGroup) findViewById(R.id.writer_print_content_anchor);
        rightMarginView = findViewById(R.id.public_right_margin_view);
        // On a tablet in landscape, the right margin is 6% of the screen width, 60 px on a 1000 px
        // screen. onGlobalLayoutChanged keeps these ratios up to date on rotation.
        if (isPadLayout && isLandscape) {
            rightMarginView.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(printContext.activity) * 0.06D);
        }
        // Stored in the shared context so that panels holding only the context can reach this
        // view.
        printContext.anchorView = findViewById(R.id.writer_print_progress_anchor);

        titleFrontHeader = findViewById(R.id.writer_print_title_front_header);
        titleBackgroundHeader = findViewById(R.id.writer_print_title_background_header);
        closeButton = findViewById(R.id.writer_print_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        okButton = (Button) findViewById(R.id.writer_print_title_ok_btn);
        // Applies the page setup, goes back to the front header and leaves settings mode. The
        // header swap is posted so it runs after this click has been handled.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                pageSettingPanel.applyPageSetup();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        titleFrontHeader.setVisibility(View.VISIBLE);
                        titleBackgroundHeader.setVisibility(View.GONE);
                    }
                });
                settingsActive = false;
                selectTab(0);
            }
        });
        cancelButton = (Button) findViewById(R.id.writer_print_title_cancle_btn);
        // Same flow as OK, but the view is restored to its saved original instead of being
        // applied.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageSettingPanel.cancelPageSetup();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        titleFrontHeader.setVisibility(View.VISIBLE);
                        titleBackgroundHeader.setVisibility(View.GONE);
                    }
                });
                settingsActive = false;
                selectTab(0);
            }
        });
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        };
        backButton = findViewById(R.id.writer_print_back);
        backButton.setOnClickListener(backListener);
        titleText = (TextView) findViewById(R.id.writer_print_title);
        tabDivider = findViewById(R.id.writer_print_tab_divider0);
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == settingTab) {
                    selectTab(0);
                } else if (view == previewTab) {
                    selectTab(1);
                } else if (view == pageSettingTab) {
                    selectTab(2);
                }
            }
        };
        settingTab = findViewById(R.id.writer_print_setting_tab);
        previewTab = findViewById(R.id.writer_print_preview_tab);
        pageSettingTab = findViewById(R.id.writer_print_page_setting_tab);
        settingTab.setOnClickListener(tabListener);
        previewTab.setOnClickListener(tabListener);
        pageSettingTab.setOnClickListener(tabListener);
        // Each panel is built once. The job panel's open-setting action opens page setup in
        // settings mode.
        if (printJobPanel == null) {
            printJobPanel = new PrintJobPanel(printContext);
            printJobPanel.init();
            printJobPanel.setOpenSettingListener(new PrintSetupPanel.OpenSettingListener() {
                @Override
                public void onClick() {
                    settingsActive = true;
                    selectTab(2);
                }
            });
        }
        if (printPreview == null) {
            printPreview = new PrintPreview(printContext);
            printPreview.init();
        }
        if (pageSettingPanel == null) {
            pageSettingPanel = new PageSettingPanel(printContext);
            // Any change in the page-setting view shows the background header with OK and Cancel.
            // The swap is posted because the change callback may arrive outside the current UI
            // event.
            pageSettingPanel.bind(anchorView, new MySurfaceView.ChangeListener() {
                @Override
                public void onChanged() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            titleFrontHeader.setVisibility(View.GONE);
                            titleBackgroundHeader.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }
        printJobView = printJobPanel.getView();
        printPreviewView = printPreview.asView();
        pageSettingPanelView = pageSettingPanel.getView();
        // All three views fill the same anchor. selectTab keeps exactly one of them visible.
        contentAnchor.addView(printJobView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentAnchor.addView(printPreviewView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentAnchor.addView(pageSettingPanelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Must come after the three views are added, because selectTab changes their visibility.
        // Then the listener for the dialog's own dismissal is set.
        selectTab(0);
        setOnDismissListener(this);
    }

    @Override
    public void onOrientationChanged(int newOrientation) {
    }

    /**
     * Refreshes each panel, then reapplies the width ratios. newOrientation 2 is
     * Configuration.ORIENTATION_LANDSCAPE. A tablet in landscape gets a 6% margin and 23% tab
     * content. Any other case gets no margin and 30% tab content.
     */
    @Override
    public void onGlobalLayoutChanged(int newOrientation) {
        if (printJobPanel != null) {
            printJobPanel.refresh();
        }
        if (printPreview != null) {
            PrintPreview.warmUp();
        }
        if (pageSettingPanel != null) {
            pageSettingPanel.refreshOrientation();
        }
        if ((isPadLayout || isLargeScreen) && tabsContent != null) {
            DisplayMetrics metrics = printContext.activity.getResources().getDisplayMetrics();
            boolean isLandscape = (newOrientation == 2);

            if (isLandscape && isPadLayout) {
                rightMarginView.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(printContext.activity) * 0.06D);
                tabsContent.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(printContext.activity) * 0.23D);
            } else {
                rightMarginView.getLayoutParams().width = 0;
                tabsContent.getLayoutParams().width = (int) (ScreenUtil.getScreenWidth(printContext.activity) * 0.3D);
            }
        }
    }

    @Override
    public void dismiss() {
        PageSettingPanel panel = pageSettingPanel;
        super.dismiss();
    }

    /**
     * Stops the preview and ends orientation callbacks, so the activity no longer calls into a
     * dismissed dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        printPreview.onDismiss();
        printContext.activity.removeOrientationListener(this);
    }

    /**
     * Outside settings mode, back dismisses the dialog. In settings mode with unsaved edits
     * showing, it discards them and restores the front header. In settings mode with no edits
     * showing, it returns to tab 0 and leaves settings mode.
     */
    private void back() {
        if (settingsActive) {
            if (titleBackgroundHeader.getVisibility() == View.VISIBLE) {
                titleFrontHeader.setVisibility(View.VISIBLE);
                titleBackgroundHeader.setVisibility(View.GONE);
                pageSettingPanel.cancelPageSetup();
            } else {
                selectTab(0);
                settingsActive = false;
            }
        } else {
            super.dismiss();
        }
    }

    /**
     * Does nothing when the tab is already selected. Tabs 0 and 2 share one slot in the tab strip:
     * the job settings tab and the page settings tab each hide the other. Phone layouts mark the
     * chosen tab with a selected background and text color. Tablet layouts only change the
     * background.
     */
    private void selectTab(int tab) {
        if (tab != currentTab) {
            if (currentTab == 2) {
                pageSettingPanel.reloadPageSetup(false);
            }

            switch (tab) {
                case 0:
                    printJobView.setVisibility(View.VISIBLE);
                    printPreviewView.setVisibility(View.GONE);
                    pageSettingPanelView.setVisibility(View.GONE);

                    settingTab.setVisibility(View.VISIBLE);
                    pageSettingTab.setVisibility(View.GONE);

                    if (!isPadLayout) {
                        tabDivider.setVisibility(View.INVISIBLE);
                        settingTab.setBackgroundResource(R.drawable.et_print_tab_selected);
                        ((TextView) settingTab).setTextColor(-12476687);
                        ((TextView) previewTab).setTextColor(-11641491);
                        ((TextView) pageSettingTab).setTextColor(-11641491);
                    } else {
                        settingTab.setBackgroundResource(R.drawable.public_common_tab_btn_selected);
                    }
                    previewTab.setBackgroundResource(R.drawable.et_common_tab_btn_selector);
                    pageSettingTab.setBackgroundResource(R.drawable.et_common_tab_btn_selector);
                    titleText.setText(R.string.public_print);
                    break;

                case 1:
                    printJobView.setVisibility(View.GONE);
                    printPreviewView.setVisibility(View.VISIBLE);
                    pageSettingPanelView.setVisibility(View.GONE);

                    if (!isPadLayout) {
                        tabDivider.setVisibility(View.INVISIBLE);
                        previewTab.setBackgroundResource(R.drawable.et_print_tab_selected);
                        ((TextView) settingTab).setTextColor(-11641491);
                        ((TextView) previewTab).setTextColor(-12476687);
                        ((TextView) pageSettingTab).setTextColor(-11641491);
                    } else {
                        previewTab.setBackgroundResource(R.drawable.public_common_tab_btn_selected);
                    }
                    settingTab.setBackgroundResource(R.drawable.et_common_tab_btn_selector);
                    pageSettingTab.setBackgroundResource(R.drawable.et_common_tab_btn_selector);
                    break;

                case 2:
                    printJobView.setVisibility(View.GONE);
                    printPreviewView.setVisibility(View.GONE);
                    pageSettingPanelView.setVisibility(View.VISIBLE);

                    settingTab.setVisibility(View.GONE);
                    pageSettingTab.setVisibility(View.VISIBLE);
                    if (!isPadLayout) {
                        tabDivider.setVisibility(View.INVISIBLE);
                        titleText.setText(R.string.public_page_setting);
                        pageSettingTab.setBackgroundResource(R.drawable.et_print_tab_selected);
                        ((TextView) settingTab).setTextColor(-11641491);
                        ((TextView) previewTab).setTextColor(-11641491);
                        ((TextView) pageSettingTab).setTextColor(-12476687);
                    } else {
                        pageSettingTab.setBackgroundResource(R.drawable.public_common_tab_btn_selected);
                        titleText.setText(R.string.public_print_setting);
                    }
                    settingTab.setBackgroundResource(R.drawable.et_common_tab_btn_selector);
                    previewTab.setBackgroundResource(R.drawable.et_common_tab_btn_selector);

                    // On entering page setup, the view reloads the setup for the section of the
                    // page now displayed.
                    pageSettingPanel.reloadPageSetup(true);
                    break;
            }

            // Recorded only after the switch, so a repeated call with the same tab is skipped.
            currentTab = tab;
            if (rootLayout != null) {
                ScreenUtil.refreshLayout(rootLayout);
            }
        }
    }

    /**
     * The back key is consumed here and handled by back(). Every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
