/*
 * Forwards a tap on this panel's previous-page button by simulating a click on a view found by id
 * inside SpreadsheetToolbarManager.etPrintViewPad.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

final class PrevPageClickListener
        implements View.OnClickListener {
    final PadPrintPageRange owner;

    PrevPageClickListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SpreadsheetToolbarManager.etPrintViewPad.findViewById(2131231407).performClick();
    }
}
