/*
 * Walks a WebDAV folder tree for one account. login creates the root WebdavFile, openDir and
 * goBack move currentDir while a history stack records the folders left, and listings are cached
 * under each folder's hashCode. A folder's modified date doubles as its fetch time, so a cached
 * listing is reused only while that date is within 80 seconds. Each fetch orders folders before
 * files, with both groups sorted by name.
 */
package unnamed;

import android.os.Message;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavFile;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.WebdavListItem;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

public final class WebDavNavigator {

	private CloudService2 accountInfo;

	private Stack<WebdavFile> history = new Stack<WebdavFile>();
	private HashMap<String, WebdavFile[]> listCache = new HashMap<String, WebdavFile[]>();
	private WebdavFile currentDir = null;
	private WebdavFile rootDir = null;

	public WebDavNavigator(CloudService2 accountInfo) {
		this.accountInfo = accountInfo;
	}

	private WebdavFile[] fetchChildren(WebdavFile parent)throws StorageErrors.StorageException {
		// Splits the listing so folders come first and files after, each group sorted by collator.
		// A folder named "b" therefore lists before a file named "a".
		WebdavFile[] children = WebDavClients.listEntries(parent);
		ArrayList<WebdavFile> folders = new ArrayList<WebdavFile>();
		ArrayList<WebdavFile> files = new ArrayList<WebdavFile>();

		for (WebdavFile file : children) {
			if (file.isDirectory()) {
				folders.add(file);
			} else {
				files.add(file);
			}
		}
		Comparator nameComp = new NameComparator();
		if (folders.size() > 0) {
			Collections.sort(folders, nameComp);
		}
		if (files.size() > 0) {
			Collections.sort(files, nameComp);
		}
		folders.addAll(files);
		children = folders.toArray(new WebdavFile[folders.size()]);

		// The cache key is the folder's hashCode as text, so a lookup finds this listing only
		// through an object with the same hashCode.
		listCache.put(String.valueOf(parent.hashCode()), children);
		return children;
	}

	private long currentTimeMillis() {
		return (new Date()).getTime();
	}

	public String getLocalPath(WebdavFile target) {
		return OfficeApp.getInstance().webdavPath + File.separator
				+ accountInfo.getDecodedInfo1() + target.getPath();
	}

	public WebdavListItem openDir(WebdavFile dir) {
		WebdavFile[] children;

		if (currentDir != null) {
			// Every open pushes the folder being left, including when the same folder is reopened.
			history.add(currentDir);
		}

		children = listCache.get(String.valueOf(dir.hashCode()));
		// Refetches when the folder's modified date is over 80 seconds old or nothing is cached.
		// After a fetch the date is set to now, so the folder's server date is replaced by the
		// fetch time.
		if ((currentTimeMillis() - dir.getModifiedDate().getTime()) > (80 * 1000) || children == null) {
			try {
				children = fetchChildren(dir);
				dir.setModifiedDate(new Date());
			} catch (StorageErrors.StorageException e) {
				// A failed fetch yields a list item with null children rather than an exception,
				// and currentDir still moves to dir.
				children = null;
			}
		}
		currentDir = dir;
		return new WebdavListItem(children, dir);

	}

	public WebdavListItem listDir(WebdavFile dir) {
		WebdavFile[] children = null;
		try {
			// Refreshes the cache without stamping the folder's date or changing currentDir and
			// history. On failure the item has null children.
			children = fetchChildren(dir);
		} catch (StorageErrors.StorageException e) {
		}
		return new WebdavListItem(children, dir);
	}

	public WebdavFile findChild(String name) {
		// Needs currentDir set by an earlier openDir or goBack, and searches only that folder's
		// cached listing.
		WebdavFile[] children = listCache.get(String.valueOf(currentDir
				.hashCode()));
		if (children != null) {
			for (WebdavFile file : children) {
				if (name.equals(file.getName())) {
					return file;
				}
			}
		}
		return null;
	}

	public void login(String user, String pass)
			throws StorageErrors.StorageException {
		rootDir = WebDavClients.createWebDavEntry(accountInfo.url, user, pass);
		// A resource that does not exist is reported as a StorageException, although rootDir has
		// already been replaced.
		if (!rootDir.getResource().exists()) {
			throw new StorageErrors.StorageException("Recource is not exists!");
		}
	}

	public void logout() {
		listCache = new HashMap<String, WebdavFile[]>();
		rootDir = null;
		currentDir = null;
		history.removeAllElements();
	}

	public WebdavFile getRootDir() {
		return rootDir;
	}

	public WebdavListItem goBack() {
		WebdavListItem ret = null;
		if (currentDir != null) {
			// With an empty history nothing changes and null is returned. If a refresh fails, the
			// item shows the old cached listing, or null if there was none.
			if (history.size() > 0) {
				WebdavFile top = history.pop();
				Message msg = Message.obtain();
				msg.obj = top;
				currentDir = top;
				WebdavFile[] children = listCache.get(String.valueOf(top
						.hashCode()));
				if ((currentTimeMillis() - top.getModifiedDate().getTime()) > (80 * 1000) || children == null) {
					try {
						children = fetchChildren(top);
						top.setModifiedDate(new Date());
					} catch (StorageErrors.StorageException e) {
					}
				}
				currentDir = top;
				ret = new WebdavListItem(children, top);
			}
		}
		return ret;
	}

	public WebdavFile getCurrentDir() {
		return currentDir;
	}

	public WebdavFile peekHistory() {
		return (history.size() > 0) ? history.peek() : null;
	}

	private static final class NameComparator implements Comparator {

		@Override
		public final int compare(Object o1, Object o2) {
			WebdavFile item1 = (WebdavFile) o1;
			WebdavFile item2 = (WebdavFile) o2;
			// PRIMARY strength compares only base letters, ignoring case and accent differences,
			// using Chinese-locale ordering. A new collator is made for every comparison.
			Collator myCollator = Collator.getInstance(Locale.CHINA);
			myCollator.setStrength(Collator.PRIMARY);
			return myCollator.compare(item1.getName(), item2.getName());
		}
	}
}
