package unnamed;

import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.KuaipanFileTree;

import java.io.File;

/**
 * The cloud document service as a FileSource for the upload queue: a client built from the
 * configuration and a session restored from the stored token; transfers go through KuaipanStorage.
 */
public final class CloudFileStorage implements FileSource {
    private final XLiveApi api;
    private KuaipanStorage storage;

    public CloudFileStorage(ClientConfig config) {
        this.api = new XLiveApi(config.serverAddress, config.serviceVersion, config.userAgent);
    }

    /** Signs in again with a stored token; false when the server no longer accepts it. */
    public final boolean restoreSession(String token) {
        try {
            storage = new KuaipanStorage(api.loadUserInfo(token), api);
            return true;
        } catch (ClientException e) {
            storage = null;
            return false;
        }
    }

    @Override
    public final boolean verifyPassword(String fileId, String passwordHash) throws Exception {
        return storage.verifyPassword(fileId, passwordHash);
    }

    @Override
    public final SyncRecord getFileByPath(String path) throws Exception {
        return storage.getFileByPath(path);
    }

    @Override
    public final SyncRecord decryptFile(File file, String folderPath, FileCallback callback) throws Exception {
        return storage.decryptFile(file, folderPath, callback);
    }

    @Override
    public final String decryptText(String remotePath, String localPath, FileCallback callback) throws Exception {
        return storage.decryptText(remotePath, localPath, callback);
    }

    @Override
    public final SyncRecord getFileByName(String path) throws Exception {
        return storage.getFileByName(path);
    }

    @Override
    public final SyncRecord encryptFile(File file, String remotePath, FileCallback callback) throws Exception {
        return storage.encryptFile(file, remotePath, callback);
    }
}
