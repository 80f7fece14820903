/*
 * Drives the copies-and-pages panel of spreadsheet printing and export. Widgets are read into and
 * written from the shared `pageRange`: `sourceType` picks which sheets are used,
 * `rowOffset`/`colOffset` hold a 1-based custom start and end page (both 0 when every page is
 * used), and `copies` and `applyToAll` hold the other options. `bindData` must run before
 * `populateViews`, because it builds the sheet name lists that the spinner and wheels read.
 * `restore` and `clearDirty` push `pageRange` back into the views, and `save` writes it to the
 * workbook. The page total comes from a trial export through `sharedViewDrawer`, and the confirm
 * button exports to a chosen file through a `SaveDialog`.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.SdCardRefresher;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

import java.util.ArrayList;

import unnamed.DigitLocalizer;
import unnamed.ExportFormats;
import unnamed.PageSetup;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.Sheet;
import unnamed.Workbook2;

public final class PrintPagesPanel extends PrintPanel {
    /**
     * One wheel entry per sheet, whose number equals its index in the workbook; built by
     * `bindData`.
     */
    ArrayList<WheelItem> sheetItems;
    ArrayList<String> sheetNames;
    /**
     * One wheel entry per page: text is the 1-based page label and number is the 0-based position,
     * so a number can be passed straight to `setCurrIndex`.
     */
    ArrayList<WheelItem> pageItems;
    MyNumberPicker startPicker;
    MyNumberPicker endPicker;
    CheckBox optionCheckBox;
    RadioGroup rangeGroup;
    NewSpinner sheetSpinner;
    RadioButton customRangeRadio;
    Button rangeButton;
    EditText pageCountEdit;
    Button increaseButton;
    Button decreaseButton;
    /**
     * Page total from the last `updatePageCount`; 0 when the current settings yield no pages.
     */
    int pageCount;
    /**
     * Remembers the chosen output suffix between exports and supplies the dialog's default paths.
     */
    PrintOptions printOptions = new PrintOptions();
    private Button startButton;
    private LinearLayout buttonBar;
    private Button prevButton;
    private Button nextButton;
    /**
     * Holds the start and end pickers; it is inflated once and moved into each new range dialog.
     */
    View pickerView;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * The widget the wheel listeners currently edit, either `sheetSpinner` or `rangeButton`; any
     * other value makes them do nothing.
     */
    TextView activeTarget;
    private MyNumberPicker.OnValueChangedListener startChangeListener;
    private TextWatcher textWatcher;
    private CompoundButton.OnCheckedChangeListener checkListener;
    private Button confirmButton;
    private MyNumberPicker.OnValueChangedListener endChangeListener;
    private RadioGroup modeGroup;
    /**
     * Created on first confirm and reused after that, so the dialog keeps its state between
     * exports.
     */
    SaveDialog printDialog;

    public PrintPagesPanel(View view) {
        super(view);
    }

    /**
     * Pulls focus away from the copies field onto the button bar.
     */
    private void requestButtonBarFocus() {
        buttonBar.requestFocus();
    }

    /**
     * Resizes `pageItems` to `pageCount` without rebuilding the entries that stay. For example,
     * with 2 items and `pageCount` 4 it appends "3" (number 2) and "4" (number 3); with
     * `pageCount` 1 it removes from the end down to index 1.
     */
    final void rebuildPageItems() {
        int i;
        int n = pageCount - pageItems.size();
        if (n > 0) {
            for (int i2 = i = pageItems.size(); i2 < pageCount; ++i2) {
                WheelItem wheelItem = new WheelItem();
                wheelItem.setText(String.valueOf(i2 + 1));
                wheelItem.setNumber(i2);
                pageItems.add(wheelItem);
            }
        } else if (n < 0) {
            for (i = pageItems.size() - 1; i >= pageCount; --i) {
                pageItems.remove(i);
            }
        }
    }

    /**
     * Runs an export to the open file's path with type 0 using the current sheet data and range,
     * then reads the resulting page total from the drawer.
     */
    final void updatePageCount() {
        sharedViewDrawer.export(SpreadsheetGlobals.filePath, sheetData, pageRange, (short) 0);
        pageCount = sharedViewDrawer.getRangeCount();
    }

    /**
     * The end page is clamped so it is never below the start: `setRange(5, 3)` stores 5 to 5.
     */
    final void setRange(int startPage, int endPage) {
        pageRange.rowOffset = startPage;
        pageRange.colOffset = endPage >= startPage ? endPage : startPage;
    }

    /**
     * With `auto` the text covers every page, e.g. "1－7" for 7 pages or "0－0" for none. Otherwise
     * stored values are shown and a 0 falls back to the full range: with 7 pages, `rowOffset` 0
     * and `colOffset` 4 the text is "1－4".
     */
    final void updateRangeText(boolean auto) {
        String startText = auto ? (pageCount > 0 ? "1" : "0") : (pageRange.rowOffset > 0 ? String.valueOf(pageRange.rowOffset) : (pageCount > 0 ? "1" : "0"));
        String endText = auto ? String.valueOf(pageCount) : (pageRange.colOffset > 0 ? String.valueOf(pageRange.colOffset) : String.valueOf(pageCount));
        rangeButton.setText(startText + "－" + endText);
    }

    /**
     * Non-numeric text is ignored; the cursor is put after the new text so typing continues at the
     * end.
     */
    final void setCountText(String countStr) {
        if (isNumeric(countStr)) {
            pageCountEdit.setText(countStr);
            pageCountEdit.setSelection(countStr.length());
        }
    }

    /**
     * Loads every widget from `pageRange`. Listeners that write back into `pageRange` are detached
     * while their widgets are set, so filling the views does not count as a user edit.
     */
    private void populateViews() {
        RadioButton radioButton;
        int n = 0;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, 2130903168, sheetNames);
        sheetSpinner.setAdapter(arrayAdapter);
        // `sourceType` 1 maps to the first mode button, 0 to the second and 2 to the third; any
        // other value checks the first. Type 0 shows the current sheet's name, types 1 and 2 the
        // selected sheet's.
        switch (pageRange.sourceType) {
            case 0: {
                sheetSpinner.setText(DigitLocalizer.localizeDigits(getCurrentSheet().name()));
                n = 1;
                radioButton = (RadioButton)modeGroup.getChildAt(n);
                break;
            }
            case 1: {
                sheetSpinner.setText(DigitLocalizer.localizeDigits(getSelectedSheet().name()));
                radioButton = (RadioButton)modeGroup.getChildAt(n);
                break;
            }
            case 2: {
                sheetSpinner.setText(DigitLocalizer.localizeDigits(getSelectedSheet().name()));
                n = 2;
                radioButton = (RadioButton)modeGroup.getChildAt(n);
                break;
            }
            default: {
                radioButton = (RadioButton)modeGroup.getChildAt(n);
            }
        }
        radioButton.setChecked(true);
        // A stored end page above 0 means a custom range was saved, so the custom button is
        // checked, pages are recounted and the stored range is shown; otherwise the full range is
        // shown and the range button is disabled.
        boolean bl = pageRange.colOffset > 0;
        RadioButton radioButton2 = (RadioButton)rangeGroup.getChildAt(bl ? 1 : 0);
        radioButton2.setChecked(true);
        if (bl) {
            updatePageCount();
            rebuildPageItems();
        }
        updateRangeText(!bl);
        rangeButton.setEnabled(bl);
        pageCountEdit.removeTextChangedListener(textWatcher);
        pageCountEdit.setText(String.valueOf(pageRange.copies));
        pageCountEdit.addTextChangedListener(textWatcher);
        optionCheckBox.setOnCheckedChangeListener(null);
        optionCheckBox.setChecked(pageRange.applyToAll);
        optionCheckBox.setOnCheckedChangeListener(checkListener);
        ScreenUtil.prepareEditText(pageCountEdit);
        firstWheel.setOnChangeListener(wheelChangeListener);
        secondWheel.setOnChangeListener(wheelStopListener);
    }

    /**
     * Whatever flag is passed, the superclass receives false.
     */
    @Override
    protected final void setDirty(boolean dirty) {
        super.setDirty(false);
    }

    /**
     * Binds all widgets and wires the listeners that keep `pageRange` in step with the UI. The
     * listeners for the mode group, the sheet list, the option box and the range group each
     * recompute the page total when a custom range is active, then reset the range to the full
     * 1..`pageCount`.
     */
    protected final void initView(View view) {
        modeGroup = (RadioGroup)view.findViewById(2131231420);
        optionCheckBox = (CheckBox)view.findViewById(2131231424);
        rangeGroup = (RadioGroup)view.findViewById(2131231429);
        sheetSpinner = (NewSpinner)view.findViewById(2131231425);
        sheetSpinner.setFocusable(false);
        sheetSpinner.setSingleLine();
        customRangeRadio = (RadioButton)view.findViewById(2131231431);
        rangeButton = (Button)view.findViewById(2131231432);
        pageCountEdit = (EditText)view.findViewById(2131231435);
        increaseButton = (Button)view.findViewById(2131231436);
        decreaseButton = (Button)view.findViewById(2131231437);
        startButton = (Button)view.findViewById(2131231438);
        confirmButton = (Button)view.findViewById(2131231439);
        buttonBar = (LinearLayout)view.findViewById(2131231433);
        // Inflated without a parent; the range dialog attaches it later.
        pickerView = LayoutInflater.from(mContext).inflate(2130903153, null);
        startPicker = (MyNumberPicker)pickerView.findViewById(2131231414);
        endPicker = (MyNumberPicker)pickerView.findViewById(2131231415);
        prevButton = (Button)view.findViewById(2131231426);
        nextButton = (Button)view.findViewById(2131231427);
        startButton.setOnClickListener(printClickListener);
        // Previous and next switch the print view to its neighbouring tabs by clicking those tabs.
        prevButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                SpreadsheetToolbarManager.etPrintView.findViewById(R.id.phone_page_print_panel_tab_page_setting).performClick();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                SpreadsheetToolbarManager.etPrintView.findViewById(R.id.phone_page_print_panel_tab_print_area).performClick();
            }
        });
        // When `isRangeValid` reports true, a toast is shown and no save dialog opens.
        confirmButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                PrintPagesPanel printPagesPanel = PrintPagesPanel.this;
                if (printPagesPanel.isRangeValid()) {
                    printPagesPanel.showToast((short)1);
                    return;
                }
                UiDispatcher.post(new Runnable(){

                    @Override
                    public final void run() {
                        // Does nothing while the dialog is already on screen; the callbacks are
                        // set again before each show.
                        if (printDialog == null || !printDialog.isShowing()) {
                            if (printDialog == null) {
                                printDialog = new SaveDialog((ActivityController)mContext, printOptions, ExportFormats.SUFFIXES, SaveDialog.DocumentType.SPREADSHEET);
                            }
                            printDialog.setSaveCallback(new SaveDialog.SaveCallback(){

                                @Override
                                public final void onSave(final String path, final Runnable action) {
                                    UiDispatcher.runOnUiThread(new Runnable(){

                                        @Override
                                        public final void run() {
                                            // Any extension containing "ps" selects export type 4,
                                            // anything else type 2; the value is also kept as
                                            // `suffixIndex`, so the next default file name uses
                                            // the matching suffix.
                                            final int saveType = PathUtil.getExtension(path).indexOf("ps") != -1 ? 4 : 2;
                                            printOptions.suffixIndex = saveType;
                                            // The dialog's follow-up action runs and storage is
                                            // rescanned only when the export call returns 2.
                                            if (sharedViewDrawer.export(path, sheetData, pageRange, (short)saveType) == 2) {
                                                UiDispatcher.post(new Runnable(){

                                                    @Override
                                                    public final void run() {
                                                        if (action != null) {
                                                            action.run();
                                                        }
                                                    }
                                                });
                                                SdCardRefresher.refresh();
                                            }
                                        }
                                    });
                                }
                            });
                            printDialog.setFormatProvider(new SaveDialog.FormatProvider(){

                                @Override
                                public final String getFormatName() {
                                    return printOptions.getSuffix();
                                }
                            });
                            printDialog.show();
                        }
                    }
                });
            }
        });
        // Maps the checked mode to `sourceType`. Only type 1 lets the user choose a sheet from the
        // spinner, and type 2 also disables the option box.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int rdId) {
                switch (rdId) {
                    case 2131231421: {
                        pageRange.sourceType = 1;
                        sheetSpinner.setEnabled(true);
                        optionCheckBox.setEnabled(true);
                        break;
                    }
                    case 2131231422: {
                        pageRange.sourceType = 0;
                        sheetSpinner.setEnabled(false);
                        optionCheckBox.setEnabled(true);
                        break;
                    }
                    case 2131231423: {
                        pageRange.sourceType = 2;
                        sheetSpinner.setEnabled(false);
                        optionCheckBox.setEnabled(false);
                    }
                }
                // Type 1 looks the sheet up by the name in the spinner, other types use the active
                // sheet; settings are reloaded only when that index changes and lies within the
                // sheet count, so an unknown name (index -1) leaves them as they are.
                int n = pageRange.sourceType == 1 ? sheetData.indexOfName(sheetSpinner.getText().toString()) : sheetData.getActiveIndex();
                if (n != pageRange.sheetIndex && n >= 0 && n < sheetData.getSheetCount()) {
                    pageRange.sheetIndex = n;
                    printSettings.loadFrom(getSelectedSheet(), pageRange, true);
                }
                // A new sheet can have a different page count, so a custom range is reset to cover
                // all of its pages.
                if (customRangeRadio.isChecked()) {
                    updatePageCount();
                    updateRangeText(true);
                    pageRange.rowOffset = pageCount > 0 ? 1 : 0;
                    pageRange.colOffset = pageCount;
                }
                pageCountEdit.clearFocus();
            }
        });
        // Shared handler that fills the wheels for either the sheet picker or the range button,
        // setting `activeTarget` so the wheel listeners know which widget to update.
        View.OnClickListener onClickListener = new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                switch (view.getId()) {
                    default: break;
                    case 2131231476: {
                        int n;
                        activeTarget = sheetSpinner;
                        firstWheel.setList(sheetItems);
                        int n2 = sheetData.indexOfName(activeTarget.getText().toString());
                        WheelView wheelView = firstWheel;
                        // A sheet name not found, or out of wheel bounds, selects the first sheet;
                        // the second wheel is hidden because only one value is picked.
                        if (n2 < 0 || n2 >= sheetItems.size()) {
                            n = 0;
                            wheelView.setCurrIndex(n);
                            secondWheel.setVisibility(View.GONE);
                            return;
                        }
                        n = n2;
                        wheelView.setCurrIndex(n);
                        secondWheel.setVisibility(View.GONE);
                        return;
                    }
                    // Acts only while the custom-range button is checked, and shows no dialog when
                    // there are no pages to choose from.
                    case 2131231432: {
                        if (rangeGroup.getCheckedRadioButtonId() != 2131231431) break;
                        activeTarget = rangeButton;
                        rebuildPageItems();
                        if (pageCount == 0) break;
                        CustomDialog customDialog = new CustomDialog(mContext, CustomDialog.IconType.info);
                        customDialog.setTitleResLeft(2131100916);
                        // A view can have only one parent, so the picker view is detached from the
                        // previous dialog before it is reused.
                        if (pickerView.getParent() != null) {
                            ((ViewGroup)pickerView.getParent()).removeView(pickerView);
                        }
                        customDialog.setCustomView(pickerView);
                        customDialog.setPositiveButton(2131100772, new DialogInterface.OnClickListener(){

                            @Override
                            public final void onClick(DialogInterface dialogInterface, int which) {
                                startPicker.clearFocus();
                                endPicker.clearFocus();
                                setRange(startPicker.getValue(), endPicker.getValue());
                                updateRangeText(false);
                            }
                        });
                        customDialog.setNegativeButton(2131100771, null);
                        // Both pickers run from 1 to `pageCount` and start at the stored range;
                        // the listeners below keep start no greater than end while the user
                        // scrolls.
                        startPicker.setMinValue(1);
                        endPicker.setMinValue(1);
                        startPicker.setMaxValue(pageCount);
                        endPicker.setMaxValue(pageCount);
                        startPicker.setValue(pageRange.rowOffset);
                        endPicker.setValue(pageRange.colOffset);
                        customDialog.show();
                        // The wheels span the whole range, first page to last, and the second
                        // wheel is shown for the end page.
                        firstWheel.setList(pageItems);
                        secondWheel.setList(pageItems);
                        firstWheel.setCurrIndex(0);
                        secondWheel.setCurrIndex(pageItems.size() - 1);
                        secondWheel.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        };
        sheetSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing a sheet from the drop-down repeats the mode handler's sheet lookup and
                // range reset.
                sheetSpinner.setText(sheetNames.get(position));
                int n = pageRange.sourceType == 1 ? sheetData.indexOfName(sheetSpinner.getText().toString()) : sheetData.getActiveIndex();
                if (n != pageRange.sheetIndex && n >= 0 && n < sheetData.getSheetCount()) {
                    pageRange.sheetIndex = n;
                    printSettings.loadFrom(getSelectedSheet(), pageRange, true);
                }
                if (customRangeRadio.isChecked()) {
                    updatePageCount();
                    updateRangeText(true);
                    pageRange.rowOffset = pageCount > 0 ? 1 : 0;
                    pageRange.colOffset = pageCount;
                }
            }
        });
        rangeButton.setOnClickListener(onClickListener);
        // Moving the start wheel pulls the end wheel along so the end never precedes the start
        wheelChangeListener = new WheelView.OnChangeListener(){

            @Override
            public final void onChanged(WheelView wheelView) {
                if (activeTarget == sheetSpinner) {
                    activeTarget.setText(firstWheel.getCurrItem().getText());
                    return;
                }
                if (activeTarget != rangeButton) return;
                WheelItem wheelItem = firstWheel.getCurrItem();
                WheelItem wheelItem2 = secondWheel.getCurrItem();
                // An item's number equals its index, so the end wheel can jump straight to the
                // start's number; e.g. start number 4 with end number 2 moves the end to index 4.
                int n = wheelItem.getNumber();
                int n2 = wheelItem2.getNumber();
                if (n2 < n) {
                    secondWheel.setCurrIndex(n);
                    wheelItem2 = secondWheel.getCurrItem();
                    secondWheel.invalidate();
                }
                rangeButton.setText(wheelItem.getText() + "－" + wheelItem2.getText());
            }
        };
        // Raising the start above the end drags the end up with it: start 5 with end 3 sets end to
        // 5.
        startChangeListener = new MyNumberPicker.OnValueChangedListener(){

            @Override
            public final void onRangeChanged() {
                int n = startPicker.getValue();
                if (endPicker.getValue() < n) {
                    endPicker.setValue(n);
                }
            }
        };
        // Lowering the end below the start drags the start down: end 2 with start 4 sets start to
        // 2.
        endChangeListener = new MyNumberPicker.OnValueChangedListener(){

            @Override
            public final void onRangeChanged() {
                int n = startPicker.getValue();
                int n2 = endPicker.getValue();
                if (n2 < n) {
                    startPicker.setValue(n2);
                }
            }
        };
        startPicker.setOnValueChangedListener(startChangeListener);
        endPicker.setOnValueChangedListener(endChangeListener);
        // Moving the end wheel pulls the start wheel back so the start never passes the end
        wheelStopListener = new WheelView.OnChangeListener(){

            @Override
            public final void onChanged(WheelView wheelView) {
                if (activeTarget == sheetSpinner) {
                    activeTarget.setText(firstWheel.getCurrItem().getText());
                    return;
                }
                if (activeTarget != rangeButton) return;
                WheelItem wheelItem = firstWheel.getCurrItem();
                WheelItem wheelItem2 = secondWheel.getCurrItem();
                int n = wheelItem.getNumber();
                int n2 = wheelItem2.getNumber();
                if (n2 < n) {
                    firstWheel.setCurrIndex(n2);
                    wheelItem = firstWheel.getCurrItem();
                    firstWheel.invalidate();
                }
                rangeButton.setText(wheelItem.getText() + "－" + wheelItem2.getText());
            }
        };
        // When the wheel popup closes, the chosen value is committed: a sheet choice triggers the
        // same lookup and range reset as the other sheet handlers, and a range choice is parsed
        // back out of the button text.
        dismissListener = new PopupWindow.OnDismissListener(){

            @Override
            public final void onDismiss() {
                int n;
                if (activeTarget == sheetSpinner) {
                    n = pageRange.sourceType == 1 ? sheetData.indexOfName(sheetSpinner.getText().toString()) : sheetData.getActiveIndex();
                    if (n != pageRange.sheetIndex && n >= 0 && n < sheetData.getSheetCount()) {
                        pageRange.sheetIndex = n;
                        printSettings.loadFrom(getSelectedSheet(), pageRange, true);
                    }
                    if (customRangeRadio.isChecked()) {
                        updatePageCount();
                        updateRangeText(true);
                        pageRange.rowOffset = pageCount > 0 ? 1 : 0;
                        pageRange.colOffset = pageCount;
                    }
                    return;
                } else {
                    if (activeTarget != rangeButton) return;
                    // The range text is "start－end" with a full-width hyphen
                    String string2 = rangeButton.getText().toString();
                    n = string2.indexOf(65293);
                    if (n < 0) return;
                    String string3 = string2.substring(0, n);
                    String string4 = string2.substring(n + 1, string2.length());
                    // A half that is not a number becomes 1, and `setRange` then clamps the end:
                    // "3－2" is stored as 3 to 3.
                    n = isNumeric(string3) ? Integer.valueOf(string3) : 1;
                    int n2 = isNumeric(string4) ? Integer.valueOf(string4) : 1;
                    setRange(n, n2);
                }
            }
        };
        // Stores the option flag; with a custom range the settings are reloaded and the range
        // reset to every page, since the page count may change.
        checkListener = new CompoundButton.OnCheckedChangeListener(){

            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                pageRange.applyToAll = checked;
                if (customRangeRadio.isChecked()) {
                    printSettings.loadFrom(getSelectedSheet(), pageRange, true);
                    updatePageCount();
                    updateRangeText(true);
                    pageRange.rowOffset = pageCount > 0 ? 1 : 0;
                    pageRange.colOffset = pageCount;
                }
                setDirty(true);
            }
        };
        optionCheckBox.setOnCheckedChangeListener(checkListener);
        // The first button clears the range to 0 and 0 and disables the range button; the custom
        // button recounts pages, selects all of them and enables the button.
        rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int rdId) {
                switch (rdId) {
                    case 2131231430: {
                        pageRange.rowOffset = 0;
                        pageRange.colOffset = 0;
                        rangeButton.setEnabled(false);
                        break;
                    }
                    case 2131231431: {
                        updatePageCount();
                        updateRangeText(true);
                        pageRange.rowOffset = pageCount > 0 ? 1 : 0;
                        pageRange.colOffset = pageCount;
                        rangeButton.setEnabled(true);
                    }
                }
            }
        });
        // Steps the copies count up or down by one. Empty text counts as 0, so increase gives 1,
        // and decrease from 0 also gives 1.
        onClickListener = new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                int n = pageCountEdit.getText().toString().length() > 0 ? Integer.valueOf(pageCountEdit.getText().toString()) : 0;
                int n2 = n;
                if (view == increaseButton) {
                    n2 = n + 1;
                }
                n = n2;
                if (view == decreaseButton) {
                    // Decrease from 1 gives 0, which is rejected below, so the count never drops
                    // under 1.
                    n = n2 > 0 ? n2 - 1 : 1;
                }
                // Results above 32767, the largest `short` value, are rejected, so the text and
                // `copies` stay unchanged at the limit.
                if (n <= 0) return;
                if (n > 32767) return;
                PrintPagesPanel.this.setCountText(String.valueOf(n));
                String string2 = String.valueOf(n);
                if (string2.length() <= 0) {
                    string2 = "1";
                }
                if (!isNumeric(string2)) return;
                int n3 = Integer.valueOf(string2);
                // By this point `n` is already between 1 and 32767, so `copies` receives the new
                // value.
                n = 32767;
                if (n3 > 32767) {
                    PrintPagesPanel.this.setCountText(String.valueOf(32767));
                } else {
                    n = n3;
                }
                pageRange.copies = n;
            }
        };
        increaseButton.setOnClickListener(onClickListener);
        decreaseButton.setOnClickListener(onClickListener);
        // Tapping the copies field makes it focusable again.
        pageCountEdit.setOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View view) {
                pageCountEdit.setFocusable(true);
            }
        });
        // Copies typed by hand: empty text counts as 1 copy without changing the field,
        // non-numeric text is ignored, and values above 32767 are rewritten to 32767.
        textWatcher = new TextWatcher(){
            private String lastText = "";

            @Override
            public final void afterTextChanged(Editable editable) {
                String string2 = pageCountEdit.getText().toString();
                // Skips when the text did not change, which also stops repeated work when
                // `setCountText` rewrites the field with identical text.
                if (string2.equals(this.lastText)) return;
                String string3 = string2.length() > 0 ? string2 : "1";
                if (!isNumeric(string3)) return;
                int n = Integer.valueOf(string3);
                int n2 = 32767;
                // Typing "40000" makes `setCountText` write "32767", which runs this watcher again
                // and sets `copies` to 32767; the outer call then stores the same value.
                if (n > 32767) {
                    PrintPagesPanel.this.setCountText(String.valueOf(32767));
                } else {
                    n2 = n;
                }
                pageRange.copies = n2;
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
                // Remembers the text from before the edit, so `afterTextChanged` can tell whether
                // anything really changed.
                this.lastText = charSequence.toString();
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
            }
        };
        pageCountEdit.addTextChangedListener(textWatcher);
    }

    /**
     * When the user turns to another page, an open sheet drop-down is closed after a 300 ms delay.
     */
    @Override
    public final void onPageSelected(int n) {
        if (sheetSpinner.isShown()) {
            sheetSpinner.postDelayed(new Runnable(){

                @Override
                public final void run() {
                    sheetSpinner.dismissDropDown();
                }
            }, 300L);
        }
        super.onPageSelected(n);
    }

    /**
     * Rebuilds the sheet lists from the bound workbook with digits localized, so spinner text and
     * wheel labels match. The workbook needs at least one sheet, since the spinner is set to the
     * first name.
     */
    @Override
    public final void bindData(Workbook2 workbook, PageSetup pageSetup, PageSetup pageSetup2, PageSetup.PageTarget pageTarget, PageSetup.PageTarget pageTarget2) {
        super.bindData(workbook, pageSetup, pageSetup2, pageTarget, pageTarget2);
        sheetItems = new ArrayList<>();
        sheetNames = new ArrayList<>();
        Sheet sheet = null;
        for (int i = 0; i < sheetData.getSheetCount(); ++i) {
            sheet = sheetData.getSheet(i);
            WheelItem wheelItem = new WheelItem();
            wheelItem.setText(DigitLocalizer.localizeDigits(sheet.name()));
            wheelItem.setNumber(i);
            sheetItems.add(wheelItem);
            sheetNames.add(DigitLocalizer.localizeDigits(sheet.name()));
        }
        // Page items start empty and are filled by `rebuildPageItems` once a page count is known.
        pageItems = new ArrayList<>();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, 2130903168, sheetNames);
        sheetSpinner.setAdapter(arrayAdapter);
        sheetSpinner.setText(sheetNames.get(0).toString(), TextView.BufferType.EDITABLE);
    }

    @Override
    public final void restore() {
        // Replaces the working range with the backup copy before the views are refilled from it.
        pageRange.copyFrom(pageRangeBackup);
        populateViews();
        super.restore();
    }

    @Override
    public final void save() {
        // Focus leaves the copies field before anything is saved.
        this.requestButtonBarFocus();
        if (isDirty()) {
            // Unless the custom button is checked, the stored range is cleared to 0 and 0 so every
            // page is used.
            if (rangeGroup.getCheckedRadioButtonId() != 2131231431) {
                pageRange.rowOffset = 0;
                pageRange.colOffset = 0;
            }
            // Changes reach the workbook only when the panel is dirty.
            pageRange.applyTo(sheetData);
            super.save();
        }
    }

    @Override
    public final void clearDirty() {
        this.requestButtonBarFocus();
        // Refills the views from `pageRange` before the superclass clears the dirty state.
        this.populateViews();
        super.clearDirty();
    }

    /**
     * Supplies `SaveDialog` with default file paths that end in the suffix chosen by the last
     * export.
     */
    final class PrintOptions implements SaveDialog.PathProvider {
        public int suffixIndex = 4;

        final String getSuffix() {
            // `suffixIndex` 2 picks the second entry in `ExportFormats.SUFFIXES`; any other value,
            // including the starting 4, picks the first.
            String string = this.suffixIndex == 2 ? ExportFormats.SUFFIXES[1] : ExportFormats.SUFFIXES[0];
            return string;
        }

        @Override
        public final String getDefaultPath() {
            // Joins the open file's folder, its base name and the current suffix.
            return PathUtil.getParentPath(SpreadsheetGlobals.filePath) + "/" + PathUtil.getBaseName(SpreadsheetGlobals.filePath) + "." + this.getSuffix();
        }

        @Override
        public final boolean isUsingCustomPath() {
            // A custom path is used only when the document was opened as a new file.
            return SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile);
        }

        @Override
        public final String getCustomPathSuffix() {
            // In that case the name comes from the base name of `fileKey`, with the current suffix
            // added.
            return PathUtil.getBaseName(SpreadsheetGlobals.fileKey) + "." + this.getSuffix();
        }
    }

}
