package cn.norvavio.moffice.writer;

import android.view.View;

final class LoadingClickListener
implements View.OnClickListener {
    final int val$dstIndex;
    final Writer this$0;

    LoadingClickListener(Writer writer, int n) {
        this.this$0 = writer;
        this.val$dstIndex = n;
    }

    /**
     * Marks the edit view as loading and closes the prompt, then jumps to the dstIndex captured
     * when the listener was made.
     */
    public final void onClick(View view) {
        this.this$0.editView.setIsLoading(true);
        this.this$0.promptDialog.dismiss();
        this.this$0.editView.jumpTo(this.val$dstIndex);
    }
}
