/*
 * Lets the back key navigate back inside the picture helper's ls while its dialog is open, instead
 * of going to the dialog. This happens only when ls is nearly as tall as the screen.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.PictureInsertHelper;

import unnamed.ViewUtils;

final class LiveSpaceBackKeyListener implements DialogInterface.OnKeyListener {
    final PictureInsertHelper pictureHelper;

    LiveSpaceBackKeyListener(PictureInsertHelper pictureHelper) {
        this.pictureHelper = pictureHelper;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only back with action down is handled; every other key passes through.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The margin is 180 density-independent units in pixels. With density 2.0 it is 360 px, so
        // on a 1920 px screen ls must be at least 1560 px tall for back to be taken here.
        float actionBarHeight = 180.0f * OfficeApp.density;
        int screenHeighth = ViewUtils.getScreenHeight(this.pictureHelper.writer);
        Rect rect = new Rect();
        this.pictureHelper.ls.getDrawingRect(rect);
        // A shorter ls returns false and leaves back to the dialog's default handling.
        if (rect.height() < ((float) screenHeighth) - actionBarHeight) {
            return false;
        }
        // Returning true consumes the key, so the dialog never sees it.
        this.pictureHelper.ls.goBack();
        return true;
    }
}
