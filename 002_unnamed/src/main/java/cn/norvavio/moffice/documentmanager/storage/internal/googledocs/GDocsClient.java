/*
 * Issues blocking HTTP calls to the Google Docs feeds: reading an entry, downloading or exporting
 * content, logging in with a user name and password, and uploading or replacing a document. Every
 * request except the login sends the token returned by loginForAuthToken as a GoogleLogin
 * Authorization header, plus a GData-Version header. Google addresses built here first pass
 * through url, so setting gdocs.server sends those requests to another host with the same paths.
 * HttpHelper performs the requests, and its feed parser turns XML replies into GDocsEntry objects.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.protocol.HTTP;

import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;

import unnamed.FileUtil;
import unnamed.HttpHelper;
import unnamed.ServiceErrors;

/**
 * Synchronous Google Docs feed requests, authorised with a ClientLogin token.
 */
public final class GDocsClient {

    /** The server that the system property gdocs.server names for Google's hosts (e.g. the stand-in on this machine), or null. */
    public static String server = System.getProperty("gdocs.server");

    /** A Google address as given, or the same path on {@link #server}. */
    public static String url(String given) {
        return server == null ? given : server + given.substring(given.indexOf('/', "https://".length()));
    }

    public GDocsClient() {
    }

    public GDocsClient(String authToken) {
    }

    /**
     * Appends the raw entry id to the document feed prefix, reads the whole reply as text and
     * returns the first parsed entry, or null when the parser returns null.
     */
    public static GDocsEntry fetchEntry(String entryId, String sessionKey)
    throws IOException {
        String requestUri =
            url("https://docs.google.com/feeds/default/private/full/document%3A")
            + entryId;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "GoogleLogin auth=" + sessionKey);
        headers.put("GData-Version", "3.0");
        InputStream in = HttpHelper.openStream(requestUri, headers);
        String entryXml = HttpHelper.readText(in);
        GDocsEntry[] docEntry = HttpHelper.parseFeed(entryXml);
        return (docEntry != null) ? docEntry[0] : null;
    }

    /**
     * Opens the entry's own content URL with the auth headers; the returned stream is left open
     * for the caller to read and close.
     */
    public static InputStream downloadContent(GDocsEntry document,
            String sessionKey) throws IOException {
        String contentUri = document.getContentUrl();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "GoogleLogin auth=" + sessionKey);
        headers.put("GData-Version", "3.0");
        InputStream docList = HttpHelper.openStream(contentUri, headers);
        return docList;
    }

    public static InputStream exportDocument(GDocsEntry document,
            String sessionKey) throws IOException {
        String exportUri =
            url("https://docs.google.com/feeds/download/documents/Export?docId=")
                + document.getResourceId();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "GoogleLogin auth=" + sessionKey);
        headers.put("GData-Version", "3.0");
        // The export format is the name of the entry's type constant, so a doc entry is requested
        // with exportFormat=doc.
        String format = String.valueOf(document.getType());
        InputStream stream = HttpHelper.openStream(exportUri + "&exportFormat=" + format, headers);
        return stream;
    }

    public static String loginForAuthToken(String strUsername,
		String strPassword, String service)
		throws ClientProtocolException, IOException,
			StorageErrors.StorageException {
		String response = HttpHelper.readText(HttpHelper.clientLogin(
			url("https://www.google.com/accounts/ClientLogin"), strUsername, strPassword, service));
		// The token is the text after the first Auth= in the reply; a reply ending in Auth=abc
		// yields abc. A reply without Auth=, or with nothing after it, counts as a failed login.
		int authIndex = response.indexOf("Auth=");
		if (authIndex < 0) {
			throw new StorageErrors.LoginFailedException();
		}
		String sessionKey = response.substring(authIndex,
			response.length()).replace("Auth=", "");
		if (sessionKey == null || "".equals(sessionKey)) {
			throw new StorageErrors.LoginFailedException();
		}
		return sessionKey;
    }

    public static GDocsEntry uploadNewDocument(String collection,
            String realTitle, String sessionKey) throws IOException, ServiceErrors.ServiceException {
        String folderUri = url("https://docs.google.com/feeds/folders/private/full/folder%3A")
                + collection;
        File file = new File(realTitle);
        String contentType = null;
        try {
            // Any failure to map the extension to a MIME type, not only an unknown extension, is
            // reported as an unsupported format.
            contentType = HttpHelper.OfficeFileType.fromExtension(realTitle)
                    .getMimeType();
        } catch (Exception e) {
            throw new ServiceErrors.ServiceException("Google Docs does not support this format file");
        }

        // The upload reads a copy with a .tmp suffix beside the original; the finally block closes
        // its stream and deletes the copy whether the request succeeds or throws. Content-Length
        // comes from available() on the freshly opened stream.
        String newFileName = realTitle + ".tmp";
        FileInputStream in = null;
        try {
            FileUtil.copyFile(realTitle, newFileName);
            File uploadFile = new File(newFileName);
            in = new FileInputStream(uploadFile);
            int fileSize = in.available();
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "GoogleLogin auth=" + sessionKey);
            headers.put("GData-Version", "2.0");
            headers.put("Content-Type", contentType);
            // The Slug header carries the bare file name, URL-encoded as UTF-8 with + turned into
            // %20 so spaces do not arrive as plus signs.
            headers.put("Slug", URLEncoder.encode(file.getName().toString(), HTTP.UTF_8)
                    .replace("+", "%20"));
            headers.put("accept-charset", HTTP.UTF_8);
            headers.put("Content-Length", Integer.toString(fileSize));
            // POSTs the file to the target folder's feed and returns the first entry parsed from
            // the reply.
            InputStream result = HttpHelper.postStream(folderUri, in, headers);
            String responseText = HttpHelper.readText(result);
            GDocsEntry[] dm = HttpHelper.parseFeed(responseText);
            return dm[0];
        } finally {
            if (in != null) {
                in.close();
            }
            FileUtil.deleteFile(newFileName);
        }
    }

    /**
     * Replaces an existing document's content by PUTting the local file to its media URL, with the
     * same MIME check and temporary-copy handling as uploadNewDocument.
     */
    public static GDocsEntry updateDocument(String resourceId,
            String mediaSource, String sessionKey)
            throws IOException, ServiceErrors.ServiceException {
        String updateUri = url("https://docs.google.com/feeds/default/media/document%3A")
                + resourceId;
        String contentType = null;
        try {
            contentType = HttpHelper.OfficeFileType.fromExtension(mediaSource).getMimeType();
        } catch (Exception e) {
            throw new ServiceErrors.ServiceException("Google Docs does not support this format file");
        }

        String newFileName = mediaSource + ".tmp";
        FileInputStream in = null;
        try {
            FileUtil.copyFile(mediaSource, newFileName);
            File uploadFile = new File(newFileName);
            in = new FileInputStream(uploadFile);
            int fileSize = in.available();
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "GoogleLogin auth=" + sessionKey);
            headers.put("GData-Version", "3.0");
            // If-Match * makes the server accept the replacement whatever the entry's current
            // version tag.
            headers.put("If-Match", "*");
            headers.put("Content-Type", contentType);
            headers.put("Content-Length", Integer.toString(fileSize));
            InputStream result = HttpHelper.putStream(updateUri, in, headers);
            String responseText = HttpHelper.readText(result);
            GDocsEntry[] dm = HttpHelper.parseFeed(responseText);
            return dm[0];
        } finally {
            if (in != null) {
                in.close();
            }
            FileUtil.deleteFile(newFileName);
        }
    }

    public static InputStream exportSpreadsheet(String key,
            String sessionKey) throws IOException {
        String exportUri =
            url("https://docs.google.com/feeds/download/spreadsheets/Export?key=")
                + key;
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "GoogleLogin auth=" + sessionKey);
        headers.put("GData-Version", "3.0");
        // Spreadsheets are always requested in the xls format, addressed by key rather than
        // resource id.
        String format = GDocsEntry.EntryType.xls.name();
        InputStream stream = HttpHelper.openStream(exportUri + "&exportFormat=" + format, headers);
	    return stream;
	}

}
