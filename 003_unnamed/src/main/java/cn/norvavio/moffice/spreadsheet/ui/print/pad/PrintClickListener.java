/*
 * Handler of the print dialog button. When isRangeValid returns true, it shows print error toast 1
 * and stops; otherwise it posts a PrintDialogTask through UiDispatcher.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;

final class PrintClickListener
        implements View.OnClickListener {
    PrintClickListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.isRangeValid()) {
            this.owner.toast((short) 1);
            return;
        }
        UiDispatcher.post(new PrintDialogTask(this));
    }

    final PadPrintPageRange owner;
}
