package cn.norvavio.moffice.writer;

import android.content.DialogInterface;

final class DialogConfirmListener
implements DialogInterface.OnClickListener {
    final Writer this$0;

    DialogConfirmListener(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Sets userConfirmed first, so it is already true when continueExit runs.
     */
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.this$0.userConfirmed = true;
        this.this$0.continueExit(false);
    }
}
