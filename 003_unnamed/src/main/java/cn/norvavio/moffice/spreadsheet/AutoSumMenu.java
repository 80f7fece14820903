/*
 * Answers the auto-sum toolbar click by inflating a fresh popup layout and anchoring a new popup
 * to the clicked view each time. When the active sheet's protection is locked, the five formula
 * buttons are disabled and grayed. Every button gets a listener holding this popup and the sheet
 * read at click time. Those listeners dismiss the popup themselves, so nothing here closes it.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.common.ArrowAnchoredPopup;

import unnamed.Sheet;

/**
 * Builds a new auto-sum popup on every click. Sum, average, count, max and min map to auto-sum
 * formulas 0 to 4.
 */
final class AutoSumMenu implements EvBaseViewerActivity.ViewClickHandler {

    AutoSumMenu(CellActions cellActions) {
        this.cellActions = cellActions;
    }

    final CellActions cellActions;

    /**
     * Enabled buttons take their text color from the given color resource and disabled ones plain
     * gray, so the enabled state and the color change together.
     */
    private static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setTextColor(enabled ? button.getContext().getResources().getColor(2130838977) : Color.GRAY);
    }

    @Override
    public final void onClick(View v) {
        SpreadsheetTracker.trackEvent("et_autoSum_action");
        LayoutInflater layoutInflater = LayoutInflater.from(cellActions.activity);
        LinearLayout autoSumMenuLayout = (LinearLayout) layoutInflater.inflate(R.layout.ss_autosum_popmenu, null);
        ArrowAnchoredPopup autoSumPopupWindow = new ArrowAnchoredPopup(v, autoSumMenuLayout);
        Button autoSumSumButton = (Button) autoSumMenuLayout.findViewById(R.id.ss_popupmenu_autosum_sum);
        Button autoSumAverageButton = (Button) autoSumMenuLayout.findViewById(R.id.ss_popupmenu_autosum_average);
        Button autoSumMaxButton = (Button) autoSumMenuLayout.findViewById(R.id.ss_popupmenu_autosum_max);
        Button autoSumMinButton = (Button) autoSumMenuLayout.findViewById(R.id.ss_popupmenu_autosum_min);
        Button autoSumCountButton = (Button) autoSumMenuLayout.findViewById(R.id.ss_popupmenu_autosum_count);
        Button autoSumCleanButton = (Button) autoSumMenuLayout.findViewById(R.id.ss_popupmenu_autosum_clean);

        // The sheet is read once per click. The listeners keep this instance even if another sheet
        // becomes active while the popup is open.
        Sheet sheet = cellActions.activity.getWorkbook().getActiveSheet();

        // Protection is looked up through the workbook again rather than through sheet, but both
        // calls read the active sheet at the same moment.
        boolean isProtection = cellActions.activity.getWorkbook().getActiveSheet().getSheetProtection().locked;

        // The clean button is not in this list, so it stays usable on a locked sheet.
        setButtonEnabled(autoSumSumButton, !isProtection);
        setButtonEnabled(autoSumAverageButton, !isProtection);
        setButtonEnabled(autoSumMaxButton, !isProtection);
        setButtonEnabled(autoSumMinButton, !isProtection);
        setButtonEnabled(autoSumCountButton, !isProtection);


        // Listener numbering does not follow button order: count takes the third listener, while
        // max and min take the fourth and fifth.
        autoSumSumButton.setOnClickListener(new AutoSumFirstItemListener(this, autoSumPopupWindow, sheet));
        autoSumAverageButton.setOnClickListener(new AutoSumSecondItemListener(this, autoSumPopupWindow, sheet));
        autoSumMaxButton.setOnClickListener(new AutoSumFourthItemListener(this, autoSumPopupWindow, sheet));
        autoSumMinButton.setOnClickListener(new AutoSumFifthItemListener(this, autoSumPopupWindow, sheet));
        autoSumCountButton.setOnClickListener(new AutoSumThirdItemListener(this, autoSumPopupWindow, sheet));
        autoSumCleanButton.setOnClickListener(new AutoSumClearItemListener(this, autoSumPopupWindow));

        autoSumPopupWindow.showAtAnchorWithOffset(4, true);
    }
}
