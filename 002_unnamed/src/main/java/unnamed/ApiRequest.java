/*
 * Builds XML request bodies for a remote service's endpoints and posts them through HttpUtil,
 * returning the raw response stream for the caller to parse. Each endpoint method appends its
 * endpoint name to baseUrl, assembles an xLive document from its arguments, and sends it with the
 * header map fixed at construction. listSharedFiles is the one method that builds its own headers.
 * Nothing here inspects the response, and I/O failures come back as ClientException with
 * FSE_OFFLINE.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ApiRequest {
	
    /**
     * Holds the API version under key v and the User-Agent, and is sent with most requests; only
     * the constructor writes to it.
     */
    private HashMap<String, String> baseHeaders;
	
	/**
	 * Endpoint names are appended with no separator, so this must already end with the separator
	 * the endpoints follow, such as a trailing slash.
	 */
	public final String baseUrl;
	
	public ApiRequest(String baseUrl, int version, String userAgent) {
		this.baseUrl = baseUrl;
		this.baseHeaders  = new HashMap();
        this.baseHeaders.put("v", String.valueOf(version));
        this.baseHeaders.put("User-Agent", userAgent);
	}

    /**
     * Any IOException from connecting, writing or opening the reply becomes FSE_OFFLINE and its
     * cause is dropped; a malformed URL is an IOException too, so it is also reported as offline.
     */
    public static InputStream post(final String urlString, final java.lang.String data, final java.util.HashMap<String, String> headers)
            throws ClientException {
        try {
        return  HttpUtil.post(urlString, data, headers);
        } catch (IOException ex) {
            throw new ClientException(ErrorCode.FSE_OFFLINE);
        }
    }

	public final InputStream getItemInfo(String token, String id) throws ClientException {
        String urlString = baseUrl + "getItemInfo";

        // The id goes through escapeXml, but the token is inserted as given.
        String data = "<?xml version=\"1.0\" ?>"
            + "<xLive>"
            + "<token>" + token + "</token>"
            + "<fileId>" + XmlUtils.escapeXml(id) + "</fileId>"
            + "</xLive>";
    	return post(urlString, data, baseHeaders);
	}

	public final InputStream listSharedFiles(String token, boolean shareToMe) throws ClientException {
		String urlString = baseUrl + "asmGetAllSharedFiles";

		String data = "<?xml version=\"1.0\" ?>" + "<xLive>"
				+ "<token>" + token + "</token>"
				+ "<type>" + (shareToMe ? "ToMe" : "out") + "</type>"
				+ "</xLive>";

		// Pins the API version header to 3 whatever version the constructor received, and copies
		// only the User-Agent from the shared headers.
		HashMap<String, java.lang.String> headers  = new HashMap();
		headers.put("v", String.valueOf(3));
		headers.put("User-Agent", baseHeaders.get("User-Agent"));

		return post(urlString, data, headers);
	}

	public final InputStream listDirectory(String token, String directoryId) throws ClientException {
        String urlString = baseUrl + "dir";

        String data = "<?xml version=\"1.0\" ?>" + "<xLive>"
            + "<token>" + token + "</token>"
            + "<fileId>" + XmlUtils.escapeXml(directoryId) + "</fileId>"
            + "</xLive>";

        return post(urlString, data, baseHeaders);
	}

	public final InputStream getUserInfo(String token) throws ClientException {
        String urlString = baseUrl + "getUserInfo";

        String data = "<?xml version=\"1.0\" ?>" + "<xLive>"
            + "<token>" + token + "</token>"
            + "</xLive>";

        return post(urlString, data, baseHeaders);
	}

	public final InputStream login(String username, String password, String uid, String appKey, String appName) throws ClientException {
        String urlString = baseUrl + "login";

        // Username and password are escaped, while the deviceId, clientName and clientVersion
        // values are inserted as given; CloudClient fills these three from its appConfig.
        String data = "<?xml version=\"1.0\" ?>" + "<xLive>"
            + "<user>" + (username == null ? null : XmlUtils.escapeXml(username)) + "</user>"
            + "<password>" + XmlUtils.escapeXml(password) + "</password>"
            + "<deviceId>" + uid + "</deviceId>"
            + "<clientName>" + appKey + "</clientName>"
            + "<clientVersion>" + appName + "</clientVersion>"
            + "</xLive>";

        return post(urlString, data, baseHeaders);
	}

	public final InputStream loginWithDomain(String username, String password, String domain, String uid, String appKey) throws ClientException {
        String urlString = baseUrl + "login";

        // Unlike login, this leaves the domain element out entirely when domain is null, and it
        // sends clientVersion and usertypeid as fixed literals instead of arguments.
        String data = "<?xml version=\"1.0\" ?>" + "<xLive>"
            + "<user>" + (username == null ? null : XmlUtils.escapeXml(username)) + "</user>"
            + "<password>" + XmlUtils.escapeXml(password) + "</password>"
            + "<deviceId>" + uid + "</deviceId>"
           	+ ((domain == null) ? "" : ("<domain>" + XmlUtils.escapeXml(domain) + "</domain>"))
            + "<clientName>" + appKey + "</clientName>"
            + "<clientVersion>" + "1" + "</clientVersion>"
            + "<usertypeid>" + "1001" + "</usertypeid>" + "</xLive>";

        return post(urlString, data, baseHeaders);
	}

	public final InputStream requestDownload(String token, String id) throws ClientException {
        String urlString = baseUrl + "requestDownload";

        // CloudClient.openDownloadStream reads url and stub from this reply to fetch the content.
        String data = "<?xml version=\"1.0\" ?>" + "<xLive>"
            + "<token>" + token + "</token>"
            + "<fileId>" + XmlUtils.escapeXml(id) + "</fileId>"
            + "</xLive>";

        return post(urlString, data, baseHeaders);
	}
	
}
