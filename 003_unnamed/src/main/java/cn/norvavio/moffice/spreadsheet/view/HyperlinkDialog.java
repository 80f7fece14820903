/*
 * Dialog for creating or editing a hyperlink, with a text field, a link-type spinner and a tab
 * host holding web, local and email pages. The tabs drive the spinner: changing tab sets the
 * spinner position. Picking a spinner item only calls the matching Callback method. Confirm,
 * delete, select and target choice are all delegated to Callback, which must be set before
 * onCreate for onInit to run. The dialog registers itself as an orientation listener and adjusts
 * compact and wide layouts differently.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog.TrackedDialog;
import cn.norvavio.moffice.common.beans.CustomTabHost;
import cn.norvavio.moffice.common.beans.EditTextCustom;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.ui.common.EtTitleBar;

import unnamed.ScreenUtil;

public final class HyperlinkDialog extends TrackedDialog implements View.OnClickListener, ActivityController.OrientationListener {
    /**
     * Right margins given to the form rows on wide layouts. They are computed once at class load
     * from the screen density.
     */
    private static final int NARROW_MARGIN;
    private static final int WIDE_MARGIN;
    private View rootView;
    /**
     * Rows of the wide layout. They stay null on compact layouts, where only the side panels are
     * looked up.
     */
    private RelativeLayout localRow;
    private RelativeLayout localTargetRow;
    private RelativeLayout emailRow;
    private RelativeLayout deleteRow;
    /**
     * Side panels of the compact layout. They stay null on wide layouts.
     */
    private RelativeLayout leftLandscapePanel;
    private RelativeLayout rightLandscapePanel;
    private LinearLayout contentContainer;
    /**
     * Taken from the title bar in onCreate and null before it runs.
     */
    public Button okButton;
    public Button cancelButton;
    public NewSpinner linkTypeSpinner;
    public LinearLayout webTab;
    public EditTextCustom textEdit;
    public EditTextCustom webAddressEdit;
    public LinearLayout localTab;
    public EditTextCustom localEdit;
    public NewSpinner localTargetSpinner;
    public LinearLayout emailTab;
    public EditTextCustom emailAddressEdit;
    public EditTextCustom emailSubjectEdit;
    public CustomTabHost tabHost;
    public Button deleteButton;
    public Button selectButton;
    /**
     * Tags of the three tab pages, in the same order as spinner positions 0, 1 and 2.
     */
    public final String tabWeb = "TAB_WEB";
    public final String tabLocal = "TAB_LOCAL";
    public final String tabEmail = "TAB_EMAIL";
    /**
     * Receives the user's actions and may be null. When it is null, select, delete, confirm and
     * the spinner choices have no effect.
     */
    Callback callback;
    private RelativeLayout textRow;
    private RelativeLayout linkTypeRow;
    private RelativeLayout webAddressRow;
    public EtTitleBar titleBar;
    private Spreadsheet spreadsheet = null;
    public boolean hasChanges = false;

    /**
     * Actions the dialog delegates. onConfirm's result decides whether the dialog closes, onInit
     * runs once after tab setup in onCreate, and onTargetSelected receives the local target
     * spinner position.
     */
    public interface Callback {
        boolean onConfirm();

        void onInit();

        void onSelectClick();

        void onWebTypeSelected();

        void onLocalTypeSelected();

        void onEmailTypeSelected();

        void delete();

        void onTargetSelected(int position);
    }

    static {
        // Example: with density 2.75, 10 dp gives (int)(27.5 + 0.5) = 28 px.
        int margin = dpToPx(10);
        NARROW_MARGIN = margin;
        WIDE_MARGIN = dpToPx(200);
    }

    // Converts a dp value to pixels, rounded to the nearest integer.
    private static int dpToPx(int dp) {
        return (int) ((dp * OfficeApp.density) + 0.5f);
    }

    /**
     * The context is cast to Spreadsheet, so a different context fails here. It is used for the
     * layout check, system services and orientation registration.
     */
    public HyperlinkDialog(Context context, int theme) {
        super(context, theme);
        this.spreadsheet = (Spreadsheet) context;
    }

    /**
     * Call this before the dialog is first shown, because onCreate checks the callback only once
     * to deliver onInit.
     */
    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Compact layouts show or hide the side panels, while wide layouts change the right margin
        // of each form row instead. Orientation values other than 1 and 2 change nothing.
        if (ScreenUtil.isCompactLayout(this.spreadsheet)) {
            if (this.leftLandscapePanel != null && this.rightLandscapePanel != null) {
                // Value 1 hides both side panels. Value 2 shows them and closes any open spinner
                // dropdown.
                if (orientation == 1) {
                    this.leftLandscapePanel.setVisibility(View.GONE);
                    this.rightLandscapePanel.setVisibility(View.GONE);
                } else if (orientation == 2) {
                    this.leftLandscapePanel.setVisibility(View.VISIBLE);
                    this.rightLandscapePanel.setVisibility(View.VISIBLE);
                    if (this.linkTypeSpinner.isShown()) {
                        this.linkTypeSpinner.dismissDropDown();
                    }
                    if (this.localTargetSpinner.isShown()) {
                        this.localTargetSpinner.dismissDropDown();
                    }
                }
            }
        } else if (this.textRow != null) {
            // Only textRow is null-checked because every row is looked up together with it in
            // onCreate. Before onCreate they are all null and nothing changes.
            ViewGroup.MarginLayoutParams layoutParams;
            // Value 1 gives every row NARROW_MARGIN and value 2 gives WIDE_MARGIN. Each row's
            // params are passed back through setLayoutParams so the new margin is laid out.
            if (orientation == 1) {
                layoutParams = (ViewGroup.MarginLayoutParams) this.textRow.getLayoutParams();
                layoutParams.rightMargin = NARROW_MARGIN;
                this.textRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.linkTypeRow.getLayoutParams();
                layoutParams.rightMargin = NARROW_MARGIN;
                this.linkTypeRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.webAddressRow.getLayoutParams();
                layoutParams.rightMargin = NARROW_MARGIN;
                this.webAddressRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.localRow.getLayoutParams();
                layoutParams.rightMargin = NARROW_MARGIN;
                this.localRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.localTargetRow.getLayoutParams();
                layoutParams.rightMargin = NARROW_MARGIN;
                this.localTargetRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.emailRow.getLayoutParams();
                layoutParams.rightMargin = NARROW_MARGIN;
                this.emailRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.deleteRow.getLayoutParams();
                layoutParams.rightMargin = NARROW_MARGIN;
                this.deleteRow.setLayoutParams(layoutParams);
            } else if (orientation == 2) {
                layoutParams = (ViewGroup.MarginLayoutParams) this.textRow.getLayoutParams();
                layoutParams.rightMargin = WIDE_MARGIN;
                this.textRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.linkTypeRow.getLayoutParams();
                layoutParams.rightMargin = WIDE_MARGIN;
                this.linkTypeRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.webAddressRow.getLayoutParams();
                layoutParams.rightMargin = WIDE_MARGIN;
                this.webAddressRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.localRow.getLayoutParams();
                layoutParams.rightMargin = WIDE_MARGIN;
                this.localRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.localTargetRow.getLayoutParams();
                layoutParams.rightMargin = WIDE_MARGIN;
                this.localTargetRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.emailRow.getLayoutParams();
                layoutParams.rightMargin = WIDE_MARGIN;
                this.emailRow.setLayoutParams(layoutParams);
                layoutParams = (ViewGroup.MarginLayoutParams) this.deleteRow.getLayoutParams();
                layoutParams.rightMargin = WIDE_MARGIN;
                this.deleteRow.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on view id. The first two ids are those of selectButton and deleteButton as
        // looked up in onCreate.
        switch (view.getId()) {
            // Select hides the keyboard and hands off to the callback, and the dialog stays open.
            case 2131231147:
                if (this.callback != null) {
                    hideSoftKeyboard(view);
                    this.callback.onSelectClick();
                    return;
                }
                return;
            // Delete closes the dialog only when a callback is present. Without one, the click
            // does nothing.
            case 2131231156:
                if (this.callback != null) {
                    this.callback.delete();
                    hideSoftKeyboard(view);
                    super.dismiss();
                    return;
                }
                return;
            case 2131231558:
                hideSoftKeyboard(view);
                super.dismiss();
                return;
            // Confirm closes the dialog only when onConfirm returns true, which lets the callback
            // keep it open. With no callback it never closes.
            case 2131231559:
                hideSoftKeyboard(view);
                if (this.callback != null && this.callback.onConfirm()) {
                    super.dismiss();
                    return;
                }
                return;
            case 2131231561:
                hideSoftKeyboard(view);
                super.dismiss();
                return;
            // This case dismisses first and hides the keyboard second, the reverse of the other
            // closing cases.
            case 2131231562:
                super.dismiss();
                hideSoftKeyboard(view);
                return;
            default:
                return;
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration happens before any view exists, and onOrientationChanged tolerates the null
        // fields that exist at that point.
        this.spreadsheet.addOrientationListener(this);
        LayoutInflater layoutInflater = (LayoutInflater) this.spreadsheet.getSystemService("layout_inflater");
        // The same compact check decides which row or panel fields are looked up below and which
        // branch onOrientationChanged takes.
        if (ScreenUtil.isCompactLayout(this.spreadsheet)) {
            this.rootView = (LinearLayout) layoutInflater.inflate(2130903139, null);
        } else {
            this.rootView = (LinearLayout) layoutInflater.inflate(2130903138, null);
        }
        setContentView(this.rootView);
        // The window resizes when the soft keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getAttributes().windowAnimations = 2131427427;
        // okButton and cancelButton are the title bar's own buttons, not separate views from the
        // layout.
        this.titleBar = (EtTitleBar) this.rootView.findViewById(2131231134);
        this.titleBar.titleText.setText(2131100588);
        this.okButton = this.titleBar.okButton;
        this.cancelButton = this.titleBar.cancelButton;
        this.webTab = (LinearLayout) this.rootView.findViewById(2131231139);
        this.textEdit = (EditTextCustom) this.rootView.findViewById(2131231136);
        this.webAddressEdit = (EditTextCustom) this.rootView.findViewById(2131231141);
        this.linkTypeSpinner = (NewSpinner) this.rootView.findViewById(2131231138);
        this.localTab = (LinearLayout) this.rootView.findViewById(2131231143);
        this.localEdit = (EditTextCustom) this.rootView.findViewById(2131231146);
        this.localTargetSpinner = (NewSpinner) this.rootView.findViewById(2131231150);
        this.emailTab = (LinearLayout) this.rootView.findViewById(2131231151);
        this.emailAddressEdit = (EditTextCustom) this.rootView.findViewById(2131231153);
        this.emailSubjectEdit = (EditTextCustom) this.rootView.findViewById(2131231154);
        this.tabHost = (CustomTabHost) this.rootView.findViewById(2131231142);
        this.deleteButton = (Button) this.rootView.findViewById(2131231156);
        this.selectButton = (Button) this.rootView.findViewById(2131231147);
        if (!ScreenUtil.isCompactLayout(this.spreadsheet)) {
            this.textRow = (RelativeLayout) this.rootView.findViewById(2131231135);
            this.linkTypeRow = (RelativeLayout) this.rootView.findViewById(2131231137);
            this.webAddressRow = (RelativeLayout) this.rootView.findViewById(2131231140);
            this.localRow = (RelativeLayout) this.rootView.findViewById(2131231144);
            this.localTargetRow = (RelativeLayout) this.rootView.findViewById(2131231148);
            this.emailRow = (RelativeLayout) this.rootView.findViewById(2131231152);
            this.deleteRow = (RelativeLayout) this.rootView.findViewById(2131231155);
        } else {
            this.leftLandscapePanel = (RelativeLayout) this.rootView.findViewById(2131231158);
            this.rightLandscapePanel = (RelativeLayout) this.rootView.findViewById(2131231159);
            this.contentContainer = (LinearLayout) this.rootView.findViewById(2131231157);
        }
        Context context = getContext();
        // Entries at positions 0, 1 and 2 match the web, local and email tabs and the three cases
        // of the spinner click handler below.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, 2130903137, new String[]{context.getString(2131100530), context.getString(2131100531), context.getString(2131100532)});
        this.linkTypeSpinner.setAdapter(arrayAdapter);
        // All six buttons, including the title bar's return and close buttons, route to onClick.
        this.okButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        this.titleBar.returnButton.setOnClickListener(this);
        this.titleBar.closeButton.setOnClickListener(this);
        // A tab change moves the spinner to that tab's position. Any other tag leaves it
        // unchanged.
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            // Tags are the same literals registered below, so reference comparison matches them.
            @Override
            public final void onTabChanged(String tabId) {
                if (tabId == "TAB_WEB") {
                    linkTypeSpinner.setSelection(0);
                } else if (tabId == "TAB_LOCAL") {
                    linkTypeSpinner.setSelection(1);
                } else if (tabId == "TAB_EMAIL") {
                    linkTypeSpinner.setSelection(2);
                }
            }
        });
        // Tabs are added in spinner order, web is made current and setupTabs runs. onInit runs
        // only after that, so the callback sees fully built tabs.
        this.tabHost.addTab("TAB_WEB", this.webTab);
        this.tabHost.addTab("TAB_LOCAL", this.localTab);
        this.tabHost.addTab("TAB_EMAIL", this.emailTab);
        this.tabHost.setCurrentTabByTag("TAB_WEB");
        this.tabHost.setupTabs();
        if (this.callback != null) {
            this.callback.onInit();
        }
        this.localTargetSpinner.setFocusable(false);
        this.linkTypeSpinner.setFocusable(false);
        // Choosing a local target updates the spinner, passes the position to the callback, marks
        // the title bar dirty and recolors the clicked item. The cast requires the spinner's item
        // views to be TextViews.
        this.localTargetSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                localTargetSpinner.setSelection(position);
                if (callback != null) {
                    callback.onTargetSelected(position);
                }
                titleBar.setDirtyMode(true);
                ((TextView) view).setTextColor(-16777216);
            }
        });
        // Each position calls one type method on the callback, and the dialog itself switches no
        // tab here. Other positions and a missing callback are ignored.
        this.linkTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (callback != null) {
                            callback.onWebTypeSelected();
                            return;
                        }
                        return;
                    case 1:
                        if (callback != null) {
                            callback.onLocalTypeSelected();
                            return;
                        }
                        return;
                    case 2:
                        if (callback != null) {
                            callback.onEmailTypeSelected();
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        });
        // Applies the current orientation's layout once the views exist, rather than waiting for
        // the first change.
        onOrientationChanged(this.spreadsheet.getResources().getConfiguration().orientation);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is routed through that button's click so it hides the
        // keyboard and dismisses exactly like the button. The event is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        findViewById(2131231561).performClick();
        return true;
    }

    @Override
    public final void onGlobalLayoutChanged(int value) {
    }

    /**
     * Works with any view in the dialog, since only its window token is used.
     */
    public final void hideSoftKeyboard(View view) {
        ((InputMethodManager) this.spreadsheet.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
