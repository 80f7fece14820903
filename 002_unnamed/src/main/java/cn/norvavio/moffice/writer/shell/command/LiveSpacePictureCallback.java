/*
 * Reacts to sync events while the picture helper's dialog is open. An updated node's file path
 * closes the dialog and is inserted into the editor as a picture. Removal of the ".default" node
 * closes the dialog without inserting anything.
 */
package cn.norvavio.moffice.writer.shell.command;

import cn.norvavio.moffice.common.livespace.SyncCallback;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.PictureInsertHelper;

final class LiveSpacePictureCallback extends SyncCallback.EmptySyncCallback {
    final PictureInsertHelper pictureHelper;

    LiveSpacePictureCallback(PictureInsertHelper pictureHelper) {
        this.pictureHelper = pictureHelper;
    }

    @Override
    public final void onNodeUpdated(String filePath) {
        this.pictureHelper.lsDialog.dismiss();
        this.pictureHelper.writer.getTextEditor().insertPicture(filePath);
    }

    @Override
    public final void onNodeRemoved(String filePath) {
        // Any other removed path is ignored. Calling equals on filePath requires it to be
        // non-null.
        if (filePath.equals(".default")) {
            this.pictureHelper.lsDialog.dismiss();
        }
    }
}
