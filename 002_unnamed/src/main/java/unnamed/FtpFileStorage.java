/*
 * Implements FileSource on one FTPClient opened by connect, which must succeed first because every
 * other method uses the client directly. Writes copy the local file to a ".tmp" file, hand it to
 * FtpHelper.upload and rename it on the server. File times are then read back by listing the
 * parent directory and matching full paths.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.StorageException;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FTPFileData;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FtpHelper;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferListener;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.IOException;

public final class FtpFileStorage implements FileSource {
	private FTPClient ftpClient;

	public FtpFileStorage() {
		super();
	}

	/**
	 * Moves to the parent of filePath; with at most one separator, or none since both indexes are
	 * then -1, the root separator is used. Example: "/docs/a.doc" goes to "/docs", and "/a.doc"
	 * goes to "/".
	 */
	private void changeDirectory(String filePath) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException {
		if (filePath.indexOf(File.separator) == filePath
				.lastIndexOf(File.separator))
			ftpClient.changeDirectory(File.separator);
		else
			ftpClient.changeDirectory(filePath.substring(0,
					filePath.lastIndexOf(File.separator)));
	}

	private FTPFileData findByPath(String filePath) throws Exception {
		changeDirectory(filePath);
		FTPFileData[] files = FtpHelper.listFiles(ftpClient);
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].getPath().equals(filePath)) {
					return files[i];
				}
			}
		}
		return null;
	}

	@Override
	public SyncRecord decryptFile(final File sourceFile, String folderId,
			final FileCallback callback) throws Exception {
		if (!folderId.endsWith(File.separator)) {
			folderId += File.separator;
		}
		ftpClient.changeDirectory(folderId);

		FTPDataTransferListener listener = null;
		if (callback != null) {
			listener = new FTPDataTransferListener() {

				@Override
				public void aborted() {
				}

				@Override
				public void completed() {
					callback.onSuccess(sourceFile.getAbsolutePath());
				}

				@Override
				public void failed() {
					callback.failed();
				}

				@Override
				public void started() {
				}

				@Override
				public void transferred(int transfered) {
				}
			};
		}
		// Example: source "a.doc" with folder "/docs" sends "a.doc.tmp" into "/docs/", renames
		// "/docs/a.doc.tmp" to "/docs/a.doc", then looks that path up.
		String tmpfile = sourceFile.getAbsolutePath() + ".tmp";
		try {
			FileUtil.copyFile(sourceFile.getAbsolutePath(), tmpfile);
			File upFile = new File(tmpfile);
			upFile.setLastModified(sourceFile.lastModified());
			FtpHelper.upload(ftpClient, upFile, 0L, listener);
			verifyPassword(folderId + upFile.getName(), folderId
					+ sourceFile.getName());
			FTPFileData file = findByPath(folderId + sourceFile.getName());
			FileUtil.deleteFile(tmpfile);
			// Sets the local file's time to the server's, so both sides carry the same
			// modification time.
			if (file != null) {
				if (sourceFile.exists()) {
					sourceFile.setLastModified(file.getModifiedDate()
							.getTime());
				}
			}
			SyncRecord sync = new SyncRecord(file.getPath(), folderId, 0, file
					.getModifiedDate().getTime());
			return sync;
		} finally {
			// Runs even when an earlier step threw, so the temporary path always reaches
			// FileUtil.deleteFile.
			FileUtil.deleteFile(tmpfile);
		}
	}

	@Override
	public String decryptText(String remotePath, String localPath,
			FileCallback callback) throws Exception {
		File localFile = new File(localPath);
		File tmpFile = new File(localPath + ".tmp");
		// The remote name fetched is the local file's name, taken in remotePath's directory; e.g.
		// remote "/docs/a.doc" with local "/sdcard/a.doc" fetches "a.doc" from "/docs".
		String remoteDir = remotePath.indexOf(File.separator) == remotePath.lastIndexOf(File.separator) ? 
				File.separator :
				remotePath.substring(0, remotePath.lastIndexOf(File.separator));
		ftpClient.changeDirectory(remoteDir);
		ftpClient.download(localFile.getName(), tmpFile);
		// The download replaces localPath only when there is no callback or onBadPassword returns
		// false; afterwards the temporary path is passed to FileUtil.deleteFile either way.
		if(callback == null || !callback.onBadPassword(localPath)) {
			tmpFile.renameTo(localFile);
		}

		FileUtil.deleteFile(tmpFile.getAbsolutePath());
		return localPath;
	}

	@Override
	public SyncRecord encryptFile(File sourceFile, String filePath,
			FileCallback callback) throws Exception {
		// Passes filePath's parent folder, derived as in changeDirectory, to decryptFile.
		return decryptFile(
				sourceFile,
				filePath.indexOf(File.separator) == filePath
						.lastIndexOf(File.separator) ? File.separator
						: filePath.substring(0,
								filePath.lastIndexOf(File.separator)), callback);
	}

	@Override
	public SyncRecord getFileByName(String filePath) throws Exception {
		// Works like findByPath, but returns a SyncRecord with an empty folder id and throws
		// ClientException with FSE_FILENOTFOUND when nothing matches.
		changeDirectory(filePath);
		FTPFileData[] files = FtpHelper.listFiles(ftpClient);
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].getPath().equals(filePath)) {
					return new SyncRecord(filePath, "", 0, files[i]
							.getModifiedDate().getTime());
				}
			}
		}

		throw new ClientException(ErrorCode.FSE_FILENOTFOUND);
	}

	@Override
	public SyncRecord getFileByPath(String path) throws Exception {
		return null;
	}

	public boolean connect(String serverurl, int port, String account,
			String password) {
		try {
			ftpClient = FtpHelper.connect(serverurl, port, account, password);
			return true;
		} catch (StorageException e) {
			// On failure the client is null, so later calls fail until a connect succeeds.
			ftpClient = null;
			return false;
		}
	}

	@Override
	public boolean verifyPassword(String from, String to) throws Exception {
        // Renames from to to on the server; returns true or throws whatever rename throws.
        ftpClient.rename(from, to);
        return true;
    }
}
