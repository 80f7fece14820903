/*
 * Implements FileSource on top of XLiveApi for one user session and uploads local files as
 * multipart bodies. decryptFile resolves a target folder, then either uploads over an existing
 * file or creates a new one. encryptFile uploads over an existing remote file only when its SHA-1
 * differs from the local file's. Both open the local file first, post the stream, close it in a
 * finally block, and build a SyncRecord from the file info read back afterwards.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.KuaipanFileTree;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class KuaipanStorage implements FileSource {
	protected KuaipanFileTree.UserSession session;
	protected XLiveApi api;
	/**
	 * Frames each upload body. The header announces the boundary, the prefix opens a single
	 * form-data part named FileCont with a fixed filename, and the suffix closes it. Following
	 * multipart syntax, each delimiter line is the boundary preceded by two dashes, and the
	 * closing line also ends with two dashes.
	 */
	protected MultipartWriter multipartBody = new MultipartWriter() {
		
		@Override
		public void addHeaders(HashMap<String, String> headers) {
			headers.put("content-type", "multipart/form-data; boundary=----------------xLivE_boUndarY_$"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		@Override
		public byte[] getPrefix() {
			return "------------------xLivE_boUndarY_$\r\nContent-Disposition: form-data; name=\"FileCont\"; filename=\"name\"\r\nContent-Type: application/octet-stream\r\n\r\n".getBytes(); //$NON-NLS-1$
		}
		
		@Override
		public byte[] getSuffix() {
			return "\r\n------------------xLivE_boUndarY_$--".getBytes(); //$NON-NLS-1$
		}
	};
	
	/**
	 * Has no members of its own; it only names the header-callback shape used for multipart
	 * uploads.
	 */
	public static interface MultipartWriter extends XLiveApi.HeaderCallback {
		
	}
	
	public KuaipanStorage(KuaipanFileTree.UserSession session, XLiveApi api) {
		this.session = session;
		this.api = api;
	}

	private void sendPart(String fileId, int fileVersion,
			long contentLength, String contentHashHex, InputStream body,
			XLiveApi.HeaderCallback addition) throws ClientException {
		// Asks the api for an upload URL for this file id, version, length and SHA-1 hex, then
		// posts body there with the headers and framing supplied by addition.
		final String link = api.getUploadUrl(fileId, fileVersion, contentLength, contentHashHex, session.userId);
		api.postContent(link, body, addition);
	}

	/**
	 * Close failures are ignored so they cannot replace an exception already thrown from the
	 * surrounding try block.
	 */
	private static void closeQuietly(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
		}
	}
	
	@Override
	public SyncRecord decryptFile(File from, String decodedPath,
			FileCallback callback) throws ClientException {
		SyncRecord ret = null;
		FileInputStream in;
		
		// A missing local file yields null rather than an exception.
		try {
			in = new FileInputStream(from);
		} catch (FileNotFoundException e) {
			return null;
		}
		
		try {
		// Ensures the folder path ends with a slash, so "docs" and "docs/" both become "docs/"
		// before the file name is appended; a failed folder lookup is reported as
		// FSE_FILENOTFOUND.
		String dst_path = decodedPath + (decodedPath.endsWith("/") ? "" : "/"); //$NON-NLS-1$ //$NON-NLS-2$
		String remoteId = null;
		try {
			remoteId = api.getFileIdPath(dst_path, session.userId);		
		} catch (ClientException e) {
			throw new ClientException(ErrorCode.FSE_FILENOTFOUND);
		}
		dst_path += from.getName();
		
		String contentHashHex = HashUtils.fileSha1(from.getAbsolutePath());
		
		String dstfileId = api.getFileIdPath(dst_path, session.userId);
		FileNode info = null;
		
		// For an existing destination, its checksum parsed as an int is passed as the version, the
		// content is posted using info.parentId as the file id, and the info is then read again.
		if (dstfileId != null) {
			info = api.getFileInfo(dstfileId, session.userId);
			int fileVersion = Integer.parseInt(info.checksum);
			sendPart(info.parentId, fileVersion, from.length(), contentHashHex, in, multipartBody);
			info = api.getFileInfo(dstfileId, session.userId);
		} else {
			// For a new destination, a null or empty folder id falls back to "__HOME__", a file is
			// created there, and the upload and final lookup use the created node's parentId and
			// checksum.
			if (remoteId == null || "".equals(remoteId)) //$NON-NLS-1$
				remoteId = "__HOME__";
			String result = null;
			final String fileName = from.getName();
			final long fileSize = from.length();
			final FileNode created = api.createFile(remoteId, fileName, session.userId);
			result = api.getUploadUrl(created.parentId, Integer.valueOf(created.checksum).intValue(), fileSize, contentHashHex, session.userId);
			api.postContent(result, in, multipartBody);
			info = api.getFileInfo(created.parentId, session.userId);
		}

		if (info != null) {
			// The record holds parentId, id, the checksum as an int and the modified time in
			// milliseconds.
			ret = new SyncRecord(info.parentId, info.id, Integer.parseInt(info.checksum), info.modifiedDate.getTime());
		}
		} finally {
			closeQuietly(in);
		}
		
		return ret;
	}

	@Override
	public String decryptText(String fullFilePath, String decodedPath,
			FileCallback callback) throws Exception {
		return null;
	}

	@Override
	public SyncRecord encryptFile(File from, String fullFilePath,
			FileCallback callback) throws ClientException {
		SyncRecord ret = null;
		FileInputStream in;
		
		try {
			in = new FileInputStream(from);
		} catch (FileNotFoundException e) {
			return null;
		}
		
		try {
		String remoteId = api.getFileIdPath(fullFilePath, session.userId);
		FileNode info = api.getFileInfo(remoteId, session.userId);
		String contentHashHex = HashUtils.fileSha1(from.getPath());
		// The upload is skipped when the local SHA-1 hex equals the remote sha1, and the record is
		// then built from the unchanged info.
		if (!contentHashHex.equals(info.sha1)) {			
			int fileVersion = Integer.parseInt(info.checksum);
			sendPart(info.parentId, fileVersion, from.length(), contentHashHex, in, multipartBody);		
			info = api.getFileInfo(remoteId, session.userId);
		}
		if (info != null) {
			ret = new SyncRecord(info.parentId, info.id, Integer.parseInt(info.checksum), info.modifiedDate.getTime());
		}
		} finally {
			closeQuietly(in);
		}
		
		return ret;				
	}

	@Override
	public SyncRecord getFileByName(String fullFilePath) throws ClientException {
		// Always returns null, as getFileByPath and decryptText also do; verifyPassword always
		// returns false.
		return null;
	}

	@Override
	public SyncRecord getFileByPath(String fullFilePath) throws Exception {
		return null;
	}

	@Override
	public boolean verifyPassword(String fileId, String passwordHash)
			throws ClientException {
		return false;
	}

}
