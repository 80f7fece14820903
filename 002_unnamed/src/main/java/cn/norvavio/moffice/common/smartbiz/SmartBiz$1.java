package cn.norvavio.moffice.common.smartbiz;

import cn.norvavio.moffice.common.beans.CustomFileListView;

/**
 * Supplies the FileList with the current listing from the owning SmartBiz.
 */
final class SmartBiz$1 implements CustomFileListView.FileItemProvider {
    final SmartBiz smartBiz;

    SmartBiz$1(SmartBiz smartBiz) {
        super();
        this.smartBiz = smartBiz;
    }

    @Override
    public final CustomFileListView.FileItem getCurrentItem() {
        return smartBiz.getCurrent();
    }
}
