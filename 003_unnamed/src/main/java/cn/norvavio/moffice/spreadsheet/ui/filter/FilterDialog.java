/*
 * Builds and runs the spreadsheet filter dialog, where the user picks one of three modes: a
 * two-criterion condition, a first color or a second color. Callers hand in colors, a preset rule,
 * drop-down items and a hint through setFilterData, setItems and setHintText before the dialog is
 * shown, because onCreate reads them only once. onCreate inflates a large-screen or compact
 * layout, wires every clickable view to onClick, and preloads any preset after a short post delay.
 * Edits set the shared changed flag and select a mode through FilterTypeSelector. The return
 * button reads that mode and reports the result through FilterCallback. FilterPopup places each
 * color grid above or below its row so it fits on screen.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import cn.norvavio.moffice.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.EditTextDropDown;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.ui.common.EtTitleBar;
import cn.norvavio.moffice.spreadsheet.ui.common.ToggleButton;

import java.util.List;

import unnamed.Criterion;
import unnamed.CombinedRule;
import unnamed.ScreenUtil;

/**
 * Acts as its own click listener for the title bar, the three action buttons, both color buttons
 * and the three mode radios, so onClick tells them apart by view identity.
 */
public final class FilterDialog extends Dialog implements View.OnClickListener, ActivityController.OrientationListener {
    NewSpinner firstOperatorSpinner = null;
    EditTextDropDown firstValueInput = null;
    NewSpinner secondOperatorSpinner = null;
    EditTextDropDown secondValueInput = null;
    View contentView;
    FilterTypeSelector typeSelector;
    private LayoutInflater inflater;
    private EtTitleBar titleBar;
    private String[] items = null;
    ToggleButton andOrToggle = null;
    private String hintText = null;
    private View firstPopupView;
    private View secondPopupView;
    private GridView firstGrid;
    private GridView secondGrid;
    private Button firstActionButton;
    private Button secondActionButton;
    private Button thirdActionButton;
    private TextView hintView;
    /**
     * Color that stands for "no fill"; a picked color equal to it is stored as 64 instead of its
     * value.
     */
    int defaultColor;
    LinearLayout firstColorRow;
    LinearLayout secondColorRow;
    List<Integer> firstColors = null;
    List<Integer> secondColors = null;
    /**
     * Index into the et_filter_operator_default array; it starts at 1 to match the setSelection(1)
     * done in onCreate, and onApply receives it instead of the spinner position.
     */
    int firstOperatorIndex = 1;
    /**
     * Starts at 0, the entry that getOperatorText returns for Operator.NONE.
     */
    int secondOperatorIndex = 0;
    /**
     * Set by any edit to the condition controls; the return button calls onApply only while it is
     * true.
     */
    boolean changed = false;
    private LinearLayout firstGridRow;
    private LinearLayout secondGridRow;
    private LinearLayout gridContainer;
    /**
     * Built lazily on the first color-button click and set back to null on orientation change, so
     * each one is rebuilt with the current row width.
     */
    FilterPopup firstPopup;
    FilterPopup secondPopup;
    Button firstColorButton;
    Button secondColorButton;
    Spreadsheet spreadsheet;
    // 128 means no color has been picked; 64 means the default color was picked
    int firstColorValue = 128;
    /**
     * Same encoding as firstColorValue: 128 means nothing picked, 64 means the default color, any
     * other value is the picked color.
     */
    int secondColorValue = 128;
    private RelativeLayout extraRowA;
    private LinearLayout extraRowB;
    private LinearLayout emptyHint;
    private FilterCallback callback;
    /**
     * Shared by both value inputs, so typing in either one switches to the condition mode and
     * marks the dialog as changed.
     */
    private TextWatcher valueTextWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable editable) {
        }

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            typeSelector.selectType(1);
            changed = true;
        }
    };
    /**
     * Flipping the and/or toggle either way counts as an edit for the changed flag.
     */
    private ToggleButton.ToggleListener toggleListener = new ToggleButton.ToggleListener() {
        @Override
        public final void onScrolledRight() {
            changed = true;
        }

        @Override
        public final void onScrolledLeft() {
            changed = true;
        }
    };
    /**
     * Preset rule from setFilterData; when it is non-null, onCreate restores both criteria and the
     * and/or state from it.
     */
    CombinedRule condition;
    /**
     * Preset colors from setFilterData; onCreate checks them only when condition is null, and
     * firstColor is checked first.
     */
    Integer firstColor;
    Integer secondColor;

    /**
     * The context must be a Spreadsheet; any other context fails this cast with a
     * ClassCastException.
     */
    public FilterDialog(Context context) {
        super(context);
        this.spreadsheet = (Spreadsheet) context;
    }

    public FilterDialog(Context context, int theme, FilterCallback callback) {
        super(context, theme);
        this.spreadsheet = (Spreadsheet) context;
        this.callback = callback;
    }

    /**
     * Maps an operator to its label by fixed positions in et_filter_operator_default: 0 NONE, 1
     * EQUAL, 2 NOT_EQUAL, 3 GREATER, 4 GREATER_EQUAL, 5 LESS, 6 LESS_EQUAL. Any other operator
     * gives null. For example, LESS returns operators[5].
     */
    private String getOperatorText(Criterion.Operator operator) {
        String[] operators = getContext().getResources().getStringArray(R.array.et_filter_operator_default);
        return operator.equals(Criterion.Operator.NONE) ? operators[0]
                : operator.equals(Criterion.Operator.LESS) ? operators[5]
                : operator.equals(Criterion.Operator.EQUAL) ? operators[1]
                : operator.equals(Criterion.Operator.LESS_EQUAL) ? operators[6]
                : operator.equals(Criterion.Operator.GREATER) ? operators[3]
                : operator.equals(Criterion.Operator.NOT_EQUAL) ? operators[2]
                : operator.equals(Criterion.Operator.GREATER_EQUAL) ? operators[4] : null;
    }

    private void setDropDownItems(EditTextDropDown dropDown, String[] items) {
        dropDown.setAdapter(new ArrayAdapter(getContext(), R.layout.et_filter_spinner_dropdown_item, items));
    }

    private void setSpinnerItems(NewSpinner spinner, String[] items) {
        spinner.setAdapter(new ArrayAdapter(getContext(), R.layout.et_filter_spinner_dropdown_item, items));
    }

    /**
     * One listener serves both spinners; it checks which spinner it belongs to and stores the
     * clicked position in the matching operator index.
     */
    private void bindSpinnerListener(final NewSpinner spinner) {
        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeSelector.selectType(1);
                changed = true;
                if (spinner == firstOperatorSpinner) {
                    firstOperatorIndex = position;
                }
                if (spinner == secondOperatorSpinner) {
                    secondOperatorIndex = position;
                }
            }
        });
    }

    /**
     * Choosing a suggestion and typing both select the condition mode and set changed.
     */
    private void bindDropDownListener(EditTextDropDown dropdown) {
        dropdown.setOnItemClickListener(new EditTextDropDown.OnItemSelectedListener() {
            public final void onItemSelected() {
                typeSelector.selectType(1);
                changed = true;
            }
        });
        dropdown.editText.addTextChangedListener(valueTextWatcher);
    }

    /**
     * Must run before the dialog is first shown, because onCreate reads these values. It clears
     * changed so that a fresh setup starts as unedited.
     */
    public final void setFilterData(List<Integer> fc, List<Integer> sc, int def, CombinedRule r, Integer fc2, Integer sc2) {
        firstColors = fc;
        secondColors = sc;
        defaultColor = def;
        condition = r;
        firstColor = fc2;
        secondColor = sc2;
        changed = false;
    }

    /**
     * The values 1 and 2 are Android's portrait and landscape orientation constants. The two extra
     * rows exist only in the large-screen layout: they are hidden in portrait and shown in
     * landscape.
     */
    public final void onOrientationChanged(int i) {
        if (ScreenUtil.isLargeScreen(spreadsheet)) {
            if (extraRowA == null || extraRowB == null) {
                return;
            }
            if (i == 1) {
                extraRowA.setVisibility(View.GONE);
                extraRowB.setVisibility(View.GONE);
            } else if (i == 2) {
                extraRowA.setVisibility(View.VISIBLE);
                extraRowB.setVisibility(View.VISIBLE);
            }
        }
        // Open popups are closed and dropped here because their width was fixed from the row's
        // measured width when they were built.
        if (firstPopup != null && firstPopup.isShowing()) {
            firstPopup.dismiss();
        }
        if (secondPopup != null && secondPopup.isShowing()) {
            secondPopup.dismiss();
        }
        firstPopup = null;
        secondPopup = null;
    }

    public final void onGlobalLayoutChanged(int i) {
    }

    /**
     * Read once in onCreate to fill both value drop-downs, so it must be set before the dialog is
     * shown.
     */
    public final void setItems(String[] items) {
        this.items = items;
    }

    /**
     * Applied in onCreate only when non-null; otherwise the layout's own text stays.
     */
    public final void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * The return button commits the chosen mode and then closes. The close button just dismisses.
     * The three action buttons call their callback and dismiss. The color buttons open their
     * popup, and the radios switch the mode.
     */
    public final void onClick(View view) {
        if (view == titleBar.returnButton) {
            switch (typeSelector.getSelectedType()) {
                case 1:
                    // Position 0 is the NONE operator, so a condition with no first operator is
                    // rejected with a toast and the dialog stays open.
                    if (firstOperatorSpinner.getSelectedItemPosition() == 0) {
                        Toast.makeText(getContext(), R.string.et_filter_applay_error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // When nothing was edited, the dialog closes without calling onApply. The
                        // toggle's right side carries the et_filter_action_and label, so
                        // isScrolledRight is true for AND.
                        if (changed) {
                            callback.onApply(firstOperatorIndex, firstValueInput.getText().toString(), andOrToggle.isScrolledRight(), secondOperatorIndex, secondValueInput.getText().toString());
                        }
                        break;
                    }
                case 2:
                    // If no color was picked (128), the dialog only closes. A picked default color
                    // is passed as 64.
                    if (firstColorValue != 128) {
                        callback.onColorSelected((short) -1, -1, firstColorValue);
                        break;
                    }
                    break;
                case 3:
                    if (secondColorValue != 128) {
                        callback.onSecondColorSelected(secondColorValue);
                        break;
                    }
                    break;
            }
            // Reached by every mode, including the cases where no callback fired.
            dismiss();
        } else if (view == titleBar.closeButton) {
            dismiss();
        } else if (view == firstActionButton) {
            callback.onFirstAction();
            dismiss();
        } else if (view == secondActionButton) {
            callback.onSecondAction();
            dismiss();
        } else if (view == thirdActionButton) {
            callback.onThirdAction();
            dismiss();
        } else if (view == firstColorButton) {
            // The popup is anchored to the color row's parent. That parent is highlighted while
            // the popup is open, and the dismiss listener below restores its normal background.
            LinearLayout parent = (LinearLayout) firstColorRow.getParent();
            parent.setBackgroundResource(R.drawable.et_filter_row_hover);
            // The popup is created once, with the parent's measured width as its width and
            // wrap-content as its height.
            if (firstPopup == null) {
                firstPopup = new FilterPopup(firstPopupView, parent.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                firstPopup.setBackgroundDrawable(spreadsheet.getResources().getDrawable(R.drawable.et_popup));
                // A touch outside the popup dismisses it and consumes the event; other touches go
                // on to the popup.
                firstPopup.setTouchInterceptor(new View.OnTouchListener() {
                    public final boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            firstPopup.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                firstPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public final void onDismiss() {
                        parent.setBackgroundResource(R.drawable.et_filter_row_bg);
                    }
                });
                firstPopup.setTouchable(true);
                firstPopup.setFocusable(true);
                firstPopup.setOutsideTouchable(true);
            }
            // A second click while the popup is open does nothing.
            if (!firstPopup.isShowing()) {
                firstPopup.showPopup(parent);
            }
        } else if (view == secondColorButton) {
            // Mirrors the first color button, using the second row, popup view and grid.
            LinearLayout parent = (LinearLayout) secondColorRow.getParent();
            parent.setBackgroundResource(R.drawable.et_filter_row_hover);
            if (secondPopup == null) {
                secondPopup = new FilterPopup(secondPopupView, parent.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                secondPopup.setBackgroundDrawable(spreadsheet.getResources().getDrawable(R.drawable.et_popup));
                secondPopup.setTouchInterceptor(new View.OnTouchListener() {
                    public final boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            secondPopup.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                secondPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public final void onDismiss() {
                        parent.setBackgroundResource(R.drawable.et_filter_row_bg);
                    }
                });
                secondPopup.setTouchable(true);
                secondPopup.setFocusable(true);
                secondPopup.setOutsideTouchable(true);
            }
            if (!secondPopup.isShowing()) {
                secondPopup.showPopup(parent);
            }
        } else if (view == typeSelector.firstRadio) {
            typeSelector.selectType(1);
        } else if (view == typeSelector.secondRadio) {
            typeSelector.selectType(2);
        } else if (view == typeSelector.thirdRadio) {
            typeSelector.selectType(3);
        }
    }

    /**
     * Android calls this once, on the first show, so every value set through the setters must
     * already be in place.
     */
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for orientation changes so that onOrientationChanged can adjust the extra rows
        // and popups.
        spreadsheet.addOrientationListener(this);
        // Feature 1 is Android's no-title window feature, and it must be requested before
        // setContentView.
        requestWindowFeature(1);
        inflater = LayoutInflater.from(spreadsheet);
        // The large-screen layout is the only one with the extra action rows looked up further
        // down.
        if (ScreenUtil.isLargeScreen(spreadsheet)) {
            contentView = (LinearLayout) inflater.inflate(R.layout.et_filter_dialog_content_ex, null);
        } else {
            contentView = inflater.inflate(R.layout.et_filter_dialog_content, null);
        }
        setContentView(contentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getAttributes().windowAnimations = R.style.Custom_DialogAnimation;
        firstOperatorSpinner = (NewSpinner) findViewById(R.id.first_operator);
        firstValueInput = (EditTextDropDown) findViewById(R.id.first_value);
        secondOperatorSpinner = (NewSpinner) findViewById(R.id.second_operator);
        secondValueInput = (EditTextDropDown) findViewById(R.id.second_value);
        // Both spinners use the same operator labels, so one index means the same operator in
        // either spinner and in getOperatorText.
        setSpinnerItems(firstOperatorSpinner, getContext().getResources().getStringArray(R.array.et_filter_operator_default));
        firstOperatorSpinner.setSelection(1);
        // The second spinner gets a blank label and no selection, which matches
        // secondOperatorIndex starting at 0.
        secondOperatorSpinner.setText(" ");
        setSpinnerItems(secondOperatorSpinner, getContext().getResources().getStringArray(R.array.et_filter_operator_default));
        firstValueInput.editText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        secondValueInput.editText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        typeSelector = new FilterTypeSelector();
        typeSelector.bindViews(contentView);
        typeSelector.setClickListener(this);
        titleBar = (EtTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(spreadsheet.getResources().getString(R.string.et_filter));
        andOrToggle = (ToggleButton) findViewById(R.id.toggle_btn);
        // The left side of the toggle means OR and the right side means AND. The preset code and
        // onApply depend on this.
        andOrToggle.setLeftText(getContext().getString(R.string.et_filter_action_or));
        andOrToggle.setRightText(getContext().getString(R.string.et_filter_action_and));
        andOrToggle.setOnToggleListener(toggleListener);
        firstActionButton = (Button) findViewById(R.id.action_fist_btn);
        secondActionButton = (Button) findViewById(R.id.action_secend_btn);
        thirdActionButton = (Button) findViewById(R.id.action_third_btn);
        hintView = (TextView) findViewById(R.id.is_single_column);
        firstColorButton = (Button) findViewById(R.id.action_first_color_btn);
        secondColorButton = (Button) findViewById(R.id.action_second_color_btn);
        // These rows are looked up only on large screens; elsewhere they stay null, and
        // onOrientationChanged returns early for them.
        if (ScreenUtil.isLargeScreen(spreadsheet)) {
            extraRowA = (RelativeLayout) findViewById(R.id.filter_actionbar_ex);
            extraRowB = (LinearLayout) findViewById(R.id.filter_actionbar_continuing);
        }
        // Each color popup gets its own inflated view, so the two grids never share an adapter or
        // a listener.
        firstPopupView = inflater.inflate(R.layout.et_filter_color_popup, null);
        secondPopupView = inflater.inflate(R.layout.et_filter_color_popup, null);
        firstGrid = (GridView) firstPopupView.findViewById(R.id.grid_view);
        secondGrid = (GridView) secondPopupView.findViewById(R.id.grid_view);
        gridContainer = (LinearLayout) findViewById(R.id.grid_view_container);
        firstGridRow = (LinearLayout) findViewById(R.id.filter_first_color_grid_row);
        secondGridRow = (LinearLayout) findViewById(R.id.filter_second_color_grid_row);
        firstColorRow = (LinearLayout) findViewById(R.id.filter_first_color_row);
        secondColorRow = (LinearLayout) findViewById(R.id.filter_second_color_row);
        emptyHint = (LinearLayout) findViewById(R.id.grid_view_empty_hint);
        firstColorButton.setText(spreadsheet.getResources().getString(2131100420));
        secondColorButton.setText(spreadsheet.getResources().getString(2131100420));
        titleBar.returnButton.setOnClickListener(this);
        titleBar.closeButton.setOnClickListener(this);
        firstActionButton.setOnClickListener(this);
        secondActionButton.setOnClickListener(this);
        thirdActionButton.setOnClickListener(this);
        firstColorButton.setOnClickListener(this);
        secondColorButton.setOnClickListener(this);
        // This uses the items array from setItems; both inputs get the same suggestions.
        setDropDownItems(firstValueInput, items);
        setDropDownItems(secondValueInput, items);
        if (hintText != null) {
            hintView.setText(hintText);
        }
        // Listeners are attached after the initial setSelection and setText calls, so that setup
        // does not set changed.
        bindSpinnerListener(firstOperatorSpinner);
        bindSpinnerListener(secondOperatorSpinner);
        bindDropDownListener(firstValueInput);
        bindDropDownListener(secondValueInput);
        // Presets are applied after a 100 ms delay, once the views and the toggle have been laid
        // out; a rule takes priority over either preset color.
        if (condition != null) {
            contentView.postDelayed(new Runnable() {
                public final void run() {
                    typeSelector.selectType(1);
                    if (condition.operator == CombinedRule.Operator.OR) {
                        andOrToggle.scrollToLeft();
                    } else {
                        andOrToggle.scrollToRight();
                    }
                    // Each operator is turned into its label and then looked up again in the same
                    // array below, which gives the spinner position. For example, GREATER becomes
                    // operators[3], so the spinner is set to 3 and the index to 3.
                    String firstOperatorText = getOperatorText(condition.first.operator);
                    String firstValue = condition.first.getText6();
                    String secondOperatorText = getOperatorText(condition.second.operator);
                    String secondValue = condition.second.getText6();
                    String[] customOperators = getContext().getResources().getStringArray(R.array.et_filter_operator_default);
                    for (int i = 0; i < customOperators.length; i++) {
                        if (firstOperatorText.equals(customOperators[i])) {
                            firstOperatorSpinner.setSelection(i);
                            firstOperatorIndex = i;
                        }
                        if (secondOperatorText.equals(customOperators[i])) {
                            secondOperatorSpinner.setSelection(i);
                            secondOperatorIndex = i;
                        }
                    }
                    // Setting the text fires the shared watcher, which sets changed, so the reset
                    // below runs later to mark the restored rule as unedited.
                    firstValueInput.setText(firstValue);
                    secondValueInput.setText(secondValue);
                    // The 200 ms wait lets the text and selection events caused by the restore
                    // finish before changed is cleared.
                    contentView.postDelayed(new Runnable() {
                        public final void run() {
                            changed = false;
                        }
                    }, 200);
                }
            }, 100);
        } else if (firstColor != null) {
            contentView.postDelayed(new Runnable() {
                public final void run() {
                    typeSelector.selectType(3);
                    secondColorButton.setBackgroundColor(firstColor);
                    // The Integer is unboxed here, so the comparison is by value. A default color
                    // records 64, shows the no-fill label and returns before the toggle is moved
                    // right.
                    if (firstColor == defaultColor) {
                        secondColorButton.setText(spreadsheet.getResources().getString(R.string.et_filter_up_color_no_fill));
                        secondColorRow.setBackgroundColor(firstColor);
                        secondColorValue = 64;
                        return;
                    }
                    secondColorButton.setText("");
                    secondColorValue = firstColor;
                    secondColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                    andOrToggle.scrollToRight();
                }
            }, 100);
        } else if (secondColor != null) {
            // This runs only when condition and firstColor are both null.
            contentView.postDelayed(new Runnable() {
                public final void run() {
                    typeSelector.selectType(2);
                    firstColorButton.setBackgroundColor(secondColor);
                    if (secondColor == defaultColor) {
                        firstColorButton.setText(spreadsheet.getResources().getString(R.string.et_filter_color_no_fill));
                        firstColorRow.setBackgroundColor(secondColor);
                        firstColorValue = 64;
                        return;
                    }
                    firstColorButton.setText("");
                    firstColorValue = secondColor;
                    firstColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                    andOrToggle.scrollToRight();
                }
            }, 100);
        } else {
            // With no preset, the toggle still moves to its right (AND) side.
            contentView.postDelayed(new Runnable() {
                public final void run() {
                    andOrToggle.scrollToRight();
                }
            }, 100);
        }
        // Applies the current orientation once at start, since the listener fires only on later
        // changes.
        onOrientationChanged(spreadsheet.getResources().getConfiguration().orientation);
        // A color grid is shown only when its list has more than one color. Showing either grid
        // also shows the grid container and hides the empty hint.
        if (firstColors != null && firstColors.size() > 1) {
            firstGridRow.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            ColorAdapter firstAdapter = new ColorAdapter(spreadsheet, firstColors, defaultColor);
            firstGrid.setAdapter(firstAdapter);
            firstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a color selects mode 2 and closes the popup. The default color
                    // becomes 64 with a no-fill label and the row takes that color; any other
                    // color is stored as is, the label is cleared and the row turns gray.
                    int color = firstColors.get(position);
                    typeSelector.selectType(2);
                    if (firstPopup.isShowing()) {
                        firstPopup.dismiss();
                    }
                    firstColorButton.setBackgroundColor(color);
                    if (color == defaultColor) {
                        firstColorButton.setText(spreadsheet.getResources().getString(R.string.et_filter_color_no_fill));
                        firstColorRow.setBackgroundColor(color);
                        firstColorValue = 64;
                    } else {
                        firstColorButton.setText("");
                        firstColorValue = color;
                        firstColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        firstPopup.dismiss();
                    }
                }
            });
        }
        // This grid follows the same rules for mode 3 and secondColorValue, and uses the
        // et_filter_up_color_no_fill label.
        if (secondColors != null && secondColors.size() > 1) {
            secondGridRow.setVisibility(View.VISIBLE);
            gridContainer.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
            ColorAdapter secondAdapter = new ColorAdapter(spreadsheet, secondColors, defaultColor);
            secondGrid.setAdapter(secondAdapter);
            secondGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int color = secondColors.get(position);
                    typeSelector.selectType(3);
                    if (secondPopup.isShowing()) {
                        secondPopup.dismiss();
                    }
                    secondColorButton.setBackgroundColor(color);
                    if (color == defaultColor) {
                        secondColorButton.setText(spreadsheet.getResources().getString(R.string.et_filter_up_color_no_fill));
                        secondColorRow.setBackgroundColor(color);
                        secondColorValue = 64;
                        return;
                    }
                    secondColorButton.setText("");
                    secondColorValue = color;
                    secondColorRow.setBackgroundColor(Color.parseColor("#9f9f9f"));
                    secondPopup.dismiss();
                }
            });
        }
    }

    /**
     * Receivers of the dialog's result. onApply gets the two operator indexes, the two value texts
     * and true for AND. onColorSelected always gets -1 and -1 followed by the color value, and
     * onSecondColorSelected gets the second color value.
     */
    public interface FilterCallback {
        void onApply(int i, String str, boolean z, int i2, String str2);

        void onColorSelected(short s, int i, int i2);

        void onFirstAction();

        void onSecondAction();

        void onSecondColorSelected(int i);

        void onThirdAction();
    }

    /**
     * Popup holding one color grid; the grid must be the first child of a LinearLayout root.
     */
    public final class FilterPopup extends PopupWindow {
        private View mMainView;
        private View mRoot;
        private WindowManager mWindowManager;
        private int mGridHeight;

        public FilterPopup(View view, int width, int height) {
            super(view, width, height);
            this.mMainView = view;
            // Keeps the grid's layout height so that showPopup can restore it each time after
            // shrinking it to fit above the anchor.
            this.mGridHeight = ((LinearLayout) view).getChildAt(0).getLayoutParams().height;
            this.mWindowManager = (WindowManager) this.mMainView.getContext().getSystemService("window");
        }

        /**
         * Resets the grid to its stored height and measures it. The popup drops down below the
         * anchor if it fits; otherwise it opens above. For example, with a 1280 px screen, an
         * anchor bottom of 1100 and a popup of 300, 1400 is more than 1280, so it goes above.
         */
        public final void showPopup(View anchorView) {
            this.mRoot = anchorView;
            this.mMainView.measure(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
            GridView gridView = (GridView) ((LinearLayout) this.mMainView).getChildAt(0);
            ViewGroup.LayoutParams gridParams = gridView.getLayoutParams();
            gridParams.height = mGridHeight;
            gridView.setLayoutParams(gridParams);
            gridView.measure(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
            int popupHeight = gridView.getMeasuredHeight();
            int screenHeight = this.mWindowManager.getDefaultDisplay().getHeight();
            int[] anchorLocation = new int[2];
            anchorView.getLocationOnScreen(anchorLocation);
            Rect anchorRect = new Rect(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.getWidth(), anchorLocation[1] + anchorView.getHeight());
            // Not enough room below the anchor: show the popup above it
            if (anchorRect.bottom + popupHeight > screenHeight) {
                // The reversed animation is used when the popup opens upward.
                setAnimationStyle(R.style.Animations_PopDownMenu_Reverse);
                // If the popup is taller than the space above the anchor, the grid is cut to the
                // anchor's top minus margins of 8, 12 and 12 dp and shown at y = 0. At density 2
                // the margins are 16 + 24 + 24 = 64 px, so an anchor top of 500 gives a grid 436
                // px high.
                if (popupHeight >= anchorRect.top) {
                    LinearLayout container = (LinearLayout) this.mMainView;
                    ViewGroup.LayoutParams layoutParams = container.getChildAt(0).getLayoutParams();
                    layoutParams.height = anchorRect.top - ((int) ((8.0f * OfficeApp.density) + 0.5f)) - ((int) ((12.0f * OfficeApp.density) + 0.5f)) - ((int) ((12.0f * OfficeApp.density) + 0.5f));
                    container.getChildAt(0).setLayoutParams(layoutParams);
                    showAtLocation(contentView, 0, anchorRect.left, 0);
                    return;
                }
                // When it fits, the popup ends above the anchor with the same margins. For
                // example, at density 2 with an anchor top of 500 and a popup of 300, y = 500 -
                // 300 - 64 = 136.
                showAtLocation(contentView, 0, anchorRect.left, (anchorRect.top - popupHeight) - ((int) ((8.0f * OfficeApp.density) + 0.5f)) - ((int) ((12.0f * OfficeApp.density) + 0.5f)) - ((int) ((12.0f * OfficeApp.density) + 0.5f)));
                return;
            }
            setAnimationStyle(R.style.Animations_PopDownMenu);
            showAsDropDown(anchorView);
        }
    }

    /**
     * Keeps the three mode radios exclusive by hand and highlights the parent row of the selected
     * radio; bindViews must run before any other method.
     */
    public final class FilterTypeSelector {
        private LinearLayout firstColorRow;
        private RadioButton firstRadio;
        private LinearLayout firstRowContainer;
        private RadioButton secondRadio;
        private LinearLayout secondColorRow;
        private RadioButton thirdRadio;

        /**
         * Mode codes are 1 for condition, 2 for first color and 3 for second color. If no radio is
         * checked, it falls back to 1.
         */
        public final int getSelectedType() {
            if (firstRadio.isChecked()) {
                return 1;
            }
            if (secondRadio.isChecked()) {
                return 2;
            }
            if (thirdRadio.isChecked()) {
                return 3;
            }
            return 1;
        }

        public final void setClickListener(View.OnClickListener listener) {
            firstRadio.setOnClickListener(listener);
            secondRadio.setOnClickListener(listener);
            thirdRadio.setOnClickListener(listener);
        }

        /**
         * The row containers are the radios' parents, so the layout must nest each radio directly
         * in a LinearLayout.
         */
        public final void bindViews(View root) {
            firstRadio = (RadioButton) root.findViewById(R.id.filter_mode_radio1);
            secondRadio = (RadioButton) root.findViewById(R.id.filter_mode_radio2);
            thirdRadio = (RadioButton) root.findViewById(R.id.filter_mode_radio3);
            firstRowContainer = (LinearLayout) firstRadio.getParent();
            firstColorRow = (LinearLayout) secondRadio.getParent();
            secondColorRow = (LinearLayout) thirdRadio.getParent();
        }

        /**
         * Checks exactly one radio and gives its row the highlight color, while the other two rows
         * get the plain color.
         */
        public final void selectType(int i) {
            switch (i) {
                case 1:
                    firstRadio.setChecked(true);
                    secondRadio.setChecked(false);
                    thirdRadio.setChecked(false);
                    firstRowContainer.setBackgroundColor(Color.parseColor("#badeff"));
                    firstColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    secondColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    return;
                case 2:
                    firstRadio.setChecked(false);
                    secondRadio.setChecked(true);
                    thirdRadio.setChecked(false);
                    firstRowContainer.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    firstColorRow.setBackgroundColor(Color.parseColor("#badeff"));
                    secondColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    return;
                case 3:
                    firstRadio.setChecked(false);
                    secondRadio.setChecked(false);
                    thirdRadio.setChecked(true);
                    firstRowContainer.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    firstColorRow.setBackgroundColor(Color.parseColor("#DEE5EA"));
                    secondColorRow.setBackgroundColor(Color.parseColor("#badeff"));
                    return;
                // Codes other than 1 to 3 leave the radios and rows unchanged.
                default:
                    return;
            }
        }
    }
}
