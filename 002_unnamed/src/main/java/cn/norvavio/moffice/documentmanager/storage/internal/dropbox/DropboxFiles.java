package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.view.DropboxLogin;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundTask2;
import unnamed.CloudService2;
import unnamed.DropboxBrowser;
import unnamed.FileListController;
import unnamed.FileUtil;
import unnamed.Md5Util;
import unnamed.PathUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadTask;

/**
 * Dropbox files.
 */
public class DropboxFiles extends CloudStorage {
	/**
	 * dropboxStorage and fileBrowser are both null until a login succeeds, and again after logout.
	 * isLoggedIn tests exactly this pair.
	 */
	DropboxStorage dropboxStorage;
	DropboxBrowser fileBrowser;
	SyncDatabase fileInfoStore;
	private FileListView fileListView;
	private String downloadPath;
	/**
	 * Set by the list's selectAll callback and checked after each read in writeToFile. It is reset
	 * to false when a download starts and when one fails.
	 */
	private boolean downloadCancelled = false;
	BroadcastReceiver loginReceiver;

	/**
	 * Create a new Dropbox files pane.
	 * 
	 * @param storage
	 *            Storage pane.
	 * @param setting
	 *            Cloud setting.
	 */
	public DropboxFiles(Storage storage, CloudService2 setting) {
		super(storage, setting);
		// Sync records in this store are keyed by the MD5 hex of the local file path.
		this.fileInfoStore = storage.getFileManager();
	}

	@Override
	public final void openFolder(String path) {
		// If this is the current folder (an upload names it by its entry's parentPath(), which
		// ends with "/": "/plans/" for "/plans", "/" for the root)...
		if (isLoggedIn() && fileListView != null
				&& (fileBrowser.getCurrent().getPath() + "/").replaceFirst("^//$", "/").equals(path)) {
			// Only the folder now shown is reloaded. Any other path is ignored, as is any call
			// made while logged out or before the list view exists.
			DropboxFileItem current = (DropboxFileItem) fileBrowser
					.loadFolder(fileBrowser.getCurrent());
			fileListView.showFolder(current, false);
		}
	}

	@Override
	public final boolean isLoggedIn() {
		return dropboxStorage != null && fileBrowser != null;
	}

	@Override
	public final void onLoginRequired() {

		// We create a new AuthSession so that we can use the Dropbox API.
		AndroidAuthSession session = DropboxLogin.buildAuthSession();
		DropboxAPI<AndroidAuthSession> dropboxApi = new DropboxAPI<AndroidAuthSession>(
				session);

		// Check if we have been authenticated with Dropbox.
		if (!dropboxApi.getSession().isLinked()) {
			Intent intent = new Intent();
			intent.setClass(activityController, DropboxLogin.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activityController.startActivity(intent);
			// Wait for the login activity to report its result.
			if (loginReceiver != null) {
				activityController.unregisterReceiver(loginReceiver);
			}
			loginReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String result = intent.getStringExtra("result");
					if ("success".equals(result)) {
						// We create a new AuthSession so that we can use the
						// Dropbox API.
						AndroidAuthSession session = DropboxLogin
								.buildAuthSession();
						// On success a new session is built here; the unlinked one made before the
						// login is not reused.
						DropboxAPI<AndroidAuthSession> dropboxApi = new DropboxAPI<AndroidAuthSession>(
								session);
						dropboxStorage = new DropboxStorage(dropboxApi);
						fileBrowser = new DropboxBrowser(dropboxStorage);
						onLoggedIn();
					} else {
						showStorage();
					}
					// The receiver unregisters itself after the first result, whether it succeeded
					// or not, so each login request handles one broadcast.
					activityController.unregisterReceiver(this);
					loginReceiver = null;
				}
			};
			// This action must match the broadcast sent after login, which carries a "result"
			// extra equal to "success" on success.
			IntentFilter intentFilter = new IntentFilter(
					"DROPBOX_LOGIN_RESULT_ACTION");
			activityController.registerReceiver(loginReceiver, intentFilter);
		} else {
			dropboxStorage = new DropboxStorage(dropboxApi);
			fileBrowser = new DropboxBrowser(dropboxStorage);
			onLoggedIn();
		}
	}

	@Override
	public final void onLoggedIn() {
		if (isLoggedIn()) {
			// The list view is built once per login. logout nulls it, so the next login starts
			// again at the root.
			if (fileListView == null) {
				fileListView = new FileListView(activityController,
						fileListListener);
				fileListView
						.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback() {
							@Override
							public String getParentFolderName() {
								// Returns null at the root. Elsewhere it returns the name of the
								// folder on top of the browser history.
								String folderName = null;
								if (!isAtRoot()) {
									folderName = fileBrowser.peekHistory()
											.getName();
								}
								return folderName;
							}
						});

				fileListView.showFolder(
						(DropboxFileItem) fileBrowser.navigateTo(fileBrowser
								.getRoot()), true);
			}
			// These run on every call, so coming back to the pane refreshes the upload button and
			// reattaches the existing view.
			initView();
			removeAllViews();
			addView(fileListView);
		}
	}

	/**
	 * After this isLoggedIn is false and the saved tokens are gone, so onLoginRequired will launch
	 * the login screen again.
	 */
	public final void logout() {
		dropboxStorage = null;
		fileBrowser = null;
		fileListView = null;
		DropboxLogin.clearSavedTokens();
		storage.show();
	}

	public final boolean isAtRoot() {
		// Being logged out counts as being at the root, so release and Back return to the storage
		// pane. Root is tested by identity, not by path.
		return !isLoggedIn() || fileBrowser.getCurrent() == fileBrowser.getRoot();
	}

	@Override
	public final void release() {
		// If we are at the root of the file list...
		if (isAtRoot()) {
			// Show the Storage pane instead.
			storage.show();
		} else {
			// Go to the parent folder.
			fileListView.goToParentFolder();
		}
	}

	@Override
	public final void initView() {
		if (fileListView != null) {
			fileListView.setUploadVisible(Storage.hasUploadFilePath());
		}
	}

	/**
	 * Each callback's effect is set by its body. setCurrent opens or downloads a file,
	 * hasSelection handles Back at the root, refresh logs out, clearSelection uploads, selectAll
	 * cancels a download and onRefresh reloads.
	 */
	private FileListController fileListListener = new FileListController() {
		public void setCurrent(FileItem current) {
			if (!(current instanceof DropboxFileItem)) {
				return;
			}

			DropboxFileItem dropboxFileItem = (DropboxFileItem) current;

			// If we are logged into Dropbox and there is something
			// selected...
			if (isLoggedIn() && dropboxFileItem.item != null) {
				// Get the local path to download to.
				String localPath = fileBrowser
						.getLocalPath(((DropboxFileItem) current).item);

				// Find the local file.
				File file = new File(localPath);

				// Check if we have already downloaded this file.
				SyncRecord record = fileInfoStore.findRecord(Md5Util
						.md5Hex(localPath));

				// If local file exists and remote file's modified date is older
				// than the local file.
				if (record != null
						&& file.exists()
						&& record.lastModifyTime >= dropboxFileItem.item
								.getModifiedDate().getTime()) {
					// Open the local file.
					OfficeApp.getInstance().trackAppEvent("openfrom_storage");
					// The cached copy is used only when a record exists, the file is present and
					// the recorded time is not older than the server time. For example, recorded
					// 1000 ms against remote 999 ms opens the local file.
					storage.notifyDocumentOpened(localPath, true);
				} else {
					// The file is being downloaded.
					fileListView.showOptionsDialog(true);
					// Cancel stays disabled until the task reports a nonzero size with event 0.
					fileListView.setOptionsEnabled(false);
					// There is a single shared slot for the download target. The progress handler
					// clears it when the download completes, fails or is cancelled.
					downloadPath = localPath;
					new DownloadTask()
							.execute2(new DropboxItem[] { ((DropboxFileItem) current).item });
				}
			}
		}

		public boolean hasSelection() {
			boolean isBackKeyHandled = false;
			// Back is consumed only at the root, where it returns to the storage pane. Elsewhere
			// false is returned and the caller handles it.
			if (isAtRoot()) {
				showStorage();
				isBackKeyHandled = true;
			}
			return isBackKeyHandled;
		}

		public void refresh() {
			// This drops the session and shows the storage pane; it does not reload the list.
			logout();
		}

		public FileItem enterFolder(FileItem folder) {
			FileItem retVal = null;

			// If the parameter is a DropboxFileItem...
			if (folder instanceof DropboxFileItem) {
				// Get the item.
				DropboxFileItem resourceFolder = (DropboxFileItem) folder;

				// Go into that folder.
				retVal = fileBrowser.navigateTo(resourceFolder.item);
			}

			return retVal;
		}

		public FileItem getParent() {
			return fileBrowser.goBack();
		}

		public FileItem getCurrent() {
			return fileBrowser.loadFolder(fileBrowser.getCurrent());
		}

		@Override
		public void clearSelection() {
			final File upLoadFile = new File(Storage.getUploadFilePath());

			// The target is the current folder's local cache path plus the upload's file name. For
			// example, "/x/Docs" and "a.doc" give "/x/Docs/a.doc".
			String webdavPath = fileBrowser.getLocalPath(fileBrowser
					.getCurrent());
			if (!webdavPath.endsWith("/")) {
				webdavPath += "/";
			}

			webdavPath += PathUtil.getFileName(Storage.getUploadFilePath());
			final File targetFile = new File(webdavPath);

			// The name clash is checked against the remote folder's children. On a clash the user
			// must confirm the overwrite before the upload dialog appears; the negative button
			// does nothing.
			if (fileBrowser.findChild(upLoadFile.getName()) != null) {
				String message = PathUtil.format(
						activityController
						.getString(R.string.documentmanager_fileExist), targetFile.getName());

				CustomDialog dlg = new CustomDialog(activityController,
						CustomDialog.IconType.info);
				dlg.setTitleResLeft(R.string.documentmanager_dialog_title);
				dlg.setMessage2(message);

				dlg.setNegativeButton(activityController
						.getString(R.string.documentmanager_negativebutton),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				dlg.setPositiveButton(activityController
						.getString(R.string.documentmanager_positivebutton),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								final RememberAlertDialog dialog1 = new RememberAlertDialog(
										activityController,
										String.format(
										activityController
										.getString(R.string.documentmanager_sendWebdavCaption),
										setting.name),
										activityController
										.getString(R.string.documentmanager_sendLiveSpaceChoice));

								dialog1.setPositiveListener(new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										uploadToCurrentFolder(upLoadFile, targetFile, dialog1.isChecked());
									}
								});
								
								dialog1.show();
							}
						});
				dlg.show();
			} else {
				final RememberAlertDialog dialog1 = new RememberAlertDialog(
						activityController,
						String.format(activityController
								.getString(R.string.documentmanager_sendWebdavCaption),
								setting.name),
								activityController
								.getString(R.string.documentmanager_sendLiveSpaceChoice));

				dialog1.setPositiveListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						uploadToCurrentFolder(upLoadFile, targetFile, dialog1.isChecked());
					}
				});
				dialog1.show();
			}

		}

		@Override
		public void selectAll() {
			// Prepare to cancel the download.
			downloadCancelled = true;
		}

		@Override
		public void onRefresh() {
			refreshStorage();
		}
	};

	/**
	 * Copy the file to upload into the current folder's local cache, record it
	 * and queue its upload.
	 */
	private void uploadToCurrentFolder(File uploadFile, File targetFile,
			boolean isChecked) {
		// The file is copied first so that the record below is keyed by the target's absolute
		// path.
		StorageUploader.copyFile(uploadFile, targetFile, isChecked);
		DropboxItem remoteItem = fileBrowser.findChild(targetFile.getName());
		String md5 = Md5Util.md5Hex(targetFile.getAbsolutePath());
		SyncRecord syncRecord;
		// A new remote file gets an empty remote path and a modify time of 0. An existing one
		// keeps its server path and time. The task's second argument is 0 for new and 1 for
		// existing.
		if (remoteItem == null) {
			syncRecord = new SyncRecord(md5, targetFile.getAbsolutePath(), "",
					fileBrowser.getCurrent().getPath(), 0, 0L, setting.info1,
					setting.key);
		} else {
			syncRecord = new SyncRecord(md5, targetFile.getAbsolutePath(),
					remoteItem.getPath(), fileBrowser.getCurrent().getPath(),
					0, remoteItem.getModifiedDate().getTime(), setting.info1,
					setting.key);
		}
		// Insert or update by the MD5 key, so uploading the same path again never adds a second
		// record.
		if (fileInfoStore.findRecord(md5) == null) {
			fileInfoStore.insertRecord(syncRecord);
		} else {
			fileInfoStore.updateRecordByKey(md5, syncRecord);
		}
		fileInfoStore.insertTask(new UploadTask(md5, remoteItem == null ? 0 : 1, 5, 0));
		storage.notifyTabChange();
		// The pending upload path is cleared only after the task is queued and sync has started.
		Storage.setUploadFilePath(null);
		storage.refreshUploads();
	}

	/**
	 * Task to download a file from Dropbox and display it.
	 * 
	 */
	private final class DownloadTask extends BackgroundTask2 {
		/**
		 * The number of bytes downloaded so far.
		 */
		private long bytesDownloaded;

		/**
		 * The total number of bytes to buffer on the device.
		 */
		private long totalBytes = -1;

		@Override
		protected final Object doInBackground(Object[] resources) {
			// Only resources[0] is downloaded.
			return download((DropboxItem[]) resources);
		}

		private Void download(DropboxItem... resources) {
			try {
				// Only the first resource is downloaded.
				DropboxItem resource = resources[0];

				// Make sure we can download this item.
				downloadCancelled = false;

				// If the download path is not set, then throw an exception.
				if (downloadPath == null) {
					// A null target ends the task through the outer catch, which reports this
					// message as event -1.
					throw new IOException(
							activityController
							.getString(R.string.documentmanager_listView_canNotFindDownloadMessage2));
				}

				InputStream is = null;
				try {
					// Open the input stream to read from the remote resource.
					try {
						is = dropboxStorage.openFileStream(resource.entry);
					} catch (IOException e) {
						// Probably means there is no remote file to download.
						throw new IOException(
								activityController
								.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
					}

					// Get the result's size.
					totalBytes = resource.entry.bytes;
					// Send a message to indicate that the download is starting.
					sendProgress(0);

					// If the stream is invalid...
					if (is.available() < 0) {
						throw new IOException(
								activityController
								.getString(R.string.documentmanager_listView_canNotFindDownloadMessage4));
					}
					// Any existing local copy is deleted, or missing parent folders are created,
					// and then an empty file is created.
					prepareFile(downloadPath);

					// False means the user cancelled. writeToFile has then already sent event 3
					// and deleted the file, so no record is written and event 2 is not sent.
					boolean success = writeToFile(new File(downloadPath), is);
					// If the download succeeded...
					if (success) {
						// Add a record to the database saying that this file
						// was just downloaded.
						if (resource != null) {
							String localPath = downloadPath;
							// The server's modify time is stored. setCurrent compares it with the
							// remote entry to decide whether the cached copy is current. The folder
							// takes an upload as a new file when the server's copy changed or went.
							SyncRecord syncRecord = new SyncRecord(localPath,
									resource.getPath(), fileBrowser.getCurrent().getPath(), 0, resource
											.getModifiedDate().getTime(),
									setting.info1, setting.key);

							String md5 = Md5Util.md5Hex(localPath);
							// Search for the existing record first.
							SyncRecord fileInfo = fileInfoStore
									.findRecord(md5);

							// If there is no record.
							if (fileInfo == null) {
								// Add it.
								fileInfoStore.insertRecord(syncRecord);
							} else {
								fileInfoStore.updateRecordByKey(md5, syncRecord);
							}

						}

						// The stream has been fully buffered.
						sendProgress(2);
					}

				} catch (IOException e) {
					// Every IOException in this block, whether from writing, the stream or the
					// database, reaches the user as canNotFindDownloadMessage3.
					throw new IOException(
							activityController
							.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
				} finally {
					// If we have a stream...
					if (is != null) {
						// Close it.
						is.close();
					}
				}
			} catch (Exception e) {
				// The download is no longer being cancelled.
				downloadCancelled = false;

				// The download has failed; alert the user.
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("error", e.getMessage());
				msg.setData(bundle);
				// Event -1 carries the text under "error". The handler shows it only when it is
				// non-empty.
				msg.what = -1;
				progressHandler.sendMessage(msg);
			}

			// Always null. The outcome is reported only through progressHandler.
			return null;
		}

		/**
		 * Write the remote resource to the given files.
		 * 
		 * @param resourceStream
		 *            Remote files stream.
		 * @return True if the download was successful.
		 * @throws IOException
		 *             Download or write failure.
		 */
		private boolean writeToFile(File targetFile,
				InputStream resourceStream) throws IOException {
			// Open a memory buffer to use while reading and writing to disk.
			DataOutputStream bos = new DataOutputStream(
					new BufferedOutputStream(new FileOutputStream(
							targetFile)));
			
			try {
				byte[] data = new byte[65536];

				// For each buffer-full of data...
				int bytesRead = 0;
				// Each pass reads at most 1024 bytes. A cancel is acted on after the next read
				// completes.
				while ((bytesRead = resourceStream.read(data, 0, 1024)) != -1) {
					// If the download was not cancelled...
					if (!downloadCancelled) {
						// Write to the device.
						bos.write(data, 0, bytesRead);
						// bytesDownloaded drives the percentage shown for event 1.
						bytesDownloaded += bytesRead;

						// Send a message to indicate that the streaming is in
						// progress.
						sendProgress(1);
					} else {
						// The download has been cancelled.
						// Send a message to indicate that the streaming
						// is being cancelled.
						sendProgress(3);

						// Delete the file.
						targetFile.delete();

						// The file has not been successfully downloaded.
						return false;
					}
				}
				bos.flush();

			} finally {
				// Make sure the stream and its file are always closed.
				try {
					bos.close();
				} catch (IOException e) {
					// Ignore.
				}
			}

			return true;
		}

		/**
		 * Send a progress event.
		 * 
		 * @param eventId
		 *            Event ID to be sent.
		 */
		private void sendProgress(int eventId) {
			Message msg = Message.obtain();
			msg.what = eventId;
			progressHandler.sendMessage(msg);
		}

		/**
		 * Progress listener handler.
		 */
		private Handler progressHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				// The Handler belongs to the looper of the thread that constructs the task, so
				// these cases update the views on that thread.
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0: // The download is starting.
						if (totalBytes > 0) {
							// Indicate that the download can be cancelled.
							fileListView.setOptionsEnabled(true);
						}
						// Falls through to show the progress.
					case 1: // If there is a non-zero number of bytes
							// to buffer...
						if (totalBytes > 0) {
							// Set the progress percentage.
							Long percent = (bytesDownloaded * 100 / totalBytes);
							// Integer percentage: 1536 of 4096 bytes gives 153600 / 4096 = 37. A
							// size of 0 or -1 skips progress.
							fileListView.setOptionsProgress(percent.intValue());
						}
						break;
					case -1: // The file buffering has failed.
						// Remove the "downloading" screen.
						fileListView.dismissOptionsDialog();

						String error = msg.getData().getString("error");
						if (error != null && error.length() > 0) {
							Toast.makeText(activityController, error,
									Toast.LENGTH_LONG).show();
						}

						// Indicate that we are no longer downloading.
						downloadPath = null;
						break;
					case 2: // The file buffering has completed.
						// Open the resource.
						StringBuilder sb = new StringBuilder();
						// downloadPath is still set here. It is cleared only after the document
						// has been opened.
						sb.append(PathUtil.getDisplayPath(downloadPath));
						String result = String.format(activityController
										.getString(R.string.documentmanager_listView_canNotFindDownloadMessage6),
										OfficeApp.isExternalStorageMounted() ? activityController
												.getString(R.string.documentmanager_liveSpace_setupFromSDCard) : activityController
												.getString(R.string.documentmanager_liveSpace_setupFromLocal),sb.toString());
						Toast.makeText(activityController, result,
								Toast.LENGTH_LONG).show();
						// Remove the "downloading" dialog.
						fileListView.dismissOptionsDialog();
						OfficeApp.getInstance().trackAppEvent("openfrom_storage");
						storage.notifyDocumentOpened(downloadPath, true);
						// Indicate that we are no longer downloading.
						downloadPath = null;
						break;
					case 3: // The buffering has been cancelled
							// without error.
						// Remove the "downloading" dialog.
						fileListView.dismissOptionsDialog();
						// Indicate that we are no longer downloading.
						downloadPath = null;
						break;
					default:
						break;
					}
				}
			}
		};
	}
	
	public static void prepareFile(final String path) throws IOException {
		File file = new File(path);
		if (file.exists()) {
			// An existing file is deleted and then recreated empty.
			FileUtil.deleteFile(path);
		} else {
			File parent = new File(file.getParent());
			if (!parent.exists()) {
				FileUtil.makeDirs(parent.getPath());
			}
		}
		FileUtil.createFile(path);
	}

}
