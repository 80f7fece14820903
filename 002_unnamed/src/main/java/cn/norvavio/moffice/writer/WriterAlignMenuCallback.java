package cn.norvavio.moffice.writer;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.menu.FoldMenuManager;

final class WriterAlignMenuCallback
implements FoldMenuManager.FoldCallback {
    final Writer this$0;

    WriterAlignMenuCallback(Writer writer) {
        this.this$0 = writer;
    }

    /**
     * Logs the writer_align event each time this fold menu is shown.
     */
    @Override
    public void onShow() {
        OfficeApp.getInstance().trackEvent((Context) this.this$0, "writer_align");
    }
}
