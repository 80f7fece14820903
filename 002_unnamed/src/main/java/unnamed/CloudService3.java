package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Contract for a cloud document service: login state, quota, listing, loading and saving
 * documents, comments, and file streams. login and lookups throw ClientException; most others
 * throw any Exception.
 */
public interface CloudService3 {
	
    // 基本方法 --- 退出登录、查询登录状态、登录、查询配额
    public abstract boolean login(String username, String password) throws ClientException;
    public abstract void logout();
    public abstract boolean isLoggedIn();
    public abstract int getQuota() throws Exception;
    
    // 文档方法 --- 列举文档、获取文档、获取当前文档、获取当前文件、获取当前文件夹、获取评论、获取文档链接、加载文档、保存文档
    public abstract List<CloudDocument> listDocuments(int page,int pageSize) throws Exception;
    public abstract CloudDocument getDocument(String identifier) throws ClientException;
    public abstract CloudDocument getCurrentDocument();
    public abstract CloudFile getCurrentFile();
    public abstract FileInfo getCurrentFolder();
    public abstract CommentList queryComments(String documentID,int page,int pageSize) throws Exception;
    public abstract String getLink(CloudDocument document) throws ClientException;
    public abstract ByteSource loadContent(String file) throws Exception;
    public abstract CloudDocument saveDocument(CloudDocument document) throws Exception;

    // I/O
    public abstract InputStream openRangeStream(CloudFile file,int index) throws IOException;
    public abstract InputStream openDownloadStream(CloudFile file) throws IOException;
}
