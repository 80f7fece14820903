package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

/**
 * Dropbox item wrapper.
 * 
 */
public final class DropboxFileItem extends CustomFileListView.BaseFileItem {
	/**
	 * Item.
	 */
	public DropboxItem item;
	/**
	 * Item's children.
	 */
	public DropboxItem[] children;

	/**
	 * Constructor.
	 * 
	 * @param item
	 *            Item.
	 */
	public DropboxFileItem(DropboxItem item) {
		// Built this way, children is null, so getChildren returns null.
		this.item = item;
	}

	/**
	 * Constructor.
	 * 
	 * @param children
	 *            Item children.
	 * @param parent
	 *            Item parent.
	 */
	public DropboxFileItem(DropboxItem[] children, DropboxItem parent) {
		this.children = children;
		this.item = parent;
	}

	@Override
	public boolean exists() {
		// Always true; this is not checked against the server.
		return true;
	}

	@Override
	public String getName() {
		return item.getName();
	}

	@Override
	public long getSize() {
		// getSize and isDirectory need a non-null entry.
		return item.entry.bytes;
	}

	@Override
	public boolean isDirectory() {
		return item.entry.isDir;
	}

	@Override
	public Date getModifiedDate() {
		// Get the date the object was modified on the server.
		return item.getModifiedDate();
	}

	/**
	 * Returns null, not an empty array, when there are no children. Null children stay null in the
	 * result.
	 */
	@Override
	public CustomFileListView.FileItem[] getChildren() {
		// Create a holder for the return value.
		DropboxFileItem[] retVal = null;

		// If there are children to be shown...
		if (children != null && children.length != 0) {
			// There is at least one child.
			retVal = new DropboxFileItem[children.length];

			// For each child...
			for (int i = 0; i < children.length; i++) {
				// If the resource is non-null...
				if (children[i] != null) {
					// Wrap it in a DropboxFileItem.
					retVal[i] = new DropboxFileItem(children[i]);
				}
			}
		}

		return retVal;
	}
}
