package cn.norvavio.moffice.writer;

final class ShowViewFocusRunnable
implements Runnable {
    final Writer this$0;

    ShowViewFocusRunnable(Writer writer) {
        this.this$0 = writer;
    }

    public final void run() {
        // Passes frame.runWhenDrawn a task that shows the edit view and then gives it focus.
        this.this$0.frame.runWhenDrawn(new Runnable(){

            public final void run() {
                // Made visible first, because an invisible view cannot take focus.
                ShowViewFocusRunnable.this.this$0.editView.setVisibility(0);
                ShowViewFocusRunnable.this.this$0.editView.requestFocus();
                String tag = Writer.TAG;
            }
        });
    }
}
