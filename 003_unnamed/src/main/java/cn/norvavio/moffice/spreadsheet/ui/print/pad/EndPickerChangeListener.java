/*
 * When the end page picker moves below the start picker, pulls the start picker down to the same
 * value so start never exceeds end. For example, with start 5, setting end to 3 makes start 3.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.spreadsheet.ui.common.MyNumberPicker;

final class EndPickerChangeListener
        implements MyNumberPicker.OnValueChangedListener {
    EndPickerChangeListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onRangeChanged() {
        int startValue = this.owner.startPicker.getValue();
        int endValue = this.owner.endPicker.getValue();

        if (endValue < startValue) {
            this.owner.startPicker.setValue(endValue);
        }
    }

    final PadPrintPageRange owner;
}
