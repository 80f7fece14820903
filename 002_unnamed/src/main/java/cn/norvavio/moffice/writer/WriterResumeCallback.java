package cn.norvavio.moffice.writer;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

import unnamed.AutoSaveRecovery;

final class WriterResumeCallback
implements AutoSaveRecovery.ResumeCallback {
    final Writer this$0;

    WriterResumeCallback(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Cancel goes to cancelOpen and skips continueOpen.
     */
    @Override
    public void onCancel() {
        this.this$0.cancelOpen();
    }

    @Override
    public void onDiscard(File file) {
        // Removes the discarded file from recent files only when shouldUpdateRecent allows it.
        if (this.this$0.shouldUpdateRecent()) {
            OfficeApp.getInstance().removeRecentFile(file.getPath(), true);
        }
        this.this$0.recoveryState.setRecovered(false);
        this.this$0.continueOpen();
    }

    @Override
    public void onResume(File file, File file2) {
        this.this$0.recoveryState.setRecovered(true);
        this.this$0.continueOpen();
    }
}
