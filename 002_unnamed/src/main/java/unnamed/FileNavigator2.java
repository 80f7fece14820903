/*
 * Tracks browsing through a remote folder tree. A synthetic top entry lists two fixed roots, a
 * personal folder at "/" and a shared folder at "//SHAREFOLDER/", and deeper folders are listed
 * through CloudSyncClient. openEntry and goBack move currentEntry while a history stack records
 * where to return, and listings are cached by entry guid and reused while the entry's last access
 * time is under 80 seconds old. The top entry, the roots and the auth key are static and shared by
 * every instance, while the cache and history belong to one instance. init, run by the constructor
 * and by logout, resets the top entry and caches the roots under it.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public final class FileNavigator2 {

	// 認証情報
	private static String authKey = null;

	public final static boolean hasAuthKey() {
		return authKey != null && authKey.length() != 0;
	}

	
	private static FileEntry homeEntry = null;
	private static FileEntry smartBizRoot = new FileEntry("" + "SmartBiz+".hashCode(), "SmartBiz+");
	private static List<FileEntry> rootEntries = null;
	private static FileEntry localRootEntry = null;
	private static FileEntry shareRootEntry = null;

	private CloudSyncClient api;
	private CloudService2 accountInfo;

	private FileEntry currentEntry;
	private HashMap<String, List<FileEntry>> listCache = new HashMap<String, List<FileEntry>>();
	private Stack<FileEntry> history = new Stack<FileEntry>();

	static {
		smartBizRoot.setFolder(true);
		smartBizRoot.setLastAccessTime(new Date());
		smartBizRoot.setFullPath("");
		
		rootEntries = new ArrayList<FileEntry>(2);				
		FileEntry3 localRootInfo = new FileEntry3();
		localRootInfo.setId("" + "/".hashCode() + "マイフォルダ".hashCode());
		localRootInfo.setName("マイフォルダ");
		localRootInfo.setPath("/");
		
		// These strings are in Date.toString form, which FileEntry's date pattern does not accept
		// and which are not all digits. As a result the root entries get the epoch as their modify
		// time.
		localRootInfo.setCreationDate(new Date(2).toString());
		localRootInfo.setLastModified(new Date(2).toString());
		localRootInfo.setTimestamp(new Date(2).toString());
		localRootInfo.setKind(FileEntry3.FileKind.FOLDER);
		
		// The root is built through the parent-path constructor and then given its fixed full
		// path, so its guid comes from the path that constructor joined, not from "/".
		localRootEntry = new FileEntry(localRootInfo, "/");
		
		localRootEntry.setFullPath("/");
		
		rootEntries.add(localRootEntry);

		FileEntry3 shareRootInfo = new FileEntry3();
		shareRootInfo.setId("" + "共有フォルダ".hashCode() + "//SHAREFOLDER/".hashCode());
		shareRootInfo.setName("共有フォルダ");
		shareRootInfo.setPath("//SHAREFOLDER/");

		shareRootInfo.setCreationDate(new Date(1).toString());
		shareRootInfo.setLastModified(new Date(1).toString());
		shareRootInfo.setTimestamp(new Date(1).toString());
		
		shareRootInfo.setKind(FileEntry3.FileKind.FOLDER);
		shareRootEntry = new FileEntry(shareRootInfo, "//SHAREFOLDER/");
		
		shareRootEntry.setFullPath("//SHAREFOLDER/");
		rootEntries.add(shareRootEntry);

	}

	public static FileEntry getRootEntry() {
		return homeEntry;
	}

	public FileNavigator2(CloudSyncClient cas, CloudService2 accountInfo) {
		this.api = cas;
		this.accountInfo = accountInfo;
		init();
	}

	private long currentTimeMillis() {
		return new Date().getTime();
	}

	/**
	 * Places a remote full path under the app's storage folder, in a subfolder named by the
	 * account's first decoded part.
	 */
	public String buildLocalPath(String fullPath) {
		return OfficeApp.getInstance().smartbizPath
				+ File.separator
				+ accountInfo.getDecodedInfo1()
				+ File.separator
				+ fullPath;
	}

	public String downloadFile(String localDir, String remotePath, CloudSyncClient.TransferCallbackAdapter callback) {
		return api.downloadAsync(localDir, remotePath, callback);
	}

	private List<FileEntry> fetchChildren(FileEntry parent) {		
		// The top entry is never listed from the server. Its children are the roots that init put
		// in the cache.
		if (parent == smartBizRoot){
			return listCache.get(parent.getGuid());
		}
		List<FileEntry> ret = api.listChildren(parent);
		// Stamping the parent here restarts its 80-second freshness window.
		parent.setLastAccessTime(new Date());
		listCache.put(parent.getGuid(), ret);
		return ret;
	}

	public CustomFileListView.FileItem openEntry(FileEntry entry) {
		CustomFileListView.FileItem entryToDisplay = null;

		if (entry != null) {
			if (currentEntry != null) {
				// Pushes the entry being left so goBack can return to it.
				history.add(currentEntry);
			}
			// Reopening the entry already shown would push it onto itself. This pop drops that
			// duplicate, and the size check keeps the first element, the starting top entry.
			if (history.size() > 1 && history.peek() == entry) {
				history.pop();
			}
			currentEntry = entry;

			List<FileEntry> children = listCache.get(entry.getGuid());
			// Uses the cached children only when the entry was accessed less than 80 seconds ago
			// and the list is not empty. An empty cached list always goes through fetchChildren
			// again.
			if (children != null
					&& (currentTimeMillis() - entry.getLastAccessTime()
							.getTime()) <= (80 * 1000)
					&& children.size() != 0) {
				entryToDisplay = new FileEntryView(children, entry);
			} else {
				children = fetchChildren(entry);
				entryToDisplay = new FileEntryView(children, entry);
			}
		}

		return entryToDisplay;
	}

	public CustomFileListView.FileItem listEntry(FileEntry entry) {
		// Lists through fetchChildren every time, without touching currentEntry or history.
		List<FileEntry> children = fetchChildren(entry);
		CustomFileListView.FileItem entryToDisplay = new FileEntryView(children, entry);
		return entryToDisplay;
	}

	/**
	 * With an empty history it shows the home entry without changing currentEntry.
	 */
	public CustomFileListView.FileItem goBack() {
		FileEntryView ret = null;
		if (currentEntry != null) {
			if (history.size() > 0) {
				FileEntry top = history.pop();

				// Unlike in openEntry, a cached empty list counts as fresh here.
				List<FileEntry> children = listCache.get(top.getGuid());
				if (children != null
						&& (currentTimeMillis() - top.getLastAccessTime()
								.getTime()) <= (80 * 1000)) {
					ret = new FileEntryView(children, top);
				} else {
					children = fetchChildren(top);
					ret = new FileEntryView(children, top);
				}
				currentEntry = top;
			} else {
				ret = new FileEntryView(homeEntry);
			}
		}
		return ret;
	}

	public void logout() {
		api.logout();
		// Clearing the cache before init leaves the root listing that init stores as the only
		// cached entry. Emptying history afterwards also drops the top entry that init just
		// pushed.
		listCache.clear();
		init();
		history.removeAllElements();

		setAuthKey(null);
	}

	private void init() {
		
		homeEntry = smartBizRoot;
		currentEntry = homeEntry;

		// Pushes the top entry so history starts with one element, the state that isAtTopLevel
		// checks for.
		history.push(homeEntry);
		listCache.put(homeEntry.getGuid(), rootEntries);

	}

	public boolean isAtTopLevel() {
		return history.size() == 1 || homeEntry == currentEntry;
	}
	
	public boolean isAtSmartBizRoot() {
		return smartBizRoot == currentEntry;
	}
	
	public boolean isAtShareRoot(){
		return shareRootEntry == currentEntry;
	}

	public FileEntry getCurrentEntry() {
		return currentEntry;
	}

	public FileEntry peekHistory() {
		return (history.size() > 0) ? history.peek() : null;
	}

	/**
	 * This is an instance method, but it writes the static key that hasAuthKey reads for every
	 * instance.
	 */
	public final void setAuthKey(String authKey) {
		FileNavigator2.authKey = authKey;
	}

	final public FileEntry findChildByName(String name) {
		// Searches only the cached listing of the current entry and never fetches. Returns null if
		// that entry was never listed or no name matches.
		List<FileEntry> children = listCache.get(currentEntry.getGuid());
		if (children == null) {
			return null;
		}
		for (FileEntry entry : children) {
			if (name.equals(entry.getName())) {
				return entry;
			}
		}
		return null;
	}
}
