package cn.norvavio.moffice.writer;

final class ShowViewFocusRunnable
implements Runnable {
    final Writer this$0;

    ShowViewFocusRunnable(Writer writer) {
        this.this$0 = writer;
    }

    public final void run() {
        // Passes access$2500 a task that shows the edit view and then gives it focus.
        Writer.access$2500(this.this$0, new Runnable(){

            public final void run() {
                // Made visible first, because an invisible view cannot take focus.
                ShowViewFocusRunnable.this.this$0.editView.setVisibility(0);
                ShowViewFocusRunnable.this.this$0.editView.requestFocus();
                String tag = Writer.TAG;
            }
        });
    }
}
