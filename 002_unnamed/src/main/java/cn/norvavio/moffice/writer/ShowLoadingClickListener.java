package cn.norvavio.moffice.writer;

import android.view.View;

final class ShowLoadingClickListener
implements View.OnClickListener {
    final Writer this$0;

    ShowLoadingClickListener(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Starts loading before dismissing the prompt, the reverse of LoadingClickListener's order.
     */
    public final void onClick(View view) {
        this.this$0.editView.setIsLoading(true);
        this.this$0.loadDocument();
        this.this$0.promptDialog.dismiss();
    }
}
