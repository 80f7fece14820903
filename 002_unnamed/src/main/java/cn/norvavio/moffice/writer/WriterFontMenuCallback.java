package cn.norvavio.moffice.writer;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.menu.FoldMenuManager;

final class WriterFontMenuCallback
implements FoldMenuManager.FoldCallback {
    final Writer this$0;

    WriterFontMenuCallback(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Logs the writer_font event each time this fold menu is shown.
     */
    @Override
    public void onShow() {
        OfficeApp.getInstance().trackEvent((Context) this.this$0, "writer_font");
    }
}
