/*
 * A tap on the copies field makes it focusable again, so it can take keyboard input after being
 * tapped.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.view.View;

final class CopiesFocusListener
        implements View.OnClickListener {
    CopiesFocusListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.copiesEdit.setFocusable(true);
    }

    final PadPrintPageRange owner;
}
