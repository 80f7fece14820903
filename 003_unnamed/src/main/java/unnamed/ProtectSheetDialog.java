/*
 * Builds a dialog for sheet protection options and a password. It has a tips tab listing thirteen
 * option checkboxes and a password tab, plus a master protect checkbox. onCreate inflates the
 * layouts and calls onOrientationChanged, which sets the content view, looks up views, wires
 * listeners and sets up tabs; after the first creation it also saves and restores the user's input
 * across the switch. onClick handles option toggles, tab switching, the protect toggle and the
 * title-bar actions, several of which dismiss after a short delay. show and dismiss register and
 * remove the orientation listener, and the ProtectDialogListener must be set before show because
 * onStart calls it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomTabHost;
import cn.norvavio.moffice.spreadsheet.SheetToolbarController;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.common.EtTitleBar;
import cn.norvavio.moffice.spreadsheet.ui.common.PasswordInputView;

/**
 * Public view fields are set by findViews and replaced with new instances on each orientation
 * change.
 */
public final class ProtectSheetDialog extends CustomDialog.TrackedDialog
        implements View.OnClickListener, ActivityController.OrientationListener {
    public Button passwordTabButton;
    public CheckedTextView optionCheckBox1;
    public CheckedTextView optionCheckBox2;
    public CheckedTextView optionCheckBox3;
    public CheckedTextView optionCheckBox4;
    public CheckedTextView optionCheckBox5;
    public CheckedTextView optionCheckBox6;
    public CheckedTextView optionCheckBox7;
    public CheckedTextView optionCheckBox8;
    public CheckedTextView optionCheckBox9;
    public CheckedTextView optionCheckBox10;
    public CheckedTextView optionCheckBox11;
    public CheckedTextView optionCheckBox12;
    public CheckedTextView optionCheckBox13;
    public CheckedTextView protectCheckBox;
    public LinearLayout disabledPanel;
    public CustomTabHost tabHost;
    public Button toggleButton;
    public EtTitleBar titleBar;
    public Button tipsTabButton;
    public Button titleLeftButton;
    public Button titleRightButton;
    public PasswordInputView passwordInput;
    public LinearLayout tipsTab;
    public RelativeLayout passwordTab;
    public ScrollView scrollView;
    public LinearLayout optionsContainer;
    private LinearLayout portraitLayout;
    private LinearLayout landscapeLayout;
    /**
     * Tags used to register the two tabs in setupTabs and to select them in onClick.
     */
    private String tipsTabTag;
    private String passwordTabTag;
    /**
     * Records that the user changed something, so the title bar's dirty mode survives a layout
     * rebuild.
     */
    private boolean dirty;
    /**
     * False during the first onOrientationChanged call from onCreate, so there is no state to
     * restore yet.
     */
    private boolean created;
    Context mContext;
    ProtectDialogListener listener;

    public ProtectSheetDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = null;
        this.listener = null;
        this.portraitLayout = null;
        this.landscapeLayout = null;
        this.disabledPanel = null;
        this.passwordTab = null;
        this.toggleButton = null;
        this.scrollView = null;
        this.titleLeftButton = null;
        this.titleRightButton = null;
        this.tabHost = null;
        this.tipsTab = null;
        this.tipsTabButton = null;
        this.passwordTabButton = null;
        this.protectCheckBox = null;
        this.optionsContainer = null;
        this.optionCheckBox1 = null;
        this.optionCheckBox2 = null;
        this.optionCheckBox3 = null;
        this.optionCheckBox4 = null;
        this.optionCheckBox5 = null;
        this.optionCheckBox6 = null;
        this.optionCheckBox7 = null;
        this.optionCheckBox9 = null;
        this.optionCheckBox10 = null;
        this.optionCheckBox8 = null;
        this.optionCheckBox11 = null;
        this.optionCheckBox12 = null;
        this.optionCheckBox13 = null;
        this.passwordInput = null;
        // These tag strings only need to match between setupTabs and onClick.
        this.tipsTabTag = "TAB_TIPS";
        this.passwordTabTag = "TAB_PASSWORD";
        this.created = false;
        this.dirty = false;
        this.mContext = context;
    }

    /**
     * Must run after setContentView, since every lookup targets the current content view.
     */
    private void findViews() {
        this.titleBar = (EtTitleBar) this.findViewById(2131231480);
        this.titleBar.titleText.setText(2131100573);
        this.titleLeftButton = this.titleBar.okButton;
        this.titleRightButton = this.titleBar.cancelButton;
        this.scrollView = (ScrollView) this.findViewById(2131231483);
        this.scrollView.setSmoothScrollingEnabled(false);
        this.optionsContainer = (LinearLayout) this.findViewById(2131231486);
        this.protectCheckBox = (CheckedTextView) this.findViewById(2131231485);
        this.optionCheckBox1 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231487);
        this.optionCheckBox2 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231488);
        this.optionCheckBox3 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231489);
        this.optionCheckBox4 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231490);
        this.optionCheckBox5 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231491);
        this.optionCheckBox6 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231492);
        this.optionCheckBox7 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231493);
        this.optionCheckBox8 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231494);
        this.optionCheckBox9 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231495);
        this.optionCheckBox10 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231496);
        this.optionCheckBox11 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231497);
        this.optionCheckBox12 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231498);
        this.optionCheckBox13 =
                (CheckedTextView) this.optionsContainer.findViewById(2131231499);
        this.passwordInput = (PasswordInputView) this.findViewById(2131231502);
        this.tipsTabButton = (Button) this.findViewById(2131231481);
        this.passwordTabButton = (Button) this.findViewById(2131231482);
        this.tabHost = (CustomTabHost) this.findViewById(2131231500);
        // The tab host is hidden; visible switching is done in onClick by toggling tipsTab and
        // passwordTab directly.
        this.tabHost.setVisibility(View.GONE);
        this.tipsTab = (LinearLayout) this.findViewById(2131231484);
        this.disabledPanel = (LinearLayout) this.findViewById(2131231503);
        this.toggleButton = (Button) this.findViewById(2131231504);
        this.passwordTab = (RelativeLayout) this.findViewById(2131231501);
    }

    /**
     * Requires findViews to have run so that every view reference is set.
     */
    private void bindListeners() {
        this.tipsTabButton.setOnClickListener(this);
        this.passwordTabButton.setOnClickListener(this);
        this.titleLeftButton.setOnClickListener(this);
        this.titleRightButton.setOnClickListener(this);
        this.titleBar.returnButton.setOnClickListener(this);
        this.titleBar.closeButton.setOnClickListener(this);
        this.protectCheckBox.setOnClickListener(this);
        this.toggleButton.setOnClickListener(this);
        // The same container as optionsContainer; only its CheckedTextView children get the click
        // listener.
        LinearLayout container = (LinearLayout) this.findViewById(2131231486);

        for (int i = 0; i < container.getChildCount(); ++i) {
            View child = container.getChildAt(i);
            if (child instanceof CheckedTextView) {
                child.setOnClickListener(this);
            }
        }

    }

    /**
     * Selects the password tab and then the tips tab, so both buttons get styled and the tips tab
     * ends up selected.
     */
    private void setupTabs() {
        this.tabHost.addTab(this.tipsTabTag, this.tipsTab);
        this.tabHost.addTab(this.passwordTabTag, this.passwordTab);
        this.onClick(this.passwordTabButton);
        this.onClick(this.tipsTabButton);
    }

    public final void setListener(ProtectDialogListener listener) {
        this.listener = listener;
    }

    /**
     * A value of 1 picks the landscapeLayout field and any other value picks portraitLayout, then
     * the views are rebuilt from that layout.
     */
    public final void onOrientationChanged(int orientation) {

        // Input is saved before setContentView because findViews replaces every view reference.
        if (this.created) {
            // Keep the user's input across the layout switch
            int currentTab = this.tabHost.getCurrentTab();
            boolean protect = this.protectCheckBox.isChecked();
            // Option states are stored by their position among CheckedTextView children and
            // restored by the same walk, so both walks must see the same child order.
            boolean[] options = new boolean[13];
            int index = 0;

            int i;
            for (i = 0; i < this.optionsContainer.getChildCount(); ++i) {
                View child = this.optionsContainer.getChildAt(i);
                if (child instanceof CheckedTextView) {
                    options[index] = ((CheckedTextView) child).isChecked();
                    ++index;
                }
            }

            // Password text and the show-password state are read as strings so they can be put
            // into the new input view.
            boolean showPassword = this.passwordInput.showPasswordCheck.isChecked();
            String password = this.passwordInput.passwordEdit.getText().toString();
            String confirm = this.passwordInput.confirmEdit.getText().toString();
            if (orientation != 2 && orientation == 1) {
                this.setContentView(this.landscapeLayout);
            } else {
                this.setContentView(this.portraitLayout);
            }

            // The calls keep this order: content view, view lookup, listeners, then tabs.
            this.findViews();
            this.bindListeners();
            this.setupTabs();
            // The restore runs after setupTabs, because setupTabs always leaves the tips tab
            // selected.
            index = 0;

            for (i = 0; i < this.optionsContainer.getChildCount(); ++i) {
                View child = this.optionsContainer.getChildAt(i);
                if (child instanceof CheckedTextView) {
                    ((CheckedTextView) child).setChecked(options[index]);
                    ++index;
                }
            }

            // Tabs are reselected through onClick so the button styles and tab visibility match.
            if (currentTab == 0) {
                this.onClick(this.tipsTabButton);
            } else if (currentTab == 1) {
                this.onClick(this.passwordTabButton);
            }

            // setProtectEnabled is applied again so the restored options get the right enabled
            // state and the password input the right visibility.
            this.protectCheckBox.setChecked(protect);
            this.setProtectEnabled(protect);
            this.passwordInput.showPasswordCheck.setChecked(showPassword);
            this.passwordInput.passwordEdit.setText(password);
            this.passwordInput.confirmEdit.setText(confirm);
        } else {
            // The first build only sets up views and keeps the layout's default checkbox states.
            if (orientation != 2 && orientation == 1) {
                this.setContentView(this.landscapeLayout);
            } else {
                this.setContentView(this.portraitLayout);
            }

            this.findViews();
            this.bindListeners();
            this.setupTabs();
        }

        // Runs on both paths, so the first build also sets the password input and the disabled
        // panel from the checkbox state.
        this.titleBar.setDirtyMode(this.dirty);
        boolean checked = this.protectCheckBox.isChecked();
        this.passwordInput.setVisibility(checked ? 0 : 8);
        this.disabledPanel.setVisibility(checked ? 8 : 0);
    }

    public final void onGlobalLayoutChanged(int value) {
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Matches the registration in show, so a dismissed dialog stops getting orientation
        // callbacks.
        if (this.mContext instanceof ActivityController) {
            ((ActivityController) this.mContext).removeOrientationListener(this);
        }

    }

    /**
     * Enables or disables every child of the options container, not only the checkboxes.
     */
    public final void setProtectEnabled(boolean enabled) {
        Resources resources = this.mContext.getResources();
        if (!enabled) {
            resources.getColor(2130838997);
        }

        for (int i = 0; i < this.optionsContainer.getChildCount(); ++i) {
            this.optionsContainer.getChildAt(i).setEnabled(enabled);
        }

        // The password input and the disabled panel are always shown one at a time.
        this.passwordInput.setVisibility(enabled ? 0 : 8);
        this.disabledPanel.setVisibility(enabled ? 8 : 0);
        this.passwordInput.setInputEnabled(enabled);
    }

    /**
     * Back acts as a click on view 2131231562, which clears the inputs and dismisses after a
     * delay.
     */
    public final void onBackPressed() {
        this.findViewById(2131231562).performClick();
    }

    /**
     * The loop repeats only for the toggle button case, which swaps in the protect checkbox and
     * goes around again; every other path returns.
     */
    @Override
    public final void onClick(View view) {
        while (true) {
            // Every CheckedTextView except the protect checkbox toggles itself and marks the
            // dialog dirty.
            if (view instanceof CheckedTextView && view.getId() != 2131231485) {
                ((CheckedTextView) view).toggle();
                // Checking option 1 also checks option 2, so option 1 is never left checked while
                // option 2 is unchecked.
                if (view.getId() == 2131231487 && ((CheckedTextView) view).isChecked()) {
                    this.optionCheckBox2.setChecked(true);
                }

                // Unchecking option 2 likewise unchecks option 1.
                if (view.getId() == 2131231488 && !((CheckedTextView) view)
                        .isChecked()) {
                    this.optionCheckBox1.setChecked(false);
                }

                this.titleBar.setDirtyMode(true);
                this.dirty = true;
            }

            switch (view.getId()) {
                // Tips tab: the tablet and phone layouts use different button backgrounds, and
                // only the phone layout also sets text colours.
                case 2131231481:
                    this.tabHost.setCurrentTabByTag(this.tipsTabTag);
                    if (ScreenUtil.isTablet(this.mContext)) {
                        this.tipsTabButton.setBackgroundResource(2130839005);
                        this.passwordTabButton.setBackgroundResource(2130837711);
                    } else {
                        this.tipsTabButton.setBackgroundResource(2130837863);
                        this.tipsTabButton.setTextColor(-12476687);
                        this.passwordTabButton.setBackgroundResource(2130837711);
                        this.passwordTabButton
                                .setTextColor(Color.parseColor("#4c5c6b"));
                    }

                    this.tipsTab.setVisibility(View.VISIBLE);
                    this.passwordTab.setVisibility(View.GONE);
                    // The keyboard is hidden when moving to the tips tab, since the password
                    // fields are no longer on screen.
                    ScreenUtil.hideSoftInput(this.passwordInput.confirmEdit);
                    return;
                case 2131231482:
                    this.tabHost.setCurrentTabByTag(this.passwordTabTag);
                    if (ScreenUtil.isTablet(this.mContext)) {
                        this.passwordTabButton.setBackgroundResource(2130839005);
                        this.tipsTabButton.setBackgroundResource(2130837711);
                    } else {
                        this.passwordTabButton.setTextColor(-12476687);
                        this.passwordTabButton.setBackgroundResource(2130837863);
                        this.tipsTabButton.setBackgroundResource(2130837711);
                        this.tipsTabButton.setTextColor(Color.parseColor("#4c5c6b"));
                    }

                    this.passwordTab.setVisibility(View.VISIBLE);
                    this.tipsTab.setVisibility(View.GONE);
                    return;
                // Protect checkbox: it toggles, enables or disables the options, marks the dialog
                // dirty and clears the password inputs.
                case 2131231485:
                    this.protectCheckBox.toggle();
                    this.setProtectEnabled(this.protectCheckBox.isChecked());
                    this.titleBar.setDirtyMode(true);
                    this.dirty = true;
                    // No break here, so it falls through to the return below.
                    this.passwordInput.resetInputs();
                case 2131231486:
                case 2131231487:
                case 2131231488:
                case 2131231489:
                case 2131231490:
                case 2131231491:
                case 2131231492:
                case 2131231493:
                case 2131231494:
                case 2131231495:
                case 2131231496:
                case 2131231497:
                case 2131231498:
                case 2131231499:
                case 2131231500:
                default:
                    return;
                // On the second loop pass the protect checkbox is not toggled by the first block,
                // so only the case above toggles it, once.
                case 2131231504:
                    // The toggle button behaves like a click on the protect checkbox
                    view = this.protectCheckBox;
                    break;
                // These two actions dismiss at once, without clearing the inputs.
                case 2131231558:
                case 2131231561:
                    this.dismiss();
                    ScreenUtil.hideSoftInput(this.passwordInput.confirmEdit);
                    return;
                // The confirm action takes one of three paths, depending on the protect checkbox
                // and whether the passwords match.
                case 2131231559:
                    // With protection off, it resets a title in the editing group, then dismisses
                    // after 100 ms with no listener call.
                    if (!this.protectCheckBox.isChecked()) {
                        TextView titleView = (TextView) SpreadsheetToolbarManager.editGroupC
                                .findViewById(2131231370);
                        titleView.setText(2131100573);
                        ScreenUtil.hideSoftInput(this.passwordInput.confirmEdit);
                        UiDispatcher.postDelayed(new Runnable() {
                            public final void run() {
                                dismiss();
                            }
                        }, 100L);
                    } else if (this.passwordInput.verifyMatch()) {
                        // The listener is called only when the two password fields pass
                        // verifyMatch.
                        this.listener.onPasswordVerified();
                        ScreenUtil.hideSoftInput(this.passwordInput.confirmEdit);
                        UiDispatcher.postDelayed(new Runnable() {
                            public final void run() {
                                dismiss();
                            }
                        }, 100L);
                    } else {
                        // When the passwords do not match, the dialog stays open and the scroll
                        // view is moved with fullScroll.
                        this.scrollView.fullScroll(130);
                    }
                    return;
                // Clears the inputs before the delayed dismiss, so nothing typed is kept.
                case 2131231562:
                    this.passwordInput.resetInputs();
                    ScreenUtil.hideSoftInput(this.passwordInput.confirmEdit);
                    UiDispatcher.postDelayed(new Runnable() {
                        public final void run() {
                            dismiss();
                        }
                    }, 100L);
                    return;
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) this.mContext
                .getSystemService("layout_inflater");
        // Tablets inflate two layouts; phones use one layout for both fields, so an orientation
        // change on a phone rebuilds the same layout.
        if (ScreenUtil.isTablet(this.mContext)) {
            this.portraitLayout =
                    (LinearLayout) inflater.inflate(2130903159, (ViewGroup) null);
            this.landscapeLayout =
                    (LinearLayout) inflater.inflate(2130903161, (ViewGroup) null);
        } else {
            this.portraitLayout =
                    (LinearLayout) inflater.inflate(2130903157, (ViewGroup) null);
            this.landscapeLayout = this.portraitLayout;
        }

        // created is still false here, so this call only builds the views.
        this.onOrientationChanged(this.mContext.getResources().getConfiguration().orientation);
        this.getWindow().setSoftInputMode(18);
        this.getWindow().getAttributes().windowAnimations = 2131427427;
        // Set last so that later orientation changes save and restore input.
        this.created = true;
    }

    @Override
    protected final void onStart() {
        // Requires setListener to have been called before show.
        this.listener.onPanelShown();
        super.onStart();
    }

    @Override
    protected final void onStop() {
        // When the helper reports that it moved the selection, the selection state is cleared and
        // the new selected range is scrolled to the centre.
        if (ProtectionDialogHelper.moveToNextUnlockedCell()) {
            SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.selectionState.clear();
            Sheet sheet =
                    SpreadsheetToolbarManager.gridSurfaceView.getSheetModel().sheetModel.getWrappedSheet();
            if (sheet != null) {
                SpreadsheetToolbarManager.gridSurfaceView.onRefresh();
                SelectionNavigator.scrollToRange(sheet.getSelectedRange(),
                        SelectionNavigator.ScrollMode.CENTER);
            }
        }

        // The toolbar refresh runs on every stop, whether or not the selection moved.
        SheetToolbarController.refresh();
        super.onStop();
    }

    @Override
    public final void show() {
        SpreadsheetTracker.trackPageView(".protectSheet");
        super.show();
        // Registration happens after super.show; dismiss removes it again.
        if (this.mContext instanceof ActivityController) {
            ((ActivityController) this.mContext).addOrientationListener(this);
        }

    }

    /**
     * onPanelShown fires from onStart, and onPasswordVerified fires only when protection is on and
     * the two passwords match.
     */
    public interface ProtectDialogListener {
        void onPanelShown();

        void onPasswordVerified();
    }
}
