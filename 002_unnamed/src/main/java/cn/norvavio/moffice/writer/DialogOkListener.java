/*
 * Dialog button handler that ends editing through finishEditing(false, true) on the writer,
 * ignoring which dialog or button fired.
 */
package cn.norvavio.moffice.writer;

import android.content.DialogInterface;

final class DialogOkListener
implements DialogInterface.OnClickListener {
    final Writer writer;

    DialogOkListener(Writer writer) {
        this.writer = writer;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        this.writer.finishEditing(false, true);
    }
}
