/*
 * Contract that a file list view calls to navigate folders (enter, parent, current), refresh its
 * contents and manage item selection. All folder arguments and results are
 * CustomFileListView.FileItem values, so each implementation maps its own storage onto that type.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.CustomFileListView;

public interface FileListController {
    /**
     * 处理用户点击了"上一级"
     */
    CustomFileListView.FileItem getParent();

    /**
     * 刷新显示内容
     */
    void onRefresh();

    /**
     * 进入指定的文件夹
     */
    CustomFileListView.FileItem enterFolder(CustomFileListView.FileItem folder) throws Exception;

    /**
     * 获取当前的文件夹
     */
    CustomFileListView.FileItem getCurrent();

    /**
     * 设置当前的文件夹
     */
    void setCurrent(CustomFileListView.FileItem folder);

    /**
     * 判断当前目录是否有选择的条目
     */
    boolean hasSelection();

    /**
     * 清空所有选择。
     */
    void clearSelection();

    /**
     * 选择全部项目
     */
    void selectAll();

    /**
     * refresh data and show.
     */
    void refresh();
}
