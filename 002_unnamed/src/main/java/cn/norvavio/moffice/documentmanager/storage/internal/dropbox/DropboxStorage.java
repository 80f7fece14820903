package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import cn.norvavio.moffice.documentmanager.storage.common.DownloadManager;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view.DropboxLogin;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.DropboxInputStream;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.DropboxAPI.UploadRequest;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import unnamed.ClientException;
import unnamed.ErrorCode;
import unnamed.FileCallback;
import unnamed.FileSource;
import unnamed.FileUtil;
import unnamed.HttpStatusException;
import unnamed.SyncRecord;

/**
 * Dropbox data access object.
 * 
 */
public final class DropboxStorage implements FileSource {
	
	/**
	 * Null until the API constructor or login supplies it. Every remote call goes through it.
	 */
	private DropboxAPI<AndroidAuthSession> api = null;

	/**
	 * Dropbox data access object default constructor.
	 */
	public DropboxStorage() {
		// Nothing yet.
	}

	/**
	 * Dropbox data access object constructor.
	 * 
	 * @param api
	 *            Authenticated Dropbox API.
	 */
	public DropboxStorage(DropboxAPI<AndroidAuthSession> api) {
		this.api = api;
	}

	@Override
	public SyncRecord decryptFile(File localFile, String remoteFilePath,
			FileCallback fileCallback) throws Exception {
		// Upload the file into the given remote folder.
		if (!remoteFilePath.endsWith(File.separator)) {
			// The target is a folder, so the local name is appended: "/Docs" and "a.doc" become
			// "/Docs/a.doc" before encryptFile uploads it.
			remoteFilePath += File.separator;
		}
		remoteFilePath += localFile.getName();
		return encryptFile(localFile, remoteFilePath, fileCallback);
	}

	@Override
	public String decryptText(String remoteFilePath, String localFilePath,
			FileCallback fileCallback) throws Exception {
		// Download into a temporary file, then move it to the local path.
		DropboxInputStream s = api.getFileStream(remoteFilePath, null);

		// The download goes to a ".tmp" sibling that is renamed only if writeStreamToFile returns
		// true. The finally deletes whatever remains at the temporary name, and localFilePath is
		// returned either way.
		File targetFile = new File(localFilePath + ".tmp");
		try {
			if (DownloadManager.writeStreamToFile(targetFile, s, fileCallback)) {
				targetFile.renameTo(new File(localFilePath));
			}
		} finally {
			FileUtil.deleteFile(targetFile.getAbsolutePath());
		}
		return localFilePath;
	}

	/**
	 * List the contents of a folder.
	 * 
	 * @param file
	 *            Folder entry.
	 * @return Items in the folder.
	 */
	public DropboxItem[] listFolder(DropboxAPI.Entry file)
			throws HttpStatusException, IOException, DropboxException {
		// Returns the listed contents in the order the server gives them; 10000 is passed as the
		// listing limit.
		Entry getFileEntry = api.metadata(file.path, 10000, null, true, null);
		DropboxItem[] returnedArray = new DropboxItem[getFileEntry.contents
				.size()];
		for (int i = 0; i < getFileEntry.contents.size(); i++) {
			returnedArray[i] = new DropboxItem(getFileEntry.contents.get(i));
		}
		return returnedArray;
	}

	@Override
	public SyncRecord encryptFile(File uploadFile,
			String remoteFilePath, FileCallback fileCallback) throws Exception {
		// The upload reads from a ".tmp" copy beside the source, which is always deleted
		// afterwards. The length sent is the original file's.
		File encrptedFile = new File(uploadFile.getAbsolutePath() + ".tmp");
		FileInputStream encrptedFileInputStream = null;
		try {
			// Upload from a temporary copy.
			FileUtil.copyFile(uploadFile.getAbsolutePath(),
					encrptedFile.getAbsolutePath());
			
			encrptedFileInputStream = new FileInputStream(
					encrptedFile);
			UploadRequest request = api.putFileOverwriteRequest(remoteFilePath,
					encrptedFileInputStream, uploadFile.length(), null);
			// A null request or a null result becomes a plain Exception.
			Entry uploadFileEntry = (request == null) ? null : request
					.upload();
			if (uploadFileEntry == null) {
				throw new Exception();
			}
			return new SyncRecord(uploadFileEntry.path,
					uploadFileEntry.parentPath(), 0, new Date(
							uploadFileEntry.modified).getTime());
		} finally {
			if (encrptedFileInputStream != null) {
				encrptedFileInputStream.close();
			}
			// Remove the temporary copy.
			FileUtil.deleteFile(encrptedFile.getAbsolutePath());
		}
	}

	/**
	 * Open a file stream on the file's contents.
	 * 
	 * @param remoteFile
	 *            Resource to be opened.
	 * @return Stream for the specified resource.
	 * @throws IOException
	 *             Access failure.
	 */
	public DropboxInputStream openFileStream(DropboxAPI.Entry remoteFile)
			throws HttpStatusException, IOException, DropboxException {
		return api.getFileStream(remoteFile.path, null);
	}

	@Override
	public SyncRecord getFileByName(String remoteFilePath) throws Exception {
		Entry remoteEntry = null;
		try {
			remoteEntry = api.metadata(remoteFilePath, 10000, null, true, null);
			// A deleted entry and a 404 both become FSE_FILENOTFOUND. Other server errors
			// propagate.
			if (remoteEntry.isDeleted) {
				remoteEntry = null;
			}
		} catch (DropboxServerException ex) {
			if (ex.error != 404) {
				throw ex;
			}
			remoteEntry = null;
		} catch (DropboxException ex) {
			throw ex;
		}

		if (remoteEntry == null) {
			throw new ClientException(ErrorCode.FSE_FILENOTFOUND);
		}

		return new SyncRecord(remoteEntry.path, remoteEntry.parentPath(), 0,
				new Date(remoteEntry.modified).getTime());
	}

	@Override
	public SyncRecord getFileByPath(String filePath) throws Exception {
		return null;
	}

	/**
	 * Get the user's Dropbox e-mail address.
	 * 
	 * @return User's e-mail address, or null if it cannot be read.
	 */
	public String getUserName() {
		// Stays null if the account info cannot be read.
		String strUserName = null;
		try {
			strUserName = api.accountInfo().email;
		} catch (DropboxException e) {
		}
		return strUserName;
	}

	@Override
	public boolean verifyPassword(String filePath, String passwordToVerify)
			throws Exception {
		// Move the file to the new name within its folder.
		String targetFilePath = filePath.substring(0, filePath.lastIndexOf("/") + 1);
		if (!targetFilePath.endsWith(File.separator)) {
			targetFilePath += targetFilePath;
		}
		targetFilePath +=  passwordToVerify;
		// Renames the remote file to passwordToVerify within its folder. Returns true unless move
		// throws.
		api.move(filePath, targetFilePath);
		return true;
	}
	
	/**
	 * Log the DropboxStorage user in if possible.
	 * 
	 * @return True if the user is logged in.
	 */
	public boolean login() {
		boolean retVal = false;

		// We create a new AuthSession so that we can use the Dropbox API.
		AndroidAuthSession session = DropboxLogin.buildAuthSession();
		// The api is replaced by a new session even when that session is not linked.
		api = new DropboxAPI<AndroidAuthSession>(session);
		retVal = api.getSession().isLinked();

		return retVal;
	}

	public Entry fetchRootEntry() throws DropboxException{
		Entry dirEntry = api.metadata("/", 10000, null, true, null);
		return dirEntry;
	}
}
