/*
 * Click handler that marks the edit view as loading, closes promptDialog and then jumps the edit
 * view to the index fixed at construction.
 */
package cn.norvavio.moffice.writer;

import android.view.View;

final class LoadingClickListener
implements View.OnClickListener {
    final int dstIndex;
    final Writer writer;

    LoadingClickListener(Writer writer, int n) {
        this.writer = writer;
        this.dstIndex = n;
    }

    public final void onClick(View view) {
        this.writer.editView.setIsLoading(true);
        this.writer.promptDialog.dismiss();
        this.writer.editView.jumpTo(this.dstIndex);
    }
}
