/*
 * Talks to a remote file store over HTTP through PalStorageClient. It loads server addresses from
 * the bundled license.xml, logs in, and then lists folders, looks up, downloads, uploads, deletes,
 * renames and copies entries. getPendingCount has to fill the shared config with the connect and
 * auth URLs, and sendWithPolicy has to store the login token, before the other calls can work,
 * because addAuthHeaders builds every request's Authorization header from those config values.
 * Every operation returns 1 on success, 2 on local or parse failure, or a mapStatusCode value for
 * a CloudException, and passes its error text to setToken. Local paths beginning with
 * //SHAREFOLDER/ are rewritten to /SHAREFOLDER/ or /SHAREFILE/, and other paths get a /FOLDER or
 * /FILE prefix.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;

final class CloudFileService extends AdController
{
	/**
	 * ダウンロード対象のサイズ
	 */
	public static long downloadSize = 0L;

	/**
	 * 共用フォルダ前缀（入力） //SHAREFOLDER/
	 */
	private final String shareFolderPrefix = "//SHAREFOLDER/";

	/**
	 * 共用フォルダ前缀（出力） /SHAREFOLDER/
	 */
	private final String shareFolderPath = "/SHAREFOLDER/";

	/**
	 * フォルダ前缀（出力）
	 */
	private final String folderPrefix = "/FOLDER";

	/**
	 * 共用フォルダ内のファイルの前缀
	 */
	private final String shareFilePrefix = "/SHAREFILE/";

	/**
	 * ファイル名の前缀
	 */
	private final String filePrefix = "/FILE";

	/**
	 * アップロード種別：新規アプロード
	 */
	private final String uploadTypeCreate = "2";

	/**
	 * アップロード種別：更新アプロード
	 */
	private final String uploadTypeModify = "1";

	/**
	 * アップロード種別：上書アプロード
	 */
	private final String uploadTypeUpdate = "0";

	/**
	 * Editpermission既定値
	 */
	private final String defaultEditPermission = "1";

	/**
	 * Read only by readLicenseXml, to open the asset file.
	 */
	private Context mContext = null;

	/**
	 * リトライ待機の基準時間（ミリ秒）
	 */
	private static long retryBaseDelay = 1000 * 60;

	/**
	 * 最大リトライ待機時間（ミリ秒、32分）
	 */
	private static long retryMaxDelay = 1000 * 60 * 32;
	/**
	 * リトライ回数
	 */
	private int retryCount = 0;

	/**
	 * Upper bound on one ranged download request: 1,048,576 bytes.
	 */
	private final int maxChunkSize = 1024 * 1024;

	/**
	 * config is the shared StorageServiceConfig instance, which the static helpers addAuthHeaders
	 * and parseConfigXml also read and write.
	 */
	public CloudFileService(Context context)
	{
		mContext = context;
		config = StorageServiceConfig.getInstance();
	}

	/**
	 * Connection check: reads license.xml, parses it into config, then asks the connect URL for
	 * its server version. It returns 1 only when a non-empty version comes back; every failure
	 * path passes a message to setToken and falls through to 2.
	 */
	@Override
	public int getPendingCount()
	{
		String err = "";
		Log2.i("CloudSevice", "service connect begin");

		{
			String xmlString = readLicenseXml();
			if("".equals(xmlString))
			{
				err = "ライセンスXMLの取得失敗しました。";
				setToken(err);
			}
			else
			{
				// parseConfigXml returns -1 only when parsing throws, so a well-formed file that
				// lacks the server tags still passes and leaves those config values as they were.
				if (parseConfigXml(xmlString) != -1)
				{
					PalStorageClient storageClient = new PalStorageClient();
					try
					{
						String cloudVersion = storageClient
								.getServerVersion(config.getConnectUrl());
						if (cloudVersion == null || "".equals(cloudVersion))
						{
							String errocode = String.format("サバーバージョンの取得失敗しました。");
							err = errocode;
							setToken(errocode);
						}
						else
						{
							return 1;
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						String errocode = "サバーバージョンの取得失敗しました。\n" + ex.getMessage();
						err = errocode;
						setToken(errocode);
					}
				}
				else
				{
					err = "ライセンスXMLの解析失敗しました。";
					setToken(err);
				}
			}
		}
		return 2;
	}

	/**
	 * Returns 1 without doing any work.
	 */
	@Override
	public int getFailedCount()
	{
		return 1;
	}

	/**
	 * Deletes a remote entry. With no remote path, it resolves one by listing the parent folder,
	 * e.g. "/docs/a.txt" lists "/docs/" (sent as "/FOLDER/docs/") and takes the first non-folder
	 * child named "a.txt", the same lookup findEntryByPath performs.
	 */
	@Override
	public int sendRequest(FileEntry3 entry)
	{
		String filepath = "";
		FileEntry3 fileInfo = null;
		if (entry.getRemotePath() == null)
		{
			filepath = entry.getPath();
			if (filepath != null && !"".equals(filepath))
			{
				String filename = new File(filepath).getName();
				// A path with no '/' cannot be split into parent and name, so fileInfo stays null
				// and the method returns the not-found error.
				if(filepath.lastIndexOf("/") != -1){
					String parentPath = filepath.substring(0, filepath.lastIndexOf("/") + 1);
					List<FileEntry3> list = new ArrayList<FileEntry3>();
					if (sendBatch(parentPath, list) == 1)
					{
						for (int i = 0; i < list.size(); i++)
						{
							FileEntry3 childFile = list.get(i);
							if (!childFile.isFolder() && filename.equals(childFile.getName()))
							{
								fileInfo = childFile;
								break;
							}
						}
					}
				}
			}
			if (fileInfo != null)
			{
				filepath = fileInfo.getRemotePath();
			}
			// Covers both the case where no child matched and the case where the match has no
			// remote path.
			if (fileInfo == null || filepath == null)
			{
				String err = "ファイルは存在しません。";
				setToken(err);
				return 2;
			}
		}
		else
		{
			filepath = entry.getRemotePath();
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		addAuthHeaders(headerMap);

		PalStorageClient pstorage = new PalStorageClient();
		try
		{
			String res = pstorage.delete(config
					.getConnectUrl(), filepath, headerMap);

			// Any non-null body counts as success; its content is not inspected.
			if (res != null)
			{
				return 1;
			}
			else
			{
				String errocode = "サバーからのレスポンスはNULLです。";
				setToken(errocode);
				return 2;
			}
		}
		catch (CloudException ce)
		{
			// The HTTP status recorded by the client decides the return code, so callers can tell
			// server errors apart from the generic 2.
			int errCode = mapStatusCode(pstorage.getStatusCode());
			String msg = ce.getMessage();
			setToken(msg);
			return errCode;
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			setToken(msg);
			ex.printStackTrace();
			return 2;
		}
	}

	/**
	 * Rename or move. The source's remote prefix picks the header: /FOLDER or /SHAREFOLDER/ sends
	 * x-pps-folder-rename-src and marks it a folder; /FILE or /SHAREFILE/ sends x-pps-move-src. A
	 * source with neither prefix gets no source header and is still handled as a file.
	 */
	@Override
	public int sendRequestWithKey(FileEntry3 entry,
	                              String destPath)
	{
		int errCode = 1;
		if (entry == null || entry.getRemotePath() == null)
		{
			String err = "リネーム元ファイルは存在しません。";
			setToken(err);
			return 2;
		}
		HashMap<String, String> headerMap = new HashMap<String, String>();
		addAuthHeaders(headerMap);

		boolean isFolder = false;
		if (entry.getRemotePath().startsWith(folderPrefix)
				|| entry.getRemotePath().startsWith(shareFolderPath))
		{
			headerMap.put("x-pps-folder-rename-src", Utils.encode(entry.getRemotePath()));
			isFolder = true;
		}
		else if (entry.getRemotePath().startsWith(filePrefix)
				|| entry.getRemotePath().startsWith(shareFilePrefix))
		{
			headerMap.put("x-pps-move-src", Utils.encode(entry.getRemotePath()));
		}

		// The modify date is the current time, formatted by Utils.formatHttpDate.
		Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		Date mDate = mCal.getTime();
		String dateStr = Utils.formatHttpDate(mDate);
		// The user name is URL-encoded so that non-ASCII names fit in an HTTP header; the user id
		// is sent unchanged.
		headerMap.put("x-pps-authorname", URLEncoder.encode(config
				.getProxySettings().getUserName()));
		headerMap.put("x-pps-modifydate", dateStr);
		headerMap.put("x-pps-author", config.getProxySettings()
				.getUserId());
		headerMap.put("x-pps-uptype", uploadTypeModify);

		String reParh = destPath;
		if (reParh == null || "".equals(reParh))
		{
			String err = "リネーム先ファィルパスは入力していません。";
			setToken(err);
			return 2;
		}

		// The destination is mapped to match the source kind, e.g. folder "//SHAREFOLDER/t/x"
		// becomes "/SHAREFOLDER/t/x", folder "/d/x" becomes "/FOLDER/d/x", and file
		// "//SHAREFOLDER/t/x" becomes "/SHAREFILE/t/x".
		if (isFolder)
		{
			if (reParh.startsWith(shareFolderPrefix))
			{
				reParh = reParh
						.replaceFirst(shareFolderPrefix, shareFolderPath);
			}
			else
			{
				reParh = folderPrefix + reParh;
			}
		}
		else
		{
			if (reParh.startsWith(shareFolderPrefix))
			{
				reParh = reParh.replaceFirst(shareFolderPrefix, shareFilePrefix);
			}
			else
			{
				reParh = filePrefix + reParh;
			}
		}

		PalStorageClient pstorage = new PalStorageClient();

		try
		{
			String res = pstorage.post(config
					.getConnectUrl(), reParh, "", null,
					headerMap, 2);

			if (res != null)
			{
				return 1;
			}
			else
			{
				String errocode = "サバーからのレスポンスはNULLです。";
				setToken(errocode);
				return 2;
			}
		}
		catch (CloudException ce)
		{
			errCode = mapStatusCode(pstorage.getStatusCode());
			String msg = ce.getMessage();
			setToken(msg);
			return errCode;
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			setToken(msg);
			return 2;
		}
	}

	/**
	 * Ranged download. writeBytes is the byte offset to start at, readBytes caps the amount read,
	 * and type is the chunk length (0 means one chunk covering everything, still capped at
	 * maxChunkSize). Each chunk goes to FileSaver2, or into memory when outFilePath is empty.
	 */
	@Override
	public int sendRequestWithOptions(FileEntry3 entry,
	                                  String outFilePath, long writeBytes, int readBytes, long type,
	                                  CommandPayload commandPayload)
	{
		long troughPutLen = 0;
		String timpstamp = null;
		downloadSize = 0;

		// 出力ファイルがなければメモリに読み込む
		boolean saveFile = true;
		// Memory mode needs readBytes > 0, because the receive buffer is sized from it.
		if (outFilePath == null || outFilePath.length() == 0)
		{
			if (readBytes > 0)
			{
				saveFile = false;
			}
			else
			{
				return 2;
			}
		}

		String urlPath = null;
		FileEntry3 fileInfo = null;
		// Without a remote path, the listing lookup supplies the remote path, the size and the
		// timestamp; the timestamp is sent with every range request.
		if (entry.getRemotePath() == null)
		{
			String filepath = entry.getPath();
			fileInfo = findEntryByPath(filepath);
			if (fileInfo != null)
			{
				urlPath = fileInfo.getRemotePath();
				downloadSize = fileInfo.getSize();
				timpstamp = fileInfo.getTimestamp();
			}
			if (urlPath == null)
			{
				String err = "ファイルは存在しません。";
				setToken(err);
				return 2;
			}
		}
		else
		{
			urlPath = entry.getRemotePath();
			downloadSize = entry.getSize();
			timpstamp = entry.getTimestamp();
		}

		// Example: size 5,000,000 with writeBytes 1,000,000 leaves 4,000,000; with readBytes
		// 500,000 it is cut to 500,000.
		downloadSize -= writeBytes;
		if (readBytes > 0)
		{
			if (downloadSize > readBytes)
			{
				downloadSize = readBytes;
			}
		}

		if (type == 0)
		{
			troughPutLen = downloadSize;
		}
		else
		{
			troughPutLen = type;
		}

		if (troughPutLen > maxChunkSize)
		{
			troughPutLen = maxChunkSize;
		}

		// Example: 4,000,000 bytes in 1,048,576-byte chunks gives 3 whole parts with 854,272 left
		// over, so nPart is 4. A zero length gives no parts, no requests, and a result of 1.
		int nPart = troughPutLen == 0 ? 0 : (int) (downloadSize / troughPutLen);
		long remain = troughPutLen == 0 ? 0 : downloadSize % troughPutLen;
		if (remain > 0)
		{
			nPart = nPart + 1;
		}
		int bufferIndex = 0;
		// Only filled in memory mode; in file mode it can be a zero-length array.
		byte[] dataBuf = new byte[readBytes];
		for (int loopi = 0; loopi < nPart; loopi++)
		{
			// The range is inclusive. Example: with writeBytes 1,000,000, part 1 covers 2,048,576
			// to 3,097,151. The last part's end is clipped to writeBytes + downloadSize - 1.
			long itemStart = loopi * troughPutLen + writeBytes;
			long itemEnd = itemStart + troughPutLen - 1;
			if (itemEnd > (downloadSize + writeBytes) - 1)
			{
				itemEnd = (downloadSize + writeBytes) - 1;
			}

			HashMap<String, String> headerMap = new HashMap<String, String>();
			addAuthHeaders(headerMap);
			String range = "bytes=" + itemStart + "-" + itemEnd;
			headerMap.put("Range", range);
			headerMap.put("x-pps-timestamp", timpstamp);
			FileSaver2 fileSaver = null;

			PalStorageClient pstorage = new PalStorageClient();
			try
			{
				byte[] res = pstorage.get(config
						.getConnectUrl(), urlPath, headerMap, 1);
				if (saveFile)
				{
					fileSaver = new FileSaver2(res);
				}
				else
				{
					int readLen = 0;
					// Copies at most the buffer length, placed at bufferIndex, and advances
					// bufferIndex so later parts append after earlier ones.
					if (res.length > dataBuf.length)
					{
						readLen = dataBuf.length;
					}
					else
					{
						readLen = res.length;
					}
					System.arraycopy(res, 0, dataBuf, bufferIndex, readLen);
					bufferIndex = bufferIndex + readLen;
				}
			}
			catch (CloudException ce)
			{
				int errCode = mapStatusCode(pstorage.getStatusCode());
				String msg = ce.getMessage();
				setToken(msg);
				return errCode;
			}
			catch (Exception ex)
			{
				String msg = ex.getMessage();
				setToken(msg);
				return 2;
			}

			if (saveFile)
			{
				// The part index loopi goes to saveFile along with the path; a negative result
				// stops the download with 2.
				int writeRet = fileSaver.saveFile(outFilePath, loopi);
				if (writeRet < 0)
				{
					String err = "ダウンロードしたデータをファイルに書き込む時、エラーを発生しました。";
					setToken(err);
					return 2;
				}
			}
			else
			{
				// The payload is replaced after every part with a copy of everything read so far,
				// so after the last part it holds the whole read.
				byte[] netByte = new byte[bufferIndex];
				System.arraycopy(dataBuf, 0, netByte, 0, bufferIndex);
				commandPayload.setData(netByte);
			}
		}

		return 1;
	}

	/**
	 * Copy. The source remote path goes in x-pps-copy-src; owner and author are both the current
	 * user and both dates are now. The caller supplies uploadType and editPermission. The
	 * destination is always mapped as a folder path: //SHAREFOLDER/ becomes /SHAREFOLDER/, and
	 * anything else gets /FOLDER in front.
	 */
	@Override
	public int sendRequestWithHeaders(FileEntry3 entry,
	                                  String destPath, String editPermission, String uploadType)
	{

		if (entry == null || entry.getRemotePath() == null)
		{
			String err = "コピー元ファイルは存在しません。";
			setToken(err);
			return 2;
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		addAuthHeaders(headerMap);
		String orginalPath = entry.getRemotePath();
		headerMap.put("x-pps-copy-src", Utils.encode(orginalPath));

		Calendar mCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		Date mDate = mCal.getTime();
		String dateStr = Utils.formatHttpDate(mDate);
		headerMap.put("x-pps-ownername", URLEncoder.encode(config
				.getProxySettings().getUserName()));
		headerMap.put("x-pps-creationdate", dateStr);
		headerMap.put("x-pps-owner", config.getProxySettings()
				.getUserId());
		headerMap.put("x-pps-authorname", URLEncoder.encode(config
				.getProxySettings().getUserName()));
		headerMap.put("x-pps-modifydate", dateStr);
		headerMap.put("x-pps-author", config.getProxySettings()
				.getUserId());

		headerMap.put("x-pps-uptype", uploadType);
		headerMap.put("x-pps-editpermission", editPermission);

		String subFix = destPath;
		if (subFix == null || "".equals(subFix))
		{
			String err = "フォルダパスは入力していません。";
			setToken(err);
			return 2;
		}

		// 共有フォルダの判断
		if(subFix.startsWith(shareFolderPrefix))
		{
			subFix = subFix.replaceFirst(shareFolderPrefix, shareFolderPath);
		}
		else
		{
			subFix = folderPrefix + subFix;
		}

		PalStorageClient pstorage = new PalStorageClient();

		try
		{
			String res = pstorage.post(config
					.getConnectUrl(), subFix, "", null,
					headerMap, 2);
			if (res != null)
			{
				return 1;
			}
			else
			{
				String errocode = "サバーからのレスポンスはNULLです。";
				setToken(errocode);
				return 2;
			}
		}
		catch (CloudException ce)
		{
			int errCode = mapStatusCode(pstorage.getStatusCode());
			String msg = ce.getMessage();
			setToken(msg);
			return errCode;
		}
		catch (Exception ex)
		{

			String msg = ex.getMessage();
			setToken(msg);
			return 2;
		}
	}

	/**
	 * Resumable chunked upload. A new file uses entry.getPath() mapped to /SHAREFILE/ or /FILE; an
	 * existing one uses its remote path, looked up through the listing if missing. A GET with
	 * ?md5= first asks the server how much it already holds, then each remaining chunk goes
	 * through uploadWithRetry.
	 */
	@Override
	public int sendRequestWithCallback(FileEntry3 entry,
	                                   ChunkReader reader, boolean newFile)
	{

		String filePath = "";
		FileEntry3 fileInfo = null;
		if (newFile)
		{
			filePath = entry.getPath();
			fileInfo = entry;
		}
		else
		{
			filePath = entry.getRemotePath();
			if (filePath == null)
			{
				fileInfo = findEntryByPath(entry.getPath());
				if (fileInfo != null)
				{
					filePath = fileInfo.getRemotePath();
				}
				else
				{
					// If the lookup fails, filePath stays null, so the check below returns the
					// not-found error.
					fileInfo = entry;
				}
			}
			else
			{
				fileInfo = entry;
			}
		}

		if (filePath == null || "".equals(filePath))
		{
			String err = "";
			if (newFile)
			{
				err = "ファイルパスは入力していません。";
			}
			else
			{
				err = "ファイルは存在しません。";
			}
			setToken(err);
			return 2;
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		addAuthHeaders(headerMap);
		// The MD5 is required because both the offset query and every upload URL carry it.
		if (reader.getMd5() == null)
		{
			String err = "アップロードファイルのMD5はNULLです。";
			setToken(err);
			return 2;
		}
		String suffix;
		if (newFile)
		{
			if(filePath.startsWith(shareFolderPrefix)){
				suffix = filePath.replaceFirst(shareFolderPrefix, shareFilePrefix);
			}
			else
			{
				suffix = filePrefix + filePath;
			}
		}
		else
		{
			suffix = filePath;
		}

		PalStorageClient pstorage = new PalStorageClient();
		byte[] res = null;
		try
		{
			res = pstorage.get(config
					.getConnectUrl(), suffix + "?md5=" + reader.getMd5(), headerMap, 2);
		}
		catch (CloudException ce)
		{
			String msg = ce.getMessage();
			setToken(msg);
			return mapStatusCode(pstorage.getStatusCode());
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			setToken(msg);
			ex.printStackTrace();
			return 2;
		}
		if (res != null)
		{
			// Stays 0 when the reply has no offset element, so the upload restarts from the
			// beginning.
			long offset = 0;
			String responseStr = new String(res);

			try
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(responseStr));
				int eventType = parser.getEventType();
				String xmlName;
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					xmlName = parser.getName();
					switch (eventType)
					{

						case XmlPullParser.START_TAG:
							if ("offset".equals(xmlName))
							{
								String offsetStr = parser.nextText();
								offset = Long.parseLong(offsetStr);
							}
							break;
						default:
							break;
					}
					eventType = parser.next();
				}
			}
			catch (Exception ex)
			{
				String msg = ex.getMessage();
				setToken(msg);
				ex.printStackTrace();
				return 2;
			}
			Log2.i("CloudSevice", "offset=" + offset);

			String sufix = "?md5=" + reader.getMd5() + "&size="
					+ reader.getLengthString();
			reader.setOffset((int) offset);
			// Loops while reader.next() returns true, sending one chunk per pass; the first result
			// other than 1 aborts the whole upload with that code.
			while (reader.next())
			{
				// Reset per chunk, so the 416 backoff in uploadWithRetry starts again at its
				// shortest delay for each chunk.
				retryCount = 0;
				int result = uploadWithRetry(fileInfo, reader, newFile,
						headerMap, suffix + sufix);
				if (result != 1)
				{
					return result;
				}
			}
			// A final progress report after the last chunk, computed as offset / length.
			float uploadProgress = (float) reader.getOffset() / reader.getLength();
			CloudService.notifyProgress(uploadProgress);
			Log2.i("CloudSevice", "uploadProgress:" + uploadProgress);
			return 1;
		}
		else
		{
			String errocode = "サバーからのレスポンスはNULLです。";
			setToken(errocode);
			return 2;
		}
	}

	/**
	 * Lists a folder. The path is mapped first (//SHAREFOLDER/ to /SHAREFOLDER/, "/" to "/FOLDER"
	 * with no trailing slash, otherwise /FOLDER + path). The UTF-8 XML reply is parsed so that
	 * each Contents element becomes one FileEntry3, appended to the caller's list without clearing
	 * it.
	 */
	@Override
	public int sendBatch(String parentPath, List<FileEntry3> dirList)
	{
		if (parentPath == null || "".equals(parentPath))
		{
			String err = "フォルダパスは入力していません。";
			setToken(err);
			return 2;
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		addAuthHeaders(headerMap);

		String path = "";

		// 共有フォルダ文字列のチェック
		if (parentPath.startsWith(shareFolderPrefix))
		{
			path = parentPath.replaceFirst(shareFolderPrefix, shareFolderPath);
		}
		else if ("/".equals(parentPath))
		{
			path = folderPrefix;
		}
		else
		{
			path = folderPrefix + parentPath;
		}

		String dataSource = "";
		PalStorageClient pstorage = new PalStorageClient();
		try
		{
			byte[] res = pstorage.get(config
					.getConnectUrl(), path, headerMap, 1);
			dataSource = new String(res, "UTF-8");
		}
		catch (CloudException ce)
		{
			int errCode = mapStatusCode(pstorage.getStatusCode());
			String msg = ce.getMessage();
			setToken(msg);
			return errCode;
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			setToken(msg);
			ex.printStackTrace();
			return 2;
		}

		try
		{
			FileEntry3 fEntry = null;
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(dataSource));
			int eventType = parser.getEventType();
			String xmlName;
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				xmlName = parser.getName();
				switch (eventType)
				{
					case XmlPullParser.START_TAG:

						// A Contents start tag begins a new entry; the following child tags fill
						// its fields until the matching end tag.
						if ("Contents".equals(xmlName))
						{
							fEntry = new FileEntry3();
						}
						else if ("LastModified".equals(xmlName))
						{
							String lastModified = parser.nextText();
							fEntry.setLastModified(lastModified);
						}
						else if ("Size".equals(xmlName))
						{
							String size = parser.nextText();
							fEntry.setSize(size);
						}
						else if ("Name".equals(xmlName))
						{
							String name = parser.nextText();
							fEntry.setName(name);
						}
						else if ("Type".equals(xmlName))
						{
							// Any Type other than "folder" or "file" becomes TEMP.
							String type = parser.nextText();
							if ("folder".equals(type))
							{
								fEntry
										.setKind(FileEntry3.FileKind.FOLDER);
							}
							else if ("file".equals(type))
							{
								fEntry
										.setKind(FileEntry3.FileKind.FILE);
							}
							else
							{
								fEntry
										.setKind(FileEntry3.FileKind.TEMP);
							}
						}
						else if ("fatherid".equals(xmlName))
						{
							String fatherId = parser.nextText();
							fEntry.setFatherId(fatherId);
						}
						else if ("folderid"
								.equals(xmlName))
						{
							String id = parser.nextText();
							fEntry.setFolderId(id);
						}
						else if ("resourcename".equals(xmlName))
						{
							String resourceName = parser.nextText();
							fEntry.setResourceName(resourceName);
						}
						else if ("deviceid".equals(xmlName))
						{
							String deviceId = parser.nextText();
						fEntry.setDeviceId(deviceId);
						}
						else if ("isEmpty".equals(xmlName))
						{
							String isEmpty = parser.nextText();

							fEntry.setEmpty(Utils.isTrue(isEmpty));
						}
						else if ("isowner".equals(xmlName))
						{
							String isOwner = parser.nextText();

						fEntry.setIsOwner(Utils.isTrue(isOwner));
						}
						else if ("editpermission"
								.equals(xmlName))
						{
							String editPermission = parser.nextText();
							fEntry.setEditPermission(Utils.isTrue(editPermission));
						}
						else if ("creationdate".equals(xmlName))
						{
							String creationdate = parser.nextText();
							fEntry.setCreationDate(creationdate);
						}
						else if ("owner".equals(xmlName))
						{
							String owner = parser.nextText();
							fEntry.setOwner(owner);
						}
						else if ("ownername".equals(xmlName))
						{
							// The owner's display name is stored through setUserName.
							String ownerName = parser.nextText();
							fEntry.setUserName(ownerName);
						}
						else if ("author".equals(xmlName))
						{
							String author = parser.nextText();
							fEntry.setAuthor(author);
						}
						else if ("authorname".equals(xmlName))
						{
							String authorName = parser.nextText();
							fEntry.setAuthorName(authorName);
						}
						else if ("timestamp".equals(xmlName))
						{
							String timeStamp = parser.nextText();
							fEntry.setTimestamp(timeStamp);
						}
						else if ("fullpath".equals(xmlName))
						{
							String fullPath = parser.nextText();
							fEntry.setFullPath(fullPath);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("Contents".equals(xmlName))
						{
							// Entries are added in document order. If parsing fails later, entries
							// already added stay in dirList while the method returns 2.
							dirList.add(fEntry);
							fEntry = null;
						}
						break;

					default:
						break;
				}

				eventType = parser.next();
			}
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			setToken(msg);
			ex.printStackTrace();
			return 2;
		}
		return 1;
	}

	/**
	 * Login. userInfo is split on ':' into device id, user id and password; fewer than three parts
	 * returns 2, and extra parts are dropped, so "d:u:p:x" uses the password "p".
	 */
	@Override
	public int sendWithPolicy(String userInfo, LoginInfo loginInfo)
	{
		String[] userArr = userInfo.split(":");

		if (userArr != null && userArr.length >= 3)
		{
			String deviceId = userArr[0];
			String userId = userArr[1];
			String password = userArr[2];
			HashMap<String, String> headerMap = new HashMap<String, String>();
			String userToken = "";
			String version = "";
			String userName = "";
			// Built before login, so these headers carry whatever credentials config held
			// beforehand.
			addAuthHeaders(headerMap);

			PalStorageClient storageClient = new PalStorageClient();
			try
			{

				storageClient
						.certifyLicense(headerMap, config
								.getAuthUrl(), deviceId, userId,
								password);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				Log2.e("CloudSevice", "Lisence Certification Comm Error");
				setToken(ex.getMessage());
				return 2;
			}
			// Only a status that maps to 1 counts as a successful certification; otherwise the raw
			// response text goes to setToken.
			int errCode = mapStatusCode(storageClient.getStatusCode());
			if (errCode != 1)
			{
				Log2.e("CloudSevice", "Lisence Certification Comm Error(2)");
				setToken(storageClient.getResponseText());
				return errCode;
			}
			else
			{
				// Stores the token, user code, server name and key, the four values addAuthHeaders
				// joins. This is why every later request depends on this call succeeding first.
				// loginInfo receives the user and license details.
				XmlResponseParser responseParser = new XmlResponseParser(
						storageClient.getResponseText());
				responseParser.parse();
				version = responseParser.getKeepDataVersion();
				userToken = responseParser.getUserKey();
				String userCode = responseParser.getPalId();
				String serverName = responseParser.getVarId();
				config.getProxySettings().setUserToken(userToken);
				config.getProxySettings().setUserCode(userCode);
				config.getProxySettings().setServerName(serverName);
				config.getProxySettings().setKey(responseParser.getKigyoId());
				config.getProxySettings().setUserId(userId);
				userName = responseParser.getUserName();
				config.getProxySettings().setUserName(userName);
				loginInfo.setUserId(userId);
				loginInfo.setUserName(userName);
				loginInfo.setLicenseInfo(responseParser.getLicenseInfo());
				loginInfo.setLicenseStatus(responseParser.getLicenseStatus());
				Log2.e("CloudSevice", "New Version = " + version);
				return 1;
			}
		}
		else
		{
			String errocode = "入力したアカウント情報は不正です。";
			setToken(errocode);
			return 2;
		}
	}

	/**
	 * Splits the path at its last '/', lists the parent through sendBatch, and returns the first
	 * non-folder child with the same name. It returns null for an empty path, a path with no
	 * slash, a failed listing (which has already called setToken) or no match.
	 */
	private FileEntry3 findEntryByPath(String filepath)
	{
		if (filepath == null || "".equals(filepath))
		{
			return null;
		}
		File tempFile = new File(filepath);
		String filename = tempFile.getName();
		if (filepath.lastIndexOf("/") != -1)
		{
			String parentPath = filepath.substring(0,
					filepath.lastIndexOf("/") + 1);
			List<FileEntry3> list = new ArrayList<FileEntry3>();
			if (sendBatch(parentPath, list) == 1)
			{
				for (int i = 0; i < list.size(); i++)
				{
					FileEntry3 childFile = list.get(i);
					if (!childFile.isFolder() && filename.equals(childFile.getName()))
					{
						return childFile;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Sends a PUT with an empty body to the mapped folder URL. Share-folder keys are tagged with
	 * SHARE_FOLDER_TYPE and all others with FOLDER_TYPE, both with upload type "1".
	 */
	@Override
	public int removeByName(String key)
	{

		if (key == null || "".equals(key))
		{
			String err = "フォルダパスは入力していません。";
			setToken(err);
			return 2;
		}

		HashMap<String, String> headerMap = new HashMap<String, String>();
		addAuthHeaders(headerMap);
		String url = "";

		// 共有フォルダの判断
		if(key.startsWith(shareFolderPrefix))
		{
			url = key.replaceFirst(shareFolderPrefix, shareFolderPath);
			headerMap.put("x-pps-app-type", CloudCommand.SHARE_FOLDER_TYPE);
		}
		else
		{
			url = folderPrefix + key;
			headerMap.put("x-pps-app-type", CloudCommand.FOLDER_TYPE);
		}

		PalStorageClient pstorage = new PalStorageClient();
		try
		{
			headerMap.put("x-pps-uptype", uploadTypeModify);
			String res = pstorage.put(config
					.getConnectUrl(), url, "", null, headerMap, 1);

			if (res != null)
			{
				return 1;
			}
			else
			{
				String errocode = "サバーからのレスポンスはNULLです。";
				setToken(errocode);
				return 2;
			}
		}
		catch (CloudException ce)
		{
			int errCode = mapStatusCode(pstorage.getStatusCode());
			String msg = ce.getMessage();
			setToken(msg);
			return errCode;
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			setToken(msg);
			ex.printStackTrace();
			return 2;
		}
	}

	/**
	 * Reads assets/license.xml line by line, re-adding "\n" after each line. Any exception yields
	 * "", which getPendingCount treats as a read failure.
	 */
	private String readLicenseXml()
	{

		String configStr = "";
		try
		{
			InputStream in = mContext.getResources()
					.getAssets().open("license.xml");
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuffer buffer = new StringBuffer();
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				buffer.append(line).append("\n");
			}
			reader.close();
			configStr = buffer.toString();
		}
		catch (Exception e)
		{
			return "";
		}
		return configStr;
	}

	/**
	 * Authorization is the four stored credentials joined by ':', e.g. token "t", code "c", server
	 * "s" and key "k" give "t:c:s:k". x-pps-device-id is a fixed literal, while X-Device-Id comes
	 * from config.
	 */
	private static void addAuthHeaders(HashMap<String, String> headerMap)
	{

		StringBuffer sb = new StringBuffer();
		sb.append(config.getProxySettings().getUserToken() + ":");
		sb.append(config.getProxySettings().getUserCode() + ":");
		sb.append(config.getProxySettings().getServerName() + ":");
		sb.append(config.getProxySettings().getKey());
		headerMap.put("Authorization", sb.toString());
		headerMap.put("x-pps-device-id", "DUMMY");
		headerMap.put("X-Device-Id", config.getDeviceId());
	}

	/**
	 * Fills config from the license XML: profile/appid, version-info/versionCode, licencesserver
	 * (name, key, port, protocol) and storageserver (name, port, protocol). It returns 0 on
	 * success and -1 if anything throws, for example a non-numeric licence port passed to
	 * Integer.valueOf.
	 */
	private static int parseConfigXml(String xmlString)
	{

		int ret = 0;
		XmlPullParser parser = Xml.newPullParser();
		try
		{
			// 为Pull解析器设置要解析的XML数据
			parser.setInput(new StringReader(xmlString));
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String name = parser.getName();
						if ("profile".equals(name))
						{
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++)
							{
								if ("appid".equals(parser.getAttributeName(i)))
								{
									config.setAppId(parser.getAttributeValue(i));
								}
							}
						}
						if ("version-info".equals(name))
						{
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++)
							{
								if ("versionCode".equals(parser
										.getAttributeName(i)))
								{
									config.setAppVersion((parser.getAttributeValue(i)));
								}
							}
						}
						else if ("licencesserver".equals(name))
						{
							int count = parser.getAttributeCount();
							String licenceServerName = "";
							String licenceServerPort = "";
							String licenceServerProtocol = "";
							for (int i = 0; i < count; i++)
							{
								if ("name".equals(parser.getAttributeName(i)))
								{
									licenceServerName = parser
											.getAttributeValue(i);
								}
								else if ("key".equals(parser.getAttributeName(i)))
								{
									config.setAuthKey(parser.getAttributeValue(i));
								}
								else if ("port".equals(parser.getAttributeName(i)))
								{
									licenceServerPort = parser
											.getAttributeValue(i);
									config.setPort(Integer.valueOf(licenceServerPort));
								}
								else if ("protocol".equals(parser.getAttributeName(i)))
								{
									licenceServerProtocol = parser
											.getAttributeValue(i);
								}
							}
							String lisencePolicyServerPath = String.format(
									"%s://%s:%s", licenceServerProtocol,
									licenceServerName, licenceServerPort);
							config.setAuthUrl(lisencePolicyServerPath);
						}
						else if ("storageserver".equals(name))
						{
							int count = parser.getAttributeCount();
							String cloudServerName = "";
							String cloudServerPort = "";
							String cloudServerProtocol = "";
							for (int i = 0; i < count; i++)
							{
								if ("name".equals(parser.getAttributeName(i)))
								{
									cloudServerName = parser
											.getAttributeValue(i);
								}
								else if ("port".equals(parser.getAttributeName(i)))
								{
									cloudServerPort = parser
											.getAttributeValue(i);
								}
								else if ("protocol".equals(parser.getAttributeName(i)))
								{
									cloudServerProtocol = parser
											.getAttributeValue(i);
								}
							}
							// The storage URL is built the same way and becomes the connect URL
							// that every file operation uses.
							String cloudServerPath = String.format(
									"%s://%s:%s", cloudServerProtocol,
									cloudServerName, cloudServerPort);
							config.setConnectUrl(cloudServerPath);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
				}

				event = parser.next();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	/**
	 * ファイルアップロード (リトライあり）
	 *
	 * @param fEntry
	 *            FileEntry3
	 * @param reader
	 *            ChunkReader
	 * @param uploadType
	 *            boolean true:新規アプロード false:上書アプロード
	 * @param headerMap
	 *            HashMap<String, String>
	 * @param subUrl
	 *            String
	 * @return 結果コード
	 */
	private int uploadWithRetry(FileEntry3 fEntry,
			ChunkReader reader, boolean uploadType,
			HashMap<String, String> headerMap, String subUrl)
	{
		// Sends the current chunk after reporting progress. A new file goes as a PUT with owner
		// and creation headers, upload type "2" and edit permission "1"; an existing file goes as
		// a POST with author headers, the entry's timestamp and upload type "0". headerMap is
		// shared across chunks, so each call overwrites its keys.
		PalStorageClient pstorage = new PalStorageClient();
		try
		{
			Log2.i("CloudSevice", "dataSize=" + reader.getCurrentChunkSize());
			float uploadProgress = (float) reader.getOffset()
					/ reader.getLength();
			CloudService.notifyProgress(uploadProgress);
			Log2.i("CloudSevice", "uploadProgress:" + uploadProgress);
			if (uploadType)
			{
				headerMap.put("x-pps-ownername", URLEncoder.encode(config
						.getProxySettings().getUserName()));
				headerMap.put("x-pps-creationdate",
						reader.getLastModifiedString());
				headerMap.put("x-pps-owner", config.getProxySettings()
						.getUserId());
				headerMap.put("x-pps-authorname", URLEncoder.encode(config
						.getProxySettings().getUserName()));
				headerMap.put("x-pps-modifydate",
						reader.getLastModifiedString());
				headerMap.put("x-pps-author", config.getProxySettings()
						.getUserId());
				headerMap.put("x-pps-uptype", uploadTypeCreate);
				headerMap.put("x-pps-editpermission", defaultEditPermission);
				// The inclusive write range is clipped to the file end, e.g. offset 2,097,152,
				// chunk 1,048,576, length 2,500,000 gives "2097152-2499999". An empty file gets no
				// range header.
				if (reader.getLength() > 0)
				{
					long startRange = reader.getOffset();
					long endRange = startRange + reader.getCurrentChunkSize() - 1;
					if (endRange > reader.getLength() - 1)
					{
						endRange = reader.getLength() - 1;
					}
					String rangeStr = startRange + "-" + endRange;
					headerMap.put("x-pps-file-write-range", rangeStr);
				}
				byte[] chunkData = reader.getData();
				pstorage.put(config
						.getConnectUrl(), subUrl, "", chunkData, headerMap, 2);
			}
			else
			{

				headerMap.put("x-pps-authorname", URLEncoder.encode(config
						.getProxySettings().getUserName()));
				headerMap.put("x-pps-modifydate",
						reader.getLastModifiedString());
				headerMap.put("x-pps-author", config.getProxySettings()
						.getUserId());
				headerMap.put("x-pps-timestamp", fEntry.getTimestamp());
				headerMap.put("x-pps-uptype", uploadTypeUpdate);
				if (reader.getLength() > 0)
				{
					long startRange = reader.getOffset();
					long endRange = startRange + reader.getCurrentChunkSize() - 1;
					if (endRange > reader.getLength() - 1)
					{
						endRange = reader.getLength() - 1;
					}
					String rangeStr = startRange + "-" + endRange;
					headerMap.put("x-pps-file-write-range", rangeStr);
				}
				byte[] chunkData = reader.getData();
				pstorage.post(config
						.getConnectUrl(), subUrl, "", chunkData, headerMap, 2);
			}
		}
		catch (CloudException ce)
		{
			// On status 416, the text after the last ':' in the message is the server's resume
			// offset. The reader is moved there, the thread waits, and the chunk is sent again.
			// The wait is the base delay times 2^retryCount: 2, 4, 8, 16 and 32 minutes for counts
			// 1 to 5, then the 32-minute maximum.
			if (pstorage.getStatusCode() == 416)
			{
				// サーバーが返した位置から再開する
				String msg = ce.getMessage();
				String checkpoint1 = msg.substring(msg.lastIndexOf(":") + 1);
				int checkpoint = Integer.parseInt(checkpoint1);
				reader.setOffset(checkpoint);
				try
				{
					retryCount++;
					long delay = retryCount > 5 ? retryMaxDelay : retryBaseDelay
							* (int) Math.pow(2, retryCount);
					Thread.sleep(delay);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
					// Restores the interrupt flag so that code further up can still see the
					// interruption.
					Thread.currentThread().interrupt();
					setToken(e.getMessage());
					return 2;
				}
				return uploadWithRetry(fEntry, reader, uploadType, headerMap,
						subUrl);
			}
			else
			{
				int errCode = mapStatusCode(pstorage.getStatusCode());
				String msg = ce.getMessage();
				setToken(msg);
				return errCode;
			}
		}
		catch (Exception ex)
		{
			String msg = ex.getMessage();
			setToken(msg);
			ex.printStackTrace();
			return 2;
		}
		// Reached only when the send returned without an exception; the response body is not
		// checked.
		return 1;
	}
}
