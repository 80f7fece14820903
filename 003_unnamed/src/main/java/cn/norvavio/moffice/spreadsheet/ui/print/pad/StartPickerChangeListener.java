/*
 * When the start page picker moves above the end picker, raises the end to match so start never
 * exceeds end. For example, with end 4, setting start to 7 makes end 7.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

final class StartPickerChangeListener
        implements MyNumberPicker.OnValueChangedListener {
    StartPickerChangeListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onRangeChanged() {
        int startValue = this.owner.startPicker.getValue();
        if (this.owner.endPicker.getValue() < startValue) {
            this.owner.endPicker.setValue(startValue);
        }
    }

    final PadPrintPageRange owner;
}
