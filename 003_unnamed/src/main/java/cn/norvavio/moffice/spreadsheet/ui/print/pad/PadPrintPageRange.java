/*
 * Print panel for the pad layout that edits the page-range part of a print setup: the sheet or
 * source to print, all pages or a page span, the number of copies, and whether the settings apply
 * to all. initView looks up the widgets and attaches the listener classes of this package, which
 * share state through this object's package-visible fields and the inherited pageRange. bindData
 * builds the sheet lists that refreshUi and the listeners read. refreshUi, reached through restore
 * and clearDirty, copies pageRange into the widgets, and save writes pageRange back to the
 * workbook when the panel is dirty.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals;
import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanel;

import java.util.ArrayList;

import unnamed.DigitLocalizer;
import unnamed.PageSetup;
import unnamed.PathUtil;
import unnamed.ExportFormats;
import unnamed.ScreenUtil;
import unnamed.Sheet;
import unnamed.Workbook2;

public final class PadPrintPageRange
        extends PrintPanel {
    NewSpinner sheetSpinner;
    SaveDialog printDialog;
    Button copiesMinusButton;
    private Button btnNextPage;
    View pickerView;
    Button copiesPlusButton;
    Button sheetNameButton;
    EditText copiesEdit;
    /**
     * Holds one wheel item per page, numbered from 0 and labelled from 1; syncPageItems sizes it
     * to totalPages.
     */
    ArrayList<WheelItem> pageItems;

    private PopupWindow.OnDismissListener dismissListener;
    private Button btnDefault;

    MyNumberPicker endPicker;

    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    CheckBox checkBox;

    /**
     * Records which button the wheels currently edit, either sheetNameButton or pageRangeButton;
     * the wheel and dismiss listeners branch on it.
     */
    TextView activeTargetView;
    private RadioButton rbSheetSelect;
    Button pageRangeButton;
    PageFormatState formatState;

    private TextWatcher copiesTextWatcher;
    private Button btnPrintDialog;

    /**
     * Page count set by loadPageCount from the shared drawer.
     */
    int totalPages;

    /**
     * Holds one wheel item per sheet in workbook order, numbered by sheet index, for picking a
     * sheet name on the wheel.
     */
    ArrayList<WheelItem> allItems;
    /**
     * Holds the localized sheet names backing the sheet spinner, parallel to allItems.
     */
    ArrayList<String> itemNames;
    RadioButton radioPages;
    private LinearLayout pageRangeLayout;
    private RadioGroup rangeTypeGroup;
    private Button btnPrevPage;
    RadioGroup pageGroup;
    MyNumberPicker startPicker;

    private MyNumberPicker.OnValueChangedListener startChangeListener;
    private MyNumberPicker.OnValueChangedListener endChangeListener;

    public PadPrintPageRange(View view) {
        super(view);
        formatState = new PageFormatState();
    }


    /** The component's context, for its listeners in this package. */
    final android.content.Context getContext() {
        return this.mContext;
    }

    /** Shows the print error toast of the code, for its listeners in this package. */
    final void toast(short errorCode) {
        showToast(errorCode);
    }

    /**
     * Supplies file names and the output format for the save dialog of the print export.
     */
    final class PageFormatState
            implements SaveDialog.PathProvider {
        /**
         * Export format code. 2 selects the second suffix and any other value the first;
         * PrintStateRunnable sets it to 2 or 4 from the chosen file's extension.
         */
        public int formatIndex = 4;

        PageFormatState() {
        }

        final String currentFormatName() {
            // Case 2 has no return, so it falls out of the switch to SUFFIXES[1]. Every other
            // value takes the default, SUFFIXES[0]; for example, the initial 4 gives SUFFIXES[0].
            switch (formatIndex) {
                default:
                    return ExportFormats.SUFFIXES[0];
                case 2:

            }
            return ExportFormats.SUFFIXES[1];
        }

        public final String getDefaultPath() {
            // Joins the open file's parent directory, its base name and the current suffix, so the
            // suggested file name follows formatIndex.
            return PathUtil.getParentPath(SpreadsheetGlobals.filePath) + "/" + PathUtil.getBaseName(SpreadsheetGlobals.filePath) + "." + currentFormatName();
        }

        public final boolean isUsingCustomPath() {
            // A custom path is used only when the workbook was opened as a new file; its name then
            // comes from fileKey.
            return SpreadsheetGlobals.openSource.equals(SpreadsheetGlobals.OpenSource.NewFile);
        }

        public final String getCustomPathSuffix() {
            return PathUtil.getBaseName(SpreadsheetGlobals.fileKey) + "." + currentFormatName();
        }
    }

    final void applyDefaultPages() {
        // Takes effect only in pages mode. It recounts pages and selects the whole span: start 1
        // (or 0 when there are no pages) and end totalPages. For example, 7 pages store 1–7.
        if (this.radioPages.isChecked()) {
            loadPageCount();
            updatePageRangeText(true);
            this.pageRange.rowOffset = (0 >= totalPages ? 0 : 1);
            this.pageRange.colOffset = totalPages;
        }
    }

    private final void requestLayoutFocus() {
        this.pageRangeLayout.requestFocus();
    }

    final void syncPageItems() {
        // Grows or trims pageItems to exactly totalPages entries and keeps the existing items. For
        // example, 3 items and 5 pages append items numbered 3 and 4, labelled 4 and 5; with 0
        // pages, every item is removed from the end down.
        int diff = totalPages - this.pageItems.size();
        if (diff > 0) {
            int pageIndex = pageItems.size();
            while (pageIndex < totalPages) {
                WheelItem item = new WheelItem();
                item.setText(String.valueOf(pageIndex + 1));
                item.setNumber(pageIndex);
                this.pageItems.add(item);

                pageIndex++;
            }
        } else if (diff < 0) {
            int pageIndex = this.pageItems.size() - 1;
            while (pageIndex >= this.totalPages) {
                this.pageItems.remove(pageIndex);
                pageIndex--;
            }
        }
    }

    final void loadPageCount() {
        // Calls export with format code 0 on the shared drawer, then takes getRangeCount as
        // totalPages; the count therefore depends on the current pageRange settings.
        this.sharedViewDrawer.export(SpreadsheetGlobals.filePath, this.sheetData, this.pageRange, (short) 0);
        totalPages = this.sharedViewDrawer.getRangeCount();
    }

    final void setPageRange(int start, int end) {
        // rowOffset holds the first page and colOffset the last. An end below start is raised to
        // start, so (5, 3) stores 5–5.
        this.pageRange.rowOffset = start;
        this.pageRange.colOffset = (end >= start ? end : start);
        super.setDirty(false);
    }

    final void updatePageRangeText(boolean all) {
        String pageStart;
        // With all set, or with no stored start, the start shows 1, or 0 when there are no pages.
        // The end likewise falls back to totalPages. For example, rowOffset 2 and colOffset 0 with
        // 9 pages show 2－9.
        if ((all) || (0 >= this.pageRange.rowOffset)) {
            if (0 < totalPages) {
                pageStart = "1";
            } else {
                pageStart = "0";
            }
        } else {
            pageStart = String.valueOf(this.pageRange.rowOffset);
        }
        String pageEnd;
        if ((all) || (0 >= this.pageRange.colOffset)) {
            pageEnd = String.valueOf(totalPages);
        } else {
            pageEnd = String.valueOf(this.pageRange.colOffset);
        }
        // The full-width dash is the separator PopupDismissListener splits on, so both must use
        // the same character.
        this.pageRangeButton.setText(pageStart + "－" + pageEnd);
    }

    final void setCopiesText(String text) {
        // Non-numeric text is ignored. Otherwise the field is set with the cursor at the end,
        // which also fires copiesTextWatcher.
        if (isNumeric(text)) {
            this.copiesEdit.setText(text);
            this.copiesEdit.setSelection(text.length());
        }
    }

    private void refreshUi() {
        this.sheetSpinner.setAdapter(new ArrayAdapter<>(this.mContext, 2130903168, this.itemNames));

        String sheetName;
        int itemIndex;
        // sourceType 0 checks the second range radio and shows the current sheet. Type 1 checks
        // the first radio and type 2 the third, both showing the selected sheet. Any other value
        // shows no name and checks the first radio.
        switch (this.pageRange.sourceType) {
            default:
                sheetName = "";
                itemIndex = 0;
                break;
            case 0:
                sheetName = DigitLocalizer.localizeDigits(getCurrentSheet().name());
                itemIndex = 1;
                this.sheetSpinner.setSelection(getCurrentSheet().getSheetIndex());
                break;
            case 1:
                sheetName = DigitLocalizer.localizeDigits(getSelectedSheet().name());
                itemIndex = 0;
                this.sheetSpinner.setSelection(getSelectedSheet().getSheetIndex());
                break;
            case 2:
                sheetName = DigitLocalizer.localizeDigits(getSelectedSheet().name());
                itemIndex = 2;
                this.sheetSpinner.setSelection(getSelectedSheet().getSheetIndex());
        }

        this.sheetNameButton.setText(sheetName);
        ((RadioButton) this.rangeTypeGroup.getChildAt(itemIndex)).setChecked(true);
        this.sheetSpinner.setText(sheetName);

        int itemIndexRB2 = 0;
        // A positive end page means a page span is stored. The second page radio is then checked,
        // and the page count and wheel items are rebuilt before the text is set.
        if (0 < this.pageRange.colOffset) {
            itemIndexRB2 = 1;
        }
        ((RadioButton) this.pageGroup.getChildAt(itemIndexRB2)).setChecked(true);

        if (1 == itemIndexRB2) {
            loadPageCount();
            syncPageItems();
        }

        // Outside span mode the text shows the full range, and the range button is enabled only in
        // span mode.
        updatePageRangeText(1 != itemIndexRB2);
        this.pageRangeButton.setEnabled(1 == itemIndexRB2);

        // The watcher is detached while the stored count is written, so the write does not
        // re-enter CopiesTextWatcher and store it again. The check box listener is handled the
        // same way below.
        this.copiesEdit.removeTextChangedListener(this.copiesTextWatcher);
        this.copiesEdit.setText(String.valueOf(this.pageRange.copies));
        this.copiesEdit.addTextChangedListener(this.copiesTextWatcher);

        this.checkBox.setOnCheckedChangeListener(null);
        this.checkBox.setChecked(this.pageRange.applyToAll);
        this.checkBox.setOnCheckedChangeListener(this.checkChangeListener);

        ScreenUtil.prepareEditText(this.copiesEdit);

        // The first wheel reports to RangeWheelListener, which keeps the end at or after the
        // start. The second wheel reports to WheelChangeListener, which keeps the start at or
        // before the end.
        this.firstWheel.setOnChangeListener(this.wheelChangeListener);
        this.secondWheel.setOnChangeListener(this.wheelStopListener);
    }

    @Override
    public final void bindData(Workbook2 workbook, PageSetup current, PageSetup backup, PageSetup.PageTarget target, PageSetup.PageTarget rangeTarget) {
        // After the superclass binds the workbook, every sheet gets a wheel item and a spinner
        // name with its digits localized. pageItems starts empty and is filled by syncPageItems
        // once pages are counted.
        super.bindData(workbook, current, backup, target, rangeTarget);
        this.allItems = new ArrayList<WheelItem>();
        this.itemNames = new ArrayList<String>();
        for (int idx = 0; idx < this.sheetData.getSheetCount(); idx++) {
            Sheet sheet = this.sheetData.getSheet(idx);
            WheelItem item = new WheelItem();
            item.setText(DigitLocalizer.localizeDigits(sheet.name()));
            item.setNumber(idx);
            this.allItems.add(item);
            this.itemNames.add(DigitLocalizer.localizeDigits(sheet.name()));
        }
        this.pageItems = new ArrayList<WheelItem>();
        this.sheetSpinner.setAdapter(new ArrayAdapter<>(this.mContext, 2130903168, this.itemNames));
    }

    @Override
    protected final void setDirty(boolean dirty) {
        // Ignores its argument and always passes false to the superclass, so setDirty(true) calls
        // from the listeners have the same effect as setDirty(false).
        super.setDirty(false);
    }

    protected final void initView(View view) {
        this.rangeTypeGroup = ((RadioGroup) view.findViewById(2131231420));
        this.checkBox = ((CheckBox) view.findViewById(2131231424));
        this.pageGroup = ((RadioGroup) view.findViewById(2131231429));
        this.sheetNameButton = ((Button) view.findViewById(2131231476));
        this.sheetSpinner = ((NewSpinner) view.findViewById(2131231425));
        this.sheetSpinner.setSingleLine();
        this.radioPages = ((RadioButton) view.findViewById(2131231431));
        this.rbSheetSelect = ((RadioButton) view.findViewById(2131231421));
        this.pageRangeButton = ((Button) view.findViewById(2131231432));
        this.copiesEdit = ((EditText) view.findViewById(2131231435));
        this.copiesPlusButton = ((Button) view.findViewById(2131231436));
        this.copiesMinusButton = ((Button) view.findViewById(2131231437));
        this.btnDefault = ((Button) view.findViewById(2131231438));
        this.btnPrintDialog = ((Button) view.findViewById(2131231439));

        this.pageRangeLayout = ((LinearLayout) view.findViewById(2131231433));
        // The picker layout is inflated without a parent so PageRangeClickListener can place it
        // inside its dialog.
        this.pickerView = LayoutInflater.from(mContext).inflate(2130903153, null);
        this.startPicker = ((MyNumberPicker) this.pickerView.findViewById(2131231414));
        this.endPicker = ((MyNumberPicker) this.pickerView.findViewById(2131231415));

        this.btnPrevPage = ((Button) view.findViewById(2131231426));
        this.btnNextPage = ((Button) view.findViewById(2131231427));


        // The default button uses the inherited printClickListener, while the print dialog button
        // gets this package's PrintClickListener.
        this.btnDefault.setOnClickListener(this.printClickListener);
        this.btnPrevPage.setOnClickListener(new PrevPageClickListener(this));
        this.btnNextPage.setOnClickListener(new NextPageClickListener(this));
        this.btnPrintDialog.setOnClickListener(new PrintClickListener(this));

        this.rangeTypeGroup.setOnCheckedChangeListener(new RangeTypeChangeListener(this));

        // A single PageRangeClickListener serves both the sheet name and range buttons and
        // branches on the view id.
        PageRangeClickListener pageRangeClickListener = new PageRangeClickListener(this);
        this.sheetNameButton.setOnClickListener(pageRangeClickListener);
        this.sheetSpinner.setOnItemClickListener(new SheetItemClickListener(this));
        this.pageRangeButton.setOnClickListener(pageRangeClickListener);

        this.wheelChangeListener = new RangeWheelListener(this);

        this.startChangeListener = new StartPickerChangeListener(this);
        this.endChangeListener = new EndPickerChangeListener(this);
        this.startPicker.setOnValueChangedListener(startChangeListener);
        this.endPicker.setOnValueChangedListener(endChangeListener);

        this.wheelStopListener = new WheelChangeListener(this);

        this.dismissListener = new PopupDismissListener(this);
        this.checkChangeListener = new CopiesCheckChangeListener(this);
        this.checkBox.setOnCheckedChangeListener(this.checkChangeListener);

        this.pageGroup.setOnCheckedChangeListener(new PageGroupChangeListener(this));

        CopiesButtonListener copiesClickListener = new CopiesButtonListener(this);
        this.copiesPlusButton.setOnClickListener(copiesClickListener);
        this.copiesMinusButton.setOnClickListener(copiesClickListener);
        this.copiesEdit.setOnClickListener(new CopiesFocusListener(this));

        // The watcher is kept in a field so refreshUi can detach and reattach it.
        this.copiesTextWatcher = new CopiesTextWatcher(this);
        this.copiesEdit.addTextChangedListener(this.copiesTextWatcher);
    }

    @Override
    public final void onPageSelected(int position) {
        // While the sheet drop-down is visible, it is closed 300 ms later. The superclass handles
        // the page change at once.
        if (this.sheetSpinner.isShown()) {
            this.sheetSpinner.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PadPrintPageRange.this.sheetSpinner.dismissDropDown();
                }
            }, 300L);
        }
        super.onPageSelected(position);
    }

    @Override
    public final void restore() {
        // Copying the backup into pageRange first makes refreshUi show the backed-up values.
        this.pageRange.copyFrom(this.pageRangeBackup);
        refreshUi();
        super.restore();
    }

    @Override
    public final void save() {
        // Focus moves to the range layout before the state is read.
        requestLayoutFocus();
        if (isDirty()) {
            // Any page choice other than the span stores 0–0, which refreshUi reads as all pages.
            if (this.pageGroup.getCheckedRadioButtonId() != 2131231431) {
                this.pageRange.rowOffset = 0;
                this.pageRange.colOffset = 0;
            }
            this.pageRange.applyTo(this.sheetData);
            super.save();
        }
    }

    @Override
    public final void clearDirty() {
        // The widgets are rebuilt from the current pageRange before the superclass clears its
        // state.
        requestLayoutFocus();
        refreshUi();
        super.clearDirty();
    }
}
