/*
 * Fold menu callback that reports a writer_font event through OfficeApp each time its menu is
 * shown, with the writer as the context.
 */
package cn.norvavio.moffice.writer;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.menu.FoldMenuManager;

final class WriterFontMenuCallback
implements FoldMenuManager.FoldCallback {
    final Writer writer;

    WriterFontMenuCallback(Writer writer) {
        this.writer = writer;
    }

    @Override
    public void onShow() {
        OfficeApp.getInstance().trackEvent((Context) this.writer, "writer_font");
    }
}
