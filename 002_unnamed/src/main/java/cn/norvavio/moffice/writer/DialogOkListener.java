package cn.norvavio.moffice.writer;

import android.content.DialogInterface;

final class DialogOkListener
implements DialogInterface.OnClickListener {
    final Writer this$0;

    DialogOkListener(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Ends editing with finishEditing(false, true). The button index is ignored.
     */
    public final void onClick(DialogInterface dialogInterface, int n) {
        this.this$0.finishEditing(false, true);
    }
}
