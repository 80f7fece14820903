/*
 * Implements FileSource on Google Docs through GDocsClient with two auth tokens: docsToken for
 * feeds, uploads and downloads, and sheetsToken for spreadsheet export. Both come from login or
 * from the second constructor. decryptFile uploads a local file as a new document, decryptText
 * exports or downloads a remote entry into a local file, and encryptFile replaces a remote entry's
 * content. Each of these three methods that returns a SyncRecord builds it from the server entry's
 * resource id, feed link and server date.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.moffice.documentmanager.storage.common.DownloadManager;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.StorageException;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsClient;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsEntry;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsEntry.EntryType;

import org.apache.http.client.ClientProtocolException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class GoogleDocsStorage implements FileSource {
	private GDocsClient    client      = new GDocsClient();
	private String         docsToken;
	private String         sheetsToken;

	
	public GoogleDocsStorage() {
		super();
	}
	
	public GoogleDocsStorage(String docsToken, String sheetsToken) {
		super();
		this.docsToken = docsToken;
		this.sheetsToken = sheetsToken;
	}
	
	public final boolean login(String user, String password) {
		boolean ret = false;

		// Requests both tokens in turn and returns true only if both succeed. On failure it prints
		// the stack trace and returns false; if only the second request fails, docsToken already
		// holds the new value.
		try {
			docsToken   = client.loginForAuthToken(user, password, "writely"); //$NON-NLS-1$
			sheetsToken = client.loginForAuthToken(user, password, "wise"); //$NON-NLS-1$
			ret = true;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (StorageException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public final SyncRecord decryptFile(File from, String decodedPath, FileCallback callback) throws Exception {
		// Uploads the file as a new document at decodedPath; the record carries 0 as its third
		// value and the server date in milliseconds.
		GDocsEntry e = client.uploadNewDocument(decodedPath, from.getAbsolutePath(), docsToken);
		return new SyncRecord(e.getResourceId(), e.getFeedLink(), 0, e.getServerDate().getTime());
	}

	@Override
	public final String decryptText(String encodedPath, String decodedPath, FileCallback callback) throws Exception {
		GDocsEntry e = client.fetchEntry(encodedPath, docsToken);
		InputStream reader;
		GDocsEntry.EntryType type = e.getType();
		// Uses the same type dispatch as FolderBrowser.openStream, except that sheetsToken is used
		// as given and never requested here.
		if (type == EntryType.xls)
			reader = client.exportSpreadsheet(e.getResourceId(), sheetsToken);
		else if (type == EntryType.file || type == EntryType.pdf)
			reader = client.downloadContent(e, docsToken);
		else if (type == EntryType.other) {
			throw new ClientException(ErrorCode.FSE_TYPENOTSUPPORTED);
		} else
			reader = client.exportDocument(e, docsToken);
		// Content goes to decodedPath plus ".tmp" first, for example /sdcard/a.doc.tmp, and is
		// renamed only when writeStreamToFile reports success. The finally block deletes the temp
		// path, which removes a partial file when the write or the rename did not happen.
		final File file = new File(decodedPath + ".tmp");
		try {
			if (DownloadManager.writeStreamToFile(file, reader, callback)) {
				file.renameTo(new File(decodedPath));
			}
		} finally {
			FileUtil.deleteFile(file.getAbsolutePath());
		}
		// decodedPath is returned even when writeStreamToFile returned false.
		return decodedPath;
	}

	@Override
	public final SyncRecord encryptFile(File from, String encodedPath, FileCallback callback) throws Exception {
		GDocsEntry e = client.fetchEntry(encodedPath, docsToken);
		GDocsEntry.EntryType type = e.getType();
		// An entry of type file is deleted, with If-Match * matching any current version, and then
		// uploaded again through decryptFile using its old feed link as the target path; other
		// types are updated in place.
		if (type == EntryType.file) {
			final String link = GDocsClient.url("https://docs.google.com/feeds/default/private/full/document%3A") + encodedPath + "?delete=true"; //$NON-NLS-1$ //$NON-NLS-2$
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("Authorization", "GoogleLogin auth=" + docsToken); //$NON-NLS-1$ //$NON-NLS-2$
			params.put("If-Match", "*"); //$NON-NLS-1$ //$NON-NLS-2$
			params.put("GData-Version", "3.0"); //$NON-NLS-1$ //$NON-NLS-2$
			HttpHelper.deleteResource(link, params);
			return decryptFile(from, e.getFeedLink(), callback);
		} else {
			client.updateDocument(encodedPath, from.getAbsolutePath(), docsToken);
			// After the in-place update the thread sleeps 3000 ms and then re-reads the entry, so
			// the record is built from the entry as fetched after that pause.
			SystemClock.sleep(3000);
			e = client.fetchEntry(encodedPath, docsToken);
			return new SyncRecord(e.getResourceId(), e.getFeedLink(), 0, e.getServerDate().getTime());
		}
	}

	@Override
	public final SyncRecord getFileByName(String name) throws Exception {
		SyncRecord ret = null;
		try {
			GDocsEntry entry = client.fetchEntry(name, docsToken);
			ret = new SyncRecord(entry.getResourceId(), entry.getFeedLink(), 0, entry.getServerDate().getTime());
		} catch (FileNotFoundException e) {
			throw new ClientException(ErrorCode.FSE_FILENOTFOUND);
		} catch (IOException e) {
			throw e;
		}
		
		return ret;
	}

	@Override
	public final SyncRecord getFileByPath(String path) throws Exception {
		return null;
	}

	@Override
	public final boolean verifyPassword(String fileName, String password) throws Exception {
		// PUTs an Atom entry, titled with the given password value, to the document URL with
		// If-Match * and a Content-Length taken from the body's default-charset bytes. It returns
		// whether the first entry parsed from the response is non-null.
		String url = GDocsClient.url("https://docs.google.com/feeds/default/private/full/document%3A") + fileName; //$NON-NLS-1$
		// the title is escaped so that it cannot break or alter the XML body
		String content = "<?xml version='1.0' encoding='UTF-8'?>\n<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:gd=\"http://schemas.google.com/g/2005\">\n<title>" + TextUtils.htmlEncode(password) + "</title>\n</entry>"; //$NON-NLS-1$ //$NON-NLS-2$
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("Authorization", "GoogleLogin auth=" + docsToken); //$NON-NLS-1$ //$NON-NLS-2$
		params.put("GData-Version", "3.0"); //$NON-NLS-1$ //$NON-NLS-2$
		params.put("If-Match", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		params.put("Content-Type", "application/atom+xml"); //$NON-NLS-1$ //$NON-NLS-2$
		params.put("Content-Length", Integer.toString(content.getBytes().length)); //$NON-NLS-1$
		GDocsEntry[] entries = HttpHelper.parseFeed(HttpHelper.readText(HttpHelper.putText(url, content, params)));
		
		return entries[0] != null;
	}
}
