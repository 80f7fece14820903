/*
 * Presents a paste-special panel with nine mutually exclusive radio options, an operation spinner
 * and skip-blanks and transpose check boxes, and reports the choice to a PasteSpecialListener when
 * confirm is pressed. The constructor inflates a pair of layouts once, chosen by whether the
 * device is a phone. onOrientationChanged attaches one of them, then finds every child view again
 * and rebinds the listeners, so the widget fields always point into the attached tree. show locks
 * the back board and rebuilds the layout; hide reverses the grid margin and back board changes and
 * resets the controls.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.ui.common.EtTitleBar;

import unnamed.ScreenUtil;

public class PasteSpecialView extends LinearLayout implements View.OnClickListener, ActivityController.OrientationListener {

    private Context mContext;

    private LinearLayout portraitLayout = null;
    private LinearLayout landscapeLayout = null;

    /**
     * These fields are reassigned on every layout swap. The order of radioButtons fixes the option
     * index sent to the listener: index 0 is radioPasteAll and index 8 is radioPasteNone.
     */
    private RadioButton radioPasteAll, radioPasteFormulas, radioPasteValues, radioPasteFormats,
            radioPasteComments, radioPasteValidation, radioPasteSkipBlanks, radioPasteColumnWidths, radioPasteNone;
    private RadioButton[] radioButtons;

    private NewSpinner operationSpinner;
    private CheckBox checkSkipBlanks, checkTranspose;
    private Button confirmButton;

    private PasteSpecialListener listener;
    private LinearLayout currentLayout;
    /**
     * Stays false during the constructor, so the first onOrientationChanged call builds the layout
     * whatever the visibility. After that, a layout is built only while the view is VISIBLE.
     */
    private boolean initialized = false;

    public EtTitleBar titleBar;
    private ImageView backButton;
    private ImageView closeButton;

    public PasteSpecialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (ScreenUtil.isPhone(mContext)) {
            // Both trees are kept, so a rotation swaps between existing views instead of inflating
            // again. A radio check made in one tree is not copied to the other.
            portraitLayout = (LinearLayout) inflater.inflate(2130903147, null);
            landscapeLayout = (LinearLayout) inflater.inflate(2130903148, null);
        } else {
            portraitLayout = (LinearLayout) inflater.inflate(2130903146, null);
            landscapeLayout = (LinearLayout) inflater.inflate(2130903149, null);
        }
        onOrientationChanged(mContext.getResources().getConfiguration().orientation);
        initialized = true;
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        operationSpinner.setOnClickListener(this);
        // An item click only moves the spinner's selection; confirm reads the position later
        // through getSelectedItemPosition.
        operationSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                operationSpinner.setSelection(position);
            }
        });
        for (RadioButton rb : radioButtons) {
            rb.setOnClickListener(this);
        }
        checkSkipBlanks.setOnClickListener(this);
        checkTranspose.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Exclusivity is kept by hand: every radio click clears all nine buttons and then checks the
     * clicked one.
     */
    private void clearRadioChecks() {
        for (RadioButton rb : radioButtons) {
            rb.setChecked(false);
        }
    }

    /**
     * Runs when the panel is left through back, close, or confirm on non-phone devices.
     */
    private static void applyPasteMode() {
        if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
            SpreadsheetToolbarManager.getInstance().switchMode(3);
        } else {
            SpreadsheetToolbarManager.getInstance().switchMode(0);
        }
    }

    /**
     * The none option passes false here; every other option except radioPasteSkipBlanks passes
     * true.
     */
    private void setOptionsEnabled(boolean enabled) {
        operationSpinner.setEnabled(enabled);
        checkSkipBlanks.setEnabled(enabled);
        checkTranspose.setEnabled(enabled);
    }

    public final void onOrientationChanged(int orientation) {
        // Once construction is done, a rotation while the panel is hidden leaves the old layout
        // attached until show calls this again.
        if (!initialized || getVisibility() == VISIBLE) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                currentLayout = portraitLayout;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                currentLayout = landscapeLayout;
            } else {
                currentLayout = portraitLayout;
            }

            // removeAllViews detaches the previous tree before the new one is added, so only one
            // layout is a child at a time.
            removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            currentLayout.setLayoutParams(params);
            addView(currentLayout);

            radioPasteAll = (RadioButton) currentLayout.findViewById(2131231385);
            radioPasteFormulas = (RadioButton) currentLayout.findViewById(2131231390);
            radioPasteValues = (RadioButton) currentLayout.findViewById(2131231386);
            radioPasteFormats = (RadioButton) currentLayout.findViewById(2131231391);
            radioPasteComments = (RadioButton) currentLayout.findViewById(2131231387);
            radioPasteValidation = (RadioButton) currentLayout.findViewById(2131231392);
            radioPasteSkipBlanks = (RadioButton) currentLayout.findViewById(2131231388);
            radioPasteColumnWidths = (RadioButton) currentLayout.findViewById(2131231393);
            radioPasteNone = (RadioButton) currentLayout.findViewById(2131231389);

            radioButtons = new RadioButton[]{
                radioPasteAll, radioPasteFormulas, radioPasteValues,
                radioPasteFormats, radioPasteComments, radioPasteValidation,
                radioPasteSkipBlanks, radioPasteColumnWidths, radioPasteNone
            };

            operationSpinner = (NewSpinner) currentLayout.findViewById(2131231394);
            // The adapter is rebuilt and the selection reset to 0 on every rebuild, so a chosen
            // operation does not survive a rotation or a new show.
            String[] options = new String[]{
                mContext.getString(2131100629),
                mContext.getString(2131100630),
                mContext.getString(2131100631),
                mContext.getString(2131100632),
                mContext.getString(2131100633)
            };
            ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, 2130903168, options);
            operationSpinner.setAdapter(adapter);
            operationSpinner.setSelection(0);

            checkSkipBlanks = (CheckBox) currentLayout.findViewById(2131231396);
            checkTranspose = (CheckBox) currentLayout.findViewById(2131231397);

            titleBar = (EtTitleBar) currentLayout.findViewById(2131231381);
            titleBar.titleText.setText(2131100637);
            backButton = (ImageView) currentLayout.findViewById(2131231558);
            if (ScreenUtil.isPhone(mContext)) {
                titleBar.titleText.setTextColor(Color.GRAY);
                titleBar.getChildAt(0).setBackgroundResource(2130837897);
                backButton.setImageResource(2130837913);
            }
            
            closeButton = (ImageView) currentLayout.findViewById(2131231561);
            closeButton.setImageResource(2130838478);
            
            confirmButton = (Button) currentLayout.findViewById(2131231398);
            bindListeners();

            // On phones the panel's natural height is measured with unspecified specs (0, 0) and
            // used as the grid's top margin, so the grid starts below the panel; hide sets that
            // margin back to 0.
            if (ScreenUtil.isPhone(mContext) &&  SpreadsheetToolbarManager.gridSurfaceView != null) {
                currentLayout.measure(0, 0);
                int height = currentLayout.getMeasuredHeight();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)  SpreadsheetToolbarManager.gridSurfaceView.getLayoutParams();
                if (lp != null) {
                    lp.setMargins(0, height, 0, 0);
                    SpreadsheetToolbarManager.gridSurfaceView.setLayoutParams(lp);
                }
            }
        }
    }

    public final void onGlobalLayoutChanged(int visibility) {
    }

    public final void hide() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)  SpreadsheetToolbarManager.gridSurfaceView.getLayoutParams();
        if (lp != null) {
            lp.setMargins(0, 0, 0, 0);
            SpreadsheetToolbarManager.gridSurfaceView.setLayoutParams(lp);
        }

        // The reset reaches only the controls of the currently attached layout, because the fields
        // point into that tree.
        clearRadioChecks();
        radioPasteAll.setChecked(true);
        operationSpinner.setSelection(0);
        operationSpinner.setEnabled(true);
        checkSkipBlanks.setChecked(false);
        checkTranspose.setChecked(false);
        checkSkipBlanks.setEnabled(true);
        checkTranspose.setEnabled(true);

         // Undoes show: the back board becomes visible again and accepts input.
         SpreadsheetToolbarManager.backBoardView.setVisibility(VISIBLE);
         SpreadsheetToolbarManager.backBoardView.setInputLocked(false);

        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            
            case 2131231385:
                clearRadioChecks();
                radioPasteAll.setChecked(true);
                setOptionsEnabled(true);
                break;
                
            case 2131231390:
                clearRadioChecks();
                radioPasteFormulas.setChecked(true);
                setOptionsEnabled(true);
                break;
                
            case 2131231386:
                clearRadioChecks();
                radioPasteValues.setChecked(true);
                setOptionsEnabled(true);
                break;
                
            case 2131231391:
                clearRadioChecks();
                radioPasteFormats.setChecked(true);
                setOptionsEnabled(true);
                break;
                
            case 2131231387:
                clearRadioChecks();
                radioPasteComments.setChecked(true);
                setOptionsEnabled(true);
                break;
                
            case 2131231392:
                clearRadioChecks();
                radioPasteValidation.setChecked(true);
                setOptionsEnabled(true);
                break;
                
            case 2131231388:
                clearRadioChecks();
                radioPasteSkipBlanks.setChecked(true);
                // This option disables only the spinner and leaves both check boxes usable.
                operationSpinner.setEnabled(false);
                checkSkipBlanks.setEnabled(true);
                checkTranspose.setEnabled(true);
                break;
                
            case 2131231393:
                clearRadioChecks();
                radioPasteColumnWidths.setChecked(true);
                setOptionsEnabled(true);
                break;
                
            case 2131231389:
                clearRadioChecks();
                radioPasteNone.setChecked(true);
                setOptionsEnabled(false);
                break;
                
            case 2131231398:
                if (listener != null) {
                    // The index of the checked radio in radioButtons becomes the paste option. For
                    // example, radioPasteValues is third in the array, so selected is 2. If
                    // nothing were checked, -1 would be sent.
                    int selected = -1;
                    for (int i = 0, len = radioButtons.length; i < len; i++) {
                        if (radioButtons[i].isChecked()) {
                            selected = i;
                            break;
                        }
                    }
                    // Index 8 is radioPasteNone, which reports nothing selected and sends neither
                    // an option nor an operation.
                    if (selected == 8) {
                        listener.setNothingSelected(true);
                    } else {
                        listener.setNothingSelected(false);
                        listener.setPasteOption(selected);
                        listener.setOperation(operationSpinner.getSelectedItemPosition());
                    }
                }
                // When a listener is set, skip-blanks, transpose and back are sent on every
                // confirm, including the none option.
                if (listener != null) {
                    listener.setSkipBlanks(checkSkipBlanks.isChecked());
                    listener.setTranspose(checkTranspose.isChecked());
                    listener.back();
                }
                // On phones confirm stops here. On other devices it falls through to the back and
                // close path, which restores the mode and calls onApplied.
                if (ScreenUtil.isPhone(mContext)) {
                    break;
                }
            // Back and close share one path: restore the toolbar mode, then notify onApplied.
            case 2131231558:
            case 2131231561:
                applyPasteMode();
                if (listener != null) {
                    listener.onApplied();
                }
                break;
                
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById(2131231562).performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setPasteSpecialInterface(PasteSpecialListener listener) {
        this.listener = listener;
    }

    public final void show() {
        if (ScreenUtil.isPhone(mContext)) {
             // Phones get a wrap-content height so the panel takes only its own height above the
             // grid; other devices fill the parent.
             SpreadsheetToolbarManager.pasteSpecialView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
             SpreadsheetToolbarManager.pasteSpecialView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

         // While the panel is open the back board is hidden and its input locked; hide reverses
         // both.
         SpreadsheetToolbarManager.backBoardView.setVisibility(GONE);
         SpreadsheetToolbarManager.backBoardView.setInputLocked(true);

        setVisibility(VISIBLE);
        // Visibility is set first because, after construction, onOrientationChanged rebuilds only
        // a visible view.
        onOrientationChanged(mContext.getResources().getConfiguration().orientation);
    }

    /**
     * On confirm the calls come in this order: setNothingSelected, then setPasteOption and
     * setOperation unless nothing was selected, then setSkipBlanks, setTranspose and back.
     */
    public interface PasteSpecialListener {
        void setPasteOption(int option);

        void setOperation(int operation);

        void setSkipBlanks(boolean skipBlanks);

        void setTranspose(boolean transpose);

        void setNothingSelected(boolean nothingSelected);

        void back();

        void onApplied();
    }
}
