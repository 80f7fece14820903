/*
 * Adapts a GDocsEntry, and optionally its child entries, to the file list view's item type, taking
 * name, folder flag and modified date from the entry.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

public final class GDocsFile extends CustomFileListView.BaseFileItem {

    public GDocsEntry entry;
    public GDocsEntry[] children;

    public GDocsFile(GDocsEntry entry) {
        this.entry = entry;
    }

    public GDocsFile(GDocsEntry[] children, GDocsEntry entry) {
        this.children = children;
        this.entry = entry;
    }

    /**
     * Remote entries are always reported as existing.
     */
    @Override
    public final boolean exists() {
        return true;
    }

    @Override
    public final String getName() {
    	return entry.getName();
    }

    @Override
    public final boolean isDirectory() {
        return entry.isFolder();
    }

    @Override
    public final Date getModifiedDate() {
    	// The server date, which is null if the timestamp could not be parsed.
    	return entry.getServerDate();
    }

    /**
     * Returns null when there are no children; otherwise wraps each child in a new GDocsFile on
     * every call, leaving null slots null.
     */
    @Override
    public final CustomFileListView.FileItem[] getChildren() {
        GDocsFile[] files = null;
        if (this.children != null && this.children.length != 0) {
            files = new GDocsFile[children.length];
            for (int i = 0; i < children.length; i++) {
                if (children[i] != null) {
                    files[i] = new GDocsFile(children[i]);
                }
            }
        }
        return files;
    }
}
