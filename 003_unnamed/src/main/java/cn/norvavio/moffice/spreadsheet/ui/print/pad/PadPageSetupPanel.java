/*
 * Tablet page-setup tab that edits paper size, header, footer, orientation, scale and margins held
 * in the shared PageSetup. initView wires buttons that open a wheel popup, drop-down spinners and
 * radio groups, each of which marks the panel dirty when the choice changes. bindData builds the
 * paper-size and header/footer lists these pickers use; it reads paperSizes and the spinners, so
 * it must run after initView. save converts the button texts and checked radios back into
 * PageSetup fields and writes them to the sheets in the page range, restore reapplies the backup,
 * and clearDirty reloads the view.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.DigitLocalizer;
import unnamed.FormatCodeParser;
import unnamed.ImageExport;
import unnamed.PageSetup;
import unnamed.PageSetup.PageTarget;
import unnamed.PaperSizes;
import unnamed.PaperSizes.PaperSize;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.SheetSettings;
import unnamed.Workbook2;

public final class PadPageSetupPanel extends PrintPanel {
    /**
     * Margins in points (inches × 72), ordered left, top, right, bottom as save assigns them.
     * Normal is 50.4, 54, 50.4, 54; wide is 72 on all sides; narrow is 18, 54, 18, 54.
     */
    private static final float[] normalMargins = new float[]{0.7f * 72.0f, 0.75f * 72.0f, 0.7f * 72.0f, 72.0f * 0.75f};
    private static final float[] wideMargins = new float[]{72.0f, 72.0f, 72.0f, 72.0f};
    private static final float[] narrowMargins = new float[]{0.25f * 72.0f, 0.75f * 72.0f, 0.25f * 72.0f, 0.75f * 72.0f};
    /**
     * The button that the wheel popup is editing; wheelChangeListener writes the picked text into
     * it.
     */
    Button currentButton;
    Button footerButton;
    Button headerButton;
    private LinearLayout contentLayout;
    Button paperSizeButton;
    private PaperSize[] paperSizes;
    private RadioGroup orientationGroup;
    private RadioGroup scaleGroup;
    private RadioGroup marginGroup;
    private NewSpinner paperSizeSpinner;
    private NewSpinner headerSpinner;
    private NewSpinner footerSpinner;
    /**
     * Entry 0 is always the blank option; the others are formats whose rendered text is not empty.
     */
    private ArrayList<PrintOption> headerFooterOptions;
    ArrayList<WheelItem> paperSizeWheelItems;
    ArrayList<WheelItem> headerFooterWheelItems;
    ArrayList<String> paperSizeNames;
    ArrayList<String> headerFooterNames;

    /**
     * Pairs a stored header/footer code (rawName) with its rendered text (displayName); index is
     * the code's position in the source list before empty renderings were dropped, so indices can
     * have gaps.
     */
    private static final class PrintOption {
        private int index;
        private String displayName;
        private String rawName;

        public PrintOption(int index) {
            this.index = index;
        }

        /**
         * Matches either form, so button text and stored codes can both be resolved to the same
         * option.
         */
        public final boolean matchesName(String text) {
            return this.displayName.equals(text) || this.rawName.equals(text);
        }
    }

    public PadPageSetupPanel(View contentView) {
        super(contentView);
    }

    @Override
    public final void bindData(Workbook2 sheetData, PageSetup printSettings, PageSetup printSettingsBackup, PageTarget pageRange, PageTarget pageRangeBackup) {
        super.bindData(sheetData, printSettings, printSettingsBackup, pageRange, pageRangeBackup);
        this.headerFooterOptions = new ArrayList();
        buildHeaderFooterOptions();
        this.paperSizeWheelItems = new ArrayList();
        for (PaperSize ps : this.paperSizes) {
            WheelItem p = new WheelItem();
            p.setText(ps.name);
            p.setNumber(ps.id);
            this.paperSizeWheelItems.add(p);
        }
        this.paperSizeNames = new ArrayList();
        for (PaperSize ps2 : this.paperSizes) {
            this.paperSizeNames.add(ps2.name);
        }
        this.headerFooterWheelItems = new ArrayList();
        Iterator it = this.headerFooterOptions.iterator();
        while (it.hasNext()) {
            PrintOption opt = (PrintOption) it.next();
            WheelItem item = new WheelItem();
            item.setText(opt.displayName);
            item.setNumber(opt.index);
            this.headerFooterWheelItems.add(item);
        }
        this.headerFooterNames = new ArrayList();
        it = this.headerFooterOptions.iterator();
        while (it.hasNext()) {
            PrintOption option = (PrintOption) it.next();
            this.headerFooterNames.add(option.displayName);
        }
        this.paperSizeSpinner.setAdapter(new ArrayAdapter(this.mContext, R.layout.drop_down_item, this.paperSizeNames));
        this.headerSpinner.setAdapter(new ArrayAdapter(this.mContext, R.layout.drop_down_item, this.headerFooterNames));
        this.footerSpinner.setAdapter(new ArrayAdapter(this.mContext, R.layout.drop_down_item, this.headerFooterNames));
    }

    /**
     * Collects candidate codes: first the unsupported-format string array resource, then each
     * sheet's layout name and title if non-empty and not yet present. The first resource entry
     * labels the blank option with raw name "", so that array must not be empty. Every later code
     * is rendered with printTag and kept only when parsing succeeds and gives non-empty text.
     * Example: resource [A, B] plus one sheet named C yields the blank option, then B and C if
     * they render.
     */
    private void buildHeaderFooterOptions() {
        // Context used when rendering codes: file name, file key and the selected sheet's name
        // with localized digits.
        ImageExport printTag = new ImageExport();
        printTag.imageName = PathUtil.getFileName(SpreadsheetGlobals.filePath);
        printTag.mimeType = SpreadsheetGlobals.fileKey;
        printTag.imagePath = DigitLocalizer.localizeDigits(getSelectedSheet().name());
        printTag.imageWidth = 1;
        printTag.imageHeight = 0;
        ArrayList<String> badOptions = new ArrayList();
        Collections.addAll(badOptions, this.mContext.getResources().getStringArray(R.array.print_setup_unsupported_header_footer));
        int i = 0;
        while (i < this.sheetData.getSheetCount()) {
            // The title is skipped when it equals the name, so a sheet with the same name and
            // title adds only one entry.
            SheetSettings sps = this.sheetData.getSheet(i).getLayoutCache();
            String name = sps.getName();
            if (!(name == null || name.length() <= 0 || badOptions.contains(name))) {
                badOptions.add(name);
            }
            String title = sps.getTitle();
            if (!(title == null || title.length() <= 0 || title.equals(name) || badOptions.contains(title))) {
                badOptions.add(title);
            }
            i++;
        }
        PrintOption blankOpt = new PrintOption(0);
        blankOpt.rawName = "";
        blankOpt.displayName = (String) badOptions.get(0);
        this.headerFooterOptions.add(blankOpt);
        for (i = 1; i < badOptions.size(); i++) {
            PrintOption opt = new PrintOption(i);
            opt.rawName = (String) badOptions.get(i);
            if (FormatCodeParser.parseHeaderFooter(opt.rawName, printTag)) {
                opt.displayName = printTag.header.toText();
            } else {
                opt.displayName = "";
            }
            if (!(opt.displayName == null || opt.displayName.length() <= 0)) {
                this.headerFooterOptions.add(opt);
            }
        }
    }

    /**
     * Uses the same sheet-range rule as isRangeValid, with sourceType 0 for all sheets, 1 for
     * pageRange.sheetIndex and anything else for the active sheet, and saves printSettings into
     * each sheet in range. save passes true and restore passes false.
     */
    private void applyToSheets(boolean settingsOnly) {
        int firstSheet;
        int lastSheet;
        switch (this.pageRange.sourceType) {
            case 0:
                firstSheet = 0;
                lastSheet = this.sheetData.getSheetCount();
                break;
            case 1:
                firstSheet = this.pageRange.sheetIndex;
                lastSheet = firstSheet + 1;
                break;
            default:
                firstSheet = this.sheetData.getActiveIndex();
                lastSheet = firstSheet + 1;
                break;
        }
        for (int i = firstSheet; i < lastSheet; i++) {
            this.printSettings.saveTo(this.sheetData.getSheet(i), settingsOnly);
        }
    }

    /**
     * Returns the first option whose display or raw name equals the argument, and falls back to
     * the blank option at index 0 when none match, for example a sheet's header code that was
     * filtered out.
     */
    private PrintOption findOption(String name) {
        int i = 0;
        while (i < this.headerFooterOptions.size()) {
            if (((PrintOption) this.headerFooterOptions.get(i)).matchesName(name)) {
                break;
            }
            i++;
        }
        if (i >= this.headerFooterOptions.size()) {
            i = 0;
        }
        return (PrintOption) this.headerFooterOptions.get(i);
    }

    protected final void initView(View rootView) {
        this.paperSizeButton = (Button) rootView.findViewById(R.id.print_setup_paper_size_button);
        this.headerButton = (Button) rootView.findViewById(R.id.print_setup_header_button);
        this.footerButton = (Button) rootView.findViewById(R.id.print_setup_footer_button);
        this.paperSizeSpinner = (NewSpinner) rootView.findViewById(R.id.print_setup_paper_size_spinner);
        this.paperSizeSpinner.setFocusable(false);
        this.paperSizeSpinner.setSingleLine();
        this.headerSpinner = (NewSpinner) rootView.findViewById(R.id.print_setup_header_spinner);
        this.headerSpinner.setFocusable(false);
        this.headerSpinner.setSingleLine();
        this.footerSpinner = (NewSpinner) rootView.findViewById(R.id.print_setup_footer_spinner);
        this.footerSpinner.setFocusable(false);
        this.footerSpinner.setSingleLine();
        this.orientationGroup = (RadioGroup) rootView.findViewById(R.id.print_setup_orientation_group);
        this.scaleGroup = (RadioGroup) rootView.findViewById(R.id.print_setup_scale_group);
        this.marginGroup = (RadioGroup) rootView.findViewById(R.id.print_setup_margin_group);
        // Fetched here because bindData iterates this array.
        this.paperSizes = PaperSizes.getAll();
        this.contentLayout = (LinearLayout) rootView.findViewById(R.id.print_setup_content_layout);
        // Copies the wheel's current item text to the active button and marks dirty only when the
        // text actually changes, so scrolling back to the same value stays clean.
        this.wheelChangeListener = new WheelView.OnChangeListener() {
            public final void onChanged(WheelView wheelView) {
                if (PadPageSetupPanel.this.currentButton != null) {
                    String title = PadPageSetupPanel.this.currentButton.getText().toString();
                    WheelItem selectedItem = wheelView.getCurrItem();
                    String text = selectedItem.getText();
                    if (!title.equals(text)) {
                        PadPageSetupPanel.this.setDirty(true);
                        PadPageSetupPanel.this.currentButton.setText(text);
                    }
                }
            }
        };
        // For each button: remember it as currentButton, load the matching list into the first
        // wheel, preselect the item whose text equals the button's text (index 0 if none), then
        // show the popup.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                int i;
                WheelItem item;
                switch (view.getId()) {
                    case R.id.print_setup_header_button:
                        PadPageSetupPanel.this.currentButton = PadPageSetupPanel.this.headerButton;
                        PadPageSetupPanel.this.firstWheel.setList(PadPageSetupPanel.this.headerFooterWheelItems);
                        String headerText = PadPageSetupPanel.this.currentButton.getText().toString();
                        int headerIndex = 0;
                        for (i = 0; i < PadPageSetupPanel.this.headerFooterWheelItems.size(); i++) {
                            item = (WheelItem) PadPageSetupPanel.this.headerFooterWheelItems.get(i);
                            if (headerText.equals(item.getText())) {
                                headerIndex = i;
                                break;
                            }
                        }
                        PadPageSetupPanel.this.firstWheel.setCurrIndex(headerIndex);
                        showPopup(PadPageSetupPanel.this.currentButton, PadPageSetupPanel.this.optionsContainer, null);
                        return;
                    case R.id.print_setup_footer_button:
                        PadPageSetupPanel.this.currentButton = PadPageSetupPanel.this.footerButton;
                        PadPageSetupPanel.this.firstWheel.setList(PadPageSetupPanel.this.headerFooterWheelItems);
                        String footerText = PadPageSetupPanel.this.currentButton.getText().toString();
                        int footerIndex = 0;
                        for (i = 0; i < PadPageSetupPanel.this.headerFooterWheelItems.size(); i++) {
                            item = (WheelItem) PadPageSetupPanel.this.headerFooterWheelItems.get(i);
                            if (footerText.equals(item.getText())) {
                                footerIndex = i;
                                break;
                            }
                        }
                        PadPageSetupPanel.this.firstWheel.setCurrIndex(footerIndex);
                        showPopup(PadPageSetupPanel.this.currentButton, PadPageSetupPanel.this.optionsContainer, null);
                        return;
                    case R.id.print_setup_paper_size_button:
                        PadPageSetupPanel.this.currentButton = PadPageSetupPanel.this.paperSizeButton;
                        PadPageSetupPanel.this.firstWheel.setList(PadPageSetupPanel.this.paperSizeWheelItems);
                        String paperText = PadPageSetupPanel.this.currentButton.getText().toString();
                        int paperIndex = 0;
                        for (i = 0; i < PadPageSetupPanel.this.paperSizeWheelItems.size(); i++) {
                            item = (WheelItem) PadPageSetupPanel.this.paperSizeWheelItems.get(i);
                            if (paperText.equals(item.getText())) {
                                paperIndex = i;
                                break;
                            }
                        }
                        PadPageSetupPanel.this.firstWheel.setCurrIndex(paperIndex);
                        showPopup(PadPageSetupPanel.this.currentButton, PadPageSetupPanel.this.optionsContainer, null);
                        return;
                    default:
                        return;
                }
            }
        };
        this.paperSizeButton.setOnClickListener(clickListener);
        this.headerButton.setOnClickListener(clickListener);
        this.footerButton.setOnClickListener(clickListener);
        // pos indexes paperSizeNames, the same list given to this spinner's adapter in bindData
        // and loadSettingsToView.
        this.paperSizeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long arg3) {
                String title = PadPageSetupPanel.this.paperSizeButton.getText().toString();
                String text = (String) PadPageSetupPanel.this.paperSizeNames.get(pos);
                if (!title.equals(text)) {
                    PadPageSetupPanel.this.setDirty(true);
                    PadPageSetupPanel.this.paperSizeButton.setText(text);
                }
            }
        });
        this.headerSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long arg3) {
                String title = PadPageSetupPanel.this.headerButton.getText().toString();
                String text = (String) PadPageSetupPanel.this.headerFooterNames.get(pos);
                if (!title.equals(text)) {
                    PadPageSetupPanel.this.setDirty(true);
                    PadPageSetupPanel.this.headerButton.setText(text);
                }
            }
        });
        this.footerSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long arg3) {
                String title = PadPageSetupPanel.this.footerButton.getText().toString();
                String text = (String) PadPageSetupPanel.this.headerFooterNames.get(pos);
                if (!title.equals(text)) {
                    PadPageSetupPanel.this.setDirty(true);
                    PadPageSetupPanel.this.footerButton.setText(text);
                }
            }
        });
        // Any radio change marks dirty, including checks set by code in loadSettingsToView.
        RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                PadPageSetupPanel.this.setDirty(true);
            }
        };
        this.orientationGroup.setOnCheckedChangeListener(radioListener);
        this.scaleGroup.setOnCheckedChangeListener(radioListener);
        this.marginGroup.setOnCheckedChangeListener(radioListener);
    }

    /**
     * Pushes printSettings into the widgets. An unknown paper size id shows "A4", and header and
     * footer go through findOption so unmatched codes show the blank option.
     */
    private void loadSettingsToView() {
        this.paperSizeSpinner.setAdapter(new ArrayAdapter(this.mContext, R.layout.drop_down_item, this.paperSizeNames));
        this.headerSpinner.setAdapter(new ArrayAdapter(this.mContext, R.layout.drop_down_item, this.headerFooterNames));
        this.footerSpinner.setAdapter(new ArrayAdapter(this.mContext, R.layout.drop_down_item, this.headerFooterNames));
        PaperSize paperSize = PaperSizes.find(this.printSettings.paperSize);
        this.paperSizeButton.setText(paperSize != null ? paperSize.name : "A4");
        this.paperSizeSpinner.setSelection(this.paperSizeNames.indexOf(this.paperSizeButton.getText()));
        PrintOption opt = findOption(this.printSettings.headerText);
        this.headerButton.setText(opt.displayName);
        this.headerSpinner.setSelection(this.headerFooterNames.indexOf(opt.displayName));
        opt = findOption(this.printSettings.footerText);
        this.footerButton.setText(opt.displayName);
        this.footerSpinner.setSelection(this.headerFooterNames.indexOf(opt.displayName));
        // Child 0 of the orientation group is portrait and child 1 is landscape.
        int i = this.printSettings.portrait ? 0 : 1;
        ((RadioButton) this.orientationGroup.getChildAt(i)).setChecked(true);
        // Scale child order: 0 auto zoom, 1 fit one page, 2 fit width (wide 0, tall 1), 3 fit
        // height (wide 1, tall 0). Any other fit combination shows child 1.
        if (this.printSettings.useAutoZoom) {
            i = 0;
        } else if (this.printSettings.fitPagesWide == 0 && this.printSettings.fitPagesTall == 1) {
            i = 2;
        } else if (this.printSettings.fitPagesWide == 1 && this.printSettings.fitPagesTall == 0) {
            i = 3;
        } else {
            i = 1;
        }
        ((RadioButton) this.scaleGroup.getChildAt(i)).setChecked(true);
        // Only the left margin decides the preset: above 50.4 selects child 1 (wide), above 18
        // selects child 0 (normal), else child 2 (narrow). Example: left 54 gives wide, left 50.4
        // gives normal, left 18 gives narrow.
        if (this.printSettings.marginLeft > normalMargins[0]) {
            i = 1;
        } else if (this.printSettings.marginLeft > narrowMargins[0]) {
            i = 0;
        } else {
            i = 2;
        }
        ((RadioButton) this.marginGroup.getChildAt(i)).setChecked(true);
        ScreenUtil.refreshLayout(this.marginGroup);
        // This panel uses only the first wheel, so the second is hidden; getPopupRowCount then
        // counts the first wheel alone.
        this.firstWheel.setOnChangeListener(this.wheelChangeListener);
        this.secondWheel.setVisibility(View.GONE);
    }

    @Override
    public final void onPageSelected(int page) {
        super.onPageSelected(page);
    }

    @Override
    public final void restore() {
        // Copies the backup into the live settings, writes them to every sheet in range, then
        // refreshes the widgets before the superclass restore.
        this.printSettings.copyFrom(this.printSettingsBackup);
        applyToSheets(false);
        loadSettingsToView();
        super.restore();
    }

    @Override
    public final void save() {
        // Closes any open drop-down before the button texts are read.
        if (this.paperSizeSpinner.isDropDownShowing()) {
            this.paperSizeSpinner.dismissDropDown();
        }
        if (this.headerSpinner.isDropDownShowing()) {
            this.headerSpinner.dismissDropDown();
        }
        if (this.footerSpinner.isDropDownShowing()) {
            this.footerSpinner.dismissDropDown();
        }
        // Nothing is written unless a picker changed a value.
        if (isDirty()) {
            String name = this.paperSizeButton.getText().toString();
            PageSetup pageSetup = this.printSettings;
            PaperSize[] paperSizeArr = this.paperSizes;
            int length = paperSizeArr.length;
            int i = 0;
            // Id 9 is kept when the button text matches no paper size name.
            int paperSize = 9;
            while (i < length) {
                PaperSize ps = paperSizeArr[i];
                if (ps.name.equals(name)) {
                    paperSize = ps.id;
                    break;
                }
                i++;
            }
            pageSetup.paperSize = paperSize;
            if (this.orientationGroup.getCheckedRadioButtonId() == R.id.print_setup_orientation_portrait) {
                this.printSettings.portrait = true;
            } else {
                this.printSettings.portrait = false;
            }
            // An unchecked or unknown scale id leaves zoom and fit values unchanged; only the
            // actual-size choice resets zoom to 100 and clears both fit counts.
            switch (this.scaleGroup.getCheckedRadioButtonId()) {
                case R.id.print_setup_scale_actual:
                    this.printSettings.useAutoZoom = true;
                    this.printSettings.zoom = 100;
                    this.printSettings.fitPagesWide = 0;
                    this.printSettings.fitPagesTall = 0;
                    break;
                case R.id.print_setup_scale_fit:
                    this.printSettings.useAutoZoom = false;
                    this.printSettings.fitPagesWide = 1;
                    this.printSettings.fitPagesTall = 1;
                    break;
                case R.id.print_setup_scale_fit_width:
                    this.printSettings.useAutoZoom = false;
                    this.printSettings.fitPagesWide = 0;
                    this.printSettings.fitPagesTall = 1;
                    break;
                case R.id.print_setup_scale_fit_height:
                    this.printSettings.useAutoZoom = false;
                    this.printSettings.fitPagesWide = 1;
                    this.printSettings.fitPagesTall = 0;
                    break;
            }
            // Normal margins are used when no margin radio is checked.
            float[] margins = normalMargins;
            switch (this.marginGroup.getCheckedRadioButtonId()) {
                case R.id.print_setup_margin_normal:
                    margins = normalMargins;
                    break;
                case R.id.print_setup_margin_wide:
                    margins = wideMargins;
                    break;
                case R.id.print_setup_margin_narrow:
                    margins = narrowMargins;
                    break;
            }
            this.printSettings.marginLeft = margins[0];
            this.printSettings.marginTop = margins[1];
            this.printSettings.marginRight = margins[2];
            this.printSettings.marginBottom = margins[3];
            String headerText = this.headerButton.getText().toString();
            String footerText = this.footerButton.getText().toString();
            PrintOption opt = findOption(headerText);
            this.printSettings.headerText = opt.rawName;
            // The footer lookup is skipped when its text equals the header's, reusing the same
            // option.
            if (!footerText.equals(headerText)) {
                opt = findOption(footerText);
            }
            this.printSettings.footerText = opt.rawName;
            // Writes the updated settings to the sheets in range before the superclass save.
            applyToSheets(true);
            super.save();
        }
    }

    @Override
    public final void clearDirty() {
        // Loading first matters: setChecked on the radios can fire radioListener and mark the
        // panel dirty, and the superclass clear afterwards resets that.
        loadSettingsToView();
        super.clearDirty();
    }
}
