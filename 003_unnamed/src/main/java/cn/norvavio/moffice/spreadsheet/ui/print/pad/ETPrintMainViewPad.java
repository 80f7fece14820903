package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

/**
 * The tablet print panel: the pad print tab host (print range, page setup, print area and
 * preview tabs) shown over the grid in print mode, in place of the back board.
 */
public class ETPrintMainViewPad extends FrameLayout implements ActivityController.OrientationListener {
    private Spreadsheet spreadsheet;
    private ETPrintTabHost tabHost;

    public ETPrintMainViewPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be the Spreadsheet activity, as for the phone panel.
        this.spreadsheet = (Spreadsheet) context;
        this.tabHost = new ETPrintTabHost(context, null);
        addView(this.tabHost);
    }

    /** Loads the workbook's print data into the tabs and shows the panel. */
    public final void show() {
        // A failed load is only logged; the panel is still shown.
        if (!this.tabHost.setPrintData(this.spreadsheet.getWorkbook())) {
            Log.d("et-log", "init print data failed");
        }
        this.spreadsheet.getWorkbook().getRecalcQueue().clear();
        setVisibility(View.VISIBLE);
        SpreadsheetToolbarManager.backBoardView.setVisibility(View.GONE);
        SpreadsheetToolbarManager.backBoardView.setInputLocked(true);
    }

    public final void hide() {
        setVisibility(View.GONE);
        SpreadsheetToolbarManager.backBoardView.setInputLocked(false);
        SpreadsheetToolbarManager.backBoardView.setVisibility(View.VISIBLE);
    }

    /** The back key leaves print mode, which hides the panel. */
    public final void goBack() {
        SpreadsheetToolbarManager.getInstance().switchMode(0);
    }

    /** While shown, the tabs are told the new orientation, as the phone panel's tab host does. */
    @Override
    public final void onOrientationChanged(int orientation) {
        if (getVisibility() == View.VISIBLE) {
            this.tabHost.onPageSelected(orientation);
        }
    }

    @Override
    public final void onGlobalLayoutChanged(int oldOrientation) {
        // The panel fills its frame; nothing here depends on the window's layout.
    }

    /** show and goBack must not be called after this. */
    public final void destroy() {
        this.spreadsheet = null;
        if (this.tabHost != null) {
            this.tabHost.destroy();
            this.tabHost = null;
        }
    }
}
