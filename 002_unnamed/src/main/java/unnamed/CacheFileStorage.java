/*
 * Implements FileSource on top of a CloudSyncClient: decryptFile and encryptFile upload a local
 * file, decryptText downloads one, and getFileByName looks one up, each turning the client's
 * FileEntry into a SyncRecord. Every constructor creates the client, and the first two also set
 * authKey, which connect hands to login. With the context-only constructor, connect sends a null
 * key.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;

import java.io.File;

public final class CacheFileStorage implements FileSource {

    private CloudSyncClient api;

    private String authKey;

    public CacheFileStorage(CloudService2 accountInfo, Context context) {
        this(context);
        final String encodedInfo1 = accountInfo.getDecodedInfo1();
        // The key joins the decoded first part, with each '+' turned into ':', to the decoded
        // second part with ':'. Parts "a+b" and "c" give "a:b:c".
        authKey = encodedInfo1.replace('+', ':') + ':'
                + accountInfo.getDecodedInfo2();
    }

    public CacheFileStorage(Context context, String appid) {
        this(context);
        authKey = Base64Codec.decode(appid, "YOUR_DECODE_KEY");
    }

    public CacheFileStorage(Context context) {
        api = new CloudSyncClient(context);
    }

    @Override
    public final SyncRecord decryptFile(File file, String remotePath, FileCallback cb) throws Exception {
        // Drops one trailing slash so the join below does not double it: "/docs/" and "a.txt" give
        // "/docs/a.txt" where the separator is '/'.
        if (remotePath.endsWith("/")) {
            remotePath = remotePath.substring(0, remotePath.length() - 1);
        }
        if (api
                .uploadFile(remotePath + File.separator + file.getName(), file.getAbsolutePath(), true)) {
            // Reads the entry back after a successful upload so the record carries the server's
            // full path and its modify time in milliseconds. A failed upload returns null instead.
            FileEntry entry = api.getFileInfo(remotePath + File.separator + file.getName());
            return new SyncRecord(entry.getFullPath(), remotePath, 0, entry
                    .getModifyTime().getTime());
        }

        return null;

    }

    @Override
    public final String decryptText(String remoteText, String localPath, FileCallback callback) throws Exception {
        // Downloads to localPath plus ".tmp" first. A null result is reported as FSE_OFFLINE, and
        // so is a true answer from the callback's onBadPassword, which leaves the temporary file
        // in place.
        String ret = api.downloadSync(remoteText, localPath + ".tmp");
        if (ret == null) {
            throw new ClientException(ErrorCode.FSE_OFFLINE);
        } else if (callback.onBadPassword(localPath)) {
            throw new ClientException(ErrorCode.FSE_OFFLINE);
        } else {
            // Moves the temporary file into place. Deleting ret afterwards only finds something to
            // remove when the rename left it behind.
            new File(ret).renameTo(new File(localPath));
            FileUtil.deleteFile(ret);
        }

        return localPath;
    }

    @Override
    public final SyncRecord encryptFile(File file, String remotePath, FileCallback cb) throws Exception {
        // Uploads to remotePath itself rather than into a folder, so the record's parent comes
        // from File.getParent of that path, for example "/docs" for "/docs/a.txt".
        if (api.uploadFile(remotePath, file.getAbsolutePath(), false)) {
            FileEntry entry = api.getFileInfo(remotePath);
            return new SyncRecord(entry.getFullPath(), new File(remotePath)
                    .getParent(), 0, entry.getModifyTime().getTime());
        }

        return null;
    }

    @Override
    public final SyncRecord getFileByName(String fullpath) throws Exception {
        FileEntry entry = api.getFileInfo(fullpath);
        // For a folder entry getPath returns null, so the record's second field is then null.
        return new SyncRecord(entry.getFullPath(), entry.getPath(), 0, entry
                .getModifyTime().getTime());
    }

    @Override
    public final SyncRecord getFileByPath(String fullpath) throws Exception {
        return null;
    }

    @Override
    public final boolean verifyPassword(String remotePath, String password) throws Exception {
        // Delegates to the client's renameFile with both arguments as given.
        return api.renameFile(remotePath, password);
    }

    public final boolean connect() {
        // Reports a server error or rejected credentials during login as false instead of
        // throwing.
        try {
            api.login(authKey);
        } catch (StorageErrors.ServerErrorException e) {
            e.printStackTrace();
            return false;
        } catch (StorageErrors.LoginFailedException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
