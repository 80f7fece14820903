/*
 * Hosts the cloud storage screen and swaps its single child between a login view and a file-list
 * view, depending on whether the CloudClient is logged in. init fills a LiveSpaceInfo from string
 * resources, then builds the client, a status database helper and a FileTreeCache from it, and
 * starts a SyncWorker that invalidateFolder feeds. The upload path lives in static Storage
 * methods, so isLocalStorage, getStoragePath and setUploadFilePath share it across instances. The
 * list controller is created lazily by whichever method first needs it.
 */
package cn.norvavio.moffice.common.livespace;

import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import java.io.File;

import unnamed.AppConfig;
import unnamed.CloudClient;
import unnamed.PathUtil;

public class LiveSpaceFiles extends LinearLayout {

	public final String clientId = AppConfig.clientId;
	public SyncCallback storageHost;
	private LoginController loginController;
	private LiveSpaceController liveSpaceController;
	public ActivityController activityController;
	/**
	 * The list view sets its flushRequested flag while scrolling; invalidateFolder queues folder
	 * ids on it.
	 */
	public SyncWorker fileOperator;
	public FileTreeCache fileCache;
	public CloudClient client;
	public LiveSpaceAccount accountStore;
	public String basePath;
	public LiveSpaceDbHelper statusChecker;
	private cn.norvavio.moffice.common.beans.login.LoginCallback loginCallback;
	private String[] filterTypes;
	/**
	 * When true, showFileList asks the controller to refresh storage state; init clears it only if
	 * the upload queue is empty.
	 */
	public boolean needsRelogin;
	public LiveSpaceInfo settings;
	private boolean loadFromWriter;
	public Storage storage;
	public boolean isLocal;
	public boolean enableFlag;

	/**
	 * isRelogin is stored before init, which may clear it again.
	 */
	public LiveSpaceFiles(Storage storage, boolean isRelogin,
			SyncCallback storageHost) {
		super(storage.activity);
		this.isLocal = false;
		this.needsRelogin = false;
		this.loadFromWriter = false;
		this.storageHost = storageHost;
		this.storage = storage;
		this.needsRelogin = isRelogin;
		init(storage.activity);
	}

	/**
	 * storage stays null here, so showStorage can only notify storageHost, and only when
	 * loadFromWriter is set.
	 */
	public LiveSpaceFiles(ActivityController activityController,
			SyncCallback storageHost) {
		super(activityController);
		this.isLocal = false;
		this.needsRelogin = false;
		this.loadFromWriter = false;
		this.storageHost = storageHost;
		init(activityController);
	}

	/**
	 * Order matters: the settings feed the client, the client feeds the cache, and the worker
	 * starts with the finished cache.
	 */
	private void init(ActivityController activityController) {

		this.activityController = activityController;

		accountStore = new LiveSpaceAccount(this.activityController);

		basePath = OfficeApp.getInstance().liveSpacePath;
		enableFlag = OfficeApp.isExternalStorageMounted();
		settings = new LiveSpaceInfo();
		settings.accountName = this.activityController
				.getString(R.string.docServerAddress);
		settings.accountPassword = this.activityController
				.getString(R.string.appVersionNumber);
		settings.accountDomain = this.activityController
				.getString(R.string.UserAgent);
		settings.accessToken = this.activityController
				.getString(R.string.ProductID);
		settings.accountEmail = this.activityController
				.getString(R.string.DSAgentGetHtmlPackage);
		settings.remoteFileName = this.activityController
				.getString(R.string.DeviceIdPrefix);
		settings.remoteFilePath = this.activityController
				.getString(R.string.ClientName);
		settings.remoteFileId = this.activityController
				.getString(R.string.documentmanager_liveSpaceRootName);
		settings.remoteFileMd5 = this.activityController
				.getString(R.string.documentmanager_myDocumentsRootName);
		settings.remoteFileSha1 = this.activityController
				.getString(R.string.documentmanager_sharein_Name);
		settings.remoteOwner = this.activityController
				.getString(R.string.documentmanager_shareout_Name);
		settings.remoteDirectory = this.activityController
				.getString(R.string.HOME_Uploads);
		// Integer.parseInt throws NumberFormatException out of the constructor if this resource is
		// not a whole number.
		settings.retryCount = Integer.parseInt(this.activityController
				.getString(R.string.DefaultServiceVersion));
		// Both constructors set isLocal to false before init, so this is false here.
		settings.autoSync = this.isLocal;
		// The second argument joins domain and password; the third is the remote file name, a dash
		// and the client id.
		client = new CloudClient(
				this.settings.accountName,
				this.settings.accountDomain + this.settings.accountPassword,
				(this.settings.remoteFileName + "-" + AppConfig.clientId),
				this.settings.remoteFilePath, this.settings.accountPassword,
				this.settings.retryCount);
		statusChecker = new LiveSpaceDbHelper(this.activityController);
		fileCache = new FileTreeCache(client, basePath,
				this.settings.remoteFileId, this.settings.remoteFileMd5,
				this.settings.remoteFileSha1, this.settings.remoteOwner);
		fileOperator = new SyncWorker();
		fileOperator.start(this, fileCache);

		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// With uploads still queued, needsRelogin keeps the value passed in.
		if (!statusChecker.isUploadQueueEmpty()) {
			return;
		}

		needsRelogin = false;
	}

	private void showLogin() {
		showLoginPage(true, true);
	}

	/**
	 * Static, since the upload path is kept in Storage rather than in an instance.
	 */
	public static boolean isLocalStorage() {
		return cn.norvavio.moffice.documentmanager.storage.Storage
				.hasUploadFilePath();
	}

	public static String getStoragePath() {
		return cn.norvavio.moffice.documentmanager.storage.Storage
				.getUploadFilePath();
	}

	/**
	 * Passes the path to the controller's uploadFile, creating the controller on first use.
	 */
	public final void navigateTo(final String path) {
		if (liveSpaceController == null)
			liveSpaceController = new LiveSpaceController(this);
		liveSpaceController.uploadFile(path);
	}

	public final void invalidateFolder(final String folderId) {
		this.fileOperator.enqueue(folderId);
	}

	/**
	 * The login controller is built once: autoLogin and the success callback apply only on that
	 * first call, so a later setOnLoginSuccessCallback does not reach it. Without a set callback,
	 * a successful login shows the file list. The resize mode makes the window shrink when the
	 * soft keyboard opens.
	 */
	public final void showLoginPage(boolean autoLogin,
			final boolean bToggleInput) {
		activityController.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (this.loginController == null) {
			this.loginController = new LoginController(this, autoLogin);
			if (loginCallback != null) {
				this.loginController.setOnLoginSuccessCallback(loginCallback);
			} else {
				this.loginController
						.setOnLoginSuccessCallback(new cn.norvavio.moffice.common.beans.login.LoginCallback() {
							@Override
							public final void onError(Exception e) {
							}

							@Override
							public final void onLoginResult(boolean isSuccess) {
								if (isSuccess) {
									LiveSpaceFiles.this.showFileList();
								}
							}
						});
			}
		}
		this.removeAllViews();
		this.addView(this.loginController);
		loginController.restoreSavedAccount();
		if (bToggleInput) {
			loginController.focusInput();
		}
		if (this.liveSpaceController != null) {
			this.liveSpaceController.toggleSort();
		}
	}

	public final boolean isLoggedIn() {
		return client.isLoggedIn();
	}

	public void setFileListView(LiveSpaceFileListView listView) {
		if (liveSpaceController == null)
			liveSpaceController = new LiveSpaceController(this);
		liveSpaceController.setFileListView(listView);
	}

	public void setFilterTypes(String[] types) {
		filterTypes = types;
	}

	public void setLoadFromWriter(boolean fromWriter) {
		this.loadFromWriter = fromWriter;
	}

	public void setOnLoginSuccessCallback(
			cn.norvavio.moffice.common.beans.login.LoginCallback callback) {
		loginCallback = callback;
	}

	public void setOnUploadButtonClickListener(
			android.view.View.OnClickListener clickListener) {
		// A null listener is ignored; the controller must already exist, which showFileList,
		// setFileListView, navigateTo, getCurrentPath and getUploadPath ensure.
		if (clickListener != null)
			liveSpaceController.setOnUploadButtonClickListener(clickListener);
	}

	public void setUploadFilePath(String uploadPath) {
		cn.norvavio.moffice.documentmanager.storage.Storage
				.setUploadFilePath(uploadPath);
	}

	/**
	 * When logged out it returns to the storage view; when logged in it climbs one level through
	 * the controller, which must exist.
	 */
	public final void goBack() {
		if (!client.isLoggedIn()) {
			showStorage();
		} else {
			liveSpaceController.navigateUp();
		}
	}

	public final void resume() {
		if (!client.isLoggedIn()) {
			showLogin();
		} else {
			showFileList();
		}
	}

	/**
	 * First creation also shows the filter menu. A set upload path shows the sort menu, otherwise
	 * the new-folder dialog; then the controller replaces the current view and its selection is
	 * cleared.
	 */
	public final void showFileList() {
		if (this.liveSpaceController == null) {
			this.liveSpaceController = new LiveSpaceController(this);
			liveSpaceController.showFilterMenu();
		}
		if (needsRelogin) {
			liveSpaceController.refreshStorageState();
		}
		if (cn.norvavio.moffice.documentmanager.storage.Storage
				.hasUploadFilePath()) {
			liveSpaceController.showSortMenu();
		} else {
			liveSpaceController.showNewFolderDialog();
		}
		this.removeAllViews();
		this.addView(this.liveSpaceController);

		// set upload button visibility
		liveSpaceController.updateUploadButtonVisibility();

		if (liveSpaceController != null) {
			liveSpaceController.clearSelection();
		}
	}

	/**
	 * With no Storage, the host is told ".default" was removed, but only when opened from the
	 * writer.
	 */
	public final void showStorage() {
		if (storage != null) {
			this.storage.show();
		} else if (loadFromWriter && storageHost != null) {
			this.storageHost
					.onNodeRemoved(".default");
		}
	}

	/**
	 * In order: the controller's refreshList, client logout and cache clear; then the saved
	 * account is blanked, sync is disabled and saved before the login page returns. The controller
	 * must already exist.
	 */
	public final void logout() {
		liveSpaceController.refreshList();
		client.logout();
		fileCache.clearCache();

		accountStore.setSyncEnabled(false);
		accountStore.setAccount("");
		accountStore.setPassword("");
		accountStore.saveSettings();

		if (loginController != null) {
			loginController.clearInputs();
		}

		showLogin();
	}

	public final String[] getFilterTypes() {
		return filterTypes;
	}

	/**
	 * Joins liveSpacePath, the cache's username, a separator and the controller's path; with
	 * username "u" and controller path "A/B/" the result ends in "u/A/B/".
	 */
	public final String getCurrentPath() {
		if (liveSpaceController == null)
			liveSpaceController = new LiveSpaceController(this);
		StringBuilder sb = new StringBuilder(OfficeApp.getInstance().liveSpacePath);
		sb.append(fileCache.username);
		sb.append(File.separator);
		sb.append(liveSpaceController.getCurrentPath());
		return sb.toString();
	}

	public final void refreshView() {
		if (liveSpaceController != null) {
			liveSpaceController.updateUploadButtonVisibility();
		}
	}

	/**
	 * Builds the same path as getCurrentPath, followed by PathUtil's file name of the static
	 * upload path.
	 */
	public final String getUploadPath() {
		if (liveSpaceController == null)
			liveSpaceController = new LiveSpaceController(this);
		StringBuilder sb = new StringBuilder(OfficeApp.getInstance().liveSpacePath);
		sb.append(fileCache.username);
		sb.append(File.separator);
		sb.append(liveSpaceController.getCurrentPath());
		sb.append(PathUtil.getFileName(cn.norvavio.moffice.documentmanager.storage.Storage.getUploadFilePath()));
		return sb.toString();
	}

}
