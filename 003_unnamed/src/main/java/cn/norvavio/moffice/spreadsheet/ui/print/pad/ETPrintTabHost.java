/*
 * Builds the tabbed print UI for a workbook: initTabs inflates the layout and sets up the TabHost,
 * and onPostInit creates the four panels. setPrintData then binds the workbook and the shared page
 * state to each of them.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TabHost;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.print.PrintComponent;
import cn.norvavio.moffice.common.beans.print.PrintTabHost;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintAreaPage;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPanel;
import cn.norvavio.moffice.spreadsheet.ui.print.PrintPreviewPage;

import unnamed.PageSetup;
import unnamed.PageSetup.PageTarget;
import unnamed.Workbook2;

/**
 * Owns the one PageSetup/PageTarget pair and their backups, which every tab shares through
 * bindData.
 */
public class ETPrintTabHost extends PrintTabHost {
    private PageSetup printSettings;
    private PageSetup printSettingsBackup;
    private PageTarget pageRange;
    private PageTarget pageRangeBackup;

    /**
     * All four objects are created once per host and keep their identity, so panels bound earlier
     * see later updates made through them.
     */
    public ETPrintTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.printSettings = new PageSetup();
        this.printSettingsBackup = new PageSetup();
        this.pageRange = new PageTarget();
        this.pageRangeBackup = new PageTarget();
    }

    /**
     * Nulls the shared page objects before the superclass teardown.
     */
    @Override
    public final void destroy() {
        this.printSettings = null;
        this.printSettingsBackup = null;
        this.pageRange = null;
        this.pageRangeBackup = null;
        super.destroy();
    }

    /**
     * Returns false for a null workbook and leaves all state untouched. Order matters: pageRange
     * is bound to the workbook before printSettings loads from the active sheet using it, and each
     * backup is copied right after its live object, so the backups hold exactly the loaded state
     * that restore returns to. Null tab slots are skipped.
     */
    public final boolean setPrintData(Workbook2 sheetData) {
        if (sheetData == null) {
            return false;
        }
        this.pageRange.bindSheet(sheetData);
        this.pageRangeBackup.copyFrom(this.pageRange);
        this.printSettings.loadFrom(sheetData.getSheet(sheetData.getActiveIndex()), this.pageRange, true);
        this.printSettingsBackup.copyFrom(this.printSettings);
        for (PrintComponent comp : this.tabs) {
            if (comp != null) {
                ((PrintPanel) comp).bindData(sheetData, this.printSettings, this.printSettingsBackup, this.pageRange, this.pageRangeBackup);
            }
        }
        return true;
    }

    /**
     * Forwards the page to each tab in array order; every slot is cast to PrintPanel.
     */
    public final void onPageSelected(int page) {
        for (PrintComponent comp : this.tabs) {
            ((PrintPanel) comp).onPageSelected(page);
        }
    }

    protected final void initTabs() {
        this.inflater = LayoutInflater.from(this.mContext);
        this.contentView = this.inflater.inflate(R.layout.et_print, null);
        addView(this.contentView);
        this.tabHost = (TabHost) this.contentView.findViewById(R.id.et_print_tab_host);
        this.tabHost.setup();
    }

    protected final void onPostInit() {
        // Tab positions are fixed by array index, not by the order of assignment: range, page
        // setup, print area, preview.
        this.tabs = new PrintPanel[4];
        this.tabs[0] = new PadPrintPageRange(this.contentView);
        this.tabs[1] = new PadPageSetupPanel(this.contentView);
        this.tabs[3] = new PrintPreviewPage(this.contentView);
        this.tabs[2] = new PrintAreaPage(this.contentView);
    }
}
