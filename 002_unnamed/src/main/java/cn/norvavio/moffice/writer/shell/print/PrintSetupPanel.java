/*
 * Builds and drives a print-setup panel: it inflates the writer_print_setup layout into a reusable
 * FrameLayout, wires click, focus and input-filter listeners to its widgets, and mirrors each
 * choice in package-visible fields (page-number mode, area mode, copy count, collation, pages per
 * sheet, merge divider and merge order) that subclasses read when their onCloudPrint or onSaveAsPs
 * runs. Changes go through private setters that update the widgets and then the field, and all of
 * them except setPageRangeText skip the work when the value is unchanged, so the sentinel values
 * written by clear() force the next call to take effect. init() must run before refresh(), any
 * setter or getPageRangeText, because those touch widgets that only inflateView assigns. refresh()
 * snapshots the fields, rebuilds the views and replays the setters to restore the same state on
 * the new widgets.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;

import unnamed.BuildFlags;
import unnamed.ScreenUtil;

/**
 * Subclasses supply the two output actions; the panel itself only collects settings and checks
 * that a custom range is non-empty before calling either one.
 */
public abstract class PrintSetupPanel {
    
    /**
     * Callback fired by the page-setting button; the panel calls it with no null check, so it must
     * be registered through setOpenSettingListener before that button can be tapped.
     */
    public static interface OpenSettingListener {
        public void onClick();
    }
    
    /**
     * 每张纸可打印的页数选项
     */
    static final int[] pagesPerSheetValues = new int[] {
        1, 2, 4, 6, 8, 9, 16
    };
    
    /**
     * Selected page-number choice: 0 for the writer_print_page_num_all radio and label, 1 for the
     * present pair, 2 for the selfdef pair that enables the range box; -1 after clear() means none
     * applied yet.
     */
    int pageNumMode;
    /**
     * Print area choice: 0 all, 1 even, 2 odd, matching the area radio ids; -1 after clear().
     */
    int areaMode;
    /**
     * Copy count last applied; setCopyCount keeps it at 1 or more, but it is 0 after clear() and
     * the copy box's focus handler also writes it straight from the parsed text.
     */
    int copyCount;
    boolean collated;
    /**
     * One of pagesPerSheetValues once chosen; 0 after clear(), which setPagesPerSheet treats like
     * 1 when deciding whether to enable the merge controls.
     */
    int pagesPerSheet;
    boolean mergeDivider;
    /**
     * Merge order: 0 ltor, 1 ttob, 2 repeat by the radio ids; it decides what the six preview
     * labels show.
     */
    int mergeOrder;
    /**
     * Supplies the activity used for inflation, strings, toasts and system services, and the
     * displayed page count.
     */
    private PrintPreviewContext printModel;
    /**
     * Created once and kept across refresh(), so the View returned by getView() stays the same
     * object while its children are replaced.
     */
    private ViewGroup rootView;
    private OpenSettingListener openSettingListener;
    private RadioButton pageNumAllRadio;
    private RadioButton pageNumPresentRadio;
    private RadioButton pageNumSelfdefRadio;
    private EditText pageRangeInput;
    private Button pageSettingButton;
    private RadioButton areaAllRadio;
    private RadioButton areaEvenRadio;
    private RadioButton areaOddRadio;
    private TextView areaEvenText;
    private TextView areaOddText;
    private EditText copyCountInput;
    private View copyCountDecrease;
    private CheckBox collatedCheckBox;
    private CheckBox mergeDividerCheckBox;
    private NewSpinner pagesPerSheetSpinner;
    private ContextMenuPopup contextMenu;
    private RadioButton orderLtorRadio;
    private RadioButton orderTtobRadio;
    private RadioButton orderRepeatRadio;
    private TextView mergeDividerText;
    private TextView orderLtorText;
    private TextView orderTtobText;
    private TextView orderRepeatText;
    private TextView mergePreview1;
    private TextView mergePreview2;
    private TextView mergePreview3;
    private TextView mergePreview4;
    private TextView mergePreview5;
    private TextView mergePreview6;
    /**
     * Created on the first print attempt with an empty custom range and reused, so repeated taps
     * reshow one toast instead of stacking new ones.
     */
    private Toast selfdefToast;
    
    /**
     * Only resets the fields to their sentinels; no views exist until init() calls inflateView, so
     * getView() returns null before then.
     */
    public PrintSetupPanel(PrintPreviewContext model) {
        printModel = model;
        clear();
    }
    
    /**
     * Called from init() and refresh(). Rebuilds the whole widget tree and reassigns the widget
     * fields, but applies no setting values; callers push state in through the setters afterwards.
     */
    private void inflateView() {
        if (rootView == null) {
            FrameLayout root = new FrameLayout(printModel.activity);
            rootView = root;
        }
        // 必须要重新布局 rootView
        rootView.removeAllViews();

        // Pads and tablets pin the page-setting button to the bottom-right of its parent; other
        // devices place it below writer_print_range_body, left-aligned with it.
        boolean virtualMenu = (BuildFlags.isPadVersion() || ScreenUtil.isTablet(printModel.activity));
        DisplayMetrics dm = printModel.activity.getResources().getDisplayMetrics();
        int scrWidth = dm.widthPixels;
        int scrHeight = dm.heightPixels;
        
        LayoutInflater.from(printModel.activity).inflate(R.layout.writer_print_setup, rootView);
        // Tapping empty panel space drops focus from both inputs, which runs their focus-loss
        // handlers (trailing-separator trim for the range, validation for the copy count), then
        // hides the soft keyboard if the panel is attached to a window. Most listeners below
        // repeat these steps before acting.
        OnClickListener rootListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRangeInput != null && pageRangeInput.isFocused()) {
                    pageRangeInput.clearFocus();
                }
                if (copyCountInput != null && copyCountInput.isFocused()) {
                    copyCountInput.clearFocus();
                }

                InputMethodManager inputMethodMgr = (InputMethodManager)
                        printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                    inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
            }
        };
        rootView.setOnClickListener(rootListener);
        
        // 页码模式
        OnClickListener pageNumModeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each radio and its text label share a case, so tapping either one selects the
                // same mode.
                switch (v.getId()) {
                case R.id.writer_print_page_num_all:
                case R.id.writer_print_page_num_all_text:
                    setPageNumMode(0);
                    break;
                case R.id.writer_print_page_num_present:
                case R.id.writer_print_page_num_present_text:
                    setPageNumMode(1);
                    break;
                case R.id.writer_print_page_selfdef:
                case R.id.writer_print_page_selfdef_text:
                    setPageNumMode(2);
                    break;
                }
                // Focus is left alone for mode 2 because setPageNumMode(2) has just requested
                // focus on the range box for typing; for modes 0 and 1 the inputs lose focus and
                // the keyboard is hidden.
                if (pageNumMode != 2) {
                    InputMethodManager inputMethodMgr = (InputMethodManager)
                            printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (pageRangeInput != null && pageRangeInput.isFocused()) {
                        pageRangeInput.clearFocus();
                    }
                    if (copyCountInput != null && copyCountInput.isFocused()) {
                        copyCountInput.clearFocus();
                    }

                    if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                        inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    }
                }
            }
        };

        // When OfficeApp.getInstance().isJapanC216() returns true, the cloud print row of the
        // layout is hidden.
        if (OfficeApp.getInstance().isJapanC216()) {
            rootView.findViewById(R.id.writer_print_cloud_print_linearlayout).setVisibility(View.GONE);
        }
        
        pageNumAllRadio = (RadioButton) rootView.findViewById(R.id.writer_print_page_num_all);
        pageNumPresentRadio = (RadioButton) rootView.findViewById(R.id.writer_print_page_num_present);
        pageNumSelfdefRadio = (RadioButton) rootView.findViewById(R.id.writer_print_page_selfdef);
        pageNumAllRadio.setOnClickListener(pageNumModeListener);
        pageNumPresentRadio.setOnClickListener(pageNumModeListener);
        pageNumSelfdefRadio.setOnClickListener(pageNumModeListener);
        rootView.findViewById(R.id.writer_print_page_num_all_text).setOnClickListener(pageNumModeListener);
        rootView.findViewById(R.id.writer_print_page_num_present_text).setOnClickListener(pageNumModeListener);
        rootView.findViewById(R.id.writer_print_page_selfdef_text).setOnClickListener(pageNumModeListener);
        
        // PageRangeFilter screens every insertion into the range box, including text set through
        // setPageRangeText, while the phone input type brings up a keypad that offers digits and
        // punctuation.
        InputFilter[] filters = new InputFilter[] {
            new PageRangeFilter()
        };
        pageRangeInput = (EditText) rootView.findViewById(R.id.writer_print_page_selfdef_input);
        pageRangeInput.setFilters(filters);
        pageRangeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        pageRangeInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss one trailing ',' or '-' is dropped so the stored range does not
                // end on a separator: "1-5," becomes "1-5" and "3-" becomes "3". Only the last
                // character is checked, and the text is written back even when unchanged, passing
                // through the filter again.
                if (!hasFocus) {
                    String range = getPageRangeText();
                    if (range.length() != 0) {
                        char c = range.charAt(range.length() - 1);
                        if (c == ',' || c == '-') {
                            range = range.substring(0, range.length() - 1);
                        }
                    }
                    setPageRangeText(range);
                }
            }
        });

        pageSettingButton = (Button) rootView.findViewById(R.id.writer_print_page_open_page_setting);
        View settingPageLayout = rootView.findViewById(R.id.writer_print_page_open_page_setting_layout);
        // The cast relies on the page-setting layout sitting inside a RelativeLayout in
        // writer_print_setup; the placement rules are added to its existing params.
        RelativeLayout.LayoutParams rLayPrms = (RelativeLayout.LayoutParams) settingPageLayout.getLayoutParams();

        if (virtualMenu) {
            rLayPrms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rLayPrms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        } else {
            rLayPrms.addRule(RelativeLayout.ALIGN_LEFT, R.id.writer_print_range_body);
            rLayPrms.addRule(RelativeLayout.BELOW, R.id.writer_print_range_body);
        }
        pageSettingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettingListener.onClick();
            }
        });
        
        // 打印区域
        OnClickListener areaListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRangeInput != null && pageRangeInput.isFocused()) {
                    pageRangeInput.clearFocus();
                }
                if (copyCountInput != null && copyCountInput.isFocused()) {
                    copyCountInput.clearFocus();
                }

                InputMethodManager inputMethodMgr = (InputMethodManager)
                        printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                    inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }

                // Focus is cleared before the area changes so a pending range or copy-count edit
                // is committed first.
                switch (v.getId()) {
                case R.id.writer_print_area_all:
                case R.id.writer_print_area_all_text:
                    setAreaMode(0);
                    break;
                case R.id.writer_print_area_even:
                case R.id.writer_print_area_even_text:
                    setAreaMode(1);
                    break;
                case R.id.writer_print_area_odd:
                case R.id.writer_print_area_odd_text:
                    setAreaMode(2);
                    break;
                }
            }
        };
        areaAllRadio = (RadioButton) rootView.findViewById(R.id.writer_print_area_all);
        areaEvenRadio = (RadioButton) rootView.findViewById(R.id.writer_print_area_even);
        areaOddRadio = (RadioButton) rootView.findViewById(R.id.writer_print_area_odd);
        areaAllRadio.setOnClickListener(areaListener);            
        areaEvenRadio.setOnClickListener(areaListener);
        areaOddRadio.setOnClickListener(areaListener);
        rootView.findViewById(R.id.writer_print_area_all_text).setOnClickListener(areaListener);
        areaEvenText = (TextView) rootView.findViewById(R.id.writer_print_area_even_text);
        areaEvenText.setOnClickListener(areaListener);
        areaOddText = (TextView) rootView.findViewById(R.id.writer_print_area_odd_text);
        areaOddText.setOnClickListener(areaListener);
        
        // 份数
        InputFilter[] filters2 = new InputFilter[] {
            new CopyCountFilter()
        };
        copyCountInput = (EditText) rootView.findViewById(R.id.writer_print_copy_count_input);
        copyCountInput.setFilters(filters2);
        copyCountInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the box text is parsed into copyCount. The field is zeroed before
                // parsing, so empty text, a value above Integer.MAX_VALUE (both throw
                // NumberFormatException) or a lone "0" leave it at 0 and setCopyCount(1) then
                // restores 1 in field and box; a valid value such as "12" is stored without
                // calling setCopyCount, so the box text is not rewritten.
                if (!hasFocus) {
                    String value = copyCountInput.getText().toString();
                    try {
                        copyCount = 0;
                        copyCount = Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                        // do nothing
                    }
                    if (copyCount <= 0) {
                        setCopyCount(1);
                    }
                }
            }
        });
        OnClickListener copyCountListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRangeInput != null && pageRangeInput.isFocused()) {
                    pageRangeInput.clearFocus();
                }
                if (copyCountInput != null && copyCountInput.isFocused()) {
                    copyCountInput.clearFocus();
                }

                InputMethodManager inputMethodMgr = (InputMethodManager)
                        printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                    inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }

                // Both buttons go through setCopyCount, which ignores a result of 0, so pressing
                // decrease at 1 changes nothing.
                switch (v.getId()) {
                case R.id.writer_print_copy_count_increase:
                    setCopyCount(copyCount + 1);
                    break;
                case R.id.writer_print_copy_count_decrease:
                    setCopyCount(copyCount - 1);
                    break;
                }
            }
        };
        copyCountDecrease = rootView.findViewById(R.id.writer_print_copy_count_decrease);
        copyCountDecrease.setOnClickListener(copyCountListener);
        rootView.findViewById(R.id.writer_print_copy_count_increase).setOnClickListener(copyCountListener);
        
        // 逐份打印
        OnClickListener collatedListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRangeInput != null && pageRangeInput.isFocused()) {
                    pageRangeInput.clearFocus();
                }
                if (copyCountInput != null && copyCountInput.isFocused()) {
                    copyCountInput.clearFocus();
                }

                InputMethodManager inputMethodMgr = (InputMethodManager)
                        printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                    inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }

                switch (v.getId()) {
                case R.id.writer_print_collated:
                case R.id.writer_print_collated_text:
                    // A CheckBox has already toggled itself when its own click reaches this
                    // listener, so setChecked inside setCollated only changes the box when the
                    // label was tapped; either way the stored flag flips once.
                    setCollated(!collated);
                    break;
                }
            }
        };
        collatedCheckBox = (CheckBox) rootView.findViewById(R.id.writer_print_collated);
        collatedCheckBox.setOnClickListener(collatedListener);
        rootView.findViewById(R.id.writer_print_collated_text).setOnClickListener(collatedListener);
        
        // 每张纸打印的页数
        OnClickListener spinnrClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRangeInput != null && pageRangeInput.isFocused()) {
                    pageRangeInput.clearFocus();
                }
                if (copyCountInput != null && copyCountInput.isFocused()) {
                    copyCountInput.clearFocus();
                }

                InputMethodManager inputMethodMgr = (InputMethodManager)
                        printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                    inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }
            }
        };
        pagesPerSheetSpinner = (NewSpinner) rootView.findViewById(R.id.writer_print_pages_per_sheet_input);
        pagesPerSheetSpinner.setClippingEnabled(false);
        pagesPerSheetSpinner.setOnClickListener(spinnrClick);
        // One label per pagesPerSheetValues entry is built from the public_print_number_pages
        // format, so list position i maps back to pagesPerSheetValues[i]; picking position 3 sets
        // 6 pages per sheet.
        String[] stringArr = new String[pagesPerSheetValues.length];
        String number_pages = printModel.activity.getString(R.string.public_print_number_pages);
        for (int i = 0; i < stringArr.length; i++) {
            stringArr[i] = String.format(number_pages, pagesPerSheetValues[i]);
        }
        pagesPerSheetSpinner.setAdapter(new ArrayAdapter<String>(
                printModel.activity, R.layout.public_simple_dropdown_item, stringArr));
        pagesPerSheetSpinner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pagesPerSheetSpinner.dismissDropDown();
                setPagesPerSheet(pagesPerSheetValues[position]);
            }
        });
        
        // 合并打印
        OnClickListener mergeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRangeInput != null && pageRangeInput.isFocused()) {
                    pageRangeInput.clearFocus();
                }
                if (copyCountInput != null && copyCountInput.isFocused()) {
                    copyCountInput.clearFocus();
                }

                InputMethodManager inputMethodMgr = (InputMethodManager)
                        printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                    inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }

                // The divider box and its label toggle mergeDivider, with the same self-toggle
                // behaviour as the collated box; the three order radios and their labels pick 0, 1
                // or 2 for setMergeOrder.
                switch (v.getId()) {
                case R.id.writer_print_merge_print_divider:
                case R.id.writer_print_merge_print_divider_text:
                    setMergeDivider(!mergeDivider);
                    break;
                case R.id.writer_print_merge_order_ltor:
                case R.id.writer_print_merge_order_ltor_text:
                    setMergeOrder(0);
                    break;
                case R.id.writer_print_merge_order_ttob:
                case R.id.writer_print_merge_order_ttob_text:
                    setMergeOrder(1);
                    break;
                case R.id.writer_print_merge_order_repeat:
                case R.id.writer_print_merge_order_repeat_text:
                    setMergeOrder(2);
                    break;
                }
            }
        };
        mergeDividerCheckBox = (CheckBox) rootView.findViewById(R.id.writer_print_merge_print_divider);
        mergeDividerCheckBox.setOnClickListener(mergeListener);
        mergeDividerText = (TextView) rootView.findViewById(R.id.writer_print_merge_print_divider_text);
        mergeDividerText.setOnClickListener(mergeListener);
        orderLtorRadio = (RadioButton) rootView.findViewById(R.id.writer_print_merge_order_ltor);
        orderTtobRadio = (RadioButton) rootView.findViewById(R.id.writer_print_merge_order_ttob);
        orderRepeatRadio = (RadioButton) rootView.findViewById(R.id.writer_print_merge_order_repeat);
        orderLtorRadio.setOnClickListener(mergeListener);
        orderTtobRadio.setOnClickListener(mergeListener);
        orderRepeatRadio.setOnClickListener(mergeListener);
        orderLtorText = (TextView) rootView.findViewById(R.id.writer_print_merge_order_ltor_text);
        orderTtobText = (TextView) rootView.findViewById(R.id.writer_print_merge_order_ttob_text);
        orderRepeatText = (TextView) rootView.findViewById(R.id.writer_print_merge_order_repeat_text);
        orderLtorText.setOnClickListener(mergeListener);
        orderTtobText.setOnClickListener(mergeListener);
        orderRepeatText.setOnClickListener(mergeListener);
        // Six preview labels whose numbers setMergeOrder rewrites to show the chosen order.
        mergePreview1 = (TextView) rootView.findViewById(R.id.writer_print_merge_preview_1);
        mergePreview2 = (TextView) rootView.findViewById(R.id.writer_print_merge_preview_2);
        mergePreview3 = (TextView) rootView.findViewById(R.id.writer_print_merge_preview_3);
        mergePreview4 = (TextView) rootView.findViewById(R.id.writer_print_merge_preview_4);
        mergePreview5 = (TextView) rootView.findViewById(R.id.writer_print_merge_preview_5);
        mergePreview6 = (TextView) rootView.findViewById(R.id.writer_print_merge_preview_6);
        
        // 打印和存为ps
        OnClickListener printAction = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageRangeInput != null && pageRangeInput.isFocused()) {
                    pageRangeInput.clearFocus();
                }
                if (copyCountInput != null && copyCountInput.isFocused()) {
                    copyCountInput.clearFocus();
                }

                InputMethodManager inputMethodMgr = (InputMethodManager)
                        printModel.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodMgr != null && rootView.getWindowToken() != null) {
                    inputMethodMgr.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                }

                // A custom range must be non-empty before either output runs; the check sees the
                // text after the focus clear above has trimmed any trailing separator. Otherwise
                // the tapped button's id picks onCloudPrint or onSaveAsPs.
                if (pageNumMode == 2 && getPageRangeText().length() == 0) {
                    if (selfdefToast == null) {
                        selfdefToast = Toast.makeText(printModel.activity, R.string.public_print_selfdef_cant_null, Toast.LENGTH_SHORT);
                    }
                    selfdefToast.show();
                } else {
                    switch (v.getId()) {
                    case R.id.writer_print_cloud_print:
                        onCloudPrint();
                        break;
                    case R.id.writer_print_save_as_ps:
                        onSaveAsPs();
                        break;
                    }
                }
            }
        };
        rootView.findViewById(R.id.writer_print_cloud_print).setOnClickListener(printAction);
        rootView.findViewById(R.id.writer_print_save_as_ps).setOnClickListener(printAction);
    }
    
    /**
     * Resets the modes to -1 and the counts to 0, values no later setter call passes, so the next
     * call always reapplies them to fresh widgets; the two flags go to false, so restoring false
     * leaves those boxes untouched. It drops references to most widgets and dismisses any open
     * context menu, while the range box and the text labels keep their old references until
     * inflateView reassigns them.
     */
    private void clear() {
        pageNumMode = -1;
        areaMode = -1;
        copyCount = 0;
        collated = false;
        pagesPerSheet = 0;
        mergeDivider = false;
        mergeOrder = -1;
        pageNumAllRadio = null;
        pageNumPresentRadio = null;
        pageNumSelfdefRadio = null;
        areaAllRadio = null;
        areaEvenRadio = null;
        areaOddRadio = null;
        copyCountInput = null;
        copyCountDecrease = null;
        collatedCheckBox = null;
        mergeDividerCheckBox = null;
        pagesPerSheetSpinner = null;
        if (contextMenu != null) {
            contextMenu.dismiss();
            contextMenu = null;
        }
        orderLtorRadio = null;
        orderTtobRadio = null;
        orderRepeatRadio = null;
        mergePreview1 = null;
        mergePreview2 = null;
        mergePreview3 = null;
        mergePreview4 = null;
        mergePreview5 = null;
        mergePreview6 = null;
    }
    
    /**
     * Updates the box only when the value changes, so after clear() a call with false does not
     * touch it.
     */
    private void setCollated(boolean coll) {
        if (coll != collated) {
            collatedCheckBox.setChecked(coll);
            collated = coll;
        }
    }
    
    /**
     * Same change-only rule as setCollated; needs mergeDividerCheckBox assigned by inflateView.
     */
    private void setMergeDivider(boolean div) {
        if (div != mergeDivider) {
            mergeDividerCheckBox.setChecked(div);
            mergeDivider = div;
        }
    }
    
    /**
     * Writes the text with no change check; it passes through PageRangeFilter, so characters the
     * filter rejects are dropped, and a null argument is treated by TextView as empty text.
     */
    private void setPageRangeText(String text) {
        pageRangeInput.setText(text);
    }
    
    /**
     * Changes nothing for a mode equal to the current one or outside 0 to 2. Mode 1 forces the
     * area to all through setAreaMode(0) and disables and dims the even and odd choices; modes 0
     * and 2 re-enable them with the normal colour. Only mode 2 enables the range box and moves
     * focus to it.
     */
    private void setPageNumMode(int mode) {
        if (mode != pageNumMode) {
            switch (mode) {
            case 0:
                pageNumAllRadio.setChecked(true);
                pageNumPresentRadio.setChecked(false);
                pageNumSelfdefRadio.setChecked(false);
                pageRangeInput.setEnabled(false);
                areaEvenRadio.setEnabled(true);
                areaOddRadio.setEnabled(true);
                areaEvenText.setEnabled(true);
                areaOddText.setEnabled(true);
                // 0xff4e5d6d is the normal label colour and Color.argb(115, 0, 0, 0) the dimmed
                // one (black at about 45% alpha), used for disabled labels throughout the panel.
                areaEvenText.setTextColor(0xff4e5d6d);
                areaOddText.setTextColor(0xff4e5d6d);              
                break;
            case 1:
                pageNumAllRadio.setChecked(false);
                pageNumPresentRadio.setChecked(true);
                pageNumSelfdefRadio.setChecked(false);
                pageRangeInput.setEnabled(false);
                areaAllRadio.setChecked(true);
                // Going through setAreaMode keeps areaMode in step with the forced radio, so a
                // later area choice compares against the right value.
                setAreaMode(0);
                areaEvenRadio.setChecked(false);
                areaOddRadio.setChecked(false);
                areaEvenRadio.setEnabled(false);
                areaOddRadio.setEnabled(false);
                areaEvenText.setEnabled(false);
                areaOddText.setEnabled(false);
                areaEvenText.setTextColor(Color.argb(115, 0, 0, 0));
                areaOddText.setTextColor(Color.argb(115, 0, 0, 0));
                break;
            case 2:
                pageNumAllRadio.setChecked(false);
                pageNumPresentRadio.setChecked(false);
                pageNumSelfdefRadio.setChecked(true);
                pageRangeInput.setEnabled(true);
                pageRangeInput.requestFocus();
                areaEvenRadio.setEnabled(true);
                areaOddRadio.setEnabled(true);
                areaEvenText.setEnabled(true);
                areaOddText.setEnabled(true);
                areaEvenText.setTextColor(0xff4e5d6d);
                areaOddText.setTextColor(0xff4e5d6d);
                break;
            default:
                return;
            }
            // The field is written only after every widget update, and an invalid mode returns
            // before reaching it.
            pageNumMode = mode;
        }
    }
    
    /**
     * Checks exactly one of the three area radios; -1 or any value outside 0 to 2 leaves radios
     * and field untouched.
     */
    private void setAreaMode(int mode) {
        if (mode != areaMode) {
            switch (mode) {
            case 0:
                areaAllRadio.setChecked(true);
                areaEvenRadio.setChecked(false);
                areaOddRadio.setChecked(false);
                break;
            case 1:
                areaAllRadio.setChecked(false);
                areaEvenRadio.setChecked(true);
                areaOddRadio.setChecked(false);
                break;
            case 2:
                areaAllRadio.setChecked(false);
                areaEvenRadio.setChecked(false);
                areaOddRadio.setChecked(true);
                break;
            default:
                return;
            }
            areaMode = mode;
        }
    }
    
    /**
     * Accepts only counts above 0 that differ from the current one. Setting the text runs
     * CopyCountFilter, which enables the decrease button for any non-empty text, so the enabled
     * state is set after setText to override it: with count 1 the button ends disabled, with 2 it
     * ends enabled.
     */
    private void setCopyCount(int count) {
        if (count > 0 && count != copyCount) {
            copyCountInput.setText(String.valueOf(count));
            copyCount = count;
            copyCountDecrease.setEnabled(count > 1);
        }
    }
    
    /**
     * Enables or dims the merge-order radios, the divider box and their labels only when the value
     * crosses 1: going from 1 to 4 enables them, 4 to 9 leaves them as they are, and 9 to 1
     * disables them. The 0 left by clear() counts as 1, so a refresh that restores 4 enables them
     * again. The spinner text is then set to the formatted label.
     */
    private void setPagesPerSheet(int pps) {
        if (pps != pagesPerSheet) {
            if (pps <= 1) {
                orderLtorRadio.setEnabled(false);
                orderTtobRadio.setEnabled(false);
                orderRepeatRadio.setEnabled(false);
                mergeDividerCheckBox.setEnabled(false);
                orderLtorText.setEnabled(false);
                orderTtobText.setEnabled(false);
                orderRepeatText.setEnabled(false);
                mergeDividerText.setEnabled(false);
                orderLtorText.setTextColor(Color.argb(115, 0, 0, 0));
                orderTtobText.setTextColor(Color.argb(115, 0, 0, 0));
                orderRepeatText.setTextColor(Color.argb(115, 0, 0, 0));
                mergeDividerText.setTextColor(Color.argb(115, 0, 0, 0));
            } else if (pagesPerSheet <= 1) {
                orderLtorRadio.setEnabled(true);
                orderTtobRadio.setEnabled(true);
                orderRepeatRadio.setEnabled(true);
                mergeDividerCheckBox.setEnabled(true);
                orderLtorText.setEnabled(true);
                orderTtobText.setEnabled(true);
                orderRepeatText.setEnabled(true);
                mergeDividerText.setEnabled(true);
                orderLtorText.setTextColor(0xff4e5d6d);
                orderTtobText.setTextColor(0xff4e5d6d);
                orderRepeatText.setTextColor(0xff4e5d6d);
                mergeDividerText.setTextColor(0xff4e5d6d);
            }

            String number_pages = printModel.activity.getString(R.string.public_print_number_pages);
            pagesPerSheetSpinner.setText(String.format(number_pages, pps));
            pagesPerSheet = pps;
        }
    }
    
    /**
     * Checks one order radio and fills the six preview labels: order 0 writes 1 to 6 in sequence,
     * order 1 writes 1, 4, 2, 5, 3, 6 into labels 1 to 6, and order 2 writes 1 into all six.
     * Values outside 0 to 2 change nothing.
     */
    private void setMergeOrder(int order) {
        if (order != mergeOrder) {
            switch (order) {
            case 0:
                orderLtorRadio.setChecked(true);
                orderTtobRadio.setChecked(false);
                orderRepeatRadio.setChecked(false);
                mergePreview1.setText("1");
                mergePreview2.setText("2");
                mergePreview3.setText("3");
                mergePreview4.setText("4");
                mergePreview5.setText("5");
                mergePreview6.setText("6");
                break;
            case 1:
                orderLtorRadio.setChecked(false);
                orderTtobRadio.setChecked(true);
                orderRepeatRadio.setChecked(false);
                mergePreview1.setText("1");
                mergePreview2.setText("4");
                mergePreview3.setText("2");
                mergePreview4.setText("5");
                mergePreview5.setText("3");
                mergePreview6.setText("6");
                break;
            case 2:
                orderLtorRadio.setChecked(false);
                orderTtobRadio.setChecked(false);
                orderRepeatRadio.setChecked(true);
                mergePreview1.setText("1");
                mergePreview2.setText("1");
                mergePreview3.setText("1");
                mergePreview4.setText("1");
                mergePreview5.setText("1");
                mergePreview6.setText("1");
                break;
            default:
                return;
            }
            mergeOrder = order;
        }
    }
    
    /**
     * 页码过滤器
     */
    private static final class PageRangeFilter implements InputFilter {

        private PageRangeFilter() {

        }

        /**
         * 从光标处向前查找最近的分隔符，判断是否为逗号：先倒序查本次已接受的字符，
         * 再倒序查传入的编辑框文本；都没有分隔符时返回 true。
         */
        private static boolean firstSeparatorIsComma(CharSequence dest, CharSequence remains) {
            // comma is never reassigned, so the result is true for a ',' or no separator and false
            // for a '-'. Example: with remains empty, dest "3,4" gives true and dest "1-2" gives
            // false.
            boolean comma = true;
            int length = remains.length();
            int i;
            char c;

            // 本次已接受的字符
            for (i = length - 1; i >= 0; i--) {
                c = remains.charAt(i);
                switch (c) {
                case ',':
                    return comma;
                case '-':
                    return !comma;
                }
            }

            // 编辑框原有的文本
            length = dest.length();
            for (i = length - 1; i >= 0; i--) {
                c = dest.charAt(i);
                switch (c) {
                case ',':
                    return comma;
                case '-':
                    return !comma;
                }
            }

            return comma;
        }

        /**
         * 从指定位置向后查找，在下一个逗号之前是否出现"-"。
         */
        private static boolean dashBeforeNextComma(CharSequence dest, int from) {
            // With dest "1,2-3" and from 2 the scan meets '-' at index 3 and returns true; from 0
            // it stops at the ',' at index 1 and returns false.
            for (int i = from; i < dest.length(); i++) {
                char c = dest.charAt(i);
                if (c == ',') {
                    return false;
                }
                if (c == '-') {
                    return true;
                }
            }
            return false;
        }

        /**
         * 输入的文本格式为"1-5,7-9"，表示取第1到5页和第7到9页。
         * 0到9的数字和","，"-"都可以插入到文本中
         * 编辑框内保证第一个字符必须为0到9的数字
         * 保证不能出现连续的","和"-"
         * 保证不能出现"-"在","之后
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                int dend) {
            // Only insertions are screened; a deletion, whose source range is empty, is returned
            // unchanged.
            if (end != start) {
                // Starts from the character just before the insertion point, or '\0' at the start
                // of the box, which counts as a non-digit.
                char lastRangePair = '\0';
                if (dstart - 1 >= 0 && dstart - 1 < dest.length()) {
                    lastRangePair = dest.charAt(dstart - 1);
                }

                // Accepted characters collect in sb, which replaces the whole inserted text. A
                // rejected character resets c to lastRangePair before the assignment at the loop
                // end, so the next character is judged against the last accepted one: inserting
                // ",5" after "3" keeps both, inserting ",," after "3" keeps one comma.
                StringBuilder sb = new StringBuilder();
                char c;
                for (int i = start; i < end; i++) {
                    c = source.charAt(i);
                    switch (c) {
                    // ',' and '0' both need a digit right before them, so neither can be inserted
                    // at the start of the box and sequences such as "1,,2" or "1,0" cannot be
                    // typed.
                    case ',':
                    case '0':
                        if (lastRangePair < '0' || lastRangePair > '9') {
                            c = lastRangePair;
                            break;
                        }
                        sb.append(c);
                        break;
                    // '-' also needs a digit before it. It is kept only when the nearest separator
                    // before it is a comma or there is none, checking this call's accepted
                    // characters first and then the box before the cursor, and no '-' follows
                    // before the next comma. With "12" in the box a typed '-' is kept; with "1-2"
                    // there, a '-' typed at the end is dropped.
                    case '-':
                        if ((lastRangePair < '0' || lastRangePair > '9')
                                || !firstSeparatorIsComma(dest.subSequence(0, dstart), sb)
                                || dashBeforeNextComma(dest, dend)) {
                            c = lastRangePair;
                            break;
                        }
                        sb.append(c);
                        break;
                    // Digits 1 to 9 are always accepted; every other character is dropped.
                    default:
                        if (c < '0' || c > '9') {
                            c = lastRangePair;
                            break;
                        }
                        sb.append(c);
                        break;
                    }
                    lastRangePair = c;
                }
                // Returning sb, even when empty, makes the box insert only the accepted
                // characters.
                source = sb;
            }
            return source;
        }

    }
    
    /**
     * 份数过滤器，同时根据输入更新减少按钮的可用状态
     */
    final class CopyCountFilter implements InputFilter {

        /**
         * Accepts digits only, with '0' needing a digit before it, so inserting "05" into an empty
         * box yields "5" while "10" stays "10". Being an inner class lets it switch
         * copyCountDecrease on whenever at least one character is accepted and off when none is;
         * deletions return early without touching the button.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            if (end != start) {
                char lastMaxRange = '\0';
                if (dstart - 1 >= 0 && dstart - 1 < dest.length()) {
                    lastMaxRange = dest.charAt(dstart - 1);
                }

                StringBuilder sb = new StringBuilder();
                char c;
                for (int i = start; i < end; i++) {
                    c = source.charAt(i);
                    if (c == '0') {
                        if (lastMaxRange < '0' || lastMaxRange > '9') {
                            c = lastMaxRange;
                        } else {
                            sb.append(c);
                        }
                    } else if (c >= '1' && c <= '9') {
                        sb.append(c);
                    } else {
                        c = lastMaxRange;
                    }
                    lastMaxRange = c;
                }
                // An insertion that keeps nothing, such as "a", disables decrease; setCopyCount
                // overrides this state right after its own setText.
                copyCountDecrease.setEnabled(sb.length() > 0);
                source = sb;
            }

            return source;
        }
    }
    
    /**
     * Output actions run by the print buttons once a selected custom range is non-empty;
     * subclasses read the package fields and getPageRangeText for the settings.
     */
    protected abstract void onCloudPrint();
    protected abstract void onSaveAsPs();
    
    protected final PrintPreviewContext getPrintModel() {
        return printModel;
    }
    
    /**
     * Reads the live box text, which can still end in a separator while the box has focus;
     * requires inflateView to have assigned the box.
     */
    protected final String getPageRangeText() {
        return pageRangeInput.getText().toString();
    }
    
    /**
     * Uses the model's displayed page count as the document total.
     */
    protected final int getTotalPages() {
        return printModel.getDisplayedPage();
    }
    
    /**
     * Null until init() runs; afterwards the same FrameLayout is returned across refreshes.
     */
    public final View getView() {
        return rootView;
    }
    
    public final void setOpenSettingListener(OpenSettingListener listener) {
        this.openSettingListener = listener;
    }
    
    /**
     * Snapshots the settings and range text, rebuilds the views, then replays the setters with
     * setPageNumMode before setAreaMode, because mode 1 forces the area to 0; the restored
     * pages-per-sheet value re-enables the merge controls when above 1. Must follow init(), since
     * getPageRangeText reads the range box before anything is rebuilt.
     */
    public final void refresh() {
        int pageNumModeTmp = pageNumMode;
        String pageRangeTmp = getPageRangeText();
        int areaModeTmp = areaMode;
        int copyCountTmp = copyCount;
        boolean collatedTmp = collated;
        int pagesPerSheetTmp = pagesPerSheet;
        boolean mergeDividerTmp = mergeDivider;
        int mergeOrderTmp = mergeOrder;
        
        clear();
        inflateView();
        
        setPageNumMode(pageNumModeTmp);
        setPageRangeText(pageRangeTmp);
        setAreaMode(areaModeTmp);
        setCopyCount(copyCountTmp);
        setCollated(collatedTmp);
        setPagesPerSheet(pagesPerSheetTmp);
        setMergeDivider(mergeDividerTmp);
        setMergeOrder(mergeOrderTmp);
    }
    
    /**
     * Builds the views and applies the defaults: all pages, empty range, all areas, one copy,
     * uncollated, one page per sheet (merge controls disabled), no divider, order 0. These reach
     * the new widgets only because the constructor's clear() left the fields at sentinels; a later
     * init() without clear() skips every setter whose value is unchanged.
     */
    public final void init() {
        inflateView();
        setPageNumMode(0);
        setPageRangeText(null);
        setAreaMode(0);
        setCopyCount(1);
        setCollated(false);
        setPagesPerSheet(1);
        setMergeDivider(false);
        setMergeOrder(0);
    }
}
