/*
 * Change listener of the first wheel. In sheet mode it copies the current item's text onto the
 * sheet name button. In page mode it keeps the second wheel at or after the first and writes both
 * labels onto the range button.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class RangeWheelListener
        implements WheelView.OnChangeListener {
    RangeWheelListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    public final void onChanged(WheelView wheelView) {
        if (this.owner.activeTargetView == this.owner.sheetNameButton) {
            WheelItem item = this.owner.firstWheel.getCurrItem();
            this.owner.activeTargetView.setText(item.getText());
        } else if (this.owner.activeTargetView == this.owner.pageRangeButton) {
            WheelItem firstItem = this.owner.firstWheel.getCurrItem();
            WheelItem secondItem = this.owner.secondWheel.getCurrItem();
            int firstIndex = firstItem.getNumber();
            int secondIndex = secondItem.getNumber();
            // Item numbers are 0-based page indexes that match list positions, so firstIndex can
            // be passed to setCurrIndex. For example, first at page 6 (index 5) with second at
            // index 2 moves second to index 5 and shows 6－6.
            if (secondIndex < firstIndex) {
                this.owner.secondWheel.setCurrIndex(firstIndex);
                secondItem = this.owner.secondWheel.getCurrItem();
                this.owner.secondWheel.invalidate();
            }
            String pageRangeText = firstItem.getText() + "－" + secondItem.getText();
            this.owner.pageRangeButton.setText(pageRangeText);
        }
    }

    final PadPrintPageRange owner;
}
