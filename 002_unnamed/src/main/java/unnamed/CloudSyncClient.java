package unnamed;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the SmartBiz storage server for the file views: login, folder listing, downloads and
 * uploads by path, each run as a CloudService command. Paths are the caller's ("/a/b.txt",
 * "//SHAREFOLDER/x/"); the server address comes from StorageServiceConfig (license.xml).
 */
public final class CloudSyncClient {

    /**
     * Told of a background download's progress and of its finished command.
     */
    public static abstract class TransferCallbackAdapter {
        public void onProgress(float f) {
        }

        public void onComplete(CloudCommand command) {
        }
    }

    private final CloudService service;

    public CloudSyncClient(Context context) {
        service = new CloudService(context, StorageServiceConfig.getInstance());
    }

    /**
     * Logs in with "domain:user" and the password; returns the user id that the server accepted.
     */
    public String login(String user, String password)
            throws StorageErrors.ServerErrorException, StorageErrors.LoginFailedException {
        return login(user + ":" + password);
    }

    /**
     * authKey is "domain:user:password". A server that can't be reached or read gives
     * ServerErrorException, a refused account LoginFailedException.
     */
    public String login(String authKey)
            throws StorageErrors.ServerErrorException, StorageErrors.LoginFailedException {
        CloudCommand connect = run(CommandFactory.createConnectCommand());
        if (connect.getResultCode() != 1) {
            throw new StorageErrors.ServerErrorException(connect.getMessage());
        }
        CloudCommand login = run(CommandFactory.createLoginCommand(authKey));
        if (login.getResultCode() == 2) {
            throw new StorageErrors.ServerErrorException(login.getMessage());
        } else if (login.getResultCode() != 1) {
            throw new StorageErrors.LoginFailedException();
        }
        return StorageServiceConfig.getInstance().getProxySettings().getUserId();
    }

    public void logout() {
        run(CommandFactory.createLogoutCommand());
    }

    /**
     * The children of a folder, with full paths under the folder's own.
     */
    public List<FileEntry> listChildren(FileEntry parent) {
        String parentPath = parent.getFullPath();
        List<FileEntry> ret = new ArrayList<FileEntry>();
        for (FileEntry3 info : list(parentPath)) {
            ret.add(new FileEntry(info, parentPath));
        }
        return ret;
    }

    /**
     * Starts downloading remotePath to localPath in the background and returns localPath. The
     * callback hears the progress and, on the main thread, the finished command (result 1 on
     * success).
     */
    public String downloadAsync(String remotePath, String localPath, final TransferCallbackAdapter callback) {
        CloudService.setProgressListener(new CloudService.ProgressListener() {
            public void onProgress(float percent) {
                callback.onProgress(percent);
            }

            public void onTaskFinished(CloudCommand task) {
                callback.onComplete(task);
            }
        });
        CloudCommand command = CommandFactory.createGetCommand(localPath, remotePath);
        try {
            service.execute(CloudService.ExecutionType.ASYNCHRONOUSTYPE, command);
        } catch (CloudException e) {
            command.setResultCode(2);
            command.setMessage(e.getMessage());
            callback.onComplete(command);
        }
        return localPath;
    }

    /**
     * Downloads remotePath to localPath; returns localPath, or null when the download failed.
     */
    public String downloadSync(String remotePath, String localPath) {
        CloudCommand command = run(CommandFactory.createGetCommand(localPath, remotePath));
        return command.getResultCode() == 1 ? localPath : null;
    }

    /**
     * Uploads the local file to remotePath, as a new file or over the existing one.
     */
    public boolean uploadFile(String remotePath, String localPath, boolean newFile) {
        CloudCommand command = CommandFactory.createPutCommand(localPath, remotePath, null);
        command.setFlags(newFile ? 1 : 0);
        return run(command).getResultCode() == 1;
    }

    /**
     * The file at path as its folder lists it.
     */
    public FileEntry getFileInfo(String path) throws CloudException {
        String parentPath = path.substring(0, path.lastIndexOf('/') + 1);
        return new FileEntry(find(path), parentPath);
    }

    /**
     * Renames or moves the file at remotePath; a newName without "/" stays in the same folder.
     */
    public boolean renameFile(String remotePath, String newName) throws CloudException {
        String dest = newName.indexOf('/') >= 0 ? newName
                : remotePath.substring(0, remotePath.lastIndexOf('/') + 1) + newName;
        return run(CommandFactory.createRenameCommand(find(remotePath), dest)).getResultCode() == 1;
    }

    private FileEntry3 find(String path) throws CloudException {
        String name = new File(path).getName();
        for (FileEntry3 info : list(path.substring(0, path.lastIndexOf('/') + 1))) {
            if (!info.isFolder() && name.equals(info.getName())) {
                return info;
            }
        }
        throw new CloudException("ファイルは存在しません。" + path);
    }

    private List<FileEntry3> list(String folderPath) {
        CloudCommand command = run(CommandFactory.createListCommand(folderPath));
        if (command.getResultCode() != 1) {
            throw new IllegalStateException(command.getMessage());
        }
        return command.getResponse().getFiles();
    }

    private CloudCommand run(CloudCommand command) {
        try {
            service.execute(CloudService.ExecutionType.SYNCHRONOUSTYPE, command);
        } catch (CloudException e) {
            command.setResultCode(2);
            command.setMessage(e.getMessage());
        }
        return command;
    }
}
