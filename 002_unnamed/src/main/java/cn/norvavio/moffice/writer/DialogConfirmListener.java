/*
 * Dialog button handler that records the user's confirmation on the writer and then resumes the
 * exit flow through continueExit(false), whichever button fired.
 */
package cn.norvavio.moffice.writer;

import android.content.DialogInterface;

final class DialogConfirmListener
implements DialogInterface.OnClickListener {
    final Writer writer;

    DialogConfirmListener(Writer writer) {
        this.writer = writer;
    }

    public final void onClick(DialogInterface dialogInterface, int n) {
        // Set first so the flag is already true when continueExit runs.
        this.writer.userConfirmed = true;
        this.writer.continueExit(false);
    }
}
