/*
 * Change listener of the second wheel. In sheet mode it copies the first wheel's current text onto
 * the sheet name button. In page mode it keeps the first wheel at or before the second and writes
 * both labels onto the range button.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;

final class WheelChangeListener
        implements WheelView.OnChangeListener {
    WheelChangeListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    public final void onChanged(WheelView wheelView) {
        WheelItem firstItem;
        if (this.owner.activeTargetView == this.owner.sheetNameButton) {
            firstItem = this.owner.firstWheel.getCurrItem();
            this.owner.activeTargetView.setText(firstItem.getText());
        } else if (this.owner.activeTargetView == this.owner.pageRangeButton) {
            firstItem = this.owner.firstWheel.getCurrItem();
            WheelItem secondItem = this.owner.secondWheel.getCurrItem();
            int firstIndex = firstItem.getNumber();
            int secondIndex = secondItem.getNumber();
            // When the end wheel moves before the start, the start wheel is pulled back to it. For
            // example, start at index 7 with end moved to index 3 puts start at index 3, and the
            // button shows 4－4.
            if (secondIndex < firstIndex) {
                this.owner.firstWheel.setCurrIndex(secondIndex);
                firstItem = this.owner.firstWheel.getCurrItem();
                this.owner.firstWheel.invalidate();
            }
            String pageRangeText = firstItem.getText() + "－" + secondItem.getText();
            this.owner.pageRangeButton.setText(pageRangeText);
        }
    }

    final PadPrintPageRange owner;
}
