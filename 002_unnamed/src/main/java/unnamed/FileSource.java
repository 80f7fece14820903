package unnamed;

import java.io.File;

/**
 * Every operation may throw any exception, so callers handle failures as well as the callback
 * results.
 */
public interface FileSource {
    boolean verifyPassword(String password, String errorStatus) throws Exception;

    SyncRecord getFileByPath(String path) throws Exception;

    SyncRecord decryptFile(File encryptedFile, String password, FileCallback callback) throws Exception;

    String decryptText(String encryptedText, String password, FileCallback callback) throws Exception;

    SyncRecord getFileByName(String filename) throws Exception;

    SyncRecord encryptFile(File file, String password, FileCallback callback) throws Exception;
}
