package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.livespace.SyncCallback;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.PictureInsertHelper;

final class LiveSpacePictureCallback extends SyncCallback.EmptySyncCallback {
    final PictureInsertHelper this$0;

    LiveSpacePictureCallback(PictureInsertHelper pictureCommand) {
        this.this$0 = pictureCommand;
    }

    @Override
    public final void onNodeUpdated(String filePath) {
        this.this$0.lsDialog.dismiss();
        this.this$0.writer.getTextEditor().insertPicture(filePath);
    }

    @Override
    public final void onNodeRemoved(String filePath) {
        // Only removal of ".default" closes the dialog; other removals are ignored. filePath must
        // not be null.
        if (filePath.equals(".default")) {
            this.this$0.lsDialog.dismiss();
        }
    }
}
