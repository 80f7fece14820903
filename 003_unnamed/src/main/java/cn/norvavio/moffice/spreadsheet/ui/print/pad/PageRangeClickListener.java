/*
 * Opens an editor for the tapped button. For the range button in span mode, it shows a dialog with
 * start and end pickers bounded 1 to totalPages and preset from pageRange, and loads pageItems
 * into both wheels from the first to the last page. For the sheet name button, it loads the sheet
 * items into the first wheel at the shown sheet and hides the second wheel. Both paths set
 * activeTargetView, which the wheel and dismiss listeners read.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.common.beans.CustomDialog;

final class PageRangeClickListener
        implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        CustomDialog builder;
        switch (view.getId()) {
            case 2131231432:
                if (owner.pageGroup.getCheckedRadioButtonId() == 2131231431) {
                    owner.activeTargetView = owner.pageRangeButton;
                    owner.syncPageItems();
                    // With no pages, no dialog opens, though activeTargetView already points at
                    // the range button.
                    if (owner.totalPages == 0) {
                        return;
                    }
                    builder = new CustomDialog(owner.getContext(), CustomDialog.IconType.info);
                    builder.setTitleResLeft(2131100916);
                    // The picker view is reused by every dialog, so it is first detached from any
                    // earlier parent; a view can have only one parent.
                    if (owner.pickerView.getParent() != null) {
                        ((ViewGroup) owner.pickerView.getParent()).removeView(owner.pickerView);
                    }
                    builder.setCustomView(owner.pickerView);
                    builder.setPositiveButton(2131100772, new PageRangeConfirmListener(this));
                    builder.setNegativeButton(2131100771, null);
                    owner.startPicker.setMinValue(1);
                    owner.endPicker.setMinValue(1);
                    owner.startPicker.setMaxValue(owner.totalPages);
                    owner.endPicker.setMaxValue(owner.totalPages);
                    owner.startPicker.setValue(owner.pageRange.rowOffset);
                    owner.endPicker.setValue(owner.pageRange.colOffset);

                    builder.show();

                    owner.firstWheel.setList(owner.pageItems);
                    owner.secondWheel.setList(owner.pageItems);

                    owner.firstWheel.setCurrIndex(0);
                    // The second wheel starts at the last page, for example index 9 of 10 items.
                    owner.secondWheel.setCurrIndex(owner.pageItems.size() - 1);
                    owner.secondWheel.setVisibility(View.VISIBLE);
                }

                return;
            case 2131231476:
                break;
            default:
                return;
        }
        owner.activeTargetView = owner.sheetNameButton;
        owner.firstWheel.setList(owner.allItems);
        int i = owner.sheetData.indexOfName(owner.activeTargetView.getText().toString());
        // A name that is not found (negative) or lies outside the list falls back to the first
        // sheet.
        if ((i < 0) || (i >= owner.allItems.size())) {
            i = 0;
        }
        owner.firstWheel.setCurrIndex(i);

        owner.secondWheel.setVisibility(View.GONE);
    }

    PageRangeClickListener(PadPrintPageRange padPrintPageRange) {
        this.owner = padPrintPageRange;
    }

    final PadPrintPageRange owner;
}
