/*
 * Adapts a FileEntry, and optionally the list of its children, to the file list view's item type.
 * Name, path, size, folder flag and modified date are all read from the wrapped entry. Children
 * are wrapped only one level deep.
 */
package unnamed;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;
import java.util.List;

public final class FileEntryView extends CustomFileListView.BaseFileItem {

    private FileEntry entry;

    private List<FileEntry> children;

    /*
     * Wraps a single entry for display in the file list.
     */
    public FileEntryView(FileEntry entry) {
        this.entry = entry;
    }

    /*
     * Wraps an entry together with its children for display in the file list.
     */
    public FileEntryView(List<FileEntry> children, FileEntry entry) {
        this.children = children;
        this.entry = entry;
    }

    public FileEntry getEntry() {

        return entry;
    }

    @Override
    public boolean exists() {
        // The other accessors call through to entry directly.
        return entry != null;
    }

    @Override
    public String getName() {
        return entry.getName();
    }

    @Override
    public String getPath() {
        return entry.getFullPath();
    }

    @Override
    public long getSize() {
        return entry.getFileSize();
    }

    @Override
    public boolean isDirectory() {
        return entry.isFolder();
    }

    @Override
    public CustomFileListView.FileItem[] getChildren() {
        // Returns an empty array, not null, when there are no children.
        CustomFileListView.FileItem[] ret = new FileEntryView[0];
        if (children == null || children.size() == 0) {
            return ret;
        }
        ret = new FileEntryView[children.size()];
        for (int i = 0; i < children.size(); ++i) {
            if (children.get(i) != null) {
                // Each child view is built without children of its own, so its getChildren is
                // empty. A null child leaves a null slot at the same index.
                ret[i] = new FileEntryView(children.get(i));
            }
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return entry.toString();
    }

    @Override
    public Date getModifiedDate() {
        return entry.getModifyTime();
    }

}
