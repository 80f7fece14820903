/*
 * Session layer over ApiRequest: each call sends a request, checks the result code in the XML
 * reply, and reads fields out of the document. login, loginWithDomain and fetchUsername replace
 * the held Session2. The file, folder and download calls take its token through requireToken, so
 * they fail with FSE_CLIENTNOLOGIN until some call has set a token. logout returns to an empty
 * session.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CloudClient {
	
	public OAuthConfig appConfig;
	
	/**
	 * Starts with a null token and user id, which isLoggedIn reads as logged out.
	 */
	private Session2 session = new Session2(null, null);
	
	public ApiRequest api;
	
	public CloudClient(String baseUrl, String userAgent, String appUid, String appKey, String appName, int appApiVersion) {
		api = new ApiRequest(baseUrl, appApiVersion, userAgent);
		appConfig = new OAuthConfig(userAgent, appUid, appKey, appName);
	}
	
	/**
	 * Returns the document only when its result code is FSE_OK. A bad code becomes a
	 * ClientException with that code, and the first catch rethrows it unchanged so that the
	 * generic catch cannot mask it. Any other parse or I/O failure becomes FSE_NETWORK_ERROR.
	 */
	private static Document parseResponse(InputStream stream) throws ClientException {
		try {
			Document doc = HttpUtil.parseXml(stream);
			ErrorCode errorCode = ResultParser.parseResult(doc);
			if (errorCode != ErrorCode.FSE_OK)
				throw new ClientException(errorCode);
			
			return doc;
		} catch (ClientException e) {
			throw e;
		} catch (Exception e) {
			throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
		}
	}
	
	public final String getToken() {
		return session.token;
	}
	
	public final String getUserId() {
		return session.userId;
	}
	
	public final Session2 login(String username, String password) throws ClientException {
		// The three appConfig values fill deviceId, clientName and clientVersion in
		// ApiRequest.login, in that order.
		InputStream stream = api.login(username, password, appConfig.clientSecret, appConfig.redirectUri, appConfig.scope);
		Element xLive = parseResponse(stream).getDocumentElement();
		if (xLive == null)
			throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
		
		String newToken = FileEntryParser.getRequiredText(xLive, "token");
		String newUserId = FileEntryParser.getRequiredText(xLive, "userId");
		// The session is replaced only after both reads return, so if either read throws, the
		// previous session stays in place.
		session = new Session2(newToken, newUserId);
		return session;
	}

	public final Session2 loginWithDomain(String username, String password, String domain) throws ClientException {
		InputStream stream = api.loginWithDomain(username, password, domain, appConfig.clientSecret, appConfig.redirectUri);
		Element xLive = parseResponse(stream).getDocumentElement();
		if (xLive == null)
			throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
		
		String newToken = FileEntryParser.getRequiredText(xLive, "token");
		String newUserId = FileEntryParser.getRequiredText(xLive, "userId");
		session = new Session2(newToken, newUserId);
		return session;
	}

	public final String fetchUsername(String token) throws ClientException {
		InputStream stream = api.getUserInfo(token);
		Element xLive = parseResponse(stream).getDocumentElement();
		if (xLive == null)
			throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
		
		String result = FileEntryParser.getRequiredText(xLive, "username");
		String newUserId = FileEntryParser.getRequiredText(xLive, "userId");
		// Adopts the passed token as the current session, paired with the user id from the reply,
		// whatever token was held before.
		session = new Session2(token, newUserId);
		return result;
	}

	public final InputStream openDownloadStream(String id) throws ClientException {
		InputStream stream = api.requestDownload(session.requireToken(), id);
		Element xLive = parseResponse(stream).getDocumentElement();
		// Fetches the content with a second POST that has an empty body and no headers. Stub and a
		// fixed uname are appended straight onto the returned url, with no separator added before
		// stub.
		return ApiRequest.post(FileEntryParser.getRequiredText(xLive, "url") + "stub=" + FileEntryParser.getRequiredText(xLive, "stub") + "&uname=" + "androidTempFile", "", null);
	}

	public final List<FileNode> listFolder(String id) throws ClientException {
	   // The __HOME__ marker is sent as an empty directory id.
	   if (id.equals("__HOME__"))
	      id = "";
		InputStream stream = api.listDirectory(session.requireToken(), id);
		// This reply goes straight to the parser, without parseResponse's result-code check.
		return FileListParser.parseFileList(stream);
	}
	
	public final List<DetailedFileNode> listSharedFiles(boolean shareToMe) throws ClientException {
		InputStream stream = api.listSharedFiles(session.requireToken(), shareToMe);
		return SharedFileListParser.parseSharedFileList(stream);
	}

	public final FileNode getFileInfo(String id) throws ClientException {
	   // The __HOME__ marker is rejected before any request is sent.
	   if (id.equals("__HOME__"))
	      throw new ClientException(ErrorCode.FSE_GENERAL_ERROR);
      
		InputStream stream = api.getItemInfo(session.requireToken(), id);
		Document doc = parseResponse(stream);
		FileNode result = FileEntryParser.parseFileEntry(doc.getDocumentElement(), new FileNode(), "__HOME__");
	   if (result == null)
	      throw new ClientException(ErrorCode.FSE_GENERAL_ERROR);
	      
		return result;
	}
	
	public final void logout() {
	   session = new Session2(null, null);
	}
	
	public final boolean isLoggedIn() {
	   return session.token != null;
	}
	
	/**
	 * Immutable pair of token and user id; the client swaps in whole new instances instead of
	 * changing one.
	 */
	public static final class Session2 {
		
		public final String token;
		public final String userId;
		
		public Session2(String newToken, String newUserId) {
			token = newToken;
			userId = newUserId;
		}
		
		public final String requireToken() throws ClientException {
			if (token == null)
				throw new ClientException(ErrorCode.FSE_CLIENTNOLOGIN);
			else
				return token;
		}
		
	}
	
}
