/*
 * Keeps the active sheet's print data in two pairs, a PageSetup and a PageTarget, each with a copy
 * taken at load time, and hands all four to every panel. initTabs inflates the content and sets up
 * the inner TabHost; onPostInit builds the four panels in the slots ETPrintMainView looks up by
 * index.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.print.PrintComponent;
import cn.norvavio.moffice.common.beans.print.PrintTabHost;

import unnamed.PageSetup;
import unnamed.Workbook2;

public class ETPrintTabHost extends PrintTabHost {

    /**
     * Working values and their load-time copies; panels receive both.
     */
    private PageSetup pageData = new PageSetup();
    private PageSetup pageDataCopy = new PageSetup();
    private PageSetup.PageTarget dataSnapshot = new PageSetup.PageTarget();
    private PageSetup.PageTarget snapshotCopy = new PageSetup.PageTarget();

    public ETPrintTabHost(Context context, AttributeSet atrs) {
        super(context, atrs);
    }

    /**
     * Returns false and leaves the panels unbound when the workbook is null. The target is bound
     * and copied before loadFrom because it is passed in, and each copy is taken right after its
     * source is filled, so it holds the loaded state.
     */
    public final boolean loadPrintData(Workbook2 workbook) {
        boolean result = true;
        if (workbook == null) {
            result = false;
        } else {
            dataSnapshot.bindSheet(workbook);
            snapshotCopy.copyFrom(dataSnapshot);
            pageData.loadFrom(workbook.getSheet(workbook.getActiveIndex()), dataSnapshot, true);
            pageDataCopy.copyFrom(pageData);

            // Empty slots are skipped.
            for (PrintComponent pp : tabs) {
                if (pp == null) {
                    continue;
                }
                ((PrintPanel) pp).bindData(workbook, pageData, pageDataCopy, dataSnapshot, snapshotCopy);
            }
            return result;
        }

        return result;
    }

    public final void applyOrientation(int orientation) {
        for (PrintComponent pp : tabs) {
            ((PrintPanel) pp).onPageSelected(orientation);
        }
    }

    @Override
    protected final void initTabs() {
        inflater = LayoutInflater.from(mContext);
        contentView = inflater.inflate(R.layout.phone_page_print_panel_content, null);
        // When this application check is true, the preview message is hidden.
        if (OfficeApp.getInstance().isJapanC216()) {
            contentView.findViewById(R.id.print_preview_msg).setVisibility(View.GONE);
        }
        addView(contentView);
        tabHost = (TabHost) contentView.findViewById(R.id.print_tab_host);
        tabHost.setup();
    }

    @Override
    protected final void onPostInit() {
        // Slots are 0 pages, 1 settings, 2 area, 3 preview; only the index matters, not the order
        // of assignment. The panels use the contentView set in initTabs.
        tabs = new PrintPanel[4];
        tabs[0] = new PrintPagesPanel(contentView);
        tabs[1] = new PrintSettingsPage(contentView);
        tabs[3] = new PrintPreviewPage(contentView);
        tabs[2] = new PrintAreaPage(contentView);
    }

    @Override
    public final void destroy() {
        // The data references are dropped before the parent's own teardown.
        pageData = null;
        pageDataCopy = null;
        dataSnapshot = null;
        snapshotCopy = null;

        super.destroy();
    }
}
