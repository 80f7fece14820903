/*
 * Browses a Google Docs folder tree through the GData feed API, keeping a cache of parsed entries
 * for each folder and a stack of previously visited folders. enterFolder and goBack change the
 * current folder. They reuse cached entries when the folder was refreshed within the last 80
 * seconds and otherwise call fetchFolderEntries, which stores the new result in the cache.
 * setToken must be called before any fetch, because its value is sent as the authorization header;
 * spreadsheet downloads use a second token that openStream obtains lazily. logout drops the cache,
 * the history and both tokens.
 */
package unnamed;

import android.os.Message;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.StorageException;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsClient;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsEntry.EntryType;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

public final class FolderBrowser {
	/**
	 * Parsed entries for each folder, keyed by the decimal string of the folder entry's hashCode;
	 * only fetchFolderEntries fills it, and enterFolder, goBack and findChild read it.
	 */
	private HashMap<String, GDocsEntry[]>	folderCache	= new HashMap<String, GDocsEntry[]>();
	/**
	 * History for goBack: enterFolder pushes the folder being left and goBack pops it.
	 */
	private Stack<GDocsEntry>		folderStack	= new Stack<GDocsEntry>();
	private GDocsEntry				currentFolder	= null;
	private GDocsEntry				rootFolder		= null;
	/**
	 * Auth value for folder feeds and for downloads that are not spreadsheets; setToken sets it
	 * and isLoggedIn checks it.
	 */
	private String					token			= null;
	/**
	 * Separate auth value used only for spreadsheet export; it stays null until openStream first
	 * needs it and goes back to null on logout.
	 */
	private String					sheetsToken		= null;
	private GDocsClient				client;
	private CloudService2			config;
	
	public FolderBrowser(GDocsClient client, CloudService2 config) {
		super();
		
		this.client = client;
		this.config = config;
		this.rootFolder = new GDocsEntry("folder%3Aroot", "/"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Builds the contents feed URL from the folder's resource id, switching to the top-level feed
	 * for the root id, then parses and caches the response; updating the folder's local date is
	 * left to the caller.
	 */
	private GDocsEntry[] fetchFolderEntries(GDocsEntry folder) throws IOException {
		String folderLink = GDocsClient.url("https://docs.google.com/feeds/default/private/full/folder%3A") + folder.getResourceId() + "/contents?showfolders=true"; //$NON-NLS-1$ //$NON-NLS-2$
		if (folder.getResourceId().equals("root")) //$NON-NLS-1$
			folderLink = GDocsClient.url("https://docs.google.com/feeds/default/private/full/?showfolders=true"); //$NON-NLS-1$
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("Authorization", "GoogleLogin auth=" + token); //$NON-NLS-1$ //$NON-NLS-2$
		params.put("GData-Version", "3.0"); //$NON-NLS-1$ //$NON-NLS-2$
		GDocsEntry[] entries = HttpHelper.parseFeed(HttpHelper.readText(HttpHelper.openStream(folderLink, params)));
		folderCache.put(String.valueOf(folder.hashCode()), entries);
		
		return entries;
	}
	
	private static long nowMillis() {
		return new Date().getTime();
	}
	
	/**
	 * Makes folderEntry current and returns its entries, after pushing the previous current folder
	 * onto the history.
	 */
	public final GDocsFile enterFolder(GDocsEntry folderEntry) throws IOException {
		// putting the previous element
		if (currentFolder != null)
			folderStack.add(currentFolder);
			
		// Handles re-entering the current folder: with B current, entering B pushes B and then
		// pops it again, so the stack does not grow.
		if (folderStack.size() > 0 && folderStack.peek() == folderEntry)
			folderStack.pop(); // removing last:) (we've been there)
			
		currentFolder = folderEntry;
		GDocsEntry[] entries = folderCache.get(String.valueOf(folderEntry.hashCode()));
		// Entries are refetched when none are cached or when the folder's local date is more than
		// 80000 ms old. For example, a folder refreshed 90 s ago is reloaded, while one refreshed
		// 30 s ago is served from the cache. Fetch errors propagate to the caller.
		if (nowMillis() - folderEntry.getLocalDate().getTime() > 80000 || entries == null) {
			entries = fetchFolderEntries(folderEntry);
			folderEntry.setLocalDate(new Date());
		}

		GDocsFile ret = new GDocsFile(entries, folderEntry);

		return ret;
	}
	
	/**
	 * Always fetches fresh entries and leaves currentFolder, the history and the local date
	 * untouched; any exception is swallowed, so the GDocsFile may be built with null entries.
	 */
	public final GDocsFile loadFolder(GDocsEntry folderEntry) {
		GDocsFile ret = null;
		GDocsEntry[] feedEntries = null;
		try {
			feedEntries = fetchFolderEntries(folderEntry);
		} catch (Exception e) {

		}
		ret = new GDocsFile(feedEntries, folderEntry);
		return ret;
	}
	
	public final void setConfig(CloudService2 config) {
		this.config = config;
	}
	
	public final String getLocalPath(String filePath) {
		// The path is gdocPath, then config.getDecodedInfo1(), then filePath, joined with the
		// platform separator.
		return OfficeApp.getInstance().gdocPath + File.separator + config.getDecodedInfo1() + File.separator + filePath;
	}
	
	public final void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Picks the download call by entry type: xls is exported with sheetsToken, file and pdf are
	 * downloaded with token, other throws FSE_TYPENOTSUPPORTED, and every remaining type is
	 * exported as a document.
	 */
	public final InputStream openStream(GDocsEntry entry) throws IOException, ClientException, StorageException {
		InputStream reader = null;
		EntryType type = entry.getType();
		if (type == EntryType.xls) {
			// The spreadsheet token is requested once with the credentials from config and then
			// reused until logout clears it.
			if (sheetsToken == null || "".equals(sheetsToken))
				sheetsToken = client.loginForAuthToken(config.getDecodedInfo1(), config.getDecodedInfo2(), "wise");
			reader = client.exportSpreadsheet(entry.getResourceId(), sheetsToken);
		} else if (type == EntryType.file || type == EntryType.pdf)
			reader = client.downloadContent(entry, token);
		else if (type == EntryType.other) {
			throw new ClientException(ErrorCode.FSE_TYPENOTSUPPORTED);
		} else
			reader = client.exportDocument(entry, token);
		
		return reader;
	}
	
	/**
	 * Searches only the cached entries of the current folder and returns the first entry whose
	 * name equals name, or null when nothing matches or nothing is cached; currentFolder must
	 * already have been set by enterFolder or goBack.
	 */
	public final GDocsEntry findChild(String name) {
		GDocsEntry ret = null;
		final GDocsEntry[] entries = folderCache.get(String.valueOf(currentFolder.hashCode()));
		if (entries != null) {
			for (GDocsEntry e : entries) {
				if (name.equals(e.getName())) {
					ret = e;
					break;
				}
			}
		}
		return ret;
	}
	
	public final void logout() {
		folderCache = new HashMap<String, GDocsEntry[]>();
		folderStack.removeAllElements();
		token = null;
		sheetsToken = null;
	}
	
	public final boolean isLoggedIn() {
		// Only the docs token is checked, so sheetsToken may still be null while this returns
		// true.
		return token != null && !"".equals(token);
	}

	public final GDocsEntry getRootFolder() {
		return rootFolder;
	}
	
	public final GDocsFile goBack() {
		GDocsFile ret = null;
		// Returns null when there is no current folder or the history is empty.
		if (currentFolder == null || folderStack.size() <= 0)
			return ret;

		GDocsEntry folderEntry = folderStack.pop();
		Message.obtain().obj = folderEntry;
		currentFolder = folderEntry;
		GDocsEntry[] entries = folderCache.get(String.valueOf(folderEntry.hashCode()));
		// Uses the same 80000 ms rule as enterFolder, but a failed fetch is swallowed, so the
		// result may carry stale cached entries or null.
		if (nowMillis() - folderEntry.getLocalDate().getTime() > 80000 || entries == null) {
			try {
				entries = fetchFolderEntries(folderEntry);
				folderEntry.setLocalDate(new Date());
			} catch (Exception e) {

			}
		}
		
		currentFolder = folderEntry;
		ret = new GDocsFile(entries, folderEntry);
		return ret;
	}
	
	public final GDocsEntry getCurrentFolder() {
		return currentFolder;
	}
	
	public final GDocsEntry getPreviousFolder() {
		// Peeks without removing, so the history is left unchanged.
		return folderStack.size() > 0 ? folderStack.peek() : null;
	}
}
