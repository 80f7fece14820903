package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.util.Date;

/**
 * Generic Dropbox item wrapper.
 * 
 */
public final class DropboxItem {
	/**
	 * Loaded date.
	 */
	public Date loadedAt = null;

	/**
	 * Dropbox entry.
	 */
	public Entry entry = null;

	/**
	 * Constructor.
	 * 
	 * @param entry
	 *            Dropbox entry to be encapsulated.
	 * @throws DropboxException
	 * 
	 */
	public DropboxItem(Entry entry) throws DropboxException {
		// loadedAt is when this wrapper was made, not when the server entry changed.
		this.entry = entry;
		loadedAt = new Date();
	}

	public String getName() {
		// A null entry or an empty file name, as for the root, gives File.separator.
		return ((entry == null || entry.fileName() == null || "".equals(entry
				.fileName())) ? File.separator : entry.fileName());
	}

	public String getPath() {
		return (entry == null ? File.separator : entry.path);
	}

	public Date getModifiedDate() {
		// Calculate the date this resource was last modified.
		Date d = (entry == null ? new Date() : new Date(entry.modified));
		return d;
	}
}
