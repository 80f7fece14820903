package unnamed;

import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.KuaipanFileTree;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Client of the cloud document service for the cloud tab. Requests are XML posted to the server
 * address plus the method name (see ApiRequest) and carry the session token; answers are xLive
 * documents whose "result" attribute says whether the call worked. Ids "__HOME__" name the user's
 * home folder, which the server knows as the empty id.
 */
public final class XLiveApi {

    /** Adds the headers of an upload and gives the bytes around the uploaded content. */
    public interface HeaderCallback extends HttpUtil.MultipartBody {
        void addHeaders(HashMap<String, String> headers);
    }

    private final ApiRequest request;
    private final HashMap<String, String> baseHeaders = new HashMap<String, String>();

    public XLiveApi(String serverAddress, int serviceVersion, String userAgent) {
        this.request = new ApiRequest(serverAddress, serviceVersion, userAgent);
        baseHeaders.put("v", String.valueOf(serviceVersion));
        baseHeaders.put("User-Agent", userAgent);
    }

    private static String serverId(String id) {
        return "__HOME__".equals(id) ? "" : id;
    }

    /** The document of an answer; a result other than "ok" throws its code. */
    private static Element parseAnswer(InputStream stream) throws ClientException {
        try {
            Document doc = HttpUtil.parseXml(stream);
            ErrorCode code = ResultParser.parseResult(doc);
            if (code != ErrorCode.FSE_OK) {
                throw new ClientException(code);
            }
            return doc.getDocumentElement();
        } catch (ClientException e) {
            throw e;
        } catch (Exception e) {
            throw new ClientException(ErrorCode.FSE_NETWORK_ERROR);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // the answer is read
            }
        }
    }

    private InputStream call(String method, String body) throws ClientException {
        return ApiRequest.post(request.baseUrl + method, "<?xml version=\"1.0\" ?><xLive>" + body + "</xLive>", baseHeaders);
    }

    private static KuaipanFileTree.UserSession sessionOf(Element xLive) throws ClientException {
        return new KuaipanFileTree.UserSession(FileEntryParser.getRequiredText(xLive, "token"),
                FileEntryParser.getRequiredText(xLive, "userId"));
    }

    public final KuaipanFileTree.UserSession login(String userName, String password, ClientConfig config)
            throws ClientException {
        return sessionOf(parseAnswer(request.login(userName, password, config.deviceId, config.clientName,
                config.clientVersion)));
    }

    public final KuaipanFileTree.UserSession loginWithDomain(String userName, String password, String domain,
            ClientConfig config) throws ClientException {
        return sessionOf(parseAnswer(request.loginWithDomain(userName, password, domain, config.deviceId,
                config.clientName)));
    }

    /** Restores the session of a stored token, with the account's name. */
    public final KuaipanFileTree.UserSession loadUserInfo(String token) throws ClientException {
        Element xLive = parseAnswer(request.getUserInfo(token));
        KuaipanFileTree.UserSession session = new KuaipanFileTree.UserSession(token,
                FileEntryParser.getRequiredText(xLive, "userId"));
        session.userName = FileEntryParser.getRequiredText(xLive, "username");
        return session;
    }

    public final List<FileNode> listDirectory(String folderId, String token) throws ClientException {
        return FileListParser.parseFileList(request.listDirectory(token, serverId(folderId)));
    }

    public final List<DetailedFileNode> listSharedFiles(boolean sharedWithMe, String token) throws ClientException {
        return SharedFileListParser.parseSharedFileList(request.listSharedFiles(token, sharedWithMe));
    }

    public final FileNode getFileInfo(String fileId, String token) throws ClientException {
        FileNode node = FileEntryParser.parseFileEntry(parseAnswer(request.getItemInfo(token, serverId(fileId))),
                new FileNode(), "__HOME__");
        if (node == null) {
            throw new ClientException(ErrorCode.FSE_GENERAL_ERROR);
        }
        return node;
    }

    /** The id of the file or folder at a path of the user's tree; null when nothing is there. */
    public final String getFileIdPath(String path, String token) throws ClientException {
        try {
            Element xLive = parseAnswer(call("getFileIdByPath", "<token>" + token + "</token>"
                    + "<path>" + XmlUtils.escapeXml(path) + "</path>"));
            return FileEntryParser.getRequiredText(xLive, "fileId");
        } catch (ClientException e) {
            if (e.getErrorCode() == ErrorCode.FSE_TARGETNOTEXIST) {
                return null;
            }
            throw e;
        }
    }

    /** Creates an empty file in a folder; the answer describes it, with its first version. */
    public final FileNode createFile(String folderId, String name, String token) throws ClientException {
        FileNode node = FileEntryParser.parseFileEntry(parseAnswer(call("create", "<token>" + token + "</token>"
                + "<parentId>" + XmlUtils.escapeXml(serverId(folderId)) + "</parentId>"
                + "<name>" + XmlUtils.escapeXml(name) + "</name>"
                + "<type>file</type>")), new FileNode(), "__HOME__");
        if (node == null) {
            throw new ClientException(ErrorCode.FSE_GENERAL_ERROR);
        }
        return node;
    }

    /** The address that takes the content of a new version of a file. */
    public final String getUploadUrl(String fileId, int fileVersion, long size, String sha1, String token)
            throws ClientException {
        Element xLive = parseAnswer(call("requestUpload", "<token>" + token + "</token>"
                + "<fileId>" + XmlUtils.escapeXml(fileId) + "</fileId>"
                + "<fileVer>" + fileVersion + "</fileVer>"
                + "<size>" + size + "</size>"
                + "<sha1>" + sha1 + "</sha1>"));
        return FileEntryParser.getRequiredText(xLive, "url") + "stub=" + FileEntryParser.getRequiredText(xLive, "stub");
    }

    /** Sends content to an upload address; the server's answer must be "ok". */
    public final void postContent(String url, InputStream content, HeaderCallback body) throws ClientException {
        HashMap<String, String> headers = new HashMap<String, String>(baseHeaders);
        body.addHeaders(headers);
        try {
            parseAnswer(HttpUtil.postMultipart(url, content, headers, body));
        } catch (IOException e) {
            throw new ClientException(ErrorCode.FSE_OFFLINE);
        }
    }

    /** The content of a file: the server names a download address, which is then read (as CloudClient does). */
    public final InputStream openFileStream(String fileId, String token) throws ClientException {
        Element xLive = parseAnswer(request.requestDownload(token, fileId));
        return ApiRequest.post(FileEntryParser.getRequiredText(xLive, "url") + "stub="
                + FileEntryParser.getRequiredText(xLive, "stub") + "&uname=androidTempFile", "", null);
    }
}
