/*
 * Handles the answer to the auto-save recovery prompt for the writer. Discard and resume both set
 * the recovered flag, to false or to true, before continueOpen, so the flag holds the choice when
 * opening goes on. Discard also removes the file from the recent list when shouldUpdateRecent
 * allows it.
 */
package cn.norvavio.moffice.writer;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

import unnamed.AutoSaveRecovery;

final class WriterResumeCallback
implements AutoSaveRecovery.ResumeCallback {
    final Writer writer;

    WriterResumeCallback(Writer writer) {
        this.writer = writer;
    }

    /**
     * Cancel goes to cancelOpen and skips continueOpen.
     */
    @Override
    public void onCancel() {
        this.writer.cancelOpen();
    }

    @Override
    public void onDiscard(File file) {
        if (this.writer.shouldUpdateRecent()) {
            OfficeApp.getInstance().removeRecentFile(file.getPath(), true);
        }
        this.writer.recoveryState.setRecovered(false);
        this.writer.continueOpen();
    }

    @Override
    public void onResume(File file, File file2) {
        // Neither of the two files is used here.
        this.writer.recoveryState.setRecovered(true);
        this.writer.continueOpen();
    }
}
