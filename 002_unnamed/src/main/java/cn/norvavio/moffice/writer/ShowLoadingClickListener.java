/*
 * Click handler that marks the edit view as loading, starts loadDocument and only then dismisses
 * promptDialog. Unlike LoadingClickListener, it jumps to no index.
 */
package cn.norvavio.moffice.writer;

import android.view.View;

final class ShowLoadingClickListener
implements View.OnClickListener {
    final Writer writer;

    ShowLoadingClickListener(Writer writer) {
        this.writer = writer;
    }

    public final void onClick(View view) {
        this.writer.editView.setIsLoading(true);
        this.writer.loadDocument();
        this.writer.promptDialog.dismiss();
    }
}
