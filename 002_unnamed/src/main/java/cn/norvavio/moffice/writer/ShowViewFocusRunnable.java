package cn.norvavio.moffice.writer;

import android.view.View;

final class ShowViewFocusRunnable
implements Runnable {
    final Writer writer;

    ShowViewFocusRunnable(Writer writer) {
        this.writer = writer;
    }

    public final void run() {
        // Passes frame.runWhenDrawn a task that shows the edit view and then gives it focus.
        this.writer.frame.runWhenDrawn(new Runnable(){

            public final void run() {
                // Made visible first, because an invisible view cannot take focus.
                ShowViewFocusRunnable.this.writer.editView.setVisibility(View.VISIBLE);
                ShowViewFocusRunnable.this.writer.editView.requestFocus();
            }
        });
    }
}
