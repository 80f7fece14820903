/*
 * Plain holder for a storage account's sign-in details and token, the identifiers of one remote
 * file, a retry counter and an auto-sync flag.
 */
package cn.norvavio.moffice.common.livespace;

public final class LiveSpaceInfo {
	public String accountEmail;
	public String accountPassword;
	public String accountName;
	public String accountDomain;
	public String accessToken;
	public String remoteOwner;
	public String remoteDirectory;
	public String remoteFileId;
	public String remoteFilePath;
	public String remoteFileName;
	public String remoteFileMd5;
	public String remoteFileSha1;
	public int retryCount;
	public boolean autoSync;
}
