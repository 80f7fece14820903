/*
 * Base class for the spreadsheet print option panels. bindData hands each panel the workbook plus
 * the PageSetup/PageTarget pair and their backups, and the constructor inflates two wheel pickers
 * into an options container that subclasses fill and show. preInit creates one static
 * SheetPictureRenderer, shared by every instance, and a click listener that exports the page range
 * to a PostScript temp file, then shows a CloudPrintDialog or a toast. destroy drops these
 * references, including the static renderer, so preInit has to run again before printing.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.print.CloudPrintDialog;
import cn.norvavio.moffice.common.beans.print.PrintComponent;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.spreadsheet.SpreadsheetGlobals;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;

import unnamed.FileUtil;
import unnamed.PageSetup;
import unnamed.PageSetup.PageTarget;
import unnamed.Sheet;
import unnamed.SheetPictureRenderer;
import unnamed.Workbook2;

public abstract class PrintPanel extends PrintComponent {
    public LinearLayout optionsContainer;
    public WheelView firstWheel;
    public WheelView secondWheel;
    /**
     * Set only through bindData; together with the two fields below, these are the same objects
     * for every panel of one tab host.
     */
    public Workbook2 sheetData;
    public PageSetup printSettings;
    public PageTarget pageRange;
    /**
     * Snapshots taken when the data was bound; subclasses copy them back into the live objects to
     * undo edits.
     */
    protected PageSetup printSettingsBackup;
    protected PageTarget pageRangeBackup;
    protected WheelView.OnChangeListener wheelChangeListener;
    protected WheelView.OnChangeListener wheelStopListener;
    protected View.OnClickListener printClickListener;
    /**
     * Static, so it is shared across all panels: it is created lazily by the first preInit, and
     * destroy on any panel clears it for all of them.
     */
    public static SheetPictureRenderer sharedViewDrawer;

    /**
     * Stores references, not copies, so a change made through printSettings or pageRange is seen
     * by every panel bound to the same objects.
     */
    public void bindData(Workbook2 sheetData, PageSetup printSettings, PageSetup printSettingsBackup, PageTarget pageRange, PageTarget pageRangeBackup) {
        this.sheetData = sheetData;
        this.printSettings = printSettings;
        this.printSettingsBackup = printSettingsBackup;
        this.pageRange = pageRange;
        this.pageRangeBackup = pageRangeBackup;
    }

    /**
     * Empty hook, called by the tab host for every tab when the preview page changes; subclasses
     * override it as needed.
     */
    public void onPageSelected(int page) {
    }

    @Override
    public void save() {
    }

    @Override
    public void clearDirty() {
    }

    /**
     * Uses the workbook's active sheet, which can differ from the sheet chosen in pageRange (see
     * getSelectedSheet).
     */
    protected final Sheet getCurrentSheet() {
        return this.sheetData.getSheet(this.sheetData.getActiveIndex());
    }

    /**
     * Picks the sheets covered by pageRange: sourceType 0 means all sheets, 1 means only
     * pageRange.sheetIndex, and any other value means the active sheet. It returns true only when
     * every covered sheet is a single empty cell, and stops at the first sheet that is not.
     * Example: three sheets with sourceType 0 checks indices 0, 1 and 2.
     */
    public final boolean isRangeValid() {
        int right;
        int left = 0;
        switch (this.pageRange.sourceType) {
            case 0:
                right = this.sheetData.getSheetCount();
                left = 0;
                break;
            case 1:
                left = this.pageRange.sheetIndex;
                right = left + 1;
                break;
            default:
                left = this.sheetData.getActiveIndex();
                right = left + 1;
                break;
        }
        for (int i = left; i < right; i++) {
            if (!this.sheetData.getSheet(i).isSingleEmptyCell()) {
                return false;
            }
        }
        return true;
    }

    public final Sheet getSelectedSheet() {
        // Returns null when no workbook is bound or sheetIndex is outside 0..sheetCount-1;
        // pageRange itself must be non-null.
        if (this.sheetData != null && (this.pageRange.sheetIndex >= 0 && this.pageRange.sheetIndex < this.sheetData.getSheetCount())) {
            return this.sheetData.getSheet(this.pageRange.sheetIndex);
        }
        return null;
    }

    /**
     * Clears the shared static renderer as well, so every other panel also needs preInit before it
     * can export again.
     */
    public final void destroy() {
        this.mContext = null;
        this.sheetData = null;
        this.printSettings = null;
        this.printSettingsBackup = null;
        this.pageRange = null;
        this.pageRangeBackup = null;
        this.printClickListener = null;
        sharedViewDrawer = null;
    }

    /**
     * mContext comes from the super constructor and must already be set here, because the layout
     * inflater is fetched from it.
     */
    public PrintPanel(View contentView) {
        super(contentView);
        LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService("layout_inflater");
        View view = inflater.inflate(R.layout.print_wheel, null);
        this.optionsContainer = (LinearLayout) view.findViewById(R.id.print_option_container);
        this.firstWheel = (WheelView) view.findViewById(R.id.print_wheel_first);
        this.secondWheel = (WheelView) view.findViewById(R.id.print_wheel_second);
        this.firstWheel.setOrientation(1);
        this.firstWheel.setTag(1);
        this.firstWheel.setTag(2);
        this.firstWheel.setSelected(R.drawable.phone_public_division_selector);
        this.secondWheel.setOrientation(1);
        this.secondWheel.setTag(1);
        this.secondWheel.setTag(2);
        this.secondWheel.setSelected(R.drawable.phone_public_division_selector);
        this.optionsContainer.setClickable(true);
        this.optionsContainer.setFocusable(true);
    }

    /**
     * Idempotent: the renderer and the listener are each built only when missing, so repeated
     * calls reuse them.
     */
    protected final void preInit() {
        if (sharedViewDrawer == null) {
            sharedViewDrawer = new SheetPictureRenderer(this.mContext);
            Log.d("et-log", "init viewdrawer once");
        }
        if (this.printClickListener == null) {
            this.printClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The export runs in a runnable on the UI thread, and its result is handled in
                    // a second runnable posted afterwards.
                    UiDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            final String tempFile = OfficeApp.getInstance().tempPath + "printTemp.ps";
                            // A result of 2 is treated as success below; any other result only
                            // produces a toast.
                            final short exportResult = PrintPanel.sharedViewDrawer.export(tempFile, PrintPanel.this.sheetData, PrintPanel.this.pageRange, (short) 4);
                            UiDispatcher.post(new Runnable() {
                                @Override
                                public final void run() {
                                    String srcpath = tempFile;
                                    String mimeType = "application/postscript";
                                    // Fall back to the original document when the exported file is not usable
                                    if (exportResult == (short) 2 && !FileUtil.exists(srcpath)) {
                                        srcpath = SpreadsheetGlobals.filePath;
                                        // sessionId picks the MIME type of the original file; an
                                        // unlisted id yields null, which falls through to the
                                        // toast branch below.
                                        switch (SpreadsheetGlobals.sessionId) {
                                            case 0:
                                            case 4:
                                                mimeType = "application/vnd.ms-excel";
                                                break;
                                            case 1:
                                                mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                                                break;
                                            case 3:
                                                mimeType = "text/html";
                                                break;
                                            case 5:
                                                mimeType = "text/plain";
                                                break;
                                            default:
                                                mimeType = null;
                                                break;
                                        }
                                    }
                                    // The print dialog opens only for result 2 with a known MIME
                                    // type: the PostScript temp file when it exists, otherwise the
                                    // original document.
                                    if (mimeType == null || exportResult != (short) 2) {
                                        PrintPanel.this.showToast(exportResult);
                                    } else {
                                        new CloudPrintDialog((ActivityController) PrintPanel.this.mContext, new CloudPrintDialog.PrintData(srcpath, mimeType, SpreadsheetGlobals.fileKey, SpreadsheetGlobals.filePath)).show();
                                    }
                                }
                            });
                        }
                    });
                }
            };
        }
    }

    /**
     * Takes the smaller item count of the two wheels, counting the second wheel only while it is
     * visible (0 is View.VISIBLE). Fewer than 3 items gives 1 visible row, otherwise 5, and both
     * wheels get that count. Example: 10 items and a hidden second wheel give 5 rows; 2 items give
     * 1.
     */
    protected final int getPopupRowCount() {
        int curr = this.firstWheel.getItems().size();
        int second = this.secondWheel.getVisibility() == 0 ? this.secondWheel.getItems().size() : curr;
        if (curr > second) {
            curr = second;
        }
        int row = curr < 3 ? 1 : 5;
        this.firstWheel.setShowCount(row);
        this.secondWheel.setShowCount(row);
        return row;
    }

    /**
     * True only for a non-null string made of one or more digits; the empty string returns false.
     */
    public static final boolean isNumeric(String str) {
        return str != null && str.matches("\\d+");
    }
}
