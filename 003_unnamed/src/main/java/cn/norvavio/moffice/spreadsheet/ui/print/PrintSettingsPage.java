/*
 * Edits the page setup for printing: paper size, header and footer, orientation, scaling mode and
 * margins. bindData builds the option lists, with header and footer choices taken from a resource
 * array plus every sheet's layout-cache name and title, each kept only if parsing gives visible
 * text. fillControls copies printSettings into the widgets. Listeners on buttons, wheel, spinners
 * and radio groups update button text and set the dirty flag. save reads the widgets back into
 * printSettings and applyToSheets writes them to the target sheets; restore copies the backup over
 * printSettings and refills the widgets.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.DigitLocalizer;
import unnamed.FormatCodeParser;
import unnamed.ImageExport;
import unnamed.PageSetup;
import unnamed.PaperSizes;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.SheetSettings;
import unnamed.Workbook2;

public final class PrintSettingsPage extends PrintPanel {
    /**
     * Each margin array holds four values in the order save reads them: left, top, right, bottom.
     * Each is written as an inch figure times 72, so marginsNarrow has left 50.4 and top 54.
     */
    private static final float[] marginsNarrow;
    private static final float[] marginsWide;
    private static final float[] marginsMedium;

    static {
        marginsNarrow = new float[] { 0.7f*72, 0.75f*72, 0.7f*72, 0.75f*72 };
        marginsWide = new float[] { 1*72, 1*72, 1*72, 1*72 };
        marginsMedium = new float[] { 0.25f*72, 0.75f*72, 0.25f*72, 0.75f*72 };
    }

    /**
     * Filled in initView from PaperSizes.getAll(); bindData and save read it, so initView must run
     * before them.
     */
    private PaperSizes.PaperSize[] paperSizes;

    private NewSpinner paperSizeSpinner;
    /**
     * paperSizeNames feeds the spinner and paperSizeItems the wheel; both follow the order of
     * paperSizes.
     */
    ArrayList<String> paperSizeNames;
    ArrayList<WheelItem> paperSizeItems;
    Button paperSizeButton;

    private NewSpinner headerSpinner;
    /**
     * Names and wheel items are both built from headerFooterOptions in the same order and are
     * shared by the header and footer controls.
     */
    ArrayList<String> headerFooterNames;
    ArrayList<WheelItem> headerFooterItems;
    Button headerButton;
    private NewSpinner footerSpinner;
    Button footerButton;

    private RadioGroup orientationGroup;
    private RadioGroup pageOrderGroup;
    private RadioGroup marginGroup;
    private LinearLayout optionsLayout;
    /**
     * The button whose value the wheel popup is editing; the button click listener sets it and the
     * wheel listener reads it.
     */
    Button activeButton;

    /**
     * 页眉页脚数据.用于窗口显示,每一对页眉页脚记录.
     */
    private static final class PageOption {
        /**
         * Position of the key in the candidate list built by loadHeaderFooterOptions, so numbers
         * can be skipped when entries are dropped.
         */
        private int pageIndex;
        /**
         * key is the value stored in printSettings; label is the text shown in buttons and lists.
         */
        private String key, label;

        public PageOption(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        /**
         * Matches either the shown label or the stored key, so findOption works with button text
         * and with the header and footer strings from the settings.
         */
        public final boolean matches(String match) {
            return this.label.equals(match) || this.key.equals(match);
        }
    }

    /**
     * 所有的页眉页脚数据
     */
    private ArrayList<PageOption> headerFooterOptions;
    /**
     * 获取所有的页眉页脚数据.存入到headerFooterOptions中
     */
    private void loadHeaderFooterOptions() {
        String filePath = SpreadsheetGlobals.filePath;
        String mimeType = SpreadsheetGlobals.fileKey;
        // Context passed to parseHeaderFooter for every key: the file name, the mime type from
        // fileKey, the localized name of the selected sheet, a width of 1 and a height of 0.
        ImageExport exportInfo = new ImageExport();
        exportInfo.imageName = PathUtil.getFileName(filePath);
        exportInfo.mimeType = mimeType;
        String sheetName = getSelectedSheet().name();
        exportInfo.imagePath = DigitLocalizer.localizeDigits(sheetName);
        exportInfo.imageWidth = 1;
        exportInfo.imageHeight = 0;
        ArrayList<String> optionKeys = new ArrayList<String>();
        // Candidate keys are the resource array first, then each sheet's layout-cache name and
        // title, skipping null, empty and duplicate values and any title equal to its own name.
        // The resource array must not be empty, because get(0) below reads its first entry.
        Collections.addAll(optionKeys,
                mContext.getResources().getStringArray(R.array.et_print_header_footer_self));
        for (int i = 0; i < this.sheetData.getSheetCount(); ++i) {
            SheetSettings props = this.sheetData.getSheet(i).getLayoutCache();
            String name = props.getName();
            if (name != null && name.length() > 0 && !optionKeys.contains(name)) {
                optionKeys.add(name);
            }
            String title = props.getTitle();
            if (title != null && title.length() > 0 && !title.equals(name) && !optionKeys.contains(title)) {
                optionKeys.add(title);
            }
        }

        // The first entry is fixed: it has an empty key, takes its label from the first resource
        // string and is always kept, so findOption's fallback to index 0 finds an entry.
        PageOption self = new PageOption(0);
        self.key = "";
        self.label = optionKeys.get(0);
        headerFooterOptions.add(self);

        for (int i = 1; i < optionKeys.size(); ++i) {
            PageOption opt = new PageOption(i);
            opt.key = optionKeys.get(i);

            // Every other key is parsed, and its label is the header text that the parse produced.
            // Keys that fail to parse or give null or empty text are left out. The same exportInfo
            // is reused for each parse.
            boolean parsed = FormatCodeParser.parseHeaderFooter(opt.key, exportInfo);
            if (parsed) {
                opt.label = exportInfo.header.toText();
            } else {
                opt.label = "";
            }
            if (opt.label != null && opt.label.length() > 0) {
                headerFooterOptions.add(opt);
            }
        }
    }

    /**
     * Writes printSettings to the target sheets: sourceType 0 means every sheet from index 0, 1
     * means only pageRange.sheetIndex, and any other value means the active sheet alone. Example:
     * 3 sheets with sourceType 0 gives sheets 0, 1 and 2. force is passed through to saveTo; save
     * passes true and restore false.
     */
    private void applyToSheets(boolean force) {
        int sheetNo = this.sheetData.getActiveIndex();
        int numTargetSheets = 1;

        switch (this.pageRange.sourceType) {
            case 0:
                sheetNo = 0;
                numTargetSheets = this.sheetData.getSheetCount();
                break;
            case 1:
                sheetNo = this.pageRange.sheetIndex;
                numTargetSheets = 1;
                break;
            default:
                break;
        }

        for (int end = sheetNo + numTargetSheets; sheetNo < end; ++sheetNo) {
            this.printSettings.saveTo(this.sheetData.getSheet(sheetNo), force);
        }
    }

    public PrintSettingsPage(View view) {
        super(view);
    }

    @Override
    protected void initView(View view) {
        this.paperSizeButton = view.findViewById(R.id.print_paper_size_button_self);
        this.headerButton = view.findViewById(R.id.print_header_button_self);
        this.footerButton = view.findViewById(R.id.print_footer_button_self);
        this.paperSizeSpinner = view.findViewById(R.id.print_paper_size_spinner_self);
        this.paperSizeSpinner.setFocusable(false);
        this.paperSizeSpinner.setSingleLine();
        this.headerSpinner = view.findViewById(R.id.print_header_spinner_self);
        this.headerSpinner.setFocusable(false);
        this.headerSpinner.setSingleLine();
        this.footerSpinner = view.findViewById(R.id.print_footer_spinner_self);
        this.footerSpinner.setFocusable(false);
        this.footerSpinner.setSingleLine();
        this.orientationGroup = view.findViewById(R.id.print_orientation_group_self);
        this.pageOrderGroup = view.findViewById(R.id.print_page_order_group_self);
        this.marginGroup = view.findViewById(R.id.print_margin_group_self);
        this.paperSizes = PaperSizes.getAll();

        this.optionsLayout = view.findViewById(R.id.print_options_layout_self);

        // Copies the wheel's current item text onto activeButton and sets dirty only when the text
        // differs; nothing happens while activeButton is null.
        this.wheelChangeListener = new WheelView.OnChangeListener() {
            public final void onChanged(WheelView wheelView) {
                if (PrintSettingsPage.this.activeButton != null) {
                    String oldValue = PrintSettingsPage.this.activeButton.getText().toString();
                    String newValue = wheelView.getCurrItem().getText();
                    if (!oldValue.equals(newValue)) {
                        PrintSettingsPage.this.setDirty(true);
                        PrintSettingsPage.this.activeButton.setText(newValue);
                    }
                }
            }
        };

        // Each of the three buttons makes itself the activeButton, loads its list into firstWheel,
        // and puts the wheel on the item whose text equals the button text, or on item 0 if none
        // matches, before the popup opens.
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int resId = view.getId();
                int i;
                String text;
                switch (resId) {
                    case R.id.print_paper_size_button_self:
                        PrintSettingsPage.this.activeButton = PrintSettingsPage.this.paperSizeButton;
                        PrintSettingsPage.this.firstWheel.setList(PrintSettingsPage.this.paperSizeItems);
                        text = PrintSettingsPage.this.activeButton.getText().toString();
                        for (i = 0; i < PrintSettingsPage.this.paperSizeItems.size(); ++i) {
                            if (text.equals(PrintSettingsPage.this.paperSizeItems.get(i).getText())) {
                                break;
                            }
                        }
                        if (i >= PrintSettingsPage.this.paperSizeItems.size()) {
                            i = 0;
                        }
                        PrintSettingsPage.this.firstWheel.setCurrIndex(i);
                        break;
                    case R.id.print_header_button_self:
                        PrintSettingsPage.this.activeButton = PrintSettingsPage.this.headerButton;
                        PrintSettingsPage.this.firstWheel.setList(PrintSettingsPage.this.headerFooterItems);
                        text = PrintSettingsPage.this.activeButton.getText().toString();
                        for (i = 0; i < PrintSettingsPage.this.headerFooterItems.size(); ++i) {
                            if (text.equals(PrintSettingsPage.this.headerFooterItems.get(i).getText())) {
                                break;
                            }
                        }
                        if (i >= PrintSettingsPage.this.headerFooterItems.size()) {
                            i = 0;
                        }
                        PrintSettingsPage.this.firstWheel.setCurrIndex(i);
                        break;
                    case R.id.print_footer_button_self:
                        PrintSettingsPage.this.activeButton = PrintSettingsPage.this.footerButton;
                        PrintSettingsPage.this.firstWheel.setList(PrintSettingsPage.this.headerFooterItems);
                        text = PrintSettingsPage.this.activeButton.getText().toString();
                        for (i = 0; i < PrintSettingsPage.this.headerFooterItems.size(); ++i) {
                            if (text.equals(PrintSettingsPage.this.headerFooterItems.get(i).getText())) {
                                break;
                            }
                        }
                        if (i >= PrintSettingsPage.this.headerFooterItems.size()) {
                            i = 0;
                        }
                        PrintSettingsPage.this.firstWheel.setCurrIndex(i);
                        break;
                    default:
                        break;
                }
                PrintSettingsPage.this.showPopup(PrintSettingsPage.this.activeButton,
                        PrintSettingsPage.this.optionsContainer, null);
            }
        };
        this.paperSizeButton.setOnClickListener(btnClickListener);
        this.headerButton.setOnClickListener(btnClickListener);
        this.footerButton.setOnClickListener(btnClickListener);

        AdapterView.OnItemClickListener spinnerItemClickListener;
        // A spinner pick copies the name at that position onto the matching button and sets dirty
        // only on a change. The position indexes paperSizeNames or headerFooterNames directly, so
        // the adapters must be built from these same lists, as bindData and fillControls do.
        spinnerItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
                String oldValue = PrintSettingsPage.this.paperSizeButton.getText().toString();
                String newValue = PrintSettingsPage.this.paperSizeNames.get(position);
                if (!oldValue.equals(newValue)) {
                    PrintSettingsPage.this.setDirty(true);
                    PrintSettingsPage.this.paperSizeButton.setText((CharSequence) newValue);
                }
            }
        };
        this.paperSizeSpinner.setOnItemClickListener(spinnerItemClickListener);

        spinnerItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
                String oldValue = PrintSettingsPage.this.headerButton.getText().toString();
                String newValue = PrintSettingsPage.this.headerFooterNames.get(position);
                if (!oldValue.equals(newValue)) {
                    PrintSettingsPage.this.setDirty(true);
                    PrintSettingsPage.this.headerButton.setText((CharSequence) newValue);
                }
            }
        };
        this.headerSpinner.setOnItemClickListener(spinnerItemClickListener);

        spinnerItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
                String oldValue = PrintSettingsPage.this.footerButton.getText().toString();
                String newValue = PrintSettingsPage.this.headerFooterNames.get(position);
                if (!oldValue.equals(newValue)) {
                    PrintSettingsPage.this.setDirty(true);
                    PrintSettingsPage.this.footerButton.setText((CharSequence) newValue);
                }
            }
        };
        this.footerSpinner.setOnItemClickListener(spinnerItemClickListener);

        // Any radio change sets the dirty flag; the setChecked calls in fillControls trigger it
        // too whenever they change the checked button.
        RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int id) {
                PrintSettingsPage.this.setDirty(true);
            }
        };
        this.orientationGroup.setOnCheckedChangeListener(checkedChangeListener);
        this.pageOrderGroup.setOnCheckedChangeListener(checkedChangeListener);
        this.marginGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void bindData(Workbook2 workbook, PageSetup setup, PageSetup setupBackup, PageSetup.PageTarget target,
                         PageSetup.PageTarget targetBackup) {
        super.bindData(workbook, setup, setupBackup, target, targetBackup);

        // Options are loaded first because the wheel items and names below are derived from them.
        // The list is recreated on every bind so repeated binds do not append duplicates.
        this.headerFooterOptions = new ArrayList<>();
        loadHeaderFooterOptions();

        this.paperSizeItems = new ArrayList<>();
        for (PaperSizes.PaperSize size : this.paperSizes) {
            WheelItem item = new WheelItem();
            item.setText(size.name);
            item.setNumber(size.id);
            this.paperSizeItems.add(item);
        }
        this.paperSizeNames = new ArrayList<>();
        for (PaperSizes.PaperSize size : this.paperSizes) {
            this.paperSizeNames.add(size.name);
        }
        this.headerFooterItems = new ArrayList<>();
        for (PageOption opt : this.headerFooterOptions) {
            WheelItem item = new WheelItem();
            item.setText(opt.label);
            item.setNumber(opt.pageIndex);
            this.headerFooterItems.add(item);
        }
        this.headerFooterNames = new ArrayList<>();
        for (PageOption opt : this.headerFooterOptions) {
            this.headerFooterNames.add(opt.label);
        }
        this.paperSizeSpinner
                .setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, this.paperSizeNames));
        this.headerSpinner
                .setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, this.headerFooterNames));
        this.footerSpinner
                .setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, this.headerFooterNames));
    }

    /**
     * Returns the first option whose label or key equals selText, falling back to option 0, so the
     * result is an entry rather than null.
     */
    private PageOption findOption(String selText) {
        int i;
        for (i = 0; i < this.headerFooterOptions.size(); ++i) {
            PageOption opt = this.headerFooterOptions.get(i);
            if (opt.matches(selText)) {
                break;
            }
        }
        if (i >= this.headerFooterOptions.size()) {
            i = 0;
        }
        return this.headerFooterOptions.get(i);
    }

    private void fillControls() {
        this.paperSizeSpinner
                .setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, this.paperSizeNames));
        this.headerSpinner
                .setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, this.headerFooterNames));
        this.footerSpinner
                .setAdapter(new ArrayAdapter<String>(mContext, R.layout.phone_public_simple_spinner_item, this.headerFooterNames));

        // An id that PaperSizes.find does not know is shown as the text "A4".
        PaperSizes.PaperSize size = PaperSizes.find(this.printSettings.paperSize);
        this.paperSizeButton.setText(size != null ? size.name : "A4");

        this.paperSizeSpinner.setSelection(this.paperSizeNames.indexOf(this.paperSizeButton.getText()));

        String selHeader = this.printSettings.headerText;
        PageOption hdOpt = findOption(selHeader);
        this.headerButton.setText(hdOpt.label);
        this.headerSpinner.setSelection(this.headerFooterNames.indexOf(hdOpt.label));

        String selFooter = this.printSettings.footerText;
        PageOption ftOpt = findOption(selFooter);
        this.footerButton.setText(ftOpt.label);
        this.footerSpinner.setSelection(this.headerFooterNames.indexOf(ftOpt.label));

        // Child index 0 for portrait and 1 otherwise.
        int orientation = this.printSettings.portrait ? 0 : 1;
        RadioButton orientationBtn = (RadioButton) this.orientationGroup.getChildAt(orientation);
        orientationBtn.setChecked(true);

        // Maps the scaling fields to a pageOrderGroup child index, the reverse of the switch in
        // save. useAutoZoom gives 0; width 0 and height 1 give 2; width 1 and height 0 give 3; any
        // other pair, such as 1 and 1, gives 1.
        orientation = 1;
        if (!this.printSettings.useAutoZoom) {
            if (this.printSettings.fitPagesWide == 0 && this.printSettings.fitPagesTall == 1) {
                orientation = 2;
            } else if (this.printSettings.fitPagesWide != 1 || this.printSettings.fitPagesTall != 0) {
                orientation = 1;
            } else {
                orientation = 3;
            }
        } else {
            orientation = 0;
        }
        RadioButton pageOrderBtn = (RadioButton) this.pageOrderGroup.getChildAt(orientation);
        pageOrderBtn.setChecked(true);

        // The margin child is chosen from marginLeft alone: above 50.4 gives 1, 18 or less gives
        // 2, and anything in between gives 0. For example, 72 gives 1, 50.4 gives 0 and 18 gives
        // 2.
        orientation = 0;
        if (this.printSettings.marginLeft > marginsNarrow[0]) {
            orientation = 1;
        } else if (!(this.printSettings.marginLeft > marginsMedium[0])) {
            orientation = 2;
        }
        RadioButton marginBtn = (RadioButton) this.marginGroup.getChildAt(orientation);
        marginBtn.setChecked(true);
        ScreenUtil.prepareView((View) this.marginGroup);

        // The wheel listener is attached here and the second wheel is hidden, so the popup shows a
        // single list.
        this.firstWheel.setOnChangeListener(this.wheelChangeListener);
        this.secondWheel.setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void restore() {
        // The backup is copied into the working settings and pushed to the sheets without force,
        // then the widgets are refilled from it.
        this.printSettings.copyFrom(this.printSettingsBackup);
        applyToSheets(false);
        fillControls();
        super.restore();
    }

    @Override
    public void save() {
        // Open dropdowns are closed first, even when nothing changed.
        if (this.paperSizeSpinner.isDropDownShowing()) {
            this.paperSizeSpinner.dismissDropDown();
        }
        if (this.headerSpinner.isDropDownShowing()) {
            this.headerSpinner.dismissDropDown();
        }
        if (this.footerSpinner.isDropDownShowing()) {
            this.footerSpinner.dismissDropDown();
        }
        // When the page is not dirty, nothing is written and super.save() is not called.
        if (!isDirty()) {
            return;
        }
        String selText = this.paperSizeButton.getText().toString();
        // 找不到对应名称时使用 9
        int paperSize = 9;
        // The button text is matched against the paper names, taking the id of the first match or
        // 9 if none matches.
        for (PaperSizes.PaperSize size : this.paperSizes) {
            if (size.name.equals(selText)) {
                paperSize = size.id;
                break;
            }
        }
        this.printSettings.paperSize = paperSize;

        // 纵向
        if (this.orientationGroup.getCheckedRadioButtonId() == R.id.print_orientation_portrait_button_self) {
            this.printSettings.portrait = true;
        } else {
            this.printSettings.portrait = false;
        }

        // 横向页数.
        switch (this.pageOrderGroup.getCheckedRadioButtonId()) {
            // Each choice sets useAutoZoom and both fit counts, and only the first also resets
            // zoom to 100; an unrecognised id leaves all four fields unchanged.
            case R.id.print_page_order_normal_self:
                this.printSettings.useAutoZoom = true;
                this.printSettings.zoom = 100;
                this.printSettings.fitPagesWide = 0;
                this.printSettings.fitPagesTall = 0;
                break;
            case R.id.print_page_order_down_first_self:
                this.printSettings.useAutoZoom = false;
                this.printSettings.fitPagesWide = 1;
                this.printSettings.fitPagesTall = 1;
                break;
            case R.id.print_page_order_down_only_self:
                this.printSettings.useAutoZoom = false;
                this.printSettings.fitPagesWide = 0;
                this.printSettings.fitPagesTall = 1;
                break;
            case R.id.print_page_order_over_first_self:
                this.printSettings.useAutoZoom = false;
                this.printSettings.fitPagesWide = 1;
                this.printSettings.fitPagesTall = 0;
                break;
            default:
        }

        // 边距
        int marginId = this.marginGroup.getCheckedRadioButtonId();
        // marginsNarrow is also used when no margin button id matches.
        float[] margins = marginsNarrow;
        switch (marginId) {
            case R.id.print_margin_narrow_button_self:
                margins = marginsNarrow;
                break;
            case R.id.print_margin_wide_button_self:
                margins = marginsWide;
                break;
            case R.id.print_margin_medium_button_self:
                margins = marginsMedium;
                break;
            default:
                break;
        }
        this.printSettings.marginLeft = margins[0];
        this.printSettings.marginTop = margins[1];
        this.printSettings.marginRight = margins[2];
        this.printSettings.marginBottom = margins[3];

        // 页眉页脚
        String selHeader = this.headerButton.getText().toString();
        String selFooter = this.footerButton.getText().toString();
        // The key is stored, not the label; the footer reuses the header's lookup when both
        // buttons show the same text.
        PageOption headerOption = findOption(selHeader);
        this.printSettings.headerText = headerOption.key;
        PageOption footerOption = selFooter.equals(selHeader) ? headerOption : findOption(selFooter);
        this.printSettings.footerText = footerOption.key;
        // The settings are pushed to the sheets with force true, after every field has been set.
        applyToSheets(true);
        super.save();
    }

    @Override
    public void clearDirty() {
        // The widgets are reloaded from printSettings before super.clearDirty() runs.
        fillControls();
        super.clearDirty();
    }
}
