/*
 * A LinearLayout that browses the folders of one cloud storage account and queues local files for
 * upload to it. The constructor finds the account record by an MD5 key and wraps a sync client and
 * that account in a FileNavigator2 session; SmartBizLogin later stores an auth key on that
 * session. Once the session has a key, showFileList builds a FileList and runs FileLoadTask on a
 * background thread to enter a folder or go back, then updates the list on the UI thread. The
 * loadTask field marks the current task, and only that task may clear the loading state when it
 * finishes.
 */
package cn.norvavio.moffice.common.smartbiz;

import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemClickListener;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemProvider;
import cn.norvavio.moffice.common.beans.SaveDialog.PathChangeListener;
import cn.norvavio.moffice.common.beans.login.LoginCallback;
import cn.norvavio.moffice.common.smartbiz.view.SmartBizLogin;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileList;

import java.io.File;

import unnamed.CloudSyncClient;
import unnamed.CloudService2;
import unnamed.CloudServiceDatabase;
import unnamed.BackgroundTask2;
import unnamed.FileEntry;
import unnamed.FileEntryView;
import unnamed.FileNavigator2;
import unnamed.Md5Util;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;

public class SmartBiz extends LinearLayout {
	private static final String TAG = SmartBiz.class.getName();
	private SmartBizLogin loginView;
	private CloudService2 account;
	public ActivityController activity;
	private FileList fileList;
	private FileNavigator2 session;
	private CloudSyncClient encoder;
	private FileLoadTask loadTask;
	private SyncDatabase cacheManager;
	private CloudServiceDatabase accountStore;
	private String[] filterTypes;
	private PathChangeListener pathChangeListener;
	public SmartBiz(ActivityController activity) {
		super(activity);
		this.activity = activity;
		encoder = new CloudSyncClient(this.activity);
		accountStore = new CloudServiceDatabase(this.activity);
		ActivityController acti = this.activity;
		// The key is the MD5 hex of the service name and URL resources joined together. Later
		// methods read account fields directly, so a stored record for this key is expected.
		String serviceKey= Md5Util.md5Hex(acti.getString(R.string.smartbiz)+acti.getString(R.string.smartbizurl));
		account = accountStore.queryServiceByKey(serviceKey);
		session = new FileNavigator2(encoder, account);
	}
	/**
	 * One-shot loader: backToRoot picks going back over entering dir[0], and failed carries an
	 * exception from the background thread to onPostExecute.
	 */
	private final class FileLoadTask extends BackgroundTask2 {
		private boolean failed = false;
		private FileItem pendingItem;
		public boolean backToRoot = false;

		/**
		 * On any exception it sets failed and returns pendingItem, the requested folder. On the
		 * back path pendingItem is never set, so that value is null.
		 */
		private FileItem loadItem(FileItem... dir) {
			try {
				if (backToRoot) {
					return goToParent();
				} else {
					// Locks on the enclosing view, so folder loads do not overlap.
					synchronized (SmartBiz.this) {
						pendingItem = dir[0];
						return enterFolder(pendingItem);
					}
				}
			} catch (Exception e) {
				failed = true;
				return pendingItem;
			}
		}

		/**
		 * The finally block clears the spinner and loadTask even if cancel throws, so the next
		 * load starts from a clean state.
		 */
		public final void cancelTask(boolean interrupt) {
			try {
				cancel(interrupt);
			} catch (Exception e) {
				System.out.println(e);
			} finally {
				fileList.setLoading(false);
				loadTask = null;
			}
		}

		@Override
		protected final Object doInBackground(Object[] dir) {
			return loadItem((FileItem[]) dir);
		}

		@Override
		protected final void onPostExecute(Object folder) {
			FileItem cfi = (FileItem) folder;
			try {
				if (failed) {
					showNetError();
				}
				// The error toast comes before the cancel check, so a failed load is reported even
				// when the task was cancelled.
				if (isCancelled())
					return;
				// Going back replaces the shown items. Entering a folder goes through
				// applyFolderItems with true.
				if (backToRoot) {
					fileList.showItems(cfi);
				} else {
					fileList.applyFolderItems(cfi, true);
				}
			} finally {
				// The path listener is always notified, but the spinner and loadTask are cleared
				// only if this is still the current task. Otherwise a stale task finishing late
				// would hide the spinner of the load started after it.
				pathChangeListener.onPathChanged();
				if (loadTask == this)
					fileList.setLoading(false);
				updateItemVisibility();
				failed = false;
				if (loadTask == this)
					loadTask = null;
			}
		}
	}

	/**
	 * Date and size columns are hidden at the top level and shown inside any folder.
	 */
	private void updateItemVisibility() {
		if (fileList != null) {
			if (session.isAtTopLevel()) {
				fileList.setFileItemDateVisibility(false);
				fileList.setFileItemSizeVisibility(false);
			} else {
				fileList.setFileItemDateVisibility(true);
				fileList.setFileItemSizeVisibility(true);
			}
		}
	}

	/**
	 * Unlike back(), this does not cancel a running task; it only replaces loadTask. Folder
	 * entries still run one at a time because loadItem locks on this view.
	 */
	public final void loadFiles(FileItem item) {
		fileList.setLoading(true);
		loadTask = new FileLoadTask();
		loadTask.execute2(new FileItem[] { item });
	}

	public final void login(LoginCallback lc) {
		ActivityController acti = this.activity;
		acti
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (null == loginView) {
			loginView = new SmartBizLogin(this, false);
			loginView.setOnLoginCallback(lc);
		}

		loginView.refresh2();
	}

	/**
	 * The running load is cancelled first. The empty array is never read because the backToRoot
	 * path ignores dir.
	 */
	public final void back() {
		if (null != loadTask) {
			loadTask.cancelTask(true);
		}

		fileList.setLoading(true);
		loadTask = new FileLoadTask();
		loadTask.backToRoot = true;
		loadTask.execute2(new FileItem[] {});
	}

	/**
	 * Writes one sync record per local path, keyed by the MD5 of its absolute path, and then
	 * queues the upload. The remote match is looked up by file name in the session.
	 */
	public final void cacheLocalFile(String localFilePath) {
		cacheManager = new SyncDatabase(activity);
		File localFile = new File(localFilePath);
		FileEntry remoteFile = session.findChildByName(localFile.getName());
		String localFileName = localFile.getAbsolutePath();
		String RemoteFilePath = null == remoteFile ? "" : remoteFile.getFullPath() ;
		String cloudPath = session.getCurrentEntry().getFullPath();
		
		String localFilePathName = Md5Util.md5Hex(localFile.getAbsolutePath());
			// With no remote match, the remote path is "" and the remote modify time is 0;
			// otherwise both come from the matched entry.
			SyncRecord record = null == remoteFile ? new SyncRecord(
					localFilePathName, localFileName, RemoteFilePath,cloudPath,
					0, 0, account.info1, account.key) : new SyncRecord(
					localFilePathName, localFileName, RemoteFilePath,cloudPath,
					0, remoteFile.getModifyTime().getTime(), account.info1,
					account.key);

			// Insert or update by key, so caching the same path twice leaves one record.
			if (null == cacheManager.findRecord(localFilePathName))
				cacheManager.insertRecord(record);
			else
				cacheManager.updateRecordByKey(localFilePathName, record);
			// Upload mode is 0 for a new remote file and 1 when a file with that name already
			// exists.
			OfficeApp.getInstance().addUploadTask(localFilePath,
					null == remoteFile ? 0 : 1);
			// Creates the uploader before asking it for the "deleteCacheFile" success callback.
			if (null == StorageUploader.peekInstance())
				StorageUploader.getInstance(activity);
			StorageUploader.requestUploadSuccessCallbacks(this.activity,
					"deleteCacheFile");
			Storage.setUploadFilePath(null);
	}

	public final boolean isCached(String fileName) {
		return null != session.findChildByName(fileName);
	}

	/**
	 * Returns null for any item that is not a FileEntryView.
	 */
	public final FileItem enterFolder(FileItem item) throws Exception {
		FileItem cfi = null;
		if (item instanceof FileEntryView) {
			FileEntryView entry = (FileEntryView) item;
			cfi = session.openEntry(entry.getEntry());
		}
		return cfi;
	}

	public final void onFileItemSelected(FileItem item) {

	}

	/**
	 * Serves as the logged-in test across both classes: true only when a session exists and has an
	 * auth key.
	 */
	public final boolean hasSearchKeyword() {
		return null != session ? session.hasAuthKey() : false;
	}

	public void setFilterType(String[] filterStrs) {
		this.filterTypes = filterStrs;

	}

	private FileItemClickListener listener;

	public void setOnFileItemClickListener(FileItemClickListener listener) {
		this.listener = listener;
	}

	public void setPathChangeListener(PathChangeListener listener) {
		this.pathChangeListener = listener;

	}

	/**
	 * Does nothing until login has set a key. The FileList is built once and reused, but each call
	 * restarts loading from the root entry and replaces this view's children.
	 */
	public final void showFileList() {
		if (hasSearchKeyword()) {
			if (null == fileList) {
				ActivityController acti = this.activity;
				FileItemProvider fip = new CurrentListingProvider(this);
				fileList = new FileList(acti, fip);
				fileList.setOnFileItemClickListener(listener);
				fileList.setFilterTypes(this.filterTypes);
			}

           loadFiles(new FileEntryView(null, session.getRootEntry()));
			updateItemVisibility();
			this.removeAllViews();
			addView(fileList);
		}
	}

	public final void refresh2() {
		if (null != fileList)
			fileList.refreshList();
	}

	/**
	 * Lets FileList ask for the current listing, which getCurrent rebuilds from the session's
	 * current entry.
	 */
	static final class CurrentListingProvider implements FileItemProvider {
		final SmartBiz smartBiz;

		CurrentListingProvider(SmartBiz smartBiz) {
			super();
			this.smartBiz = smartBiz;
		}

		@Override
		public final FileItem getCurrentItem() {
			return smartBiz.getCurrent();
		}
	}

	public final boolean hasSelection() {
		return false;
	}

	public final CloudService2 getAccount() {
		return account;
	}

	public final CloudSyncClient getEncoder() {
		return encoder;
	}

	public final FileNavigator2 getSession() {
		return session;
	}

	public final SmartBizLogin getLoginView() {
		return loginView;
	}

	public final void cancelLoad() {
		if (null != loadTask)
			loadTask.cancelTask(true);
	}

	public final void showNetError() {
		Toast.makeText(activity,
						activity.getString(R.string.documentmanager_loginView_toastNetError),
						Toast.LENGTH_SHORT).show();
	}

	/**
	 * Needs loginView already built by login(); the saved and checkbox flags must both allow
	 * auto-login.
	 */
	public final void tryAutoLogin() {
		if (!hasSearchKeyword() && loginView.canAutoLogin()) {
			loginView.startLogin();
		}
	}

	/**
	 * Compares entry references. Without a key the view counts as being at the root.
	 */
	public final boolean isAtRoot() {

		return hasSearchKeyword() ? session.getCurrentEntry() == session
				.getRootEntry() : true;
	}

	public final void saveAccount() {
		accountStore.updateService(account.name, account);
	}

	/**
	 * Maps the raw path to a display label. "//SHAREFOLDER/a/b" becomes the shared-folder label
	 * plus "a/b", and "/docs" becomes the personal-folder label plus "/docs/". Any other path is
	 * returned unchanged.
	 */
	public final String getDisplayPath() {
		String path = session.getCurrentEntry().getFullPath();
		if (path.startsWith("//SHAREFOLDER/"))
			path = path.replace("//SHAREFOLDER/", "共有フォルダ/");
		else if (path.startsWith("/"))
			path = "マイフォルダ" + path + (path.endsWith("/") ? "" : "/");
		return path;
	}

	/**
	 * Only logs the session out; the list is not reloaded here.
	 */
	public final void refresh() {
		session.logout();
	}

	public final FileItem goToParent() {
		return session.goBack();
	}

	public final FileItem getCurrent() {
		return session.listEntry(session.getCurrentEntry());
	}

	public final void clearSelection() {

	}

	public final void selectAll() {

	}

	public final void onRefresh() {

	}
}
